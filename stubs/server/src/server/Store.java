/*
 * The server stand-in's in-memory store: one list of JSON records per collection, seeded from
 * stubs/server/data/<collection>.json (a JSON array each) and reset to that seed on each start.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File dir;
    private final Map<String, List<JsonObject>> collections = new HashMap<>();

    private Store(File dir) {
        this.dir = dir;
    }

    public static Store load(String dir) throws IOException {
        Store store = new Store(new File(dir));
        store.reset();
        return store;
    }

    /** Back to the seed records. */
    public synchronized void reset() {
        collections.clear();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                JsonArray array = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement e : array) {
                    records.add(e.getAsJsonObject());
                }
                collections.put(f.getName().substring(0, f.getName().length() - 5), records);
            } catch (IOException e) {
                throw new IllegalStateException("seed " + f, e);
            }
        }
    }

    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** Records whose field, read as text, equals the value. */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(collection)) {
            if (value != null && value.equals(text(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JsonObject find(String collection, String field, String value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the record; a missing id field gets the next number. */
    public synchronized JsonObject insert(String collection, String idField, JsonObject record) {
        if (!record.has(idField)) {
            record.addProperty(idField, nextId(collection, idField));
        }
        all(collection).add(record);
        return record;
    }

    public synchronized boolean delete(String collection, String field, String value) {
        return all(collection).removeIf(o -> value != null && value.equals(text(o, field)));
    }

    public synchronized String nextId(String collection, String idField) {
        long max = 0;
        for (JsonObject o : all(collection)) {
            try {
                max = Math.max(max, Long.parseLong(text(o, idField)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A page of 1-based number pageNum and size pageSize. */
    public static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (from >= list.size() || pageSize <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
