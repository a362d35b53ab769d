// Stand-in for the news servers, which can't be reached here: named through
// -Djava.protocol.handler.pkgs=newsserver, it answers each https request from the file
// <folder>/<host><path>, plus ?<query> when the URL has one, where the system property
// newsserver.folder names the folder. Without that property it is off and answers nothing.
package newsserver.https;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    public static final String FOLDER_PROPERTY = "newsserver.folder";

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String folder = System.getProperty(FOLDER_PROPERTY);
        if (folder == null) {
            throw new IOException("the news stand-in is off: set " + FOLDER_PROPERTY);
        }
        // The port is dropped, so URLs that differ only in port read one file.
        String name = url.getHost() + url.getPath() + (url.getQuery() == null ? "" : "?" + url.getQuery());
        return new FileConnection(url, new File(folder, name));
    }

    private static class FileConnection extends HttpURLConnection {
        private final File file;

        FileConnection(URL url, File file) {
            super(url);
            this.file = file;
        }

        @Override
        public void connect() throws IOException {
            if (!file.isFile()) {
                throw new FileNotFoundException(url.toString());
            }
            connected = true;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return new FileInputStream(file);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
