/*
 * Runs MainActivity under Robolectric against a local SongSite server and drives it as a user
 * would: typing and pressing search, tapping rows and their listen and download buttons. Each test
 * starts a fresh server and puts its address in the sarkievreni.site system property before the
 * activity is built. tearDown walks the activity through to destroy and stops the server. Searches
 * finish off the main thread, so waitFor polls a condition while idling the main looper, then lays
 * the list out so rows can read the text of each child row. Robolectric's MediaPlayer,
 * DownloadManager and Toast shadows let the tests inspect playback, queued downloads and toasts.
 */
package com.alrizo.mytmuzik.sarkievreni;

import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrizo.mytmuzik.sarkievreni.Adapters.RecycleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import songsite.SongSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    private SongSite                            site;
    private ActivityController<MainActivity>    controller;
    private MainActivity                        activity;
    private RecyclerView                        list;

    @Before
    public void setUp() throws Exception {
        site        = new SongSite();
        // The property is set before the activity is built, since each test's server listens on a
        // new port.
        System.setProperty( "sarkievreni.site", site.url() );
        controller  = Robolectric.buildActivity( MainActivity.class ).setup();
        activity    = controller.get();
        list        = activity.findViewById( R.id.recycler );
    }

    @After
    public void tearDown() {
        // Running the full lifecycle calls onDestroy, which removes the activity's listener
        // registrations before the next test.
        controller.pause().stop().destroy();
        site.stop();
    }

    @Test
    public void startScreenListsTheStartWords() {
        // Before any search, the list shows start_words in resource order.
        assertEquals( Arrays.asList( activity.getResources().getStringArray( R.array.start_words ) ), rows( R.id.title ) );
    }

    @Test
    public void searchShowsTheSongsOfTheWord() throws Exception {
        search( "sezen aksu" );
        waitForSongs();
        assertEquals( Arrays.asList( "Git", "Gülümse" ), rows( R.id.title ) );
        // Each row's second text is the time, four spaces, then the artist.
        assertEquals( Arrays.asList( "04:05    Sezen Aksu", "04:38    Sezen Aksu" ), rows( R.id.rating ) );
    }

    @Test
    public void searchKeepsEachFieldWithItsRowWhenARowLacksOne() throws Exception {
        search( "müslüm" );
        waitForSongs();
        assertEquals( Arrays.asList( "Affet", "Bir Teselli Ver" ), rows( R.id.title ) );
        // The second song has no time in the page, so its row starts with the spaces, and its
        // artist stays with its own title instead of shifting into another row.
        assertEquals( Arrays.asList( "04:30    Müslüm Gürses", "    Müslüm Gürses" ), rows( R.id.rating ) );
    }

    @Test
    public void searchWithNoSongsShowsTheNoResultsToast() throws Exception {
        search( "yokboylebirsarki" );
        // A search with no songs shows exactly one toast and leaves the start list in place, whose
        // four rows the test expects.
        waitFor( new Callable<Boolean>() { public Boolean call() { return ShadowToast.shownToastCount() == 1; } } );
        assertEquals( "Sonuç Bulunamadı. Lütfen başka kelimelerle arayınız.", ShadowToast.getTextOfLatestToast() );
        assertEquals( 4, list.getAdapter().getItemCount() );
    }

    @Test
    public void searchOfASiteThatCannotBeReachedShowsTheErrorToast() throws Exception {
        // Binding port 0 gets a free port, and closing it right away leaves an address nothing
        // listens on, so the search cannot connect.
        ServerSocket closed = new ServerSocket( 0, 1, InetAddress.getByName( "127.0.0.1" ) );
        System.setProperty( "sarkievreni.site", "http://127.0.0.1:" + closed.getLocalPort() );
        closed.close();
        search( "tarkan" );
        // The test waits for two toasts and only checks that one of them was the error text.
        waitFor( new Callable<Boolean>() { public Boolean call() { return ShadowToast.shownToastCount() == 2; } } );
        assertTrue( ShadowToast.showedToast( "Hata Meydana Geldi." ) );
    }

    @Test
    public void tapOnAStartWordSearchesIt() throws Exception {
        // Row 2 of the start list is expected to be Barış Manço; tapping it fills the field and
        // searches for it.
        list.getChildAt( 2 ).performClick();
        waitForSongs();
        assertEquals( "Barış Manço", ( ( EditText ) activity.findViewById( R.id.edt_search ) ).getText().toString() );
        assertEquals( Arrays.asList( "Dönence", "Gülpembe" ), rows( R.id.title ) );
    }

    @Test
    public void dinlePlaysTheSongAndStopsTheOneBefore() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets a 1000 ms media info so the shadow players can be prepared; the
        // create listener records the players in creation order.
        ShadowMediaPlayer.setMediaInfoProvider( new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get( DataSource source ) { return new ShadowMediaPlayer.MediaInfo( 1000, 0 ); }
        } );
        ShadowMediaPlayer.setCreateListener( new ShadowMediaPlayer.CreateListener() {
            public void onCreate( MediaPlayer player, ShadowMediaPlayer shadow ) { players.add( player ); }
        } );
        search( "tarkan" );
        waitForSongs();
        list.getChildAt( 0 ).findViewById( R.id.btn_dinle ).performClick();
        list.getChildAt( 1 ).findViewById( R.id.btn_dinle ).performClick();
        // Idling runs the prepared callback, so the second player is started.
        shadowOf( Looper.getMainLooper() ).idle();
        assertEquals( 2, players.size() );
        // The second tap released the first player, which puts its shadow in END.
        assertEquals( ShadowMediaPlayer.State.END, shadowOf( players.get( 0 ) ).getState() );
        assertEquals( DataSource.toDataSource( site.url() + "/mp3/1.mp3" ), shadowOf( players.get( 1 ) ).getDataSource() );
        assertTrue( players.get( 1 ).isPlaying() );
    }

    @Test
    public void indirDownloadsTheSongIntoMusic() throws Exception {
        search( "tarkan" );
        waitForSongs();
        list.getChildAt( 0 ).findViewById( R.id.btn_indir ).performClick();
        ShadowDownloadManager   manager = shadowOf( ( DownloadManager ) activity.getSystemService( MainActivity.DOWNLOAD_SERVICE ) );
        assertEquals( 1, manager.getRequestCount() );
        DownloadManager.Request request = manager.getRequest( 0 );
        assertEquals( site.url() + "/mp3/0.mp3", shadowOf( request ).getUri().toString() );
        // The file is the title plus .mp3 under the public Music directory; the URL's 0 is the
        // song's catalog line.
        assertTrue( shadowOf( request ).getDestination().getPath().endsWith( "/Music/Şımarık.mp3" ) );
    }

    private void search( String word ) throws Exception {
        ( ( EditText ) activity.findViewById( R.id.edt_search ) ).setText( word );
        activity.findViewById( R.id.btn_search ).performClick();
    }

    private void waitForSongs() throws Exception {
        // Songs are shown once the adapter becomes a RecycleAdapter. A failed search never reaches
        // that state, so the wait times out.
        waitFor( new Callable<Boolean>() { public Boolean call() { return list.getAdapter() instanceof RecycleAdapter; } } );
    }

    private void waitFor( Callable<Boolean> condition ) throws Exception {
        // The deadline is 10 s ahead. Each round idles the looper so posts from runOnUiThread run,
        // then sleeps 10 ms while the background request proceeds.
        long end = System.currentTimeMillis() + 10000;
        while( !condition.call() ) {
            assertTrue( "timed out", System.currentTimeMillis() < end );
            shadowOf( Looper.getMainLooper() ).idle();
            Thread.sleep( 10 );
        }
        // Measuring and laying out at 1080 x 1920 makes the RecyclerView create child views for
        // its current adapter; without this, getChildCount may not reflect the new rows.
        list.measure( 1080, 1920 );
        list.layout( 0, 0, 1080, 1920 );
    }

    /**
     * Reads the text of the view with the given id in each laid-out child, top to bottom; only
     * rows that fit in the 1920 px height are included.
     */
    private List<String> rows( int id ) {
        List<String>    texts   = new ArrayList<>();
        for( int i = 0 ; i < list.getChildCount() ; i ++ ) {
            texts.add( ( ( TextView ) list.getChildAt( i ).findViewById( id ) ).getText().toString() );
        }
        return texts;
    }
}
