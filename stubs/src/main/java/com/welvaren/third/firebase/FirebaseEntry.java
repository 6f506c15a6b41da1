// Stand-in for Firebase Cloud Messaging: the device's registration token. The token is made once
// per install (random, kept in the app's preferences) and handed over asynchronously on the main
// thread, as the real service does.
package com.welvaren.third.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseEntry {

    public interface TokenCallback {
        void onToken(String token);
    }

    private static final FirebaseEntry sInstance = new FirebaseEntry();
    private static final String PREFS = "firebase_messaging_standin";
    private static final String KEY_TOKEN = "token";

    private FirebaseEntry() {
    }

    public static FirebaseEntry getInstance() {
        return sInstance;
    }

    public void getToken(Context context, final TokenCallback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        final String result = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onToken(result);
            }
        });
    }
}
