/*
 * Builds a fragment whose view is a relative layout holding a title bar frame and a content area,
 * and lets subclasses fill the bar with a back button, a centered title and one right-hand view.
 * onCreateView first looks up the root and title bar containers, then attaches a custom title bar
 * layout or view and positions the content below the status bar or title bar according to
 * getTitleBarPositionMode, then adds the back button. Clicks on the back button and right views go
 * through one shared listener, which offers them to an optional TitleBarClickListener before the
 * back button falls back to finishFragment. The fragment listens for login status changes between
 * onCreate and onDestroy and routes dialog key events to an overridable hook.
 */
package com.ximalaya.ting.android.host.fragment;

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

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.UiUtil;
import com.ximalaya.ting.android.host.util.view.ViewUtil2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class TitleBarFragment extends BaseThemeFragment implements ILoginStatusChangeListener, DialogInterface.OnKeyListener {
    /**
     * Values returned by getTitleBarPositionMode: 0 adds no BELOW rule to the content, 1 places
     * the content below the status bar view, and 2 places it below the title bar container.
     */
    public static final int TITLE_BAR_MODE_NONE = 0;
    public static final int TITLE_BAR_MODE_STATUS_BAR = 1;
    public static final int TITLE_BAR_MODE_TITLE_BAR = 2;
    /**
     * 实现这个接口处理 title bar 的各种点击事件
     */
    public interface TitleBarClickListener {
        /**
         * 处理 title bar 点击事件
         *
         * @return true 表示事件被消费，不再继续执行后续默认操作。
         * false 表示事件未被消费，继续执行默认操作，点击返回按钮时最终执行 finishFragment()
         */
        boolean onTitleBarClick(View v);
    }

    /**
     * Source-only IntDef, so lint checks that overrides of getTitleBarPositionMode return one of
     * the three mode constants.
     */
    @IntDef({TITLE_BAR_MODE_NONE, TITLE_BAR_MODE_STATUS_BAR, TITLE_BAR_MODE_TITLE_BAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentViewGravityRelativeToTitleBar {
    }

    private static final int DEFAULT_TITLE_BAR_MODE = TITLE_BAR_MODE_TITLE_BAR;

    private ImageView backgroundImageView; // 背景图片
    private ImageView backButton; // 返回按钮
    private View titleTextView; // 标题
    private View rightView; // 右上角的 view

    protected RelativeLayout rootLayout; // fragment 的 contain layout
    protected FrameLayout titleBarContainer; // 具体标题栏
    protected ViewGroup contentContainer; // content 的 contain layout

    /**
     * Shared by the back button and every right view the setters create. A listener that returns
     * true stops the default handling, and only the back button has a default action,
     * finishFragment, so an unconsumed right view click does nothing more.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (titleBarClickListener != null && titleBarClickListener.onTitleBarClick(v)) {
                return;
            }

            if (v == getBackButton()) {
                finishFragment();
            }
        }
    };
    /**
     * Optional; while null, every click gets only the default handling in clickListener.
     */
    private TitleBarClickListener titleBarClickListener;

    /**
     * When true, initTitleBarViews sets an underline drawable as the title bar background;
     * isTitleBarBackgroundRemoved is applied after it, so returning true from both leaves no
     * background.
     */
    protected boolean shouldShowTitleBarUnderline() {
        return false;
    }

    /**
     * title bar 是否处于隐藏状态
     */
    protected boolean isTitleBarHidden() {
        return false;
    }

    /**
     * 使用自定义的 title bar 视图，而非 xml 中的默认的视图
     * 注意 {@link #getCustomTitleBarLayoutId()} 和 {@link #createCustomTitleBarView()} 只能同时有一个方法返回有效值，返回 0 或者 null 表示不起作用
     * 如果这两个方同时都有返回值，优先取 {@link #getCustomTitleBarLayoutId()} 返回的 layoutId
     */
    @LayoutRes
    public abstract int getCustomTitleBarLayoutId();

    /**
     * 使用自定义的 title bar 视图，而非 xml 中的默认的视图
     * 注意 {@link #getCustomTitleBarLayoutId()} 和 {@link #createCustomTitleBarView()} 只能同时有一个方法返回有效值，返回 0 或者 null 表示不起作用
     * 如果这两个方同时都有返回值，优先取 {@link #getCustomTitleBarLayoutId()} 返回的 layoutId
     */
    protected View createCustomTitleBarView() {
        return null;
    }

    protected boolean isTitleBarBackgroundRemoved() {
        return false;
    }

    protected boolean isTitleBarOverlay() {
        return false;
    }

    /**
     * 获取 content 相对于 title bar 的位置。为 {@link #TITLE_BAR_MODE_NONE} 时不做任何处理，
     * 直接将 fragment 的内容填充进主内容区域，注意当前页面实现的内容与边距。
     */
    @ContentViewGravityRelativeToTitleBar
    public int getTitleBarPositionMode() {
        return DEFAULT_TITLE_BAR_MODE;
    }

    /**
     * Allows slide-to-exit and passes no finish listener to the base class.
     */
    public TitleBarFragment() {
        super(true, null);
    }

    public TitleBarFragment(boolean canSlideExit) {
        super(canSlideExit, null);
    }

    public TitleBarFragment(boolean canSlideExit, @Nullable SlideView.IOnFinishListener onFinishListener) {
        super(canSlideExit, onFinishListener);
    }

    /**
     * 绘制 title bar，允许有自定义的布局
     */
    private void attachContentView() {
        // Runs after initTitleBarViews; without the root layout there is nowhere to attach the
        // custom title bar.
        if (rootLayout == null) {
            return;
        }

        View view = createCustomTitleBarView();
        int layoutId = getCustomTitleBarLayoutId();
        // Nothing is attached when neither a custom layout id nor a custom view is given.
        if (view == null && layoutId == 0) {
            return;
        }

        // The layout id is checked first, so when both hooks return values the inflated layout
        // wins and the custom view is ignored; inflating with rootLayout as root appends the
        // result to it.
        if (getCustomTitleBarLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getCustomTitleBarLayoutId(), rootLayout);
        } else {
            rootLayout.addView(view);
        }

        // The content container is taken by position as the third child of rootLayout, so the
        // container layout and the custom title bar together must put the content view at index 2,
        // and it must be a ViewGroup. Moving the title bar container to the end of the child list
        // afterwards draws it above the content.
        contentContainer = (ViewGroup) rootLayout.getChildAt(2);
        titleBarContainer.bringToFront();

        // Existing params are reused so that rules and sizes from the inflated layout stay; new
        // params are made only when the view has none.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        if (lp == null) {
            lp = UiUtil.newRelativeLayoutParams();
        }

        // 重新计算 contentview 相对于 title bar 的位置
        int gravity = getTitleBarPositionMode();
        // In mode NONE neither branch runs, so the content keeps whatever position rules it
        // already had.
        if (gravity == TITLE_BAR_MODE_STATUS_BAR) {
            lp.addRule(RelativeLayout.BELOW, R.id.host_status_bar_view_0dp);
        } else if (gravity == TITLE_BAR_MODE_TITLE_BAR) {
            lp.addRule(RelativeLayout.BELOW, R.id.host_title_bar_container);
        }

        contentContainer.setLayoutParams(lp);
    }

    /**
     * 初始化 TitleBarFragment 拥有的 view，作用和 initUi() 类似。
     */
    private void initTitleBarViews(View baseFragmentView) {
        // A null view leaves rootLayout null, so attachContentView returns at once.
        if (baseFragmentView == null) {
            return;
        }

        // Both ids belong to the container layout fixed by getContainerLayoutId, which subclasses
        // cannot override.
        rootLayout = ((RelativeLayout) baseFragmentView.findViewById(R.id.host_title_layout_root));
        titleBarContainer = (FrameLayout) baseFragmentView.findViewById(R.id.host_title_bar_container);
        if (shouldShowTitleBarUnderline()) {
            titleBarContainer.setBackgroundResource(R.drawable.host_underline_e0e0e0);
        }
        if (isTitleBarBackgroundRemoved()) {
            titleBarContainer.setBackground(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so onLogin, onLogout and onUserChange can arrive across the
        // whole fragment lifetime, including times when no view exists.
        UserInfoManager.getInstance().addLoginStatusChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps below must run in this order: attachContentView and initBackButton both use
        // the containers that initTitleBarViews looks up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initTitleBarViews(view);
        attachContentView();
        initBackButton();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().removeLoginStatusChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any progress dialog shown by this page is closed together with its view.
        hideProgressDialog();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return handleKeyEvent(dialog, keyCode, event);
    }

    @Override
    protected boolean fadeAnimationPager() {
        return false;
    }

    /**
     * By default no key is consumed, so the dialog handles every key itself.
     */
    protected boolean handleKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onLogin(LoginInfoModelNew AccountInfo) {
    }

    @Override
    public void onLogout(LoginInfoModelNew oloderUser) {
    }

    @Override
    public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {
    }

    @Override
    public final int getContainerLayoutId() {
        return R.layout.host_fra_contain_title_bar;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    protected String getPageLogicName() {
        // Uses the runtime class, so each concrete subclass reports its own simple class name.
        return getClass().getSimpleName();
    }

    /**
     * 初始化返回按钮
     */
    protected void initBackButton() {
        // Called from onCreateView and from setBackButtonImage; the null check means repeated
        // calls add only one button.
        if (backButton == null) {
            ImageView iv = new ImageView(getContext());
            ViewUtil2.applyDefaultStyle(iv);
            FrameLayout.LayoutParams lp = UiUtil.defaultFrameLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;
            iv.setImageResource(R.drawable.host_ic_back_black);
            // 20dp of horizontal and 12dp of vertical padding surround the icon, making the tap
            // area larger than the image.
            iv.setPadding(BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 12),
                    BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 12));
            iv.setBackgroundResource(R.drawable.host_ripple_no_bg);
            titleBarContainer.addView(iv, lp);
            backButton = iv;
            // Clicks go through clickListener, which finishes the fragment unless a
            // TitleBarClickListener consumes them.
            backButton.setOnClickListener(clickListener);
        }
    }

    protected void setBackButtonImage(@DrawableRes int resourceId) {
        // Ensures the button exists before its drawable is replaced.
        initBackButton();
        backButton.setImageResource(resourceId);
    }

    protected void setTitleText(String title) {
        // The TextView is created once and then reused, so later calls only change its text.
        if (titleTextView == null) {
            // set title
            TextView textView = new TextView(getContext());
            FrameLayout.LayoutParams lp = UiUtil.defaultFrameLayoutParams();
            lp.gravity = Gravity.CENTER;
            textView.setIncludeFontPadding(false);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            titleBarContainer.addView(textView, lp);
            titleTextView = textView;
        }
        // A null title becomes empty text here, while the creation branch above passes the title
        // on unchanged.
        if (titleTextView instanceof TextView) {
            ((TextView) titleTextView).setText(title != null ? title : "");
        }
    }

    protected void setRightActionText(String title) {
        // A right view that has been moved into another parent is detached from it and forgotten.
        if (rightView != null && rightView.getParent() != titleBarContainer) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        // Any current right view is dropped first. Unlike the other setters, this
        // one always builds a new TextView and does not reuse the current one.
        if (rightView != null) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        // Because rightView was cleared above, a failure while building the view is printed and
        // leaves rightView null.
        try {
            TextView tv = new TextView(getContext());
            tv.setPadding(
                    BaseUtil.dp2px(mContext, 15), BaseUtil.dp2px(mContext, 4),
                    BaseUtil.dp2px(mContext, 15), BaseUtil.dp2px(mContext, 4)
            );
            tv.setGravity(Gravity.CENTER);
            tv.setText(title);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(Color.parseColor("#ff9935"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            FrameLayout.LayoutParams lp = UiUtil.newFrameLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            // The 7dp margin plus 15dp horizontal padding keeps the text away from the edge and
            // widens its tap area.
            lp.rightMargin = BaseUtil.dp2px(mContext, 7);
            titleBarContainer.addView(tv, lp);
            rightView = tv;
            rightView.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setRightTextResource(int stringResId) {
        // An attached TextView is reused and only its text changes, so its existing styling and
        // click listener stay.
        if (rightView instanceof TextView && rightView.getParent() == titleBarContainer) {
            ((TextView) rightView).setText(UiUtil.getString(stringResId));
            return;
        }

        // A right view living in another parent is detached and dropped.
        if (rightView != null && rightView.getParent() != titleBarContainer) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        // Any other view type, such as an ImageView from setRightImage, is removed so that a
        // TextView can take its place.
        if (!(rightView instanceof TextView)) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        try {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(UiUtil.getString(stringResId));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Gravity END with no vertical part pins the text to the trailing edge and to the top
            // of the frame.
            FrameLayout.LayoutParams lp = UiUtil.newFrameLayoutParams(UiUtil.DEFAULT_WIDTH, UiUtil.DEFAULT_HEIGHT);
            lp.gravity = GravityCompat.END;
            titleBarContainer.addView(textView, lp);
            rightView = textView;
            rightView.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setRightImage(@DrawableRes int resourceId) {
        // An attached ImageView is reused and only its drawable is swapped.
        if (rightView instanceof ImageView && rightView.getParent() == titleBarContainer) {
            ((ImageView) rightView).setImageResource(resourceId);
            return;
        }

        if (rightView != null && rightView.getParent() != titleBarContainer) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        // Any non-image right view is removed before the ImageView is built.
        if (!(rightView instanceof ImageView)) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        try {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(resourceId);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            FrameLayout.LayoutParams lp = UiUtil.newFrameLayoutParams(UiUtil.DEFAULT_WIDTH, UiUtil.DEFAULT_HEIGHT);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            titleBarContainer.addView(imageView, lp);
            rightView = imageView;
            rightView.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setRightTitleText(String title, @DrawableRes int drawable, int gravity, int padding) {
        // When a TextView is already attached, for example one made by setRightActionText, only
        // its text changes and the drawable, gravity and padding arguments are not applied.
        if (rightView instanceof TextView && rightView.getParent() == titleBarContainer) {
            ((TextView) rightView).setText(title);
            return;
        }

        if (rightView != null && rightView.getParent() != titleBarContainer) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        if (!(rightView instanceof TextView)) {
            UiUtil.removeFromParent(rightView);
            rightView = null;
        }

        try {
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lp = UiUtil.newFrameLayoutParams(UiUtil.DEFAULT_WIDTH, UiUtil.DEFAULT_HEIGHT);
            lp.gravity = Gravity.END;
            // Both 0 and -1 mean no drawable, and then neither a compound drawable nor a padding
            // is set.
            if (drawable != 0 && drawable != -1) {
                textView.setCompoundDrawablePadding(padding);
                // Only exact START and END match; any other value, such as END combined with
                // CENTER_VERTICAL, clears all compound drawables. Example: gravity END with
                // padding 8 puts the drawable after the text with 8 pixels between them.
                switch (gravity) {
                    case Gravity.START:
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                        break;
                    case Gravity.END:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                        break;
                    default:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            titleBarContainer.addView(textView, lp);
            rightView = textView;
            rightView.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setBackgroundImage(int resourceId) {
        if (rootLayout != null) {
            // Each call adds another full-size ImageView at index 0, beneath all other children,
            // and earlier background images stay in the layout.
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(imageView, 0, lp);
            // 背景透明，底下的图片才露出来
            rootLayout.setBackgroundColor(0);
            rootLayout.setBackground(null);
            imageView.setImageResource(resourceId);
        }
    }

    /**
     * 把 rootLayout 的背景颜色设为透明
     */
    public void clearRootBackgroundColor() {
        if (rootLayout != null) {
            //背景颜色为透明色，就显示了下一层的颜色的
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void setBackgroundImageResource(@DrawableRes int resourceId) {
        // contentContainer is set only when attachContentView attached a custom title bar. Without
        // it, debug builds throw and other builds ignore the call.
        if (contentContainer == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException("");
            }
            return;
        }
        // Unlike setBackgroundImage, the image view is created once and reused, so repeated calls
        // only change the drawable.
        if (backgroundImageView == null) {
            backgroundImageView = new ImageView(mActivity);
            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 放在 rootLayout 的最底层
            rootLayout.addView(backgroundImageView, 0, lp);
        }
        backgroundImageView.setImageResource(resourceId);
    }

    /**
     * 设置 rootLayout 的背景颜色
     */
    public void setRootBackgroundColor(int backgroundColor) {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public int getColor(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    @Override
    public void finish() {
        // 檢測是否是主線程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, debug builds throw and other builds return without finishing.
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException("finish should be called on main thread");
            }
            return;
        }
        // Outside MainActivity the fragment closes by sending a back press to its host activity;
        // inside MainActivity, or when mActivity is null, the base class finish runs.
        if (mActivity != null && !(mActivity instanceof MainActivity)) {
            // mActivity 不为空时 getActivity() 仍可能为空，需要单独判断
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected View getFadeContentView() {
        return contentContainer;
    }

    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getTitleTextView() {
        return titleTextView;
    }

    /**
     * Holds the view that the last right-side setter created or reused; null before any setter has
     * run or after a creation failure.
     */
    public View getRightView() {
        return rightView;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public FrameLayout getTitleBarContainer() {
        return titleBarContainer;
    }

    /**
     * Replaces any earlier listener; passing null restores the default click handling.
     */
    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }
}
