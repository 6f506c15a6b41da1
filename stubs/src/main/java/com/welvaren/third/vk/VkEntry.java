// Stand-in for the VK sign-in SDK: starts the provider for result (see ProviderSignIn); the answer
// comes back through the game's onActivityResult.
package com.welvaren.third.vk;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.third.ProviderSignIn;
import com.welvaren.third.callback.ThirdCallback;

public class VkEntry {
    public static final int REQUEST_CODE = 21003;
    private static final VkEntry sInstance = new VkEntry();

    public static VkEntry getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        ProviderSignIn.start(activity, "vk", REQUEST_CODE);
    }

    /** Answers with "vkLoginToken", "vkLoginSecret" and "vkUserId". */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ThirdCallback callback) {
        if (requestCode == REQUEST_CODE) {
            ProviderSignIn.deliver("VK", resultCode, data, (d, r) -> r
                    .put("vkLoginToken", d.getStringExtra(ProviderSignIn.EXTRA_TOKEN))
                    .put("vkLoginSecret", d.getStringExtra(ProviderSignIn.EXTRA_SECRET))
                    .put("vkUserId", d.getStringExtra(ProviderSignIn.EXTRA_USER_ID)), callback);
        }
    }
}
