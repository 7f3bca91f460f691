/*
 * Base fragment that wraps a subclass's content in a container layout with a title bar, which
 * subclasses can fill with a centered title, a back icon and one right-hand view. onCreateView
 * lets the parent inflate the container, finds the root and the bar, adds the subclass content
 * from getContentViewLayoutId or getContentViewLayout, positions it by getContentViewGravity, and
 * then adds the back icon. All bar items share one click listener: it first offers the click to a
 * TitleBarClickListener and finishes the fragment on an unhandled back click. Between onCreate and
 * onDestroy the fragment is registered for login status changes, with empty callbacks for
 * subclasses to override.
 */
package com.calvotix.ting.android.host.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.GravityInt;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带标题头Fragment
 *
 */
public abstract class TitleBarFragment extends BaseThemeFragment implements ILoginStatusChangeListener, DialogInterface.OnKeyListener {

    /**
     * addContentView reads the content back as the root's child at this index, which holds only
     * while the root has exactly two children before the content is appended.
     */
    private final static int CHILD_INDEX_CONTENT = 2;

    /**
     * Values returned by getContentViewGravity. addContentView maps them to no rule (content from
     * the top edge), below the status bar view, or below the title bar.
     */
    public static final int GRAVITY_BELOW_SCREEN_TOP_EDGE = 0;
    public static final int GRAVITY_BELOW_STATUE_VIEW = 1;
    public static final int GRAVITY_BELOW_TITLE_BAR = 2;

    protected RelativeLayout mTitleBarFragmentRootView;
    protected FrameLayout mTitleBarLayout;
    protected ViewGroup mMainContentView;
    private View mCenterView;
    private ImageView mBackView;
    private ImageView mAddBackgroundIv;
    private View mRightView;
    /**
     * Gets the first chance at every click on a title bar item.
     */
    private TitleBarClickListener mTitleBarClickListener;

    public RelativeLayout getTitleBarFragmentRootView(){
        return mTitleBarFragmentRootView;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }

