/*
 * Builds one of four free-unlock dialogs, chosen by Type in the five-argument constructor, which
 * creates the content at construction time rather than in onCreate. SUCCESS_BUT_ACTIVITY_SOON_END
 * and NEW_USER_GUIDE record in MMKV that they were built, and SUCCESS closes itself 2.8 seconds
 * after construction. CONFIRM_UNLOCK_BY_CREDIT shows an auto-unlock toggle whose state is saved
 * through PlayAutoUnlockTrackActionManager when confirm is tapped. The caller hooks for its
 * confirm and close buttons are read at click time, so they may be set after construction, and
 * showDialog shows the dialog only if it is not already showing.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.freeunlock.PlayAutoUnlockTrackActionManager;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.Locale;

public class FreeUnlockCommonDialog extends XmBaseDialog implements IMainFunctionAction.IBuyAlbumTip, View.OnClickListener {

    /**
     * Both keys are set to true when the matching dialog is constructed, whether or not it is
     * later shown.
     */
    public static final String MMKV_KEY_ACTIVITY_NEAR_END = "free_unlock_is_near_end_dialog_show";
    public static final String MMKV_KEY_NEW_USER = "free_unlock_new_user_guide";
    /**
     * The %d placeholder receives the credit cost as a long and is formatted with Locale.CHINA.
     */
    private static final String UNLOCK_TIP = "当积分充足时自动使用%d积分解锁下一集，后续可在“我的-设置”中关闭。";
    /**
     * Milliseconds after construction, not after show, at which the SUCCESS variant closes itself
     * if it is still visible.
     */
    private static final long SUCCESS_DISMISS_DELAY = 2800;
    private TextView titleTv;
    private TextView messageTv;
    private TextView unlockTipTv;
    private ImageView closeBtn;
    private TextView okBtn;
    private Type type;
    private String title;
    private String msg;
    private Bitmap bitmap;
    private Context context;
    /**
     * Current toggle state, read from the manager when the view is built and flipped on each tap;
     * it is persisted only when confirm is tapped.
     */
    private boolean autoUnlockSelected;
    /**
     * Still 0 while the constructor renders the tip, because setUnlockCost can only be called on
     * an already built dialog.
     */
    private long unlockCost;

    /**
     * On its own this applies only the style, leaving type null, so no content is built.
     */
    public FreeUnlockCommonDialog(@NonNull Context context) {
        super(context, R.style.host_buy_album_dialog);
    }


    public FreeUnlockCommonDialog(Context context, Type type, String msg) {
        this(context, type, msg, null);
    }

    public FreeUnlockCommonDialog(Context context, Type type, String msg, Bitmap bitmap) {
        this(context, type, null, msg, bitmap);
    }

    /**
     * Each Type builds its own content here; a null type falls through every branch and builds
     * nothing.
     */
    public FreeUnlockCommonDialog(Context context, Type type, String title, String msg, Bitmap bitmap) {
        this(context);
        this.context = context;
        this.type = type;
        this.title = title;
        this.msg = msg;
        this.bitmap = bitmap;
        if (type == Type.SUCCESS_BUT_ACTIVITY_SOON_END) {
            initUIForActivitySoonEnd(context);
            initListener();
            MMKVUtil.getInstance().saveBoolean(MMKV_KEY_ACTIVITY_NEAR_END, true);
        } else if (this.type == Type.SUCCESS) {
            initUIForUnlockSuccess(context);
            // The delay starts at construction, so a late show shortens the visible time, and the
            // isShowing check leaves an already closed or never shown dialog alone.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, SUCCESS_DISMISS_DELAY);
        } else if (this.type == Type.NEW_USER_GUIDE) {
            initUIForNewUserGuide(context);
            MMKVUtil.getInstance().saveBoolean(MMKV_KEY_NEW_USER, true);
        } else if (this.type == Type.CONFIRM_UNLOCK_BY_CREDIT) {
            initUIForConfirmUnlock(context);
        }
    }

    private void initUIForNewUserGuide(Context context) {
        final int specWidth = BaseUtil.dp2px(context, 275);
        final int specHeight = BaseUtil.dp2px(context, 281);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Ratio of 375dp in pixels to the screen width, so the sizes below equal 275/375 and
        // 281/375 of the screen width; for example, at density 3 on a 1080px screen, 1125/1080 ≈
        // 1.042 gives 825/1.042 ≈ 792 by 843/1.042 ≈ 809.
        float screenMaxHeight = 1f * BaseUtil.dp2px(context, 375) / BaseUtil.getScreenWidth(context);
        int adjustedWidth = (int) (specWidth / screenMaxHeight);
        int adjustedHeight = (int) (specHeight / screenMaxHeight);
        // Without a bitmap the image view is still sized and shown, just empty.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(adjustedWidth, adjustedHeight));
        // Tapping the image closes the dialog through the shared onClick.
        imageView.setOnClickListener(this);
        setContentView(imageView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = adjustedWidth;
            lp.height = adjustedHeight;
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.host_dialog_window_animation_fade);
        }
    }

    private void initUIForActivitySoonEnd(Context context) {
        View contentView = View.inflate(context, R.layout.host_dialog_free_unlock, null);
        closeBtn = contentView.findViewById(R.id.host_iv_close);
        titleTv = contentView.findViewById(R.id.host_dialog_title);
        messageTv = contentView.findViewById(R.id.host_dialog_message);
        okBtn = contentView.findViewById(R.id.host_album_ok);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = BaseUtil.dp2px(getContext(), 275);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.host_dialog_window_animation_fade);
        }
        setCanceledOnTouchOutside(true);
        // Only the message is filled; the title and button keep whatever the layout provides.
        setText(messageTv, msg);
    }

    private void initUIForConfirmUnlock(Context context) {
        View contentView = View.inflate(context, R.layout.host_dialog_free_unlock, null);
        View unlockParent = contentView.findViewById(R.id.host_auto_unlock_parent);
        closeBtn = contentView.findViewById(R.id.host_iv_close);
        // The caller's hook runs first, then the dialog always closes.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeBtnClickListener != null) {
                    closeBtnClickListener.onClick(v);
                }
                dismiss();
            }
        });
        AutoTraceHelper.bindData(closeBtn, "");
        // The toggle row and close button are made visible only in this variant, although the
        // soon-end variant inflates the same layout.
        ViewStatusUtil.setVisible(View.VISIBLE, unlockParent, closeBtn);
        titleTv = contentView.findViewById(R.id.host_dialog_title);
        // The cast requires the title's parent to provide margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
        layoutParams.topMargin = BaseUtil.dp2px(getContext(), 7);
        titleTv.setLayoutParams(layoutParams);
        messageTv = contentView.findViewById(R.id.host_dialog_message);
        okBtn = contentView.findViewById(R.id.host_album_ok);
        ImageView unlockSelectView = contentView.findViewById(R.id.host_iv_auto_unlock);
        unlockTipTv = contentView.findViewById(R.id.host_tv_auto_unlock_msg);
        initUnlockSelectView(unlockSelectView);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = BaseUtil.dp2px(getContext(), 275);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.host_dialog_window_animation_fade);
        }
        setCanceledOnTouchOutside(true);
        setText(titleTv, title);
        setText(messageTv, msg);
        ViewStatusUtil.setText(okBtn, "确认");
        // Inside the constructor unlockCost is still 0, so the tip reads 50, or -1 in debug
        // builds, until setUnlockCost replaces it.
        long showCost = unlockCost;
        if (showCost <= 0) {
            //默认值
            showCost = 50;
        }
        if (ConstantsOpenSdk.isDebug && unlockCost == 0) {
            //开发环境显示为-1
            showCost = -1;
        }
        ViewStatusUtil.setText(unlockTipTv, String.format(Locale.CHINA, UNLOCK_TIP, showCost));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is saved before the caller's hook runs; this button does not
                // dismiss the dialog itself, so closing is left to that hook.
                PlayAutoUnlockTrackActionManager.getInstance().saveState(getContext(), autoUnlockSelected);
                if (okBtnClickListener != null) {
                    okBtnClickListener.onClick(v);
                }
            }
        });
    }

    private void initUnlockSelectView(ImageView unlockSelectView) {
        if (unlockSelectView == null) {
            return;
        }
        boolean unlockSelected = PlayAutoUnlockTrackActionManager.getInstance().isAutoUnlockSelected();
        setDrawableForSelectView(unlockSelectView, unlockSelected);
        autoUnlockSelected = unlockSelected;
        unlockSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory flag and the icon change here; nothing is stored until
                // confirm is tapped.
                autoUnlockSelected = !autoUnlockSelected;
                setDrawableForSelectView(unlockSelectView, autoUnlockSelected);
            }
        });
    }

    private void setDrawableForSelectView(ImageView unlockSelectView, boolean selected) {
        ViewStatusUtil.setImageRes(unlockSelectView, selected ? R.drawable.host_radiobutton_selected_n_n_fill_n_16 : R.drawable.host_radiobutton_unselected_n_n_line_n_16);
    }

    /**
     * Skips both a missing view and empty text, so the layout's default text stays in place.
     */
    private void setText(TextView messageTv, CharSequence msg) {
        if (messageTv == null || TextUtils.isEmpty(msg)) {
            return;
        }
        messageTv.setText(msg);
    }

    private void initUIForUnlockSuccess(Context context) {
        View contentView = View.inflate(context, R.layout.host_dialog_free_unlock_success, null);
        closeBtn = contentView.findViewById(R.id.host_iv_close);
        messageTv = contentView.findViewById(R.id.host_dialog_message);
        ImageView animImageView = contentView.findViewById(R.id.host_iv_unlock_anim);
        // The animation only runs if the view's background is an AnimationDrawable; otherwise the
        // image stays static.
        Drawable animDrawable = animImageView.getBackground();
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).start();
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = BaseUtil.dp2px(getContext(), 212);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.host_dialog_window_animation_fade);
        }
        setText(messageTv, msg);
    }

    /**
     * Used only by the soon-end variant, where both buttons simply close the dialog through
     * onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this);
            AutoTraceHelper.bindData(closeBtn, "");
        }
        if (okBtn != null) {
            okBtn.setOnClickListener(this);
            AutoTraceHelper.bindData(okBtn, "");
        }
    }


    /**
     * Unlike the constructor path, this substitutes no default, so a cost of 0 is shown as 0.
     */
    public void setUnlockCost(long unlockCost) {
        this.unlockCost = unlockCost;
        ViewStatusUtil.setText(unlockTipTv, String.format(Locale.CHINA, UNLOCK_TIP, unlockCost));
    }

    /**
     * Set by callers and read only inside the confirm variant's click handlers.
     */
    private View.OnClickListener okBtnClickListener;
    private View.OnClickListener closeBtnClickListener;

    public void setOkBtnClickListener(View.OnClickListener okBtnClickListener) {
        this.okBtnClickListener = okBtnClickListener;
    }

    public void setCloseBtnClickListener(View.OnClickListener closeBtnClickListener) {
        this.closeBtnClickListener = closeBtnClickListener;
    }

    /**
     * Shared handler for the soon-end buttons and the new-user image; it only dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public enum Type {
        //确认积分解锁节目
        CONFIRM_UNLOCK_BY_CREDIT,
        //免费解锁成功，但活动将要结束
        SUCCESS_BUT_ACTIVITY_SOON_END,
        //免费解锁成功
        SUCCESS,
        //新用户引导
        NEW_USER_GUIDE
    }

}
