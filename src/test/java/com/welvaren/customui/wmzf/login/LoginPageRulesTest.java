/*
 * Tests the login page through LoginRun in several regions: agreement check-box rules, asking for
 * agreement once, examine mode and the saved-account drop-down. Each test builds its own LoginRun,
 * drives views found by id, tag, text or content description, and reads results from toasts,
 * started activities and awaitLogin. The helper methods at the bottom find the drop-down arrow and
 * pick the first saved entry. tearDown resets the static examine-mode flag and stops the run, so
 * no test's settings reach the next one.
 */
package com.welvaren.customui.wmzf.login;

import static com.welvaren.base.plugin.base.login.LoginRun.byId;
import static com.welvaren.base.plugin.base.login.LoginRun.byTag;
import static com.welvaren.base.plugin.base.login.LoginRun.byText;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static com.welvaren.base.plugin.base.login.LoginRun.find;
import static com.welvaren.base.plugin.base.login.LoginRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.login.LoginRun;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.Welvaren;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The login page's own rules: the agreement box, the agreement page once per device, examine mode,
 * the saved-account list. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageRulesTest {
    /**
     * Toast text every login path shows while the check box with id 10008 is unticked.
     */
    static final String AGREE_FIRST = "請先閱讀並同意用戶協議和隱私政策";
    LoginRun run;

    /**
     * sIsOpenExamineMode is static, so one test setting it would otherwise change the page every
     * later test opens.
     */
    @After
    public void tearDown() {
        WelvarenLocalConfig.sIsOpenExamineMode = false;
        run.stop();
    }

    @Test
    public void withoutTheAgreementBoxNoLoginStarts() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        // The check box starts unticked, so every tap below is made without agreement.
        assertFalse(((CheckBox) byId(10008)).isChecked());

        // Guest, provider and e-mail login are each tried: the guest tap only toasts, and the
        // provider tap starts no activity for a result.
        click(button("view_login_btn_guest"));
        assertEquals(AGREE_FIRST, toast());
        click(byTag("google"));
        assertNull(shadowOf(run.activity).getNextStartedActivityForResult());
        click(button("view_login_btn_email"));
        ((InputField) byId(10009)).setText("eve@mail.test");
        ((InputField) byId(10010)).setText("secret1");
        // Without the reset, toast() could still return the guest tap's AGREE_FIRST and the next
        // assertion would pass even if the e-mail tap showed nothing.
        ShadowToast.reset();
        click(byId(10013));
        assertEquals(AGREE_FIRST, toast());

        ((CheckBox) byId(10008)).setChecked(true);
        click(byId(10013));
        // With the box ticked the request reaches the server, and eve was never registered, so
        // AccountsPart.loginEmail answers "This e-mail is not registered"; awaitToast is given
        // AGREE_FIRST as the toast to wait past.
        assertEquals("This e-mail is not registered", LoginRun.awaitToast(AGREE_FIRST));
    }

    @Test
    public void theAgreementPageIsAskedOncePerDevice() throws Exception {
        run = new LoginRun("jp");
        run.login(run.activity);
        // After agreeing once, the page shows the provider button.
        click(byText(I18n.getString("我同意")));
        assertNotNull(byTag("google"));

        // A second activity from run.start("jp") goes straight to the provider button with no
        // agreement click, so the agreement is remembered per device, not per activity.
        run.login(run.start("jp"));
        assertNotNull(byTag("google"));
    }

    @Test
    public void examineModeInVietnamOpensOnEmailLoginWithoutRegister() throws Exception {
        run = new LoginRun("vn");
        // The flag is set before login so the page opened below is built in examine mode.
        WelvarenLocalConfig.sIsOpenExamineMode = true;
        run.login(run.activity);
        assertNotNull(byId(10013));
        assertNull(byText("註冊新帳號"));
    }

    @Test
    public void aSavedAccountPickedFromTheListLogsInWithoutItsPassword() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        click(button("view_login_btn_email"));
        dropArrow().performClick();
        // With no account saved, tapping the arrow opens no popup.
        assertNull("nothing saved: the list stays shut", ShadowListPopupWindow.getLatestListPopupWindow());
        run.login(run.activity);
        // Registering ann saves an account; switchUser then returns to the login page so the list
        // has one entry.
        run.register("ann@mail.test", "secret1");
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        click(button("view_login_btn_email"));

        pickFirstSavedAccount();
        ((InputField) byId(10010)).setText("secret2");
        // The toast before the click, so awaitToast waits for a new one.
        String before = toast();
        click(byId(10013));
        // The saved entry fills in ann, but the typed secret2 is not the password secret1 she
        // registered with, so AccountsPart.loginEmail answers "Wrong password".
        assertEquals("Wrong password", LoginRun.awaitToast(before));

        // The last completed login is cleared, so the userName read below comes from this login.
        run.completed = null;
        pickFirstSavedAccount();
        // Picking the entry again puts ann's address in field 10009, and the tap logs in without
        // any password being typed.
        assertEquals("ann@mail.test", ((InputField) byId(10009)).getText());
        click(byId(10013));
        assertEquals("ann@mail.test", run.awaitLogin().getString("userName"));
    }

    /**
     * Opens the drop-down and clicks the view the popup's adapter builds for position 0; with no
     * popup open, getLatestListPopupWindow would give null.
     */
    static void pickFirstSavedAccount() {
        click(dropArrow());
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        click(list.getAdapter().getView(0, null, list));
    }

    static View dropArrow() {
        // Collects the clickable ImageViews under field 10009 and takes the last; if none is
        // found, icons.get(-1) throws IndexOutOfBoundsException.
        List<View> icons = LoginRun.all(byId(10009), v -> v instanceof ImageView && v.hasOnClickListeners());
        return icons.get(icons.size() - 1);
    }

    static View button(String description) {
        // A view without a content description is compared as "", because String.contentEquals
        // throws on null.
        return find(v -> description.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()));
    }
}
