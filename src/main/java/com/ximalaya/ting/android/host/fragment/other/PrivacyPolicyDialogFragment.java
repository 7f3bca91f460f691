/*
 * Shows a non-cancelable privacy consent dialog whose text is built from CONTENT:
 * processContentBold strips the bold tags and bolds the text inside them, then getClickableSpan
 * underlines, colors and links the three agreement titles. show stores the manager, tag and
 * callback, then posts mRunnable, which does the real dialog show and reports it. Tapping agree
 * dismisses the dialog and starts doAgree, where a profile request and a 150 ms timer race to
 * reach checkResponseHandleAgree, whose hasResponse flag lets handleAgree run once. handleAgree
 * runs the static doAfterPrivacyAgree, which stores consent and starts app-wide initialization,
 * and then notifies the listener.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.request.HomePageTabRequestTask;
import com.ximalaya.ting.android.host.manager.EventManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.play.AdMakeVipLocalManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.request.NoPrivacyRequest;
import com.ximalaya.ting.android.host.manager.statistic.OneDayListenTimeManager;
import com.ximalaya.ting.android.host.util.OAIDUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * super.show is reached only through mRunnable, after the three-argument show has stored its
 * arguments.
 */
public class PrivacyPolicyDialogFragment extends BaseDialogFragment {

    /**
     * Receives the agree or disagree outcome; it is set only through newInstance.
     */
    private DialogListener mListener;
    private static final String BOLD_START_TAG = "<b>";
    private static final String BOLD_END_TAG = "</b>";
    /**
     * Guards handleAgree in checkResponseHandleAgree and is never reset, so one instance runs the
     * agree work at most once through that path.
     */
    private boolean hasResponse = false;
    /**
     * Kept between show and mRunnable so the posted show can use them; onDestroyView clears the
     * manager.
     */
    private FragmentManager mFragmentManager;
    /**
     * Set true by show; mRunnable reads it to choose between calling super.show and only reporting
     * to the callback.
     */
    private boolean mIsShow;
    private String mTagString;
    private Callback mCallBack;

