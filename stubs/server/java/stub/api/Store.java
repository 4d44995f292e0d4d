// Stand-in for the app's own HTTP backend, which can't be had: its records, kept in memory.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

/**
 * Named collections of JSON records. Every record has its collection's id field (a number), and records made
 * by a caller carry the owner's uid, createDt and updateDt ("yyyy-MM-dd HH:mm:ss"). Seeded collections come
 * from seed.json; "config" there holds the single settings objects.
 */
final class Store {

    final class Coll {
        final String name;
        String idField = "id";
        long nextId = 1;
        final LinkedHashMap<Long, JsonObject> records = new LinkedHashMap<Long, JsonObject>();
        /** Copies the owner's current nickName and photo into each record given out. */
        boolean author;
        /** Adds what is computed per request (counts, the caller's own flags) to a copy given out. */
        BiConsumer<JsonObject, Req> view;

        Coll(String name) {
            this.name = name;
        }

        JsonObject insert(JsonObject rec, long ownerUid) {
            long id = rec.has(idField) && !rec.get(idField).isJsonNull() ? rec.get(idField).getAsLong() : nextId;
            nextId = Math.max(nextId, id + 1);
            rec.addProperty(idField, id);
            if (ownerUid > 0) {
                rec.addProperty("uid", ownerUid);
            }
            String now = now();
            if (!rec.has("createDt")) {
                rec.addProperty("createDt", now);
            }
            rec.addProperty("updateDt", now);
            records.put(id, rec);
            return rec;
        }

        JsonObject insert(Map<String, String> fields, long ownerUid) {
            return insert(fromFields(fields), ownerUid);
        }

        JsonObject get(long id) {
            return records.get(id);
        }

        JsonObject need(long id) {
            JsonObject rec = records.get(id);
            if (rec == null) {
                throw new Refusal("记录不存在或已删除");
            }
            return rec;
        }

        JsonObject first(Predicate<JsonObject> p) {
            for (JsonObject rec : records.values()) {
                if (p.test(rec)) {
                    return rec;
                }
            }
            return null;
        }

        /** Matching records, newest first. */
        List<JsonObject> where(Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject rec : records.values()) {
                if (p.test(rec)) {
                    out.add(0, rec);
                }
            }
            return out;
        }

        List<JsonObject> all() {
            return where(rec -> true);
        }

        List<JsonObject> byOwner(long uid) {
            return where(rec -> eq(rec, "uid", uid));
        }

        JsonObject remove(long id) {
            return records.remove(id);
        }

        long id(JsonObject rec) {
            return rec.get(idField).getAsLong();
        }

        /** A copy for the caller, with the owner's name and photo and the computed fields. */
        JsonObject out(JsonObject rec, Req r) {
            JsonObject copy = rec.deepCopy();
            if (author && copy.has("uid")) {
                JsonObject owner = users().get(copy.get("uid").getAsLong());
                if (owner != null) {
                    copyIf(owner, "nickName", copy, "nickName");
                    copyIf(owner, "photo", copy, "photo");
                    copyIf(owner, "photo", copy, "userPhoto");
                }
            }
            if (view != null) {
                view.accept(copy, r);
            }
            return copy;
        }

        JsonArray out(List<JsonObject> recs, Req r) {
            JsonArray a = new JsonArray();
            for (JsonObject rec : recs) {
                a.add(out(rec, r));
            }
            return a;
        }
    }

    private final Map<String, Coll> colls = new HashMap<String, Coll>();
    /** Single settings objects from the seed: app version, notices, limits. */
    JsonObject config = new JsonObject();
    /** The SMS gateway's outbox: phone to the last code sent. */
    final Map<String, String> smsCodes = new HashMap<String, String>();

    Coll c(String name) {
        Coll c = colls.get(name);
        if (c == null) {
            c = new Coll(name);
            colls.put(name, c);
        }
        return c;
    }

    Coll define(String name, String idField) {
        Coll c = c(name);
        c.idField = idField;
        return c;
    }

    Coll users() {
        return c("users");
    }

    JsonObject user(long uid) {
        return users().get(uid);
    }

    /** Loads seed.json: {"config": {...}, "<collection>": [records...]}; each record keeps its id. */
    void seed(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("config")) {
                config = e.getValue().getAsJsonObject();
                continue;
            }
            if (e.getKey().startsWith("_")) {
                continue;
            }
            Coll c = c(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject rec = item.getAsJsonObject();
                long id = rec.has(c.idField) ? rec.get(c.idField).getAsLong() : c.nextId;
                rec.addProperty(c.idField, id);
                c.records.put(id, rec);
                c.nextId = Math.max(c.nextId, id + 1);
            }
        }
    }

    JsonObject conf(String key) {
        JsonElement e = config.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    // ---- small helpers for records

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The sent fields as a record; an empty field is kept as "" (the app reads it as text, e.g. a case's position). */
    static JsonObject fromFields(Map<String, String> fields) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            rec.addProperty(e.getKey(), e.getValue());
        }
        return rec;
    }

    /** Merges the sent fields; an empty field clears it. */
    static void merge(JsonObject rec, Map<String, String> fields) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue().isEmpty()) {
                rec.remove(e.getKey());
            } else {
                rec.addProperty(e.getKey(), e.getValue());
            }
        }
        rec.addProperty("updateDt", now());
    }

    static String s(JsonObject rec, String field) {
        JsonElement e = rec == null ? null : rec.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject rec, String field) {
        String v = s(rec, field);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject rec, String field) {
        String v = s(rec, field);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean eq(JsonObject rec, String field, Object value) {
        String v = s(rec, field);
        if (v == null || value == null) {
            return false;
        }
        String want = String.valueOf(value);
        if (v.equals(want)) {
            return true;
        }
        try {
            return Double.parseDouble(v) == Double.parseDouble(want);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static void copyIf(JsonObject from, String field, JsonObject to, String as) {
        JsonElement e = from.get(field);
        if (e != null && !e.isJsonNull()) {
            to.add(as, e.deepCopy());
        }
    }

    static JsonPrimitive money(double v) {
        return new JsonPrimitive(Math.round(v * 100) / 100.0);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                continue;
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, String.valueOf(v));
            }
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
