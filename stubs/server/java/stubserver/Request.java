// Backend replacement server (not part of the app): one request as a handler sees it — path parameters, query,
// form (application/x-www-form-urlencoded) and multipart parts, headers and the bearer user.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class Request {

    /** One multipart part: a file when filename is set, else a text field. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> headers;
    public final byte[] body;
    public final String remoteAddress;
    /** Path, query, form and text-part values by name, case-insensitive as the backend binds them. */
    private final Map<String, String> pathParams = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Part> parts = new ArrayList<>();

    Request(String method, String path, String rawQuery, Map<String, String> pathParams, Map<String, String> headers,
            byte[] body, String remoteAddress) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.remoteAddress = remoteAddress;
        this.pathParams.putAll(pathParams);
        parsePairs(rawQuery, query);
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.ISO_8859_1), form);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(type);
        }
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A path parameter, else a query parameter, else a form field or text part; null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        for (Part p : parts) {
            if (p.filename == null && p.name.equalsIgnoreCase(name)) return p.text();
        }
        return null;
    }

    /** A parameter that must be there and not blank; else 400 with ModelState, as the backend answers. */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw Reply.modelState("model." + name, name + " 字段是必需的。");
        return v.trim();
    }

    public int intParam(String name, int orElse) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return orElse;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Reply.modelState(name, "值“" + v + "”无效。");
        }
    }

    /** The uploaded files, in the order sent. */
    public List<Part> files() {
        List<Part> files = new ArrayList<>();
        for (Part p : parts) {
            if (p.filename != null && p.data.length > 0) files.add(p);
        }
        return files;
    }

    /** The uploaded file of that part name, or null. */
    public Part file(String name) {
        for (Part p : files()) {
            if (p.name.equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** The user of the bearer token ("Authorization: <token_type> <access_token>"), or null. */
    public String userOrNull() {
        String auth = header("Authorization");
        if (auth == null) return null;
        int sp = auth.indexOf(' ');
        if (sp < 0 || !"bearer".equalsIgnoreCase(auth.substring(0, sp).trim())) return null;
        return StubServer.userOfToken(auth.substring(sp + 1).trim());
    }

    /** The user of the bearer token; 401 when there is none, as the backend answers. */
    public String user() {
        String user = userOrNull();
        if (user == null) throw Reply.message(401, "已拒绝为此请求授权。");
        return user;
    }

    // ------------------------------------------------------------------ parsing

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            if (!into.containsKey(k)) into.put(k, v);
        }
    }

    /**
     * Percent-decodes text read as ISO-8859-1 off the wire into UTF-8, so both encoded values and the raw UTF-8
     * bytes some of the app's URLs carry come out right.
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else if (c < 256) {
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = unquote(p.substring(9));
        }
        if (boundary == null) return;
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                // Only the name and filename attributes of Content-Disposition and the part's own
                // Content-Type are read. Other part headers are ignored, and unquote only strips
                // the outer quotes without undoing any escapes inside them.
                if (l.startsWith("content-disposition:")) {
                    for (String a : line.substring(20).split(";")) {
                        a = a.trim();
                        if (a.toLowerCase(Locale.ROOT).startsWith("name=")) name = unquote(a.substring(5));
                        if (a.toLowerCase(Locale.ROOT).startsWith("filename=")) filename = unquote(a.substring(9));
                    }
                } else if (l.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(data, headEnd + 4, content, 0, content.length);
            if (name != null) parts.add(new Part(name, filename, type, content));
            pos = next;
        }
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
