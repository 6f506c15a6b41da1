/*
 * Runs the Taiwan adapter end to end under Robolectric. Each test builds a LoginRun for region
 * "tw" and initialises FNSDK with the adapter's class name, then sends named calls through
 * FNSDK.invoke with one listener that appends every reply to answers; callbacks given to
 * FNSDK.init go to the separate framework list. The helpers call and next wait until the list
 * grows and return the reply at the index recorded before the call, so replies are read in the
 * order the SDK delivered them. UI steps find views by text, id, tag or predicate, and idle or
 * later advance the main looper so dialogs, delayed loads and timers run.
 */
package com.lanvelor.fnsdk.platform;

import static com.welvaren.base.plugin.base.login.LoginRun.byText;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static com.welvaren.base.plugin.base.login.LoginRun.dialog;
import static com.welvaren.base.plugin.base.login.LoginRun.dialogShowing;
import static com.welvaren.base.plugin.base.login.LoginRun.find;
import static com.welvaren.base.plugin.base.login.LoginRun.idle;
import static com.welvaren.base.plugin.base.login.LoginRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welvaren.base.plugin.base.LanguageUtil;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.login.LoginRun;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.Welvaren;
import com.welvaren.stub.server.AccountsPart;
import com.welvaren.stub.server.ServicesPart;
import com.welvaren.third.ads.RewardedVideoEntry;
import com.welvaren.third.cs.CustomerServiceEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The FN framework loads the adapter by name and routes the game's named calls through
 * FNSpecialAdapterHW.invoke to the SDK (server and services are the stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class FNAdapterTest {

    /**
     * Passed to FNSDK.init as a string. FNSpecialAdapterTW overrides only getRegion, so the named
     * calls are handled by FNSpecialAdapterHW's routing.
     */
    static final String ADAPTER = "com.lanvelor.fnsdk.platform.FNSpecialAdapterTW";

    /** One answer of a call: code, message and params, as the listener got them. */
    static final class Answer {
        final int code;
        final String msg;
        /**
         * Null when the SDK answered without params; assertAnswer checks exactly that when it is
         * given a null key list.
         */
        final SsjjFNParams params;

        Answer(int code, String msg, SsjjFNParams params) {
            this.code = code;
            this.msg = msg;
            this.params = params;
        }
    }

    /**
     * act is reassigned in aDebuggableBuildTranslatesOnTheDemoSite after run.start, so helpers
     * read the field at each call rather than keeping their own copy.
     */
    LoginRun run;
    Activity act;
    /**
     * Tests that fire FNSDK.invoke directly instead of call read replies by position
     * (answers.get(n)), so the number of replies before a step fixes that step's index.
     */
    final List<Answer> answers = new ArrayList<>();
    /**
     * Receives framework-level callbacks, not per-call replies; a successful cancelUser shows up
     * here as CODE_LOGOUT.
     */
    final List<Answer> framework = new ArrayList<>();
    final SsjjFNListener listener = (code, msg, params) -> answers.add(new Answer(code, msg, params));

    @Before
    public void setUp() throws Exception {
        run = new LoginRun("tw");
        act = run.activity;
        // From here on every FNSDK.invoke in the test goes through the adapter named by ADAPTER.
        FNSDK.init(act, ADAPTER, (code, msg, params) -> framework.add(new Answer(code, msg, params)));
        // a new start of the game: the ad network has no ad and no fetch under way
        setField(RewardedVideoEntry.getInstance(), "mLoaded", false);
        setField(RewardedVideoEntry.getInstance(), "mLoading", false);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        // A Class owner means a static field: it is looked up on that class and set with a null
        // receiver. Otherwise the field is looked up on the object's runtime class.
        // getDeclaredField only sees fields declared on that exact class, so a field inherited
        // from a superclass throws NoSuchFieldException.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        // Needed because the fields written here are not reachable through public members.
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    @After
    public void tearDown() {
        // Ends the login run after every test, including failed ones.
        run.stop();
    }

    /** Logs in as a guest on the login page (agreement ticked); returns the uid. */
    String guestLogin() {
        // Opens the login page; the agreement box must be ticked before the guest button leads to
        // a login.
        run.login(act);
        ((CheckBox) LoginRun.byId(10008)).setChecked(true);
        click(LoginRun.guestButton());
        // awaitLogin waits for the login to complete and returns its result, whose uid the tests
        // compare with later replies.
        return run.awaitLogin().getString("uid");
    }

    static SsjjFNParams params(String... keyValues) {
        SsjjFNParams params = new SsjjFNParams();
        // Reads the arguments two at a time as key and value: params("a", "1", "b", "2") stores
        // a=1 and b=2. An odd count makes the last key read past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** Invokes name and returns the next answer, once it came. */
    Answer call(String name, SsjjFNParams params) {
        // The size taken before invoking is the index this call's reply will land at, provided no
        // other reply arrives in between.
        int before = answers.size();
        FNSDK.invoke(act, name, params, listener);
        return next(before);
    }

    Answer next(int before) {
        // Returns the first reply after before, not the newest one, so next(before + 1) gives the
        // one after it.
        until(() -> answers.size() > before);
        return answers.get(before);
    }

    /** code, msg and the whole string store of the answer (null: the answer had no params). */
    static void assertAnswer(Answer answer, int code, String msg, String... keyValues) {
        assertEquals(code, answer.code);
        assertEquals(msg, answer.msg);
        // Null only when a caller passes (String[]) null explicitly. With no trailing arguments,
        // varargs gives an empty array, and then answer.params must exist and hold no entries.
        if (keyValues == null) {
            assertNull(answer.params);
        } else {
            // Compares the whole map, so any key the reply has beyond the listed ones fails the
            // check.
            assertEquals(params(keyValues).map(), answer.params.map());
        }
    }

    static List<String> sorted(String... items) {
        List<String> list = new ArrayList<>(Arrays.asList(items));
        // A null comparator sorts in natural String order, the same order seen is sorted in before
        // the two lists are compared.
        list.sort(null);
        return list;
    }

    static void later(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due in
        // that span, which is how delayed ad loads, playback and the cancel-user agreement wait
        // get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void surportListIsTheOneInitBuildsAndAnUnknownNameIsDropped() {
        // isSurportFunc answers from the list the adapter builds at init.
        assertTrue(FNSDK.isSurportFunc("hw_api_translateContent"));
        assertTrue(FNSDK.isSurportFunc("checkPermissionsHW"));
        // routed, but left out of the list (see sApiList's comment)
        assertFalse(FNSDK.isSurportFunc("hw_api_selectLanguage"));
        assertFalse(FNSDK.isSurportFunc("hw_api_noSuchName"));
        // An unknown name produces no reply. idle flushes the looper first, so a reply posted for
        // later would already be in answers when the list is checked.
        FNSDK.invoke(act, "hw_api_noSuchName", params(), listener);
        idle();
        assertTrue(answers.isEmpty());
        // Routing still works after the unknown name: checkUpdateHW answers code 1 with an empty
        // param map.
        assertAnswer(call("checkUpdateHW", params()), 1, "no update");
    }

    @Test
    public void checkPermissionsAsksForTheMissingOnes() {
        // The package's requested permissions are set on Robolectric's package info; the adapter
        // compares that list with what has been granted.
        PackageInfo info = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA};
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Each requested permission is reported as "1" (granted) or "0" (missing). Here INTERNET
        // is granted and CAMERA is not, so the reply has code 1 and only CAMERA is requested from
        // the system.
        assertAnswer(call("checkPermissionsHW", params()), 1, "Permissions requested: [android.permission.CAMERA]",
                Manifest.permission.INTERNET, "1", Manifest.permission.CAMERA, "0");
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions));
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With both granted, the code turns to 0 and no new request is needed.
        assertAnswer(call("checkPermissionsHW", params()), 0, "All permissions granted",
                Manifest.permission.INTERNET, "1", Manifest.permission.CAMERA, "1");
    }

    @Test
    public void hfGameInfoAndAGameWithItsRoleLogAndExitEvents() throws Exception {
        String uid = guestLogin();
        // The reply carries one JSON text holding the logged-in uid and a games array; its first
        // game has id "1".
        Answer info = call("hw_api_getHFGameInfo", params());
        assertEquals(0, info.code);
        JSONObject games = new JSONObject(info.params.get("hw_param_hFGameInfo"));
        assertEquals(uid, games.getString("uid"));
        assertEquals("1", games.getJSONArray("games").getJSONObject(0).getString("id"));

        // The first reply of a shown game is code 105 with role_id "hf1_" plus the uid. _keep_ is
        // "true" on every reply before the exit and "false" on the exit and on a failed show.
        assertAnswer(call("hw_api_showHFGame", params("hw_param_hFGameId", "1", "hw_param_hFGameMode", "easy",
                "hw_param_hFGameChapter", "3")), 105, "role", "role_id", "hf1_" + uid, "_keep_", "true");
        // Taken after the role reply, so next(before) is the log event and next(before + 1) is the
        // exit.
        int before = answers.size();
        click(byText("Clear chapter"));
        String log = "{\"event\":\"clear_chapter\",\"game_id\":\"1\",\"mode\":\"easy\",\"chapter\":\"3\"}";
        assertAnswer(next(before), 104, "log", "data", log, "_keep_", "true");
        // The same event is also written to the local log under LogUtil.TAG with the prefix "log2
        // event hfgame".
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream().anyMatch(l -> l.msg.startsWith("log2 event hfgame")
                && l.msg.contains("\"chapter\":\"3\"")));
        click(byText("Close"));
        // The exit info reports chapter "4": one past chapter 3, which was just cleared.
        assertAnswer(next(before + 1), 109, "exit", "hw_param_hFGameExitInfo",
                "{\"game_id\":\"1\",\"mode\":\"easy\",\"chapter\":\"4\"}", "_keep_", "false");

        // Null params make the show fail with code 1.
        assertAnswer(call("hw_api_showHFGame", null), 1, "show hf game failed", "_keep_", "false");
    }

    @Test
    public void forumWebViewCafeAndBannerPages() {
        guestLogin();
        // Read after login because the forum URL must carry this token.
        String token = SdkManager.getInstance().getUserInfo().token;
        FNSDK.invoke(act, "hw_api_showBbs", params("hw_param_url", "https://api.welvaren.test/bbs?board=1",
                "hw_param_title", "Forum"), listener);
        // showBbs starts WelvarenWebViewActivity directly and sends no reply to the listener.
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(WelvarenWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WelvarenWebViewActivity.EXTRA_URL);
        // The given URL already has a query string, so the added parameters are joined with '&'.
        assertTrue(url, url.startsWith("https://api.welvaren.test/bbs?board=1&") && url.contains("oauth_token=" + token));
        assertEquals("Forum", page.getStringExtra(WelvarenWebViewActivity.EXTRA_TITLE));
        // An empty URL starts no page at all.
        FNSDK.invoke(act, "hw_api_showBbs", params("hw_param_url", ""), listener);
        assertNull(shadowOf(act).getNextStartedActivity());

        // openSdkWebview replies code 0 and echoes the URL and title it opened.
        assertAnswer(call("hw_api_openSdkWebview", params("hw_param_url", "https://api.welvaren.test/news",
                "hw_param_title", "News")), 0, "opened", "url", "https://api.welvaren.test/news", "title", "News");
        assertEquals("https://api.welvaren.test/news",
                shadowOf(act).getNextStartedActivity().getStringExtra(WelvarenWebViewActivity.EXTRA_URL));
        assertAnswer(call("hw_api_openSdkWebview", params("hw_param_url", "")), 1, "url is empty");
        // Only the two openSdkWebview replies: showBbs never answered.
        assertEquals(2, answers.size());

        // Each of the hw_ and kr_ names opens a dialog whose WebView loads cafeForumUrl from the
        // build settings.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        for (String name : new String[]{"hw_api_cafe_showCafePage", "kr_api_cafe_showCafePage"}) {
            FNSDK.invoke(act, name, params(), listener);
            idle();
            WebView web = find(v -> v instanceof WebView);
            assertEquals(FNConfigGlobal.get("cafeForumUrl"), shadowOf(web).getLastLoadedUrl());
            dialog().dismiss();
        }
        // Both banner names show a dialog with "NAVER GAME" that the X button closes.
        for (String name : new String[]{"hw_api_showActivityFullBanner", "kr_api_showActivityFullBanner"}) {
            FNSDK.invoke(act, name, params(), listener);
            idle();
            assertNotNull(byText("NAVER GAME"));
            click(byText("X"));
            assertFalse(dialogShowing());
        }
        // The cafe and banner calls added no replies.
        assertEquals(2, answers.size());
    }

    @Test
    public void customerServicePushesTheUnreadCount() {
        // After this registration, unread-count pushes go to this listener: one received message
        // gives count "1" as answers[0].
        FNSDK.invoke(act, "setCallbackHWCustomerServiceState", params(), listener);
        CustomerServiceEntry.getInstance().receive("Hello");
        assertAnswer(answers.get(0), 0, "推送成功", "unreadMessageCount", "1");
        // Opening customer services resets the count to "0" and shows a line built from the
        // server, role and story-node params.
        FNSDK.invoke(act, "hw_api_openCustomerServices", params("hw_param_serverId", "s1",
                "hw_param_roleId", "r1", "hw_param_storyNode", "n1"), listener);
        idle();
        assertAnswer(answers.get(1), 0, "推送成功", "unreadMessageCount", "0");
        assertNotNull(byText("Hello"));
        assertNotNull(find(v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains("server s1 · role r1 · n1")));
    }

    @Test
    public void vkGroupJoinsAndABadIdIsRefused() {
        // A numeric group id joins with code 1 and no params; "12a" contains a letter, so the
        // reply is code 0 with the id echoed in the message.
        assertAnswer(call("hw_api_joinVKGroup", params("hw_param_vk_group_id", "123",
                "hw_param_vk_group_link", "https://vk.com/club123")), 1, "Join vk group success", (String[]) null);
        assertAnswer(call("hw_api_joinVKGroup", params("hw_param_vk_group_id", "12a")), 0,
                "Invail groupId: 12a", (String[]) null);
    }

    @Test
    public void firebaseTokenIsTheInstallsOwn() {
        // The token is not known ahead of time, so it is read from the reply itself; the full-map
        // comparison then checks it is the only key.
        Answer first = call("hw_api_getFirebaseToken", params());
        assertAnswer(first, 1, "FirebaseToken获取成功", "hw_param_firebaseToken",
                first.params.get("hw_param_firebaseToken"));
    }

    @Test
    public void bindTempAccountBindsTheGuestOnce() {
        String uid = guestLogin();
        FNSDK.invoke(act, "hw_api_bindTempAccount", params(), listener);
        // idle lets the bind list appear before it is scrolled.
        idle();
        // the player scrolls the bind list down to the e-mail entry
        LoginRun.scrollList();
        click(LoginRun.byTag("email"));
        // the bind page's fields: name, code, password, confirm; then submit
        ((InputField) LoginRun.byId(10009)).setText("cat@mail.test");
        ((InputField) LoginRun.byId(100011)).setText(run.mailedCode(100011, "cat@mail.test"));
        ((InputField) LoginRun.byId(10010)).setText("secret1");
        ((InputField) LoginRun.byId(10012)).setText("secret1");
        // Submits the bind page; the reply comes after the server accepts it.
        click(LoginRun.byId(10013));
        // next(0) works because the bind reply is the first reply of this test.
        Answer bound = next(0);
        assertEquals(1, bound.code);
        assertEquals("cat@mail.test", bound.params.get("hw_param_bind_username"));
        assertEquals(uid, bound.params.get("hw_param_bind_suid"));
        assertEquals(4, bound.params.map().size());
        // The signature string must be exactly 64 lowercase hex digits.
        assertTrue(bound.params.get("hw_param_bind_suidSignStr").matches("[0-9a-f]{64}"));

        // The account is no longer a guest after binding, so a second bind is refused with code 0.
        assertAnswer(call("hw_api_bindTempAccount", params()), 0, "Only a logged-in guest account can be bound");
    }

    @Test
    public void uploadEmailKeepsTheContactAddressThatGetSdkDataAndInvokeGiveBack() {
        String uid = guestLogin();
        FNSDK.invoke(act, "hw_api_uploadEmail", params(), listener);
        idle();
        // The e-mail dialog has a single InputField, so the first match is that field.
        InputField field = find(v -> v instanceof InputField);
        field.setText("not-an-email");
        click(byText("提交"));
        // A malformed address shows the error text and keeps the dialog open without replying.
        assertNotNull(byText("郵箱格式錯誤"));
        field.setText("cat@mail.test");
        click(byText("提交"));
        // A valid address replies code 0 without params and closes the dialog.
        assertAnswer(next(0), 0, "E-mail saved", (String[]) null);
        assertFalse(dialogShowing());
        FNSDK.invoke(act, "hw_api_uploadEmail", params(), listener);
        idle();
        click(byText("取消"));
        // Cancelling replies code 1 "cancel" as the second reply of the test.
        assertAnswer(answers.get(1), 1, "cancel", (String[]) null);

        // getSdkData echoes server_id and includes the contact address saved above.
        Answer data = call("hw_api_getSdkData", params("server_id", "s9"));
        assertEquals(0, data.code);
        assertEquals("获取成功", data.msg);
        assertEquals(uid, data.params.get("uid"));
        assertEquals("cat@mail.test", data.params.get("contactEmail"));
        assertEquals("s9", data.params.get("server_id"));

        // hw_api_invoke takes a method name and a params object, and returns the method's result
        // as an SsjjFNParams under hw_param_invoke_method_result.
        SsjjFNParams invoke = params("hw_param_invoke_method_name", "getSdkData");
        invoke.putObj("hw_param_invoke_method_params", params("server_id", "s8"));
        Answer invoked = call("hw_api_invoke", invoke);
        assertEquals(0, invoked.code);
        SsjjFNParams result = (SsjjFNParams) invoked.params.getObj("hw_param_invoke_method_result");
        assertEquals(uid, result.get("uid"));
        assertEquals("s8", result.get("server_id"));
        // An unknown method name replies code 1 with the name in the message.
        assertAnswer(call("hw_api_invoke", params("hw_param_invoke_method_name", "noSuchMethod")), 1,
                "method：noSuchMethod is not exist");
    }

    static File png(File dir, int width, int height) throws Exception {
        // The file name holds only the width, so two images of the same width in one folder
        // overwrite each other.
        File file = new File(dir, "head_" + width + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void headImageUploadsResizedAndComesBack() throws Exception {
        String uid = guestLogin();
        File image = png(act.getCacheDir(), 40, 20);
        // "20*10" resizes the 40×20 image to 20×10. The reply holds just the image id, which
        // starts with uid plus "_", and the URL.
        Answer up = call("hw_api_uploadHeadImage", params("hw_param_imagePath", image.getPath(),
                "hw_param_imageType", "avatar", "hw_param_imageIsCompress", "false", "hw_param_imageCustomSize", "20*10"));
        assertEquals(1, up.code);
        String id = up.params.get("hw_param_imageId");
        assertTrue(id, id.startsWith(uid + "_"));
        assertEquals(2, up.params.map().size());
        Answer got = call("hw_api_getHeadImage", params("hw_param_imageUrl", up.params.get("hw_param_imageUrl")));
        assertEquals(1, got.code);
        Bitmap bitmap = (Bitmap) got.params.getObj("hw_param_imageData");
        assertEquals(20, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());

        // a width alone keeps the height in proportion
        up = call("hw_api_uploadHeadImage", params("hw_param_imagePath", image.getPath(),
                "hw_param_imageIsCompress", "false", "hw_param_imageCustomSize", "32*"));
        got = call("hw_api_getHeadImage", params("hw_param_imageUrl", up.params.get("hw_param_imageUrl")));
        assertEquals(16, ((Bitmap) got.params.getObj("hw_param_imageData")).getHeight());

        // a size without '*' is refused with a toast; the image goes at its own size
        up = call("hw_api_uploadHeadImage", params("hw_param_imagePath", image.getPath(),
                "hw_param_imageCustomSize", "20x10"));
        // The bad size is refused with a toast, and the upload still goes ahead at the original 40
        // pixel width.
        assertEquals("自定义尺寸格式错误", ShadowToast.getTextOfLatestToast());
        got = call("hw_api_getHeadImage", params("hw_param_imageUrl", up.params.get("hw_param_imageUrl")));
        assertEquals(40, ((Bitmap) got.params.getObj("hw_param_imageData")).getWidth());
    }

    /** Answers the picker the SDK started last, as the system page would. */
    Intent answerPicker(int resultCode, Intent data) {
        // Takes the next activity the SDK started for a result and feeds the result back to it as
        // the system would; idle lets the SDK's reply post.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }

    @Test
    public void cameraGalleryAndCropPickersAnswerThroughOnActivityResult() throws Exception {
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        String camPath = new File(act.getCacheDir(), "cam/photo.jpg").getPath();
        // The camera picker uses ACTION_IMAGE_CAPTURE; the "data" bitmap it returns is written to
        // the requested output path, which the reply echoes.
        FNSDK.invoke(act, "hw_api_pickImageFromCamera", params("hw_param_camera_outputPath", camPath), listener);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answerPicker(Activity.RESULT_OK,
                new Intent().putExtra("data", photo)).getAction());
        assertAnswer(answers.get(0), 1, "", "hw_param_camera_outputPath", camPath);
        assertTrue(new File(camPath).length() > 0);

        File image = png(act.getCacheDir(), 24, 24);
        FNSDK.invoke(act, "hw_api_pickImageFromLocal", params(), listener);
        // The gallery picker uses ACTION_PICK. The picked file is copied to a path the SDK
        // chooses, and the copy matches the source byte for byte.
        assertEquals(Intent.ACTION_PICK, answerPicker(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image))).getAction());
        String local = answers.get(1).params.get("hw_param_local_outputPath");
        assertAnswer(answers.get(1), 1, "", "hw_param_local_outputPath", local);
        assertTrue(Arrays.equals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(local).toPath())));

        String cropPath = new File(act.getCacheDir(), "crop.jpg").getPath();
        SsjjFNParams crop = params("hw_param_imagePath", local, "hw_param_crop_outputPath", cropPath);
        FNSDK.invoke(act, "hw_api_pickImageFromCrop", crop, listener);
        // A cancelled crop replies code 0 "cancel" and hands back the input path instead of the
        // crop path.
        assertEquals("com.android.camera.action.CROP", answerPicker(Activity.RESULT_CANCELED, null).getAction());
        assertAnswer(answers.get(2), 0, "cancel", "hw_param_crop_outputPath", local);
        FNSDK.invoke(act, "hw_api_pickImageFromCrop", crop, listener);
        // A successful crop writes the returned bitmap to cropPath and replies with that path.
        answerPicker(Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertAnswer(answers.get(3), 1, "", "hw_param_crop_outputPath", cropPath);
        assertTrue(new File(cropPath).length() > 0);
    }

    @Test
    public void storeReviewPromptOnceThenStorePage() {
        FNSDK.invoke(act, "hw_api_storePraiseGuide", params(), listener);
        idle();
        // Tapping five stars in the prompt finishes the guide with code 1.
        click(byText("5\u2605"));
        assertAnswer(answers.get(0), 1, "");
        // the store shows its prompt once; later flows just finish
        assertAnswer(call("storeGuide", params()), 0, "");
        assertFalse(dialogShowing());
        // storePraise opens the market page for this package and replies code 1.
        assertAnswer(call("hw_api_storePraise", params()), 1, "");
        assertEquals("market://details?id=" + act.getPackageName(),
                shadowOf(act).getNextStartedActivity().getData().toString());
    }

    @Test
    public void facebookShareAndLike() {
        FNSDK.invoke(act, "hw_api_fbShowShareDialog", params("hw_param_fb_roleId", "r1", "hw_param_fb_serverId", "s1"),
                listener);
        idle();
        // The share text is fbShareLink with role_id and server_id appended as query parameters.
        assertNotNull(find(v -> v instanceof android.widget.TextView && ((android.widget.TextView) v).getText()
                .toString().contains(FNConfigGlobal.get("fbShareLink") + "?role_id=r1&server_id=s1")));
        click(byText("Post"));
        assertAnswer(answers.get(0), 1, "share success", "type_shared", "share", "msg", "share success");
        FNSDK.invoke(act, "hw_api_fbShowLikeDialog", params(), listener);
        idle();
        click(byText("Cancel"));
        assertAnswer(answers.get(1), 0, "like cancel", "type_shared", "like", "msg", "like cancel");
        // The all-capitals name still reaches the like dialog, so the name lookup ignores case.
        FNSDK.invoke(act, "HW_API_FBSHOWLIKEDIALOG", params(), listener);
        idle();
        click(byText("Like"));
        assertAnswer(answers.get(2), 1, "like success", "type_shared", "like", "msg", "like success");
    }

    @Test
    public void logEventsReachTheLogServer() throws Exception {
        // only the first purchase log the game uses in a run is reported: this run has used none
        setField(FNSpecialAdapterHW.class, "isUseLogPaySuc", false);
        setField(FNSpecialAdapterHW.class, "isUseLogPayFinish", false);
        // Sent before login, so its event carries an empty uid ("load_start_before_login/").
        FNSDK.invoke(act, "hw_api_logloadStartBeforeLogin", params(), listener);
        String uid = guestLogin();
        String[][] calls = {
                {"hw_api_logloadFinishBeforeLogin"}, {"hw_api_logClickEnterLog"},
                {"func_logPayFinish", "param_pay_money", "5", "param_pay_orderid", "o2"},
                {"hw_api_logPaySuccess", "hw_param_log_money", "9.99", "hw_param_order_id", "o1"},
                {"hw_api_logRoleLoginLog", "hw_param_log_roleName", "Ann", "hw_param_log_roleId", "r7"},
                {"hw_api_logFinishGuide", "hw_param_logFinishGuide_contentId", "g3"},
                {"hw_api_logMarry"}, {"hw_api_logJoinGangs"}, {"hw_api_logSpeakWorld"},
                {"hw_api_logEventLog", "hw_param_logEventName", "level_up"},
                {"hw_api_loginServerLog"}, {"hw_api_getRegionInfo"}};
        // All calls are fired without waiting; the server's event list is then polled until ten
        // events are in.
        for (String[] c : calls) {
            FNSDK.invoke(act, c[0], params(Arrays.copyOfRange(c, 1, c.length)), listener);
        }
        ServicesPart logs = run.server.part(ServicesPart.class);
        until(() -> logs.events().size() >= 10);
        List<String> seen = new ArrayList<>();
        Map<String, String> fields = new HashMap<>();
        for (ServicesPart.Event e : logs.events()) {
            seen.add(e.name + "/" + e.uid);
            fields.put(e.name, e.fields);
        }
        seen.sort(null);
        // the old purchase log is dropped: func_logPayFinish ran first
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream().noneMatch(l -> l.msg.startsWith("logPaySuccess")));
        // Twelve calls give these ten events: the two purchase logs give one purchase event, and
        // loginServerLog and getRegionInfo add none.
        assertEquals(sorted("load_start_before_login/", "load_finish_before_login/" + uid,
                "click_enter/" + uid, "purchase/" + uid, "role_login/" + uid, "finish_guide/" + uid,
                "marry/" + uid, "join_gangs/" + uid, "speak_world/" + uid, "level_up/" + uid), seen);
        JSONObject purchase = new JSONObject(fields.get("purchase"));
        assertEquals("5", purchase.getString("event_purchase_amount"));
        assertEquals("o2", purchase.getString("event_order_id"));
        // The purchase event holds only the amount and order id, both taken from
        // func_logPayFinish.
        assertEquals(2, purchase.length());
        assertEquals("Ann", new JSONObject(fields.get("role_login")).getString("event_role_name"));
        assertEquals("g3", new JSONObject(fields.get("finish_guide")).getString("event_finish_guide_content_id"));
        assertEquals("{}", fields.get("marry"));
        // None of the log calls replied to the listener.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void selectLanguageSwitchesToAKnownLanguageOnlyAndTheNextPageIsInIt() {
        guestLogin();
        // Switching to a known language replies code 1. The login page reopened by switchUser then
        // shows its labels in Korean.
        assertAnswer(call("hw_api_selectLanguage", params("hw_param_language_type", "ko")), 1, "Switch success",
                (String[]) null);
        assertEquals("ko", LanguageUtil.getCurrentLanguage());
        Welvaren.getInstance().switchUser(act, run);
        idle();
        assertNotNull(byText("이메일"));
        assertNotNull(byText("게스트"));
        // An unknown code replies 0 and leaves the current language unchanged.
        assertAnswer(call("hw_api_selectLanguage", params("hw_param_language_type", "xx")), 0, "Switch fail",
                (String[]) null);
        assertEquals("ko", LanguageUtil.getCurrentLanguage());
    }

    @Test
    public void rewardedVideoNeedsALoginAndALoadedAd() {
        // Before login the show is refused with code 0.
        assertAnswer(call("hw_api_showRewardedVideo", params()), 0, "Please login first", (String[]) null);
        guestLogin();
        // Right after login the ad is still loading; later(LOAD_MILLIS) lets the load finish, and
        // the next check reports it available.
        assertAnswer(call("hw_api_isRewardedVideoAvailable", params()), 0, "广告正在加载", (String[]) null);
        later(RewardedVideoEntry.LOAD_MILLIS);
        assertAnswer(call("hw_api_isRewardedVideoAvailable", params()), 1, "广告加载成功", (String[]) null);
        FNSDK.invoke(act, "hw_api_showRewardedVideo", params("hw_param_video_placementName", "DailyBonus",
                "hw_param_video_position", "shop"), listener);
        later(RewardedVideoEntry.PLAY_MILLIS);
        // Index 3 follows the refused show and the two availability checks. The reply carries the
        // placement id, its name and the reward.
        assertAnswer(answers.get(3), 1, "Play video success", "hw_param_video_placementId", "rv_1002",
                "hw_param_video_placementName", "DailyBonus", "hw_param_video_rewardName", "gem",
                "hw_param_video_rewardAmount", "2");
        // An unknown placement name makes the show fail with code 0.
        assertAnswer(call("hw_api_showRewardedVideo", params("hw_param_video_placementName", "Nowhere")), 0,
                "Play video fail", (String[]) null);
    }

    @Test
    public void aDebuggableBuildTranslatesOnTheDemoSite() throws Exception {
        // The debuggable flag is set first and a new activity is started from it; act is
        // reassigned so the call below goes to that activity.
        act.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        act = run.start("tw");
        assertAnswer(call("hw_api_translateContent", params("hw_param_translate_source", "zh_tw",
                "hw_param_translate_target", "en", "hw_param_translate_content", "你好")), 1, "[en] 你好",
                "hw_param_translate_result", "[en] 你好");
    }

    @Test
    public void translateOneTextAndABatchAsListOrAsJsonText() throws Exception {
        // A single text comes back with the target language prefixed, as both msg and result.
        assertAnswer(call("hw_api_translateContent", params("hw_param_translate_source", "zh_tw",
                "hw_param_translate_target", "en", "hw_param_translate_content", "你好")), 1, "[en] 你好",
                "hw_param_translate_result", "[en] 你好");
        // An empty target refuses a single translation with code 0.
        assertAnswer(call("hw_api_translateContent", params("hw_param_translate_source", "zh_tw",
                "hw_param_translate_target", "", "hw_param_translate_content", "你好")), 0, "No target language");

        List<FNParam> list = new ArrayList<>();
        for (String text : new String[]{"你好", "再見"}) {
            FNParam item = new FNParam();
            // Ids come from the list size before each add, giving "1" and "2".
            item.put("id", String.valueOf(list.size() + 1));
            item.put("content", text);
            list.add(item);
        }
        SsjjFNParams batch = params("hw_param_translate_source", "zh_tw", "hw_param_translate_target", "ko");
        batch.putObj("hw_param_translate_content", list);
        Answer answer = call("hw_api_translateBatch", batch);
        assertEquals(0, answer.code);
        // The batch result is a JSON array text, given both as msg and under
        // hw_param_translate_result.
        assertEquals(answer.msg, answer.params.get("hw_param_translate_result"));
        JSONArray items = new JSONArray(answer.msg);
        assertEquals("[ko] 你好", items.getJSONObject(0).getString("content"));
        assertEquals("2", items.getJSONObject(1).getString("id"));
        assertEquals("[ko] 再見", items.getJSONObject(1).getString("content"));

        // no list: the JSON text under the same key is sent
        SsjjFNParams text = params("hw_param_translate_source", "zh_tw", "hw_param_translate_target", "ko",
                "hw_param_translate_content", "[{\"id\":\"9\",\"content\":\"謝謝\"}]");
        // With no list under the content key, the JSON text stored there is translated instead.
        answer = call("hw_api_translateBatch", text);
        assertEquals(0, answer.code);
        assertEquals("[ko] 謝謝", new JSONArray(answer.msg).getJSONObject(0).getString("content"));
        text.put("hw_param_translate_target", "");
        // An empty target refuses a batch with code 1.
        assertAnswer(call("hw_api_translateBatch", text), 1, "No target language");

        // an empty list and no text: an empty content, which the server refuses
        batch.putObj("hw_param_translate_content", new ArrayList<FNParam>());
        // An empty list yields empty content, which the server refuses, so the reply is code 1.
        assertEquals(1, call("hw_api_translateBatch", batch).code);
    }

    void googleLogin() {
        Welvaren.getInstance().switchUser(act, run);
        idle();
        // Cleared before the click so that awaitLogin, and later run.completed, hold this Google
        // login rather than the earlier one.
        run.completed = null;
        click(LoginRun.byTag("google"));
        run.answerProvider(Activity.RESULT_OK, "token-g", "id-g");
        run.awaitLogin();
    }

    @Test
    public void cancelUserSuccessAlsoLogsTheFrameworkOut() throws Exception {
        guestLogin();
        // A guest account cannot apply for cancellation: the reply is code 1, and no framework
        // callback follows.
        assertAnswer(call("hw_api_cancelUser", params()), 1, "遊客帳號需要先綁定正式帳號，才能提交註銷申請",
                (String[]) null);
        assertTrue(framework.isEmpty());

        // a Google account with a bound e-mail: agreement (15 s), conditions, confirmation
        googleLogin();
        AccountsPart accounts = run.server.part(AccountsPart.class);
        // The e-mail is bound on the server side, then the second googleLogin gives a session that
        // sees the bound address.
        accounts.bindEmail(accounts.byToken(run.completed.getString("token")), "fox@mail.test");
        googleLogin();
        FNSDK.invoke(act, "hw_api_cancelUser", params(), listener);
        idle();
        // Sixteen seconds cover the agreement's fifteen-second wait before its box can be ticked.
        later(16000);
        click(find(v -> v instanceof CheckBox));
        click(byText("下一步"));
        click(find(v -> v instanceof CheckBox));
        click(byText("確認"));
        until(() -> byText("提示") != null);
        click(byText("確認"));
        // The success is the second reply of the test, after the refused guest request.
        assertAnswer(answers.get(1), 0, "Cancel user successful", (String[]) null);
        assertEquals(1, framework.size());
        // A successful cancellation also sends the framework exactly one logout callback.
        assertEquals(FNSDK.CODE_LOGOUT, framework.get(0).code);
    }
}
