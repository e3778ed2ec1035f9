/*
 * fetch wraps a GET so that callers always get a string back. readText, which asset reading also
 * uses, drains any stream into UTF-8 text and closes it.
 */
package com.lannonia.ledtorche.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a text over HTTP.
 */
public class HttpFetcher {

    /**
     * @return the body of a GET on the address, or an empty text on any failure
     */
    public static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10000 ms, so a silent server fails the call after about ten seconds
            // per phase instead of hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                // getInputStream throws for error status codes, so such replies also end as an
                // empty text.
                return readText(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    static String readText(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
