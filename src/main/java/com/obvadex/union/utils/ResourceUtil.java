/*
 * Reads a whole asset or raw resource into a String through one shared reader.
 */
package com.obvadex.union.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

    /**
     * The asset's text, or null when there is no such asset.
     */
    public static String getFileFromAssets(Context context, String fileName) {
        try {
            // A missing asset makes open throw FileNotFoundException, an IOException, so it ends
            // as null.
            return readText(context.getAssets().open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The raw resource's text; an id that names no resource throws Resources.NotFoundException.
     */
    public static String getFileFromRaw(Context context, int rawId) {
        try {
            return readText(context.getResources().openRawResource(rawId));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stream is closed in finally, even when a read fails. All bytes are collected first and
     * decoded as UTF-8 at the end, so a character split across two 4096-byte reads still decodes
     * whole.
     */
    private static String readText(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
