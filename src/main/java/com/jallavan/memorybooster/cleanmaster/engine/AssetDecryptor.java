/*
 * Turns encoded asset text back into a readable string. The whole input is buffered into bytes,
 * Base64-decoded and read as UTF-8, then each character is XORed with a repeating key.
 * readEncryptedString gets that key from the native Engine.init and closes the stream it was
 * given, while decryptBytes takes bytes and key from its caller. Most failures give a null result
 * instead of an exception.
 */
package com.jallavan.memorybooster.cleanmaster.engine;

import android.content.Context;
import android.util.Base64;

import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDecryptor {

    /**
     * Copies in 4096-byte chunks until read reports -1 and returns the byte count; neither stream
     * is closed here.
     */
    private static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int total = 0;
        byte[] bytes = new byte[4096];
        while (true) {
            int count = inputStream.read(bytes);
            if (-1 != count) {
                outputStream.write(bytes, 0, count);
                total += count;
            } else {
                return total;
            }
        }
    }

    // The key is supplied by the native library; the stream holds Base64 text that is XOR-encoded with it.
    public static String readEncryptedString(Context context, InputStream inputStream) {
        String decryptedText = null;
        String key = Engine.init(context);
        try {
            // A null from base64Decode makes xorDecode return null too, so the caller sees null
            // instead of an exception.
            decryptedText = xorDecode(base64Decode(readAllBytes(inputStream)), key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return decryptedText;
    }

    private static String xorDecode(String src, String key) {
        if (null == src || null == key) {
            return null;
        }
        try {
            char[] keyChars = key.toCharArray();
            char[] strChars = src.toCharArray();
            int srcLength = strChars.length;
            int keyLength = keyChars.length;
            char[] result = new char[srcLength];
            for (int i = 0; i < srcLength; i++) {
                // The key repeats: with a 2-char key, source indices 0 to 4 use key chars
                // 0,1,0,1,0. An empty key makes i % 0 throw ArithmeticException, which the catch
                // turns into null.
                result[i] = (char) (strChars[i] ^ keyChars[i % keyLength]);
            }
            return new String(result);
        } catch (Exception e) {
            DebugLog.logDebug("key length = " + key.length() + ", " + src);
            e.printStackTrace();
            return null;
        }
    }

    private static String base64Decode(byte[] src) {
        String encryptText = null;
        try {
            // UTF-8 is always supported by Java, but the checked exception must still be caught;
            // malformed Base64 throws IllegalArgumentException, which is not caught here.
            encryptText = new String(Base64.decode(src, Base64.DEFAULT), "UTF-8");
        } catch (IOException e) {
            // unsupported encoding: fall through and return null
        }
        return encryptText;
    }

    public static String decryptBytes(byte[] bytes, String key) {
        // Null or empty input yields an empty string, unlike the null that other failures give.
        if (null == bytes || bytes.length == 0) {
            return "";
        }
        return xorDecode(base64Decode(bytes), key);
    }

    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copyStream(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

}
