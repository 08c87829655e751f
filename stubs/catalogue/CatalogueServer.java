// Stand-in for the maker's "more apps" catalogue server: serves a listing, and its icons, built from a
// local folder, on this machine only.
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the maker's "more apps" catalogue server, serving a listing built from a local
 * folder. The app's URLs name three hosts (www.moreapps.example and apps-catalog.example over http,
 * apps.example over https); the JVM must map them to 127.0.0.1 (-Djdk.net.hosts.file, as the
 * tests' surefire argLine does), and this server listens on 127.0.0.1 at ports 80 and 443, so
 * nothing leaves the machine (binding those ports needs root or CAP_NET_BIND_SERVICE).
 *
 * <p>{@code GET .../apps_json.php?dirpath=D} answers {"Sky":[{"App_Package":P,"IMG_URL":U},...]}
 * with one entry per file {@code <folder>/D/P.png}, sorted by P, where U is
 * {@code <scheme>://<host>/icons/D/P.png} on this server, which serves that file.
 *
 * <p>For https it makes a throwaway self-signed certificate for apps.example once per JVM (the
 * JDK's keytool, into a temp dir) and points javax.net.ssl.trustStore at a store holding only that
 * certificate, so clients made afterwards trust this server and nothing else.
 */
public final class CatalogueServer {
    private static final String PASSWORD = "catalogue";

    private final File folder;
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private final HttpsServer https;

    private CatalogueServer(File folder) throws IOException, GeneralSecurityException {
        this.folder = folder;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore());
        try {
            keys.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        // The JVM's first TLS provider, not SunJSSE by name: under Robolectric Conscrypt comes
        // first, and SunJSSE's engine then fails to set up its EC groups through it.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", new Handler("http"));
        https.createContext("/", new Handler("https"));
    }

    /** Serves the catalogue folder on 127.0.0.1:80 (http) and 127.0.0.1:443 (https). */
    public static CatalogueServer start(File catalogueFolder) throws IOException {
        try {
            CatalogueServer server = new CatalogueServer(catalogueFolder);
            server.http.start();
            server.https.start();
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Closes both ports and every open connection at once. */
    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The request paths (with query) answered so far, as "scheme://host/path?query". */
    public List<String> served() {
        synchronized (served) {
            return new ArrayList<String>(served);
        }
    }

    private final class Handler implements HttpHandler {
        private final String scheme;

        Handler(String scheme) {
            this.scheme = scheme;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            served.add(scheme + "://" + host + exchange.getRequestURI());
            byte[] body = null;
            String type = null;
            if (path.endsWith("/apps_json.php")) {
                String dir = param(query, "dirpath");
                if (dir != null && safe(dir)) {
                    body = listing(scheme + "://" + host, dir).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                }
            } else if (path.startsWith("/icons/")) {
                String[] parts = path.substring("/icons/".length()).split("/");
                if (parts.length == 2 && safe(parts[0]) && safe(parts[1])) {
                    File icon = new File(new File(folder, parts[0]), parts[1]);
                    if (icon.isFile()) {
                        body = Files.readAllBytes(icon.toPath());
                        type = "image/png";
                    }
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        }
    }

    private String listing(String base, String dir) {
        String[] names = new File(folder, dir).list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("{\"Sky\":[");
        String separator = "";
        for (String name : names) {
            if (name.endsWith(".png")) {
                String pkg = name.substring(0, name.length() - 4);
                json.append(separator).append("{\"App_Package\":\"").append(pkg)
                        .append("\",\"IMG_URL\":\"").append(base).append("/icons/").append(dir)
                        .append('/').append(name).append("\"}");
                separator = ",";
            }
        }
        return json.append("]}").toString();
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static boolean safe(String name) {
        return name.matches("[A-Za-z0-9_.-]+") && !name.startsWith(".");
    }

    /**
     * The throwaway key pair, made once per JVM (the system properties carry it across class
     * loaders), with javax.net.ssl.trustStore pointed at a store trusting only its certificate.
     */
    private static synchronized File keyStore() throws IOException, GeneralSecurityException {
        String made = System.getProperty("catalogue.keyStore");
        if (made != null && new File(made).isFile()) {
            return new File(made);
        }
        File dir = Files.createTempDirectory("catalogue-tls").toFile();
        File keyFile = new File(dir, "server.p12");
        File trustFile = new File(dir, "trust.p12");
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "catalogue",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=apps.example",
                "-ext", "SAN=dns:apps.example",
                "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyFile);
        try {
            keys.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("catalogue", keys.getCertificate("catalogue"));
        OutputStream out = new FileOutputStream(trustFile);
        try {
            trust.store(out, PASSWORD.toCharArray());
        } finally {
            out.close();
        }
        for (File file : new File[] {dir, keyFile, trustFile}) {
            file.deleteOnExit();
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("catalogue.keyStore", keyFile.getPath());
        return keyFile;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