    /**
     * Each <b>...</b> pair sits on a single line, which processContentBold needs because its
     * pattern does not cross newlines. The three agreement titles come before the first tag, so
     * offsets found in this raw text also fit the span after the tags are stripped.
     */
    private static final String CONTENT = "欢迎使用声海!\n"
        + "\n"
        + "我们依据相关法律制定了《用户服务协议》、《隐私政策》和《儿童隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。\n"
        + "\n"
        + "我们将严格按照上述协议为您提供服务，保护您的信息安全。\n"
        + "\n"
        + "为方便您阅读和理解上述协议，我们将通过下方隐私政策摘要，向您展示我们收集使用您个人信息的类型、目的与范围：\n"
        + "\n"
        + "<b>用户基本信息</b>\n"
        + "\n"
        + "<b>· 手机号码</b>\n"
        + "\n"
        + "<b>使用目的：</b>一键登录、实名认证、客服和购买实物商品发货\n"
        + "\n"
        + "<b>· 性别</b>\n" + "\n"
        + "<b>使用目的：</b>内容推荐、新用户推荐、直播推荐和发现页推荐\n" + "\n"
        + "<b>· 年龄</b>\n" + "\n"
        + "<b>使用目的：</b>内容推荐、新用户推荐、直播推荐和发现页推荐\n" + "\n"
        + "<b>· 所在城市</b>\n" + "\n"
        + "<b>使用目的：</b>新用户推荐和直播推荐\n" + "\n"
        + "<b>· 姓名</b>\n" + "\n"
        + "<b>使用目的：</b>上传或发布信息和视频、购买实物商品发货、实名授权、合同签署（如有）和进度通知\n"
        + "\n"
        + "<b>· 身份证号</b>\n" + "\n"
        + "<b>使用目的：</b>上传或发布信息和视频、实名授权、合同签署（如有）和进度通知\n" + "\n"
        + "<b>· 联系地址</b>\n" + "\n"
        + "<b>使用目的：</b>购买实物商品发货、发放活动实物礼品和客服\n" + "\n"
        + "<b>用户财产信息</b>\n" + "\n"
        + "<b>· 资金账号</b>\n" + "\n"
        + "<b>使用目的：</b>收益提现\n" + "\n"
        + "<b>· 购买消费记录</b>\n" + "\n"
        + "<b>使用目的：</b>客服售后、用户等级产品和会员权益周报\n" + "\n"
        + "<b>· 订单数据</b>\n" + "\n"
        + "<b>使用目的：</b>通过用户购买的商品提供相应的配套服务\n" + "\n"
        + "<b>· 虚拟资产信息（如喜点、喜钻、贵族喜钻、其他代金券等）</b>\n" + "\n"
        + "<b>使用目的：</b>购买专辑、会员和打赏主播\n"
        + "\n"
        + "<b>用户使用过程信息</b>\n"
        + "\n"
        + "<b>· 用户收听时长和收听记录</b>\n" + "\n"
        + "<b>使用目的：</b>用户收听在线音频、首页推荐和个性化推送\n"
        + "\n"
        + "<b>· 搜索记录</b>\n"
        + "\n"
        + "<b>使用目的：</b>页面搜索、功能使用、个性化推送和首页推荐\n"
        + "\n"
        + "<b>· 分享行为数据</b>\n"
        + "\n"
        + "<b>使用目的：</b>页面分享、功能使用\n"
        + "\n"
        + "<b>· 用户UGC内容</b>\n"
        + "\n"
        + "<b>使用目的：</b>上传或发布信息和视频、用户直播间发言（图、文、音频）和审核过滤\n"
        + "\n"
        + "<b>· 站内信、聊天记录</b>\n"
        + "\n"
        + "<b>使用目的：</b>用户互动\n"
        + "\n"
        + "<b>联系人信息</b>\n"
        + "\n"
        + "<b>· 通讯录</b>\n"
        + "\n"
        + "<b>使用目的：</b>建立好友联系、发现页推荐\n"
        + "\n"
        + "<b>· 关注列表</b>\n"
        + "\n"
        + "<b>使用目的：</b>直播推荐、发现页推荐\n"
        + "\n"
        + "<b>设备属性信息</b>\n"
        + "\n"
        + "<b>· 设备型号、硬件序列号、设备MAC地址、操作系统版本、设备设置、唯一移动设备识别码（IMEI、Android ID、IDFA、SIM卡IMSI信息）、UUID、必要的移动应用列表信息、软硬件及设备、设备环境信息、IP地址、WIFI网络、电信运营商网络</b>\n"
        + "\n"
        + "<b>使用目的：</b>履行维护网络安全义务、提高使用服务的安全性\n";

