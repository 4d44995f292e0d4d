// Stand-in for the app's own HTTP backend, which can't be had: the table-driven operations on collections.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Routes made from a collection name and a few words: create, list, detail, update, delete, set a state.
 *
 * <p>A list's filter words, each applied only when its request field is sent:
 * {@code name} (the record's field equals it; a record without the field is judged by its owner's user record,
 * e.g. the city of a post), {@code param=field} (the same under another name), {@code param~} (the text is in any
 * of the record's text fields) or {@code param~f1|f2} (in those fields), {@code param^} (the anchor: ids up to it,
 * so later pages stay where page 1 left them), {@code param@field} (one of a comma-joined set), and {@code mine}
 * (the caller's own records). Lists are newest first and paged by curpage/pageSize.
 */
final class Ops {

    private Ops() {
    }

    /** Makes a record of the sent fields, owned by the caller; answers with the record. */
    static Route create(String coll, String... except) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            JsonObject rec = c.insert(r.data(concat(except, "uid", c.idField)), r.me());
            return c.out(rec, r);
        };
    }

    /** Like create, but answers with the new id alone. */
    static Route createId(String coll, String... except) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            return c.id(c.insert(r.data(concat(except, "uid", c.idField)), r.me()));
        };
    }

    /** Like create, but answers with msg alone. */
    static Route createMsg(String coll, String msg, String... except) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            c.insert(r.data(concat(except, "uid", c.idField)), r.me());
            return Answer.msg(msg);
        };
    }

    static Route list(String coll, String... spec) {
        return list(coll, null, spec);
    }

    static Route list(String coll, BiPredicate<JsonObject, Req> extra, String... spec) {
        return r -> Answer.page(r.db.c(coll).out(find(r, coll, extra, spec), r), r);
    }

    /** The records a list route selects, newest first, before paging. */
    static List<JsonObject> find(Req r, String coll, BiPredicate<JsonObject, Req> extra, String... spec) {
        Store.Coll c = r.db.c(coll);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject rec : c.all()) {
            if ((extra == null || extra.test(rec, r)) && matches(r, c, rec, spec)) {
                out.add(rec);
            }
        }
        return out;
    }

    static boolean matches(Req r, Store.Coll c, JsonObject rec, String... spec) {
        for (String word : spec) {
            if (word.equals("mine")) {
                if (!Store.eq(rec, "uid", r.me())) {
                    return false;
                }
                continue;
            }
            int at;
            if ((at = word.indexOf('~')) > 0) {
                String q = r.str(word.substring(0, at));
                if (q != null && !contains(rec, word.substring(at + 1), q)) {
                    return false;
                }
            } else if (word.endsWith("^")) {
                String anchor = r.str(word.substring(0, word.length() - 1));
                // 0 (a list not yet loaded) anchors nothing
                if (anchor != null && Long.parseLong(anchor.trim()) > 0 && c.id(rec) > Long.parseLong(anchor.trim())) {
                    return false;
                }
            } else if ((at = word.indexOf('@')) > 0) {
                String set = r.str(word.substring(0, at));
                String field = at == word.length() - 1 ? word.substring(0, at) : word.substring(at + 1);
                if (set != null && !Arrays.asList(set.split(",")).contains(fieldOf(r, rec, field))) {
                    return false;
                }
            } else {
                at = word.indexOf('=');
                String param = at > 0 ? word.substring(0, at) : word;
                String field = at > 0 ? word.substring(at + 1) : word;
                String want = r.str(param);
                if (want != null && !equal(fieldOf(r, rec, field), want)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The record's field, or its owner's when the record has none. */
    static String fieldOf(Req r, JsonObject rec, String field) {
        String v = Store.s(rec, field);
        if (v == null && rec.has("uid")) {
            v = Store.s(r.db.user(Store.l(rec, "uid")), field);
        }
        return v;
    }

    private static boolean equal(String have, String want) {
        if (have == null) {
            return false;
        }
        if (have.equals(want)) {
            return true;
        }
        try {
            return Double.parseDouble(have) == Double.parseDouble(want);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean contains(JsonObject rec, String fields, String q) {
        if (!fields.isEmpty()) {
            for (String f : fields.split("\\|")) {
                String v = Store.s(rec, f);
                if (v != null && v.contains(q)) {
                    return true;
                }
            }
            return false;
        }
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** One record by its id (or another unique field): each spec is param or param=field, the first sent wins. */
    static Route detail(String coll, String... spec) {
        return r -> r.db.c(coll).out(one(r, coll, spec), r);
    }

    static JsonObject one(Req r, String coll, String... spec) {
        Store.Coll c = r.db.c(coll);
        for (String word : spec) {
            int at = word.indexOf('=');
            String param = at > 0 ? word.substring(0, at) : word;
            String field = at > 0 ? word.substring(at + 1) : c.idField;
            String want = r.str(param);
            if (want == null) {
                continue;
            }
            JsonObject rec = field.equals(c.idField) ? c.get(Long.parseLong(want.trim()))
                    : c.first(x -> Store.eq(x, field, want));
            if (rec == null) {
                throw new Refusal("记录不存在或已删除");
            }
            return rec;
        }
        throw new Refusal("缺少参数 " + spec[0].split("=")[0]);
    }

    /** The caller's own record by id: merges what was sent; answers with the record, or msg alone. */
    static Route update(String coll, String idParam, boolean answerRecord, String... except) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            JsonObject rec = owned(r, c, r.id(idParam));
            Store.merge(rec, r.data(concat(except, idParam, "uid", c.idField)));
            return answerRecord ? c.out(rec, r) : Answer.msg("修改成功");
        };
    }

    /** Deletes the caller's own records; the id field may be comma-joined. */
    static Route delete(String coll, String idParam) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            for (long id : ids(r.need(idParam))) {
                owned(r, c, id);
                c.remove(id);
            }
            return Answer.msg("删除成功");
        };
    }

    /** Sets one field of the caller's own record to a fixed value (a state change). */
    static Route state(String coll, String idParam, String field, Object value) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            JsonObject rec = owned(r, c, r.id(idParam));
            rec.add(field, Store.obj("v", value).get("v"));
            rec.addProperty("updateDt", Store.now());
            return Answer.msg("操作成功");
        };
    }

    /** Every record of a seeded collection, in seed order, optionally filtered like a list. */
    static Route seedList(String coll, String... spec) {
        return r -> {
            Store.Coll c = r.db.c(coll);
            JsonArray a = new JsonArray();
            for (JsonObject rec : c.records.values()) {
                if (matches(r, c, rec, spec)) {
                    a.add(c.out(rec, r));
                }
            }
            return r.has("curpage") ? Answer.page(a, r) : a;
        };
    }

    static JsonArray seedListArray(Req r, String coll) {
        JsonArray a = new JsonArray();
        for (JsonObject rec : r.db.c(coll).records.values()) {
            a.add(r.db.c(coll).out(rec, r));
        }
        return a;
    }

    /** A settings object from the seed's config. */
    static Route config(String key) {
        return r -> {
            if (!r.db.config.has(key)) {
                throw new Refusal("暂无");
            }
            return r.db.config.get(key).deepCopy();
        };
    }

    static JsonObject owned(Req r, Store.Coll c, long id) {
        JsonObject rec = c.need(id);
        if (!Store.eq(rec, "uid", r.me())) {
            throw new Refusal("无权操作");
        }
        return rec;
    }

    static List<Long> ids(String joined) {
        List<Long> out = new ArrayList<Long>();
        for (String part : joined.split("[,;]")) {
            if (!part.trim().isEmpty()) {
                try {
                    out.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException e) {
                    throw new Refusal("参数不正确");
                }
            }
        }
        return out;
    }

    static Set<String> set(String joined) {
        Set<String> out = new HashSet<String>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    static String[] concat(String[] a, String... b) {
        String[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