    @Override
    protected String getPageLogicName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the manager stops calling this fragment once it
        // is destroyed.
        UserInfoManager.getInstance().addLoginStatusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().removeLoginStatusChangeListener(this);
    }

    /**
     * 设置页面背景图片
     *
     * @param resId 图片resId
     */
    protected void setPageBackgroundResource(int resId) {
        // Needs addContentView to have set the content. Without it, debug builds throw and release
        // builds ignore the call. The image view is created once at index 0 of the root, so it
        // draws behind the bar and the content, and later calls only swap its image.
        if (mMainContentView == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException("");
            } else {
                return;
            }
        }
        if (mAddBackgroundIv == null) {
            mAddBackgroundIv = new ImageView(mActivity);
            mAddBackgroundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mTitleBarFragmentRootView.addView(mAddBackgroundIv, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        mAddBackgroundIv.setImageResource(resId);
    }

    /**
     * initContainerView must run first because addContentView and addBackView use the root and bar
     * fields it sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initContainerView(view);
        addContentView();
        addBackView();
        return view;
    }

    /**
     * 是否启用标题栏分隔线
     *
     * @return true 启用，false不启用
     */
    protected boolean enableTitleBarUnderline() {
        return false;
    }

    /**
     * 强制隐藏标题栏分隔线
     *
     * @return true 隐藏，false不隐藏
     */
    protected boolean hideTitleBarUnderline() {
        return false;
    }

    /**
     * 获得Fragment的容器
     *
     * @return 容器
     */
    @Override
    public final int getContainerLayoutId() {
        return R.layout.host_fra_contain_title_bar;
    }

    /**
     * Unlike setPageBackgroundResource, each call adds another image view at index 0. It also
     * clears the root's own color and drawable so that only the image shows.
     */
    protected void changeBackGround(int resId) {
        if (mTitleBarFragmentRootView != null) {
            ImageView backGroundImageView = new ImageView(mActivity);
            backGroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleBarFragmentRootView.addView(backGroundImageView, 0, layoutParams);
            mTitleBarFragmentRootView.setBackgroundColor(Color.TRANSPARENT);
            mTitleBarFragmentRootView.setBackground(null);
            backGroundImageView.setImageResource(resId);
        }
    }

    public ImageView getAddBackgroundIv() {
        return mAddBackgroundIv;
    }

    /**
     * 装载Layout，初始化ContainerView
     */
    private void initContainerView(View view) {
        if (view == null) {
            return;
        }
        mTitleBarFragmentRootView = view.findViewById(R.id.host_title_layout_root);
        mTitleBarLayout = view.findViewById(R.id.host_title_bar_container);

        // If a subclass enables the underline and also forces it hidden, the second check clears
        // the background afterwards, so hiding wins.
        if (enableTitleBarUnderline()) {
            mTitleBarLayout.setBackgroundResource(R.drawable.host_underline_e0e0e0);
        }
        if (hideTitleBarUnderline()) {
            mTitleBarLayout.setBackground(null);
        }
    }

    /**
     * 子Fragment标题栏下的内容页面
     *
     * @return 页面Layout
     */
    protected View getContentViewLayout() {
        return null;
    }

    /**
     * 子Fragment标题栏下的内容页面
     *
     * @return 页面LayoutID
     */
    public abstract int getContentViewLayoutId();

    /**
     * 设置子Fragment的内容页面Gravity，默认为{@link TitleBarFragment#GRAVITY_BELOW_TITLE_BAR}，即在标题栏下
     *
     * @return one of {@link TitleBarFragment#GRAVITY_BELOW_SCREEN_TOP_EDGE}
     * {@link TitleBarFragment#GRAVITY_BELOW_STATUE_VIEW}
     * {@link TitleBarFragment#GRAVITY_BELOW_TITLE_BAR}
     */
    @ContentViewGravityRelativeToTitleBar
    public int getContentViewGravity() {
        return GRAVITY_BELOW_TITLE_BAR;
    }

    /**
     * 添加子Fragment内容视图
     */
    private void addContentView() {
        if (mTitleBarFragmentRootView == null) {
            return;
        }
        View contentView = getContentViewLayout();
        int containerLayoutId = getContainerLayoutId();

        // When there is neither a layout id nor a view, nothing is added and mMainContentView
        // stays null. A non-zero layout id takes precedence over a supplied view.
        if (contentView == null && getContentViewLayoutId() == 0) {
            return;
        }

        if (getContentViewLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getContentViewLayoutId(), mTitleBarFragmentRootView);
        } else {
            mTitleBarFragmentRootView.addView(contentView);
        }
        // The content's root must be a ViewGroup. It is fetched before bringToFront below reorders
        // the children, which would move a different view to index 2.
        mMainContentView = (ViewGroup) mTitleBarFragmentRootView.getChildAt(CHILD_INDEX_CONTENT);
        // 调整一下顺序，避免TitleBar的点击事件大面积丢失
        mTitleBarLayout.bringToFront();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMainContentView.getLayoutParams();
        // Content without layout params gets fresh RelativeLayout params from AppUiUtil, so a
        // BELOW rule can still be attached.
        if (layoutParams == null) {
            layoutParams = AppUiUtil.newMMRelativeLayoutParams();
        }

        int gravity = getContentViewGravity();
        // Any value outside the three constants adds no rule, which is the same as
        // GRAVITY_BELOW_SCREEN_TOP_EDGE.
        switch (gravity) {
            case GRAVITY_BELOW_SCREEN_TOP_EDGE:
                break;
            case GRAVITY_BELOW_STATUE_VIEW:
                layoutParams.addRule(RelativeLayout.BELOW, R.id.host_status_bar_view_0dp);
                break;
            case GRAVITY_BELOW_TITLE_BAR:
                layoutParams.addRule(RelativeLayout.BELOW, R.id.host_title_bar_container);
                break;
        }

        mMainContentView.setLayoutParams(layoutParams);
    }

    /**
     * Builds the centered 18sp bold title view only on the first call; later calls just update its
     * text, and a null title is shown as empty.
     */
    protected void addTitle(String title) {
        if (mCenterView == null) {
            TextView centerTextView = new TextView(getContext());
            FrameLayout.LayoutParams params = AppUiUtil.newWWFrameLayoutParms();
            params.gravity = Gravity.CENTER;
            centerTextView.setIncludeFontPadding(false);
            centerTextView.setText(title);
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            centerTextView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
            centerTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mTitleBarLayout.addView(centerTextView, params);
            mCenterView = centerTextView;
        }
        if (mCenterView instanceof TextView) {
            ((TextView) mCenterView).setText(title == null ? "" : title);
        }
    }

    public View getBackView() {
        return mBackView;
    }

    public View getRightView() {
        return mRightView;
    }

    protected boolean isWhiteBack() {
        return false;
    }

    public FrameLayout getTitleBarLayout() {
        return mTitleBarLayout;
    }

    public View getCenterView() {
        return mCenterView;
    }

    /**
     * add back icon
     */
    protected void addBackView() {
        // Does nothing if the icon already exists. Because onCreateView calls it, every page gets
        // a back icon by default, with 20dp horizontal and 12dp vertical padding to enlarge the
        // touch area.
        if (mBackView == null) {
            ImageView backView = new ImageView(getContext());
            ViewStatusUtil.addPressState(backView);
            FrameLayout.LayoutParams params = AppUiUtil.newWWFrameLayoutParms();
            params.gravity = Gravity.CENTER_VERTICAL;
            backView.setImageResource(R.drawable.host_ic_back_black);
            backView.setPadding(BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 12), BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 12));
            backView.setBackgroundResource(R.drawable.host_ripple_no_bg);
            mTitleBarLayout.addView(backView, params);
            mBackView = backView;
            mBackView.setOnClickListener(mTitleClickListener);
        }
    }

    /**
     * Ensures the back icon exists and then replaces its default image.
     */
    protected void addBackView(@DrawableRes int resId) {
        addBackView();
        mBackView.setImageResource(resId);
    }


    /**
     * The right-view adders share one pattern. A right view of the same type still in the bar is
     * updated in place; any other right view is detached and a new one is built. Here a drawable
     * of 0 or -1 means no icon; START puts the icon before the text, END after it, and any other
     * gravity clears it. The view sits in a fixed 44 by 50 dp box at the end of the bar.
     */
    protected void addRightTextView(String text, @DrawableRes int rightDrawable, @GravityInt int gravity, @Dimension int padding) {
        if (mRightView instanceof TextView && mRightView.getParent() == mTitleBarLayout) {
            ((TextView) mRightView).setText(text);
            return;
        }

        if (mRightView != null && mRightView.getParent() != mTitleBarLayout) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        if (!(mRightView instanceof TextView)) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        try {
            TextView rightView = new TextView(getContext());
            rightView.setText(text);
            rightView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = AppUiUtil.newFrameLayoutParms(AppUiUtil.DP_44, AppUiUtil.DP_50);
            params.gravity = Gravity.END;
            // With no icon, the padding and gravity arguments have no effect.
            if (rightDrawable == 0 || rightDrawable == -1) {
            } else {
                rightView.setCompoundDrawablePadding(padding);
                switch (gravity) {
                    case Gravity.START:
                        rightView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, 0, 0, 0);
                        break;
                    case Gravity.END:
                        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
                        break;
                    default:
                        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }

            }
            mTitleBarLayout.addView(rightView, params);
            mRightView = rightView;
            mRightView.setOnClickListener(mTitleClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String-resource variant: grey 14sp text in the same fixed 44 by 50 dp box, with no icon.
     */
    protected void addRightTextView(int strId) {
        if (mRightView instanceof TextView && mRightView.getParent() == mTitleBarLayout) {
            ((TextView) mRightView).setText(AppUiUtil.getString(strId));
            return;
        }

        if (mRightView != null && mRightView.getParent() != mTitleBarLayout) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        if (!(mRightView instanceof TextView)) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        try {
            TextView rightView = new TextView(getContext());
            rightView.setGravity(Gravity.CENTER);
            rightView.setText(AppUiUtil.getString(strId));
            rightView.setTextColor(Color.parseColor("#666666"));
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            FrameLayout.LayoutParams params = AppUiUtil.newFrameLayoutParms(AppUiUtil.DP_44, AppUiUtil.DP_50);
            params.gravity = Gravity.END;
            mTitleBarLayout.addView(rightView, params);
            mRightView = rightView;
            mRightView.setOnClickListener(mTitleClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the parameter name, this takes the literal text. It is shown bold, orange and 14sp
     * in a wrap-content view with padding, vertically centered with a 7dp right margin.
     */
    protected void addRightTextView(String strId) {
        if (mRightView instanceof TextView && mRightView.getParent() == mTitleBarLayout) {
            ((TextView) mRightView).setText(strId);
            return;
        }

        if (mRightView != null && mRightView.getParent() != mTitleBarLayout) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        if (!(mRightView instanceof TextView)) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        try {
            TextView rightView = new TextView(getContext());
            rightView.setPadding(BaseUtil.dp2px(mContext, 15), BaseUtil.dp2px(mContext, 4), BaseUtil.dp2px(mContext, 15), BaseUtil.dp2px(mContext, 4));
            rightView.setGravity(Gravity.CENTER);
            rightView.setText(strId);
            rightView.setTypeface(Typeface.DEFAULT_BOLD);
            rightView.setTextColor(Color.parseColor("#ff9935"));
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            FrameLayout.LayoutParams params = AppUiUtil.newFrameLayoutParms(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            params.rightMargin = BaseUtil.dp2px(mContext, 7);
            mTitleBarLayout.addView(rightView, params);
            mRightView = rightView;
            mRightView.setOnClickListener(mTitleClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image variant: the icon is centered without scaling in a 44 by 50 dp box at the end of the
     * bar.
     */
    protected void addRightImageView(int resId) {
        if (mRightView instanceof ImageView && mRightView.getParent() == mTitleBarLayout) {
            ((ImageView) mRightView).setImageResource(resId);
            return;
        }

        if (mRightView != null && mRightView.getParent() != mTitleBarLayout) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        if (!(mRightView instanceof ImageView)) {
            AppUiUtil.removeView(mRightView);
            mRightView = null;
        }

        try {
            ImageView rightView = new ImageView(getContext());
            rightView.setImageResource(resId);
            rightView.setScaleType(ImageView.ScaleType.CENTER);
            FrameLayout.LayoutParams params = AppUiUtil.newFrameLayoutParms(AppUiUtil.DP_44, AppUiUtil.DP_50);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mTitleBarLayout.addView(rightView, params);
            mRightView = rightView;
            mRightView.setOnClickListener(mTitleClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialized at construction, so it already exists when onCreateView adds the back icon. A
     * TitleBarClickListener returning true suppresses the default action, and only the back view
     * has one, finishFragment.
     */
    private View.OnClickListener mTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean isTitleBarItemClickHandled = false;
            if (mTitleBarClickListener != null) {
                isTitleBarItemClickHandled = mTitleBarClickListener.onTitleBarClick(v);
            }
            if (isTitleBarItemClickHandled) {
                return;
            }
            if (v == getBackView()) {
                finishFragment();
            }
        }
    };

    public void setTitleBarClickListener(
            TitleBarClickListener titleBarClickListener) {
        mTitleBarClickListener = titleBarClickListener;
    }

    /**
     * 清除背景色
     */
    public void clearBackgroundColor() {
        if (mTitleBarFragmentRootView != null) {
            mTitleBarFragmentRootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Off the main thread, debug builds throw and release builds ignore the call. Inside an
     * activity other than MainActivity, the activity's back press is used instead of super.finish;
     * a null mActivity falls through to super.finish.
     */
    @Override
    public void finish() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException("finish should be called on main thread");
            } else {
                return;
            }
        }

        if (mActivity != null) {
            if (!(mActivity instanceof MainActivity)) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }
        }

        super.finish();
    }

    public static interface TitleBarClickListener {
        /**
         * 标题点击事件监听
         *
         * @param v {@link View}
         * @return true时，由具体的子Fragment处理点击事件；false时，系统处理之
         */
        public boolean onTitleBarClick(View v);
    }

    /**
     * Restricts getContentViewGravity overrides to the three constants at lint time; SOURCE
     * retention means the annotation has no runtime effect.
     */
    @IntDef({GRAVITY_BELOW_SCREEN_TOP_EDGE,
            GRAVITY_BELOW_STATUE_VIEW,
            GRAVITY_BELOW_TITLE_BAR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentViewGravityRelativeToTitleBar {
    }

    @Override
    public void onLogin(LoginInfoModelNew loginInfoModelNew) {
    }

    @Override
    public void onLogout(LoginInfoModelNew loginInfoModelNew) {
    }

    @Override
    public void onUserChange(LoginInfoModelNew loginInfoModelNew, LoginInfoModelNew loginInfoModelNew1) {
    }

    @Override
    public boolean canSlided() {
        return true;
    }

    /**
     * Dialog key events go to onKeyEventHand, which by default returns false, leaving the event
     * unconsumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return onKeyEventHand(dialog, keyCode, event);
    }

    protected boolean onKeyEventHand(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
    }

    public void setBackgroundColor(int color) {
        if (mTitleBarFragmentRootView != null) {
            mTitleBarFragmentRootView.setBackgroundColor(color);
        }
    }

    protected boolean canTouchCancelOutSide() {
        return false;
    }
}
