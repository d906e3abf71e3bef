// Host side only: sends the app's https://*.facebook.com/... requests to the Graph replacement
// (GraphServer) whose base URL the system property graphstub.url holds. On the JDK a GET with
// chunked streaming fails, which Android ignores, so chunking applies only when a body is written.
package graphstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

public class GraphUrlHandler extends URLStreamHandler {
    static final String INSTALLED_PROPERTY = "graphstub.handler";

    /** Installs the handler once per JVM: Robolectric loads this class again for each sandbox. */
    static void install() {
        if (System.getProperty(INSTALLED_PROPERTY) == null) {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new GraphUrlHandler() : null);
            System.setProperty(INSTALLED_PROPERTY, "true");
        }
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // Any other https host fails here with an IOException, where the JDK's handler would
        // connect. A facebook.com request goes over plain http to the local server, with its path
        // and query kept.
        if (!url.getHost().endsWith("facebook.com")) {
            throw new IOException("no network here but the Graph replacement: " + url);
        }
        return new Connection(url, (HttpURLConnection) new URL(System.getProperty(GraphServer.URL_PROPERTY) + url.getFile()).openConnection());
    }

    /**
     * Only the methods overridden here reach the real connection. Others, such as
     * getHeaderField(int) or setInstanceFollowRedirects, act on this wrapper alone.
     */
    static class Connection extends HttpURLConnection {
        final HttpURLConnection target;
        boolean chunked;

        Connection(URL url, HttpURLConnection target) {
            super(url);
            this.target = target;
        }

        @Override
        public void setChunkedStreamingMode(int chunkLength) {
            chunked = true;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            if (chunked) target.setChunkedStreamingMode(0);
            target.setDoOutput(true);
            return target.getOutputStream();
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            target.setRequestMethod(method);
        }

        @Override
        public void setRequestProperty(String key, String value) {
            target.setRequestProperty(key, value);
        }

        @Override
        public void setConnectTimeout(int timeout) {
            target.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            target.setReadTimeout(timeout);
        }

        @Override
        public void connect() throws IOException {
            target.connect();
        }

        @Override
        public void disconnect() {
            target.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return target.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return target.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return target.getResponseCode();
        }

        @Override
        public String getHeaderField(String name) {
            return target.getHeaderField(name);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return target.getHeaderFields();
        }

        @Override
        public String getContentType() {
            return target.getContentType();
        }
    }
}
