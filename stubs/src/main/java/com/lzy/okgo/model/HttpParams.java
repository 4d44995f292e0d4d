// Stand-in for OkGo 3 (not served): request params. A later put of a key replaces it; a null value is not kept.
// The app signs `new Gson().toJson(params)`, so the two maps keep OkGo's field names.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }

    /** isReplace (default true): false appends the value to the key's earlier ones. */
    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = urlParamsMap.get(key);
            if (values == null || isReplace.length == 0 || isReplace[0]) {
                values = new ArrayList<>();
                urlParamsMap.put(key, values);
            }
            values.add(value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, char value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            List<FileWrapper> files = new ArrayList<>();
            files.add(new FileWrapper(file));
            fileParamsMap.put(key, files);
        }
    }

    public static class FileWrapper {
        // transient: Gson can't reflect into java.io.File on Java 17, and the signature needs only name and size.
        public transient File file;
        public String fileName;
        public long fileSize;

        public FileWrapper(File file) {
            this.file = file;
            this.fileName = file.getName();
            this.fileSize = file.length();
        }
    }
}
