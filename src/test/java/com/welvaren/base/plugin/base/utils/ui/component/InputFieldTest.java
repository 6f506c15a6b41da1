package com.welvaren.base.plugin.base.utils.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welvaren.base.plugin.base.login.data.model.SavedUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputFieldTest {

    @Test
    public void dropListReloadsWhenOpenedAndReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputField field = new InputField(activity);
        activity.setContentView(field);
        field.setInputType(InputField.InputType.TYPE_NORMAL_DROP_CLEANABLE);
        final List<SavedUser> saved = new ArrayList<>();
        field.setDropAdapter(new InputField.DropListAdapter(new ArrayList<SavedUser>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setText(((SavedUser) getItem(position)).userName);
                return row;
            }

            @Override
            public void notifyDataSetChanged() {
                mList = new ArrayList<>(saved);
                super.notifyDataSetChanged();
            }
        });
        final int[] picked = {-1};
        field.setOnItemClickListener((parent, view, position, id) -> picked[0] = position);
        shadowOf(Looper.getMainLooper()).idle();
        View arrow = field.getChildAt(3);

        arrow.performClick();
        assertNull(ShadowListPopupWindow.getLatestListPopupWindow());

        for (String name : new String[]{"a@welvaren.test", "b@welvaren.test"}) {
            SavedUser user = new SavedUser();
            user.userName = name;
            saved.add(user);
        }
        arrow.performClick();
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(list.isShowing());
        assertEquals(2, list.getListView().getAdapter().getCount());
        list.performItemClick(1);
        assertEquals(1, picked[0]);
        assertFalse(list.isShowing());
    }

    @Test
    public void passwordIsMaskedUntilToggledAndAfterEachTypeChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputField field = new InputField(activity);
        field.setInputType(InputField.InputType.TYPE_PASSWORD_CHANGEABLE);
        field.setText("secret1");
        EditText text = (EditText) field.getChildAt(0);
        assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);

        field.getChildAt(2).performClick();
        assertFalse(text.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("secret1", field.getText());

        field.setInputType(InputField.InputType.TYPE_PASSWORD_CHANGEABLE);
        assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
