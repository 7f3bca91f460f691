/*
 * Shows a room's tipping dialog. The user picks a recipient from a horizontal list, then picks a
 * quantity from a three-column grid built from that recipient's options, and can type a message
 * before pressing one button. That button either sends a signed tip request or opens recharge when
 * the balance is too low. The caller must supply a McUserCommonTipDialogModel through the setter
 * before initUi runs. From there the selected user drives the amount grid, and the selected amount
 * plus the balance drive the button label. The balance is fetched again on every resume and
 * written back into the prepare model, and a successful tip is published through McTipSendObserver
 * as a (recipient uid, quantity) pair.
 */
package com.ximalaya.ting.android.main.payModule;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.fragment.reward.McTipSendObserver;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.fragment.other.BaseScrollDialogfragment;
import com.ximalaya.ting.android.host.manager.pay.SendUserTipRsp;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.model.account.WalletBalance;
import com.ximalaya.ting.android.main.model.pay.LocalTipQuantityOptionsProxyInfo;
import com.ximalaya.ting.android.main.model.pay.McTipPrepareModel;
import com.ximalaya.ting.android.main.model.pay.McTipUserModel;
import com.ximalaya.ting.android.main.model.pay.McUserCommonTipDialogModel;
import com.ximalaya.ting.android.main.payModule.adapter.McTipAmountAdapter;
import com.ximalaya.ting.android.main.payModule.adapter.McTipUserAdapter;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.DigestUtils;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;

/**
 * 房间打赏弹框
 */
public class McUserCommonTipDialogFragment extends BaseScrollDialogfragment {

    private static final String TAG = "McUserCommonTipDialogFragment";

    /**
     * Public flag set true by both show overloads and false in onDismiss; it already starts true
     * before either runs.
     */
    public boolean mIsShowing = true;


    /**
     * Layer outside the content; a click on it dismisses the dialog just like the close button.
     */
    private View mDialogBgClickLayout;

    /**
     * Content container handed to the base class by getInnerScrollView; it stays null if initUi
     * returns early.
     */
    private View mRealDialogContentLayout;

    private TextView mTvCommentTitle;
    private RelativeLayout mRlDialogClose;
    private ViewGroup mTitleLayout;
    private RecyclerView mRvUserList;
    private RelativeLayout mRlAmountContainer;
    private RecyclerView mRvAmountList;
    private TextView mTvBalance;
    private EditText mEtMessage;
    private Button mBtnRecharge;

    /**
     * Taken from mDialogModel in initUi; holds the user list and the balance that hasEnoughBalance
     * reads and requestAccountAmount overwrites.
     */
    private McTipPrepareModel mTipPrepareModel;
    /**
     * Recipient currently chosen; null until initUi picks a default, and it stays null when no
     * user supports tipping, leaving the amount grid empty and the button only showing a prompt.
     */
    private McTipUserModel mCurSelectTipUserModel;

    /**
     * Must be set through setMcUserCommonTipDialogModel before the view is built; supplies bizId,
     * bizType, defTipUid and the prepare model.
     */
    private McUserCommonTipDialogModel mDialogModel;

    private RechargeFragment mFragment;

    private McTipUserAdapter mUserAdapter;
    private McTipAmountAdapter mAmountAdapter;


    /**
     * Creates the dialog with no arguments; its data arrives afterwards through
     * setMcUserCommonTipDialogModel.
     */
    public static McUserCommonTipDialogFragment newInstance() {
        McUserCommonTipDialogFragment mFragment = null;
        Bundle bundle = new Bundle();
        mFragment = new McUserCommonTipDialogFragment();
        return mFragment;
    }

    public void setMcUserCommonTipDialogModel(McUserCommonTipDialogModel tipDialogModel) {
        mDialogModel = tipDialogModel;
    }