    /**
     * Builds the fragment and stores the listener that handleAgree and the disagree button call.
     */
    public static PrivacyPolicyDialogFragment newInstance(DialogListener listener) {
        PrivacyPolicyDialogFragment fragment = new PrivacyPolicyDialogFragment();
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(DialogListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onAgreed follows doAfterPrivacyAgree; onDisagreed follows the not-agree report.
     */
    public interface DialogListener {
        void onAgreed();

        void onDisagreed();
    }

    public interface Callback {
        /**
         * 是否显示，如果不显示并不会真正调用dialog.show()
         */
        void onShow(boolean isShow);
    }

    /**
     * Calls super.show and tracks the display only while mIsShow is true, and passes mIsShow to
     * the callback in both branches; onDestroyView removes it if it is still pending.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mIsShow) {
                PrivacyPolicyDialogFragment.super.show(mFragmentManager, mTagString);
                userTrackOnShown();
                if (mCallBack != null) {
                    mCallBack.onShow(mIsShow);
                }
            } else {
                if (mCallBack != null) {
                    mCallBack.onShow(mIsShow);
                }
            }
        }

    };


    /**
     * 记录显示参数并显示弹窗
     */
    public void show(FragmentManager manager, String tag, Callback callBack) {
        // The arguments are stored first because mRunnable reads them later on the UI thread; even
        // a zero delay defers the real show to a later pass of the message loop.
        mFragmentManager = manager;
        mTagString = tag;
        mCallBack = callBack;
        mIsShow = true;
        HandlerManager.postOnUIThreadDelay(mRunnable, 0);

    }


    /**
     * 延迟检查弹窗高度，超出时缩小内容区域的高度
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 100 ms so the title and the decor view have been laid out and report real heights.
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getDialog() == null || getDialog().getWindow() == null || getDialog().getWindow().getDecorView() == null) {
                    //当前view已经销毁，拿不到高度
                    return;
                }
                View titleTv = findViewById(R.id.host_tv_title);
                View scrollView = findViewById(R.id.host_scroll_view);
                if (scrollView == null) {
                    return;
                }
                int contentMaxHeightDp = 300;//内容scrollView的最大高度
                int contentMaxHeightPx = BaseUtil.dp2px(ToolUtil.getCtx(), contentMaxHeightDp);
                //标题上下间距 24dp
                int titleUpDownDistanceDp = 24;
                //标题到内容的间距 15dp
                int titleToContentDpDistanceDp = 15;
                //按钮和退出dp控件应该所占的高度
                int btnWithExitsDpHeightDp = 106;
                int titleHeight = 0;
                if (titleTv != null) {
                    titleHeight = titleTv.getHeight();
                }
                // Worked example at density 2 with a 40 px title: 48 + 40 + 30 + 600 + 212 = 930
                // px, the height needed to show all 300 dp of content.
                int dialogHeight = BaseUtil.dp2px(ToolUtil.getCtx(), titleUpDownDistanceDp) + titleHeight + BaseUtil.dp2px(ToolUtil.getCtx(), titleToContentDpDistanceDp) + contentMaxHeightPx + BaseUtil.dp2px(ToolUtil.getCtx(), btnWithExitsDpHeightDp);
                // Shrinks only when the decor height is above 100 px and below the needed height;
                // otherwise the scroll view keeps its layout height.
                if (getDialog().getWindow().getDecorView().getHeight() > 100 && getDialog().getWindow().getDecorView().getHeight() < dialogHeight) {//弹窗实际高度小于所需高度

                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    if (layoutParams != null) {
                        //内容区以外部分的高度
                        int exceedHeight = dialogHeight - contentMaxHeightPx;
                        // Continuing the example with an 800 px decor: exceedHeight = 930 - 600 =
                        // 330, so the scroll view gets 800 - 330 = 470 px.
                        layoutParams.height = getDialog().getWindow().getDecorView().getHeight() - exceedHeight;
                        scrollView.setLayoutParams(layoutParams);
                    }
                }
                Logger.log("PrivacyPolicyDialogFragment : run  height  " + getDialog().getWindow().getDecorView().getHeight() + "  contentHeight=" + contentMaxHeightPx + "   dialogHeight=" + dialogHeight);

            }
        }, 100L);
    }




    /**
     * 视图销毁时清理引用，并通知弹窗已关闭
     */
    @Override
    public void onDestroyView() {
        // Cancels a still-pending show so mRunnable cannot call super.show after the view is gone.
        // The dismiss event is sent on every view destruction, whichever button closed the dialog.
        mFragmentManager = null;
        mCallBack = null;
        HandlerManager.removeCallbacks(mRunnable);
        EventManager.getInstance().notifyEvent(new EventManager.Event("final_dialog_dismiss"));
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the platform title bar; requestWindowFeature must run before the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back presses and outside touches cannot close the dialog, so only the two buttons act on
        // it.
        setCancelable(false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View view = inflater.inflate(R.layout.host_dialog_privacy_policy, container, false);

        TextView tvContent = view.findViewById(R.id.host_tv_content_1);


        // getClickableSpan returns null only when CONTENT is empty, and then the layout's own text
        // stays.
        SpannableString content = getClickableSpan();
        if (content != null) {
            tvContent.setText(content);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


        View btnAgree = view.findViewById(R.id.host_btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before doAgree, so the listener hears of consent after
                // the dialog has already started closing.
                dismiss();
                doAgree();
            }
        });
        // Under a test monkey, agreement is automated after a random delay. nextInt(10) % 8 gives
        // 0..7 (8 and 9 wrap to 0 and 1); adding 3 gives 3 to 10 seconds.
        if (ActivityManager.isUserAMonkey()) {
            Timer timer = new Timer();
            long delay = (new Random(System.currentTimeMillis()).nextInt(10) % 8 + 3) * 1000;
            timer.schedule(new MyTimerTask(this), delay);
        }
        AutoTraceHelper.bindData(btnAgree, "");
        TextView tvDisagree = view.findViewById(R.id.host_tv_disagree);
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored under a monkey so automated taps cannot send the not-agree report; this
                // button never dismisses the dialog itself.
                if (ActivityManager.isUserAMonkey()) {
                    return;
                }
                // 我不同意，也需要上报
                NoPrivacyRequest.INSTANCE.reportNotAgreeAndExit();
                // 通知不同意
                if (mListener != null) {
                    mListener.onDisagreed();
                }
            }
        });
        AutoTraceHelper.bindData(tvDisagree, "");

