/*
 * Tests the welcome-back page shown on a later start with saved accounts, its account list,
 * switching account and the logout card. setUp opens the login page in the tw region and ticks the
 * agreement, and tearDown stops the run. run.start begins the SDK again in a new activity but
 * keeps the device's files, so a test can reach a second start with the accounts saved in the
 * first.
 */
package com.welvaren.base.plugin.base.login;

import static com.welvaren.base.plugin.base.login.LoginRun.byId;
import static com.welvaren.base.plugin.base.login.LoginRun.byTag;
import static com.welvaren.base.plugin.base.login.LoginRun.byText;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvaren.net.Welvaren;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The next start with saved accounts, switching account and the logout card. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBackTest {
    /**
     * Id of the welcome-back page's enter button.
     */
    static final int ENTER = 20007;
    LoginRun run;

    @Before
    public void setUp() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Logs in through provider with a token and id built from its name, returns the reported
     * userName and clears completed for the next login.
     */
    String providerLogin(String provider) {
        click(byTag(provider));
        run.answerProvider(Activity.RESULT_OK, "token-" + provider, "id-" + provider);
        String name = run.awaitLogin().getString("userName");
        run.completed = null;
        return name;
    }

    @Test
    public void welcomeBackEntersPicksDeletesAndSwitches() throws Exception {
        String google = providerLogin("google");
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        String facebook = providerLogin("facebook");

        // The second start shows the welcome-back page with the last account, facebook, already
        // chosen.
        Activity next = run.start("tw");
        run.login(next);
        assertNotNull(byText(facebook));
        click(byId(ENTER));
        assertEquals(facebook, run.awaitLogin().getString("userName"));
        assertEquals(facebook + ",歡迎回來", LoginRun.toast());

        run.login(next);
        // Both saved accounts are listed; choosing row 1 must log in as google.
        List<View> rows = dropRows(RelativeLayout.class);
        assertEquals(2, rows.size());
        click(rows.get(1));
        click(byId(ENTER));
        assertEquals(google, run.awaitLogin().getString("userName"));

        run.login(next);
        // Pressing the second row's icon and confirming removes that saved account, so the start
        // below lists only one.
        click(dropRows(ImageView.class).get(1));
        click(byText("確定"));
        click(byText("登錄其他帳號"));
        assertNotNull(byTag("huawei"));
        // The first back returns from the login page to the welcome-back page; the second closes
        // the dialog and reports onCancel.
        back();
        assertNotNull(byId(ENTER));
        back();
        assertTrue(run.canceled);

        run.login(run.start("tw"));
        assertEquals(1, dropRows(RelativeLayout.class).size());
    }

    /** The player presses the back key on the login dialog. */
    static void back() {
        // A down and then an up event are dispatched, as in a real key press.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            LoginRun.dialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        LoginRun.idle();
    }

    @Test
    public void aGuestSeesTheBindChoices() throws Exception {
        click(LoginRun.guestButton());
        run.awaitLogin();
        run.login(run.start("tw"));
        assertNotNull(byTag("google"));
        // A guest's welcome-back page offers provider rows to bind and a switch-account entry; the
        // e-mail row shows only after the list is scrolled.
        assertNotNull(byText("切換帳號"));
        LoginRun.scrollList();
        assertNotNull(byTag("email"));
    }

    @Test
    public void aGuestsWelcomeBackProviderRowBindsTheGuest() throws Exception {
        click(LoginRun.guestButton());
        String guestId = run.awaitLogin().getString("uid");
        run.completed = null;
        run.login(run.start("tw"));
        click(byTag("google"));
        run.answerProvider(Activity.RESULT_OK, "token-g", "id-g");
        // A provider chosen on a guest's welcome-back page keeps the guest's uid but reports
        // GOOGLE as the type.
        assertEquals(guestId, run.awaitLogin().getString("uid"));
        assertEquals("GOOGLE", run.completed.getString("loginType"));
    }

    @Test
    public void switchUserAndTheLogoutCard() throws Exception {
        providerLogin("vk");
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        assertNotNull(byTag("google"));
        providerLogin("google");

        int[] heard = {-1};
        Welvaren.getInstance().logout(run.activity, (code, msg, params) -> heard[0] = code);
        LoginRun.idle();
        click(byText("繼續遊戲"));
        // Continuing reports 1 and keeps the player logged in; confirming the logout below reports
        // 0 and logs out.
        assertEquals(1, heard[0]);
        assertTrue(Welvaren.getInstance().isLogin());
        Welvaren.getInstance().logout(run.activity, (code, msg, params) -> heard[0] = code);
        LoginRun.idle();
        click(byText("確認登出"));
        assertEquals(0, heard[0]);
        assertFalse(Welvaren.getInstance().isLogin());
    }

    /** Opens the saved-account list of the welcome-back page; its rows, or their clean icons. */
    static List<View> dropRows(Class<?> kind) {
        // Clicks the first EditText inside the view with id 20009 to open the account drop-down,
        // then searches the latest PopupWindow's content.
        click(LoginRun.all(byId(20009), v -> v instanceof EditText).get(0));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only clickable views of the given class count, so RelativeLayout yields the rows and
        // ImageView their icons.
        return LoginRun.all(content, v -> kind.isInstance(v) && v.hasOnClickListeners());
    }
}