    @Override
    public void initUi() {
        // Without prepare data nothing can be shown, so the dialog closes at once, no view is
        // bound and none of the listeners below are set.
        if (mDialogModel == null || mDialogModel.tipPrepareModel == null) {
            dismissAllowingStateLoss();
            return;
        }

        mTipPrepareModel = mDialogModel.tipPrepareModel;
        // An empty recipient list likewise closes the dialog before any view lookup.
        if (mTipPrepareModel.getUserItems() == null || mTipPrepareModel.getUserItems().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }


        mDialogBgClickLayout = findViewById1(R.id.main_dialog_bg_clock_layout);
        mRealDialogContentLayout = findViewById1(R.id.main_real_dialog_content_layout);

        mTvCommentTitle = (TextView) findViewById1(R.id.main_tv_comment_title);
        mRlDialogClose = (RelativeLayout) findViewById1(R.id.chit_rl_dialog_close);
        mTitleLayout = (ViewGroup) findViewById1(R.id.main_title_layout);
        mRvUserList = (RecyclerView) findViewById1(R.id.rv_user_list);
        mRlAmountContainer = (RelativeLayout) findViewById1(R.id.rl_amount_container);
        mRvAmountList = (RecyclerView) findViewById1(R.id.rv_amount_list);
        mTvBalance = (TextView) findViewById1(R.id.tv_balance);
        mEtMessage = (EditText) findViewById1(R.id.et_message);
        // The click path and the focus-gain path send the same trace with the selected option's
        // recipient uid, falling back to "0" when no amount is selected; mAmountAdapter is
        // assigned later in initUi, before the user can tap the field.
        mEtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalTipQuantityOptionsProxyInfo option = mAmountAdapter.getSelectedAmount();
                String anchorId;
                if (option != null && option.curTipUserModel != null) {
                    anchorId = "" + option.curTipUserModel.getUid();
                } else {
                    anchorId = "" + 0;
                }
                new XMTraceApi.Trace().click(67742).put("anchorId", anchorId).put("currPage", "房间详情页-打赏面板").createTrace();
                McLogger.debugLog("充值打赏埋点:" + "id=" + 67742 + "," + ",anchorId=" + anchorId);
            }
        });
        mEtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LocalTipQuantityOptionsProxyInfo option = mAmountAdapter.getSelectedAmount();
                    String anchorId;
                    if (option != null && option.curTipUserModel != null) {
                        anchorId = "" + option.curTipUserModel.getUid();
                    } else {
                        anchorId = "" + 0;
                    }
                    new XMTraceApi.Trace().click(67742).put("anchorId", anchorId).put("currPage", "房间详情页-打赏面板").createTrace();
                    McLogger.debugLog("充值打赏埋点:" + "id=" + 67742 + "," + ",anchorId=" + anchorId);
                }
            }
        });

        // The LengthFilter caps typed or pasted text at max_char_size characters, and the watcher
        // below trims anything longer that still gets in and shows a toast.
        mEtMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_char_size)});
        mEtMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > max_char_size) {
                    s.delete(max_char_size, s.length());
                    CustomToast.showSuccessToast("最多只能输入+" + max_char_size + "个字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mBtnRecharge = (Button) findViewById1(R.id.btn_recharge);


        mRlDialogClose.setOnClickListener((view) -> {
            dismissAllowingStateLoss();
        });

        mDialogBgClickLayout.setOnClickListener((view) -> {
            dismissAllowingStateLoss();
        });

        // Shows the balance string from the prepare data until requestAccountAmount replaces it
        // with a fresh figure.
        mTvBalance.setText(mTipPrepareModel.getBalance());

        // Order matters: the user list picks the default recipient first, the amount grid is built
        // from that recipient's quantity options, and the button label needs the amount adapter to
        // exist.
        initUserList();
        initAmountList();
        updateButtonState();

        mBtnRecharge.setOnClickListener(v -> {
            // Guards run in order: a recipient, a selected amount with a positive value, an option
            // tied to a recipient, and that recipient matching the selected one. The grid is
            // rebuilt per user and each option carries the user it was built for.
            if (mCurSelectTipUserModel == null) {
                CustomToast.showSuccessToast("请选择要打赏的用户");
                return;
            }

            LocalTipQuantityOptionsProxyInfo curSelectOptionsModel = mAmountAdapter.getSelectedAmount();
            if (curSelectOptionsModel == null || curSelectOptionsModel.realShowXiDian <= 0) {
                CustomToast.showSuccessToast("请选择打赏金额");
                return;
            }
            if (curSelectOptionsModel.curTipUserModel == null) {
                CustomToast.showSuccessToast("发生错误，请选择要打赏的用户");
                return;
            }

            if (curSelectOptionsModel.curTipUserModel.getUid() != mCurSelectTipUserModel.getUid()) {
                CustomToast.showSuccessToast("发生错误，打赏用户选择错误");
                return;
            }

            // Trimmed message; text made only of whitespace becomes empty and is left out of the
            // body.
            String text = mEtMessage.getText().toString().trim();

            Map<String, String> queryMap = new HashMap<>();
            // With enough balance the tip is sent; otherwise the same button opens recharge,
            // matching the label set by updateButtonState.
            if (hasEnoughBalance(curSelectOptionsModel.realShowXiDian)) {
                new XMTraceApi.Trace().click(67739).put("item", "立即赞赏").put("anchorId", "" + mCurSelectTipUserModel.getUid()).put("currPage", "房间详情页-打赏面板").createTrace();
                McLogger.debugLog("充值打赏埋点:" + "id=" + 67739 + "," + ",anchorId=" + mCurSelectTipUserModel.getUid() + ",item=" + "立即赞赏");
                long bizId = mDialogModel.bizId;
                long bizType = mDialogModel.bizType;
                long itemId = mCurSelectTipUserModel.getItemId();
                String nonce = UUID.randomUUID().toString();
                int quantity = curSelectOptionsModel.curQuantity;
                String offlinePrice = mCurSelectTipUserModel.getUnitPrice();
                long timestamp = System.currentTimeMillis();
                long uid = mCurSelectTipUserModel.getUid();

                // Only these four entries are signed. The signed uid is the signed-in user's id
                // from UserInfoManager, while the body's uid below is the recipient's.
                Map<String, String> signatureMap = new HashMap<>();
                signatureMap.put("uid", UserInfoManager.getUid() + "");
                signatureMap.put("itemId", itemId + "");
                signatureMap.put("nonce", nonce + "");
                signatureMap.put("timestamp", timestamp + "");

                // A fresh UUID nonce and the current millisecond time make each signed string
                // differ, even for repeated tips to the same item.
                String signature = genSignature(signatureMap);

                JsonObject body = new JsonObject();
                body.addProperty("bizId", bizId);
                body.addProperty("bizType", bizType);
                body.addProperty("itemId", itemId);
                body.addProperty("nonce", nonce);
                body.addProperty("quantity", quantity);
                body.addProperty("timestamp", timestamp);
                body.addProperty("uid", uid);

                // content is added only for non-empty trimmed text, so a blank message leaves the
                // key out of the body.
                if (!TextUtils.isEmpty(text)) {
                    body.addProperty("content", text);
                }

                body.addProperty("sign", signature);


                // On success the dialog closes first and then the recipient uid and the sent
                // quantity are posted through McTipSendObserver's tip-success holder.
                McTipManager.postSendUserTip(body, new IDataCallBack<SendUserTipRsp>() {
                    @Override
                    public void onSuccess(SendUserTipRsp sendUserTipRsp) {
                        ToastOption toastOption = new ToastOption();
                        toastOption.enableUseDialogAnimToast = true;

                        CustomToast.showToast("打赏成功", 1L, toastOption);
                        dismissAllowingStateLoss();

                        //Observers通知
                        Pair<Long, Integer> successPair = new Pair<>(uid, quantity);
                        McTipSendObserver.getInstance().getTipResultSuc().postValue(successPair);
                    }

                    @Override
                    public void onError(int i, String s) {
                        //明确处理打赏3305这个错误码
                        if (i == 3305) {
                            // Error code 3305 gets a confirm dialog about real-name verification:
                            // confirming closes the tip dialog and opens the page from
                            // McPayRequestManager.getAuthH5Home. Any other code shows the server
                            // message, or the code itself when the message is empty.
                            new DialogBuilder<>(getActivity())
                                    .setTitle("实名认证提示")
                                    .setMessage("根据相关法律要求，只有实名认证的成年人用户才能开通此功能")
                                    .setOkBtn("去认证", new DialogBuilder.DialogCallback() {
                                        @Override
                                        public void onExecute() {
                                            //点击去认证
                                            dismissAllowingStateLoss();
                                            McH5Manager.openSchemeOrH5(McPayRequestManager.getAuthH5Home());
                                        }
                                    })
                                    .setCancelBtn("取消")
                                    .showConfirm();

                        } else {
                            if (!TextUtils.isEmpty(s)) {
                                CustomToast.showSuccessToast(s);
                            } else {
                                CustomToast.showSuccessToast("打赏失败:错误码=" + i);
                            }
                        }
                    }
                });

            } else {
                // Recharge path: same click trace id as the send path, told apart by its item
                // value.
                new XMTraceApi.Trace().click(67739).put("item", "去充值").put("anchorId", "" + mCurSelectTipUserModel.getUid()).put("currPage", "房间详情页-打赏面板").createTrace();
                McLogger.debugLog("充值打赏埋点:" + "id=" + 67739 + "," + ",anchorId=" + mCurSelectTipUserModel.getUid() + ",item=" + "去充值");

                McTipManager.showMcRechargeDialogFragment();
            }

        });


        // Page-view trace for opening the panel, keyed by bizId as room id; onDismiss sends the
        // matching exit trace.
        new XMTraceApi.Trace().pageView(67736, "房间详情页-打赏面板").put("roomId", "" + mDialogModel.bizId).put("currPage", "房间详情页-打赏面板").createTrace();
        McLogger.debugLog("充值打赏埋点:" + "id=" + 67736 + "," + ",roomId=" + getRoomId());
    }

    /**
     * Builds the string that gets signed. Keys are sorted ignoring case, so the four signed keys
     * come out as "itemId=5&nonce=n&timestamp=100&uid=7" whatever order they were put in. Keys
     * that differ only by case collapse into one entry, and a null map yields an empty string.
     */
    private String getHasMapString(Map<String, String> paramsMap) {
        TreeMap<String, String> treeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        if (paramsMap != null) {
            treeMap.putAll(paramsMap);
        }

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            // Every entry appends at least "key=", so the buffer is non-empty after the first
            // entry and each later entry gets a leading "&".
            if (!TextUtils.isEmpty(sb)) {
                sb.append("&");
            }

            String key = entry.getKey();
            String value = entry.getValue();
            // A null or empty value is written as "key=" rather than dropped, so the key still
            // counts in the signed string.
            if (!TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
            } else {
                sb.append(key);
                sb.append("=");
                sb.append("");
            }
        }

        return sb.toString();
    }

    /**
     * Chooses the HMAC key by BaseConstants.environmentId: id 1 reads it from EncryptUtil's stored
     * strings, id 4 uses a fixed literal, and any other id leaves salt at its initial value. A
     * failure reading the stored key is printed and signing goes on; any failure while signing
     * returns an empty sign.
     */
    private String genSignature(Map<String, String> params) {
        String salt = "";
        if (1 == BaseConstants.environmentId) {
            try {
                salt = EncryptUtil.getInstance(BaseApplication.getMyApplicationContext()).getPrivacyStr(null, "mc_user_tip_api_salt");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (4 == BaseConstants.environmentId) {
            salt = "YOUR_TEST_TIP_API_SALT";
        }

        String sortedParams = getHasMapString(params);
        try {
            return hmacSHA1(sortedParams, salt);
        } catch (Throwable t) {

        }

        return "";
    }

    /**
     * Computes HMAC-SHA1 of data under key, both turned into bytes with the platform default
     * charset, then returns DigestUtils.md5Hex of the raw HMAC bytes rather than the HMAC in hex.
     * Null input returns null, and crypto errors are rethrown as RuntimeException, which
     * genSignature catches.
     */
    public static String hmacSHA1(String data, String key) {
        if (data == null || key == null) {
            return null;
        }

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
            mac.init(secretKeySpec);
            byte[] bytes = mac.doFinal(data.getBytes());
            return DigestUtils.md5Hex(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void initUserList() {
        List<McTipUserModel> userItems = mTipPrepareModel.getUserItems();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvUserList.setLayoutManager(linearLayoutManager);
        mUserAdapter = new McTipUserAdapter(getContext(), userItems);
        mRvUserList.setAdapter(mUserAdapter);
        // Tapping a supported user makes it current, rebuilds the amount grid from its options and
        // refreshes the label; an unsupported user only gets a toast.
        mUserAdapter.setOnUserClickListener(new McTipUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(McTipUserModel curUserModel, int position) {
                mCurSelectTipUserModel = curUserModel;
                updateAmountList(getCurSelectLocalTipQuantityOptionsProxyInfoList());
                updateButtonState();
            }

            @Override
            public void onUnsupportedUser(McTipUserModel clickedUserModel, int position) {
                CustomToast.showSuccessToast("该用户暂不支持赞赏");
            }
        });

        // A positive defTipUid picks the first supported user with that uid; unsupported users are
        // skipped even when their uid matches.
        if (mDialogModel.defTipUid > 0) {
            for (int i = 0; i < userItems.size(); i++) {
                McTipUserModel tipUserModel = userItems.get(i);
                if (!tipUserModel.isSupportTipFunction()) {
                    continue;
                }
                if (tipUserModel.getUid() == mDialogModel.defTipUid) {
                    mCurSelectTipUserModel = tipUserModel;
                    mUserAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }

        // Otherwise the first supported user wins: users [A unsupported, B, C] with a defTipUid
        // matching no one select B at position 1. If no user supports tipping, nothing is
        // selected.
        if (mCurSelectTipUserModel == null) {
            for (int i = 0; i < userItems.size(); i++) {
                McTipUserModel tipUserModel = userItems.get(i);
                if (!tipUserModel.isSupportTipFunction()) {
                    continue;
                }
                mCurSelectTipUserModel = tipUserModel;
                mUserAdapter.setSelectedPosition(i);
                break;
            }
        }

    }

    /**
     * Item offsets for a grid, computed from the item's column (position modulo spanCount);
     * includeEdge decides whether outer edges get spacing too.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // item position
            int position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns -1 for a view no longer tied to an adapter position,
            // so no offsets are set for it.
            if (position < 0) {
                return;
            }
            int column = position % spanCount;

            // Spreads the gaps so every column gets equal total padding: with 3 columns and 10px,
            // columns get left/right of 10/3, 7/6 and 4/10. Neighbours therefore sit 3+7 and 6+4 =
            // 10px apart, and both outer edges keep 10px.
            if (includeEdge) {
                // spacing - column * ((1f / spanCount) * spacing)
                outRect.left = spacing - column * spacing / spanCount;
                // (column + 1) * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // column * ((1f / spanCount) * spacing)
                outRect.left = column * spacing / spanCount;
                // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // The values computed above are then replaced per column: with 3 columns and 10px,
                // column 0 ends with left 0 and right 5, column 1 with 5 and 5, and column 2 with
                // left 5 and right 0. Neighbours sit 10px apart and the outer edges get none.
                if (column == 0) {
                    outRect.right = spacing / 2;
                } else if (column == spanCount - 1) {
                    outRect.left = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }

                // Rows after the first get a top gap; the first row has none.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }


    /**
     * Shared cap on message length, used by both the input filter and the text watcher.
     */
    private static int max_char_size = 1000;

    private void initAmountList() {
        // Three-column grid with 10dp spacing between cells and none at the outer edges.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvAmountList.setLayoutManager(gridLayoutManager);
        mRvAmountList.addItemDecoration(new GridSpacingItemDecoration(3, BaseUtil.dp2px(getContext(), 10), false));
        // The adapter gets its own copy of the options built for the current recipient; tapping an
        // amount only refreshes the button label.
        List<LocalTipQuantityOptionsProxyInfo> proxyInfoList = new ArrayList<>(getCurSelectLocalTipQuantityOptionsProxyInfoList());
        mAmountAdapter = new McTipAmountAdapter(getContext(), proxyInfoList);
        mRvAmountList.setAdapter(mAmountAdapter);
        mAmountAdapter.setOnAmountClickListener((curOption, position) -> {
            updateButtonState();
        });
    }

    /**
     * Builds one option per quantity of the current recipient, each holding that recipient:
     * quantities [1, 5, 10] give three options. No recipient or no quantity list yields an empty
     * list, never null.
     */
    public List<LocalTipQuantityOptionsProxyInfo> getCurSelectLocalTipQuantityOptionsProxyInfoList() {
        List<LocalTipQuantityOptionsProxyInfo> refineList = new ArrayList<>();
        if (mCurSelectTipUserModel != null) {
            List<Integer> quantityOptions = mCurSelectTipUserModel.getQuantityOptions();
            if (quantityOptions != null) {
                for (int i = 0; i < quantityOptions.size(); i++) {
                    Integer integer = quantityOptions.get(i);
                    refineList.add(new LocalTipQuantityOptionsProxyInfo(mCurSelectTipUserModel, integer));
                }
            }
        }
        return refineList;
    }

    private void updateAmountList(List<LocalTipQuantityOptionsProxyInfo> proxyInfoList) {
        // Skips when the grid has not been built yet or no list is given.
        if (mAmountAdapter == null || proxyInfoList == null) {
            return;
        }
        mAmountAdapter.updateAmountList(proxyInfoList);
    }

    /**
     * Compares the prepare model's balance as a double against the option's value; an exception
     * while reading the balance counts as not enough, which steers the button to recharge.
     */
    private boolean hasEnoughBalance(double realShowXiDian) {
        boolean hasEnough = false;
        try {
            if (mTipPrepareModel.getBalanceAsDouble() >= realShowXiDian) {
                hasEnough = true;
            }
        } catch (Exception e) {

        }
        return hasEnough;
    }

    /**
     * Shows "立即赞赏" only when an amount with a positive value is selected and the balance covers
     * it; every other case shows "去充值". It does nothing before the amount adapter exists.
     */
    private void updateButtonState() {
        if (mAmountAdapter == null) {
            return;
        }
        LocalTipQuantityOptionsProxyInfo curSelectOptionsModel = mAmountAdapter.getSelectedAmount();
        if (curSelectOptionsModel == null || curSelectOptionsModel.realShowXiDian <= 0) {
            mBtnRecharge.setText("去充值");
            return;
        }

        if (hasEnoughBalance(curSelectOptionsModel.realShowXiDian)) {
            mBtnRecharge.setText("立即赞赏");
        } else {
            mBtnRecharge.setText("去充值");
        }
    }


    @Override
    public void loadData() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the balance again every time the dialog resumes.
        requestAccountAmount();
    }

    private void requestAccountAmount() {
        McPayRequestManager.getCoinAndDiamondAccount(new IDataCallBack<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance balance) {
                // Results that arrive when the UI can no longer be updated, that carry no Android
                // balance, or that come before the balance view is bound are ignored.
                if (balance == null || !canUpdateUi()) {
                    return;
                }
                if (balance.androidXiDianBalance == null) {
                    return;
                }

                if (mTvBalance == null) {
                    return;
                }

                // "0.##" keeps at most two decimals and drops trailing zeros: 12.50 shows as
                // "12.5" and 3.0 as "3".
                String value = new DecimalFormat("0.##").format(balance.androidXiDianBalance.getAmount());
                mTvBalance.setText(value);
                // Writing the amount back into the prepare model lets hasEnoughBalance and the
                // button label use the new figure.
                if (mTipPrepareModel != null) {
                    mTipPrepareModel.updateBalance(balance.androidXiDianBalance.getAmount());
                }
                updateButtonState();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.main_dialog_mc_common_user_tip_dialog;
    }

    @Override
    public View getInnerScrollView() {
        return mRealDialogContentLayout;
    }

    @Override
    public float contentRatio() {
        return 0.98f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Both show overloads set mIsShowing; this one sets it after the base call, and the
        // transaction overload sets it before returning the base result.
        mIsShowing = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mIsShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears mIsShowing and sends the exit trace that pairs with the page-view trace from
        // initUi, using getRoomId so a missing model reports room 0.
        super.onDismiss(dialog);
        mIsShowing = false;

        new XMTraceApi.Trace().pageExit2(67737).put("roomId", "" + getRoomId()).put("currPage", "房间详情页-打赏面板").createTrace();
        McLogger.debugLog("充值打赏埋点:" + "id=" + 67737 + "," + ",roomId=" + getRoomId());
    }

    long getRoomId() {
        // Room id is the dialog model's bizId, or 0 when no model was set.
        return null != mDialogModel ? mDialogModel.bizId : 0;
    }
}
