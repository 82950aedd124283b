package com.alrizo.mytmuzik.sarkievreni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import songsite.SongSite;

/**
 * The app's start under its host, Robolectric (mvn -q test -Dtest=Launch): starts the song site's
 * stand-in, points the app at it, creates MainActivity, prints the rows of its list and saves a
 * screen shot of its window to target/launch.png. Not part of the test run.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class Launch {

    @Test
    public void start() throws Exception {
        SongSite        site        = new SongSite();
        System.setProperty( "sarkievreni.site", site.url() );
        MainActivity    activity    = Robolectric.buildActivity( MainActivity.class ).setup().get();
        RecyclerView    list        = activity.findViewById( R.id.recycler );
        for( int i = 0 ; i < list.getChildCount() ; i ++ ) {
            System.out.println( ( ( TextView ) list.getChildAt( i ).findViewById( R.id.title ) ).getText() );
        }
        View    window  = activity.getWindow().getDecorView();
        Bitmap  bitmap  = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
        window.draw( new Canvas( bitmap ) );
        try( FileOutputStream out = new FileOutputStream( "target/launch.png" ) ) {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        site.stop();
    }
}
