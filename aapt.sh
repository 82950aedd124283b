#!/bin/sh
# Called by pom.xml with the path of each AAR dependency: unpacks each into target/aar/<group>/<artifact>,
# its classes into target/classes, then makes R (target/generated-sources/r) and target/res.apk with aapt.
set -e
mkdir -p target/classes target/generated-sources/r
res=""
for aar in "$@"; do
        dir=target/aar/$(echo "$aar" | sed 's|.*/repository/||; s|/[^/]*/[^/]*$||')
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
        [ -d "$dir/res" ] && res="$res -S $dir/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
        -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
        -F target/res.apk --extra-packages android.support.v7.recyclerview
