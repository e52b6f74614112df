package stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers the app talks to (the game center, the pay server, the ad
 * and agent hosts, and the UDP device report). They are a game's and a billing service's
 * servers and are not rebuilt: this one program serves only the endpoints the code calls,
 * keeps what it is told in memory and answers from that.
 *
 * It listens on port 80 (HTTP), 443 (HTTPS, with the certificate the build makes in
 * target/stubs.jks) and UDP 10000, on the address the host names resolve to: the JVM gets
 * stubs/hosts through -Djdk.net.hosts.file, so the code keeps its URLs. Every request is
 * recorded, and each area's endpoints are registered by its own class.
 */
public final class StubServers {
    /** One request as the stand-in saw it. */
    public static final class Request {
        public String method;
        /** Whether it came over HTTPS. */
        public boolean secure;
        public String host;
        public String path;
        /** Query, form and multipart text fields, in that order; a later one wins. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body;

        public String param(String key) {
            return params.get(key);
        }

        /** A field that the app encrypted with the request's "s" timestamp, decoded. */
        public String decrypted(String field) {
            return decrypt(params.get(field), Long.parseLong(params.get("s")));
        }

        /** The inflated (zlib) body as text. */
        public String inflatedBody() throws IOException {
            return new String(new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes(),
                    StandardCharsets.UTF_8);
        }
    }

    /** Answers one request: a String or byte[] goes out as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with that HTTP status. */
    public static final class Status extends RuntimeException {
        final int code;

        public Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static final List<byte[]> datagrams = new CopyOnWriteArrayList<>();
    private static boolean started;

    private StubServers() {
    }

    /** Starts the servers once per JVM; later calls find them running. */
    public static synchronized void start() throws Exception {
        if (started)
            return;
        InetAddress address = InetAddress.getByName("game-center.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", StubServers::serve);
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("pay.example"), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", StubServers::serve);
        https.start();

        final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("game.center.example"), 10000));
        Thread receiver = new Thread(() -> {
            byte[] buffer = new byte[65536];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    udp.receive(packet);
                } catch (IOException e) {
                    return;
                }
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, data, 0, data.length);
                datagrams.add(data);
            }
        }, "stub-udp");
        receiver.setDaemon(true);
        receiver.start();

        GameCenterStub.register();
        AccountStub.register();
        PayStub.register();
        FloatStub.register();
        AgentStub.register();
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Registers the handler of a path, such as "/api/accounts/login". */
    public static void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The requests made to a path, oldest first. */
    public static List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests)
            if (r.path.equals(path))
                found.add(r);
        return found;
    }

    /** The last request made to a path, or null. */
    public static Request last(String path) {
        List<Request> found = requests(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The UDP datagrams received, oldest first. */
    public static List<byte[]> datagrams() {
        return Collections.unmodifiableList(datagrams);
    }

    /** Reverses SecurityUtils.encrypt: Base64, then XOR with the timestamp's digits. */
    public static String decrypt(String data, long seconds) {
        if (data == null)
            return null;
        byte[] bytes = Base64.getDecoder().decode(data);
        byte[] key = Long.toString(seconds).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= key[i % key.length];
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.secure = exchange instanceof HttpsExchange;
        request.host = exchange.getRequestHeaders().getFirst("Host");
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        else if (type != null && type.startsWith("multipart/form-data"))
            parseMultipart(request, type.substring(type.indexOf("boundary=") + 9));
        requests.add(request);

        int status = 200;
        byte[] reply;
        Handler handler = handlers.get(request.path);
        try {
            if (handler == null)
                throw new Status(404);
            Object answer = handler.handle(request);
            reply = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        } catch (Status e) {
            status = e.code;
            reply = new byte[0];
        } catch (Exception e) {
            status = 500;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request request, String boundary) {
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headersStart = pos + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0)
                return;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename="))
                request.files.put(name, content);
            else
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** A reply object: {"status": status} plus the given key and value pairs. */
    public static Map<String, Object> reply(String status, Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        for (int i = 0; i + 1 < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
