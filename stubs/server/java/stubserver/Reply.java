// Backend replacement server (not part of the app): a reply. Handlers return one, or throw one to answer with an
// error shaped as util/VolleyErrorHelper reads it: 400 {"Message":...}, {"error","error_description"} from /Token,
// or {"Message":...,"ModelState":{field:[message]}}.
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Reply extends RuntimeException {

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        super(null, null, false, false);
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8",
                StubServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** {"Message": message} with the status. */
    public static Reply message(int status, String message) {
        return json(status, StubServer.obj("Message", message));
    }

    /** 400 {"Message": message}. */
    public static Reply badRequest(String message) {
        return message(400, message);
    }

    /** 400 with one ModelState entry, as the backend answers a field that fails validation. */
    public static Reply modelState(String field, String message) {
        return json(400, StubServer.obj("Message", "请求无效。",
                "ModelState", StubServer.obj(field, new String[]{message})));
    }

    /** 400 {"error": error, "error_description": description}, as the token endpoint answers. */
    public static Reply tokenError(String error, String description) {
        return json(400, StubServer.obj("error", error, "error_description", description));
    }

    void write(OutputStream out, boolean withBody) throws IOException {
        StringBuilder h = new StringBuilder();
        h.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        if (contentType != null) h.append("Content-Type: ").append(contentType).append("\r\n");
        h.append("Content-Length: ").append(body.length).append("\r\n");
        h.append("Cache-Control: no-cache\r\n");
        h.append("Connection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) out.write(body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 500: return "Internal Server Error";
            // Any status other than the six above gets the reason phrase "Status" here, while HTTP
            // defines its own phrase for each code, such as 403 Forbidden or 409 Conflict.
            default: return "Status";
        }
    }
}
