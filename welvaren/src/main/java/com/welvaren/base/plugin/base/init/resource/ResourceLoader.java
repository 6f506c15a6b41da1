package com.welvaren.base.plugin.base.init.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's pictures by file name. They ship inside the SDK's jar, in the class-path folder
 * welvaren/drawable/ (welvaren/src/main/resources/welvaren/drawable), so a game needs no
 * Android resources of ours and the same lookup works in tests.
 */
public class ResourceLoader {

    private static final String DRAWABLE_DIR = "welvaren/drawable/";

    /**
     * @return the picture, or null when there is no such file or it cannot be decoded
     */
    public static Drawable getDrawable(String fileName) {
        InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(DRAWABLE_DIR + fileName);
        if (in == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Like getDrawable(String), but path may also be a picture file on the device (for example a
     * downloaded image), which is tried first.
     */
    public static Drawable getDrawable(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (new File(path).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return getDrawable(path);
    }
}
