/*
 * Builds a login "welcome back" panel inside the inherited parentLayout and can lay it out three
 * ways: two layouts for temporary accounts, which show the current user name, a scrolling list of
 * bind buttons and an enter button, and one normal layout with a read-only account drop-down of
 * saved users. initView creates every child view once without attaching it. Each show...Real
 * method records its ViewType, clears the panel, sizes it and re-adds the shared views with
 * RelativeLayout rules that refer to the fixed ids below. Clicks are not handled here: they are
 * forwarded to mViewListener as LoginButtonIds, and the confirm and delete clicks also pass a user
 * name or a SavedUser in SsjjHaiWaiParams. Choosing a row in the drop-down changes
 * mCurrentUserName, which the confirm click sends in the normal layout.
 */
package com.welvaren.customui.wmzf.welback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.login.widget.welback.base.BaseWelBackView;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginManager;
import com.welvaren.base.plugin.base.thirdlogin.data.model.ThirdLoginItem;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.dialog.CommonDialog;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.base.plugin.base.utils.ui.component.DividerView;
import com.welvaren.customui.wmzf.utils.CustomComponentManager;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Child views are shared by all three layouts, so only their position rules, the panel size and a
 * few texts change between layouts.
 */
public class WmzfWelBackView extends BaseWelBackView {
    /**
     * Given in dp and always passed through dpToPx, so 16 becomes 16dp of padding or margin on any
     * screen density.
     */
    private static final int DEFAULT_MARGIN = 16;

    /**
     * Fixed view ids let the RelativeLayout rules (RIGHT_OF, BELOW, ALIGN_*) find sibling views.
     * They only need to be unique within parentLayout. The drop-down rows use their own
     * 10000-range ids inside each row.
     */
    private static final int ID_IV_USER = 20001;
    private static final int ID_TV_WEL_BACK = 20002;
    private static final int ID_TV_USER_NAME = 20003;
    private static final int ID_DIV_LINE = 20004;
    private static final int ID_TV_HINT = 20005;
    private static final int ID_LV_BIND_WAY = 20006;
    private static final int ID_BTN_CONFIRM  = 20007;
    private static final int ID_TV_TITLE = 20008;
    private static final int ID_ET_ACCOUNT = 20009;

    /**
     * Set as the click tag of the last row of the bind list and matched in
     * mOnClickThirdBtnListener, so this value must differ from every third-party key.
     */
    private static final String TAG_EMAIL_BIND = "email";

    private TextView mTvWelBack;
    TextView mTvUserName;
    /**
     * Has no id because no rule positions another view against it. Its text and position are set
     * again by each layout, and mOnClickListener recognises it by reference.
     */
    TextView mTvSwitch;
    private DividerView mDivLine;
    private TextView mTvHint;
    private ListView mLvBindWay;
    CustomButton mBtnConfirm;
    private TextView mTvTitle;
    InputField mEtAccount;
    /**
     * Icon shown at the left of mEtAccount. updateCurrentAccountInfo swaps it to match the
     * selected user.
     */
    private ImageView mEtLeftIcon;


    private ImageView mIvUser;

    /**
     * Reused as a scratch variable, but every block assigns a new LayoutParams before addView.
     * addView keeps the object it is given, so editing an old one would move a view that has
     * already been added.
     */
    private RelativeLayout.LayoutParams mRelativeParams;

   /**
    * Written first by every show...Real method and read by the confirm click to decide where the
    * user name comes from.
    */
   ViewType mCurrentViewType = ViewType.TEMP_WELBACK;
   /**
    * Stays empty until updateCurrentAccountInfo runs, which happens when the normal layout is
    * shown or a drop-down row is picked.
    */
   String mCurrentUserName = "";

