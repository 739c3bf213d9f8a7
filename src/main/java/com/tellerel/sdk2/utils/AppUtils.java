/*
 * Reads a whole assets file as UTF-8 text. A missing file throws IOException, and
 * try-with-resources closes the stream in every case.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AppUtils {

    public static String readAssetsFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
