// Stand-in for the unserved Chuck library: only the members this app calls, written from its callers.
package com.readystatesoftware.chuck.internal.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson that writes indented JSON.
 */
public class JsonConvertor {

    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().create();
        }
        return gson;
    }
}