    /**
     * 第三方登入按鈕點擊
     */
    private View.OnClickListener mOnClickThirdBtnListener = new View.OnClickListener() {
        // The key comes from the button's tag, set by BindLoginWayAdapter.getView: a third-party
        // key for provider rows, or TAG_EMAIL_BIND for the final row. A tag not listed in the
        // switch does nothing.
        @Override
        public void onClick(View v) {
            if (mViewListener != null) {
                String type = v.getTag().toString();
                if (!Ut.isStringEmpty(type)) {
                    switch (type) {
                        case "google":
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getGoogleLoginId(),false, null);
                            break;
                        case "apple":
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getAppleLoginId(),false, null);
                            break;
                        case "facebook":
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getFacebookLoginId(),false, null);
                            break;
                        case "twitter":
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getTwitterLoginId(),false, null);
                            break;
                        case "vk":
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getVkLoginId(),false, null);
                            break;
                        case "huawei":
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getHuaweiLoginId(),false, null);
                            break;
                        case TAG_EMAIL_BIND:
                            mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getEmailLoginId(),false, null);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Shared by mTvSwitch and mBtnConfirm and tells them apart by object identity. Nothing happens
     * without a listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mTvSwitch){
                if(mViewListener != null){
                    mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getSwitchAccountId(),false, null);
                }
            } else if (v == mBtnConfirm){
                if(mViewListener != null){
                    SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                    // The normal layout never shows mTvUserName, so the drop-down selection kept
                    // in mCurrentUserName is sent. The temp layouts send the trimmed name shown on
                    // screen.
                    if(mCurrentViewType == ViewType.NORMAL_WELBACK){
                        params.add("userName", mCurrentUserName);
                    } else {
                        params.add("userName", mTvUserName.getText().toString().trim());
                    }
                    mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getConfirmButtonId(),false, params);
                }
            }
        }
    };

    public WmzfWelBackView(Context context) {
        super(context);
    }

    /**
     * Only builds and styles the views. None is added to parentLayout here, so a show...Real
     * method must run before anything is visible. The ids assigned here are the ones the layout
     * rules refer to.
     */
    @Override
    public void initView(Context mContext) {
        // White background with 10dp corner radius, kept across all three layouts because it is
        // set only once.
        parentLayout.setBackground(ShapeUtils.createRoundDrawable("#FFFFFFFF",dpToPx(10)));

        mIvUser = new ImageView(mContext);
        mIvUser.setId(ID_IV_USER);
        mIvUser.setImageDrawable(ResourceLoader.getDrawable("icon_guest_large.png"));

        mTvWelBack = new TextView(mContext);
        mTvWelBack.setId(ID_TV_WEL_BACK);
        // Sizes are given in COMPLEX_UNIT_PX with dp converted by dpToPx, so 10 means 10dp worth
        // of pixels and not 10sp. System font scaling therefore does not apply.
        mTvWelBack.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpToPx(10));
        mTvWelBack.setTextColor(Color.parseColor("#FF333333"));
        mTvWelBack.setText(I18n.getString("歡迎回來"));

        mTvUserName = new TextView(mContext);
        mTvUserName.setId(ID_TV_USER_NAME);
        mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        mTvUserName.setTextColor(Color.parseColor("#FF000000"));
        ShapeUtils.setBoldText(mTvUserName);

        mTvSwitch = new TextView(mContext);
        mTvSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        mTvSwitch.setTextColor(Color.parseColor("#FFDCA973"));
        mTvSwitch.setOnClickListener(mOnClickListener);

        mDivLine = new DividerView(mContext);
        mDivLine.setId(ID_DIV_LINE);
        mDivLine.setLineColor("#FFE9E9E9");

        mTvHint = new TextView(mContext);
        mTvHint.setId(ID_TV_HINT);
        mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10));
        mTvHint.setTextColor(Color.parseColor("#FF888888"));
        mTvHint.setText(I18n.getString("綁定帳號可以保護您的遊戲數據不會丟失"));

        // Dividers, fading edges and the selector highlight are turned off. The gap between bind
        // buttons comes only from the 3dp top and bottom margins in each BindBtnListItem.
        mLvBindWay = new ListView(mContext);
        mLvBindWay.setId(ID_LV_BIND_WAY);
        mLvBindWay.setAdapter(new BindLoginWayAdapter());
        mLvBindWay.setDivider(null);
        mLvBindWay.setCacheColorHint(Color.TRANSPARENT);
        mLvBindWay.setFadingEdgeLength(0);
        mLvBindWay.setScrollbarFadingEnabled(false);
        mLvBindWay.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mBtnConfirm = CustomComponentManager.createCenterTextButton(mContext);
        mBtnConfirm.setId(ID_BTN_CONFIRM);
        mBtnConfirm.setText(I18n.getString("進入遊戲"));
        mBtnConfirm.applyStyle();
        mBtnConfirm.setTextColor(Color.parseColor("#FFFFFFFF"));
        mBtnConfirm.setPressableBackground("#FFDCA973","#FFE6CB96",dpToPx(16));
        mBtnConfirm.setOnClickListener(mOnClickListener);

        mTvTitle = new TextView(mContext);
        mTvTitle.setId(ID_TV_TITLE);
        mTvTitle.setText(I18n.getString("登錄"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14));
        mTvTitle.setTextColor(Color.parseColor("#FF333333"));
        ShapeUtils.setBoldText(mTvTitle);

        mEtAccount = new InputField(mContext);
        mEtAccount.setId(ID_ET_ACCOUNT);
        // Not editable: the text changes only through updateCurrentAccountInfo after a saved user
        // is picked from the drop-down.
        mEtAccount.setInputType(InputField.InputType.TYPE_NORMAL_DROP);
        mEtAccount.setEditable(false);

        mEtLeftIcon = new ImageView(mContext);
        mEtAccount.setLeftIcon(mEtLeftIcon, dpToPx(16), dpToPx(16));

        // Seeded with the saved users at build time. AccountAdapter.notifyDataSetChanged reloads
        // the list from the same source, so later additions or deletions show up after a refresh.
        mEtAccount.setDropAdapter(new AccountAdapter(BaseLoginAdapterImpl.getInstance().getAllUserList()));
    }

    @Override
    protected void showTempWelBackViewReal() {
        mCurrentViewType = ViewType.TEMP_WELBACK;
        // Runs before any addView. The same view objects appear in every layout, and Android
        // throws when a view that still has a parent is added again.
        clearAllViews();
        // 寬/高
        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312), dpToPx(250));
        parentLayout.setLayoutParams(mFrameParams);
        // With 16dp on each side the inner width is 280dp, so the 270dp button has 5dp to spare on
        // each side when centered.
        parentLayout.setPadding(dpToPx(DEFAULT_MARGIN),0,dpToPx(DEFAULT_MARGIN),0);

        // 頭像 (結合到 RelativeLayout)
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(38),dpToPx(38));
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.topMargin = dpToPx(8);
        parentLayout.addView(mIvUser,mRelativeParams);

        // 歡迎回來
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.RIGHT_OF, ID_IV_USER);
        mRelativeParams.addRule(RelativeLayout.ALIGN_TOP, ID_IV_USER);
        mRelativeParams.leftMargin = dpToPx(10);
        mRelativeParams.topMargin = dpToPx(4);
        parentLayout.addView(mTvWelBack , mRelativeParams);

        // 使用者名稱
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_TV_WEL_BACK);
        mRelativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_IV_USER);
        mRelativeParams.bottomMargin = dpToPx(2);
        parentLayout.addView(mTvUserName,mRelativeParams);
        // Reads the current user's userName directly. The confirm click sends this text back,
        // trimmed.
        mTvUserName.setText(BaseLoginAdapterImpl.getInstance().getUserInfo().userName);

        // 轉換遊戲帳號
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right edge of the panel, bottom aligned with the avatar, so it sits on the same line as
        // the user name.
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_IV_USER);
        mRelativeParams.bottomMargin = dpToPx(4);
        parentLayout.addView(mTvSwitch,mRelativeParams);
        mTvSwitch.setText(I18n.getString("切換帳號"));

        // 分隔線
        mRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_IV_USER);
        mRelativeParams.topMargin = dpToPx(4);
        parentLayout.addView(mDivLine,mRelativeParams);

        // 提示文字
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_DIV_LINE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.topMargin = dpToPx(12);
        parentLayout.addView(mTvHint,mRelativeParams);

        // 綁定快速登入
        mRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(88));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_HINT);
        mRelativeParams.topMargin = dpToPx(8);
        parentLayout.addView(mLvBindWay, mRelativeParams);

        // 進入遊戲按鍵
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(270),dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_LV_BIND_WAY);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(12);
        mRelativeParams.bottomMargin = dpToPx(12);
        parentLayout.addView(mBtnConfirm,mRelativeParams);
    }

    @Override
    protected void showTempBindWelBackViewReal() {
        mCurrentViewType = ViewType.TEMP_BIND_WELBACK;
        clearAllViews();
        // 寬/高
        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312), dpToPx(250));
        parentLayout.setLayoutParams(mFrameParams);
        parentLayout.setPadding(dpToPx(DEFAULT_MARGIN),0,dpToPx(DEFAULT_MARGIN),0);

        // 頭像圖片
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(38),dpToPx(38));
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.topMargin = dpToPx(8);
        parentLayout.addView(mIvUser,mRelativeParams);

        // 歡迎回來
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.RIGHT_OF, ID_IV_USER);
        mRelativeParams.addRule(RelativeLayout.ALIGN_TOP, ID_IV_USER);
        mRelativeParams.leftMargin = dpToPx(10);
        mRelativeParams.topMargin = dpToPx(4);
        parentLayout.addView(mTvWelBack , mRelativeParams);

        // 使用者名稱
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_TV_WEL_BACK);
        mRelativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_IV_USER);
        mRelativeParams.bottomMargin = dpToPx(2);
        parentLayout.addView(mTvUserName,mRelativeParams);
        mTvUserName.setText(BaseLoginAdapterImpl.getInstance().getUserInfo().userName);

        // 分隔線
        mRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_IV_USER);
        mRelativeParams.topMargin = dpToPx(4);
        parentLayout.addView(mDivLine,mRelativeParams);

        // 提示文字
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_DIV_LINE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.topMargin = dpToPx(12);
        parentLayout.addView(mTvHint,mRelativeParams);

        // 綁定快速登入
        mRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(88));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_HINT);
        mRelativeParams.topMargin = dpToPx(8);
        parentLayout.addView(mLvBindWay, mRelativeParams);

        // 進入遊戲按鍵
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(270),dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_LV_BIND_WAY);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(12);
        // 24dp here against 12dp in the temp layout, and the panel height is the same fixed 250dp.
        mRelativeParams.bottomMargin = dpToPx(24);
        parentLayout.addView(mBtnConfirm,mRelativeParams);
    }

    @Override
    protected void showNormalWelBackViewReal() {
        mCurrentViewType = ViewType.NORMAL_WELBACK;
        clearAllViews();
        // 寬/高
        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312),  ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.setLayoutParams(mFrameParams);

        // 登錄
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(DEFAULT_MARGIN);
        parentLayout.addView(mTvTitle,mRelativeParams);

        // 使用者輸入
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(270),dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(DEFAULT_MARGIN);
        parentLayout.addView(mEtAccount,mRelativeParams);
        // Fills the field, the left icon and mCurrentUserName from the current user before the
        // drop-down list is refreshed. This way confirm has a name even if nothing is picked.
        updateCurrentAccountInfo(BaseLoginAdapterImpl.getInstance().getUserInfo());
        mEtAccount.refreshDropList();

        // 確認按鍵
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(270),dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_ACCOUNT);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(DEFAULT_MARGIN);
        // Same button object as in the temp layouts. It now sits below the account field, and the
        // click handler sends mCurrentUserName because the type is NORMAL_WELBACK.
        parentLayout.addView(mBtnConfirm,mRelativeParams);

        // 登錄其他帳號
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_BTN_CONFIRM);
        mRelativeParams.topMargin = dpToPx(DEFAULT_MARGIN);
        mRelativeParams.bottomMargin = dpToPx(DEFAULT_MARGIN);
        // The same mTvSwitch is moved here, centered below the button, and its text is replaced.
        // Its click still sends the switch-account id.
        parentLayout.addView(mTvSwitch,mRelativeParams);
        mTvSwitch.setText(I18n.getString("登錄其他帳號"));
    }

    /**
     * Called on showing the normal layout and on picking a drop-down row. user is dereferenced, so
     * it must not be null. The icon is chosen from userName, userName is kept for confirm, and the
     * field shows getDisplayName().
     */
    final void updateCurrentAccountInfo(SavedUser user){
        // 切換圖示
        mEtLeftIcon.setImageDrawable(ResourceLoader.getDrawable(CustomComponentManager.getIconNameByUserName(user.userName)));
        mCurrentUserName = user.userName;
        mEtAccount.setText(user.getDisplayName());
    }




    //----
    private class BindLoginWayAdapter extends BaseAdapter{

        /**
         * One row per third-party login plus one for email. For example, 3 providers give 4 rows:
         * positions 0 to 2 are providers and position 3 is email.
         */
        @Override
        public int getCount() {
            // 第三方登入數量，外加信箱綁定
            return ThirdLoginManager.getInstance().getCount() + 1;
        }

        /**
         * No data object is handed out: both getItem and getItemId return the row position, and
         * getView reads ThirdLoginManager directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holder pattern: a new row stores its BindBtnListItem as the tag of the FrameLayout. The
         * login key is stored separately as the tag of the inner button.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BindBtnListItem item;
            if (convertView == null) {
                item = new BindBtnListItem(getContext());
                convertView = item.layoutItem;
                convertView.setTag(item);
            } else {
                item = (BindBtnListItem) convertView.getTag();
            }

            List<ThirdLoginItem> thirdBtnList = ThirdLoginManager.getInstance().getList();
            // Styles a provider row only when the list has an entry for this position. The
            // position < getCount() check keeps the email row out of this branch.
            if(thirdBtnList != null && !thirdBtnList.isEmpty() && position < ThirdLoginManager.getInstance().getCount()){
                ThirdLoginItem info = thirdBtnList.get(position);
                CustomComponentManager.setThirdLoginBtnInfo(mContext, item.button, info.getKey(), false);
                item.button.setTag(info.getKey());
            }

            // Matches the one extra row added by getCount. The button gets an outlined white
            // style, a mail icon and TAG_EMAIL_BIND so a click maps to the email login id.
            if (position == ThirdLoginManager.getInstance().getCount()) {
                // 以信箱綁定
                item.button.setStrokeBackground("#FFFFFFFF","#FFC4C4C4",DimenUtils.dpToPx(mContext, 1),DimenUtils.dpToPx(mContext, 16));
                item.button.setIcon(ResourceLoader.getDrawable("icon_mail.png"));
                item.button.setTextColor(Color.parseColor("#FF333333"));
                item.button.setTag(TAG_EMAIL_BIND);
                item.button.setText(I18n.getString("透過 Email 繼續"));
            }

            return convertView;
        }
    }

    /**
     * Row holder for the bind list: a FrameLayout around a left-icon button that is 270 x 36dp.
     * Every button in the list shares mOnClickThirdBtnListener.
     */
    private class BindBtnListItem{
        final FrameLayout layoutItem;
        final CustomButton button;

        public BindBtnListItem(Context context){
            layoutItem = new FrameLayout(context);
            // ListView rows need AbsListView.LayoutParams, because the list replaces other
            // LayoutParams types on its children.
            layoutItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            button = CustomComponentManager.createLeftIconTextButton(context);
            button.setOnClickListener(mOnClickThirdBtnListener);
            FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(dpToPx(270),dpToPx(36));
            // 3dp above and below gives each row 42dp. 1dp at each side makes the row 272dp wide.
            subParams.topMargin = subParams.bottomMargin = dpToPx(3);
            subParams.leftMargin = subParams.rightMargin = dpToPx(1);
            layoutItem.addView(button , subParams);
        }
    }
    //-----


    // 帳號下拉選單項目
    class AccountItem {
        /**
         * Only need to be unique inside one row's RelativeLayout, since each row is its own
         * layout.
         */
        private static final int ID_IV_ICON = 10000;
        private static final int ID_IV_CLEAN = 10001;
        private static final int ID_LINE = 10002;
        final RelativeLayout layoutItem;
        ImageView ivIcon;
        ImageView ivClean;
        TextView tvName;
        TextView tvLoginTime;
        View centerVerticalLine;
        private RelativeLayout.LayoutParams mLayoutParams;

        /**
         * Filled by AccountAdapter.getView and reset to null for a position with no user. Both the
         * row click and the delete click read it.
         */
        SavedUser user = null;

        AccountItem(Context mContext){
            layoutItem = new RelativeLayout(mContext);
            // Picking a row closes the drop-down, then copies that user into the field and
            // mCurrentUserName.
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtAccount.dismissDropDown();
                    updateCurrentAccountInfo(user);
                }
            });
            layoutItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dpToPx(48)));

            // 圖片
            ivIcon = new ImageView(mContext);
            ivIcon.setId(ID_IV_ICON);
            mLayoutParams = new RelativeLayout.LayoutParams(dpToPx(16),dpToPx(16));
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.leftMargin = dpToPx(8);
            layoutItem.addView(ivIcon,mLayoutParams);

            // 乾淨
            ivClean = new ImageView(mContext);
            ivClean.setId(ID_IV_CLEAN);
            ivClean.setImageDrawable(ResourceLoader.getDrawable("btn_clean.png"));
            ivClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the row's context to Activity, so the drop-down must be built from an
                    // Activity context. The message is the localized prompt followed by the user's
                    // name and "?".
                    CommonDialog.create(CommonDialog.DialogType.TYPE_ONE, (Activity) mContext, I18n.getString("提示"), I18n.getString("確定刪除用戶") + user.userName + "?", I18n.getString("確定"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The SavedUser object is handed to the listener for deletion.
                            // refreshDropList runs even without a listener.
                            if (mViewListener != null) {
                                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                                params.addObj("deleteUser", user);
                                mViewListener.onClick(LoginButtonIds.getWelBackViewId(), LoginButtonIds.getDeleteUserId(),false,params);
                            }
                            mEtAccount.refreshDropList();
                        }
                    }, I18n.getString("取消"), null).show();
                }
            });

            mLayoutParams = new RelativeLayout.LayoutParams(dpToPx(16),dpToPx(16));
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.rightMargin = dpToPx(12);
            layoutItem.addView(ivClean,mLayoutParams);

            // 隱藏垂直中心
            centerVerticalLine = new View(mContext);
            centerVerticalLine.setId(ID_LINE);
            mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutItem.addView(centerVerticalLine,mLayoutParams);

            // 名字文字
            tvName = new TextView(mContext);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpToPx(12));
            tvName.setTextColor(Color.parseColor("#FF333333"));
            tvName.setGravity(Gravity.LEFT);
            // RIGHT_OF plus LEFT_OF make RelativeLayout stretch the width between the icon and the
            // clean button, overriding the 16dp width. The 16dp height stays.
            mLayoutParams = new RelativeLayout.LayoutParams(dpToPx(16),dpToPx(16));
            mLayoutParams.addRule(RelativeLayout.RIGHT_OF,ID_IV_ICON);
            mLayoutParams.addRule(RelativeLayout.LEFT_OF,ID_IV_CLEAN);
            mLayoutParams.addRule(RelativeLayout.ABOVE,ID_LINE);
            mLayoutParams.leftMargin = dpToPx(8);
            mLayoutParams.bottomMargin = dpToPx(1);
            layoutItem.addView(tvName,mLayoutParams);

            // 最後登入時間
            tvLoginTime = new TextView(mContext);
            tvLoginTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpToPx(10));
            tvLoginTime.setTextColor(Color.parseColor("#FF888888"));
            tvLoginTime.setGravity(Gravity.LEFT);
            mLayoutParams = new RelativeLayout.LayoutParams(dpToPx(16),dpToPx(16));
            mLayoutParams.addRule(RelativeLayout.RIGHT_OF,ID_IV_ICON);
            mLayoutParams.addRule(RelativeLayout.LEFT_OF,ID_IV_CLEAN);
            mLayoutParams.addRule(RelativeLayout.BELOW,ID_LINE);
            mLayoutParams.leftMargin = dpToPx(8);
            mLayoutParams.topMargin = dpToPx(1);
            layoutItem.addView(tvLoginTime,mLayoutParams);
        }
    }

    /**
     * Rows come from mList, held by InputField.DropListAdapter, and reuse AccountItem holders the
     * same way the bind list does.
     */
    private class AccountAdapter extends InputField.DropListAdapter{

        public AccountAdapter(List<SavedUser> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountItem item;
            if (convertView == null) {
                item = new AccountItem(WmzfWelBackView.this.getContext());
                convertView = item.layoutItem;
                convertView.setTag(item);
            } else {
                item = (AccountItem) convertView.getTag();
            }

            // Cleared before binding so that a recycled row does not keep an earlier user when
            // this position is out of range or holds null.
            item.user = null;

            if(mList != null && position < mList.size()){
                SavedUser user = mList.get(position);
                if(user != null){
                    item.user = user;
                    item.ivIcon.setImageDrawable(ResourceLoader.getDrawable(CustomComponentManager.getIconNameByUserName(user.userName)));
                    item.tvName.setText(user.getDisplayName());

                    // 計算距上次登入的時間
                    Date now = new Date();
                    // loginTime is stored as a numeric string. Long.parseLong throws
                    // NumberFormatException if it is not a number.
                    Date loginTime = TimeUtils.toDate(Long.parseLong(user.loginTime));
                    // Elapsed whole minutes, with the millisecond difference divided by 1000 and
                    // then by 60. Hours and days below are floored from this value.
                    int range = (int) ((now.getTime() - loginTime.getTime()) / 1000 / 60);

                    int hour = (int) Math.floor((range * 1.0 / 60));
                    int day = (int) Math.floor((hour * 1.0 / 24));

                    // Examples: 45 minutes shows "just now". 150 minutes gives hour 2, so "2 hours
                    // ago". 1500 minutes gives hour 25 and day 1, so "1 day ago". A login time in
                    // the future gives a negative range, which also shows "just now".
                    if (range <= 60) {
                        item.tvLoginTime.setText(I18n.getString("剛剛"));
                    } else if (hour < 24) {
                        item.tvLoginTime.setText(String.format(I18n.getString("%s小時前"), hour));
                    } else {
                        item.tvLoginTime.setText(String.format(I18n.getString("%s天前"), day));
                    }
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloads the saved users before notifying, so each refresh shows users added or
            // deleted elsewhere.
            this.mList = BaseLoginAdapterImpl.getInstance().getAllUserList();
            super.notifyDataSetChanged();
        }
    }


    /**
     * Selects one of the three layouts. It is set at the start of each show...Real method and
     * checked only by the confirm click.
     */
    enum ViewType{
        NORMAL_WELBACK, // 正常歡迎回來
        TEMP_WELBACK, // 暫時歡迎回來
        TEMP_BIND_WELBACK // 暫時歡迎帶綁定
    }
}
