/*
 * Uploads a local image file as the logged-in player's head image, and downloads an image by URL;
 * both answer through SsjjHaiWaiListener. upload reads the file and re-encodes it only when a
 * resize or compression is asked for; otherwise it takes the MIME type from the file's first
 * bytes. It posts the raw bytes, with the token and type in the query string. download decodes the
 * fetched body into a Bitmap, handed over as an object param.
 */
package com.welvaren.base.plugin.base.extension.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.GameServices;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.init.net.WelvarenNetConfig;
import com.welvaren.base.plugin.base.net.HttpClient;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The player's head image at the image server: upload (optionally resized and compressed) and
 * download.
 */
public class HeadImageManager {

    /** JPEG quality of a compressed upload. */
    private static final int COMPRESS_QUALITY = 80;

    private HeadImageManager() {
    }

    /**
     * Uploads the image file at imagePath for the logged-in player. params may give "imgWidth" and
     * "imgHeight" (pixels; "0" keeps that side in proportion). A compressed upload is sent as JPEG;
     * otherwise the file goes as it is unless it is resized (then as PNG). Code 0 gives "imageId"
     * and "url".
     */
    public static void upload(String imagePath, String type, SsjjHaiWaiParams params, boolean isCompress,
                              final SsjjHaiWaiListener listener) {
        SavedUser user = SdkManager.getInstance().getUserInfo();
        if (user == null) {
            listener.onCallback(1, GameServices.MSG_NOT_LOGIN, null);
            return;
        }
        byte[] bytes;
        try {
            // I/O failures and runtime ones, such as a malformed path, both end in code 1 with the
            // path in the message instead of an exception to the caller.
            bytes = Files.readAllBytes(new File(imagePath).toPath());
        } catch (IOException | RuntimeException e) {
            listener.onCallback(1, "Cannot read image: " + imagePath, null);
            return;
        }
        // A missing, blank, non-numeric or zero size becomes 0. A negative value is kept, but the
        // checks below treat it like 0.
        int width = parseSize(params.get("imgWidth"));
        int height = parseSize(params.get("imgHeight"));
        // This type is taken from the original bytes. It is kept only when no re-encoding happens;
        // otherwise it is replaced with JPEG or PNG below.
        String contentType = imageType(bytes);
        // Any re-encoding decodes the whole image first, so a file Android cannot decode ends in
        // code 1 here.
        if (isCompress || width > 0 || height > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                listener.onCallback(1, "Not an image: " + imagePath, null);
                return;
            }
            bitmap = resize(bitmap, width, height);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compression decides the format: a compressed image, resized or not, is sent as JPEG
            // at quality 80. An image that is only resized becomes PNG, where the quality 100 has
            // no effect because PNG is lossless.
            if (isCompress) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
                contentType = "image/jpeg";
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                contentType = "image/png";
            }
            bytes = out.toByteArray();
        }
        // The token and type are URL-encoded as UTF-8 so that characters like & or = cannot break
        // the query. A null type is sent as an empty value.
        String url = WelvarenNetConfig.sImageSite + "head/upload?token=" + encode(user.token)
                + "&type=" + encode(type == null ? "" : type);
        HttpClient.request("POST", url, contentType, bytes, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                // Success needs both the success flag and a data object. imageId and url come out
                // as empty strings when the answer lacks them, because optString defaults to "".
                if (result.isSuccess() && result.data != null) {
                    SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                    out.add("imageId", result.data.optString("imageId"));
                    out.add("url", result.data.optString("url"));
                    listener.onCallback(0, result.msg, out);
                } else {
                    listener.onCallback(1, result.msg, null);
                }
            }
        });
    }

    /**
     * Downloads the image at imageUrl; code 0 gives the Bitmap as the object "imageData".
     */
    public static void download(String imageUrl, final SsjjHaiWaiListener listener) {
        HttpClient.get(imageUrl, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                // Only a 200 status is decoded. Any other status answers with the client's
                // message, and a 200 body that is not an image answers with the URL.
                Bitmap bitmap = result.status == 200
                        ? BitmapFactory.decodeByteArray(result.body, 0, result.body.length) : null;
                if (bitmap == null) {
                    listener.onCallback(1, result.status == 200 ? "Not an image: " + imageUrl : result.msg, null);
                    return;
                }
                SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                out.addObj("imageData", bitmap);
                listener.onCallback(0, "", out);
            }
        });
    }

    /**
     * Scales to the given size, and a side of 0 or less follows the aspect ratio. For a 400x200
     * bitmap with width 100 and height 0, height becomes 200*100/400 = 50. Math.max keeps each
     * side at least 1 pixel when integer division would give 0.
     */
    private static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (width <= 0 && height <= 0) {
            return bitmap;
        }
        if (width <= 0) {
            width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        } else if (height <= 0) {
            height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int parseSize(String size) {
        try {
            return size == null ? 0 : Integer.parseInt(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String imageType(byte[] bytes) {
        // Checks the PNG signature's first four bytes (0x89 then "PNG") and the JPEG
        // start-of-image marker 0xFF 0xD8. Anything else is sent as application/octet-stream.
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
