/*
 * Wraps one AsyncHttpClient configured with up to 20 retries, a 20000 ms timeout, at most 10
 * connections and a fixed browser-style user agent. Its get and post print a trace line and
 * delegate to that client, which delivers the response to the given handler, such as
 * MainHttpClientAsyncITEM.
 */
package com.alrizo.mytmuzik.sarkievreni.Managers;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpClientAsyncITEM {

    private AsyncHttpClient mClient = new AsyncHttpClient();

    public HttpClientAsyncITEM(){

        mClient.setMaxRetriesAndTimeout( 20, 20000 );
        mClient.setMaxConnections( 10 );
        mClient.setUserAgent( "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36" );
    }
    
	public void post( String url, RequestParams params, AsyncHttpResponseHandler responseHandler ) {
        System.out.println( "Enter the post" );
        mClient.post( url, params, responseHandler );
	}

    public void get( String url, RequestParams params, AsyncHttpResponseHandler responseHandler ) {
        System.out.println( "Enter the get" );
        mClient.get( url, params, responseHandler );
    }
}
