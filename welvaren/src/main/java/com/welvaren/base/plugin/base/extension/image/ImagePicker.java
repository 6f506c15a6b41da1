package com.welvaren.base.plugin.base.extension.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image pickers: a photo from the camera, an image from the gallery and a square crop of an
 * image. Each starts the system's page for a result; the game's activity hands the result to the
 * SDK's onActivityResult, which passes it to {@link #onActivityResult}. The picked image is written
 * to a file and its path answered with code 0; a cancelled or failed pick answers 1.
 */
public class ImagePicker {

    public static final int REQUEST_CAMERA = 0x5701;
    public static final int REQUEST_LOCAL = 0x5702;
    public static final int REQUEST_CROP = 0x5703;

    public static final String KEY_CAMERA_OUTPUT = "hw_param_camera_outputPath";
    public static final String KEY_LOCAL_OUTPUT = "hw_param_local_outputPath";
    public static final String KEY_CROP_OUTPUT = "hw_param_crop_outputPath";

    /** Side of a crop, in pixels. */
    private static final int CROP_SIZE = 300;

    private static int sRequestCode;
    private static Activity sActivity;
    private static String sOutputPath;
    private static SsjjHaiWaiListener sListener;

    private ImagePicker() {
    }

    /**
     * Takes a photo; it is written as JPEG to outputPath (or a new file of the app's cache).
     */
    public static void pickFromCamera(Activity activity, String outputPath, SsjjHaiWaiListener listener) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, outputPath, listener);
    }

    /**
     * Picks an image of the gallery; it is copied to a new file of the app's cache.
     */
    public static void pickFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_LOCAL, null, listener);
    }

    /**
     * Crops the image at imagePath to a square; the crop is written as JPEG to outputPath (or a new
     * file of the app's cache).
     */
    public static void crop(Activity activity, String imagePath, String outputPath, SsjjHaiWaiListener listener) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            listener.onCallback(1, "No image at " + imagePath, null);
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        start(activity, intent, REQUEST_CROP, outputPath, listener);
    }

    /**
     * @return true when the result was a picker's
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sListener == null || requestCode != sRequestCode) {
            return false;
        }
        SsjjHaiWaiListener listener = sListener;
        sListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCallback(1, "cancel", null);
            return true;
        }
        try {
            String key;
            String path;
            if (requestCode == REQUEST_LOCAL) {
                key = KEY_LOCAL_OUTPUT;
                path = copyToCache(data.getData());
            } else {
                key = requestCode == REQUEST_CAMERA ? KEY_CAMERA_OUTPUT : KEY_CROP_OUTPUT;
                path = writeBitmap(data.getExtras());
            }
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            params.add(key, path);
            listener.onCallback(0, "", params);
        } catch (IOException e) {
            listener.onCallback(1, "Cannot save image: " + e.getMessage(), null);
        }
        return true;
    }

    private static void start(Activity activity, Intent intent, int requestCode, String outputPath,
                              SsjjHaiWaiListener listener) {
        sActivity = activity;
        sRequestCode = requestCode;
        sOutputPath = outputPath;
        sListener = listener;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            sListener = null;
            listener.onCallback(1, "No app for " + intent.getAction(), null);
        }
    }

    private static String writeBitmap(Bundle extras) throws IOException {
        Object data = extras == null ? null : extras.get("data");
        if (!(data instanceof Bitmap)) {
            throw new IOException("no image returned");
        }
        File file = outputFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) data).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static String copyToCache(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no image returned");
        }
        File file = outputFile("img");
        try (InputStream in = sActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            in.transferTo(out);
        }
        return file.getAbsolutePath();
    }

    private static File outputFile(String extension) {
        if (!TextUtils.isEmpty(sOutputPath)) {
            File file = new File(sOutputPath);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            return file;
        }
        return new File(sActivity.getCacheDir(), "pick_" + System.currentTimeMillis() + "." + extension);
    }
}
