/*
 * Shows a full-screen dialog describing one badge: its image, its name with the text size fitted
 * to the width, how it is obtained, and a line of obtain time or rank. The caller must set the
 * model through setBadgeDescModel and may set the guide and mine-page flags before the dialog is
 * shown, because onCreateView reads them only once. When the badge belongs to the current user and
 * has been obtained, a two-button bar offers wear or take-off and share. The two flows put these
 * buttons on opposite sides. The wear buttons send a request through McBadgeManager and flip the
 * local status on success. Show and click events go to XMTraceApi with different ids for the guide
 * flow and the plain description flow.
 */
package com.ximalaya.chitchat.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.ximalaya.chitchat.base.dialog.McBaseFullScreenDialogFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.myclub.manager.McBadgeManager;
import com.ximalaya.ting.android.myclub.model.user.BadgeDescModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class BadgeDescDialogFragment extends McBaseFullScreenDialogFragment {

    private static final String KEY_ARGUMENT_DIALOG_DATA_MODEL = "key_argument_dialog_data_model";//标志符
    /**
     * Must be non-null with a non-null badgeInfo when the view is created, otherwise the dialog
     * dismisses itself at once. badgeInfo.status 0 means not obtained and 2 means worn; the code
     * treats any other nonzero value as obtained but not worn.
     */
    BadgeDescModel badgeDescModel;
    long mRoomId = 0;
    /**
     * Picks the newly-obtained layout: a taller panel, a title, a Lottie animation, share on the
     * left and wear on the right, and the guide trace ids.
     */
    public boolean isFromNewObtainBadgeGuide = false; // 是否是来自新获得勋章弹框
    /**
     * Read only in the guide flow: after a successful wear or take-off the dialog closes and the
     * main activity switches to its mine tab.
     */
    public boolean isSelectMinePage = false; // 是否是选中个人主页

    TextView tvNewObtainTitle; // 新获勋章 标题
    View viewClose; // 点击 关闭弹框
    XmLottieAnimationView xmLottieAnimation; // 动效
    LinearLayout llBottomBtnLayout; // 左右 按钮 布局
    RelativeLayout rlContentMain;
    ImageView ivBadgeImage; // 勋章图片
    TextView tvBadgeName; // 勋章名称
    TextView tvBadgeObtainCause; // 获得的原因
    TextView tvBadgeObtainTime; // 获得的时间
    TextView tvBadgeBtnLeft; // 左边按钮
    TextView tvBadgeBtnRight; // 右边按钮

    public BadgeDescModel getBadgeDescModel() {
        return badgeDescModel;
    }

    public void setSelectMinePage(boolean selectMinePage) {
        isSelectMinePage = selectMinePage;
    }

    public void setBadgeDescModel(BadgeDescModel badgeDescModel, long mRoomId) {
        this.badgeDescModel = badgeDescModel;
        this.mRoomId = mRoomId;
    }

    public void setFromNewObtainBadgeGuide(boolean fromNewObtainBadgeGuide) {
        isFromNewObtainBadgeGuide = fromNewObtainBadgeGuide;
    }

    public static Bundle newArgument() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();

        View view = inflater.inflate(R.layout.chit_layout_badge_desc_dialog, container, false);
        // The layout is still returned so the framework gets a view while the dismissal runs.
        if (badgeDescModel == null || badgeDescModel.badgeInfo == null) {
            dismissAllowingStateLoss();
            return view;
        }

        viewClose = view.findViewById(R.id.chit_iv_badge_dialog_close);
        tvNewObtainTitle = view.findViewById(R.id.chit_tv_new_obtain_title);
        xmLottieAnimation = view.findViewById(R.id.chit_dialog_lottie);
        llBottomBtnLayout = view.findViewById(R.id.chit_ll_bottom_btn_layout);
        rlContentMain = view.findViewById(R.id.chit_rl_content_main);
        ivBadgeImage = view.findViewById(R.id.chit_iv_badge_image);
        tvBadgeName = view.findViewById(R.id.chit_iv_badge_name);
        tvBadgeObtainCause = view.findViewById(R.id.chit_iv_badge_obtain_cause);
        tvBadgeObtainTime = view.findViewById(R.id.chit_iv_badge_obtain_time);
        tvBadgeBtnLeft = view.findViewById(R.id.chit_tv_badge_btn_left);
        tvBadgeBtnRight = view.findViewById(R.id.chit_tv_badge_btn_right);

        // 关闭
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the helper rejects the click, so quick repeat taps do not
                // close the dialog twice.
                if (!OneClickHelper.getInstance().onClick(v)) return;
                dismissAllowingStateLoss();
            }
        });

        // 点击 任何一个区域 都关闭
        view.setOnClickListener(new View.OnClickListener() {
            // The root covers the whole screen, so a tap outside the content panel reaches this
            // listener and closes the dialog.
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // 主区域单独处理 不关闭
        rlContentMain.setOnClickListener(new View.OnClickListener() {
            // This empty listener consumes taps on the content panel so they never bubble up to
            // the root's close listener.
            @Override
            public void onClick(View v) {

            }
        });

        // The size is chosen before the text is set, so a long name shrinks in steps of one sp
        // from 30 down to 12 until it fits the 210dp line.
        int dynamicSp = calculateAutoTextSizeSp(badgeDescModel.badgeInfo.name);
        tvBadgeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, dynamicSp);
        tvBadgeName.setText(badgeDescModel.badgeInfo.name);

        // ivBadgeImage
        Glide.with(getContext()).load(badgeDescModel.badgeInfo.icon).placeholder(R.drawable.chit_ic_badge_item_def).into(ivBadgeImage);

        tvBadgeObtainCause.setText(badgeDescModel.badgeInfo.rule);


        // 支持不显示 勋章获得时间
        StringBuilder sb = new StringBuilder();
        // Status 0 overrides everything else. The guide flow shows only the rank. Otherwise the
        // date and the rank are joined by a separator when both are positive, for example
        // "<date>获得  /  全站第5枚". If neither is positive, the line is left empty.
        if (badgeDescModel.badgeInfo.status == 0) {
            sb.append("尚未获得该勋章");
        } else if (isFromNewObtainBadgeGuide) {
            sb.append("全站第" + badgeDescModel.badgeInfo.receiveRank);
            sb.append("枚");
        } else {
            if (badgeDescModel.badgeInfo.receivedAt > 0) {
                sb.append(TimeHelper.convertTimeNormal2(badgeDescModel.badgeInfo.receivedAt));
                sb.append("获得");
            }
            if (badgeDescModel.badgeInfo.receiveRank > 0) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("  /  ");
                }
                sb.append("全站第" + badgeDescModel.badgeInfo.receiveRank);
                sb.append("枚");
            }
        }
        tvBadgeObtainTime.setText(sb.toString());

        // The buttons appear only when the viewer owns the badge and has obtained it. Other users,
        // and owners who have not obtained it, get the shorter 398dp panel with no buttons.
        if (badgeDescModel.uid == UserInfoMannage.getUid() && badgeDescModel.badgeInfo.status != 0) {
            // 本人
            llBottomBtnLayout.setVisibility(View.VISIBLE);

            if (isFromNewObtainBadgeGuide) {
                // Heights are in dp and converted to px in setRlContentMainHeight. The guide panel
                // is 44dp taller than the plain owner panel to make room for the title.
                setRlContentMainHeight(487);
                rlContentMain.setBackgroundResource(R.drawable.chit_badge_guide_dialog_desc_bg_3);
                tvNewObtainTitle.setVisibility(View.VISIBLE);
                // An empty model title keeps whatever text the layout already defines.
                if (!TextUtils.isEmpty(badgeDescModel.title)) {
                    tvNewObtainTitle.setText(badgeDescModel.title);
                }
            } else {
                setRlContentMainHeight(443);
                rlContentMain.setBackgroundResource(R.drawable.chit_badge_guide_dialog_desc_bg);
            }

            if (isFromNewObtainBadgeGuide) {
                xmLottieAnimation.setVisibility(View.VISIBLE);
                xmLottieAnimation.playAnimation();

                tvBadgeBtnLeft.setText("分享勋章");
                tvBadgeBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the share dialog opens, so the two never stack.
                        dismissAllowingStateLoss();
                        onShareClick();

                    }
                });

                tvBadgeBtnRight.setText(badgeDescModel.badgeInfo.status == 2 ? "已佩戴" : "立即佩戴");
                tvBadgeBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click is tracked with the label the user saw before the tap, either
                        // "已佩戴" or "立即佩戴".
                        trackBtnClick(tvBadgeBtnRight.getText().toString());

                        // Tapping while the badge is worn (status 2) sends 0 to take it off. Any
                        // other status sends 1 to wear it.
                        final int status = badgeDescModel.badgeInfo.status == 2 ? 0 : 1;
                        McBadgeManager.getInstance().requestWearBadgeApi(status, badgeDescModel.badgeInfo.id, badgeDescModel.badgeInfo.icon, new IDataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean object) {
                                // On success the local status is set between 2 and 1 to match the
                                // request, so later taps send the opposite action without
                                // reloading the model.
                                if (status == 0) {
                                    CustomToast.showSuccessToast("取消佩戴");
                                    badgeDescModel.badgeInfo.status = 1;
                                } else {
                                    CustomToast.showSuccessToast("佩戴成功");
                                    badgeDescModel.badgeInfo.status = 2;
                                }

                                // The callback can arrive after the view is gone, so the field is
                                // checked before the label is refreshed.
                                if (tvBadgeBtnRight != null) {
                                    // 重新设置 下名称
                                    tvBadgeBtnRight.setText(badgeDescModel.badgeInfo.status == 2 ? "已佩戴" : "立即佩戴");
                                }

                                if (isSelectMinePage) {
                                    dismissAllowingStateLoss();
                                    MainActivity mainActivity = McH5Manager.obtainMainActivity();
                                    if (mainActivity != null) {
                                        mainActivity.selectTabMinePage();
                                    }
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                // On failure the local status stays unchanged, so the button label
                                // still matches the last confirmed state.
                                CustomToast.showFailToast("请求失败了~：" + s);
                            }
                        });

                    }
                });
            } else {
                // The plain owner flow mirrors the guide flow with the buttons swapped: wear on
                // the left and share on the right. Its success handler flips status the same way
                // but never switches tabs.
                tvBadgeBtnLeft.setText(badgeDescModel.badgeInfo.status == 2 ? "已佩戴" : "立即佩戴");
                tvBadgeBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        trackBtnClick(tvBadgeBtnLeft.getText().toString());

                        final int status = badgeDescModel.badgeInfo.status == 2 ? 0 : 1;
                        McBadgeManager.getInstance().requestWearBadgeApi(status, badgeDescModel.badgeInfo.id, badgeDescModel.badgeInfo.icon, new IDataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean object) {
                                if (status == 0) {
                                    CustomToast.showSuccessToast("取消佩戴");
                                    badgeDescModel.badgeInfo.status = 1;
                                } else {
                                    CustomToast.showSuccessToast("佩戴成功");
                                    badgeDescModel.badgeInfo.status = 2;
                                }

                                if (tvBadgeBtnLeft != null) {
                                    // 重新设置 下名称
                                    tvBadgeBtnLeft.setText(badgeDescModel.badgeInfo.status == 2 ? "已佩戴" : "立即佩戴");
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                CustomToast.showFailToast("请求失败了~：" + s);
                            }
                        });
                    }
                });

                tvBadgeBtnRight.setText("分享勋章");
                tvBadgeBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        onShareClick();
                    }
                });
            }

        } else {
            // 他人 or 本人 未获得 显示 获取条件
            llBottomBtnLayout.setVisibility(View.GONE);

            setRlContentMainHeight(398);
            rlContentMain.setBackgroundResource(R.drawable.chit_badge_guide_dialog_desc_bg_2);
        }

        // Runs only after a complete bind, so an early dismissal for a missing model records no
        // show event.
        traceDialogShow();

        return view;
    }

    /**
     * 获取 适配的 动态文字大小
     *
     * @param content
     * @return
     */
    private int calculateAutoTextSizeSp(String content) {
        // The 210dp available width is converted to pixels because Paint.measureText reports pixel
        // widths.
        int width = BaseUtil.dp2px(getActivity(), 210); // 改成 像素 展示

        Paint paint = new Paint();
        // Measuring with fake bold matches a bold rendering, so the chosen size still fits when
        // the name is drawn bold.
        paint.setFakeBoldText(true);
        int startTextSize = 30; //从最大sp
        int endTextSize = 12; //到12sp
        int resultTextSize = 12;
        // The first size from 30 down that fits wins. For example, a name too wide at 25sp but
        // within 210dp at 24sp returns 24. If even 12sp overflows, the default of 12 is kept. An
        // empty name fits at 30. content must not be null because its length is read.
        for (int i = startTextSize; i >= endTextSize; i--) {
            paint.setTextSize(BaseUtil.sp2px(getActivity(), i));

            int textWidth = (int) (paint.measureText(content, 0, content.length()));
            if (textWidth <= width) {
                resultTextSize = i;
                break;
            }
        }
        return resultTextSize;
    }

    // 事件埋点 弹出
    private void traceDialogShow() {
        // This guard repeats the onCreateView check so the method can be called on its own without
        // failing.
        if (badgeDescModel == null || badgeDescModel.badgeInfo == null) {
            return;
        }
        if (isFromNewObtainBadgeGuide) {
            new XMTraceApi.Trace()
                    .setMetaId(65873)
                    .setServiceId("dialogView")
                    .put("textContent", badgeDescModel.badgeInfo.rule)
                    .put("medalId", badgeDescModel.badgeInfo.id + "")
                    .put("currPage", "恭喜获得勋章弹窗")
                    .createTrace();
        } else {
            new XMTraceApi.Trace()
                    .setMetaId(65875)
                    .setServiceId("dialogView")
                    .put("textContent", badgeDescModel.badgeInfo.rule)
                    .put("medalId", badgeDescModel.badgeInfo.id + "")
                    .put("type", badgeDescModel.uid == UserInfoMannage.getUid() ? "主态" : "客态") // 如果是主态是我自己展示，客态是别人的展示
                    .put("currPage", "勋章介绍弹框")
                    .createTrace();
        }
    }

    private void trackBtnClick(String item) {
        if (badgeDescModel == null || badgeDescModel.badgeInfo == null) {
            return;
        }
        if (isFromNewObtainBadgeGuide) {
            new XMTraceApi.Trace()
                    .setMetaId(65874)
                    .setServiceId("dialogClick")
                    .put("item", item)
                    .put("medalId", badgeDescModel.badgeInfo.id + "")
                    .put("currPage", "恭喜获得勋章弹窗")
                    .createTrace();
        } else {
            new XMTraceApi.Trace()
                    .setMetaId(65876)
                    .setServiceId("dialogClick")
                    .put("medalId", badgeDescModel.badgeInfo.id + "")
                    .put("item", item)
                    .put("hasGot", String.valueOf(badgeDescModel.badgeInfo.status != 0)) // 是否已获得
                    .put("type", badgeDescModel.uid == UserInfoMannage.getUid() ? "主态" : "客态") // 如果是主态是我自己展示，客态是别人的展示
                    .put("currPage", "勋章介绍弹框")
                    .createTrace();
        }
    }

    /**
     * 注意 设置 dp值
     */
    public void setRlContentMainHeight(int dp) {
        // Returns without effect when called before onCreateView has bound rlContentMain or before
        // the view has layout params.
        if (rlContentMain == null) return;
        ViewGroup.LayoutParams layoutParams = rlContentMain.getLayoutParams();
        if (layoutParams == null) return;
        // The application context is used for the dp-to-px conversion, so this does not depend on
        // the fragment being attached.
        layoutParams.height = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), dp);
        rlContentMain.setLayoutParams(layoutParams);
    }

    /**
     * 点击分享
     */
    public void onShareClick() {
        // The share click is tracked here rather than in the button listeners, so both share
        // buttons log the same "分享勋章" item.
        trackBtnClick("分享勋章");
        McBadgeManager.getInstance().showShareBadgeDialog(badgeDescModel);
    }

}
