// Backend replacement server (not part of the app): one small HTTP/1.1 server on 127.0.0.1 port 80 that stands
// in for every host the app names (service.example, quiz.example, rank-api.example, ranking.example,
// server.example, app.example, webim.demo.rong.io, images.example; stubs/hosts points them here). It answers by
// path whatever the host, keeps its data in memory, seeded from stubs/server/data/, and does the real work.
//
// It reads requests off a plain ServerSocket rather than com.sun.net.httpserver, because the app sends request
// lines that server refuses before any handler runs: a raw '|' (Urls.getPublishCourseUrl / getDeleteCourseUrl
// "courseIds=a|b") and raw spaces and UTF-8 (Urls.getUpdateUserInfoUrl does not encode its values).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public final class StubServer {

    /** One endpoint: returns a Reply, null (200, empty body) or any object (200, its JSON). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Base of the URLs the server hands out for stored files. */
    public static final String HOST = "http://service.example";
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Token lifetime, as the /Token reply's expires_in says. */
    public static final long TOKEN_SECONDS = 14 * 24 * 3600 - 1;

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
            for (String s : segments) {
                if (!s.startsWith("{")) literals++;
            }
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static final Map<String, String[]> TOKENS = new HashMap<>();   // token -> {userId, expiry millis}
    private static final Map<String, Object[]> UPLOADS = new HashMap<>();  // file name -> {content type, bytes}
    private static final SecureRandom RANDOM = new SecureRandom();
    private static ServerSocket socket;
    private static boolean started;

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls, from any class loader, return at once. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        // Each area's endpoints: one line each (its class's static register() calls route(...)).
        Account.register();
        Social.register();
        QuizApi.register();
        SchoolApi.register();
        OrderApi.register();

        route("GET", "/uploads/{name}", StubServer::upload);
        int port = Integer.getInteger("stub.server.port", 80);
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        } catch (BindException e) {
            // Another class loader of this JVM (another Robolectric sandbox) already serves the port.
            if (System.getProperty("stub.server.running") != null) return;
            throw new IllegalStateException("stub server: port " + port + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("stub.server.running", String.valueOf(port));
        Thread accept = new Thread(StubServer::acceptLoop, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on 127.0.0.1:" + socket.getLocalPort());
        Thread.currentThread().join();
    }

    /** Registers an endpoint; the pattern's {name} segments become path parameters. */
    public static synchronized void route(String method, String pathPattern, Handler handler) {
        ROUTES.add(new Route(method.toUpperCase(Locale.ROOT), pathPattern, handler));
    }

    // ------------------------------------------------------------------ shared helpers for the areas

    /** A data file under stubs/server/data/ (or -Dstub.server.data=dir). */
    public static File dataFile(String name) {
        String dir = System.getProperty("stub.server.data");
        if (dir == null) dir = new File(System.getProperty("user.dir"), "stubs/server/data").getPath();
        return new File(dir, name);
    }

    /** Parses a data file under stubs/server/data/. */
    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read data file " + name, e);
        }
    }

    /** Keeps an uploaded file and returns the URL it is served under (/uploads/...). */
    public static synchronized String store(Request.Part part) {
        String name = part.filename == null ? "" : part.filename.replaceAll("[^A-Za-z0-9._-]", "");
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : ".jpg";
        String stored = newId() + ext;
        String type = ext.equalsIgnoreCase(".png") ? "image/png" : ext.equalsIgnoreCase(".gif") ? "image/gif"
                : ext.matches("(?i)\\.jpe?g") ? "image/jpeg" : part.contentType;
        UPLOADS.put(stored, new Object[]{type, part.data});
        return HOST + "/uploads/" + stored;
    }

    /** Issues a bearer token for the user. */
    public static synchronized String issueToken(String userId) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        TOKENS.put(token, new String[]{userId, String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000)});
        return token;
    }

    /** The user a token was issued to, or null when unknown or expired. */
    public static synchronized String userOfToken(String token) {
        String[] t = TOKENS.get(token);
        if (t == null) return null;
        if (Long.parseLong(t[1]) < System.currentTimeMillis()) {
            TOKENS.remove(token);
            return null;
        }
        return t[0];
    }

    /** Forgets every token of the user (after a password or phone number change). */
    public static synchronized void revokeTokens(String userId) {
        TOKENS.values().removeIf(t -> t[0].equals(userId));
    }

    /** A new id (32 hex digits). */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Server time as the app reads it: UTC, "yyyy-MM-dd'T'HH:mm:ss". */
    public static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    /** Page pageIndex (from 1) of pageSize items. */
    public static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (pageSize <= 0 || from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** An ordered JSON object from key, value, key, value... */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ------------------------------------------------------------------ serving

    private static Object upload(Request req) throws IOException {
        String name = req.param("name");
        synchronized (StubServer.class) {
            Object[] f = UPLOADS.get(name);
            if (f != null) return Reply.bytes(200, f[0] == null ? "application/octet-stream" : (String) f[0], (byte[]) f[1]);
        }
        File file = dataFile("uploads/" + name);
        if (name.contains("..") || !file.isFile()) throw Reply.message(404, "找不到文件。");
        String type = Files.probeContentType(file.toPath());
        if (name.endsWith(".txt")) type = "text/plain; charset=utf-8";
        return Reply.bytes(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stub-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One request per connection; the reply says Connection: close. */
    private static void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            int a = line.indexOf(' '), b = line.lastIndexOf(' ');
            if (a < 0 || b <= a) return;
            String method = line.substring(0, a).toUpperCase(Locale.ROOT);
            String target = line.substring(a + 1, b);   // raw, may hold '|', spaces and UTF-8
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            Reply reply = dispatch(method, target, headers, body, sock.getInetAddress().getHostAddress());
            reply.write(out, !"HEAD".equals(method));
        } catch (IOException e) {
            // the client went away
        }
    }

    private static Reply dispatch(String method, String target, Map<String, String> headers, byte[] body, String remote) {
        try {
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            if (path.startsWith("http://")) path = path.substring(path.indexOf('/', 7) < 0 ? path.length() : path.indexOf('/', 7));
            String[] segs = split(path);
            for (int i = 0; i < segs.length; i++) segs[i] = Request.decode(segs[i], false);
            synchronized (StubServer.class) {
                Route best = null;
                boolean pathKnown = false;
                for (Route r : ROUTES) {
                    if (!matches(r, segs)) continue;
                    pathKnown = true;
                    boolean methodOk = r.method.equals(method) || ("HEAD".equals(method) && "GET".equals(r.method));
                    if (methodOk && (best == null || r.literals > best.literals)) best = r;
                }
                if (best == null) {
                    if (pathKnown) throw Reply.message(405, "请求的资源不支持 http 方法“" + method + "”。");
                    throw Reply.message(404, "找不到与请求 URI“" + target + "”匹配的 HTTP 资源。");
                }
                Map<String, String> pathParams = new HashMap<>();
                for (int i = 0; i < segs.length; i++) {
                    String p = best.segments[i];
                    if (p.startsWith("{")) pathParams.put(p.substring(1, p.length() - 1), segs[i]);
                }
                Request req = new Request(method, path, q < 0 ? "" : target.substring(q + 1), pathParams, headers, body, remote);
                Object result = best.handler.handle(req);
                if (result instanceof Reply) return (Reply) result;
                return result == null ? Reply.bytes(200, null, new byte[0]) : Reply.json(200, result);
            }
        } catch (Reply r) {
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.json(500, obj("Message", "出现错误。", "ExceptionMessage", String.valueOf(e)));
        }
    }

    private static boolean matches(Route r, String[] segs) {
        if (r.segments.length != segs.length) return false;
        for (int i = 0; i < segs.length; i++) {
            String p = r.segments[i];
            if (p.startsWith("{")) {
                if (segs[i].isEmpty()) return false;
            } else if (!p.equalsIgnoreCase(segs[i])) {
                return false;
            }
        }
        return true;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) break;
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (true) {
                        String trailer = readLine(in);
                        if (trailer == null || trailer.isEmpty()) break;
                    }
                    break;
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
        } else if (headers.containsKey("Content-Length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
        }
        return body.toByteArray();
    }
}
