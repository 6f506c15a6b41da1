/*
 * Runs the agreement prompt and the forgot-password page through LoginRun under Robolectric. Each
 * test builds its own LoginRun for a region and acts on views found in the top dialog. It then
 * checks the listener's error or completed field, or the latest toast. tearDown stops the run so
 * that requests still open end before the next test starts.
 */
package com.welvaren.base.plugin.base.login;

import static com.welvaren.base.plugin.base.login.LoginRun.byId;
import static com.welvaren.base.plugin.base.login.LoginRun.byTag;
import static com.welvaren.base.plugin.base.login.LoginRun.byText;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.Welvaren;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agreement page of Japan and Korea, and the forgot-password page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAndForgotPasswordTest {
    /**
     * View ids of the forgot-password page's fields, looked up with byId; they differ from the
     * login page's ids kept in LoginPageTest.
     */
    static final int NAME = 30002, PASSWORD = 30003, CODE = 30004, CONFIRM = 30005;
    LoginRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void japanLoginWaitsForTheAgreementAndARefusalReports999() throws Exception {
        run = new LoginRun("jp");
        run.login(run.activity);
        // The agreement page is on top, so no shown view in it carries the google tag.
        assertNull(byTag("google"));
        click(byText(I18n.getString("不同意")));
        // Refusing the agreement in Japan reports error code -999 through onError.
        assertEquals(-999, run.error.getErrorCode());

        run.login(run.activity);
        click(byText(I18n.getString("我同意")));
        assertNotNull(byTag("google"));
    }

    @Test
    public void koreaSwitchRefusalReports1000() throws Exception {
        run = new LoginRun("kr");
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        click(byText(I18n.getString("不同意")));
        assertEquals(-1000, run.error.getErrorCode());
    }

    @Test
    public void forgotPasswordSetsANewOneAndBackReturns() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        run.register("dan@mail.test", "secret1");
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        click(LoginRun.emailButton());
        click(byText("忘記密碼?"));
        // The first clickable ImageView on the forgot-password page is used as its back control;
        // pressing it must return to the page with the forgot-password link.
        click(LoginRun.<View>find(v -> v instanceof ImageView && v.hasOnClickListeners()));
        assertNotNull(byText("忘記密碼?"));

        click(byText("忘記密碼?"));
        ((InputField) byId(NAME)).setText("dan@mail.test");
        // mailedCode presses this field's code button and waits until the server records a new
        // mail; a 9 is then put before the code so the first submit carries a wrong one.
        String code = run.mailedCode(CODE, "dan@mail.test");
        ((InputField) byId(CODE)).setText("9" + code);
        ((InputField) byId(PASSWORD)).setText("secret2");
        ((InputField) byId(CONFIRM)).setText("secret2");
        click(byText("確認"));
        // The refusal comes from the server's thread, so until keeps idling the main looper for up
        // to 10 seconds.
        LoginRun.until(() -> "Wrong verification code".equals(LoginRun.toast()));
        ((InputField) byId(CODE)).setText(code);
        click(byText("確認"));
        LoginRun.until(() -> byText("忘記密碼?") != null);
        assertEquals("密碼修改成功", LoginRun.toast());

        ((CheckBox) byId(LoginPageTest.AGREE)).setChecked(true);
        ((InputField) byId(LoginPageTest.NAME)).setText("dan@mail.test");
        ((InputField) byId(LoginPageTest.PASSWORD)).setText("secret2");
        click(byId(LoginPageTest.SUBMIT));
        assertEquals("dan@mail.test", run.awaitLogin().getString("userName"));
    }
}
