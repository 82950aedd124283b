/*
 * Runs a song search off the main thread. doInBackground downloads the search page for the query
 * passed to execute, and onPostExecute parses it with Jsoup into EBaseItem records and reports
 * them to ISSLTriger listeners. The site root comes from the sarkievreni.site system property,
 * falling back to a built-in address. Listeners live in a static list shared by every task
 * instance, so they should be registered before execute is called.
 */
package com.alrizo.mytmuzik.sarkievreni.Managers;

import android.os.AsyncTask;
import android.util.Log;

import com.alrizo.mytmuzik.sarkievreni.Entity.EBaseItem;
import com.alrizo.mytmuzik.sarkievreni.Iinterfaces.ISSLTriger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ManagerDataAsyncITEM extends AsyncTask<String, Void, String>{

    protected static List<ISSLTriger> listeners = new ArrayList<>();

	@Override
	protected String doInBackground( String... strings ) {
		try {
			// Only strings[0] is used, appended as a path segment without encoding.
			URL url = new URL( System.getProperty( "sarkievreni.site", "https://mp3pn.info" ) + "/search/s/f/" + strings[0] +"/" );
			InputStream input = url.openConnection().getInputStream(); 
			InputStreamReader read = new InputStreamReader(input);
			char[] buff=new char[1024];
			StringBuffer data = new StringBuffer();
			// Reads 1024-char chunks until read returns -1 at end of stream; a return of 0 also
			// ends the loop.
			while(true){
				int s = read.read(buff);
				if(s<=0)
					break;
				data.append(buff,0,s);
			}
			read.close();
	 
			return data.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// This runs on the background thread, and the method then returns null, so
			// onPostExecute reports a second ERROR to the same listeners.
			fire( null, ISSLTriger.CallBackEvent.ERROR, "Hata Meydana Geldi." );
		} catch (IOException e) {
			e.printStackTrace();
			fire( null, ISSLTriger.CallBackEvent.ERROR, "Hata Meydana Geldi." );
		}
		return null;
	}

    @Override
    protected void onPostExecute(String result) {
        // A null result skips parsing and reports an empty list, never null, with ERROR and the
        // default message set here.
        List<EBaseItem> data    = new ArrayList<>();
        ISSLTriger.CallBackEvent    callBackEvent   = ISSLTriger.CallBackEvent.ERROR;
        String  message     = "Sonuç Bulunamadı. Lütfen başka kelimelerle arayınız.";
        if( result != null ) {
            Log.w( "Search RESULT!!!", result );
            Document doc = Jsoup.parse( result );
            Log.w( "WEBPAGE", doc.toString() );
            //Getting the selectors
            //Main selector
            Elements    selectors    = doc.select( "li[data-sound-url]" );


            //Reading the data: title, time and artist from inside each row, empty where a row lacks one
            for( int i = 0 ; i < selectors.size() ; i ++ ) {
                // Each li carrying a data-sound-url attribute becomes one item whose URL is that
                // attribute's value, so three matching rows give three items.
                EBaseItem   eBaseItem   = new EBaseItem();
                eBaseItem.setFileTitle( selectors.get( i ).select( "b.cplayer-data-sound-title" ).text() );
                eBaseItem.setFileUrl( selectors.get( i ).attr( "data-sound-url" ) );
                eBaseItem.setFileDetails( selectors.get( i ).select( "em.cplayer-data-sound-time" ).text() );
                eBaseItem.setFileArtist( selectors.get( i ).select( "i.cplayer-data-sound-author" ).text() );

                data.add( eBaseItem );
            }

            // Any parsed row means SUCCESS with OK; a page with no matching rows gives ERROR and
            // the default message.
            if( data.size() > 0 ) {
                callBackEvent   = ISSLTriger.CallBackEvent.SUCCESS;
                message = "OK";
            }
            else {
                callBackEvent = ISSLTriger.CallBackEvent.ERROR;
                message = "Sonuç Bulunamadı. Lütfen başka kelimelerle arayınız.";
            }
        }
        fire( data, callBackEvent,  message );
    }

    /**
     * A throwing listener ends delivery and empties the shared list, so later listeners and later
     * tasks get no callbacks until they register again.
     */
    private void fire( List<EBaseItem> data, ISSLTriger.CallBackEvent callBackEvent, String message ) {
        try {
            if( !listeners.isEmpty() ) {
                for(ISSLTriger itg : listeners){
                    itg.asynUrlReaderReady( data, callBackEvent, message );
                }
            }
        }
        catch ( Exception e ) {
            clearListener();
        }
    }

    public boolean addListener( ISSLTriger listener ) {
        if( !listeners.contains( listener ) )
            return listeners.add( listener );
        return false;
    }

    public boolean removeListener( ISSLTriger listener ) {
        if( listeners.contains( listener ) )
            return listeners.remove( listener );
        return false;
    }

    public void clearListener() {
        if( !listeners.isEmpty() ) {
            listeners.clear();
        }
    }

}
