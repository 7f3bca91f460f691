package com.ximalaya.ting.android.main.payModule;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.framework.view.MyGridView;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.manager.pay.PayManager;
import com.ximalaya.ting.android.host.manager.pay.PaySdkInfoModel;
import com.ximalaya.ting.android.host.manager.pay.PaySignatureUtil;
import com.ximalaya.ting.android.host.model.setting.AppConfig;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.richtext.OnURLClickListener;
import com.ximalaya.ting.android.host.view.richtext.RichText;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.model.account.WalletBalance;
import com.ximalaya.ting.android.main.model.pay.OrderData;
import com.ximalaya.ting.android.main.model.pay.PaymentChannelDto;
import com.ximalaya.ting.android.main.model.pay.RechargeXiCurrencyRnOrder;
import com.ximalaya.ting.android.main.model.pay.XiCoin;
import com.ximalaya.ting.android.main.util.ui.XiLinkMovementMethod;
import com.ximalaya.ting.android.main.view.text.EditTextListenerSelection;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles item clicks for the product grid and clicks for the channel rows and the pay, done and
 * refresh buttons. It also implements IFragmentFinish, so a page it opens can report a JSON pay
 * result back through onFinishCallback.
 */
@Deprecated
public class RechargeFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, View.OnClickListener,
        IFragmentFinish {

    //协议文案
    private static final String AGREE_AGREEMENT = "支付前请确认";
    /**
     * Appended after the same prefix as AGREE_AGREEMENT in setAgreementView, and the spans cover
     * exactly this name: the prefix has 6 characters and this name 8, so characters 6 up to 14
     * become the link.
     */
    private static final String RECHARGE_AGREEMENT_NAME = "《充值服务协议》";
    /**
     * Set while the SDK-info request in handleRnPay is in flight and cleared in both of its
     * callbacks, so a second tap cannot start a parallel request.
     */
    private boolean mIsPaySdkInfoRequesting;

    private TextView vXiDianAmountText;     //喜点金额
    private ImageView vAliPayCheckIcon;     //支付宝选中
    private ImageView vWxPayCheckIcon;      //微信选中
    private TextView vRechargeRulesText; //充值规则
    private TextView vPayNowButton;         //充值
    /**
     * Made INVISIBLE once payment succeeds, so it keeps its space in the success layout.
     */
    private TextView vCouponMsg;
    private TextView vRechargeMoney;        //充值金额
    private TextView vAccountTotalMoney;    //充值前金额
    private TextView vRechargeStatus;       //充值状态
    /**
     * Visible only while refreshPayResult reads status 1; tapping it polls again with autoRefresh
     * false.
     */
    private TextView vRefresh;              //刷新
    /**
     * Also rewritten by choose and by the custom-amount watcher, so it shows the latest selection
     * or the latest typed text.
     */
    private TextView mNBottomNeedPayYuan;   //底部需支付的元

    private TextView vPayCompleteButton;
    /**
     * Hidden together with mVgRechargeBtnContainer after a paid result, so only the success panel
     * stays on screen.
     */
    private ViewGroup vProductsGroup;
    private MyGridView vProductsGrid;
    private ViewGroup vAliPayItem;
    private ViewGroup vWxPayItem;

    private CheckBox mCbAgreement;
    private TextView vRechargeSuccessHint;

    /**
     * Group and item keys looked up in ConfigureCenter; when that lookup yields non-empty text, it
     * replaces the built-in rules text.
     */
    private static final String ALTERNATIVE_RULE_CONTENT_GROUP_NAME = "fufei";
    private static final String ALTERNATIVE_RULE_CONTENT_ITEM_NAME = "payment_xibi_message_for_android";
    /**
     * A rule link whose URL equals this value is consumed by the click listener without opening
     * anything.
     */
    private static final String SPECIAL_URL_WX_PUBLIC = "enterWxPublic";

    /**
     * Holds the product list and the selected position; it is created in onCreate so that it
     * exists when initUi binds it to the grid.
     */
    private ProductAdapter mAdapterNew;
    /**
     * When false, an automatic status refresh shows a success toast and closes the screen instead
     * of leaving the success panel up.
     */
    private boolean mNeedShowSuccessView = true;

    /**
     * Built-in rules text used when no configured text is available;
     * initDefaultRechargeRuleTextView may append mAlipayRechargeActivityContent to it.
     */
    private final String mRechargeRulesContent =
            "1.苹果公司规定，安卓平台内充值的喜点不可应用于苹果设备\n"
                    + "2.喜点充值成功后不可提现，如需退款请联系人工客服处理，账号-我的客服-联系客服\n"
                    + "3.如出现无法充值、充值失败等情况，请打开你的微信，搜索并关注“喜马精品”微信公众号,一站式解决您的问题";

    /**
     * Located by indexOf inside the rules text to place a span, so the rules text must contain
     * this string verbatim.
     */
    private final String mRechargeRulesXmjpAccount = "“喜马精品”微信公众号";

    /**
     * Appended as an extra rule only when AppConfig.alipayIcon is true.
     */
    private final String mAlipayRechargeActivityContent = "\n4.支付宝支付笔笔抽奖，最高88元现金红包";

    /**
     * The shortfall passed in as difference, not the wallet balance; newInstance rounds it to two
     * decimals when positive, and the product callback selects the first product whose amount
     * reaches it.
     */
    private double balance;
    /**
     * Its link action is set in initUi and cleared in onDestroyView, so once the view is gone a
     * link click no longer reaches this fragment.
     */
    private XiLinkMovementMethod movementMethod;

    /**
     * Rendered through Html.fromHtml; the underlined part becomes the link that the movement
     * method routes to the link action set in initUi.
     */
    private final String mRechargeResultHint = "充值有可能延迟1-5分钟，请尝试刷新，若长时间余额无变化，<u>请反馈给我们</u>";
    /**
     * 1 selects the ALIPAY channel and 2 the WXPAY channel; handleRnPay matches on it and
     * refreshPayResult records it in tracking.
     */
    private int channel = 2;//默认微信支付
    /**
     * Null until a payment succeeds, when realOpenSdkPay or onPayStatus sets it; refreshPayResult
     * sends it as orderno.
     */
    private String orderNo;
    /**
     * Set to true only by refreshPayResult on status 2; onBackPressed reads it to decide whether
     * to report the amount.
     */
    private boolean isSuccess = false;//充值成功
    /**
     * Makes rechargeSuccess and setFinishCallBackData run at most once, whether they are reached
     * from refreshPayResult or from onBackPressed.
     */
    private boolean mRechargeReported = false;
    /**
     * Receives the item id of the first product when its virtual amount is exactly 0.01; that
     * product is taken out of the grid.
     */
    private long fromNetItemIdCustom=0l;
    /**
     * Decided once in onCreate and read by setPayChannelViewsStatus to show or hide the WXPAY row.
     */
    private boolean isSupportWxpay;//是否支持微信支付

    /**
     * Rounds a positive difference half-up to two decimals before storing it, so 3.456 is stored
     * as 3.46; zero and negative values are stored unchanged. A flag of 1 makes initUi show the
     * shortfall line.
     */
    public static RechargeFragment newInstance(int flag, double difference, boolean needShowSuccessView) {
        if (difference > 0) {
            difference = new BigDecimal(difference).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putDouble("difference", difference);
        bundle.putBoolean("needShowSuccessView", needShowSuccessView);
        RechargeFragment mRechargeFragment = new RechargeFragment();
        mRechargeFragment.setArguments(bundle);
        return mRechargeFragment;
    }

    /**
     * Same as the three-argument form, with the success view enabled.
     */
    public static RechargeFragment newInstance(int flag, double difference) {
        return newInstance(flag, difference, true);
    }

    //1: 当前余额不足，还差XX喜点
    private int typeToDo;


    public RechargeFragment() {
        super(false, 1, null);
    }

    /**
     * Reads the arguments and builds the pay helper and the adapter before the view exists,
     * because initUi binds mAdapterNew to the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts true and is cleared when the router has no third-party pay manager, when that
        // manager has no pay action of type WxPay, or when the action reports itself unsupported.
        isSupportWxpay=true;
        IThirdPayManager thirdPayManager = RouterServiceManager.getInstance().getService(IThirdPayManager.class);
        IPayAction  payActionForType = thirdPayManager==null?null:thirdPayManager.getPayActionForType(mActivity, "WxPay");
        if(payActionForType==null||!payActionForType.isSupported()){
            isSupportWxpay=false;
        }

        Bundle bundle = getArguments();
        // Without arguments, typeToDo and balance stay 0 and the success view stays enabled.
        if (bundle != null) {
            typeToDo = bundle.getInt("flag");
            balance = bundle.getDouble("difference");
            mNeedShowSuccessView = bundle.getBoolean("needShowSuccessView", true);
        }
        mPayActionHelper = new PayActionHelper(mActivity, this);
        mAdapterNew = new ProductAdapter(mContext);
    }




    /**
     * On every resume, keeps the keyboard hidden and pans rather than resizes when it does open,
     * for example for the custom-amount field.
     */
    @Override
    public void onMyResume() {
        tabIdInBugly = 38570;
        super.onMyResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Binds the views, builds the rules text and the result hint, and wires the click listeners;
     * data loading happens separately in loadData.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle(R.string.main_title_recharge);
        tracePageShow();
        vProductsGroup = (ViewGroup) findViewById(R.id.main_products_group);
        vXiDianAmountText = (TextView) findViewById(R.id.main_amount);
        TextView vTextOnTop = (TextView) findViewById(R.id.main_tv_recharge_hint);
        // With flag 1 the top line states the shortfall and colours its digits. For example, a
        // balance of 10 prints as 10.0, and indexOf finds those four characters for the span.
        if (typeToDo == 1) {
            String str = String.format(" 当前余额不足，还差%s喜点", String.valueOf(balance));
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new ForegroundColorSpan(0xFFFC5832), str.indexOf(String.valueOf(balance)), str.indexOf(String.valueOf(balance)) + String.valueOf(balance).length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            vTextOnTop.setText(sp);
        }
        vProductsGrid = (MyGridView) findViewById(R.id.main_gv_money_item);
        vProductsGrid.setAdapter(mAdapterNew);
        vProductsGrid.setOnItemClickListener(this);
        vAliPayItem = (ViewGroup) findViewById(R.id.main_layout_ali_pay);
        vWxPayItem = (ViewGroup) findViewById(R.id.main_layout_wx_pay);
        vAliPayCheckIcon = (ImageView) findViewById(R.id.main_ic_check_ali);
        vWxPayCheckIcon = (ImageView) findViewById(R.id.main_ic_check_wx);
        vRechargeRulesText = (TextView) findViewById(R.id.main_tv_rule);//充值规则
        vPayNowButton = (TextView) findViewById(R.id.main_tv_pay_now);
        mVgRechargeBtnContainer = (ViewGroup)findViewById(R.id.main_vg_recharge_btn_container);

        mCbAgreement = (CheckBox) findViewById(R.id.main_recharge_agreement);
        vRechargeMoney = (TextView) findViewById(R.id.main_tv_money);
        vAccountTotalMoney = (TextView) findViewById(R.id.main_tv_difference);
        vRechargeStatus = (TextView) findViewById(R.id.main_tv_recharge_status);
        vRefresh = (TextView) findViewById(R.id.main_tv_refresh);
        mNBottomNeedPayYuan = (TextView) findViewById(R.id.main_need_pay_yuan);
        vCouponMsg = (TextView) findViewById(R.id.main_tv_coupon_msg);
        vPayCompleteButton = (TextView) findViewById(R.id.main_tv_pay_complete);


        vRechargeSuccessHint = (TextView) findViewById(R.id.main_tv_hint);
        initRechargeRuleTextView(vRechargeRulesText);

        movementMethod = XiLinkMovementMethod.getInstance();
        movementMethod.setLinkAction(new XiLinkMovementMethod.LinkAction() {
            @Override
            public void linkTo(TextView textView) {
                // Only clicks on the result hint react: the screen finishes and a customer-service
                // web dialog is shown in the child fragment manager.
                if (textView.getId() == vRechargeSuccessHint.getId()) {
                    //点击充值结果那一条红色的提示语
                    finish();
                    McH5WebDialogFragment.newInstance(McPayRequestManager.getCustomServiceForRecharge(),"客服").showNowAllowingStateLoss(getChildFragmentManager(),"");
                }
            }
        });
        vRechargeSuccessHint.setText(Html.fromHtml(mRechargeResultHint));
        vRechargeSuccessHint.setMovementMethod(movementMethod);

        vAliPayItem.setOnClickListener(this);
        vWxPayItem.setOnClickListener(this);
        vPayNowButton.setOnClickListener(this);
        vPayCompleteButton.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
    }

    /**
     * Uses configured rule text when it exists, rendering it asynchronously as HTML through
     * RichText; otherwise it falls back to the built-in text.
     */
    private void initRechargeRuleTextView(final TextView textView) {
        if (null == textView) {
            return;
        }

        final String altContent = ConfigureCenter.getInstance().getString(ALTERNATIVE_RULE_CONTENT_GROUP_NAME, ALTERNATIVE_RULE_CONTENT_ITEM_NAME, null);
        if (StringUtil.isEmpty(altContent)) {
            //使用开发本地的rule文案
            initDefaultRechargeRuleTextView(textView);
            return;
        }

        // The URL listener returns true on every path, so it consumes every click. It opens a URL
        // only when the URL is non-null and differs from SPECIAL_URL_WX_PUBLIC, and only while the
        // main activity is a MainActivity.
        RichText.from(BaseApplication.getMyApplicationContext(), altContent)
                .needFromHtml(true)
                .removeOldURLSpan(true)
                .async(true)
                .urlClick(new OnURLClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        if (null == url) {
                            return true;
                        }

                        if (SPECIAL_URL_WX_PUBLIC.equals(url)) {
                            return true;
                        }

                        if (BaseApplication.getMainActivity() instanceof MainActivity) {
                            McH5Manager.openSchemeOrH5(url);
                        }

                        return true;
                    }
                })
                .setIsloadSmail(NetworkType.isConnectMOBILE(BaseApplication.getMyApplicationContext()))
                .into(textView);

    }

    /**
     * Puts a ClickableSpan with an empty onClick over the account name; with LinkMovementMethod
     * the text is tappable, but the tap does nothing here.
     */
    private void initDefaultRechargeRuleTextView(TextView textView) {
        if (null == textView) {
            return;
        }

        String rechargeRules = mRechargeRulesContent;
        if (AppConfig.getInstance().alipayIcon) {
            rechargeRules = mRechargeRulesContent + mAlipayRechargeActivityContent;
        }
        SpannableString ss = new SpannableString(rechargeRules);
        ClickableSpan spanWxPublic = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
        };
        ss.setSpan(spanWxPublic, rechargeRules.indexOf(mRechargeRulesXmjpAccount), rechargeRules.indexOf(mRechargeRulesXmjpAccount) + mRechargeRulesXmjpAccount.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Fetches the product list. After the page animation ends, it reveals the channel rows,
     * reapplies the current channel and fills the grid.
     */
    private void requestRechargeProducts() {
        Map<String, String> param = new HashMap<>();
        param.put("rechargeType", "160");
        param.put("templateId", "2025022415");
        if(4==BaseConstants.environmentId){
            param.put("templateId", "2025022415");
        }

        McPayRequestManager.getRechargeProducts(param, new IDataCallBack<List<XiCoin>>() {
            @Override
            public void onSuccess(final List<XiCoin> xiCoins) {
                // Results that arrive after the fragment can no longer update its UI are dropped.
                if (canUpdateUi()) {
                    doAfterAnimation(new IHandleOk() {
                        @Override
                        public void onReady() {
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                            setPayChannelViewsStatus();//控制支付宝、微信显示
                            choosePayWay(channel);
                            // A null or empty list leaves the grid empty, with no custom cell and
                            // no selection.
                            if (xiCoins !=null&&xiCoins.size()>0) {
                                XiCoin firstXiCoin =xiCoins.get(0);
                                // A first entry whose virtual amount equals exactly 0.01 is
                                // removed from the list, and its item id is kept in
                                // fromNetItemIdCustom.
                                if(firstXiCoin!=null&&0.01==firstXiCoin.getVirtualRechargeAmount()){
                                    fromNetItemIdCustom = firstXiCoin.getItemId();
                                    xiCoins.remove(firstXiCoin);
                                }
                                // Appends one entry of type 1, which the adapter renders as the
                                // custom-amount cell; its virtual amount is set later as the user
                                // types.
                                XiCoin xiCoin = new XiCoin();
                                xiCoin.setType(1);//自定义金额
                                xiCoins.add(xiCoin);
                                mAdapterNew.setListData(xiCoins);

                                // With a positive shortfall and flag 0 or 1, the first entry whose
                                // amount reaches the shortfall is selected. For example, amounts
                                // 6, 30 and 68 with a shortfall of 20 select index 1.
                                boolean isPropsOperation =  balance > 0 && (typeToDo == 1 || typeToDo == 0);
                                if (isPropsOperation) {
                                    //选中第一个不小于差额的金额
                                    int i=0;
                                    for(XiCoin xiCoin1 :xiCoins){
                                        if(xiCoin1.getAmount()>=balance){
                                            mAdapterNew.choose(i);
                                            break;
                                        }
                                        i++;
                                    }
                                    // If the loop finds no match, i ends equal to the list size
                                    // and the last entry, the custom cell, is selected.
                                    if(i!=0&&i>=xiCoins.size()){
                                        mAdapterNew.choose(i-1);
                                    }
                                } else {
                                    // Without a shortfall to cover, the first product is
                                    // preselected.
                                    mAdapterNew.choose(0);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed product request shows a toast and closes the whole screen.
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                CustomToast.showFailToast("网络异常");
                finish();
            }
        });
    }

    /**
     * Shows the wallet amount with at most two decimals and no trailing zeros, so 12.50 shows as
     * 12.5 and 8.00 as 8.
     */
    private void requestAccountAmount() {
        McPayRequestManager.getCoinAndDiamondAccount(new IDataCallBack<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance walletBallance) {
                if (walletBallance != null && canUpdateUi() && walletBallance.androidXiDianBalance != null) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.##");
                    vXiDianAmountText.setText(decimalFormat.format(walletBallance.androidXiDianBalance.getAmount()));
                }
            }

            @Override
            public void onError(int i, String s) {
                // On error only the server message is toasted; the amount text is left as it was.
                CustomToast.showFailToast(s);
            }
        });
    }

    @Override
    protected String getPageLogicName() {
        return getClass().getSimpleName();
    }

    /**
     * The ALIPAY row is always shown; the WXPAY row depends on isSupportWxpay.
     */
    private void setPayChannelViewsStatus(){
        if(vAliPayItem!=null){
            vAliPayItem.setVisibility(View.VISIBLE);
        }
        if(vWxPayItem!=null){
            vWxPayItem.setVisibility(isSupportWxpay ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Shows the loading state and then starts the balance and product requests independently; only
     * the product request ends the loading state.
     */
    @Override
    protected void loadData() {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        requestAccountAmount();
        requestRechargeProducts();
        setAgreementView();
    }

    /**
     * Adds a question action to the title bar that opens the help web page in a hybrid fragment.
     */
    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        TitleBar.ActionType tagQuestion = new TitleBar.ActionType("tagQuestion", 1, R.string.main_comment_question, 0, R.color.main_feed_light, TextView.class);
        tagQuestion.setFontSize(14);
        titleBar.addAction(tagQuestion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(NativeHybridFragment.newInstance(UrlConstants.getInstanse().getWebProblem(), true));
            }
        });
        titleBar.update();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_recharge_xidian;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.main_title_bar;
    }

    /**
     * Tapping the channel that is already selected returns early, so choosePayWay runs only when
     * the channel actually changes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_layout_ali_pay) {
            if (channel == 1) {
                return; //正常情况，点了选中的支付宝，什么都不用变
            } else {
                choosePayWay(1); //点击选择支付宝

            }
        } else if (id == R.id.main_layout_wx_pay) {
            if (channel == 2) {
                return; //正常情况，点了选中的微信，什么都不用变
            } else {
                choosePayWay(2); //点击选择微信

            }
        } else if (id == R.id.main_tv_pay_now) {
            requestOrder(); //下订单、打开支付宝支付页面
        } else if (id == R.id.main_tv_pay_complete) {
            finish();
        }else if (id == R.id.main_tv_refresh) {
            // A manual refresh passes false, so it logs a click event rather than a completion
            // event and does not close the screen.
            refreshPayResult(false);
        }
    }

    /**
     * The last order response with code 200; onPayStatus reads its unified order number.
     */
    private RechargeXiCurrencyRnOrder mRnOrderInfo;

    private ViewGroup mVgRechargeBtnContainer;

    /**
     * Built in onCreate; realOpenSdkPay returns without paying when it is null.
     */
    private PayActionHelper mPayActionHelper;

    /**
     * True while an order request is in flight, so rechargeXiCurrency ignores repeated taps until
     * one of its callbacks clears the flag.
     */
    private boolean isRequestRechargeXiCurrencying = false;

    /**
     * The agreement box must be ticked before ordering; if the checkbox view is missing, it counts
     * as ticked.
     */
    private void requestOrder() {
        boolean checked = true;
        if (mCbAgreement != null && !mCbAgreement.isChecked()) {
            checked = false;
        }
        if (!checked) {
            ToastManager.showToast("请先勾选协议");
            return;
        }
        requestOrderForRnPay();
    }


    /**
     * Turns the selection into an item id and a quantity. A fixed product orders its own item
     * once. The custom cell orders a fixed item with one unit per 0.01, so 12.34 becomes quantity
     * 1234. Amounts below 0.01, including 0, are rejected with a message that depends on the cell
     * type.
     */
    private void requestOrderForRnPay() {
        final XiCoin mCurrentXicoin = mAdapterNew.getSelectedXiCoin();
        if (mCurrentXicoin == null) {
            CustomToast.showToast("请选择正确的充值金额");
            return;
        }
        if (mCurrentXicoin.getAmount() < 0.01) {
            if (mCurrentXicoin.getType() == 0) {
                CustomToast.showToast("请选择正确的充值金额");
            } else {
                CustomToast.showToast("请选输入正确的充值金额");
            }
            return;
        }
        String productId;
        int productCount;
        if (mCurrentXicoin.getType() == 0) {
            productId = mCurrentXicoin.getItemId() + "";
            productCount = 1;
        } else {
            productId = "1016000007123287";
            BigDecimal fen = BigDecimal.valueOf(mCurrentXicoin.getAmount());
            productCount = fen.divide(BigDecimal.valueOf(0.01)).intValue();
        }
        Map<String, String> params = new HashMap<>();
        // Step 1 marks the first attempt; showMultiAccountInfo resends this same map with step 2
        // once the user confirms.
        params.put("step","1");
        rechargeXiCurrency(productId,productCount,params);
    }

    /**
     * Writes the fixed order fields into the caller's map, changing that map, so a retry with step
     * 2 carries the same fields along with the same item and quantity.
     */
    private void rechargeXiCurrency(final String productId, final int productCount, final Map<String, String> params) {
        if (isRequestRechargeXiCurrencying) {
            return;
        }
        params.put("domain", "1");
        params.put("itemId", productId);
        params.put("accessChannel", "3");
        params.put("quantity", productCount + "");//购买数量
        params.put("accType", "6");//账户类型
        params.put("subAccType", "2");//二级账户类型
        params.put("orderFrom", "1");
        params.put("sourceType", "native_RN");
        params.put("orderSourceType", "31");
        params.put("partnerId", "YOUR_PARTNER_ID");
        // Set before the call and cleared first thing in each callback, even when the fragment can
        // no longer update its UI.
        isRequestRechargeXiCurrencying = true;
        McPayRequestManager.rechargeXiCurrency(params, new IDataCallBack<RechargeXiCurrencyRnOrder>() {
            @Override
            public void onSuccess(RechargeXiCurrencyRnOrder model) {
                isRequestRechargeXiCurrencying = false;
                if (!canUpdateUi()) {
                    return;
                }
                if (model == null) {
                    CustomToast.showFailToast("支付失败");
                    return;
                }

                // Code 200 goes on to payment, retCode 1100 asks the user to confirm and retry,
                // and anything else shows the server message or a generic failure text.
                if (model.isCode200()) {
                    mRnOrderInfo = model;
                    handleRnPay(mRnOrderInfo);
                } else if (1100 == model.retCode) {
                    boolean isSuccessed = showMultiAccountInfo(model, productId, productCount, params);
                    if (!isSuccessed) {
                        CustomToast.showFailToast("支付失败");
                    }
                } else {
                    String message = model.message;
                    if (StringUtil.isEmpty(message)) {
                        CustomToast.showFailToast("支付失败");
                    } else {
                        CustomToast.showFailToast(message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                isRequestRechargeXiCurrencying = false;
                if (!TextUtils.isEmpty(message)) {
                    CustomToast.showToast(message);
                } else {
                    CustomToast.showToast("支付下单失败，请稍后重试");
                }
            }
        });

    }
    /**
     * Shows a confirm dialog on the main activity; confirming re-enters rechargeXiCurrency with
     * step 2, and cancelling drops the order. It returns true as soon as the dialog is shown, not
     * when the user answers.
     */
    private boolean showMultiAccountInfo(final RechargeXiCurrencyRnOrder model, final String productId, final int productCount, final Map<String, String> params) {
        DialogBuilder dialog = new DialogBuilder(McH5Manager.obtainMainActivity()).setMessage("当前账号不是您的常用账号,请确认是否支付?")
                .setCancelBtn("取消充值")
                .setOkBtn("确认充值", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        params.put("step","2");
                        rechargeXiCurrency(productId,productCount,params);
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.showConfirm();
        return true;
    }

    /**
     * Handles the success flag reported through onFinishCallback. On success it needs both an
     * order number from mRnOrderInfo and a selected product before it closes a parent
     * McRechargeDialogFragment and shows the toast.
     */
    private void onPayStatus(boolean isSuccess) {
        if (isSuccess) {
            XiCoin mCurrentXicoin = mAdapterNew.getSelectedXiCoin();
            orderNo = mRnOrderInfo.getUnifiedOrderNo();
            if (TextUtils.isEmpty(orderNo) || mCurrentXicoin == null) {
                return;
            }
            if (getParentFragment() instanceof McRechargeDialogFragment) {
                ((McRechargeDialogFragment) getParentFragment()).dismissAllowingStateLoss();
            }
            CustomToast.showFailToast("支付成功");
        } else {
            CustomToast.showFailToast("支付失败");
        }
    }

  //用获取到的支付信息调起第三方支付
  private void realOpenSdkPay(int payMethod,OrderData orderData,PaySdkInfoModel paySdkInfoModel){
      // Launches the channel's SDK payment. A retCode of 0 counts as paid and switches to the
      // success panel; any other code shows the SDK's error text or a generic failure.
      if(paySdkInfoModel==null||mPayActionHelper == null){
          return;
      }
      // Captured in a final local so the callback can read it; it becomes orderNo only after a
      // successful result.
      final String finalOrderNum = orderData.getOutOrderNo();
      orderData.getAmount();
      mPayActionHelper.rnApiAppPay(payMethod, paySdkInfoModel,new IPayAction.PayCallBack() {
          @Override
          public void onPayResult(PayResult payResult) {
              if(payResult!=null){
                  if (payResult.retCode == 0) {
                          orderNo = finalOrderNum;
                          if(TextUtils.isEmpty(orderNo)){
                              return ;
                          }
                          // Tells the server that the payment finished, signing a map that holds
                          // only payOrderNo; no callback is passed, so the outcome of this notice
                          // is not handled here.
                          Map<String, String> map = new HashMap<>();
                          map.put("payOrderNo", orderNo);
                          map.put("signature", PaySignatureUtil.getSignature(mActivity, map));

                          McPayRequestManager.noticeServerAfterPay(map,null);

                          // Replaces the grid and the pay button with the success panel, whose
                          // visibility onDestroyView checks later to choose which exit event to
                          // log.
                          vProductsGroup.setVisibility(View.GONE);
                          mVgRechargeBtnContainer.setVisibility(View.GONE);
                          findViewById(R.id.main_layout_pay_success).setVisibility(View.VISIBLE);
                          tracePaySuccessShow();
                          XiCoin currentXiCoin = mAdapterNew.getSelectedXiCoin();
                          vCouponMsg.setVisibility(View.INVISIBLE);
                          // Shows the selected amount, or 0 if nothing is selected, in a coloured
                          // font.
                          vRechargeMoney.setText(Html.fromHtml("本次充值金额 <font color=\"#FC5832\">" +(null == currentXiCoin ? 0 : currentXiCoin.getAmount()) + "喜点</font>"));
                          // Polls once with autoRefresh true; that call logs the completion event
                          // and, when the success view is disabled, closes the screen.
                          refreshPayResult(true);
                          UserTracking track = new UserTracking();
                          track.setItem("充值提交确认页").statIting("event", "pageview");
                  }else{
                      if (TextUtils.isEmpty(payResult.errorMsg)) {
                          CustomToast.showFailToast("支付失败");
                      } else {
                          CustomToast.showFailToast(payResult.errorMsg);
                      }
                  }
              }else{
                  CustomToast.showFailToast("支付失败");
              }
          }
      });
  }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * On back, reports the recharged amount if refreshPayResult already saw status 2 and nothing
     * has been reported yet; mRechargeReported keeps it to a single report.
     */
    @Override
    public boolean onBackPressed() {
        XiCoin currentXiCoin = mAdapterNew==null?null:mAdapterNew.getSelectedXiCoin();
        //支付成功后返回时，把充值金额回传并通知充值成功
        if (isSuccess&&!mRechargeReported&&currentXiCoin!=null&&currentXiCoin.getAmount()>0) {
            mRechargeReported = true;
            PayManager.getInstance().rechargeSuccess(currentXiCoin.getAmount());
            setFinishCallBackData(currentXiCoin.getAmount());
        }
        return super.onBackPressed();
    }

    /**
     * Chooses the exit event from the success panel's visibility, so each page-view event logged
     * earlier is paired with its own exit event.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (findViewById(R.id.main_layout_pay_success).getVisibility() == View.VISIBLE) {
            tracePaySuccessHide();
        } else {
            tracePageHide();
        }
        if (movementMethod != null) {
            movementMethod.setLinkAction(null);
        }
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    /**
     * Selecting a cell redraws the grid, which moves focus and the keyboard to or away from the
     * custom field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapterNew.choose(position);
    }

    /**
     * Values other than 1 and 2 are ignored and leave channel unchanged.
     */
    private void choosePayWay(int payWay) {
        if (payWay == 1) {
            //支付宝
            channel = 1;
            vAliPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_select);
            vWxPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_unselect);
        } else if (payWay == 2) {
            //微信
            channel = 2;
            vAliPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_unselect);
            vWxPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_select);
        }
    }

    /**
     * Upper limit that CustomMoneyMaxValueInputFilter checks against the existing text with the
     * typed characters appended.
     */
    final private static float CUSTOMER_MONEY_MAX = 99999.99f;
    /**
     * Maximum number of digits after the decimal point in the custom amount.
     */
    final private static int CUSTOMER_MONEY_DECIMAL_DIGITS = 2;

    /**
     * 自定义金额最多2位小数过滤器
     */
    class CustomMoneyDecimalDigitsInputFilter implements InputFilter {
        /**
         * A lone dot typed into an empty field becomes 0.; once two decimals exist, every further
         * input is refused, so with 12.34 typing 5 is rejected. The check looks at the whole
         * existing text, not the cursor, so a digit typed before the dot is refused at that point
         * too.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dest.length() == 0 && source.equals("."))
                return "0.";
            String[] dsts = dest.toString().split("\\.");
            if (dsts.length > 1) {
                if (dsts[1].length() == CUSTOMER_MONEY_DECIMAL_DIGITS) { //小数点后的字符串
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * 自定义金额最大值过滤器
     */
    class CustomMoneyMaxValueInputFilter implements InputFilter {
        /**
         * Accepts input only when the existing text with the new characters appended parses to at
         * most 99999.99. For example, 99999 plus 9 gives 999999 and is refused, and a second dot,
         * as in 1.2 plus a dot, fails to parse and is refused.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                double inputValue = Double.parseDouble(dest.toString() + source.toString());
                if (inputValue <=CUSTOMER_MONEY_MAX) return null;
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            return "";
        }
    }


    //自定义金额输入监听事件
    class CustomMoneyInputListener implements TextWatcher {
        /**
         * The custom-amount entry this watcher writes to; getView creates a new watcher for it on
         * every bind.
         */
        XiCoin xiCoin;
        TextView xiDianText;//直接同步喜点：自定义比例
        public CustomMoneyInputListener(XiCoin xiCoin) {
            this.xiCoin = xiCoin;
        }
        /**
         * Must be called before any text change, because onTextChanged writes to this view without
         * a null check.
         */
        public void setXiDianAmountText(TextView txt) {
            xiDianText = txt;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        /**
         * Parses the trimmed text as the entry's virtual amount and falls back to 0.00 for empty
         * or partial text such as a lone dot. It copies the raw text into the hint and into the
         * bottom pay amount.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            double result = 0.00;
            try {
                result = Double.valueOf(charSequence.toString().trim());
            } catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
            xiCoin.setVirtualRechargeAmount(result);
            xiDianText.setText(""+charSequence);
            if (null != mNBottomNeedPayYuan){
                mNBottomNeedPayYuan.setText("" + charSequence);
            }

            McLogger.debugLog( "充值输入:" + charSequence);
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    }



    /**
     * Renders two view types, fixed products of type 0 and the custom-amount cell of type 1. It
     * tracks one selected position, which drives the grid highlight, the bottom pay text and
     * getSelectedXiCoin.
     */
    private class ProductAdapter extends BaseAdapter {
        List<XiCoin> listData;
        Context context;
        LayoutInflater inflater;

        /**
         * Starts at 0 and changes only through choose, which ignores positions outside the list.
         */
        int selectPosition;

        public ProductAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }


        /**
         * Weak reference to the watcher added on the last custom-cell bind, so the next bind can
         * remove that watcher before adding a new one.
         */
        WeakReference<TextWatcher> mLastTextWatcherListener ;

        public void setListData(List<XiCoin> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public XiCoin getItem(int position) {
            // Relies on the grid asking only for positions below getCount; it does no bounds or
            // null check of its own.
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Must equal the number of values getItemViewType can return, 0 and 1, so that each
         * recycled convertView has the layout its branch expects.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            XiCoin item = getItem(position);
            if(item != null){
                return item.getType();
            }
            return super.getItemViewType(position);
        }

        /**
         * Reuses convertView per view type. For the custom cell, each bind reapplies both input
         * filters and swaps in a fresh watcher bound to the current entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            XiCoin xiCoin = getItem(position);
            final int type = getItemViewType(position);

            if(type == 0){
                // 通用类型布局
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_item_money, parent, false);
                }
                ViewGroup mainItem = (ViewGroup) convertView.findViewById(R.id.main_main_item);
                TextView customMoney = (TextView) convertView.findViewById(R.id.main_tv_renminbi);
                TextView xiPoint = (TextView) convertView.findViewById(R.id.main_tv_xicoin);
                mainItem.setSelected(position == selectPosition);

                //开放本金额数作为 普通充值-固定金额显示
                customMoney.setText(xiCoin.getAmountStrToShow() + "元");

                // The points line shows the same figure as the price, passed through
                // Html.fromHtml.
                xiPoint.setText(Html.fromHtml("" + xiCoin.getAmountStrToShow()));
            }else if(type == 1){
                // 自定义金额布局
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_item_recharge_xidian_custom_item_v2, parent, false);
                }
                convertView.findViewById(R.id.main_bg_layout).setSelected(position == selectPosition);
                TextView otherMoney = (TextView) convertView.findViewById(R.id.main_tv_other_money);  //自定义金额文本
                final EditTextListenerSelection inputMoneyEdit = (EditTextListenerSelection) convertView.findViewById(R.id.main_et_input_money);   //自定义金额输入框

                final TextView xiPointText = (TextView) convertView.findViewById(R.id.main_tv_xicoin_hint); //直接同步喜点：自定义比例
                ViewGroup otherMoneyLayout = (ViewGroup) convertView.findViewById(R.id.main_money_layout);
                ViewGroup otherMoneyLayout2 = (ViewGroup) convertView.findViewById(R.id.main_zidingyi_layout);

                inputMoneyEdit.setFocusable(true);
                inputMoneyEdit.setFocusableInTouchMode(true);

                //自定义金额过滤器
                inputMoneyEdit.setFilters(new InputFilter[] {new CustomMoneyDecimalDigitsInputFilter(),new CustomMoneyMaxValueInputFilter()});
                //自定义金额字符串改变Listener
                final CustomMoneyInputListener watcherListener = new CustomMoneyInputListener(xiCoin);
                watcherListener.setXiDianAmountText(xiPointText);

                //移除上一次添加的监听，避免重复监听
                if(null != mLastTextWatcherListener){
                    TextWatcher last = mLastTextWatcherListener.get();
                    if(null != last){
                        inputMoneyEdit.removeTextChangedListener(last);
                    }
                    mLastTextWatcherListener.clear();
                    mLastTextWatcherListener = null;
                }
                mLastTextWatcherListener = new WeakReference<>(watcherListener);

                inputMoneyEdit.addTextChangedListener(watcherListener);

                // The selected custom cell shows the input and asks for the keyboard; an
                // unselected one shows the label, hides the keyboard and clears focus.
                if (position == selectPosition){
                    otherMoneyLayout2.setVisibility(View.INVISIBLE);
                    otherMoneyLayout.setVisibility(View.VISIBLE);
                    inputMoneyEdit.requestFocus();
                    showSoftInput(inputMoneyEdit);
                }else{
                    otherMoneyLayout2.setVisibility(View.VISIBLE);
                    otherMoneyLayout.setVisibility(View.INVISIBLE);

                    hideSoftInput(inputMoneyEdit);

                    inputMoneyEdit.clearFocus();
                }
            }

            return convertView;
        }

        /**
         * Returns null for a null or empty list or for an out-of-range position.
         */
        public XiCoin getSelectedXiCoin() {
            if (!ToolUtil.isEmptyCollects(listData) && (selectPosition >= 0 && selectPosition < listData.size())) {
                return listData.get(selectPosition);
            }
            return null;
        }

        /**
         * Ignores out-of-range positions; otherwise it redraws the grid and writes the chosen
         * entry's display amount into the bottom pay text.
         */
        public void choose(int position) {
            if(position < 0 || position >= getCount()){
                return ;
            }

            this.selectPosition = position;
            notifyDataSetChanged();
            XiCoin item = getSelectedXiCoin();
            if(null != item){
                if(null != mNBottomNeedPayYuan){
                    mNBottomNeedPayYuan.setText(""+item.getAmountStrToShow());
                }
            }
        }
    }

    /**
     * Expects the first result to be a JSON string with a boolean success. Other types are
     * ignored, malformed JSON is only printed, and a missing success key reads as false and is
     * handled as a failed payment.
     */
    @Override
    public void onFinishCallback(Class<?> callbackClass, int code, Object... result) {
        if(result != null && result.length > 0 && result[0] != null){
            if(result[0] instanceof String){
                String payCallbackStr = (String) result[0];
                try {
                    JSONObject payCallbackJson = new JSONObject(payCallbackStr);
                    onPayStatus(payCallbackJson.optBoolean("success"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Waits for a layout pass before asking for the keyboard and keeps retrying on later layouts
     * until the input method reports it shown, then removes itself. Each call adds another
     * listener.
     */
    public static void showSoftInput(final EditText editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = SystemServiceManager.getInputMethodManager(editText.getContext());
                if (imm != null) {
                    boolean showed = imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    if (showed) {
                        ToolUtil.removeGlobalOnLayoutListener(editText.getViewTreeObserver(), this);
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard using the field's window token; with HIDE_NOT_ALWAYS, a keyboard opened
     * with SHOW_FORCED stays up.
     */
    public static void hideSoftInput(EditText editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        InputMethodManager imm = SystemServiceManager.getInputMethodManager(editText.getContext());
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Needs mCbAgreement bound by initUi. The link opens the agreement page in a web dialog shown
     * in the child fragment manager.
     */
    private void setAgreementView() {
        // This literal prefix must match AGREE_AGREEMENT, because that constant's length sets the
        // span offsets below.
        SpannableString mSpannableString = new SpannableString("支付前请确认" + RECHARGE_AGREEMENT_NAME);
        //支付协议
        ClickableSpan rechargeAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                McH5WebDialogFragment.newInstance(McPayRequestManager.rechargeAgreementH5(),"充值服务协议").showNowAllowingStateLoss(getChildFragmentManager(),"McH5WebDialogFragment");
            }
        };
        // Both spans start at the prefix length and end right after the name, inclusive at the
        // start and exclusive at the end.
        mSpannableString.setSpan(rechargeAgreementClickableSpan, AGREE_AGREEMENT.length(), AGREE_AGREEMENT.length() + RECHARGE_AGREEMENT_NAME.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(0xFFF86442), AGREE_AGREEMENT.length(), AGREE_AGREEMENT.length() + RECHARGE_AGREEMENT_NAME.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        mCbAgreement.setText(mSpannableString);
        // LinkMovementMethod is what makes the span clickable inside the checkbox text.
        mCbAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showBindWeChatAccountDialog(){
        if (!mNeedShowSuccessView) {
        }
    }


    /**
     * Hides the keyboard whenever the screen pauses, for example when another screen comes to the
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        SoftInputUtil.hideSoftInput(this);
    }
    /**
     * Logs the success page view; tracePaySuccessHide logs its exit, and onDestroyView chooses
     * between the two exit events.
     */
    private void tracePaySuccessShow(){
        new XMTraceApi.Trace()
                .pageView(59050, "XidianRechargeSuccessPage")
                .put("currPage", "XidianRechargeSuccessPage")
                .createTrace();
    }
    private void tracePaySuccessHide(){
        new XMTraceApi.Trace()
                .pageExit2(59051)
                .put("currPage", "XidianRechargeSuccessPage")
                .createTrace();
    }

    /**
     * Called from initUi; onDestroyView pairs it with tracePageHide unless the success panel is
     * visible.
     */
    private void tracePageShow(){
        new XMTraceApi.Trace()
                .pageView(59048, "HiPointRechargePage")
                .put("currPage", "HiPointRechargePage")
                .createTrace();
    }
    private void tracePageHide(){
        new XMTraceApi.Trace()
                .pageExit2(59049)
                .put("currPage", "HiPointRechargePage")
                .createTrace();
    }

    /**
     * Queries the order status by orderNo. Status 1 keeps the refresh button for another try, 2
     * marks success and reports the amount once, and other values hide the refresh button.
     * Whenever data is present, the status message and balance text are updated.
     */
    private void refreshPayResult(final boolean autoRefresh){
        Map<String, String> map = new HashMap<>();
        map.put("orderno", orderNo);
        McPayRequestManager.getRechargeStatus(map, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                JSONObject data = null;
                if (jsonObject != null) {
                    data = jsonObject.optJSONObject("data");
                }
                // A response without a data object changes nothing, not even the automatic close
                // below.
                if (data == null) {
                    return;
                }
                int status = data.optInt("status");
                // Shown exactly as returned, so 42.5 renders as the current balance 42.5 in
                // colour; a missing key gives an empty string.
                final String balance = data.optString("balanceAmount");
                final String msg = jsonObject.optString("msg");
                if (status == 1) {
                    vRefresh.setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    isSuccess = true;
                    vRefresh.setVisibility(View.GONE);
                    XiCoin currentXiCoin = mAdapterNew.getSelectedXiCoin();
                    if (isSuccess&&!mRechargeReported&&currentXiCoin!=null&&currentXiCoin.getAmount()>0) {
                        mRechargeReported = true;
                        PayManager.getInstance().rechargeSuccess(currentXiCoin.getAmount());
                        setFinishCallBackData(currentXiCoin.getAmount());
                    }

                } else {
                    vRefresh.setVisibility(View.GONE);
                }
                vRechargeStatus.setText(msg);
                vAccountTotalMoney.setText(Html.fromHtml("当前账户余额 <font color=\"#FC5832\">" + balance + "喜点</font>"));
                // Automatic calls log a completion event that uses the selected amount as both
                // price and amount; manual calls log a refresh click.
                if (autoRefresh) {
                    XiCoin currentXiCoin = mAdapterNew.getSelectedXiCoin();
                    new UserTracking()
                            .setEventGroup("pay")
                            .setItem("user")
                            .setItemId(UserInfoMannage.getUid())
                            .setRechargePrice(String.valueOf(currentXiCoin == null ? 0 : currentXiCoin.getAmount()))
                            .setRechargeAmount(String.valueOf(currentXiCoin == null ? 0 : currentXiCoin.getAmount()))
                            .setRechargeOrder(orderNo)
                            .setRechargeMethod(channel == 2 ? "微信" : "支付宝")
                            .statIting("event", "completeRecharge");
                } else {
                    new UserTracking()
                            .setEventGroup("pay")
                            .setSrcPage("充值提交确认页")
                            .setSrcModule("刷新")
                            .statIting("event", "click");
                }
                // With the success view disabled, an automatic refresh shows a success toast and
                // closes the screen; onError below does the same, so a failed status query also
                // closes with that toast.
                if(autoRefresh&&!mNeedShowSuccessView&&canUpdateUi()){
                    ToastOption option=new ToastOption();
                    option.enableUseDialogAnimToast=true;
                    CustomToast.showToast("充值成功",1L,option);
                    finish();
                }
            }

            @Override
            public void onError(int code, final String message) {
                if(autoRefresh&&!mNeedShowSuccessView&&canUpdateUi()){
                    ToastOption option=new ToastOption();
                    option.enableUseDialogAnimToast=true;
                    CustomToast.showToast("充值成功",1L,option);
                    finish();
                }
            }
        });
    }

    /**
     * Takes the first order in the response and looks for its channel entry whose org code matches
     * the chosen channel, ALIPAY for 1 and WXPAY for 2; with no match it stops without a message.
     */
    private void handleRnPay(RechargeXiCurrencyRnOrder model) {
        if (null == model || model.data == null || model.data.isEmpty()) {
            return;
        }
        List<OrderData> orderDatas = model.data;
        final OrderData mOrderData = orderDatas.get(0);
        if (null == mOrderData) {
            return;
        }

        PaymentChannelDto mChannel = null;
        List<PaymentChannelDto> channels = mOrderData.getRechargeChannelDtoList();
        if (null != channels) {

            for (int i = 0; i < channels.size(); i++) {
                PaymentChannelDto one = channels.get(i);

                if (null == one) {
                    continue;
                }

                if ("ALIPAY".equals(one.getOrgCode()) && channel == 1) {
                    mChannel = one;
                    break;
                }

                if ("WXPAY".equals(one.getOrgCode()) && channel == 2) {
                    mChannel = one;
                    break;
                }
            }
        }
        if(mChannel==null){
            return;
        }
        // Checked after the channel search, so a repeated tap still walks the list but does not
        // send a second request.
        if(mIsPaySdkInfoRequesting){
            return ;
        }
        mIsPaySdkInfoRequesting = true;
        //获取请求参数
        Map<String,String> paramsMap = new HashMap<>();
        // Each value is concatenated with an empty string, so a null getter result is sent as the
        // text null.
        paramsMap.put("charset",mOrderData.getCharset()+"");
        paramsMap.put("busi_acc_id",mOrderData.getBusiAccId()+"");
        paramsMap.put("amount",mOrderData.getAmount()+"");
        paramsMap.put("account_type",mOrderData.getAccountType()+"");
        paramsMap.put("submit_time",mOrderData.getSubmitTime()+"");
        // The signature and pay method come from the matched channel entry; every other field
        // comes from the order.
        paramsMap.put("signature",mChannel.getSignature()+"");
        paramsMap.put("request_no",mOrderData.getRequestNo()+"");
        paramsMap.put("out_order_no",mOrderData.getOutOrderNo()+"");
        paramsMap.put("pay_method",mChannel.getPayMethod()+"");
        paramsMap.put("product_name",mOrderData.getProductName()+"");
        paramsMap.put("award_amount",mOrderData.getAwardAmount()+"");
        paramsMap.put("extensions",mOrderData.getExtensions()+"");
        paramsMap.put("partner_id",mOrderData.getPartnerId()+"");
        paramsMap.put("domain",mOrderData.getDomain()+"");
        paramsMap.put("client",mOrderData.getClient()+"");
        paramsMap.put("return_url",mOrderData.getReturnUrl()+"");
        paramsMap.put("payer_id",mOrderData.getPayerId()+"");
        paramsMap.put("sign_type",mOrderData.getSignType()+"");
        paramsMap.put("channel_extensions",mOrderData.getChannelExtensions()+"");
        paramsMap.put("sign_origin",mOrderData.getSignOrigin()+"");

        // The order is handed to realOpenSdkPay, which reads its out order number once payment
        // succeeds.
        final OrderData finalmOrderData = mOrderData;
        McPayRequestManager.rechargeGetSdkInfo(paramsMap, new IDataCallBack<PaySdkInfoModel>() {
            @Override
            public void onSuccess(PaySdkInfoModel model) {
                // The flag is cleared before payment starts, and the channel passed is the field's
                // value when the callback runs, not when the request was sent.
                mIsPaySdkInfoRequesting = false;
                //调起第三方支付
                realOpenSdkPay(channel,finalmOrderData,model);
            }

            @Override
            public void onError(int code, String message) {
                mIsPaySdkInfoRequesting = false;
                if (!TextUtils.isEmpty(message)) {
                    CustomToast.showToast(message);
                } else {
                    CustomToast.showToast("获取支付信息失败，请稍后重试");
                }
            }
        });
    }


}
