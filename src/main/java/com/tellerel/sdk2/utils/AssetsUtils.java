/*
 * Reads channel_config.json from the app's assets as UTF-8, once as a raw string and once parsed
 * into a JSONObject. Both join lines with no separator, so line breaks in the file vanish. Both
 * return null when the asset cannot be read, and the parser also returns null on malformed JSON.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtils {
    private static final String fileName = "channel_config.json";
    private static final String TAG = "AssetsUtils";

    // 从assets目录读取JSON文件内容
    public static String getJsonString(Context context) {
        // Stays null if opening or any read fails, so callers get null rather than a partial
        // string.
        String result = null;
        StringBuilder stringBuilder = new StringBuilder();

        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            Log.e(TAG, "读取失败", e);
        }
        return result;
    }

    public static JSONObject getJsonConfig(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            return null;
        }

        // Before parsing, a byte-order mark is removed and literal backslash-t and backslash-n
        // sequences become spaces, so a value written as a backslash-n b parses as a space b. This
        // also rewrites such escapes inside string values.
        String rawJson = stringBuilder.toString();
        // 添加预处理逻辑
        rawJson = rawJson
                .replace("\ufeff", "")  // 移除 BOM 标记
                .replace("\\t", " ")    // 替换转义制表符
                .replace("\\n", " ")    // 替换转义换行符
                .trim();                // 去除首尾空格

        // 验证 JSON 格式
        try {
            // Malformed JSON is logged and yields null, the same result as an unreadable asset.
            return new JSONObject(rawJson);
        } catch (JSONException e) {
            Log.e(TAG, "JSON 格式错误: " + e.getMessage());
            return null;
        }
    }
}
