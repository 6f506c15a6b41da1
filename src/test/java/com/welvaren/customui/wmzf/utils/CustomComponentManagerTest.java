/*
 * Checks how CustomComponentManager styles a third-party login button on a real Robolectric
 * activity. createLeftIconTextButton makes the button, and setThirdLoginBtnInfo fills it for a
 * platform name and a boolean that picks the wording. For "google" the test checks the label, a
 * left icon 20 dp wide, the text colour #FF333333 and a GradientDrawable background. It then calls
 * again with true to show the label changes. For the name "line" it checks that only the frame and
 * colour are applied.
 */
package com.welvaren.customui.wmzf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomComponentManagerTest {

    @Test
    public void thirdLoginButtonForKnownAndUnknownPlatform() {
        // setup() runs the activity through its lifecycle so DimenUtils and the drawables have
        // real resources to use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomButton google = CustomComponentManager.createLeftIconTextButton(activity);
        CustomComponentManager.setThirdLoginBtnInfo(activity, google, "google", false);
        assertEquals(I18n.getString("使用 Google 登入"), google.getText().toString());
        Drawable icon = google.getCompoundDrawables()[0];
        assertNotNull(icon);
        // The icon's bounds are set in pixels from 20 dp, so the width compared is
        // DimenUtils.dpToPx(activity, 20), not 20.
        assertEquals(DimenUtils.dpToPx(activity, 20), icon.getBounds().width());
        assertEquals(Color.parseColor("#FF333333"), google.getCurrentTextColor());
        assertTrue(google.getBackground() instanceof GradientDrawable);
        // The same button is filled again with true, which replaces the label with the second
        // wording and keeps the rest.
        CustomComponentManager.setThirdLoginBtnInfo(activity, google, "google", true);
        assertEquals(I18n.getString("透過 Google 繼續"), google.getText().toString());

        // An unknown platform keeps the frame and text colour but gets no icon and no label.
        CustomButton unknown = CustomComponentManager.createLeftIconTextButton(activity);
        CustomComponentManager.setThirdLoginBtnInfo(activity, unknown, "line", false);
        assertNull(unknown.getCompoundDrawables()[0]);
        assertEquals("", unknown.getText().toString());
        assertEquals(Color.parseColor("#FF333333"), unknown.getCurrentTextColor());
        assertTrue(unknown.getBackground() instanceof GradientDrawable);
    }
}
