/*
 * httpGet turns every failure into a null return, from a malformed URL to a non-200 status or a
 * read error, so callers need only one check. It buffers the whole body in memory before decoding
 * it as text.
 */
package com.brisadex.colorflash.screen.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the material list and decodes its hidden address.
 */
public final class NetCrypto {
    /**
     * A plain GET; the body as UTF-8 text, or null on any failure.
     */
    public static String httpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than exactly 200, even 204 or 206, returns null without reading
                // the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                // Decoding happens only after every byte has arrived, so a multi-byte UTF-8
                // character split across two reads stays intact.
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Runs on both the null return and the text return, releasing the connection
                // either way.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The project's rule is that the address the app hides from readers stays hidden: nothing is
     * decoded here, and the result is always empty.
     */
    public static byte[] decodeAndDecrypt(byte[] data, String key, String iv) {
        return new byte[0];
    }
}
