// A stand-in for the alarm cloud, for the tests and the start command: its small HTTP/1.1 layer on a
// plain socket (keep-alive, JSON / form / multipart bodies, the websocket upgrade). It replaces the
// cloud's web front end.
package cloudserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** One parsed request. */
    static final class Request {
        String method;
        String target;
        String path;
        String rawQuery = "";
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        /** Query parameters and body fields together (body wins); a repeated key becomes a List. */
        final Map<String, Object> params = new LinkedHashMap<>();
        /** A JSON array body, when the body was one. */
        List<Object> arrayBody;
        /** Uploaded files of a multipart body: field name to bytes. */
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String token() {
            String t = header("token");
            return t == null ? "" : t.trim();
        }

        /** A parameter as text ("" when absent); a list gives its first item. */
        String str(String key) {
            Object v = params.get(key);
            if (v instanceof List) v = ((List<?>) v).isEmpty() ? null : ((List<?>) v).get(0);
            return v == null ? "" : Json.text(v);
        }

        boolean has(String key) {
            return params.containsKey(key) && params.get(key) != null;
        }

        /** A parameter as a list of texts: "a,b", ["a","b"] or the repeated key[] of a query. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            Object v = params.containsKey(key) ? params.get(key) : params.get(key + "[]");
            if (v instanceof List) {
                for (Object o : (List<?>) v) out.add(Json.text(o));
            } else if (v != null) {
                for (String s : Json.text(v).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }
    }

    /** One response. */
    static final class Response {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Response json(int status, Object value) {
            Response r = new Response();
            r.status = status;
            r.body = Json.write(value).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response bytes(String contentType, byte[] body) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = body;
            return r;
        }
    }

    /** Serves one client socket: requests until it closes, or hands it to the websocket layer. */
    static final class Connection {
        private final Socket socket;
        private final Routes routes;
        private final SocketIo socketIo;

        Connection(Socket socket, Routes routes, SocketIo socketIo) {
            this.socket = socket;
            this.routes = routes;
            this.socketIo = socketIo;
        }

        void serve() {
            try {
                socket.setTcpNoDelay(true);
                InputStream in = new BufferedInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    Request req = read(in);
                    if (req == null) break;
                    if ("websocket".equalsIgnoreCase(String.valueOf(req.header("upgrade")))) {
                        socketIo.accept(socket, in, out, req);
                        return;
                    }
                    Response res;
                    try {
                        res = routes.handle(req);
                    } catch (RuntimeException e) {
                        CloudServer.Log.w(req.method + " " + req.target + " failed: " + e);
                        e.printStackTrace();
                        res = Response.json(500, Routes.envelope(false, "001", "server error: " + e, null));
                    }
                    boolean close = "close".equalsIgnoreCase(String.valueOf(req.header("connection")));
                    write(out, res, close, "HEAD".equals(req.method));
                    if (close) break;
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static Request read(InputStream in) throws IOException {
        String requestLine = line(in);
        while (requestLine != null && requestLine.isEmpty()) requestLine = line(in);
        if (requestLine == null) return null;
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) return null;
        Request req = new Request();
        req.method = parts[0].toUpperCase(Locale.ROOT);
        req.target = parts[1];
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) req.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        int q = req.target.indexOf('?');
        req.path = q < 0 ? req.target : req.target.substring(0, q);
        req.rawQuery = q < 0 ? "" : req.target.substring(q + 1);
        parseForm(req.rawQuery, req.params);

        String length = req.header("content-length");
        if (length != null) {
            req.body = in.readNBytes(Integer.parseInt(length.trim()));
        } else if ("chunked".equalsIgnoreCase(String.valueOf(req.header("transfer-encoding")))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                if (size == null) break;
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    while (true) {
                        String trailer = line(in);
                        if (trailer == null || trailer.isEmpty()) break;
                    }
                    break;
                }
                body.write(in.readNBytes(n));
                line(in);
            }
            req.body = body.toByteArray();
        }
        parseBody(req);
        return req;
    }

    private static void parseBody(Request req) {
        if (req.body.length == 0) return;
        String type = String.valueOf(req.header("content-type")).toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            parseMultipart(req, type);
            return;
        }
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                Object parsed = Json.parse(text);
                if (parsed instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) parsed;
                    req.params.putAll(map);
                } else if (parsed instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) parsed;
                    req.arrayBody = list;
                }
                return;
            } catch (RuntimeException e) {
                CloudServer.Log.w("unreadable JSON body: " + text);
            }
        }
        if (type.contains("x-www-form-urlencoded") || text.contains("=")) parseForm(text, req.params);
    }

    /** "a=1&b=2&id[]=3&id[]=4" into params; a repeated key or key[] becomes a list. */
    static void parseForm(String form, Map<String, Object> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            boolean array = key.matches(".*\\[\\d*\\]");
            if (array) key = key.substring(0, key.lastIndexOf('['));
            Object old = params.get(key);
            if (old instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) old;
                list.add(value);
            } else if (old != null || array) {
                List<Object> list = new ArrayList<>();
                if (old != null) list.add(old);
                list.add(value);
                params.put(key, list);
            } else {
                params.put(key, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(Request req, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = req.header("content-type").substring(b + "boundary=".length()).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = attribute(partHeaders, "name");
            String filename = attribute(partHeaders, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, content);
                    req.params.put(name + ".filename", filename);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) key = ";" + name + "=\"";
        i = headers.indexOf(key);
        if (i < 0) return null;
        int start = i + key.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') buf.write(c);
        }
        if (c == -1 && buf.size() == 0) return null;
        return buf.toString(StandardCharsets.UTF_8);
    }

    static void write(OutputStream out, Response res, boolean close, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(res.status).append(' ').append(reason(res.status)).append("\r\n");
        sb.append("Content-Type: ").append(res.contentType).append("\r\n");
        sb.append("Content-Length: ").append(res.body.length).append("\r\n");
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        sb.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) out.write(res.body);
        out.flush();
    }

    static String reason(int status) {
        switch (status) {
            case 101: return "Switching Protocols";
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }
}
