/*
 * Checks the show-password toggle of InputField in a Robolectric activity: a changeable password
 * starts masked, and a click on the toggle unmasks it without changing the text. Setting the type
 * again masks it once more.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFieldTest {

    @Test
    public void passwordIsMaskedUntilToggledAndAfterEachTypeChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputField field = new InputField(activity);
        field.setInputType(InputField.InputType.TYPE_PASSWORD_CHANGEABLE);
        field.setText("secret1");
        // The test relies on child 0 being the EditText and child 2 the toggle.
        EditText text = (EditText) field.getChildAt(0);
        assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);

        field.getChildAt(2).performClick();
        assertFalse(text.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("secret1", field.getText());

        // Setting the same type again brings the mask back even after it was shown.
        field.setInputType(InputField.InputType.TYPE_PASSWORD_CHANGEABLE);
        assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
