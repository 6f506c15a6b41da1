/*
 * Static helpers used across the SDK: string checks, an orientation test, query encoding handed to
 * UrlParams, boolean preferences, logging and toasts. No state is kept beyond the log tag, so each
 * call stands alone and the order of calls does not matter. The toast helpers build on each other:
 * showLogToast logs and then calls toastMsg, and toastCenterRoundRectMsg is toastPicRoundRectMsg
 * with a null icon.
 */
package com.welvaren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.utils.common.f.UrlParams;

import java.util.Map;

/**
 * Small helpers of the SDK: checks, toasts, logs, preferences.
 */
public class Ut {

    private static final String TAG = "WelvarenSDK";

    /**
     * @return true for null or ""
     */
    public static boolean isStringEmpty(String text) {
        // Only length counts, so a string of spaces such as " " is not empty.
        return text == null || text.length() == 0;
    }

    public static boolean isEmail(String text) {
        // The null check comes first because Pattern.matcher throws on null input.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isScreenLandscape(Context context) {
        // Only the landscape value counts, so portrait and undefined orientations both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Joins params into an URL-encoded query "a=1&b=2", without a leading "?".
     */
    public static String encodeUrl(Map<String, String> params) {
        return UrlParams.build(params);
    }

    // ---- preferences ----

    public static boolean getBooleanParam(Context context, String file, String key, boolean defValue) {
        // defValue is returned when the file has no such key.
        return getPreferences(context, file).getBoolean(key, defValue);
    }

    public static void setBooleanParam(Context context, String file, String key, boolean value) {
        // apply() writes to disk in the background, so a caller that needs the value persisted
        // before continuing gets no signal here.
        getPreferences(context, file).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context, String file) {
        // MODE_PRIVATE keeps the file readable by this app alone, and the same file name reaches
        // the same store on every call.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // ---- logs ----

    public static void logBaseI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logBaseI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logBaseE(String msg) {
        Log.e(TAG, msg);
    }

    public static void logBaseException(Throwable e) {
        // String.valueOf turns a null message into the text "null", and the stack trace is still
        // logged.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    // ---- toasts ----

    /**
     * Plain short toast.
     */
    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast for developers: shown only when the app is a debuggable build, logged always.
     */
    public static void showLogToast(Context context, String msg) {
        logBaseI(msg);
        // The bit comes from the manifest's debuggable setting, so release builds log the message
        // without showing it.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            toastMsg(context, msg);
        }
    }

    /**
     * Toast in the middle of the screen, white text on a dark rounded rectangle.
     */
    public static void toastCenterRoundRectMsg(Context context, String msg) {
        toastPicRoundRectMsg(context, msg, null);
    }

    /**
     * Like {@link #toastCenterRoundRectMsg(Context, String)}, with icon (may be null) before the
     * text.
     */
    public static void toastPicRoundRectMsg(Context context, String msg, Drawable icon) {
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        // The size is given with COMPLEX_UNIT_PX because dpToPx already returns pixels; passing it
        // as sp would scale it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 14));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padH = DimenUtils.dpToPx(context, 16);
        int padV = DimenUtils.dpToPx(context, 10);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        // ARGB: alpha CC is 204 of 255, about 80% opaque black.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(DimenUtils.dpToPx(context, 8));
        textView.setBackground(background);
        if (icon != null) {
            int size = DimenUtils.dpToPx(context, 20);
            icon.setBounds(0, 0, size, size);
            // setCompoundDrawables uses the bounds set just above, so the icon must be sized first
            // or it would not show.
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(DimenUtils.dpToPx(context, 8));
        }
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Zero offsets put the toast in the exact middle of the screen instead of the default
        // bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
