/*
 * Exercises third-party sign-in, guest login, guest binding and silent login. answerProvider
 * simulates each provider by answering the activity the SDK started for a result with a token and
 * user id. Results arrive through LoginRun's listener fields, or through bound when a bind
 * listener hears back. tearDown turns the static silent-login flag off again so it does not carry
 * into the next test, then stops the run.
 */
package com.welvaren.base.plugin.base.login;

import static com.welvaren.base.plugin.base.login.LoginRun.byId;
import static com.welvaren.base.plugin.base.login.LoginRun.byTag;
import static com.welvaren.base.plugin.base.login.LoginRun.byText;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static com.welvaren.base.plugin.base.login.LoginRun.dialogShowing;
import static com.welvaren.base.plugin.base.login.LoginRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;
import com.welvaren.third.ProviderSignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Third-party sign-in on the login page, guests and their binding, the silent login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAndGuestTest {
    LoginRun run;
    /**
     * Params handed to the bind listener; it stays null until the bind answers.
     */
    SsjjHaiWaiParams bound;

    @After
    public void tearDown() {
        WelvarenLocalConfig.sIsOpenSilentLogin = false;
        run.stop();
    }

    @Test
    public void eachProviderLogsInAndACancelledAnswerShowsTheFailureToast() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
        // Each round reopens the login page with switchUser, so one run logs in through all six
        // providers in turn.
        for (String provider : new String[]{"google", "apple", "facebook", "twitter", "vk", "huawei"}) {
            Welvaren.getInstance().switchUser(run.activity, run);
            LoginRun.idle();
            click(byTag(provider));
            run.answerProvider(Activity.RESULT_OK, "token-" + provider, "id-" + provider);
            // The login type reported is the provider name in upper case, for example vk gives VK.
            assertEquals(provider.toUpperCase(), run.awaitLogin().getString("loginType"));
            assertFalse(dialogShowing());
            // Reset so the next round's awaitLogin waits for a new result.
            run.completed = null;
        }
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        click(byTag("google"));
        // A cancelled answer carries no token or id; it must show the failure toast and report no
        // login.
        run.answerProvider(Activity.RESULT_CANCELED, null, null);
        assertEquals("登入失敗，請重新登入", LoginRun.toast());
        assertNull(run.completed);
    }

    /** Providers hand out a fresh token at each sign-in; the SDK sends Google's, Facebook's and Huawei's alone. */
    @Test
    public void aReturningProviderUserWithAFreshTokenKeepsTheAccount() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
        String[] uids = new String[2];
        // Two sign-ins with the same provider user id but different tokens must map to the same
        // uid.
        for (int i = 0; i < 2; i++) {
            Welvaren.getInstance().switchUser(run.activity, run);
            LoginRun.idle();
            click(byTag("facebook"));
            run.answerProvider(Activity.RESULT_OK, "token-fb-" + i, "id-fb");
            uids[i] = run.awaitLogin().getString("uid");
            run.completed = null;
        }
        assertEquals(uids[0], uids[1]);
    }

    @Test
    public void guestLoginThenBindTurnsTheGuestIntoAnEmailAccount() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
        click(LoginRun.guestButton());
        String guestId = run.awaitLogin().getString("uid");
        assertEquals("TMP", run.completed.getString("loginType"));

        // The bind listener keeps only the params, and until waits for them because the answer
        // comes from the server's thread.
        run.bindGuest("cat@mail.test", "secret1", (code, msg, params) -> bound = params);
        until(() -> bound != null);
        assertEquals("cat@mail.test", bound.get("username"));
        // The bind keeps the guest's account: suid equals the uid the guest login reported.
        assertEquals(guestId, bound.get("suid"));
        // After an e-mail bind the stored user info shows the type TMP2REGISTER.
        assertEquals("TMP2REGISTER", BaseLoginAdapterImpl.getInstance().getUserInfo().loginType);
        assertFalse(dialogShowing());
    }

    @Test
    public void aGuestBoundThroughAProviderKeepsItsAccount() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
        click(LoginRun.guestButton());
        String guestId = run.awaitLogin().getString("uid");

        Welvaren.getInstance().bindTmpAccount(run.activity, (code, msg, params) -> bound = params);
        LoginRun.idle();
        click(byTag("google"));
        run.answerProvider(Activity.RESULT_OK, "token-g", "id-g");
        until(() -> bound != null);
        assertEquals(guestId, bound.get("suid"));
        // A bind through a provider records that provider's type instead.
        assertEquals("GOOGLE", BaseLoginAdapterImpl.getInstance().getUserInfo().loginType);
    }

    @Test
    public void silentLoginLogsInAGuestWithoutThePage() throws Exception {
        run = new LoginRun("tw");
        // Set before login so that this login takes the silent path.
        WelvarenLocalConfig.sIsOpenSilentLogin = true;
        run.login(run.activity);
        // The page never shows, yet awaitLogin still receives a TMP login.
        assertFalse(dialogShowing());
        assertEquals("TMP", run.awaitLogin().getString("loginType"));
    }

    @Test
    public void aSilentLoginWithoutTheServerShowsTheNetworkToastAndTheLoginPage() throws Exception {
        run = new LoginRun("tw");
        // Stopping the server first makes the silent login's request fail.
        run.server.stop();
        WelvarenLocalConfig.sIsOpenSilentLogin = true;
        run.login(run.activity);
        // awaitToast(null) waits for any toast with text; the network toast is expected, followed
        // by the login page as the fallback.
        assertEquals("網絡異常，請稍後重試", LoginRun.awaitToast(null));
        assertNotNull(LoginRun.guestButton());
        assertNull(run.completed);
    }

    /** Korea asks for the agreement, then tries Google; a failed Google sign-in falls back to a guest. */
    @Test
    public void silentLoginInKoreaTriesGoogleThenGuest() throws Exception {
        run = new LoginRun("kr");
        WelvarenLocalConfig.sIsOpenSilentLogin = true;
        run.login(run.activity);
        // Accepting the Korean agreement makes the SDK start google for a result; peeking leaves
        // it in place so answerProvider can answer it.
        click(byText(I18n.getString("我同意")));
        assertEquals("google", shadowOf(run.activity).peekNextStartedActivityForResult().intent
                .getStringExtra(ProviderSignIn.EXTRA_PROVIDER));
        run.answerProvider(Activity.RESULT_CANCELED, null, null);
        assertEquals("TMP", run.awaitLogin().getString("loginType"));
    }
}
