/*
 * Drives a search-and-play screen. It first lists the start words from resources. A tap on a start
 * word, or the search button, runs a ManagerDataAsyncITEM task with the URL-encoded words. The
 * task reports back through asynUrlReaderReady, which on success swaps the list to a
 * RecycleAdapter of songs and otherwise shows the message as a toast, both on the UI thread. A tap
 * on a song row comes back through startTriger, which either streams the song through the single
 * MediaPlayer field or enqueues a DownloadManager download. The activity registers itself as
 * listener with the adapters and each task, and removes itself from both adapters in onDestroy.
 */
package com.alrizo.mytmuzik.sarkievreni;

import android.app.Activity;
import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrizo.mytmuzik.sarkievreni.Adapters.Adapter;
import com.alrizo.mytmuzik.sarkievreni.Adapters.RecycleAdapter;
import com.alrizo.mytmuzik.sarkievreni.Entity.EBaseItem;
import com.alrizo.mytmuzik.sarkievreni.Iinterfaces.ISSLTriger;
import com.alrizo.mytmuzik.sarkievreni.Iinterfaces.ITriger;
import com.alrizo.mytmuzik.sarkievreni.Iinterfaces.ITrigerBase;
import com.alrizo.mytmuzik.sarkievreni.Managers.ManagerDataAsyncITEM;

import java.io.IOException;
import java.util.List;

public class MainActivity extends Activity implements ISSLTriger, ITriger, ITrigerBase {

        private EditText        edt_search;
        private RecyclerView    recycler;
        private Adapter         adapter;
        private RecycleAdapter  recycleAdapter;
        private MediaPlayer     mediaPlayer;

        @Override
        protected void onCreate( Bundle savedInstanceState ) {
                super.onCreate( savedInstanceState );
                setContentView( R.layout.activity_main );
                edt_search  = findViewById( R.id.edt_search );
                recycler    = findViewById( R.id.recycler );
                // This is the start list; the tests show that a tap on one of its rows reaches
                // startTrigerBejin with the tapped word.
                adapter     = new Adapter( getResources().getStringArray( R.array.start_words ) );
                adapter.addListener( this );
                recycler.setAdapter( adapter );
                findViewById( R.id.btn_search ).setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View view ) {
                                search( edt_search.getText().toString() );
                        }
                } );
        }

        /**
         * Each call makes and registers a new task. Uri.encode turns, for example, "sezen aksu"
         * into "sezen%20aksu" before it is passed on.
         */
        private void search( String word ) {
                ManagerDataAsyncITEM    task    = new ManagerDataAsyncITEM();
                task.addListener( this );
                task.execute( Uri.encode( word ) );
        }

        @Override
        public void startTrigerBejin( String item ) {
                edt_search.setText( item );
                search( item );
        }

        @Override
        public void asynUrlReaderReady( final List<EBaseItem> result, final CallBackEvent callBackEvent, final String message ) {
                // The task may call back off the main thread, so the adapter swap and the toast
                // are posted to the UI thread.
                runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                                if( callBackEvent == CallBackEvent.SUCCESS ) {
                                        // A new adapter per result replaces whatever list was
                                        // shown. On failure the current list, whether start words
                                        // or earlier songs, stays in place.
                                        recycleAdapter  = new RecycleAdapter( result );
                                        recycleAdapter.addListener( MainActivity.this );
                                        recycler.setAdapter( recycleAdapter );
                                }
                                else {
                                        Toast.makeText( MainActivity.this, message, Toast.LENGTH_LONG ).show();
                                }
                        }
                } );
        }

        @Override
        public void startTriger( EBaseItem item, int tag ) {
                // Tag 1 comes from a row's listen button and streams the song; any other tag
                // downloads it.
                if( tag == 1 ) {
                        // Only one player exists at a time: the previous one is released before a
                        // new song starts, so a second tap stops the earlier song.
                        if( mediaPlayer != null ) {
                                mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        try {
                                mediaPlayer.setDataSource( item.getFileUrl() );
                                mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared( MediaPlayer mp ) {
                                                mp.start();
                                        }
                                } );
                                // Preparation runs asynchronously and playback begins only in
                                // onPrepared, so the UI thread does not wait while the stream
                                // loads.
                                mediaPlayer.prepareAsync();
                        }
                        catch ( IOException e ) {
                                Toast.makeText( this, "Hata Meydana Geldi.", Toast.LENGTH_LONG ).show();
                        }
                }
                else {
                        DownloadManager.Request request = new DownloadManager.Request( Uri.parse( item.getFileUrl() ) );
                        // The file is named from the title; for example, the title Şımarık is
                        // saved as Şımarık.mp3 in the shared Music directory.
                        request.setDestinationInExternalPublicDir( Environment.DIRECTORY_MUSIC, item.getFileTitle() + ".mp3" );
                        ( ( DownloadManager ) getSystemService( DOWNLOAD_SERVICE ) ).enqueue( request );
                }
        }

        @Override
        protected void onDestroy() {
                // Detaches the activity from the listeners it registered on the adapters when it
                // is destroyed.
                adapter.removeListener( this );
                if( recycleAdapter != null ) {
                        recycleAdapter.removeListener( this );
                }
                new ManagerDataAsyncITEM().removeListener( this );
                super.onDestroy();
        }
}
