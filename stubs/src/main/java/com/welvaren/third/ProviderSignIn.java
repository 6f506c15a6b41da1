// Stand-in for the third-party sign-in SDKs (Google, Facebook, VK, Huawei, Apple, Twitter): each
// starts its provider as an activity for result and reads the provider's answer (token, user id,
// secret) from the returned Intent; a cancelled result or one without a token is a failure. It keeps
// whose each token is, for the server stand-in to ask as a game server asks the provider.
package com.welvaren.third;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.welvaren.third.callback.ThirdCallback;
import com.welvaren.third.result.ThirdResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProviderSignIn {
    /** The action a provider's sign-in activity answers; EXTRA_PROVIDER names the provider. */
    public static final String ACTION_SIGN_IN = "com.welvaren.third.action.SIGN_IN";
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SECRET = "secret";

    private static final String TAG = "ProviderSignIn";

    /** The user id each token was issued for, under provider (lower case) + ":" + token. */
    private static final Map<String, String> sIssued = new ConcurrentHashMap<>();

    /** Reads the answer into a ThirdResult under the SDK's keys. */
    public interface Reader {
        void read(Intent data, ThirdResult result);
    }

    private ProviderSignIn() {
    }

    /**
     * Whose token it is, as the provider answers a game server that checks a token: the user id the
     * token was issued for, or null for a token this provider never issued.
     */
    public static String userOf(String provider, String token) {
        return sIssued.get(provider.toLowerCase() + ":" + token);
    }

    public static Intent intent(String provider) {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_PROVIDER, provider);
    }

    /** Starts the provider for a result that comes back through the activity's onActivityResult. */
    public static boolean start(Activity activity, String provider, int requestCode) {
        try {
            activity.startActivityForResult(intent(provider), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, provider + " sign-in is not available: " + e);
            return false;
        }
    }

    /**
     * Starts the provider from a hidden fragment that takes the result itself, for providers whose
     * answer does not pass through the game's onActivityResult.
     */
    public static void startForCallback(Activity activity, String provider, int requestCode, Reader reader, ThirdCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        SignInFragment fragment = new SignInFragment();
        fragment.provider = provider;
        fragment.requestCode = requestCode;
        fragment.reader = reader;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Hands a provider's answer to callback: 0 with the values when it holds a token, else 1. */
    public static void deliver(String provider, int resultCode, Intent data, Reader reader, ThirdCallback callback) {
        if (callback == null) {
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            callback.onCallback(1, provider + " sign-in canceled", null);
            return;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (userId != null && !userId.isEmpty()) {
            sIssued.put(provider.toLowerCase() + ":" + token, userId);
        }
        ThirdResult result = new ThirdResult();
        reader.read(data, result);
        callback.onCallback(0, "", result);
    }

    /** Starts the provider once it is attached and removes itself when the answer came. */
    public static class SignInFragment extends Fragment {
        String provider;
        int requestCode;
        Reader reader;
        ThirdCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                startActivityForResult(intent(provider), requestCode);
            } catch (ActivityNotFoundException e) {
                finish(Activity.RESULT_CANCELED, null);
            }
        }

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            if (code == requestCode) {
                finish(resultCode, data);
            }
        }

        private void finish(int resultCode, Intent data) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            deliver(provider, resultCode, data, reader, callback);
        }
    }
}
