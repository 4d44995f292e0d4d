package com.im.doc.sharedentist;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.api.ApiServer;

/**
 * What the operator's back office does on the backend stand-in's side, where the app has no part: review
 * (approve a live or an expert), publish a new app version, add a record. Reaches the stand-in's records
 * (package-private) by reflection, under the server's own lock.
 */
public final class BackOffice {

    private BackOffice() {
    }

    /** The records of a collection, oldest first (live objects: changes apply). */
    public static List<JsonObject> records(String collection) {
        synchronized (ApiServer.class) {
            try {
                Object coll = coll(collection);
                Field f = coll.getClass().getDeclaredField("records");
                f.setAccessible(true);
                return new ArrayList<JsonObject>(((Map<Long, JsonObject>) f.get(coll)).values());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The newest record of a collection, or null. */
    public static JsonObject last(String collection) {
        List<JsonObject> all = records(collection);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Adds a record owned by uid (0: none) and returns it with its id. */
    public static JsonObject insert(String collection, JsonObject rec, long uid) {
        synchronized (ApiServer.class) {
            try {
                Object coll = coll(collection);
                Method m = coll.getClass().getDeclaredMethod("insert", JsonObject.class, long.class);
                m.setAccessible(true);
                return (JsonObject) m.invoke(coll, rec, uid);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sets one field of a record. */
    public static void set(JsonObject rec, String field, Object value) {
        synchronized (ApiServer.class) {
            if (value instanceof Number) {
                rec.addProperty(field, (Number) value);
            } else if (value instanceof JsonElement) {
                rec.add(field, (JsonElement) value);
            } else {
                rec.addProperty(field, String.valueOf(value));
            }
        }
    }

    /** A settings object of the seed's "config" (e.g. appVersion), live. */
    public static JsonObject config(String key) {
        synchronized (ApiServer.class) {
            try {
                Field f = store().getClass().getDeclaredField("config");
                f.setAccessible(true);
                return ((JsonObject) f.get(store())).getAsJsonObject(key);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object store() throws ReflectiveOperationException {
        Field f = ApiServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        if (store == null) {
            throw new IllegalStateException("the backend stand-in is not started");
        }
        return store;
    }

    private static Object coll(String name) throws ReflectiveOperationException {
        Object store = store();
        Method c = store.getClass().getDeclaredMethod("c", String.class);
        c.setAccessible(true);
        return c.invoke(store, name);
    }
}
