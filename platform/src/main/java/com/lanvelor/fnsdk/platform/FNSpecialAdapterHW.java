/*
 * Bridges named platform calls to the Welvaren SDK singleton and turns its callbacks back into
 * SsjjFNListener results. init fills the static sApiList with JSON descriptors, which isSurportApi
 * searches by apiName. invoke posts a Runnable to the activity's UI thread, and that Runnable
 * picks a private handler by comparing funcName strings. Most handlers read hw_param_ keys from
 * SsjjFNParams, pass them to the SDK as arguments or in an SsjjHaiWaiParams, and map the SDK code
 * to a listener code; some handlers report success as 1 and others as 0. Two static flags let only
 * one of the two purchase-log calls report, and convertFnParams and convertSsjjHaiWaiParams copy
 * both string and object maps between the two parameter types.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.core.util.common.toast.ToastUtils;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base adapter for overseas builds. It routes named invoke calls to the Welvaren SDK and converts
 * results between SsjjHaiWaiParams and SsjjFNParams. Result codes are set per method, not by one
 * global convention.
 */
public abstract class FNSpecialAdapterHW extends SsjjFNSpecialAdapter {

    private final static String tag = "FNSpecialAdapterHaiwai";
    /**
     * Static, so every instance and subclass shares one list; init appends to it and isSurportApi
     * reads it. The list and the branches in invoke are kept separately, so adding a name to one
     * does not add it to the other.
     */
    public static ArrayList<JSONObject> sApiList = new ArrayList<JSONObject>();

    /**
     * Set by logPaySuccess once it reports; logPayFinish checks it and then does nothing. Nothing
     * shown resets it, so it holds for the life of the process.
     */
    private static boolean isUseLogPaySuc = false;
    /**
     * The mirror of isUseLogPaySuc. Example: if a game calls func_logPayFinish first, it reports
     * and sets this flag, and each later hw_api_logPaySuccess call is skipped.
     */
    private static boolean isUseLogPayFinish = false;
    /**
     * The dialog-type tags that invoke passes to showShareAndLike; any value other than SHARE_TYPE
     * makes it open the like dialog.
     */
    private static final String SHARE_TYPE = "share";
    private static final String LIKE_TYPE = "like";

    /**
     * Scans sApiList in order and compares method with each entry's apiName from optString,
     * stopping at the first match. It returns false until init has filled the list, and method
     * must be non-null because equals is called on it.
     */
    @Override
    public boolean isSurportApi(String method) {
        for (JSONObject obj : sApiList) {
            if (method.equals(obj.optString("apiName"))) {
                return true;
            }
        }
        return false;
    }

    //////////////////// init & invoke start ////////////////////////

    @Override
    public void init(Activity act, SsjjFNAdapter adapter) {
        // super.init runs first so the base adapter is set up before the descriptors are added.
        // Each call adds 37 descriptors, each holding funcType, apiName, apiDescription and the
        // needEditText flag given as the fourth argument; no other code shown here reads funcType,
        // apiDescription or needEditText.
        super.init(act, adapter);
        //功能API
        sApiList.add(transformJson("功能API", "setCallbackHWCustomerServiceState", "设置客服回调", false));
        sApiList.add(transformJson("功能API", "hw_api_openCustomerServices", "打开客服页", false));
        sApiList.add(transformJson("功能API", "hw_api_bindTempAccount", "临号绑定账号", false));
        sApiList.add(transformJson("功能API", "hw_api_uploadEmail", "收集邮箱账号", false));
        sApiList.add(transformJson("功能API", "hw_api_cancelUser", "注销账号", false));
        sApiList.add(transformJson("功能API", "hw_api_uploadHeadImage", "上传头像", false));
        sApiList.add(transformJson("功能API", "hw_api_pickImageFromLocal", "选择本地相册", false));
        sApiList.add(transformJson("功能API", "hw_api_pickImageFromCamera", "拍照", true));
        sApiList.add(transformJson("功能API", "hw_api_pickImageFromCrop", "裁剪", false));
        sApiList.add(transformJson("功能API", "hw_api_getHeadImage", "获取头像", false));
        sApiList.add(transformJson("功能API", "hw_api_translateContent", "翻译接口", true));
        sApiList.add(transformJson("功能API", "hw_api_translateBatch", "批量翻译接口", true));
        sApiList.add(transformJson("功能API", "hw_api_invoke", "invoke接口", false));
        sApiList.add(transformJson("功能API", "hw_api_joinVKGroup", "加入VK社团", false));
        sApiList.add(transformJson("功能API", "hw_api_getFirebaseToken", "获取FirebaseToken", false));
        sApiList.add(transformJson("功能API", "hw_api_showActivityFullBanner", "韩国活动广告", false));
        sApiList.add(transformJson("功能API", "hw_api_cafe_showCafePage", "韩国弹出cafe游戏论坛界面", false));
        sApiList.add(transformJson("功能API", "hw_api_showBbs", "游戏论坛", true));
        sApiList.add(transformJson("功能API", "hw_api_openSdkWebview", "通用webview跳转", true));
        sApiList.add(transformJson("功能API", "hw_api_cfgData", "获取cfgData内容", false));
        sApiList.add(transformJson("功能API", "hw_api_getFNDeviceId", "获取设备ID", false));
        sApiList.add(transformJson("功能API", "checkUpdateHW", "蜂鸟更新接口（海外不使用）", false));
        sApiList.add(transformJson("功能API", "checkPermissionsHW", "动态权限申请", false));
        sApiList.add(transformJson("功能API", "hw_api_getHFGameInfo", "获取HF小游戏信息", false));
        sApiList.add(transformJson("功能API", "hw_api_showHFGame", "打开HF小游戏", true));
        sApiList.add(transformJson("功能API", "hw_api_getSdkData", "获取SDK数据", false));
        //日志API
        sApiList.add(transformJson("日志API", "hw_api_logPaySuccess", "旧版支付成功日志", true));
        sApiList.add(transformJson("日志API", "func_logPayFinish", "支付成功日志", true));
        sApiList.add(transformJson("日志API", "hw_api_logRoleLoginLog", "角色登录日志", true));
        sApiList.add(transformJson("日志API", "hw_api_logEventLog", "自定义日志接口", true));
        //Google API
        sApiList.add(transformJson("Google API", "hw_api_storePraiseGuide", "Google评价引导(应用内弹窗)", false));
        sApiList.add(transformJson("Google API", "storeGuide", "Google评价引导(应用内弹窗)", false));
        sApiList.add(transformJson("Google API", "hw_api_storePraise", "Google评价引导", false));
        //FB API
        sApiList.add(transformJson("FB API", "hw_api_fbShowShareDialog", "FB分享弹窗", false));
        sApiList.add(transformJson("FB API", "hw_api_fbShowLikeDialog", "FB点赞弹窗", false));
        //广告 API
        sApiList.add(transformJson("广告 API", "hw_api_isRewardedVideoAvailable", "判断是否可播放广告", false));
        sApiList.add(transformJson("广告 API", "hw_api_showRewardedVideo", "播放广告", false));
    }

