package com.welvaren.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welvaren.base.plugin.base.BaseLanguage;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.EmailCollectDialog;
import com.welvaren.base.plugin.base.extension.GameServices;
import com.welvaren.base.plugin.base.extension.image.HeadImageManager;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.plugin.base.PlatSdkManager;
import com.welvaren.third.ads.RewardedVideoEntry;
import com.welvaren.third.cs.CustomerServiceEntry;
import com.welvaren.third.fb.FacebookShareEntry;
import com.welvaren.third.firebase.FirebaseEntry;
import com.welvaren.third.hf.HFGameEntry;
import com.welvaren.third.review.StoreReviewEntry;
import com.welvaren.third.vk.VkGroupEntry;
import com.welvaren.utils.Ut;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's facade: the game (or the FN framework for it) calls this singleton.
 */
public class Welvaren {

    private static final Welvaren sInstance = new Welvaren();

    private Welvaren() {
    }

    public static Welvaren getInstance() {
        return sInstance;
    }

    // ---- start and login ----

    private static final String PLAT_LOCAL_CONFIG = "com.welvaren.plugin.base.init.config.WelvarenPlatLocalConfig";
    private static final String PLAT_NET_CONFIG = "com.welvaren.plugin.base.init.net.WelvarenPlatNetConfig";
    private static final String PLAT_LANGUAGE = "com.welvaren.plugin.base.PlatLanguage";

