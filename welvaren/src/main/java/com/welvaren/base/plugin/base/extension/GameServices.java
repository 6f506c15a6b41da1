package com.welvaren.base.plugin.base.extension;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.app.AppInfo;
import com.welvaren.base.plugin.base.init.net.WelvarenNetConfig;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.net.HttpClient;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.Iterator;
import java.util.Map;

/**
 * The game's services reached through its servers for the logged-in player: HF game info, SDK
 * data, the player's contact e-mail and translation. Each answers its listener on the main thread
 * with code 0 on success, or 1 and the server's message.
 */
public class GameServices {

    public static final String MSG_NOT_LOGIN = "Please login first";

    private GameServices() {
    }

    /**
     * Code 0 gives "hFGameInfo": the games' info as JSON text.
     */
    public static void getHFGameInfo(final SsjjHaiWaiListener listener) {
        Map<String, String> params = userParams(listener);
        if (params == null) {
            return;
        }
        HttpClient.post(WelvarenNetConfig.sApiSite + "hfgame/info", params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                if (result.isSuccess() && result.data != null) {
                    out.add("hFGameInfo", result.data.toString());
                }
                listener.onCallback(result.isSuccess() ? 0 : 1, result.msg, out);
            }
        });
    }

    /**
     * Sends the caller's params with the request (they may replace the common params, not the
     * token or client id); code 0 gives every field of the answer.
     */
    public static void getSdkData(SsjjHaiWaiParams request, final SsjjHaiWaiListener listener) {
        Map<String, String> params = userParams(listener);
        if (params == null) {
            return;
        }
        String token = params.get("token");
        params.putAll(request.toStrMap());
        params.put("client_id", AppInfo.getInstance().getClientId());
        params.put("token", token);
        HttpClient.post(WelvarenNetConfig.sDataSite + "sdk/data", params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                if (result.isSuccess() && result.data != null) {
                    Iterator<String> keys = result.data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        out.add(key, result.data.optString(key));
                    }
                }
                listener.onCallback(result.isSuccess() ? 0 : 1, result.msg, out);
            }
        });
    }

    /**
     * Keeps email at the servers as the player's contact address.
     */
    public static void uploadEmail(String email, final SsjjHaiWaiListener listener) {
        Map<String, String> params = userParams(listener);
        if (params == null) {
            return;
        }
        params.put("email", email);
        HttpClient.post(WelvarenNetConfig.sApiSite + "email/upload", params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                listener.onCallback(result.isSuccess() ? 0 : 1, result.msg, null);
            }
        });
    }

    /**
     * Translates content from source to target; code 0 gives the translation as the message.
     */
    public static void translate(String source, String target, String content, SsjjHaiWaiListener listener) {
        requestTranslation("translate", source, target, content, listener);
    }

    /**
     * Translates the "content" of every object of a JSON array text; code 0 gives the array with
     * each content translated, as JSON text in the message.
     */
    public static void translateBatch(String source, String target, String jsonArray, SsjjHaiWaiListener listener) {
        requestTranslation("translate/batch", source, target, jsonArray, listener);
    }

    private static void requestTranslation(String path, String source, String target, String content,
                                           final SsjjHaiWaiListener listener) {
        Map<String, String> params = AppInfo.getInstance().getGlobalParams("");
        params.put("client_id", AppInfo.getInstance().getClientId());
        params.put("source", source);
        params.put("target", target);
        params.put("content", content);
        HttpClient.post(WelvarenNetConfig.sTranslateSite + path, params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                if (result.isSuccess() && result.data != null) {
                    listener.onCallback(0, result.data.optString("result"), null);
                } else {
                    listener.onCallback(1, result.msg, null);
                }
            }
        });
    }

    /**
     * The common params with the player's token and client id, or null (after answering the
     * listener with code 1) when no player is logged in.
     */
    static Map<String, String> userParams(SsjjHaiWaiListener listener) {
        SavedUser user = SdkManager.getInstance().getUserInfo();
        if (user == null) {
            listener.onCallback(1, MSG_NOT_LOGIN, null);
            return null;
        }
        Map<String, String> params = AppInfo.getInstance().getGlobalParams("");
        params.put("client_id", AppInfo.getInstance().getClientId());
        params.put("token", user.token);
        return params;
    }
}
