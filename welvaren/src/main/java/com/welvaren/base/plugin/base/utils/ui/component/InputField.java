/*
 * Builds a one-line input row as a horizontal LinearLayout: an EditText that takes the spare
 * width, then a clear icon, a password toggle, a drop arrow and an action text, with an optional
 * left icon put in front. The InputType decides, through applyInputType and updateParts, how the
 * text is masked and which right-hand parts are visible. Every text change reruns updateParts, so
 * the clear icon follows the text. The drop types open a ListPopupWindow fed by a DropListAdapter;
 * the popup is created on its first opening and anchored to this field. A picked row goes to the
 * setOnItemClickListener listener after the popup has closed.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;

import java.util.List;

/**
 * One-line text field: [left icon] text [clear icon] [show/hide] [drop arrow] [action text].
 * Which of the right-hand parts show follows the InputType. The field itself takes no focus, so
 * requestFocus() reaches the text.
 */
public class InputField extends LinearLayout {

    /**
     * Only TYPE_PASSWORD_CHANGEABLE masks the text and shows the toggle; both drop types show the
     * arrow, and only the two CLEANABLE types can show the clear icon.
     */
    public enum InputType {
        /** Plain visible text. */
        TYPE_NORMAL,
        /** Plain text with the action text (setActionButton) at the right, e.g. "get code". */
        TYPE_NORMAL_TEXT,
        /** Plain text with a clear icon while there is text. */
        TYPE_NORMAL_CLEANABLE,
        /** Plain text with an arrow that opens the saved-account list. */
        TYPE_NORMAL_DROP,
        /** TYPE_NORMAL_DROP plus the clear icon. */
        TYPE_NORMAL_DROP_CLEANABLE,
        /** Masked text with a toggle that shows or hides it. */
        TYPE_PASSWORD_CHANGEABLE
    }

    /**
     * Rows of the saved-account list. Subclasses give getView; notifyDataSetChanged runs each time
     * the list opens, so a subclass may reload mList there.
     */
    public abstract static class DropListAdapter extends BaseAdapter {
        /**
         * A null list counts as zero rows in getCount, which makes toggleDropList return without
         * opening the popup.
         */
        protected List<SavedUser> mList;

        public DropListAdapter(List<SavedUser> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, so a row's id changes when a reload moves it.
            return position;
        }
    }

    /**
     * The only part that holds text and takes focus; getText, setText, setHint and the added
     * watchers all act on it.
     */
    private final EditText mEditText;
    private final ImageView mIvClean;
    private final ImageView mIvToggle;
    private final ImageView mIvDrop;
    private final TextView mTvAction;
    /**
     * Null until setLeftIcon runs; it is kept so that a later call can remove the previous icon
     * before adding the new one.
     */
    private ImageView mIvLeft;

    private InputType mInputType = InputType.TYPE_NORMAL;
    /**
     * Reset to hidden by setInputType and flipped only by the toggle icon.
     */
    private boolean mPasswordShown = false;
    /**
     * Set by setActionButton and never cleared, so the action text can show only for
     * TYPE_NORMAL_TEXT and only after that call.
     */
    private boolean mHasAction = false;
    /**
     * When false, the clear icon stays hidden and a tap on the text opens the drop list.
     */
    private boolean mEditable = true;

