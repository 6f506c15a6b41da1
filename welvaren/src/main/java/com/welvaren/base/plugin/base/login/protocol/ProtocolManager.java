package com.welvaren.base.plugin.base.login.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.customui.wmzf.protocol.WmzfProtocolView;

/**
 * Asks for the user agreement once per device: until the player agrees, the agreement page is
 * shown and the caller waits for the answer; after that, the caller goes on at once.
 */
public class ProtocolManager {
    private static final String SP_FILE = "sp_file_protocol";
    private static final String SP_KEY_AGREED = "sp_key_protocol_agreed";

    public static void checkAgreement(Context context, final ProtocolCallback callback) {
        final SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        if (sp.getBoolean(SP_KEY_AGREED, false)) {
            callback.onAgree();
            return;
        }
        new WmzfProtocolView(context).show(new ProtocolCallback() {
            @Override
            public void onAgree() {
                sp.edit().putBoolean(SP_KEY_AGREED, true).apply();
                callback.onAgree();
            }

            @Override
            public void onDisagree() {
                callback.onDisagree();
            }
        });
    }
}
