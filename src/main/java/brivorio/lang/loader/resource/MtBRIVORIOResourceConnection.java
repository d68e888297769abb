/*
 * Opens a stream for a resource: URL by handing the URL's path to a class loader as a class-path
 * resource name. connect does the lookup once, and getInputStream calls it first, so the stream is
 * available without an explicit connect.
 */
package brivorio.lang.loader.resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A connection to a resource: URL, whose path names a resource on the class path, for example
 * resource:/brivorio/studio/resources/paletteConfig.xml.
 */
public class MtBRIVORIOResourceConnection extends URLConnection {

    private InputStream in;

    public MtBRIVORIOResourceConnection(URL url) {
        super(url);
    }

    public void connect() throws IOException {
        if (connected) {
            return;
        }
        String path = url.getPath();
        // Class-loader resource names have no leading slash, so "/brivorio/x.xml" and
        // "//brivorio/x.xml" both become "brivorio/x.xml".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // The thread's context loader is preferred so resources of the running application are
        // found; this class's own loader is the fallback when none is set.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = MtBRIVORIOResourceConnection.class.getClassLoader();
        }
        in = cl.getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(url.toString());
        }
        // Marked connected only after a stream was found, so a failed lookup is retried on the
        // next call.
        connected = true;
    }

    public InputStream getInputStream() throws IOException {
        connect();
        return in;
    }
}
