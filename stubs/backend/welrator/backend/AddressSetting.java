// Stands in for name resolution of the backend and Google hosts: every http(s) URL opened in this
// JVM goes to the local Backend instead, as http://127.0.0.1:<port>/_host/<original host><path>;
// while the device is offline (Device.network), no host resolves.
package welrator.backend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class AddressSetting {
    /** The port is kept in system properties: the factory outlives the class loader that set it (Robolectric). */
    static final String PORT = "welrator.backend.port", INSTALLED = "welrator.backend.factory", OFFLINE = "welrator.backend.offline";
    /** Made before the factory is set, so URLs resolved against it keep the JDK's own http handler. */
    private static final URL CONTEXT;

    static {
        try {
            CONTEXT = new URL("http://127.0.0.1/");
        } catch (MalformedURLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AddressSetting() {
    }

    /** Points every http and https URL at the server on this port; the factory is set once per JVM. */
    public static synchronized void install(int port) {
        System.setProperty(PORT, String.valueOf(port));
        if (System.getProperty(INSTALLED) != null) return;
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            public URLStreamHandler createURLStreamHandler(String protocol) {
                return "http".equals(protocol) || "https".equals(protocol) ? new Local() : null;
            }
        });
        System.setProperty(INSTALLED, "true");
    }

    public static void install(Backend backend) {
        install(backend.port());
    }

    /** While the device has no network, opening any URL fails as an unknown host. */
    public static void offline(boolean off) {
        System.setProperty(OFFLINE, String.valueOf(off));
    }

    static class Local extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (Boolean.getBoolean(OFFLINE)) throw new java.net.UnknownHostException(u.getHost());
            return new URL(CONTEXT, "http://127.0.0.1:" + System.getProperty(PORT) + "/_host/" + u.getHost() + u.getFile()).openConnection();
        }

        /** No name lookups for the made-up hosts (URL.equals and hashCode ask for one). */
        @Override
        protected InetAddress getHostAddress(URL u) {
            return null;
        }
    }
}
