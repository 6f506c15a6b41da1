package com.welvaren.base.plugin.base.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.net.HttpClient;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.plugin.base.init.net.WelvarenPlatNetConfig;
import com.welvaren.stub.server.StandInServer;
import com.welvaren.third.ProviderSignIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * A game that starts the SDK against the server stand-in, and what a player does and sees in it.
 */
public class LoginRun implements WelvarenDialogListener {

    /** The game's activity: hands its results to the SDK, as a game does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Welvaren.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public final StandInServer server;
    public final GameActivity activity;
    public Bundle completed;
    public DialogError error;
    public boolean canceled;

    public LoginRun(String region) throws Exception {
        server = StandInServer.start();
        activity = start(region);
    }

    /** Starts the SDK afresh in a new activity (the next start of the game), keeping the device's files. */
    public GameActivity start(String region) throws Exception {
        Field instance = SdkManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        GameActivity act = Robolectric.buildActivity(GameActivity.class).setup().get();
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Welvaren.getInstance().init(act);
        // the game's build for region: its settings name the region, which sets the language
        WelvarenLocalConfig.sRegion = region;
        new com.welvaren.plugin.base.PlatLanguage();
        WelvarenLocalConfig.sDomainName = server.domain();
        // the servers' sites as init makes them for this build, now at the stand-in
        new WelvarenPlatNetConfig(act, (act.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        return act;
    }

    public void login(Activity act) {
        completed = null;
        Welvaren.getInstance().login(act, this);
        idle();
    }

    @Override
    public void onComplete(Bundle values) {
        completed = values;
    }

    @Override
    public void onError(DialogError e) {
        error = e;
    }

    @Override
    public void onCancel() {
        canceled = true;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (answers come from the server's thread). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The login result, once it came. */
    public Bundle awaitLogin() {
        until(() -> completed != null);
        return completed;
    }

    /** The toast shown last, once one with text came after lastSeen. */
    public static String awaitToast(String lastSeen) {
        until(() -> toast() != null && !toast().equals(lastSeen));
        return toast();
    }

    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on top: the last shown that is still showing, else the last shown. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    public static boolean dialogShowing() {
        return dialog() != null && dialog().isShowing();
    }

    public static <T extends View> T find(Predicate<View> what) {
        List<View> found = all(dialog().getWindow().getDecorView(), what);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    public static List<View> all(View root, Predicate<View> what) {
        List<View> found = new ArrayList<>();
        collect(root, what, found);
        return found;
    }

    private static void collect(View view, Predicate<View> what, List<View> found) {
        if (view.isShown() && what.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), what, found);
            }
        }
    }

    public static <T extends View> T byId(int id) {
        return find(v -> v.getId() == id);
    }

    public static <T extends View> T byText(String text) {
        return find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    public static View byTag(String tag) {
        return find(v -> tag.equals(v.getTag()));
    }

    /** Scrolls the page's list to its last row, as a player would. */
    public static void scrollList() {
        android.widget.ListView list = find(v -> v instanceof android.widget.ListView);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Answers the sign-in provider the SDK started last, as the provider would. */
    public void answerProvider(int resultCode, String token, String userId) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra(ProviderSignIn.EXTRA_TOKEN, token).putExtra(ProviderSignIn.EXTRA_USER_ID, userId);
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
        idle();
    }

    public static View emailButton() {
        return find(v -> "view_login_btn_email".contentEquals(String.valueOf(v.getContentDescription())));
    }

    public static View guestButton() {
        return find(v -> "view_login_btn_guest".contentEquals(String.valueOf(v.getContentDescription())));
    }

    /** Clicks the code button of the field with this id and waits for the mail; returns the code. */
    public String mailedCode(int fieldId, String email) {
        int mails = server.mailCount(email);
        click(all(byId(fieldId), v -> v instanceof TextView && "取得".contentEquals(((TextView) v).getText())).get(0));
        until(() -> server.mailCount(email) > mails);
        return server.lastCode(email);
    }

    /** Fills the login page's register screen (e-mail login, register, the mailed code); returns the code. */
    public String fillRegister(String email, String password) {
        click(emailButton());
        click(byText("註冊新帳號"));
        ((android.widget.CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
        ((InputField) byId(LoginPageTest.NAME)).setText(email);
        String code = mailedCode(LoginPageTest.CODE, email);
        ((InputField) byId(LoginPageTest.CODE)).setText(code);
        ((InputField) byId(LoginPageTest.PASSWORD)).setText(password);
        ((InputField) byId(LoginPageTest.CONFIRM)).setText(password);
        return code;
    }

    /** Registers on the login page and waits for the login. */
    public void register(String email, String password) {
        completed = null;
        fillRegister(email, password);
        click(byId(LoginPageTest.SUBMIT));
        awaitLogin();
    }

    /** Binds the logged-in guest to an e-mail on the bind page; listener hears the bind. */
    public void bindGuest(String email, String password, SsjjHaiWaiListener listener) {
        Welvaren.getInstance().bindTmpAccount(activity, listener);
        scrollList();
        click(byTag("email"));
        ((InputField) byId(LoginPageTest.NAME)).setText(email);
        ((InputField) byId(LoginPageTest.CODE)).setText(mailedCode(LoginPageTest.CODE, email));
        ((InputField) byId(LoginPageTest.PASSWORD)).setText(password);
        ((InputField) byId(LoginPageTest.CONFIRM)).setText(password);
        click(byId(LoginPageTest.SUBMIT));
    }

    /** Waits (at most 5 s) for the SDK's requests still open, so no late answer reaches the next test. */
    public void stop() {
        try {
            Field field = HttpClient.class.getDeclaredField("sExecutor");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            long end = System.currentTimeMillis() + 5000;
            while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        server.stop();
    }
}
