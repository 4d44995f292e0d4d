// Stand-in for the app's own HTTP backend, which can't be had: one request as the route handlers see it.
package stub.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fields of a request (query, form or multipart, all as text), its uploaded files and the caller. */
final class Req {

    /** Fields every request carries (JsonCallback.onStart) that are never record data. */
    static final String[] TRANSPORT = {"auid", "token", "sign", "timestamp", "params", "platform", "ver", "subject",
            "curpage", "pageSize", "did"};

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final Store db;
    final String method;
    final String path;
    /** http://host:port as the caller addressed this server; URLs handed out are built on it. */
    final String base;
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
    /** The user found from auid + token, or null. */
    JsonObject user;

    Req(Store db, String method, String path, String base) {
        this.db = db;
        this.method = method;
        this.path = path;
        this.base = base;
    }

    String str(String name) {
        String v = fields.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    boolean has(String name) {
        return str(name) != null;
    }

    String need(String name) {
        String v = str(name);
        if (v == null) {
            throw new Refusal("缺少参数 " + name);
        }
        return v;
    }

    long num(String name, long def) {
        String v = str(name);
        if (v == null) {
            return def;
        }
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数 " + name + " 不是数字");
        }
    }

    double dbl(String name, double def) {
        String v = str(name);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数 " + name + " 不是数字");
        }
    }

    long id(String name) {
        need(name);
        return num(name, 0);
    }

    /** The signed-in user's uid; refuses when the caller is not signed in. */
    long me() {
        if (user == null) {
            throw new Refusal("请先登录");
        }
        return user.get("uid").getAsLong();
    }

    boolean isMe(JsonObject record) {
        return user != null && record != null && record.has("uid") && !record.get("uid").isJsonNull()
                && record.get("uid").getAsString().equals(user.get("uid").getAsString());
    }

    /** Fields that are record data: everything but the transport fields and the names given. */
    Map<String, String> data(String... except) {
        Map<String, String> out = new LinkedHashMap<String, String>(fields);
        for (String t : TRANSPORT) {
            out.remove(t);
        }
        for (String e : except) {
            out.remove(e);
        }
        out.keySet().removeIf(k -> k.indexOf('[') >= 0);
        return out;
    }

    private static final Pattern INDEXED = Pattern.compile("^(\\w+)\\[(\\d+)]\\.(\\w+)$");

    /** The list sent as name[i].field keys, one map per index, in index order. */
    List<Map<String, String>> list(String name) {
        Map<Integer, Map<String, String>> byIndex = new java.util.TreeMap<Integer, Map<String, String>>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            Matcher m = INDEXED.matcher(e.getKey());
            if (m.matches() && m.group(1).equals(name)) {
                int i = Integer.parseInt(m.group(2));
                Map<String, String> item = byIndex.get(i);
                if (item == null) {
                    item = new LinkedHashMap<String, String>();
                    byIndex.put(i, item);
                }
                item.put(m.group(3), e.getValue());
            }
        }
        return new ArrayList<Map<String, String>>(byIndex.values());
    }
}
