/*
 * Translates the callbacks of an AsyncHttpResponseHandler into calls on a HttpDataEntityAsyncITEM
 * handler, which must be non-null. Start and finish are forwarded after the library's own
 * handling. A success with status 200 hands the body over as text, while 403 and 401 go through
 * the string onFailure overload. Any library failure is reported as a timeout with an empty code.
 */
package com.alrizo.mytmuzik.sarkievreni.Managers;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class MainHttpClientAsyncITEM extends AsyncHttpResponseHandler {

    private HttpDataEntityAsyncITEM mHandler;
    private Context context = null;

    public MainHttpClientAsyncITEM(Context context, HttpDataEntityAsyncITEM handler) {
        this.context = context;
        this.mHandler = handler;

    }

    @Override
    public void onStart() {
        super.onStart();
        mHandler.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        System.out.println("The return code" + statusCode );

        // Other codes, such as 204, produce no success or failure call, only onStart and onFinish.
        if ( statusCode == 200 ) {
            try {
                // The bytes are decoded with the platform default charset; an exception thrown by
                // the handler here is printed, not propagated.
                mHandler.onSuccess( new String( responseBody ) );
                System.out.println( "The bottom_foter returned" + new String( responseBody ) );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        else if( statusCode == 403 ) {
            try {
                onFailure( "404", "Without permission" );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        else  if (statusCode == 401 ) {
            try {
                onFailure( "401", "Not logged in" );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        mHandler.onFailure( "", "Network connection timeout" );
    }

    @Override
    public void onFinish() {
        super.onFinish();
        mHandler.onFinish();
    }

    public void onFailure(String statusCode, String errorResponse) {
        if (errorResponse != null) {
            mHandler.onFailure(statusCode, errorResponse);
        }
    }
}
