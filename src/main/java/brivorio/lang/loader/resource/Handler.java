package brivorio.lang.loader.resource;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * A URLStreamHandler for the resource protocol of this package.
 * 
 * <p>Each URL with this protocol scheme is opened through a
 * MtBRIVORIOResourceConnection.</p>
 */

public final class Handler extends URLStreamHandler
{
     /**
     * Set up a Resource Connection by instantiating a 
     * MtBRIVORIOResourceConnection.
     *
     * @param u  URL representing the connection to the
     *           resource.
     * @return Connection to the resource
     * @throws IOException if it can't open the connection. 
     */

     public final URLConnection openConnection(URL u) throws IOException{

          // Every call builds a new connection for the given URL; nothing is kept in the handler
          // between calls.
          return new MtBRIVORIOResourceConnection(u);
     }
}
