/*
 * Turns an asset into text through HttpFetcher.readText, which also closes the stream.
 */
package com.lannonia.ledtorche.json;

import android.content.Context;

import java.io.IOException;

/**
 * Reads the app's asset files.
 */
public class AssetReader {

    /**
     * @return the text of the asset file
     */
    public static String readAsset(Context context, String fileName) {
        try {
            return HttpFetcher.readText(context.getAssets().open(fileName));
        } catch (IOException e) {
            // A missing or unreadable asset yields an empty string instead of an exception.
            return "";
        }
    }
}
