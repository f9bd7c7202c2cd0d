/*
 * Converts between bitmaps and bytes: it decodes a drawable resource, encodes a bitmap as PNG
 * bytes and decodes bytes back into a bitmap.
 */
package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static Bitmap getBitMapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static byte[] bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null bitmap gives an empty array, which bytes2Bitmap maps back to null.
        if (bitmap != null) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return out.toByteArray();
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        // Null and empty input return null without calling the decoder.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
