/*
 * Converter that turns an OkHttp response body into T, reading through a Gson JsonReader and
 * Convert.fromJson, with the parse path chosen by the kind of target type. Plain classes go to
 * parseClass, which returns raw text or org.json objects for String, JSONObject and JSONArray.
 * Parameterised types go to parseParameterizedType, which checks the envelope's ret code when the
 * raw type is LzyResponse, and any other Type goes to parseType. Each path returns null when its
 * target or the body is null.
 */
package com.im.doc.sharedentist.callback;

import com.google.gson.stream.JsonReader;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.bean.SimpleResponse;
import com.im.doc.sharedentist.utils.Convert;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http 网络请求结果解析
 */

public class JsonConvert<T> implements Converter<T> {

    /**
     * Set by a constructor, or for a no-argument subclass resolved from the generic superclass on
     * the first convertResponse call.
     */
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {// 如果没有通过构造函数传进来,就自动解析父类的泛型
                Type genType = getClass().getGenericSuperclass();
                // Works only from a subclass with a concrete type argument; a plain new
                // JsonConvert<>() has Object as superclass, and the cast throws.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // A Class given to the constructor skips the type-kind dispatch below.
                return parseClass(response, clazz);
            }
        }
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // For String and the two org.json types the whole body is read as text by body.string().
        // Only the Convert path below closes the response explicitly.
        if (rawType == String.class) {
            //noinspection unchecked
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            T t = Convert.fromJson(jsonReader, rawType);
            response.close();
            return t;
        }
    }

    /**
     * Covers Type forms that are neither a Class nor a ParameterizedType, such as generic array or
     * wildcard types, handing them straight to Convert.
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }


    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;

        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();                   // 泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];   // 泛型的参数

        // Any parameterised type other than LzyResponse, e.g. List<User>, is parsed whole with no
        // ret check.
        if (rawType != LzyResponse.class) {
            //无封装类型
            T t = Convert.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            //Response有封装类型
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                //noinspection unchecked
                return (T) simpleResponse.toLzyResponse();
            } else {
                LzyResponse lzyResponse = Convert.fromJson(jsonReader, type);
                response.close();

                int code = lzyResponse.ret;
                // Only ret 0, -1, -2, 1 and 2 come back as a result. Any other value, e.g. 5,
                // throws with the server's msg, so the request fails instead of reaching
                // onSuccess.
                if (code == 0/*lzy的约定*/ || code == -1/*保留内部错误*/|| code == -2/*保留外部错误*/|| code == 1||code == 2) {
                    return (T) lzyResponse;

                } else {
                    throw new IllegalStateException(lzyResponse.msg);
                }
            }
        }

    }
}