        return view;
    }


    /**
     * Races the first-user-info request against a 150 ms timer. Success, error and timeout all
     * call checkResponseHandleAgree, so agreement never waits long on the network, and later
     * arrivals are dropped by hasResponse.
     */
    private void doAgree() {
        CommonRequestM.updateFirstUserInfo(new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                Logger.log("updateFirstUserInfo data " + data);
                checkResponseHandleAgree();
            }

            @Override
            public void onError(int code, String message) {
                Logger.log("updateFirstUserInfo onError  " + message);
                //请求失败也要处理同意后的逻辑
                checkResponseHandleAgree();
            }
        });

        //兜底：请求一定时间没有成功返回，则执行同意的方法
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                checkResponseHandleAgree();
            }
        }, 150);
    }

    /**
     * The first caller wins: hasResponse is set before handleAgree, so any later call finds it
     * already true.
     */
    private void checkResponseHandleAgree() {
        if (!hasResponse) {
            hasResponse = true;
            handleAgree();
        }
    }


    /**
     * Shared by the button path and MyTimerTask; runs the global post-consent work before
     * notifying the listener.
     */
    private void handleAgree() {
        doAfterPrivacyAgree();
        if (mListener != null) {
            mListener.onAgreed();
        }
    }

    /**
     * 同意隐私政策后，需要做的一些操作
     */
    public static void doAfterPrivacyAgree() {
        //记录已同意隐私政策
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveBoolean("key_privacy_policy_agreed_new", true);
        //记录同意隐私政策时间
        recordPrivacyHintTime();
        // OAID initialization runs on MyAsyncTask so it does not block here; the consent flag and
        // hint time are recorded before it starts.
        MyAsyncTask.execute(() -> OAIDUtil.initOAID(BaseApplication.getMyApplicationContext(), false, true));
        //xmTraceSDK同意隐私，更新获取deviceToken结果给sdk
        XMTraceApi.getInstance().setDeviceToken(DeviceUtil.getDeviceToken(MainApplication.getMyApplicationContext()));
        //隐私权限确认后执行
        MainApplication.getInstance().init();
        //同意后重新初始化统计
        MainApplication.getInstance().applicationManager.initStatistics();
        // The free-flow service may be absent, hence the null check.
        IFreeFlowService iFreeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (iFreeFlowService != null) {
            iFreeFlowService.requestFreeFlowInfoAndSetProxy(true, 0);
        }

        // Saved below as the last version for which the policy was shown.
        String versionName = SerialInfo.getVersionName(BaseApplication.getMyApplicationContext());


        //保存最后一次弹出隐私政策的版本
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveString("privacy_policy_last_version", versionName);
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveBoolean("privacy_policy_disabled", true);
        // The server report does not wait for a result; a failure is only logged and does not undo
        // the local flags written above.
        saveAgreed();

        // The home tab request is started only after the consent flags have been saved.
        new HomePageTabRequestTask().myexec();

        //请求是否是定向用户
        AdMakeVipLocalManager.getInstance().requestIsTargetUser();
        // 更新服务端时间和收听时长
        OneDayListenTimeManager.INSTANCE.updateServiceTimeAndListenTime(false ,false);
    }


    /**
     * 记录同意隐私政策时间
     */
    private static void recordPrivacyHintTime() {
        // Stored as epoch milliseconds in a static field of OAIDUtil.
        OAIDUtil.sPrivacyHintTime = System.currentTimeMillis();
    }

    private void showThinkMoreDialog() {
        // Builds a non-cancelable confirm dialog. Its cancel button ends the process after 3000
        // ms, calling killProcess and then System.exit; its ok button only closes this confirm
        // dialog.
        DialogBuilder dialogBuilder = new DialogBuilder<>(getActivity()).setMessage("亲，要不要再想想？").setCancelBtn("退出应用", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);

                    }
                }, 3000);
            }
        });
        dialogBuilder.setOkBtn("再次查看", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.showConfirm();
    }

    /**
     * 将同意状态上报到服务端
     */
    private static void saveAgreed() {
        // Sends the current time in milliseconds as the ts field.
        Logger.i("PrivacyPolicy", "同意状态记录到服务器");
        Map<String, String> map = new HashMap<>();
        map.put("ts", System.currentTimeMillis() + "");
        CommonRequestM.postPrivacyAgreed(map, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                // Only a non-null true counts as recorded; false and null fall through with no
                // log.
                if (ret != null && ret.equals(true)) {
                    Logger.d("PrivacyPolicy", "同意状态已记录到服务端");
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("PrivacyPolicy", "同意状态记录失败");
            }
        });
    }

    /**
     * Offsets come from the raw CONTENT but are applied to the span after its tags are stripped.
     * This works because all three titles come before the first bold tag. Only the first
     * occurrence of each title is linked.
     */
    private SpannableString getClickableSpan() {
        SpannableString retSpan = null;
        String content = CONTENT;
        if (!TextUtils.isEmpty(content)) {
            retSpan = processContentBold(content);
        } else {
            return null;
        }
        final String userAgreement = "用户服务协议";
        final String privacyPolicy = "隐私政策";
        final String kidsPrivacyPolicy = "《儿童隐私政策》";
        Pattern p = Pattern.compile(userAgreement);
        Matcher m = p.matcher(content);
        if (m.find()) {
            // Widens the range by one character on each side so the 《 and 》 brackets are
            // underlined and clickable too.
            final int start = m.start() - 1;
            final int end = m.end() + 1;
            retSpan.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            retSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = "https://passport.app.example/page/register_rule";
                    openUrl(url);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            retSpan.setSpan(new ForegroundColorSpan(getResourcesSafe().getColor(R.color.host_theme_text_link)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The first 隐私政策 is the one inside 《隐私政策》, which comes before 《儿童隐私政策》, so the widening
        // again covers that pair's brackets.
        Pattern p1 = Pattern.compile(privacyPolicy);
        Matcher m1 = p1.matcher(content);
        if (m1.find()) {
            final int start1 = m1.start() - 1;
            final int end1 = m1.end() + 1;
            retSpan.setSpan(new UnderlineSpan(), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            retSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = "https://passport.app.example/page/privacy_policy";
                    openUrl(url);
                }
            }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            retSpan.setSpan(new ForegroundColorSpan(getResourcesSafe().getColor(R.color.host_theme_text_link)),
                    start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Pattern p2 = Pattern.compile(kidsPrivacyPolicy);
        Matcher m2 = p2.matcher(content);
        if (m2.find()) {
            // This pattern already includes the brackets, so the range is not widened.
            final int start2 = m2.start();
            final int end2 = m2.end();
            retSpan.setSpan(new UnderlineSpan(), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            retSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = "https://passport.app.example/page/information_protection";
                    openUrl(url);
                }
            }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            retSpan.setSpan(new ForegroundColorSpan(getResourcesSafe().getColor(R.color.host_theme_text_link)),
                    start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return retSpan;
    }

    /**
     * 处理文本中的加粗文本
     */
    private SpannableString processContentBold(String oriStr) {
        // Each match covers one tag pair, tags included, with offsets in the original string.
        List<Point> intervals = new ArrayList<>();
        Pattern pattern = Pattern.compile(BOLD_START_TAG + "(.*)" + BOLD_END_TAG);
        Matcher matcher = pattern.matcher(oriStr);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            intervals.add(new Point(start, end));
        }
        String replacePatten = "$1";
        // replaceAll resets the matcher and rewrites every pair to its inner text.
        String retStr = matcher.replaceAll(replacePatten);

        SpannableString retSpan = new SpannableString(retStr);
        for (int i = 0; i < intervals.size(); ++i) {
            Point interval = intervals.get(i);
            // Each stripped pair shortens the text by 3 + 4 = 7 characters.
            int removeTagSize = BOLD_START_TAG.length() + BOLD_END_TAG.length();
            // The i-th pair starts after i earlier pairs have been stripped, and its end also
            // loses its own 7 characters. Example: if the second pair (i = 1) spans 50..63 in the
            // raw text, the bold run is 43..49, the six inner characters of <b>用户基本信息</b>.
            int start = interval.x - removeTagSize * i;
            int end = interval.y - (i + 1) * removeTagSize;
            retSpan.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return retSpan;
    }

    private void openUrl(String url) {
        // Opens the page in whichever activity handles ACTION_VIEW for the URI; startActivity
        // needs the fragment to be attached.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Holds the fragment weakly so the pending Timer does not keep a destroyed dialog alive; it
     * does nothing once the fragment has been collected.
     */
    private static class MyTimerTask extends TimerTask {

        WeakReference<PrivacyPolicyDialogFragment> dialogFragmentWeakReference;

        public MyTimerTask(PrivacyPolicyDialogFragment dialogFragment) {
            this.dialogFragmentWeakReference = new WeakReference<>(dialogFragment);
        }

        @Override
        public void run() {
            if (dialogFragmentWeakReference != null) {
                PrivacyPolicyDialogFragment dialogFragment = dialogFragmentWeakReference.get();
                if (dialogFragment != null) {
                    // run executes on the Timer's thread, so handleAgree is passed to the UI
                    // thread. This path skips doAgree, so there is no updateFirstUserInfo request
                    // and no hasResponse check.
                    dialogFragment.dismiss();
                    Activity activity = dialogFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogFragment.handleAgree();
                            }
                        });
                    }
                }
            }
        }
    }

    private void userTrackOnButtonClicked(String btnName) {
        // Records a button click on this dialog, with the button name as the item id.
        UserTracking userTrack = new UserTracking();
        userTrack.setSrcPage("声海隐私政策弹窗");
        userTrack.setItem("button");
        userTrack.setItemId(btnName);
        userTrack.statIting("event", "appPushClick");

    }

    private void userTrackOnShown() {
        // Called from mRunnable right after the real show.
        UserTracking userTrack = new UserTracking();
        userTrack.setPushType("声海隐私政策弹窗");
        userTrack.statIting("event", "appPush");
    }
}