    private DropListAdapter mDropAdapter;
    /**
     * Created on the first opening that has rows, then reused; setDropAdapter swaps its adapter
     * once it exists.
     */
    private ListPopupWindow mDropList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public InputField(Context context) {
        super(context);
        // The children are added in the order the row shows them; setLeftIcon later inserts at
        // index 0 so its icon comes before the text.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(12), 0, dp(8), 0);
        setBackground(ShapeUtils.createStrokeDrawable("#FFFFFFFF", "#FFE9E9E9", dp(1), dp(4)));

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setPadding(0, 0, 0, 0);
        mEditText.setSingleLine(true);
        // Sizes come from dp() already in pixels, so COMPLEX_UNIT_PX keeps them from being scaled
        // a second time.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(12));
        mEditText.setTextColor(Color.parseColor("#FF333333"));
        mEditText.setHintTextColor(Color.parseColor("#FFBBBBBB"));
        mEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText and the clear icon, so the clear icon
                // appears and disappears with the text.
                updateParts();
            }
        });
        // A field that cannot be typed in opens the list when tapped.
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEditable) {
                    toggleDropList();
                }
            }
        });
        // Width 0 with weight 1 gives the text all the width that the icons and the action text
        // leave over.
        addView(mEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        mIvClean = new ImageView(context);
        mIvClean.setImageDrawable(ResourceLoader.getDrawable("btn_clean.png"));
        mIvClean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text fires afterTextChanged, which hides this icon again.
                mEditText.setText("");
            }
        });
        addView(mIvClean, iconParams());

        mIvToggle = new ImageView(context);
        mIvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reapplying the type after the flip switches the masking and redraws the toggle
                // drawable.
                mPasswordShown = !mPasswordShown;
                applyInputType();
            }
        });
        addView(mIvToggle, iconParams());

        mIvDrop = new ImageView(context);
        mIvDrop.setImageDrawable(createDropArrow());
        // CENTER draws the 10 by 6 dp arrow unscaled in the middle of its 24 dp box.
        mIvDrop.setScaleType(ImageView.ScaleType.CENTER);
        mIvDrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropList();
            }
        });
        addView(mIvDrop, iconParams());

        mTvAction = new TextView(context);
        mTvAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(12));
        mTvAction.setTextColor(Color.parseColor("#FFDCA973"));
        mTvAction.setGravity(Gravity.CENTER);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionParams.leftMargin = dp(8);
        addView(mTvAction, actionParams);

        // Applied once here so that the default TYPE_NORMAL sets plain text input and hides every
        // right-hand part before any setter runs.
        applyInputType();
    }

    public void setInputType(InputType type) {
        // Always starts masked, so a newly set password type never opens with the password shown.
        mInputType = type;
        mPasswordShown = false;
        if (!isDropType()) {
            // A popup left open from a drop type is closed when the new type has no list.
            dismissDropDown();
        }
        applyInputType();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * The current text; never null.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * false: the text cannot be typed or focused, and a tap on it opens the list.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        // Focus, touch focus and cursor are switched together, so the text cannot take typing
        // while its click listener still runs.
        mEditText.setFocusable(editable);
        mEditText.setFocusableInTouchMode(editable);
        mEditText.setCursorVisible(editable);
        updateParts();
    }

    /**
     * Puts the given view at the left of the text, width x height pixels.
     */
    public void setLeftIcon(ImageView icon, int width, int height) {
        // Any earlier left icon is removed first, so repeated calls leave a single icon.
        if (mIvLeft != null) {
            removeView(mIvLeft);
        }
        mIvLeft = icon;
        LayoutParams params = new LayoutParams(width, height);
        params.rightMargin = dp(8);
        // Index 0 puts it before the text; the 8 dp right margin separates the two.
        addView(icon, 0, params);
    }

    public void setOnTextChangedListener(TextWatcher watcher) {
        // Adds a watcher rather than replacing one, so it runs alongside the watcher that updates
        // the parts, and several calls keep several watchers.
        mEditText.addTextChangedListener(watcher);
    }

    /**
     * The action text at the right (shown for TYPE_NORMAL_TEXT) and what a tap on it does.
     */
    public void setActionButton(String text, View.OnClickListener listener) {
        mHasAction = true;
        mTvAction.setText(text);
        mTvAction.setOnClickListener(listener);
        updateParts();
    }

    public void setActionText(String text) {
        // Changes only the words; the listener and the visibility set by setActionButton stay.
        mTvAction.setText(text);
    }

    public void setActionTextColor(int color) {
        mTvAction.setTextColor(color);
    }

    public void setDropAdapter(DropListAdapter adapter) {
        // Stored even before the popup exists; toggleDropList gives it to the popup when it
        // creates it.
        mDropAdapter = adapter;
        if (mDropList != null) {
            mDropList.setAdapter(adapter);
        }
    }

    /**
     * Called with the list row a user picked; the list is closed before.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void dismissDropDown() {
        // Does nothing before the popup is first created or while it is closed.
        if (mDropList != null && mDropList.isShowing()) {
            mDropList.dismiss();
        }
    }

    /**
     * Has the adapter reload its rows; an open list that has become empty closes.
     */
    public void refreshDropList() {
        if (mDropAdapter == null) {
            return;
        }
        // notifyDataSetChanged gives a subclass the chance to reload mList; if that leaves zero
        // rows, an open list closes.
        mDropAdapter.notifyDataSetChanged();
        if (mDropAdapter.getCount() == 0) {
            dismissDropDown();
        }
    }

    /**
     * An open list closes first, whatever the type. Opening needs an adapter, a drop type and at
     * least one row after the reload. For example, a tap on the arrow while the saved list is
     * empty changes nothing.
     */
    private void toggleDropList() {
        if (mDropList != null && mDropList.isShowing()) {
            mDropList.dismiss();
            return;
        }
        if (mDropAdapter == null || !isDropType()) {
            return;
        }
        mDropAdapter.notifyDataSetChanged();
        if (mDropAdapter.getCount() == 0) {
            return;
        }
        if (mDropList == null) {
            mDropList = new ListPopupWindow(getContext());
            mDropList.setBackgroundDrawable(
                    ShapeUtils.createStrokeDrawable("#FFFFFFFF", "#FFE9E9E9", dp(1), dp(4)));
            // Modal makes a tap outside close the list instead of reaching the views behind it.
            mDropList.setModal(true);
            mDropList.setAdapter(mDropAdapter);
            mDropList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before the outside listener runs, so that listener can
                    // change the text or open other UI without the list still showing.
                    mDropList.dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
        // Without a set width the list takes the width of its anchor, this field.
        mDropList.setAnchorView(this);
        // A popup that was already created is shown again with the adapter's current rows.
        mDropList.show();
    }

    private boolean isDropType() {
        return mInputType == InputType.TYPE_NORMAL_DROP || mInputType == InputType.TYPE_NORMAL_DROP_CLEANABLE;
    }

    private void applyInputType() {
        // The text length is read first and the cursor is put there after the input type and
        // transformation change, so a toggle leaves the cursor at the end of the text.
        int selection = mEditText.getText().length();
        // There are three cases: masked password, shown password (visible-password variation with
        // no masking), and plain text for every other type.
        if (mInputType == InputType.TYPE_PASSWORD_CHANGEABLE && !mPasswordShown) {
            mEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                    | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (mInputType == InputType.TYPE_PASSWORD_CHANGEABLE) {
            mEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                    | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The single-line transformation replaces the masking while keeping the text on one
            // line.
            mEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else {
            mEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            mEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        }
        mEditText.setSelection(selection);
        // Shown: a filled gold dot; hidden: a grey ring.
        GradientDrawable toggle = new GradientDrawable();
        toggle.setShape(GradientDrawable.OVAL);
        // setSize gives the oval an intrinsic size of 12 dp, which the CENTER scale type draws
        // unscaled.
        toggle.setSize(dp(12), dp(12));
        if (mPasswordShown) {
            toggle.setColor(Color.parseColor("#FFDCA973"));
        } else {
            toggle.setColor(Color.TRANSPARENT);
            toggle.setStroke(dp(2), Color.parseColor("#FF888888"));
        }
        mIvToggle.setImageDrawable(toggle);
        mIvToggle.setScaleType(ImageView.ScaleType.CENTER);
        updateParts();
    }

    /**
     * Recomputes the visibility of every right-hand part from the type, the editable flag, the
     * action flag and the current text.
     */
    private void updateParts() {
        boolean cleanable = mInputType == InputType.TYPE_NORMAL_CLEANABLE
                || mInputType == InputType.TYPE_NORMAL_DROP_CLEANABLE;
        // The clear icon needs a cleanable type, an editable field and non-empty text; for
        // example, TYPE_NORMAL_DROP_CLEANABLE shows it with text "a" and hides it with "".
        mIvClean.setVisibility(cleanable && mEditable && getText().length() > 0 ? VISIBLE : GONE);
        mIvToggle.setVisibility(mInputType == InputType.TYPE_PASSWORD_CHANGEABLE ? VISIBLE : GONE);
        mIvDrop.setVisibility(isDropType() ? VISIBLE : GONE);
        mTvAction.setVisibility(mInputType == InputType.TYPE_NORMAL_TEXT && mHasAction ? VISIBLE : GONE);
    }

    /**
     * A downward triangle 10 dp wide and 6 dp tall: the top edge runs across and the apex sits at
     * the bottom centre. Its intrinsic size is set so that the ImageView draws it at exactly that
     * size.
     */
    private Drawable createDropArrow() {
        int width = dp(10);
        int height = dp(6);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width / 2f, height);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, width, height));
        arrow.getPaint().setColor(Color.parseColor("#FF888888"));
        arrow.setIntrinsicWidth(width);
        arrow.setIntrinsicHeight(height);
        return arrow;
    }

    private LayoutParams iconParams() {
        // Each icon gets a 24 dp square with 4 dp of space before it.
        LayoutParams params = new LayoutParams(dp(24), dp(24));
        params.leftMargin = dp(4);
        return params;
    }

    /**
     * Every dimension in this class is given in dp and converted here against the field's context.
     */
    private int dp(float dp) {
        return DimenUtils.dpToPx(getContext(), dp);
    }
}
