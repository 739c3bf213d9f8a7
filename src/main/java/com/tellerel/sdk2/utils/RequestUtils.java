/*
 * Builds request fields that depend on SdkSession.loginKey: an AES encryption of a JSON body, the
 * current Unix time in seconds, and an MD5 signature. Both key-based methods need loginKey to be
 * set.
 */
package com.tellerel.sdk2.utils;

import com.tellerel.sdk2.SdkSession;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtils {

    /** AES/ECB of the request JSON under the login key, in Base64. */
    public static String aesEcb(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of the login key, so it must be 16, 24 or 32 bytes long, or
        // init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SdkSession.loginKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getTime() {
        // Integer division drops the milliseconds, so calls within the same second return the same
        // text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** MD5 (hex) of the values in order, followed by the login key. */
    public static String getHttpSing(String... values) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        sb.append(SdkSession.loginKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        // The %032x format keeps leading zeros, so the result is always 32 lowercase hex
        // characters.
        return String.format("%032x", new BigInteger(1, md5));
    }
}
