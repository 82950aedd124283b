package songsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the song site that the app searches, which these machines can't reach. An HTTP server
 * on 127.0.0.1 that answers GET /search/s/f/<words>/ with a page in the markup that
 * ManagerDataAsyncITEM parses: one row for each song of stubs/catalog.tsv (title, artist, time) whose
 * title or artist holds every word, case aside; a song with no time gets no time element. Each row's
 * data-sound-url points back at this server.
 */
public class SongSite {

    private static final String SEARCH = "/search/s/f/";

    private final HttpServer server;

    public SongSite() throws IOException {
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        final List<String> catalog = Files.readAllLines( Paths.get( "stubs/catalog.tsv" ), StandardCharsets.UTF_8 );
        server.createContext( SEARCH, new HttpHandler() {
            @Override
            public void handle( HttpExchange exchange ) throws IOException {
                String[]      words   = exchange.getRequestURI().getPath().substring( SEARCH.length() )
                                                .replace( "/", " " ).trim().toLowerCase( Locale.ROOT ).split( "\\s+" );
                StringBuilder page    = new StringBuilder( "<html><body><ul>" );
                for( int i = 0 ; i < catalog.size() ; i ++ ) {
                    String[] song = catalog.get( i ).split( "\t" );
                    if( matches( song, words ) ) {
                        page.append( "<li data-sound-url=\"" ).append( url() ).append( "/mp3/" ).append( i ).append( ".mp3\">" )
                            .append( "<b class=\"cplayer-data-sound-title\">" ).append( song[0] ).append( "</b>" )
                            .append( "<i class=\"cplayer-data-sound-author\">" ).append( song[1] ).append( "</i>" );
                        if( song.length > 2 ) {
                            page.append( "<em class=\"cplayer-data-sound-time\">" ).append( song[2] ).append( "</em>" );
                        }
                        page.append( "</li>" );
                    }
                }
                byte[] body = page.append( "</ul></body></html>" ).toString().getBytes( StandardCharsets.UTF_8 );
                exchange.getResponseHeaders().set( "Content-Type", "text/html; charset=utf-8" );
                exchange.sendResponseHeaders( 200, body.length );
                try( OutputStream out = exchange.getResponseBody() ) {
                    out.write( body );
                }
            }
        } );
        server.start();
    }

    private static boolean matches( String[] song, String[] words ) {
        for( String word : words ) {
            if( !song[0].toLowerCase( Locale.ROOT ).contains( word ) && !song[1].toLowerCase( Locale.ROOT ).contains( word ) ) {
                return false;
            }
        }
        return true;
    }

    /** The address to give the app's setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop( 0 );
    }
}
