package com.welvaren.example;

import android.widget.CheckBox;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welvaren.base.plugin.base.login.LoginRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: what a game does. It starts the SDK (against the server stand-in), logs a player in as a
 * guest and prints what the listener heard; then it does the FN framework's part: loads the adapter, inits it and
 * makes one named call. Run it with: mvn -q -B test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        // Welvaren.getInstance().init(activity), pointed at the server stand-in
        LoginRun game = new LoginRun("tw");
        // Welvaren.getInstance().login(activity, listener): the login page opens
        game.login(game.activity);
        // the player ticks the agreement and taps the guest button
        ((CheckBox) LoginRun.byId(10008)).setChecked(true);
        LoginRun.click(LoginRun.guestButton());
        System.out.println("login listener heard onComplete: " + game.awaitLogin());

        FNSDK.init(game.activity, "com.lanvelor.fnsdk.platform.FNSpecialAdapterTW",
                (code, msg, params) -> System.out.println("framework listener heard: " + code + " " + msg));
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_translate_source", "zh_tw");
        params.put("hw_param_translate_target", "ko");
        params.put("hw_param_translate_content", "你好");
        boolean[] answered = {false};
        FNSDK.invoke(game.activity, "hw_api_translateContent", params, (code, msg, result) -> {
            System.out.println("hw_api_translateContent answered: " + code + " " + msg + " " + result.map());
            answered[0] = true;
        });
        LoginRun.until(() -> answered[0]);
        game.stop();
    }
}
