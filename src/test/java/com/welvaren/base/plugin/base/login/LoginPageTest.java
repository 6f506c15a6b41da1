/*
 * Covers a first login in the tw region: the login dialog's offer, e-mail registration and login,
 * and the two agreement links. setUp starts a LoginRun and opens the login page, so every test
 * begins on it, and tearDown stops the run. LoginRun's register and bind helpers reuse this
 * class's field ids.
 */
package com.welvaren.base.plugin.base.login;

import static com.welvaren.base.plugin.base.login.LoginRun.awaitToast;
import static com.welvaren.base.plugin.base.login.LoginRun.byId;
import static com.welvaren.base.plugin.base.login.LoginRun.byTag;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static com.welvaren.base.plugin.base.login.LoginRun.dialog;
import static com.welvaren.base.plugin.base.login.LoginRun.dialogShowing;
import static com.welvaren.base.plugin.base.login.LoginRun.find;
import static com.welvaren.base.plugin.base.login.LoginRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.net.DefaultUrls;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.Welvaren;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new player on the login page: what it offers, e-mail login, register, the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    /**
     * View ids of the login page's e-mail screens, looked up with byId here and in LoginRun.
     */
    static final int NAME = 10009, PASSWORD = 10010, CONFIRM = 10012, CODE = 100011, SUBMIT = 10013, AGREE = 10008;
    LoginRun run;

    @Before
    public void setUp() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void firstLoginOpensTheLoginPageWithEveryWayIn() {
        assertTrue(dialogShowing());
        for (String provider : new String[]{"google", "apple", "facebook", "twitter", "vk", "huawei"}) {
            assertNotNull(provider, byTag(provider));
        }
        assertNotNull(LoginRun.emailButton());
        assertNotNull(LoginRun.guestButton());
        assertNotNull(agreementLine());
    }

    /** Register (a wrong mailed code is refused), then log in again by e-mail on the switch page. */
    @Test
    public void registerThenEmailLoginRefusesBadInputAndWrongPassword() {
        String code = run.fillRegister("ann@mail.test", "secret1");
        ((InputField) byId(CODE)).setText("9" + code);
        click(byId(SUBMIT));
        // A 9 before the mailed code makes it wrong; until waits for the server's refusal toast
        // before the right code is entered.
        LoginRun.until(() -> "Wrong verification code".equals(toast()));
        ((InputField) byId(CODE)).setText(code);
        click(byId(SUBMIT));
        assertEquals("REGISTER", run.awaitLogin().getString("loginType"));
        assertFalse(dialogShowing());
        // Cleared so that the failed attempts below can be shown to leave it null, and so
        // awaitLogin waits for a new login.
        run.completed = null;
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        click(LoginRun.emailButton());
        ((CheckBox) byId(AGREE)).setChecked(true);

        // Each submit tests one rule in turn: empty name, malformed address, a password shorter
        // than 6, then a wrong password that only the server can refuse.
        submit("", "");
        assertEquals("請輸入用戶名或郵箱", toast());
        submit("ann.mail.test", "secret1");
        assertEquals("輸入郵箱地址錯誤，請重新輸入", toast());
        submit("ann@mail.test", "12345");
        assertEquals("請輸入6-32位密碼", toast());
        submit("ann@mail.test", "secret2");
        // The local checks answer at once, but the wrong-password toast comes from the server, so
        // awaitToast waits for a toast other than the previous one.
        assertEquals("Wrong password", awaitToast("請輸入6-32位密碼"));
        assertNull(run.completed);

        submit("ann@mail.test", "secret1");
        assertEquals("ann@mail.test", run.awaitLogin().getString("userName"));
        assertFalse(dialogShowing());
        assertTrue(Welvaren.getInstance().isLogin());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        TextView line = agreementLine();
        // The test expects two ClickableSpans in text order: the user agreement first, then the
        // privacy policy.
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        links[0].onClick(line);
        LoginRun.idle();
        // The page opened must be the configured URL followed by a query string.
        assertTrue(loadedUrl().startsWith(DefaultUrls.sUserAgreementUrl + "?"));
        // Closing the agreement dialog brings the login page back so the second link can be
        // clicked.
        dialog().dismiss();
        links[1].onClick(line);
        LoginRun.idle();
        assertTrue(loadedUrl().startsWith(DefaultUrls.sUserPrivacyUrl + "?"));
    }

    void submit(String email, String password) {
        ((InputField) byId(NAME)).setText(email);
        ((InputField) byId(PASSWORD)).setText(password);
        click(byId(SUBMIT));
    }

    static TextView agreementLine() {
        // Picks the first shown TextView in the top dialog whose text contains 《用戶協議》.
        return find(v -> v instanceof TextView && ((TextView) v).getText().toString().contains("《用戶協議》"));
    }

    static String loadedUrl() {
        // Reads, from the Robolectric shadow, the URL the top dialog's WebView was last asked to
        // load.
        WebView web = find(v -> v instanceof WebView);
        return shadowOf(web).getLastLoadedUrl();
    }
}
