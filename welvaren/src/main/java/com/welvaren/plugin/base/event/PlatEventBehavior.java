package com.welvaren.plugin.base.event;

import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.event.EventBehavior;
import com.welvaren.base.plugin.base.init.app.AppInfo;
import com.welvaren.base.plugin.base.init.net.WelvarenNetConfig;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.net.HttpClient;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends each event to the game's log server: its name, its fields as JSON text, the common params,
 * and the player's token when one is logged in (events before login go without).
 */
public class PlatEventBehavior implements EventBehavior {

    @Override
    public void onEvent(Context context, final String eventName, Map<String, Object> params) {
        Map<String, String> form = AppInfo.getInstance().getGlobalParams("");
        form.put("client_id", AppInfo.getInstance().getClientId());
        SavedUser user = SdkManager.getInstance().getUserInfo();
        form.put("token", user == null ? "" : user.token);
        form.put("event", eventName);
        form.put("fields", new JSONObject(params).toString());
        HttpClient.post(WelvarenNetConfig.sLogSite + "event", form, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                if (!result.isSuccess()) {
                    Ut.logBaseE("event " + eventName + " not logged: " + result.msg);
                }
            }
        });
    }
}
