/*
 * Static helpers that route every JSON parse and serialize call through one shared Gson instance,
 * plus formatJson variants that parse JSON into a tree and re-serialize it through Chuck's
 * JsonConvertor singleton.
 */
package com.im.doc.sharedentist.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * Returns the lazily initialized shared {@link Gson} instance.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * Holder idiom: the Gson instance is created when GsonHolder is first used, and JVM class
     * initialization makes that happen once, even across threads.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * @param json    jsonString.
     * @param classOf T class.
     * @return T class 目标类
     */
    public static <T> T fromJson(String json, Class<T> classOf) throws JsonIOException, JsonSyntaxException {
        return Convert.create().fromJson(json, classOf);
    }

    public static <T> T fromJson(String json, Type type) {
        return Convert.create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return Convert.create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return Convert.create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return Convert.create().fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return Convert.create().toJson(object);
    }

    public static String toJson(Object object, Type typeOfSrc) {
        return Convert.create().toJson(object, typeOfSrc);
    }

    /**
     * If the input fails to parse or convert, the exception is swallowed and the original string
     * comes back unchanged.
     */
    public static String formatJson(String str) {
        String json = str;
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(str);
            json = JsonConvertor.getInstance().toJson(je);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Serializes with the shared Gson, reparses, and converts through JsonConvertor. On failure it
     * returns the exception message in place of JSON, so callers cannot tell the two results apart
     * by type.
     */
    public static String formatJson(Object object) {
        try {
            String s = Convert.create().toJson(object);
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(s);
            return JsonConvertor.getInstance().toJson(je);
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