    /**
     * act must be non-null because every dispatch goes through act.runOnUiThread. On the UI thread
     * the Runnable runs at once; otherwise it is queued, so invoke returns before any handler
     * runs.
     */
    @Override
    public void invoke(final Activity act, final String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first matching branch wins. Most names match exactly, but the FB
                // like-dialog, customer-service callback and both HF game names ignore case. A
                // funcName that matches no branch does nothing and the listener is never called.
                if ("hw_api_openCustomerServices".equals(funcName)) {
                    openCustomerServices(act, params, listener);
                } else if ("hw_api_bindTempAccount".equals(funcName)) {
                    bindTempAccount(act, listener);
                } else if ("hw_api_uploadEmail".equals(funcName)) {
                    uploadEmail(act, listener);
                } else if ("hw_api_cancelUser".equals(funcName)) {
                    cancelUser(act, listener);
                } else if ("hw_api_uploadHeadImage".equals(funcName)) {
                    uploadHeadImage(act, params, listener);
                } else if ("hw_api_pickImageFromCamera".equals(funcName)) {
                    pickImageFromCamera(act, params, listener);
                } else if ("hw_api_pickImageFromLocal".equals(funcName)) {
                    pickImageFromLocal(act, params, listener);
                } else if ("hw_api_pickImageFromCrop".equals(funcName)) {
                    pickImageFromCrop(act, params, listener);
                } else if ("hw_api_getHeadImage".equals(funcName)) {
                    getHeadImage(act, params, listener);
                } else if ("hw_api_storePraiseGuide".equals(funcName)) {
                    storePraiseGuide(act, params, listener);
                } else if ("storeGuide".equals(funcName)) {
                    storeGuide(act, params, listener);
                } else if ("hw_api_storePraise".equals(funcName)) {
                    storePraise(act, params, listener);
                } else if ("hw_api_logPaySuccess".equals(funcName)) {
                    logPaySuccess(act, params, listener);
                } else if ("func_logPayFinish".equals(funcName)) {
                    logPayFinish(act, params, listener);
                } else if ("hw_api_logloadStartBeforeLogin".equals(funcName)) {
                    logloadStartBeforeLogin(act, params, listener);
                } else if ("hw_api_logloadFinishBeforeLogin".equals(funcName)) {
                    logloadFinishBeforeLogin(act, params, listener);
                } else if ("hw_api_logClickEnterLog".equals(funcName)) {
                    logClickEnterGame(act, params, listener);
                } else if ("hw_api_logRoleLoginLog".equals(funcName)) {
                    logRoleLogin(act, params, listener);
                } else if ("hw_api_loginServerLog".equals(funcName)) {
                    loginServerLog(act, params, listener);
                } else if ("hw_api_logFinishGuide".equals(funcName)) {
                    logFinishGuide(act, params, listener);
                } else if ("hw_api_logMarry".equals(funcName)) {
                    logMarry(act, params, listener);
                } else if ("hw_api_logJoinGangs".equals(funcName)) {
                    logJoinGangs(act, params, listener);
                } else if ("hw_api_logSpeakWorld".equals(funcName)) {
                    logSpeakWorld(act, params, listener);
                } else if ("hw_api_logEventLog".equals(funcName)) {
                    logEventLog(act, params, listener);
                } else if ("hw_api_selectLanguage".equals(funcName)) {
                    selectLanguage(act, params, listener);
                } else if ("hw_api_getRegionInfo".equals(funcName)) {
                    getRegionInfo(act, params, listener);
                } else if ("hw_api_isRewardedVideoAvailable".equals(funcName)) {
                    isRewardedVideoAvailable(act, params, listener);
                } else if ("hw_api_showRewardedVideo".equals(funcName)) {
                    showRewardedVideo(act, params, listener);
                } else if ("hw_api_fbShowShareDialog".equals(funcName)) {
                    showShareAndLike(act, params, listener, SHARE_TYPE);
                } else if ("hw_api_fbShowLikeDialog".equalsIgnoreCase(funcName)) {
                    showShareAndLike(act, params, listener, LIKE_TYPE);
                } else if ("hw_api_translateContent".equals(funcName)) {
                    translateContent(act, params, listener);
                } else if ("hw_api_translateBatch".equals(funcName)) {
                    translateBatch(act, params, listener);
                } else if ("hw_api_invoke".equals(funcName)) {
                    invokeSdk(act, params, listener);
                } else if ("hw_api_getFirebaseToken".equals(funcName)) {
                    getFirebaseToken(act, params, listener);
                } else if ("hw_api_cafe_showCafePage".equals(funcName) || "kr_api_cafe_showCafePage".equals(funcName)) {
                    showCafePage(act, params, listener);
                } else if ("hw_api_showActivityFullBanner".equals(funcName) || "kr_api_showActivityFullBanner".equals(funcName)) {
                    showActivityFullBanner(act, params, listener);
                } else if ("hw_api_joinVKGroup".equals(funcName)) {
                    joinVkGroup(act, params, listener);
                } else if ("hw_api_showBbs".equals(funcName)) {
                    openGameBbs(act, params, listener);
                } else if ("hw_api_openSdkWebview".equals(funcName)) {
                    openSdkWebview(act, params, listener);
                } else if ("setCallbackHWCustomerServiceState".equalsIgnoreCase(funcName)) {
                    setCallbackHWCustomerServiceState(act, params, listener);
                } else if ("hw_api_getHFGameInfo".equalsIgnoreCase(funcName)) {
                    getHFGameInfo(act, params, listener);
                } else if ("hw_api_showHFGame".equalsIgnoreCase(funcName)) {
                    showHFGame(act, params, listener);
                } else if ("hw_api_getSdkData".equals(funcName)) {
                    getSdkData(act, params, listener);
                } else if ("checkPermissionsHW".equals(funcName)) {
                    checkPermissions(act, params, listener);
                } else if ("checkUpdateHW".equals(funcName)) {
                    checkUpdate(act, params, listener);
                }
            }
        });
    }
    ////////////////// invoke end ////////////////////////

    private void checkPermissions(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        // Copies every caller value into the SDK params and passes the SDK's code, message and
        // returned values back without changing them.
        SsjjHaiWaiParams hwParams = convertFnParams(params);
        Welvaren.getInstance().checkPermissions(act, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String message, SsjjHaiWaiParams hwParams) {
                if (listener != null) {
                    listener.onCallback(code, message, convertSsjjHaiWaiParams(hwParams));
                }
            }
        });
    }

    /**
     * 获取HF游戏信息
     */
    private void getHFGameInfo(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        // Reports 0 only when the SDK returns code 0 and a non-empty hFGameInfo string, which is
        // renamed to hw_param_hFGameInfo. A non-zero SDK code keeps the SDK message; a null or
        // empty result gives code 1 with a fixed message. Every failure path carries empty params.
        Welvaren.getInstance().getHFGameInfo(act, new SsjjHaiWaiListener() {

            @Override
            public void onCallback(int code, String message,
                                   SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    if (sdkParams != null) {
                        String hFGameInfo = sdkParams.get("hFGameInfo");
                        if (!TextUtils.isEmpty(hFGameInfo)) {
                            SsjjFNParams fnParams = new SsjjFNParams();
                            fnParams.put("hw_param_hFGameInfo", hFGameInfo);
                            if (null != listener) {
                                listener.onCallback(0, message, fnParams);
                            }
                        } else {
                            if (null != listener) {
                                listener.onCallback(1, "hf game info is empty", new SsjjFNParams());
                            }
                        }
                    } else {
                        if (null != listener) {
                            listener.onCallback(1, "hf game info is empty", new SsjjFNParams());
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onCallback(1, message, new SsjjFNParams());
                    }
                }

            }
        });
    }

    /**
     * Opens an HF game whose listener receives many callbacks until the game exits, so each result
     * carries a _keep_ flag telling the caller whether to keep the listener. The three values are
     * copied even when they are null. Null params give code 1 with _keep_ false and no SDK call.
     */
    private void showHFGame(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        if (null != params) {
            String hFGameId = params.get("hw_param_hFGameId");
            String hFGameMode = params.get("hw_param_hFGameMode");
            String hFGameChapter = params.get("hw_param_hFGameChapter");
            hwParams.add("hFGameId", hFGameId);
            hwParams.add("hFGameMode", hFGameMode);
            hwParams.add("hFGameChapter", hFGameChapter);
            Welvaren.getInstance().showHFGame(act, hwParams, new SsjjHaiWaiListener() {

                @Override
                public void onCallback(int code, String message,
                                       SsjjHaiWaiParams sdkParams) {
                    // Unlike most handlers here, the SDK code goes to the listener unchanged, so
                    // callers compare it with the Welvaren HF constants.
                    SsjjFNParams fnParams = new SsjjFNParams();
                    // 109: game exited, 104: custom log event, 105: role info
                    if (code == Welvaren.HF_GAME_EXIT) {
                        // The exit and role branches call get on sdkParams with no null check, so
                        // the SDK must send params for those codes.
                        String hFGameExitInfo = sdkParams.get("hFGameExitInfo");
                        fnParams.put("hw_param_hFGameExitInfo", hFGameExitInfo);
                        fnParams.put("_keep_", "false");
                    } else if (code == Welvaren.HF_GAME_LOG) {
                        // The JSON text in data is parsed into params and sent to FNLog2Manager as
                        // an "hfgame" custom event before it is forwarded. When data is null,
                        // neither happens and the listener gets only _keep_ true.
                        String data = sdkParams.get("data");
                        if (data != null) {
                            SsjjFNParams logParams = new SsjjFNParams();
                            logParams.fromJson(data);
                            LogUtil.i("打点自定义日志：" + data);
                            FNLog2Manager.getInstance().logCustomEventAdv("hfgame", logParams);
                            fnParams.put("data", data);
                        }
                    } else if (code == Welvaren.HF_GAME_ROLE) {
                        String hfGameRoleId = sdkParams.get("hfGameRoleId");
                        fnParams.put("role_id", hfGameRoleId);
                    }
                    // keep the listener alive until the game exits
                    if (code != Welvaren.HF_GAME_EXIT) {
                        fnParams.put("_keep_", "true");
                    }
                    if (null != listener) {
                        listener.onCallback(code, message, fnParams);
                    }

                }
            });

        } else {
            if (listener != null) {
                SsjjFNParams errorParams = new SsjjFNParams();
                errorParams.put("_keep_","false");
                listener.onCallback(1, "show hf game failed", errorParams);
            }
        }

    }

    /**
     * 打开海外论坛（海外论坛为网页形式）
     */
    private void openGameBbs(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        // params must be non-null. The listener is never called; a null activity or an empty url
        // skips the SDK call, and a null title is sent as an empty string.
        String url = params.get("hw_param_url");
        String title = params.get("hw_param_title");
        if (act != null) {
            if (!TextUtils.isEmpty(url)) {
                if (title == null) {
                    title = "";
                }
                Welvaren.getInstance().openBBS(act, url, title);
            }
        }

    }

    /**
     * 收到消息的通知
     */
    private void setCallbackHWCustomerServiceState(Activity act, SsjjFNParams params, final SsjjFNListener listener){
         // Registers one SDK-held callback that can fire several times. Each time, it reports code
         // 0 with a fixed message, whatever the SDK code, and passes on unreadMessageCount.
         // sdkParams is read with no null check, and only when a listener was given.
         Welvaren.getInstance().setCustomerServicesStateCallback(new SsjjHaiWaiListener() {
             @Override
             public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                 if(listener!= null){
                     String unreadCount = sdkParams.get("unreadMessageCount");
                     SsjjFNParams fnParams = new SsjjFNParams();
                     fnParams.put("unreadMessageCount",unreadCount);
                     listener.onCallback(0,"推送成功",fnParams);
                 }
             }
         });
    }
    /**
     * url and title go to the SDK as read, even when null, and the SDK code and message go back
     * unchanged.
     */
    private void openSdkWebview(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        String url = params.get("hw_param_url");
        String title = params.get("hw_param_title");
        Welvaren.getInstance().openSdkWebview(act,url,title, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                SsjjFNParams fnParams = convertSsjjHaiWaiParams(sdkParams);
                if (null != listener) {
                    listener.onCallback(code, msg, fnParams);
                }
            }
        });
    }

    /**
     * 更新接口
     */
    private void checkUpdate(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        // Never contacts the SDK; it always answers code 1 "no update" from inside the UI-thread
        // Runnable.
        if (null != listener) {
            listener.onCallback(1, "no update", new SsjjFNParams());
        }
    }

    /**
     * The group id must be a non-empty string of digits that fits in an int, because
     * Integer.parseInt throws NumberFormatException for a longer digit string such as
     * "99999999999". An invalid id returns code 0, the same code as an SDK failure, while success
     * returns 1. Every result carries null params.
     */
    private void joinVkGroup(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        String groupId = params.get("hw_param_vk_group_id");
        if (TextUtils.isEmpty(groupId) || !TextUtils.isDigitsOnly(groupId)) {
            LogUtil.e("Invalid groupId: " + groupId);
            if (listener != null) {
                listener.onCallback(0, "Invail groupId: " + groupId, null);
            }
            return;
        }

        String groupLink = params.get("hw_param_vk_group_link");
        Welvaren.getInstance().joinVKGroup(act, Integer.parseInt(groupId), groupLink, new SsjjHaiWaiListener() {

            @Override
            public void onCallback(int result, String msg, SsjjHaiWaiParams params) {
                if (listener == null) {
                    return;
                }
                if (result == 0) {
                    LogUtil.i("Join vk group successful");
                    listener.onCallback(1, "Join vk group success", null);
                } else {
                    LogUtil.e("Join vk group fail: " + msg);
                    listener.onCallback(0, msg, null);
                }
            }
        });
    }

    /**
     * A null activity returns with no callback. The SDK call is posted through runOnUiThread
     * again, which runs at once when invoke's Runnable is already on the UI thread. Success gives
     * 1 with hw_param_firebaseToken; failure gives 0 with empty params.
     */
    private void getFirebaseToken(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Welvaren.getInstance().getFireBaseData(act, new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                        if (code == 0) {
                            String firebaseToken = params.get("firebaseToken");
                            SsjjFNParams fnParam = new SsjjFNParams();
                            fnParam.put("hw_param_firebaseToken", firebaseToken);
                            if (listener != null) {
                                listener.onCallback(1, "FirebaseToken获取成功", fnParam);
                                LogUtil.i("FirebaseToken获取成功");
                            }
                        } else {
                            if (listener != null) {
                                SsjjFNParams fnParam = new SsjjFNParams();
                                listener.onCallback(0, "FirebaseToken获取失败", fnParam);
                                LogUtil.e("FirebaseToken获取失败");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The URL comes from the FN config key cafeForumUrl, not from params, and no result is
     * reported to the listener.
     */
    private void showCafePage(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        String cafeUrl = FNPlatInternalMgr.getStringFnConfig("cafeForumUrl");
        Welvaren.getInstance().showCafePage(act, cafeUrl);
    }

    /**
     * Takes no caller values and reports nothing to the listener.
     */
    private void showActivityFullBanner(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        Welvaren.getInstance().showNaverSdkFullBanner(act);
    }

    /**
     * The three values go to the SDK as plain strings, null when missing, and the listener is not
     * called; unread-message updates reach callers only through setCallbackHWCustomerServiceState.
     */
    private void openCustomerServices(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        String serverId = params.get("hw_param_serverId");
        String roleId = params.get("hw_param_roleId");
        String storyNode = params.get("hw_param_storyNode");
        Welvaren.getInstance().openCustomerServices(act, serverId, roleId, storyNode);
    }

    /**
     * On SDK code 0 the four account values are renamed with the hw_param_bind_ prefix and
     * reported as code 1; any other code gives 0 with empty params. The SDK message is passed
     * through in both cases.
     */
    private void bindTempAccount(final Activity act, final SsjjFNListener listener) {
        Welvaren.getInstance().bindTmpAccount(act, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                if (code == 0) {
                    String name = params.get("username");
                    String timestamp = params.get("timestamp");
                    String suid = params.get("suid");
                    String suidSignStr = params.get("suidSignStr");
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_bind_username", name);
                        fnParams.put("hw_param_bind_timestamp", timestamp);
                        fnParams.put("hw_param_bind_suid", suid);
                        fnParams.put("hw_param_bind_suidSignStr", suidSignStr);
                        listener.onCallback(1, msg, fnParams);
                        LogUtil.i("bind temp account successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, msg, fnParams);
                        LogUtil.i("bind temp account failed");
                    }
                }
            }
        });
    }

    /**
     * Success is reported as 0 and failure as 1, each with the SDK message and null params.
     */
    private void uploadEmail(final Activity act, final SsjjFNListener listener) {
        Welvaren.getInstance().uploadEmail(act, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, msg, null);
                        LogUtil.i("upload email successful");
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, msg, null);
                        LogUtil.e("upload email failed");
                    }
                }
            }
        });
    }

    /**
     * On success the listener hears 0 first, and only then is the logout invoke issued; logout
     * runs even when no listener was given. A failure reports 1 and does not log out.
     */
    private void cancelUser(final Activity act, final SsjjFNListener listener) {
        Welvaren.getInstance().cancelUser(act, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, msg, null);
                        LogUtil.i("cancel user successful");
                    }
                    //游戏需要调登出接口
                    FNSDK.invoke("logout");
                } else {
                    if (listener != null) {
                        listener.onCallback(1, msg, null);
                        LogUtil.e("cancel user failed");
                    }
                }
            }
        });
    }

    /**
     * Compression is on unless the value is exactly "false", so null, "" or "False" all compress.
     * The custom size must be width*height: "200*300" sends imgWidth 200 and imgHeight 300;
     * because split uses limit -1, "200*" gives ["200",""] and sends height "0". "200" or "1*2*3"
     * shows a toast and sends no size, but the upload still goes ahead.
     */
    private void uploadHeadImage(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        String imagePath = params.get("hw_param_imagePath");
        String isCompressStr = params.get("hw_param_imageIsCompress");
        boolean isCompress = !"false".equals(isCompressStr);
        String customSize = params.get("hw_param_imageCustomSize");
        String type = params.get("hw_param_imageType");
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        // custom size is given as "width*height"
        if (!TextUtils.isEmpty(customSize)) {
            if(customSize.contains("*")){
                String[] sizes = customSize.split("\\*", -1);
                if(sizes.length==2){
                    hwParams.add("imgWidth",TextUtils.isEmpty(sizes[0])?"0":sizes[0]);
                    hwParams.add("imgHeight",TextUtils.isEmpty(sizes[1])?"0":sizes[1]);
                }else{
                    ToastUtils.toastMsg(act,"自定义尺寸格式错误");
                }
            }else{
                ToastUtils.toastMsg(act,"自定义尺寸格式错误");
            }
        }
        Welvaren.getInstance().uploadHeadImage(imagePath, type, hwParams, isCompress, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                LogUtil.i("上传结果，code: " + code + " ,msg: " + msg);
                // Success gives code 1 with an empty message plus the image id and URL; failure
                // gives 0 with the SDK message, prefixed with "" so that a null message becomes
                // the text "null".
                if (code == 0) {
                    String imageId = params.get("imageId");
                    String imageUrl = params.get("url");
                    LogUtil.i("上传成功，imageId: " + imageId + " ,imageUrl: " + imageUrl);
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_imageId", imageId);
                        fnParams.put("hw_param_imageUrl", imageUrl);
                        listener.onCallback(1, "", fnParams);
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, "" + msg, fnParams);
                        LogUtil.e("上传失败，code: " + code + " ,msg: " + msg);
                    }
                }
            }
        });
    }

    /**
     * The output path goes to the SDK both as its own argument and inside the full copy of params.
     * The resulting path is read back from the SDK result under the same key and reported with
     * code 1.
     */
    private void pickImageFromCamera(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        String path = params.get("hw_param_camera_outputPath");
        SsjjHaiWaiParams hwParams = convertFnParams(params);
        Welvaren.getInstance().pickImageFromCamera(act, path, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                LogUtil.i("拍照结果，code: " + code + " ,msg: " + msg);
                if (code == 0) {
                    String path = params.get("hw_param_camera_outputPath");
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_camera_outputPath", path);
                        listener.onCallback(1, "", fnParams);
                        LogUtil.i("pick image from camera successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, "" + msg, fnParams);
                        LogUtil.e("pick image from camera failed:" + msg);
                    }
                }
            }
        });
    }

    /**
     * Caller params are ignored; the chosen image path comes back under hw_param_local_outputPath
     * with code 1, or code 0 on failure.
     */
    private void pickImageFromLocal(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        Welvaren.getInstance().pickImageFromLocal(act, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                LogUtil.i("选择图片结果，code: " + code + " ,msg: " + msg);
                if (code == 0) {
                    String path = params.get("hw_param_local_outputPath");
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_local_outputPath", path);
                        listener.onCallback(1, "", fnParams);
                        LogUtil.i("pick image from local successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, "" + msg, fnParams);
                        LogUtil.e("pick image from local failed:" + msg);
                    }
                }
            }
        });
    }

    /**
     * A failure, including SDK code 0 with null params, still returns the original input image
     * path under hw_param_crop_outputPath with code 0, so callers must check the code before using
     * that path.
     */
    private void pickImageFromCrop(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        final String path = params.get("hw_param_imagePath");
        String outputPath = params.get("hw_param_crop_outputPath");
        SsjjHaiWaiParams hwParams = convertFnParams(params);
        Welvaren.getInstance().pickImageFromCrop(act, path, outputPath, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                LogUtil.i("裁剪结果，code: " + code + " ,msg: " + msg);
                if (code == 0) {
                    if (params != null) {
                        String cropPath = params.get("hw_param_crop_outputPath");
                        if (listener != null) {
                            SsjjFNParams fnParams = new SsjjFNParams();
                            fnParams.put("hw_param_crop_outputPath", cropPath);
                            listener.onCallback(1, "", fnParams);
                            LogUtil.i("pick image from crop successful");
                        }
                    } else {
                        if (listener != null) {
                            SsjjFNParams fnParams = new SsjjFNParams();
                            fnParams.put("hw_param_crop_outputPath", path);
                            listener.onCallback(0, "" + msg, fnParams);
                            LogUtil.e("pick image from crop failed:" + msg);
                        }
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_crop_outputPath", path);
                        listener.onCallback(0, "" + msg, fnParams);
                        LogUtil.e("pick image from crop failed:" + msg);
                    }
                }
            }
        });
    }

    /**
     * Both outcomes are posted to the main looper through a new Handler, so the listener runs on
     * the main thread even if the SDK calls back from another thread. The image is passed as an
     * object with putObj, not as a string, and data must be non-null on success.
     */
    private void getHeadImage(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        String imageUrl = params.get("hw_param_imageUrl");
        Welvaren.getInstance().getHeadImage(act, imageUrl, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, final String msg, final SsjjHaiWaiParams data) {
                if (code == 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Object imageData = data.getObj("imageData");
                            if (listener != null) {
                                SsjjFNParams fnParams = new SsjjFNParams();
                                fnParams.putObj("hw_param_imageData", imageData);
                                listener.onCallback(1, msg, fnParams);
                                LogUtil.i("get head image successful");
                            }
                        }
                    });

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                SsjjFNParams fnParams = new SsjjFNParams();
                                listener.onCallback(0, msg, fnParams);
                                LogUtil.e("get head image failed");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends every caller value to the SDK and reports 1 on success and 0 on failure, with empty
     * params.
     */
    private void storePraiseGuide(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {

        SsjjHaiWaiParams hwParams = convertFnParams(params);
        Welvaren.getInstance().storePraiseGuide(act, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(1, "", fnParams);
                        LogUtil.i("store praise guide successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, "" + msg, fnParams);
                        LogUtil.e("store praise guide failed");
                    }
                }
            }
        });
    }
    /**
     * Makes the same storePraiseGuide SDK call as hw_api_storePraiseGuide, but reports success as
     * 0 and failure as 1, so callers of storeGuide test for 0.
     */
    private void storeGuide(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {

        SsjjHaiWaiParams hwParams = convertFnParams(params);
        Welvaren.getInstance().storePraiseGuide(act, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, "", fnParams);
                        LogUtil.i("store praise guide successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(1, "" + msg, fnParams);
                        LogUtil.e("store praise guide failed");
                    }
                }
            }
        });
    }
    /**
     * Caller params are not used; the SDK result is reported as 1 on success and 0 on failure.
     */
    private void storePraise(final Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        Welvaren.getInstance().storePraise(act, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(1, "", fnParams);
                        LogUtil.i("store praise successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0, "" + msg, fnParams);
                        LogUtil.e("store praise failed");
                    }
                }
            }
        });
    }

    /**
     * The FB page, like, share-link and image values come from the FN config, and only the role
     * and server ids come from params, which must be non-null. Both dialogs share one callback,
     * which maps SDK code 0 to 1 and anything else to 0.
     */
    private void showShareAndLike(final Activity act, SsjjFNParams params, final SsjjFNListener listener, String type) {
        LogUtil.i("调用showShareAndLike：" + type);
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        hwParams.add("fbPageId", FNPlatInternalMgr.getStringFnConfig("fbPageId"));
        hwParams.add("fbLikeUrl", FNPlatInternalMgr.getStringFnConfig("fbLikeUrl"));
        hwParams.add("fbShareLink", FNPlatInternalMgr.getStringFnConfig("fbShareLink"));
        hwParams.add("fbShareImageUrl", FNPlatInternalMgr.getStringFnConfig("fbShareImageUrl"));
        String roleId = params.get("hw_param_fb_roleId");
        String serverId = params.get("hw_param_fb_serverId");
        SsjjHaiWaiListener ssjjHaiWaiListener = new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (listener != null) {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    if (sdkParams != null) {
                        fnParams.put("type_shared", sdkParams.get("type_shared"));
                        fnParams.put("msg", sdkParams.get("msg"));
                    }
                    // When sdkParams is present, its msg value is used as the message even if that
                    // value is null; the SDK's own message is used only when sdkParams is null.
                    String resultMsg = sdkParams != null ? sdkParams.get("msg") : msg;

                    if (code == 0) {
                        listener.onCallback(1, resultMsg, fnParams);
                        LogUtil.i("show share and like successful");
                    } else {
                        listener.onCallback(0, resultMsg, fnParams);
                        LogUtil.e("show share and like failed");
                    }
                }
            }
        };
        if (SHARE_TYPE.equals(type)) {
            Welvaren.getInstance().showShareDialog(act, hwParams, roleId, serverId, ssjjHaiWaiListener);
        } else {
            Welvaren.getInstance().showLikeDialog(act, hwParams, roleId, serverId, ssjjHaiWaiListener);
        }
    }

    //////////////////////// log api start ///////////////////////////
    //已废弃，使用logPayFinish方法
    @Deprecated
    private void logPaySuccess(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        // only one of the two purchase logs is reported
        if (!isUseLogPayFinish) {
            // With null params, empty strings are reported. The order id goes under two keys,
            // event_purchase_orderId and event_order_id, and the flag is set only after
            // purchaseEvent has been called.
            String money = "";
            String orderId = "";
            if (params != null) {
                money = params.get("hw_param_log_money");
                orderId = params.get("hw_param_order_id");
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("event_purchase_amount", money);
            map.put("event_purchase_orderId", orderId);
            map.put("event_order_id", orderId);
            Welvaren.getInstance().purchaseEvent(act, map);
            isUseLogPaySuc = true;
            LogUtil.i("logPaySuccess：price=" + money + ",orderId=" + orderId);
        }
    }

    /**
     * Reads param_pay_money and param_pay_orderid, not the hw_param_ keys used by logPaySuccess,
     * and sends only event_order_id for the order.
     */
    private void logPayFinish(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        //游戏接两个只需要一个
        if (!isUseLogPaySuc) {
            String payMoney = "";
            String payOrderid = "";
            if (params != null) {
                payMoney = params.get("param_pay_money");
                payOrderid = params.get("param_pay_orderid");
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("event_purchase_amount", payMoney);
            map.put("event_order_id", payOrderid);
            Welvaren.getInstance().purchaseEvent(act, map);
            isUseLogPayFinish = true;
            LogUtil.i("logPayFinish：price=" + payMoney + ",orderId=" + payOrderid);
        }
    }

    /**
     * This and the next two log methods ignore params and the listener and pass a null map to the
     * SDK; none of the three names appears in sApiList.
     */
    private void logloadStartBeforeLogin(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("logloadStartBeforeLogin");
        Welvaren.getInstance().loadStartBeforeLoginLog(act, null);
    }

    private void logloadFinishBeforeLogin(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("logloadFinishBeforeLogin");
        Welvaren.getInstance().loadFinishBeforeLoginLog(act, null);
    }

    private void logClickEnterGame(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("logClickEnterGame");
        Welvaren.getInstance().clickEnterLog(act, null);
    }

    /**
     * params must be non-null. Missing values are put into the map as null, and the listener is
     * never called.
     */
    private void logRoleLogin(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("logRoleLogin");
        String roleName = params.get("hw_param_log_roleName");
        String roleId = params.get("hw_param_log_roleId");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("event_role_name", roleName);
        map.put("event_role_id", roleId);
        Welvaren.getInstance().roleLoginLog(act, map);
    }

    /**
     * A missing or null params object gives an empty content id.
     */
    private void logFinishGuide(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        String contentId = "";
        if (params != null) {
            contentId = params.get("hw_param_logFinishGuide_contentId");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("event_finish_guide_content_id", contentId);
        Welvaren.getInstance().finishGuideEvent(act, map);
    }

    /**
     * This and the next two event logs send an empty map, so caller params have no effect on what
     * is recorded.
     */
    private void logMarry(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        Map<String, Object> map = new HashMap<String, Object>();
        Welvaren.getInstance().marryEvent(act, map);
    }

    private void logJoinGangs(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        Map<String, Object> map = new HashMap<String, Object>();
        Welvaren.getInstance().joinGangsEvent(act, map);
    }

    private void logSpeakWorld(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        Map<String, Object> map = new HashMap<String, Object>();
        Welvaren.getInstance().speakWorld(act, map);
    }

    /**
     * Only the event name is forwarded; other caller values are dropped and nothing is reported
     * back.
     */
    private void logEventLog(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        String eventName = params.get("hw_param_logEventName");
        Welvaren.getInstance().eventLog(act, eventName);
    }

    /**
     * The SDK call is made before the listener check, so the language switches even when no
     * listener is given; the boolean result maps to 1 or 0 with null params.
     */
    private void selectLanguage(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        String languageType = params.get("hw_param_language_type");
        boolean isSuccess = Welvaren.getInstance().selectLanguage(act, languageType);
        if (listener == null) {
            return;
        }
        if (isSuccess) {
            listener.onCallback(1, "Switch success", null);
        } else {
            listener.onCallback(0, "Switch fail", null);
        }
    }

    /**
     * Returns before querying the SDK when no listener is given; otherwise reports 1 when an ad is
     * ready and 0 otherwise.
     */
    private void isRewardedVideoAvailable(Activity act, SsjjFNParams params, SsjjFNListener listener) {
        if (listener == null) {
            return;
        }
        boolean isAvailable = Welvaren.getInstance().isRewardedVideoAdAvailable();
        if (isAvailable) {
            listener.onCallback(1, "广告加载成功", null);
        } else {
            listener.onCallback(0, "广告正在加载", null);
        }
    }

    /**
     * Without a listener, or when the SDK is not logged in, no ad is requested. On success the
     * four reward values are copied from sdkParams, which must be non-null, with code 1. On
     * failure code 0 is sent with null params, and the SDK message is replaced by a fixed text.
     */
    private void showRewardedVideo(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        if (listener == null) {
            return;
        }
        if (!Welvaren.getInstance().isLogin()) {
            listener.onCallback(0, "Please login first", null);
            return;
        }
        String placementName = params.get("hw_param_video_placementName");
        String position = params.get("hw_param_video_position");
        Welvaren.getInstance().showRewardedVideoAd(placementName, position, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    fnParams.put("hw_param_video_placementId", sdkParams.get("placementId"));
                    fnParams.put("hw_param_video_placementName", sdkParams.get("placementName"));
                    fnParams.put("hw_param_video_rewardName", sdkParams.get("rewardName"));
                    fnParams.put("hw_param_video_rewardAmount", sdkParams.get("rewardAmount"));
                    listener.onCallback(1, "Play video success", fnParams);
                } else {
                    listener.onCallback(0, "Play video fail", null);
                }
            }
        });
    }

    /**
     * The translated text arrives as the callback message, not in the SDK params; it is returned
     * both as the message and under hw_param_translate_result, with 1 for success.
     */
    private void translateContent(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("调用加翻译接口...");
        String sourceLanguage = params.get("hw_param_translate_source");
        String targetLanguage = params.get("hw_param_translate_target");
        String content = params.get("hw_param_translate_content");
        Welvaren.getInstance().translateContent(act, sourceLanguage, targetLanguage, content, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams haiWaiParams) {
                if (code == 0) {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    fnParams.put("hw_param_translate_result", msg);
                    if (listener != null) {
                        listener.onCallback(1, msg, fnParams);
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(0, msg, new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * The content may be a List of FNParam stored as an object, or JSON text stored as a string
     * under the same key. A two-item list is sent as "[" + item1.toJson() + "," + item2.toJson() +
     * "]". Unlike translateContent, success here is 0 and failure 1.
     */
    private void translateBatch(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("调用加翻译接口...");

        String sourceLanguage = params.get("hw_param_translate_source");
        String targetLanguage = params.get("hw_param_translate_target");

        StringBuilder sb = new StringBuilder();
        try {
            //数组传值方式
            List<FNParam> fnParamList = (List<FNParam>) params.getObj("hw_param_translate_content");
            if (fnParamList != null && !fnParamList.isEmpty()) {
                sb = new StringBuilder("[");
                for (int i = 0; i < fnParamList.size(); i++) {
                    FNParam item = fnParamList.get(i);
                    sb.append(item.toJson());
                    if (i < fnParamList.size() - 1) {
                        sb.append(",");
                    }
                }
                sb.append("]");
            }
        } catch (Throwable e) {
            sb = new StringBuilder();
        }
        //直接json字符串传值
        if (TextUtils.isEmpty(sb.toString())) {
            // String form: the caller passed the JSON text directly under the same key. This also
            // covers an empty or missing list; with no text either, the content sent is empty.
            String content = params.get("hw_param_translate_content");
            sb = new StringBuilder(content == null ? "" : content);
        }
        Welvaren.getInstance().translateBatch(act, sourceLanguage, targetLanguage, sb.toString(), new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams haiWaiParams) {
                if (code == 0) {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    fnParams.put("hw_param_translate_result", msg);
                    if (listener != null) {
                        listener.onCallback(0, msg, fnParams);
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, msg, new SsjjFNParams());
                    }
                }
            }
        });
    }


    /**
     * A null activity returns with no callback. Success reports 0 with every SDK result value
     * copied; failure reports 1 with empty params and a fixed message.
     */
    private void getSdkData(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        if (act == null) {
            return;
        }
        SsjjHaiWaiParams hwParams = convertFnParams(params);
        Welvaren.getInstance().getSdkData(act, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    SsjjFNParams fnParams = convertSsjjHaiWaiParams(sdkParams);
                    if (listener != null) {
                        listener.onCallback(0, "获取成功", fnParams);
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "获取失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * Passes any SDK method by name. Without an activity or listener nothing runs and nothing is
     * reported. The nested arguments must be an SsjjFNParams object or null; null becomes empty
     * SDK params, and any other type throws ClassCastException, which is not caught.
     */
    private void invokeSdk(Activity act, SsjjFNParams params, final SsjjFNListener listener) {
        if (act == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        String methodName = params.get("hw_param_invoke_method_name");
        SsjjFNParams fnParams = (SsjjFNParams) params.getObj("hw_param_invoke_method_params");
        SsjjHaiWaiParams sdkParams = convertFnParams(fnParams);
        boolean isExist = Welvaren.getInstance().invoke(act, methodName, sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkParams) {
                if (code == 0) {
                    if (listener != null) {
                        SsjjFNParams fnResult = new SsjjFNParams();
                        SsjjFNParams hwInvokeResult = new SsjjFNParams();
                        // sdkParams must be non-null here. Both its string and object maps are
                        // copied into a nested SsjjFNParams, which is returned as one object under
                        // hw_param_invoke_method_result.
                        hwInvokeResult.map().putAll(sdkParams.toStrMap());
                        hwInvokeResult.mapObj().putAll(sdkParams.toObjMap());
                        fnResult.putObj("hw_param_invoke_method_result", hwInvokeResult);
                        listener.onCallback(0, msg, fnResult);
                    }
                } else {
                    listener.onCallback(1, msg, new SsjjFNParams());
                }
            }
        });
        // The SDK's boolean return value reports whether the method name is known; when it is
        // false, the listener also receives 1 with a "not exist" message.
        if (!isExist) {
            listener.onCallback(1,
                    "method：" + methodName + " is not exist", new SsjjFNParams());
        }
    }

    private void getRegionInfo(Activity act, SsjjFNParams params, SsjjFNListener listener) {
    }

    private void loginServerLog(Activity act, SsjjFNParams params, SsjjFNListener listener) {
    }


    /**
     * Package-private and abstract, so concrete subclasses must be in this package and supply the
     * region string.
     */
    abstract String getRegion();

    /**
     * Null input gives empty SDK params. Otherwise the object entries are copied first and then
     * the string entries, and the values are the same references, not copies.
     */
    private SsjjHaiWaiParams convertFnParams(SsjjFNParams params) {
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        if (params != null) {
            hwParams.toObjMap().putAll(params.mapObj());
            hwParams.toStrMap().putAll(params.map());
        }
        return hwParams;
    }


    /**
     * If a put throws JSONException, the stack trace is printed and the partly filled object is
     * still returned and added to sApiList.
     */
    private JSONObject transformJson(String funcType, String apiName, String  apiDescription, boolean needEditText) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funcType", funcType);
            jsonObject.put("apiName", apiName);
            jsonObject.put("apiDescription", apiDescription);
            jsonObject.put("needEditText", needEditText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The reverse of convertFnParams: the string map is copied before the object map, and a null
     * input yields empty params, never null, so listeners always receive an object.
     */
    private  SsjjFNParams convertSsjjHaiWaiParams(SsjjHaiWaiParams hwParams){
        SsjjFNParams fnParams = new SsjjFNParams();
        if (hwParams != null) {
            fnParams.map().putAll(hwParams.toStrMap());
            fnParams.mapObj().putAll(hwParams.toObjMap());
        }
        return fnParams;
    }
}