    /**
     * Sets the SDK up: the settings (local config), the servers' addresses (net config; a
     * debuggable app uses the demo sites), the language, the app's facts and the SDK's parts.
     */
    public void init(Activity activity) {
        try {
            Class.forName(PLAT_LOCAL_CONFIG).getDeclaredConstructor().newInstance();
            boolean isDebug = (activity.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Class.forName(PLAT_NET_CONFIG).getConstructor(android.content.Context.class, boolean.class).newInstance(activity, isDebug);
            Class.forName(PLAT_LANGUAGE).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("platform config cannot be made", e);
        }
        com.welvaren.base.plugin.base.init.app.AppInfo.init(activity);
        SdkManager.getInstance().getLoginAdapter().init(activity);
    }

    /** Opens the login dialog; listener hears the logged-in account, a refusal or a close. */
    public void login(Activity activity, WelvarenDialogListener listener) {
        SdkManager.getInstance().getLoginAdapter().login(activity, listener);
    }

    /** Opens the login page to log in with another account. */
    public void switchUser(Activity activity, WelvarenDialogListener listener) {
        SdkManager.getInstance().getLoginAdapter().switchUser(activity, listener);
    }

    /**
     * Shows the logout card. listener hears 0 when the player confirmed (the player is then logged
     * out) and 1 when the player went on playing.
     */
    public void logout(Activity activity, final SsjjHaiWaiListener listener) {
        new com.welvaren.customui.wmzf.logout.WmzfLogoutView(activity).show(new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                if (code == 0) {
                    SdkManager.getInstance().getLoginAdapter().logout();
                }
                if (listener != null) {
                    listener.onCallback(code, msg, params);
                }
            }
        });
    }

    public boolean isLogin() {
        return SdkManager.getInstance().getLoginAdapter().isLogin();
    }

    /** Lets a logged-in guest bind an e-mail (see BaseLoginAdapterImpl.bindTmpAccount). */
    public void bindTmpAccount(Activity activity, SsjjHaiWaiListener listener) {
        SdkManager.getInstance().getLoginAdapter().bindTmpAccount(activity, listener);
    }

    /** Starts the account cancellation of the logged-in player. */
    public void cancelUser(Activity activity, SsjjHaiWaiListener listener) {
        SdkManager.getInstance().getLoginAdapter().cancelUser(activity, listener);
    }

    /** The game's activity hands its results here: the sign-in providers and the image pickers answer through it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ImagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        SdkManager.getInstance().getLoginAdapter().onActivityResult(requestCode, resultCode, data);
    }

    // ---- services the FN adapter routes ----

    /** showHFGame's events: a log of the game (data), the player's role in it, the game's exit. */
    public static final int HF_GAME_LOG = 104;
    public static final int HF_GAME_ROLE = 105;
    public static final int HF_GAME_EXIT = 109;

    private static final int REQUEST_PERMISSIONS = 0x5700;

    /**
     * Checks the runtime permissions the app declares and asks the player for the missing ones.
     * Code 0 when all are granted, else 1 (the missing ones are being asked); params give each
     * permission as "1" (granted) or "0".
     */
    public void checkPermissions(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        String[] declared;
        try {
            declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            declared = null;
        }
        SsjjHaiWaiParams result = new SsjjHaiWaiParams();
        List<String> missing = new ArrayList<String>();
        if (declared != null) {
            for (String permission : declared) {
                boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                result.add(permission, granted ? "1" : "0");
                if (!granted) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.onCallback(0, "All permissions granted", result);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            listener.onCallback(1, "Permissions requested: " + missing, result);
        }
    }

    public void getHFGameInfo(Activity activity, SsjjHaiWaiListener listener) {
        GameServices.getHFGameInfo(listener);
    }

    /**
     * Opens the HF mini-game "hFGameId" ("hFGameMode", "hFGameChapter") for the player. The
     * listener hears every event of the game: HF_GAME_ROLE ("hfGameRoleId"), HF_GAME_LOG ("data",
     * JSON text) and last HF_GAME_EXIT ("hFGameExitInfo", JSON text).
     */
    public void showHFGame(Activity activity, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        SavedUser user = SdkManager.getInstance().getUserInfo();
        HFGameEntry.getInstance().open(activity, user == null ? "" : user.userId, params.get("hFGameId"),
                params.get("hFGameMode"), params.get("hFGameChapter"), new HFGameEntry.GameListener() {
                    @Override
                    public void onRole(String roleId) {
                        SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                        out.add("hfGameRoleId", roleId);
                        listener.onCallback(HF_GAME_ROLE, "role", out);
                    }

                    @Override
                    public void onLog(String data) {
                        SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                        out.add("data", data);
                        listener.onCallback(HF_GAME_LOG, "log", out);
                    }

                    @Override
                    public void onExit(String exitInfo) {
                        SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                        out.add("hFGameExitInfo", exitInfo);
                        listener.onCallback(HF_GAME_EXIT, "exit", out);
                    }
                });
    }

    public void openBBS(Activity activity, String url, String title) {
        PlatSdkManager.getInstance().openBBS(activity, url, title);
    }

    /**
     * Every change of the player's unread customer-service messages reaches the listener (code 0,
     * "unreadMessageCount").
     */
    public void setCustomerServicesStateCallback(final SsjjHaiWaiListener listener) {
        CustomerServiceEntry.getInstance().setUnreadListener(new CustomerServiceEntry.UnreadListener() {
            @Override
            public void onUnreadCount(int count) {
                SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                out.add("unreadMessageCount", String.valueOf(count));
                listener.onCallback(0, "unread messages", out);
            }
        });
    }

    public void openCustomerServices(Activity activity, String serverId, String roleId, String storyNode) {
        CustomerServiceEntry.getInstance().open(activity, serverId, roleId, storyNode);
    }

    /**
     * Opens url in the SDK's web page. Code 0 with "url" and "title" once it is opened; 1 for an
     * empty url.
     */
    public void openSdkWebview(Activity activity, String url, String title, SsjjHaiWaiListener listener) {
        if (Ut.isStringEmpty(url)) {
            listener.onCallback(1, "url is empty", null);
            return;
        }
        WelvarenWebViewActivity.open(activity, url, title == null ? "" : title);
        SsjjHaiWaiParams out = new SsjjHaiWaiParams();
        out.add("url", url);
        out.add("title", title);
        listener.onCallback(0, "opened", out);
    }

    /**
     * Joins the player to the VK community groupId. When that fails and groupLink is given, the
     * community's page is opened so the player can join there.
     */
    public void joinVKGroup(final Activity activity, int groupId, final String groupLink,
                            final SsjjHaiWaiListener listener) {
        VkGroupEntry.getInstance().joinGroup(activity, groupId, new VkGroupEntry.Callback() {
            @Override
            public void onSuccess() {
                listener.onCallback(0, "joined", null);
            }

            @Override
            public void onError(String msg) {
                if (!Ut.isStringEmpty(groupLink)) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink)));
                    } catch (ActivityNotFoundException e) {
                        Ut.logBaseE("no app opens " + groupLink);
                    }
                }
                listener.onCallback(1, msg, null);
            }
        });
    }

    /**
     * Code 0 gives the device's push token as "firebaseToken".
     */
    public void getFireBaseData(Activity activity, final SsjjHaiWaiListener listener) {
        FirebaseEntry.getInstance().getToken(activity, new FirebaseEntry.TokenCallback() {
            @Override
            public void onToken(String token) {
                SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                out.add("firebaseToken", token);
                listener.onCallback(0, "", out);
            }
        });
    }

    public void showCafePage(Activity activity, String url) {
        PlatSdkManager.getInstance().showCafePage(activity, url);
    }

    public void showNaverSdkFullBanner(Activity activity) {
        PlatSdkManager.getInstance().showActivityFullBanner(activity);
    }

    /**
     * Asks the player for a contact e-mail and keeps it at the servers (code 0), see
     * EmailCollectDialog.
     */
    public void uploadEmail(Activity activity, SsjjHaiWaiListener listener) {
        EmailCollectDialog.show(activity, listener);
    }

    /**
     * Uploads the player's head image, see HeadImageManager.upload; code 0 gives "imageId" and
     * "url".
     */
    public void uploadHeadImage(String imagePath, String type, SsjjHaiWaiParams params, boolean isCompress,
                                SsjjHaiWaiListener listener) {
        HeadImageManager.upload(imagePath, type, params, isCompress, listener);
    }

    public void pickImageFromCamera(Activity activity, String outputPath, SsjjHaiWaiParams params,
                                    SsjjHaiWaiListener listener) {
        ImagePicker.pickFromCamera(activity, outputPath, listener);
    }

    public void pickImageFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        ImagePicker.pickFromLocal(activity, listener);
    }

    public void pickImageFromCrop(Activity activity, String imagePath, String outputPath, SsjjHaiWaiParams params,
                                  SsjjHaiWaiListener listener) {
        ImagePicker.crop(activity, imagePath, outputPath, listener);
    }

    /**
     * Code 0 gives the image at imageUrl as a Bitmap, the object "imageData".
     */
    public void getHeadImage(Activity activity, String imageUrl, SsjjHaiWaiListener listener) {
        HeadImageManager.download(imageUrl, listener);
    }

    /**
     * The store's in-app review prompt; code 0 once the store's flow has finished (the store does
     * not say whether the player rated).
     */
    public void storePraiseGuide(Activity activity, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        StoreReviewEntry.getInstance().launchReviewFlow(activity, new StoreReviewEntry.Callback() {
            @Override
            public void onComplete() {
                listener.onCallback(0, "", null);
            }

            @Override
            public void onError(String msg) {
                listener.onCallback(1, msg, null);
            }
        });
    }

    /**
     * Opens the game's page in the store app (or on the store's web site without one); code 0 once
     * it is opened.
     */
    public void storePraise(Activity activity, SsjjHaiWaiListener listener) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (ActivityNotFoundException e2) {
                listener.onCallback(1, "No app opens the store", null);
                return;
            }
        }
        listener.onCallback(0, "", null);
    }

    /**
     * Shares "fbShareLink" (with "fbShareImageUrl"), marked with the player's role and server, on
     * Facebook. Code 0 when posted, 1 when cancelled or failed; params give "type_shared" ("share")
     * and "msg".
     */
    public void showShareDialog(Activity activity, SsjjHaiWaiParams params, String roleId, String serverId,
                                SsjjHaiWaiListener listener) {
        String link = params.get("fbShareLink");
        if (!Ut.isStringEmpty(link)) {
            Map<String, String> query = new LinkedHashMap<String, String>();
            query.put("role_id", roleId == null ? "" : roleId);
            query.put("server_id", serverId == null ? "" : serverId);
            link = link + (link.contains("?") ? "&" : "?") + Ut.encodeUrl(query);
        }
        FacebookShareEntry.getInstance().share(activity, link, params.get("fbShareImageUrl"),
                new FacebookResult("share", listener));
    }

    /**
     * Asks the player to like the game's Facebook page "fbPageId" ("fbLikeUrl"). Codes and params as
     * showShareDialog, with "type_shared" "like".
     */
    public void showLikeDialog(Activity activity, SsjjHaiWaiParams params, String roleId, String serverId,
                               SsjjHaiWaiListener listener) {
        FacebookShareEntry.getInstance().like(activity, params.get("fbPageId"), params.get("fbLikeUrl"),
                new FacebookResult("like", listener));
    }

    private static class FacebookResult implements FacebookShareEntry.Callback {
        private final String mType;
        private final SsjjHaiWaiListener mListener;

        FacebookResult(String type, SsjjHaiWaiListener listener) {
            mType = type;
            mListener = listener;
        }

        @Override
        public void onSuccess(String id) {
            answer(0, mType + " success");
        }

        @Override
        public void onCancel() {
            answer(1, mType + " cancel");
        }

        @Override
        public void onError(String msg) {
            answer(1, msg);
        }

        private void answer(int code, String msg) {
            SsjjHaiWaiParams out = new SsjjHaiWaiParams();
            out.add("type_shared", mType);
            out.add("msg", msg);
            mListener.onCallback(code, msg, out);
        }
    }

    public void purchaseEvent(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().purchaseEvent(activity, params);
    }

    public void loadStartBeforeLoginLog(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().loadStartBeforeLoginLog(activity, params);
    }

    public void loadFinishBeforeLoginLog(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().loadFinishBeforeLoginLog(activity, params);
    }

    public void clickEnterLog(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().clickEnterLog(activity, params);
    }

    public void roleLoginLog(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().roleLoginLog(activity, params);
    }

    public void finishGuideEvent(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().finishGuideEvent(activity, params);
    }

    public void marryEvent(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().marryEvent(activity, params);
    }

    public void joinGangsEvent(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().joinGangsEvent(activity, params);
    }

    public void speakWorld(Activity activity, Map<String, Object> params) {
        SdkManager.getInstance().getEventAdapter().speakWorld(activity, params);
    }

    public void eventLog(Activity activity, String eventName) {
        SdkManager.getInstance().getEventAdapter().eventLog(activity, eventName);
    }

    /**
     * @return false, with the language unchanged, for a language the SDK does not have
     */
    public boolean selectLanguage(Activity activity, String languageType) {
        return BaseLanguage.switchLanguage(languageType);
    }

    /**
     * @return true when a rewarded video is ready; false starts fetching one
     */
    public boolean isRewardedVideoAdAvailable() {
        return RewardedVideoEntry.getInstance().isAvailable();
    }

    /**
     * Plays a rewarded video of placementName; code 0 once the player has earned the reward, with
     * "placementId", "placementName", "rewardName" and "rewardAmount".
     */
    public void showRewardedVideoAd(String placementName, String position, final SsjjHaiWaiListener listener) {
        RewardedVideoEntry.getInstance().show(placementName, position, new RewardedVideoEntry.Callback() {
            @Override
            public void onRewarded(String placementId, String name, String rewardName, String rewardAmount) {
                SsjjHaiWaiParams out = new SsjjHaiWaiParams();
                out.add("placementId", placementId);
                out.add("placementName", name);
                out.add("rewardName", rewardName);
                out.add("rewardAmount", rewardAmount);
                listener.onCallback(0, "", out);
            }

            @Override
            public void onFailed(String msg) {
                listener.onCallback(1, msg, null);
            }
        });
    }

    /**
     * Code 0 gives the translation of content as the message.
     */
    public void translateContent(Activity activity, String source, String target, String content,
                                 SsjjHaiWaiListener listener) {
        GameServices.translate(source, target, content, listener);
    }

    /**
     * jsonArrayText is a JSON array of objects; code 0 gives the array, each "content" translated,
     * as JSON text in the message.
     */
    public void translateBatch(Activity activity, String source, String target, String jsonArrayText,
                               SsjjHaiWaiListener listener) {
        GameServices.translateBatch(source, target, jsonArrayText, listener);
    }

    /**
     * The player's data at the servers (the params go with the request); code 0 gives every field.
     */
    public void getSdkData(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        GameServices.getSdkData(params, listener);
    }

    /**
     * Calls this facade's method methodName that takes (Activity, SsjjHaiWaiParams,
     * SsjjHaiWaiListener) or (Activity, SsjjHaiWaiListener).
     *
     * The listener always gets params, empty where the method answered none.
     *
     * @return false, calling nothing, when there is no such method
     */
    public boolean invoke(Activity activity, String methodName, SsjjHaiWaiParams params,
                          final SsjjHaiWaiListener answer) {
        if (methodName == null) {
            return false;
        }
        SsjjHaiWaiListener listener = new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                answer.onCallback(code, msg, result == null ? new SsjjHaiWaiParams() : result);
            }
        };
        Method method;
        Object[] args;
        try {
            method = Welvaren.class.getMethod(methodName, Activity.class, SsjjHaiWaiParams.class,
                    SsjjHaiWaiListener.class);
            args = new Object[]{activity, params, listener};
        } catch (NoSuchMethodException e) {
            try {
                method = Welvaren.class.getMethod(methodName, Activity.class, SsjjHaiWaiListener.class);
                args = new Object[]{activity, listener};
            } catch (NoSuchMethodException e2) {
                return false;
            }
        }
        try {
            method.invoke(this, args);
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
        return true;
    }
}
