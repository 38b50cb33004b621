package standin.server;

/*
 * The stand-in for the app's own servers (not the app's code; those servers can't be had). start() runs it in this
 * JVM and points the app at it with one setting: the JVM's proxy properties (http.proxyHost/Port, https.proxyHost/Port)
 * name it, so every HttpURLConnection the app opens (NoHttp, Volley's HurlStack, xUtils) asks it for the *.example
 * hosts and fixed addresses the code names, and no URL in the code changes. A plain request arrives in absolute form;
 * an https one as CONNECT, after which the tunnel is answered over TLS with the stand-in's certificate
 * (stubs/standin/data/standin.p12, password "standin": one self-signed key whose names are the code's hosts), which
 * start() makes the JVM's trust store (made with keytool -genkeypair -keyalg RSA -validity 36500 -storetype PKCS12
 * -ext SAN=dns:<each *.example host in the code>,dns:*.<each such host's parent>,ip:<each fixed address>). Each endpoint answers from the Routes registry, filled by the *Routes classes
 * of this package; lists come from the data folder (stubs/standin/data, or -Dstandin.data=...).
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    private static final String PASSWORD = "standin";
    private static int port;

    private StandInServer() {
    }

    /**
     * Starts the stand-in once (per class loader: each Robolectric sandbox has its own) and points the JVM's proxy and
     * trust properties at it, again at each call; returns its port.
     */
    public static synchronized int start() {
        if (port == 0) {
            port = serve();
        }
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("javax.net.ssl.trustStore", new File(dataDir(), "standin.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            // a default TLS context made before this point would not know the stand-in's key
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init((KeyStore) null);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in trust", e);
        }
        return port;
    }

    private static int serve() {
        try {
            File keys = new File(dataDir(), "standin.p12");
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
            tls.setHttpsConfigurator(new HttpsConfigurator(serverContext(keys)));
            for (HttpServer server : new HttpServer[]{plain, tls}) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
                server.start();
            }
            registerRoutes();
            ServerSocket front = new ServerSocket(0, 50, loopback);
            daemon(() -> accept(front, plain.getAddress().getPort(), tls.getAddress().getPort())).start();
            System.out.println("stand-in for the app's servers on 127.0.0.1:" + front.getLocalPort());
            return front.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in did not start", e);
        }
    }

    /** The data folder: -Dstandin.data, else stubs/standin/data under the working directory (the project root). */
    public static File dataDir() {
        return new File(System.getProperty("standin.data",
                new File(System.getProperty("user.dir"), "stubs/standin/data").getPath()));
    }

    /** A JSON data file of the data folder. */
    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    private static SSLContext serverContext(File keys) throws Exception {
        // Default providers: under Robolectric Conscrypt comes first, and the JDK's own TLS then can't start.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Calls register() of every *Routes class beside this one. */
    private static void registerRoutes() throws Exception {
        URL self = StandInServer.class.getResource("StandInServer.class");
        String pkg = StandInServer.class.getPackage().getName();
        List<String> names = new ArrayList<>();
        if ("jar".equals(self.getProtocol())) {
            String jar = self.getPath().substring("file:".length(), self.getPath().indexOf('!'));
            try (JarFile file = new JarFile(jar)) {
                for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                    names.add(e.nextElement().getName().replace('/', '.'));
                }
            }
        } else {
            String[] files = new File(self.toURI()).getParentFile().list();
            for (String f : files) {
                names.add(pkg + "." + f);
            }
        }
        java.util.Collections.sort(names);
        for (String name : names) {
            if (name.startsWith(pkg + ".") && name.endsWith("Routes.class") && name.indexOf('$') < 0
                    && !name.equals(pkg + ".Routes.class")) {
                Class.forName(name.substring(0, name.length() - ".class".length())).getMethod("register").invoke(null);
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        try {
            Req req = new Req(exchange);
            Routes.Handler handler = Routes.find(req.path);
            if (handler == null) {
                System.out.println("stand-in: no endpoint " + req.method + " " + req.host + req.path);
                status = 404;
                out = ("no endpoint " + req.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = handler.answer(req);
                String text = answer instanceof String ? (String) answer : new Gson().toJson(answer);
                out = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** The proxy: a CONNECT goes on to the TLS server, any other request (absolute form) to the plain one. */
    private static void accept(ServerSocket front, int plainPort, int tlsPort) {
        while (true) {
            try {
                Socket client = front.accept();
                daemon(() -> {
                    try {
                        InputStream in = client.getInputStream();
                        String first = readLine(in);
                        Socket server;
                        if (first.startsWith("CONNECT ")) {
                            while (!readLine(in).isEmpty()) {
                                // the CONNECT's headers
                            }
                            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            server = new Socket(InetAddress.getLoopbackAddress(), tlsPort);
                        } else {
                            server = new Socket(InetAddress.getLoopbackAddress(), plainPort);
                            server.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        }
                        daemon(() -> pump(server, client)).start();
                        pump(client, server);
                    } catch (IOException e) {
                        close(client);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void pump(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run, "stand-in");
        thread.setDaemon(true);
        return thread;
    }
}
