package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in: one request, its fields (query, form or multipart text parts; a field sent twice keeps its first
 * value) and file parts, and what the endpoint sets for the reply (HTTP status, headers, type of a byte[] body).
 */
public final class Request {

    /** A file part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final String type;
        public final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Store store;
    private final String method;
    private final String path;
    private final String base;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    int status = 200;
    String type = "application/octet-stream";

    Request(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (contentType.startsWith("multipart/") && b.find()) {
            parseMultipart(body, "--" + b.group(1));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            fields.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String delimiter) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int pos = s.indexOf(delimiter);
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            int start = pos + delimiter.length() + 2;
            int end = s.indexOf("\r\n" + delimiter, start);
            int split = s.indexOf("\r\n\r\n", start);
            if (end < 0 || split < 0 || split > end) {
                return;
            }
            String disposition = "", partType = null;
            for (String line : new String(body, start, split - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    disposition = line;
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            Matcher name = NAME.matcher(disposition.substring(disposition.indexOf(':') + 1));
            Matcher filename = FILENAME.matcher(disposition);
            byte[] data = Arrays.copyOfRange(body, split + 4, end);
            if (name.find()) {
                if (filename.find()) {
                    files.putIfAbsent(name.group(1), new Part(filename.group(1), partType, data));
                } else {
                    fields.putIfAbsent(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The server's base URL as the client reached it, e.g. "http://127.0.0.1:8765/"; relative paths go after it. */
    public String base() {
        return base;
    }

    /** A relative path of the store as the full address the app loads it from; full addresses and "" stay. */
    public String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    public Store store() {
        return store;
    }

    /** The field's first value, or null. */
    public String field(String name) {
        return fields.get(name);
    }

    /** The field's first value, or def when it is missing or empty. */
    public String field(String name, String def) {
        String v = fields.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public Map<String, String> fields() {
        return fields;
    }

    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return files;
    }

    public String token() {
        return fields.get("vpsToken");
    }

    /** The teacher whose vpsToken the request carries, or null. */
    public JSONObject user() {
        return store.user(token());
    }

    public Request status(int code) {
        status = code;
        return this;
    }

    public Request header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Request type(String contentType) {
        type = contentType;
        return this;
    }
}
