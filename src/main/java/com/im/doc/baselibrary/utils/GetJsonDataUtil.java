package com.im.doc.baselibrary.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON file from the app's assets, such as the province/city/district list.
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so lines are joined with none; JSON needs none
                // between tokens.
                builder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and the method returns whatever was
            // read, possibly "".
            e.printStackTrace();
        }
        return builder.toString();
    }
}
