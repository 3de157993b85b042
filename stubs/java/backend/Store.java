package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in: the data, in memory, seeded from the data file backend.json (stubs/data, on the class path).
 * The file's top level holds named collections (arrays of rows) and single objects; "staticFiles" maps relative
 * paths to Base64 contents, served by GET under the base URL together with the uploads. Rows are fastjson
 * JSONObjects, changed in place; the server runs one request at a time.
 */
public final class Store {

    private final JSONObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private long seq = 10000;

    private Store(JSONObject data) {
        this.data = data;
        JSONObject seeded = (JSONObject) data.remove("staticFiles");
        if (seeded != null) {
            seeded.forEach((path, b64) -> files.put(path, Base64.getDecoder().decode((String) b64)));
        }
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/backend.json")) {
            if (in == null) {
                throw new IOException("backend.json is not on the class path");
            }
            return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
        }
    }

    /** The collection (created empty when the data file has none). */
    public synchronized JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            data.put(name, a = new JSONArray());
        }
        return a;
    }

    /** A single object of the data file, e.g. "upgrade" (created empty when missing). */
    public synchronized JSONObject get(String name) {
        JSONObject o = data.getJSONObject(name);
        if (o == null) {
            data.put(name, o = new JSONObject(true));
        }
        return o;
    }

    /** The rows of the collection whose key equals the value (compared as text). */
    public synchronized List<JSONObject> where(String name, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list(name).size(); i++) {
            JSONObject row = list(name).getJSONObject(i);
            if (String.valueOf(value).equals(row.getString(key))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose key equals the value, or null. */
    public synchronized JSONObject find(String name, String key, Object value) {
        List<JSONObject> rows = where(name, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JSONObject add(String name, JSONObject row) {
        list(name).add(row);
        return row;
    }

    /** Removes the rows whose key equals the value; returns how many. */
    public synchronized int remove(String name, String key, Object value) {
        List<JSONObject> rows = where(name, key, value);
        list(name).removeAll(rows);
        return rows.size();
    }

    /** A new id, unique in this store. */
    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** A static file by its relative path, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Stores an uploaded file; returns its relative path ("upload/dir/id_name"), served under the base URL. */
    public synchronized String putFile(String dir, String filename, byte[] bytes) {
        String name = filename == null ? "" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "upload/" + dir + "/" + nextId() + "_" + (name.isEmpty() ? "file" : name);
        files.put(path, bytes);
        return path;
    }

    /** Opens a session for the teacher; returns its vpsToken. */
    public synchronized String login(JSONObject teacher) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, teacher.getString("userId"));
        return token;
    }

    /** The teacher of a live vpsToken, or null. */
    public synchronized JSONObject user(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find("teachers", "userId", userId);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }
}
