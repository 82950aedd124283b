/*
 * Checks HttpClientAsyncITEM's get and post against a local com.sun HttpServer. A handler, wrapped
 * in MainHttpClientAsyncITEM, records each callback as a string in calls. The server stores each
 * request body in posted and answers every path with the body sayfa, with status 404 for /yok and
 * 200 otherwise. waitForFinish idles the main looper while polling until onFinish is recorded,
 * then each test compares the callback order or the posted bodies.
 */
package com.alrizo.mytmuzik.sarkievreni.Managers;

import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class HttpClientAsyncITEMTest {

    private HttpServer      server;
    private String          url;
    /**
     * Holds one entry per request, in arrival order; a GET adds an empty string.
     */
    private final List<String>  posted  = new ArrayList<>();
    /**
     * Holds the callback names in order, with the success and failure arguments appended.
     */
    private final List<String>  calls   = new ArrayList<>();

    /** Records each callback; a test waits for onFinish. */
    private final HttpDataEntityAsyncITEM   handler = new HttpDataEntityAsyncITEM() {
        @Override
        public void onStart() { calls.add( "onStart" ); }

        @Override
        public void onSuccess( String body ) { calls.add( "onSuccess " + body ); }

        @Override
        public void onFailure( String faile, String details ) { calls.add( "onFailure " + faile + "/" + details ); }

        @Override
        public void onFinish() { calls.add( "onFinish" ); }
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which the url line reads back after start.
        server  = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/", new HttpHandler() {
            @Override
            public void handle( HttpExchange exchange ) throws IOException {
                posted.add( new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 ) );
                byte[] body = "sayfa".getBytes( StandardCharsets.UTF_8 );
                // Only the path decides the status: /yok gets 404 and any other path gets 200,
                // with the same body either way.
                exchange.sendResponseHeaders( exchange.getRequestURI().getPath().equals( "/yok" ) ? 404 : 200, body.length );
                try( OutputStream out = exchange.getResponseBody() ) {
                    out.write( body );
                }
            }
        } );
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop( 0 );
    }

    @Test
    public void getOfAPageGivesStartSuccessFinish() throws Exception {
        // A 200 page yields onStart, then onSuccess with the body, then onFinish.
        new HttpClientAsyncITEM().get( url + "/sayfa", null, new MainHttpClientAsyncITEM( null, handler ) );
        waitForFinish();
        assertEquals( Arrays.asList( "onStart", "onSuccess sayfa", "onFinish" ), calls );
    }

    @Test
    public void errorStatusGivesFailure() throws Exception {
        new HttpClientAsyncITEM().get( url + "/yok", null, new MainHttpClientAsyncITEM( null, handler ) );
        waitForFinish();
        // For the 404, the handler is expected to get an empty failure text and the fixed details
        // "Network connection timeout", not the status.
        assertEquals( Arrays.asList( "onStart", "onFailure /Network connection timeout", "onFinish" ), calls );
    }

    @Test
    public void postSendsItsParams() throws Exception {
        RequestParams params = new RequestParams();
        params.put( "kelime", "tarkan" );
        new HttpClientAsyncITEM().post( url + "/ara", params, new MainHttpClientAsyncITEM( null, handler ) );
        waitForFinish();
        // The RequestParams go out as a form body, so the server sees kelime=tarkan.
        assertEquals( Arrays.asList( "kelime=tarkan" ), posted );
        assertEquals( "onSuccess sayfa", calls.get( 1 ) );
    }

    private void waitForFinish() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s in 10 ms steps, idling the main looper so any callbacks queued on
        // it can run.
        while( !calls.contains( "onFinish" ) ) {
            assertTrue( "timed out", System.currentTimeMillis() < end );
            shadowOf( Looper.getMainLooper() ).idle();
            Thread.sleep( 10 );
        }
    }
}
