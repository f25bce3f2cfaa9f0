/*
 * STAND-IN data store of the stub server: named tables of JSON rows, seeded from a JSON data file
 * ({"users": [...], "month_coupons": [...], ...}; every top-level array is a table), kept in
 * memory only. Rows get an "id" (the next free number of their table) when inserted without one.
 * Callers hold the store's lock (the server runs each call under it).
 */
package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Small non-table state of the families (e.g. the last SMS code per phone). */
    public final Map<String, Object> state = new HashMap<>();

    /** The seed file: system property stubs.seed, else stubs/seed.json under the working folder or its parents. */
    public static Path defaultSeed() {
        String p = System.getProperty("stubs.seed");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path f = d.resolve("stubs").resolve("seed.json");
            if (Files.isRegularFile(f)) return f;
        }
        return dir.resolve("stubs").resolve("seed.json");
    }

    /** The seed file, then each area's seed-*.json beside it (by name); same-named tables are joined. */
    public static Store load(Path seedFile) throws IOException {
        Store s = new Store();
        List<Path> files = new ArrayList<>();
        files.add(seedFile);
        Path dir = seedFile.toAbsolutePath().getParent();
        if (dir != null) {
            try (java.util.stream.Stream<Path> more = Files.list(dir)) {
                more.filter(f -> f.getFileName().toString().matches("seed-.+\\.json")).sorted().forEach(files::add);
            }
        }
        for (Path f : files) s.loadFile(f);
        return s;
    }

    private void loadFile(Path seedFile) throws IOException {
        Store s = this;
        try {
            JSONObject seed = new JSONObject(StubServer.readFile(seedFile));
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String table = it.next();
                JSONArray rows = seed.optJSONArray(table);
                if (rows == null) continue;
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row != null) s.insert(table, row);
                }
            }
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seedFile + ": " + e.getMessage(), e);
        }
    }

    /** Drops everything and takes the tables of other (a freshly loaded seed). */
    public void replaceWith(Store other) {
        tables.clear();
        tables.putAll(other.tables);
        state.clear();
        state.putAll(other.state);
    }

    /** The live rows of a table (created empty on first use). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    public JSONObject first(String table, Predicate<JSONObject> test) {
        for (JSONObject row : table(table)) if (test.test(row)) return row;
        return null;
    }

    public JSONObject byId(String table, int id) {
        return first(table, r -> r.optInt("id") == id);
    }

    /** Adds row (giving it the next id when it has none) and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        List<JSONObject> rows = table(table);
        if (!row.has("id")) {
            int max = 0;
            for (JSONObject r : rows) max = Math.max(max, r.optInt("id"));
            set(row, "id", max + 1);
        }
        rows.add(row);
        return row;
    }

    public boolean delete(String table, Predicate<JSONObject> test) {
        return table(table).removeIf(test);
    }

    /** put without the checked exception. */
    public static JSONObject set(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** {k1: v1, k2: v2, ...}. */
    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) set(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** A copy of a row (answers never hand out the stored object itself). */
    public static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONArray array(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(copy(r));
        return a;
    }

    /** Money as "12.00". */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
    }
}
