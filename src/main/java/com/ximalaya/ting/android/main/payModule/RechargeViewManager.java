/*
 * Drives a currency recharge panel hosted by McRechargeDialogFragment: it shows the wallet
 * balance, a grid of preset and custom amounts, two payment channels and an agreement checkbox.
 * Paying runs as a chain: requestOrder checks the agreement, requestOrderForRnPay turns the
 * selected item into an item id and quantity, and rechargeXiCurrency creates the order (with a
 * confirmation step on code 1100). handleRnPay then fetches SDK parameters for the chosen channel,
 * and realOpenSdkPay hands them to PayActionHelper, notifies the server and closes the dialog. The
 * methods share the selected channel, the adapter's selected position, orderNo and two in-flight
 * flags. initUi must run before anything else, because it creates the helper and the adapter and
 * binds every view the other methods touch.
 */
package com.ximalaya.ting.android.main.payModule;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.framework.view.MyGridView;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.manager.pay.PayManager;
import com.ximalaya.ting.android.host.manager.pay.PaySdkInfoModel;
import com.ximalaya.ting.android.host.manager.pay.PaySignatureUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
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
 * 充值相关控制类
 */
public class RechargeViewManager implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** 同意协议  */
    private static final String AGREE_AGREEMENT = "支付前请确认";
    /** 充值协议  */
    private static final String RECHARGE_AGREEMENT_NAME = "《充值服务协议》";

    /** 充值说明明文内容  */
    private final String mRechargeRulesContent = "1.苹果公司规定，安卓平台内充值的喜点不可应用于苹果设备;\n" +
            "2.喜点充值成功后无法退款，不可提现;\n" +
            "3.如出现无法充值、充值失败等情况，请联系客服。";
    /** 特殊url  */
    private static final String SPECIAL_URL_WX_PUBLIC = "enterWxPublic";
    /** 充值规则配置分组名  */
    private static final String ALTERNATIVE_RULE_CONTENT_GROUP_NAME = "fufei";
    /** 充值规则配置项名  */
    private static final String ALTERNATIVE_RULE_CONTENT_ITEM_NAME = "payment_xibi_message_for_android";
    /** 用户自定义金额最大值（元）  */
    private static final float CUSTOMER_MONEY_MAX = 99999.99f;
    /** 用户自定义金额保留小数位数  */
    private static final int CUSTOMER_MONEY_DECIMAL_DIGITS = 2;

    /**
     * Host activity; it is passed to PayActionHelper, the adapter's inflater, the progress dialog
     * and the signature helper.
     */
    private FragmentActivity mActivity;
    /**
     * Owning dialog. It supplies the product list and the canUpdateUi check, owns the child
     * fragment manager for the agreement page, and is dismissed once payment succeeds.
     */
    private McRechargeDialogFragment mDialogFragment;
    /**
     * Created in initUi; realOpenSdkPay returns without paying while this is still null.
     */
    private PayActionHelper mPayActionHelper;

    private ViewGroup vProductsGroup;
    private TextView vXiDianAmountText;
    private MyGridView vProductsGrid;
    private ViewGroup vAliPayItem;
    private ViewGroup vWxPayItem;
    private ImageView vAliPayCheckIcon;
    private ImageView vWxPayCheckIcon;
    private TextView vRechargeRulesText;
    private TextView vPayNowButton;
    /**
     * Holds both the product list and the selected position that every payment step reads back
     * through getSelectedXiCoin.
     */
    private ProductAdapter mAdapterNew;
    /**
     * Must be checked before requestOrder lets an order through; setAgreementView also fills its
     * text.
     */
    private CheckBox mCbAgreement;

    /** 余额不足时还差的喜点数  */
    private double balance;
    /** 充值渠道：1-支付宝，2-微信  */
    private int channel = 2;
    /**
     * Only the value 1 is tested, in initUi, where it turns on the shortfall hint built from
     * balance.
     */
    private int typeToDo;

    /** 当前等待充值的订单号  */
    private String orderNo;
    private XiLinkMovementMethod movementMethod;

    private long fromNetItemIdCustom = 0;
    /**
     * In-flight guard for order creation. It is set before the request and cleared at the start of
     * both callbacks, so taps made while waiting are dropped.
     */
    private boolean isRequestRechargeXiCurrencying = false;
    /**
     * Last order response that came back with code 200; onPayStatus reads its unified order number
     * from here.
     */
    private RechargeXiCurrencyRnOrder mRnOrderInfo;
    private ViewGroup mVgRechargeBtnContainer;
    private TextView mNBottomNeedPayYuan;

    /**
     * Read only in refreshPayResult, where a false value lets an automatic status check show the
     * success toast and close the panel.
     */
    private boolean mNeedShowSuccessView = true;
    /**
     * Set to true only when refreshPayResult sees status 2; onBackPressed then reports the
     * recharged amount.
     */
    private boolean isSuccess = false;

    /**
     * Stores the references only; views, adapter and helper are not created until initUi is
     * called.
     */
    public RechargeViewManager(McRechargeDialogFragment dialogFragment, FragmentActivity activity) {
        this.mActivity = activity;
        this.mDialogFragment = dialogFragment;
    }

    /**
     * Filled in initUi from the third-party pay service and read by setPayChannelViewsStatus to
     * show or hide the WXPAY row.
     */
    private boolean isSupportWxpay;

    /**
     * Setup order matters here. The views must be found before requestRechargeProducts, because
     * that calls choosePayWay, which sets the check icon images, and setAgreementView needs
     * mCbAgreement to be bound.
     */
    protected void initUi(View view) {
        isSupportWxpay = true;
        // The service is looked up twice; if it is missing, or it returns no "WxPay" action,
        // action stays null and the row is hidden below.
        final IPayAction action = RouterServiceManager.getInstance().getService(IThirdPayManager.class) == null ? null : RouterServiceManager.getInstance().getService(IThirdPayManager.class).getPayActionForType(mActivity, "WxPay");

        if (action == null || !action.isSupported()) {
            isSupportWxpay = false;

        }
        mPayActionHelper = new PayActionHelper(mActivity, mDialogFragment);
        mAdapterNew = new ProductAdapter(mActivity);

        tracePageShow();

        vProductsGroup = view.findViewById(R.id.main_products_group);
        vXiDianAmountText = view.findViewById(R.id.main_amount);
        TextView recharge_hint = view.findViewById(R.id.main_tv_recharge_hint);

        // The shortfall hint is built only in this mode. String.valueOf on a double always has a
        // decimal part: balance 12 gives " 当前余额不足，还差12.0喜点", and the span colours exactly the
        // "12.0" part.
        if (typeToDo == 1) {
            String hint = String.format(" 当前余额不足，还差%s喜点", String.valueOf(balance));
            SpannableString spannableString = new SpannableString(hint);
            // The start of the span is the first place the number text appears in the hint, and
            // its end is that start plus the number's length.
            spannableString.setSpan(new ForegroundColorSpan(0xFFFC5832), hint.indexOf(String.valueOf(balance)), hint.indexOf(String.valueOf(balance)) + String.valueOf(balance).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            recharge_hint.setText(spannableString);
        }

        vProductsGrid = view.findViewById(R.id.main_gv_money_item);

        vProductsGrid.setAdapter(mAdapterNew);
        vProductsGrid.setOnItemClickListener(this);

        vAliPayItem = view.findViewById(R.id.main_layout_ali_pay);
        vWxPayItem = view.findViewById(R.id.main_layout_wx_pay);
        vAliPayCheckIcon = view.findViewById(R.id.main_ic_check_ali);
        vWxPayCheckIcon = view.findViewById(R.id.main_ic_check_wx);
        vRechargeRulesText = view.findViewById(R.id.main_tv_rule);
        vPayNowButton = view.findViewById(R.id.main_tv_pay_now);
        mVgRechargeBtnContainer = view.findViewById(R.id.main_vg_recharge_btn_container);
        mCbAgreement = view.findViewById(R.id.main_recharge_agreement);
        mNBottomNeedPayYuan = view.findViewById(R.id.main_need_pay_yuan);

        //noinspection ConstantConditions
        initRechargeRuleTextView(vRechargeRulesText);

        // XiLinkMovementMethod is a shared instance, so the empty action set here is cleared again
        // in onDestroyView.
        movementMethod = XiLinkMovementMethod.getInstance();
        movementMethod.setLinkAction(new XiLinkMovementMethod.LinkAction() {
            @Override
            public void linkTo(TextView textView) {

            }
        });
        vAliPayItem.setOnClickListener(this);
        vWxPayItem.setOnClickListener(this);
        vPayNowButton.setOnClickListener(this);

        // The balance request is asynchronous and fills vXiDianAmountText later. The product list,
        // by contrast, is read at once from the dialog fragment.
        requestAccountAmount();
        requestRechargeProducts();
        setAgreementView();
    }
    /**
     * 初始化充值规则
     * Default rule : {@link #mRechargeRulesContent}
     */
    private void initRechargeRuleTextView(TextView tvRule) {
        // Application context is used, so the rich-text load does not depend on the activity.
        Context context = BaseApplication.getMyApplicationContext();
        if (tvRule == null) {
            return;
        }

        // "-1" is the fallback value returned when the config item is absent. Like an empty value,
        // it selects the built-in plain rules text.
        String defaultDesc = "-1";
        String abTestContent = ConfigureCenter.getInstance().getString("myclub", ALTERNATIVE_RULE_CONTENT_ITEM_NAME, defaultDesc);
        if (StringUtil.isEmpty(abTestContent) || "-1".equals(abTestContent)) {
            initDefaultRechargeRuleTextView(tvRule);
            return;
        }
        // The configured content is parsed as HTML and its old URL spans are replaced, so link
        // clicks go through the listener below. The text is set asynchronously.
        RichText.from(context, abTestContent).needFromHtml(true)
                .removeOldURLSpan(true)
                .async(true)
                .urlClick(new OnURLClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // Every branch returns true, so each link click is treated as handled by
                        // this listener.
                        if (url == null) {
                            return true;
                        }
                        // The SPECIAL_URL_WX_PUBLIC marker is swallowed with no navigation. Any
                        // other URL is opened only while the main activity is a MainActivity.
                        if (!SPECIAL_URL_WX_PUBLIC.equals(url)) {
                            if (BaseApplication.getMainActivity() instanceof MainActivity) {
                                McH5Manager.openSchemeOrH5(url);
                            }
                        }
                        return true;
                    }
                })
                .setIsloadSmail(NetworkType.isConnectMOBILE(context))
                .into(tvRule);
    }
    /**
     * 使用默认的明文描述，配置为空或为 -1 的情况使用
     */
    private void initDefaultRechargeRuleTextView(TextView vRechargeRulesText) {
        if (vRechargeRulesText == null) {
            return;
        }
        // The plain rules text has no spans, so the LinkMovementMethod below only affects text
        // that already carries links.
        SpannableString spannableString = new SpannableString(mRechargeRulesContent);
        vRechargeRulesText.setText(spannableString);
        vRechargeRulesText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * No network call is made here: the products come from the dialog fragment. The channel rows
     * are laid out first so that choosePayWay(channel) can set the check icons for the default
     * channel 2.
     */
    private void requestRechargeProducts() {
        List<XiCoin> products = mDialogFragment.getXiCoinList();
        setPayChannelViewsStatus();
        choosePayWay(channel);

        // With products present, the first one is preselected, which also fills the bottom amount
        // through choose. With an empty or null list, the grid stays empty and getSelectedXiCoin
        // returns null.
        if (products != null && !products.isEmpty()) {
            mAdapterNew.setListData(products);
            mAdapterNew.choose(0);
        }
    }

    private void requestAccountAmount() {
        McPayRequestManager.getCoinAndDiamondAccount(new IDataCallBack<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance walletBalance) {
                // Results that arrive after the dialog can no longer update its UI are dropped, so
                // detached views are never touched.
                if (walletBalance == null || !mDialogFragment.canUpdateUi()) {
                    return;
                }
                if (walletBalance.androidXiDianBalance != null) {
                    // Pattern "0.##" drops trailing zeros and keeps at most two decimals: 10.0
                    // shows as "10", 12.5 as "12.5", and 3.456 as "3.46".
                    DecimalFormat df = new DecimalFormat("0.##");
                    vXiDianAmountText.setText(df.format(walletBalance.androidXiDianBalance.getAmount()));
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only a toast is shown on failure; the amount text keeps whatever it had before.
                CustomToast.showFailToast(message);
            }
        });
    }

    /**
     * The ALIPAY row is always shown. The WXPAY row depends on the support check done in initUi.
     */
    private void setPayChannelViewsStatus() {
        if (null != vAliPayItem)
            vAliPayItem.setVisibility(View.VISIBLE);
        if (null != vWxPayItem)
            vWxPayItem.setVisibility(isSupportWxpay ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the channel that is already selected returns early, so the icons are not reset
        // again.
        if (id == R.id.main_layout_ali_pay) {
            if (channel == 1) return;
            choosePayWay(1);
        } else if (id == R.id.main_layout_wx_pay) {
            if (channel == 2) return;
            choosePayWay(2);
        } else if (id == R.id.main_tv_pay_now) {
            requestOrder();
        }
    }

    private void requestOrder() {
        // The checkbox is the only gate before ordering; a null checkbox skips the check.
        if (mCbAgreement != null && !mCbAgreement.isChecked()) {
            CustomToast.showToast("请先勾选协议");
            return;
        }
        requestOrderForRnPay();
    }

    /**
     * 请求充值喜点接口，用于充值打赏 RN 接入
     */
    private void requestOrderForRnPay() {
        // The selection can be null when the list is empty, so it is checked before any amount is
        // read.
        XiCoin xiCoin = mAdapterNew.getSelectedXiCoin();
        if (xiCoin == null) {
            CustomToast.showToast("请选择正确的充值金额");
            return;
        }

        // Anything below one cent is refused. Type 0 is a preset item and any other type is the
        // custom entry, so each case gets its own wording.
        if (xiCoin.getAmount() < 0.01) {
            if (xiCoin.getType() == 0) {
                CustomToast.showToast("请选择正确的充值金额");
            } else {
                CustomToast.showToast("请选输入正确的充值金额");
            }
            return;
        }
        //打点
        new XMTraceApi.Trace()
                .click(67748)
                .put("item", "确认支付")
                .put("currPage", "房间详情页-喜点充值面板")
                .createTrace();

        McLogger.debugLog("充值打赏埋点:" + "id=67748," + "," + "item=确认支付");

        String itemId;
        int quantity = 1;
        // Preset items are bought as one unit. The custom item is bought as one unit per cent of
        // the typed amount.
        if (xiCoin.getType() == 0) {
            itemId = String.valueOf(xiCoin.getItemId());
        } else {
            itemId = String.valueOf(xiCoin.getItemId());
            // 自定义金额按 0.01 元为单位折算购买数量
            BigDecimal amount = BigDecimal.valueOf(xiCoin.getAmount());
            BigDecimal divisor = BigDecimal.valueOf(0.01);
            // BigDecimal.valueOf goes through the double's decimal text, so 12.34 divided by 0.01
            // gives exactly 1234. The input filters allow at most two decimals, so the division
            // always ends. The largest allowed amount, 99999.99, gives 9999999, which fits an int.
            BigDecimal result = amount.divide(divisor);
            quantity = result.intValue();
        }

        Map<String, String> params = new HashMap<>();
        // Step "1" is the first attempt. The multi-account confirmation later resends the same map
        // with step "2".
        params.put("step", "1");
        rechargeXiCurrency(itemId, quantity, params);
    }

    /**
     * Fills paramMap in place with the fixed order fields. A confirmed retry passes the same map
     * back in, and these puts overwrite the earlier values.
     */
    private void rechargeXiCurrency(final String orderItemId, final int quantity, final Map<String, String> paramMap) {
        if (isRequestRechargeXiCurrencying) {
            return;
        }

        paramMap.put("domain", "1");
        paramMap.put("itemId", orderItemId);
        paramMap.put("accessChannel", "3");
        paramMap.put("quantity", quantity + "");
        paramMap.put("accType", "6");
        paramMap.put("subAccType", "2");
        paramMap.put("orderFrom", "1");
        paramMap.put("sourceType", "native_RN");
        paramMap.put("orderSourceType", "31");
        paramMap.put("partnerId", "YOUR_PARTNER_ID");


        isRequestRechargeXiCurrencying = true;
        final MyProgressDialog progressDialog = new MyProgressDialog(mActivity);
        progressDialog.show();

        McPayRequestManager.rechargeXiCurrency(paramMap, new IDataCallBack<RechargeXiCurrencyRnOrder>() {
            @Override
            public void onSuccess(RechargeXiCurrencyRnOrder orderInfo) {
                isRequestRechargeXiCurrencying = false;
                if (!mDialogFragment.canUpdateUi()) {
                    progressDialog.dismissNoCheckIsShow();
                    return;
                }
                if (orderInfo == null) {
                    progressDialog.dismissNoCheckIsShow();
                    CustomToast.showFailToast("支付失败");
                    return;
                }

                // Code 200 keeps the order and moves on to fetching the channel SDK data. Code
                // 1100 asks the user to confirm paying from this account. Any other code shows the
                // server message, or a generic failure text.
                if (orderInfo.isCode200()) {
                    mRnOrderInfo = orderInfo;
                    handleRnPay(orderInfo, new IDataCallBack<PaySdkInfoModel>() {
                        @Override
                        public void onSuccess(PaySdkInfoModel object) {
                            progressDialog.dismissNoCheckIsShow();
                        }

                        @Override
                        public void onError(int code, String message) {
                            progressDialog.dismissNoCheckIsShow();
                        }
                    });
                } else if (1100 == orderInfo.retCode) {
                    progressDialog.dismissNoCheckIsShow();
                    // The confirmation dialog's OK button calls back into rechargeXiCurrency. The
                    // in-flight flag has already been cleared above, so that second call is not
                    // blocked.
                    if (!showMultiAccountInfo(orderInfo, orderItemId, quantity, paramMap)) {
                        CustomToast.showFailToast("支付失败:1100");
                    }
                } else {
                    progressDialog.dismissNoCheckIsShow();

                    String msg = orderInfo.message;
                    if (!TextUtils.isEmpty(msg)) {
                        CustomToast.showFailToast(msg);
                    } else {
                        CustomToast.showFailToast("支付失败");
                    }
                }
                progressDialog.dismissNoCheckIsShow();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // The flag is cleared first, so a later tap can retry even after a network error.
                isRequestRechargeXiCurrencying = false;
                progressDialog.dismissNoCheckIsShow();

                if (!TextUtils.isEmpty(errorMsg)) {
                    CustomToast.showFailToast(errorMsg);
                } else {
                    CustomToast.showFailToast("支付失败：rechargeXiCurrency");
                }
            }
        });
    }

    /**
     * Shows a confirm dialog on the main activity. Confirming switches the step to "2" and submits
     * the same item and quantity again; cancelling simply closes the dialog.
     */
    private boolean showMultiAccountInfo(RechargeXiCurrencyRnOrder orderInfo, final String orderItemId,
                                         final int quantity, final Map<String, String> paramMap) {


        DialogBuilder dialogBuilder = new DialogBuilder<>(McH5Manager.obtainMainActivity());
        dialogBuilder.setMessage("当前账号不是您的常用账号,请确认是否支付?");
        dialogBuilder.setCancelBtn("取消充值");
        dialogBuilder.setOkBtn("确认充值", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                paramMap.put("step", "2");
                rechargeXiCurrency(orderItemId, quantity, paramMap);
            }
        });
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialogBuilder.showConfirm();
        return true;

    }

    /**
     * Expects mRnOrderInfo to have been set by a code-200 response; it is dereferenced before any
     * check. Success without an order number or a selection returns with no toast.
     */
    private void onPayStatus(boolean isSuccess) {
        if (isSuccess) {
            XiCoin xiCoin = mAdapterNew.getSelectedXiCoin();
            orderNo = mRnOrderInfo.getUnifiedOrderNo();
            if (TextUtils.isEmpty(orderNo) || xiCoin == null) {
                return;
            }
            if (mDialogFragment != null) {
                mDialogFragment.dismissAllowingStateLoss();
            }
            CustomToast.showFailToast("支付成功");

        } else {
            CustomToast.showFailToast("支付失败");
        }
    }

    /**
     * In-flight guard for the SDK-info request; it is cleared in both callbacks of
     * rechargeGetSdkInfo.
     */
    private boolean mIsPaySdkInfoRequesting = false;

    /**
     * 充值步骤中第二步，获取第三方 SDK 信息
     */
    private void handleRnPay(RechargeXiCurrencyRnOrder orderInfo, final IDataCallBack<PaySdkInfoModel> callback) {
        // Only the first OrderData entry is used. A missing order, missing data or an empty list
        // reports "数据异常" to the caller.
        if (orderInfo == null || orderInfo.data == null || orderInfo.data.isEmpty()) {
            if (callback != null) {
                callback.onError(-1, "数据异常");
            }
            return;
        }
        final OrderData orderData = orderInfo.data.get(0);
        if (orderData == null) {
            if (callback != null) {
                callback.onError(-1, "数据异常");
            }
            return;
        }
        // Picks the channel entry whose org code matches the selected channel: ALIPAY for 1, WXPAY
        // for 2. If there is no match, the request ends with the same data error.
        List<PaymentChannelDto> channelList = orderData.getRechargeChannelDtoList();
        PaymentChannelDto paymentChannel = null;
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                PaymentChannelDto dto = channelList.get(i);
                if (dto != null) {
                    if (("ALIPAY".equals(dto.getOrgCode()) && channel == 1) ||
                            ("WXPAY".equals(dto.getOrgCode()) && channel == 2)) {
                        paymentChannel = dto;
                        break;
                    }
                }
            }
        }
        if (paymentChannel == null) {
            if (callback != null) {
                callback.onError(-1, "数据异常");
            }
            return;
        }
        // A second request while one is pending is refused through the callback rather than
        // queued.
        if (mIsPaySdkInfoRequesting) {
            if (callback != null) {
                callback.onError(-1, "正在请求禁止多次发起");
            }
            return;
        }
        mIsPaySdkInfoRequesting = true;
        Map<String, String> params = new HashMap<>();
        // Each value is joined with "" to make a string, so a null getter result is sent as the
        // text "null".
        params.put("charset", orderData.getCharset() + "");
        params.put("busi_acc_id", orderData.getBusiAccId() + "");
        params.put("amount", orderData.getAmount() + "");
        params.put("account_type", orderData.getAccountType() + "");
        params.put("submit_time", orderData.getSubmitTime() + "");
        // The signature and pay method come from the matched channel entry; all other fields come
        // from the order.
        params.put("signature", paymentChannel.getSignature() + "");
        params.put("request_no", orderData.getRequestNo() + "");
        params.put("out_order_no", orderData.getOutOrderNo() + "");
        params.put("pay_method", paymentChannel.getPayMethod() + "");
        params.put("product_name", orderData.getProductName() + "");
        params.put("award_amount", orderData.getAwardAmount() + "");
        params.put("extensions", orderData.getExtensions() + "");
        params.put("partner_id", orderData.getPartnerId() + "");
        params.put("domain", orderData.getDomain() + "");
        params.put("client", orderData.getClient() + "");
        params.put("return_url", orderData.getReturnUrl() + "");

        params.put("payer_id", orderData.getPayerId() + "");
        params.put("sign_type", orderData.getSignType() + "");
        params.put("channel_extensions", orderData.getChannelExtensions() + "");
        params.put("sign_origin", orderData.getSignOrigin() + "");


        McPayRequestManager.rechargeGetSdkInfo(params, new IDataCallBack<PaySdkInfoModel>() {
            @Override
            public void onSuccess(PaySdkInfoModel paySdkInfoModel) {
                // The caller's callback runs before the SDK is started, so the caller's progress
                // dialog closes before the pay UI opens.
                mIsPaySdkInfoRequesting = false;
                if (callback != null) {
                    callback.onSuccess(paySdkInfoModel);
                }

                // channel is read when this response arrives and passed on as the pay method
                // number.
                realOpenSdkPay(channel, orderData, paySdkInfoModel);
            }

            @Override
            public void onError(int code, String message) {
                mIsPaySdkInfoRequesting = false;
                if (callback != null) {
                    callback.onError(code, message);
                }
                if (!TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast(message);
                } else {
                    CustomToast.showFailToast("支付失败：handleRnPay");
                }
            }
        });
    }

    /**
     * Starts the channel SDK through PayActionHelper. A null SDK model or helper makes this a
     * no-op with no message to the user.
     */
    private void realOpenSdkPay(int payMethod, final OrderData orderData, PaySdkInfoModel paySdkInfoModel) {
        if (paySdkInfoModel == null || mPayActionHelper == null) {
            return;
        }
        final String finalOrderNum = orderData.getOutOrderNo();
        orderData.getAmount();

        mPayActionHelper.rnApiAppPay(payMethod, paySdkInfoModel, new IPayAction.PayCallBack() {
            @Override
            public void onPayResult(final PayResult result) {

                McLogger.debugLog("充值流程:" + "充值返回结果-1");

                if (result != null) {
                    // retCode 0 is the only success case. Any other code, or a null result, shows
                    // a failure toast after the same 700 ms delay.
                    if (result.retCode == 0) {
                        //保存订单号，主动查询使用
                        orderNo = finalOrderNum;

                        if (TextUtils.isEmpty(orderNo)) {
                            return;
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("payOrderNo", orderNo);
                        // The signature is computed over the map holding only payOrderNo and then
                        // added to it, so the map is complete before the server is notified.
                        String signature = PaySignatureUtil.getSignature(mActivity, params);
                        params.put("signature", signature);
                        // The notice is sent with a null callback, so nothing here waits for or
                        // reacts to the server's answer.
                        McPayRequestManager.noticeServerAfterPay(params, null);
                        tracePaySuccessShow();


                        // The panel closes at once. The success toast is posted 700 ms later on
                        // the UI thread.
                        mDialogFragment.dismissAllowingStateLoss();


                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                ToastOption toastOption = new ToastOption();
                                toastOption.enableUseDialogAnimToast = true;
                                CustomToast.showToast("充值成功", 1L, toastOption);
                            }
                        }, 700);

                        return;
                    }

                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(result.errorMsg)) {
                                CustomToast.showFailToast("充值失败");
                            } else {
                                CustomToast.showFailToast(result.errorMsg);
                            }
                        }
                    }, 700);


                } else {

                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showFailToast("充值失败");
                        }
                    }, 700);
                }
            }
        });
    }

    public void finish() {
        mDialogFragment.dismissAllowingStateLoss();

    }

    /**
     * Always returns false, so the back press is never consumed here. When a recharge has been
     * confirmed, the amount is first reported to PayManager.
     */
    public boolean onBackPressed() {
        XiCoin selectedXiCoin = mAdapterNew == null ? null : mAdapterNew.getSelectedXiCoin();
        if (isSuccess && selectedXiCoin != null && selectedXiCoin.getAmount() > 0) {
            PayManager.getInstance().rechargeSuccess(selectedXiCoin.getAmount());
            setFinishCallBackData(selectedXiCoin.getAmount());
        }
        return false;
    }

    /**
     * Clearing the link action on the shared movement method drops the anonymous action, which
     * holds a reference to this manager.
     */
    public void onDestroyView() {
        tracePageHide();
        if (movementMethod != null) {
            movementMethod.setLinkAction(null);
        }
    }

    private void tracePageShow() {
    }

    private void tracePageHide() {
    }

    private void tracePaySuccessShow() {

    }

    private void tracePaySuccessHide() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // choose ignores out-of-range positions and redraws the grid before the selection is read
        // back here for tracking.
        mAdapterNew.choose(position);
        XiCoin selectedXiCoin = mAdapterNew.getSelectedXiCoin();
        String item = "0";
        if (selectedXiCoin != null) {
            // The tracked value is "0.01" for the custom item, the shown amount for a preset, and
            // "0" when nothing is selected.
            if (selectedXiCoin.getType() == 1) {
                item = "0.01";
            } else {
                item = selectedXiCoin.getAmountStrToShow();
            }
        }
        //打点
        new XMTraceApi.Trace()
                .click(67745)
                .put("item", item)
                .put("currPage", "房间详情页-喜点充值面板")
                .createTrace();

        McLogger.debugLog("充值打赏埋点:" + "id=67745," + "," + "item=" + item);

    }

    /**
     * Only 1 and 2 are handled; any other value leaves both channel and icons unchanged.
     */
    private void choosePayWay(int payWay) {
        if (payWay == 1) {
            channel = 1;
            vAliPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_select);
            vWxPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_unselect);
        } else if (payWay == 2) {
            channel = 2;
            vAliPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_unselect);
            vWxPayCheckIcon.setImageResource(R.drawable.main_mc_chongzhi_item_select);
        }
    }

    /**
     * Asks the server for the status of orderNo. With autoRefresh set, it logs a completed
     * recharge; without it, it logs a manual refresh click.
     */
    private void refreshPayResult(final boolean autoRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("orderno", orderNo);
        McPayRequestManager.getRechargeStatus(params, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // A null response, or one without a "data" object, ends the check with no state
                // change and no tracking.
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (data == null) {
                    return;
                }
                int status = data.optInt("status");
                data.optString("balanceAmount");
                object.optString("msg");
                // status 为 2 表示充值成功
                if (status == 2) {
                    isSuccess = true;
                    XiCoin selectedXiCoin = mAdapterNew.getSelectedXiCoin();
                    if (isSuccess && selectedXiCoin != null && selectedXiCoin.getAmount() > 0) {
                        PayManager.getInstance().rechargeSuccess(selectedXiCoin.getAmount());
                        setFinishCallBackData(selectedXiCoin.getAmount());
                    }
                }
                if (autoRefresh) {
                    XiCoin selectedXiCoin = mAdapterNew.getSelectedXiCoin();
                    // The same selected amount is logged both as the price and as the recharge
                    // amount; with no selection, both are 0.
                    double amount = selectedXiCoin == null ? 0 : selectedXiCoin.getAmount();
                    new UserTracking()
                            .setEventGroup("pay")
                            .setItem("user")
                            .setItemId(UserInfoMannage.getUid())
                            .setRechargePrice(String.valueOf(amount))
                            .setRechargeAmount(String.valueOf(amount))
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
                // The toast and close happen only for automatic checks, while mNeedShowSuccessView
                // is false and the dialog can still update its UI.
                if (autoRefresh && !mNeedShowSuccessView && mDialogFragment.canUpdateUi()) {
                    ToastOption toastOption = new ToastOption();
                    toastOption.enableUseDialogAnimToast = true;
                    CustomToast.showToast("充值成功", 1L, toastOption);
                    finish();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (autoRefresh && !mNeedShowSuccessView && mDialogFragment.canUpdateUi()) {
                    ToastOption toastOption = new ToastOption();
                    toastOption.enableUseDialogAnimToast = true;
                    CustomToast.showToast("充值成功", 1L, toastOption);
                    finish();
                }
            }
        });
    }

    /**
     * Keeps the custom amount to two decimals. A leading "." typed into an empty field becomes
     * "0.".
     */
    class CustomMoneyDecimalDigitsInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            // The check looks at the existing text, not at where the cursor is. With "12.34"
            // already entered, split gives ["12","34"], so any further insertion is rejected. With
            // "12." split drops the trailing empty part, so decimals can still be typed.
            String[] array = dest.toString().split("\\.");
            if (array.length > 1 && array[1].length() == CUSTOMER_MONEY_DECIMAL_DIGITS) {
                return "";
            }
            return null;
        }
    }

    /**
     * Rejects any edit whose result would exceed CUSTOMER_MONEY_MAX. The new text is appended to
     * the existing text for the test, whatever the insert position.
     */
    class CustomMoneyMaxValueInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Android chains the filters in order, so a leading "." reaches this filter
                // already turned into "0.", which parses as 0. With "99999" in the field, typing
                // "1" tests 999991 and is refused.
                double value = Double.parseDouble(dest.toString() + source.toString());
                if (value <= CUSTOMER_MONEY_MAX) {
                    return null;
                }
            } catch (NumberFormatException e) {
                // Text that cannot be parsed falls through to the empty return, so the edit is
                // refused.
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Mirrors the typed custom amount into the bound XiCoin and into the two amount labels as the
     * user types.
     */
    class CustomMoneyInputListener implements TextWatcher {
        XiCoin xiCoin;

        public CustomMoneyInputListener(XiCoin item) {
            this.xiCoin = item;
        }

        TextView xiDianText;

        public void setXiDianAmountText(TextView xiDianText) {
            this.xiDianText = xiDianText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            double customAmount = 0;
            try {
                // Empty or unparseable text leaves the amount at 0. That value is then refused as
                // below one cent when the user tries to pay.
                customAmount = Double.valueOf(s.toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            xiCoin.setVirtualRechargeAmount(customAmount);
            // The labels show the raw typed text, so "0." appears as typed while the item holds 0.
            xiDianText.setText("" + s);

            if (mNBottomNeedPayYuan != null) {
                mNBottomNeedPayYuan.setText("" + s);
            }

            McLogger.debugLog("充值输入:" + s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class ProductAdapter extends BaseAdapter {
        /**
         * Only the most recent watcher is tracked. It is weakly held so the adapter does not keep
         * a watcher alive once the input view drops it.
         */
        WeakReference<TextWatcher> mLastTextWatcherListener;
        /**
         * Defaults to 0, so the first item counts as selected even before choose is called.
         */
        int selectPosition;
        List<XiCoin> listData;
        Context context;
        LayoutInflater inflater;

        public ProductAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setListData(List<XiCoin> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public XiCoin getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts are used: type 0 for preset amounts and type 1 for the custom entry.
            // XiCoin.getType must return one of these two values.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A null item falls back to the base view type.
            XiCoin item = getItem(position);
            if (item != null) {
                return item.getType();
            }
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XiCoin item = getItem(position);
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 0:
                    if (convertView == null)
                        convertView = inflater.inflate(R.layout.main_item_money, parent, false);

                    ViewGroup mainItem = convertView.findViewById(R.id.main_main_item);
                    TextView renminbiText = convertView.findViewById(R.id.main_tv_renminbi);
                    TextView coinAmountText = convertView.findViewById(R.id.main_tv_xicoin);
                    // The selected state drives the background, so a notifyDataSetChanged after
                    // choose is enough to move the highlight.
                    mainItem.setSelected(position == selectPosition);

                    renminbiText.setText(item.getAmountStrToShow() + "元");

                    coinAmountText.setText(Html.fromHtml("" + item.getAmountStrToShow()));

                    break;
                case 1:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.main_item_recharge_xidian_custom_item_v2, parent, false);
                    }

                    ViewGroup bgLayout = convertView.findViewById(R.id.main_bg_layout);

                    bgLayout.setSelected(position == selectPosition);

                    TextView otherMoneyText = convertView.findViewById(R.id.main_tv_other_money);
                    TextView xiCoinText = convertView.findViewById(R.id.main_tv_xicoin_hint);
                    final EditTextListenerSelection amountText = convertView.findViewById(R.id.main_et_input_money);
                    ViewGroup vMoneyLayout = convertView.findViewById(R.id.main_money_layout);
                    ViewGroup vZidingyiLayout = convertView.findViewById(R.id.main_zidingyi_layout);

                    amountText.setFocusable(true);
                    amountText.setFocusableInTouchMode(true);

                    // The filters are applied in this order: the decimal filter first, then the
                    // maximum-value check on what it passes on.
                    InputFilter[] filters = {new CustomMoneyDecimalDigitsInputFilter(), new CustomMoneyMaxValueInputFilter()};

                    amountText.setFilters(filters);

                    CustomMoneyInputListener textWatcher = new CustomMoneyInputListener(item);
                    textWatcher.setXiDianAmountText(xiCoinText);
                    // 复用的输入框先移除上一次添加的监听
                    if (mLastTextWatcherListener != null) {
                        TextWatcher listener = mLastTextWatcherListener.get();
                        if (listener != null) {
                            amountText.removeTextChangedListener(listener);
                        }
                        mLastTextWatcherListener.clear();
                        mLastTextWatcherListener = null;
                    }
                    mLastTextWatcherListener = new WeakReference<>(textWatcher);
                    amountText.addTextChangedListener(textWatcher);

                    // Only the selected custom cell shows the input field, takes focus and asks
                    // for the keyboard. Otherwise the label shows and the keyboard is hidden.
                    if (position == selectPosition) {
                        vZidingyiLayout.setVisibility(View.INVISIBLE);
                        vMoneyLayout.setVisibility(View.VISIBLE);
                        amountText.requestFocus();
                        showSoftInput(amountText);
                    } else {
                        vZidingyiLayout.setVisibility(View.VISIBLE);
                        vMoneyLayout.setVisibility(View.INVISIBLE);
                        hideSoftInput(amountText);
                        amountText.clearFocus();
                    }
                    break;
            }

            return convertView;
        }

        public XiCoin getSelectedXiCoin() {
            // Returns null for an empty list or a position outside its range, so callers must
            // check before using the item.
            if (!ToolUtil.isEmptyCollects(listData) && selectPosition >= 0 && selectPosition < listData.size()) {
                return listData.get(selectPosition);
            }
            return null;
        }

        /**
         * Out-of-range positions are ignored. A valid choice redraws the grid and copies the
         * item's shown amount into the bottom pay label.
         */
        public void choose(int position) {
            if (position < 0 || position >= getCount()) {
                return;
            }
            selectPosition = position;
            notifyDataSetChanged();
            XiCoin xiCoin = getSelectedXiCoin();
            if (xiCoin != null && mNBottomNeedPayYuan != null) {
                mNBottomNeedPayYuan.setText("" + xiCoin.getAmountStrToShow());
            }
        }

    }

    /**
     * The keyboard request waits for a layout pass and is retried on each one until the system
     * reports success. Only then is the layout listener removed.
     */
    public static void showSoftInput(final EditText editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = SystemServiceManager.getInputMethodManager(editText.getContext());
                if (imm == null) {
                    return;
                }
                boolean isSuccess = imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                if (isSuccess) {
                    ToolUtil.removeGlobalOnLayoutListener(editText.getViewTreeObserver(), this);
                }
            }
        });
    }

    public static void hideSoftInput(final EditText editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        InputMethodManager imm = SystemServiceManager.getInputMethodManager(editText.getContext());
        if (imm == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Set the content of the agreement
     */
    private void setAgreementView() {
        String textStr = AGREE_AGREEMENT + RECHARGE_AGREEMENT_NAME;
        SpannableString agreement = new SpannableString(textStr);
        // The link covers only the agreement title. The prefix is 6 characters and the title 8, so
        // both spans run from offset 6 to 14.
        int agreementBegin = AGREE_AGREEMENT.length();
        int agreementEnd = textStr.length();
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Opens the agreement page in a child fragment of the dialog, allowing state loss
                // so it can open after a save.
                McH5WebDialogFragment.newInstance(McPayRequestManager.rechargeAgreementH5(), "充值服务协议")
                        .showNowAllowingStateLoss(mDialogFragment.getChildFragmentManager(), "McH5WebDialogFragment");

            }
        }, agreementBegin, agreementEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ForegroundColorSpan(0xFF458EE5), agreementBegin, agreementEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mCbAgreement.setText(agreement);
        // This movement method ignores touch events. Link clicks are handled only by the touch
        // listener below, and the checkbox keeps its own click handling.
        mCbAgreement.setMovementMethod(new NonToggleableLinkMovementMethod());
        // 点击协议链接时只打开协议，不切换勾选状态
        mCbAgreement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof Spanned) {
                    Spanned buffer = (Spanned) text;
                    int action = event.getAction();

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch point to text coordinates by removing the padding and
                    // adding the scroll, then maps it to a character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // A touch on the link consumes every event of the gesture, so the checkbox
                    // never toggles, and it fires the link on ACTION_UP. Touches elsewhere return
                    // false and toggle the box as usual.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void onPause() {
        // Hides the keyboard so the custom amount field does not keep it open once the host
        // pauses.
        SoftInputUtil.hideSoftInput(mDialogFragment);
    }

    /**
     * A LinkMovementMethod whose touch handling always returns false, so it never handles the tap
     * that would otherwise go to the checkbox.
     */
    public static class NonToggleableLinkMovementMethod extends LinkMovementMethod {
        private static NonToggleableLinkMovementMethod sInstance;


        public static NonToggleableLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new NonToggleableLinkMovementMethod();

            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            return false;
        }
    }

    private void setFinishCallBackData(double money) {
    }

}
