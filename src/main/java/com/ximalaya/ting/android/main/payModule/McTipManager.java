/*
 * Static entry points open the mic-room payment dialogs: the tip dialog, the recharge dialog and
 * the tip-feature opening dialog. They also send a tip and check whether the opening option may be
 * offered. Each entry point resolves MainActivity through McH5Manager, shows a progress dialog and
 * calls McPayRequestManager. It shows a fragment or forwards the result only after the response
 * arrives. Three static loading flags are shared across calls: each is set before its request and
 * cleared in both callbacks. While a flag is set, repeat calls to that entry point return
 * silently, so double taps do not stack requests or dialogs.
 */
package com.ximalaya.ting.android.main.payModule;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.google.gson.JsonObject;
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.manager.pay.SendUserTipRsp;
import com.ximalaya.ting.android.main.model.pay.McTipPrepareModel;
import com.ximalaya.ting.android.main.model.pay.McTipUserModel;
import com.ximalaya.ting.android.main.model.pay.McUserCommonTipDialogModel;
import com.ximalaya.ting.android.main.model.pay.XiCoin;
import com.ximalaya.ting.android.myclub.manager.ICanShowTipEnableFunCallBack;
import com.ximalaya.ting.android.myclub.manager.ITipOpenCallBack;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class McTipManager {
    /**
     * Selects which McUserCommonTipDialogModel factory builds the tip page: the live-room variant
     * or the per-user variant.
     */
    public static final int BIZ_TYPE_ROOM = 1;
    public static final int BIZ_TYPE_USER = 2;


    /**
     * Guards showMcUserCommonTipDialog; only cleared by the prepare-info callbacks.
     */
    private static boolean sIsGetTipPrepareInfoLoading = false;

    /**
     * Guards showMcRechargeDialogFragment.
     */
    private static boolean sIsRechargeProductsLoading = false;

    /**
     * Guards postSendUserTip.
     */
    private static boolean sIsPostSendTipLoading = false;


    /**
     * Always uses the user biz type with no room id (-1).
     */
    public static void showMcUserCommonTipDialog(List<UserModel> userModelList, long defTipUid) {
        showMcUserCommonTipDialog(userModelList, defTipUid, -1, BIZ_TYPE_USER);
    }

    /**
     * A single target user starts as BIZ_TYPE_USER but falls back to BIZ_TYPE_ROOM if that uid is
     * in the current ChitChatRoomFragment guest list. Several users, or a top activity that is not
     * MainActivity, stay BIZ_TYPE_ROOM. Example: tipping uid 42 alone gives USER, unless 42 is a
     * guest in the open room.
     */
    public static void showMcUserCommonTipDialog(List<UserModel> userModelList, long defTipUid, long currentLiveRoomId) {
        int tipBizType = BIZ_TYPE_ROOM;
        if (userModelList != null && userModelList.size() == 1 && BaseApplication.getTopActivity() instanceof MainActivity
        ) {
            tipBizType = BIZ_TYPE_USER;
            MainActivity topActivity = (MainActivity) BaseApplication.getTopActivity();
            if (topActivity.getRoomFragment() instanceof ChitChatRoomFragment) {
                List<UserMultiModel> guestList = ((ChitChatRoomFragment) topActivity.getRoomFragment()).getGuestList();
                long willTipUid = userModelList.get(0).getUid();
                // No break: any matching guest sets ROOM, and later guests cannot reset it.
                for (UserMultiModel userMultiModel : guestList) {
                    if (userMultiModel.getUserId() == willTipUid) {
                        tipBizType = BIZ_TYPE_ROOM ;
                    }
                }
            }
        }

        showMcUserCommonTipDialog(userModelList, defTipUid, currentLiveRoomId, tipBizType);
    }

    public static void showMcUserCommonTipDialog(List<UserModel> userModelList, long defTipUid, long currentLiveRoomId, int tipBizType) {
        final MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) {
            CustomToast.showSuccessToast("打开打赏弹框失败：mainActivity为空");
            return;
        }
        // Checked after the activity lookup, so a missing MainActivity never leaves the flag set.
        if (sIsGetTipPrepareInfoLoading) {
            return;
        }
        sIsGetTipPrepareInfoLoading = true;

        MyProgressDialog dialog = new MyProgressDialog(mainActivity);
        dialog.show();

        List<Long> uidList = new ArrayList<>();
        // A null list yields an empty uid list and null entries are skipped; the request is still
        // sent.
        for (int i = 0; userModelList != null && i < userModelList.size(); i++) {
            UserModel item = userModelList.get(i);
            if (item != null) {
                uidList.add(item.getUid());
            }
        }

        McPayRequestManager.getTipPrepareInfo(uidList, new IDataCallBack<McTipPrepareModel>() {
            @Override
            public void onSuccess(McTipPrepareModel tipPrepareModel) {
                sIsGetTipPrepareInfoLoading = false;
                dialog.dismissNoCheckIsShow();

                // Rejects an empty server answer before any merging; the same toast is reused
                // after filtering below.
                if (tipPrepareModel == null || tipPrepareModel.getUserItems() == null || tipPrepareModel.getUserItems().isEmpty()) {
                    CustomToast.showToast("麦上嘉宾暂未开通赞赏功能~");
                    return;
                }

                // Rebuilds the server items in the caller's order and attaches each UserModel.
                // Users without a server item are dropped, as are server items for users not
                // passed in. Example: callers [5, 7, 9] with server items [9, 5] give [5, 9].
                if (userModelList != null) {
                    //重新组装麦上用户列表，以userModelList数组为准
                    List<McTipUserModel> userItemList = tipPrepareModel.getUserItems();
                    if (userItemList == null) {
                        userItemList = new ArrayList<>();
                    }
                    List<McTipUserModel> reInitUserItemList = new ArrayList<>();
                    for (int i = 0; i < userModelList.size(); i++) {
                        UserModel userModel = userModelList.get(i);
                        if (userModel != null) {
                            McTipUserModel curUserItem = null;
                            for (int j = 0; j < userItemList.size(); j++) {
                                McTipUserModel tempUserItem = userItemList.get(j);
                                if (tempUserItem != null && userModel.getUid() == tempUserItem.getUid()) {
                                    curUserItem = tempUserItem;
                                    break;
                                }
                            }

                            if (curUserItem != null) {
                                curUserItem.setUserModel(userModel);
                                reInitUserItemList.add(curUserItem);
                            }
                        }
                    }

                    tipPrepareModel.setUserItems(reInitUserItemList);
                }

                // Filtering can leave nothing even when the server returned items, e.g. when no
                // requested uid matched.
                if (tipPrepareModel.getUserItems() == null || tipPrepareModel.getUserItems().isEmpty()) {
                    CustomToast.showToast("麦上嘉宾暂未开通赞赏功能~");
                    return;
                }

                McUserCommonTipDialogModel pageModel;
                // Room tips carry the live room id; user tips pass defTipUid in both id slots.
                if (tipBizType == BIZ_TYPE_ROOM) {
                    pageModel = McUserCommonTipDialogModel.createModelForLivRoom(tipPrepareModel, defTipUid, currentLiveRoomId);
                } else {
                    pageModel = McUserCommonTipDialogModel.createModelForUser(tipPrepareModel, defTipUid, defTipUid);
                }
                McTipManager.realShowMcUserCommonTipDialog(pageModel);

            }

            @Override
            public void onError(int i, String error) {
                sIsGetTipPrepareInfoLoading = false;
                dialog.dismissNoCheckIsShow();
                if (!TextUtils.isEmpty(error)) {
                    CustomToast.showSuccessToast(error);
                } else {
                    CustomToast.showSuccessToast("打开打赏弹框失败:接口失败了，code=" + i);
                }
            }
        });
    }

    /**
     * Public, so it validates the model again rather than trusting the caller; an empty item list
     * shows a failure toast instead of an empty dialog.
     */
    public static void realShowMcUserCommonTipDialog(McUserCommonTipDialogModel pageModelData) {
        if (pageModelData == null
                || pageModelData.tipPrepareModel == null
                || pageModelData.tipPrepareModel.getUserItems() == null
                || pageModelData.tipPrepareModel.getUserItems().isEmpty()) {
            CustomToast.showSuccessToast("打开打赏弹框失败:失败原因userItem为空了");
            return;
        }

        final MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) {
            CustomToast.showSuccessToast("打开打赏弹框失败：mainActivity为空");
            return;
        }
        McUserCommonTipDialogFragment commonTipDialogFragment = McUserCommonTipDialogFragment.newInstance();
        commonTipDialogFragment.setMcUserCommonTipDialogModel(pageModelData);
        commonTipDialogFragment.show(mainActivity.getSupportFragmentManager(), "McUserCommonTipDialogFragment");
    }

    /**
     * The loading flag is checked before the activity lookup and is set only once the request is
     * about to be sent.
     */
    public static void showMcRechargeDialogFragment() {
        if (sIsRechargeProductsLoading) {
            return;
        }

        final MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) {
            CustomToast.showSuccessToast("打开重置页面失败：mainActivity为空");
            return;
        }

        // Fixed product query parameters; both environment branches put the same template id.
        Map<String, String> productParams = new HashMap<>();
        productParams.put("rechargeType", "160");
        productParams.put("templateId", "2025022415");
        if (4 == BaseConstants.environmentId) {
            productParams.put("templateId", "2025022415");
        }

        sIsRechargeProductsLoading = true;

        MyProgressDialog dialog = new MyProgressDialog(mainActivity);
        dialog.show();

        McPayRequestManager.getRechargeProducts(productParams, new IDataCallBack<List<XiCoin>>() {
            @Override
            public void onSuccess(List<XiCoin> products) {
                sIsRechargeProductsLoading = false;
                dialog.dismissNoCheckIsShow();
                // An empty or null product list shows a toast instead of opening a dialog with
                // nothing to buy.
                if (products == null || products.isEmpty()) {
                    CustomToast.showSuccessToast("打开充值弹框失败:返回的充值列表为空");
                    return;
                }

                McRechargeDialogFragment rechargeDialogFragment = McRechargeDialogFragment.newInstance();
                rechargeDialogFragment.setXiCoinList(products);
                rechargeDialogFragment.show(mainActivity.getSupportFragmentManager(), "McRechargeDialogFragment");
            }

            @Override
            public void onError(int i, String error) {
                sIsRechargeProductsLoading = false;
                dialog.dismissNoCheckIsShow();
                if (!TextUtils.isEmpty(error)) {
                    CustomToast.showSuccessToast(error);
                } else {
                    CustomToast.showSuccessToast("打开充值弹框失败:接口失败了，code=" + i);
                }
            }
        });
    }


    /**
     * When a send is already pending or MainActivity is missing, this returns without calling
     * callBack, so callers cannot count on a callback for every call. Otherwise the response is
     * forwarded unchanged after the progress dialog closes.
     */
    public static void postSendUserTip(JsonObject paramMap, IDataCallBack<SendUserTipRsp> callBack) {
        if (sIsPostSendTipLoading) {
            return;
        }

        final MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) {
            CustomToast.showSuccessToast("打开打赏弹框失败：mainActivity为空");
            return;
        }

        MyProgressDialog dialog = new MyProgressDialog(mainActivity);
        dialog.show();


        // Set only after both early returns, so a failed activity lookup never blocks later sends.
        sIsPostSendTipLoading = true;
        McPayRequestManager.postStartUserTip(paramMap, new IDataCallBack<SendUserTipRsp>() {
            @Override
            public void onSuccess(SendUserTipRsp sendUserTipRsp) {
                sIsPostSendTipLoading = false;
                dialog.dismissNoCheckIsShow();
                if (callBack != null) {
                    callBack.onSuccess(sendUserTipRsp);
                }
            }

            @Override
            public void onError(int i, String error) {
                sIsPostSendTipLoading = false;
                dialog.dismissNoCheckIsShow();
                if (callBack != null) {
                    callBack.onError(i, error);
                }
            }
        });
    }


    /**
     * There is no loading flag here, so each call fires its own verify request and may show its
     * own dialog.
     */
    public static void showMcTipFunEnableDialogFragment(ITipOpenCallBack iTipOpenCallBack) {
        final MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) {
            CustomToast.showSuccessToast("打开打赏弹框失败：mainActivity为空");
            return;
        }

        MyProgressDialog dialog = new MyProgressDialog(mainActivity);
        dialog.show();

        McPayRequestManager.getTipSettingsTipOpenVerify(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                dialog.dismissNoCheckIsShow();

                // Null or -1 is treated as failure; any other value opens the dialog.
                if (integer == null || integer == -1) {
                    CustomToast.showToast("请求状态失败了，请稍后重试");
                    return;
                }


                // Looked up again because the activity may have changed while the request was in
                // flight.
                final MainActivity mainActivity = McH5Manager.obtainMainActivity();
                if (mainActivity == null) {
                    CustomToast.showSuccessToast("打开弹框失败：mainActivity为空");
                    return;
                }
                McTipFunEnableDialogFragment mcTipFunEnableDialogFragment = McTipFunEnableDialogFragment.newInstance();
                mcTipFunEnableDialogFragment.setTipOpenCallBack(iTipOpenCallBack);
                mcTipFunEnableDialogFragment.show(mainActivity.getSupportFragmentManager(), "McTipFunEnableDialogFragment");

            }

            @Override
            public void onError(int code, String message) {
                dialog.dismissNoCheckIsShow();

                // For 1002 a specific fallback text is used when the server sends no message;
                // other codes fall through to the generic text.
                if (code == 1002) {
                    if (!TextUtils.isEmpty(message)) {
                        CustomToast.showToast(message);
                        return;
                    } else {
                        CustomToast.showToast("当前账号不支持开通此功能");
                        return;
                    }
                }


                if (!TextUtils.isEmpty(message)) {
                    CustomToast.showToast(message);
                } else {
                    CustomToast.showToast("请求状态失败了，请稍后重试");
                }
            }
        });
    }

    /**
     * Same verify request without a progress dialog. The callback gets true only for a non-null
     * result other than -1, and false for every error code. A null callback is tolerated in each
     * branch.
     */
    public static void checkCanShowMcTipFunEnable(ICanShowTipEnableFunCallBack iCanShowTipEnableFunCallBack) {
        McPayRequestManager.getTipSettingsTipOpenVerify(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Still toasts on this path even though there is no dialog, then reports false.
                if (integer == null || integer == -1) {
                    CustomToast.showToast("请求状态失败了，请稍后重试");
                    if (iCanShowTipEnableFunCallBack != null) {
                        iCanShowTipEnableFunCallBack.onCanShowTipEnableFun(false);
                    }
                    return;
                }

                if (iCanShowTipEnableFunCallBack != null) {
                    iCanShowTipEnableFunCallBack.onCanShowTipEnableFun(true);
                }
            }

            @Override
            public void onError(int code, String message) {

                if (code == 1002) {
                    if (iCanShowTipEnableFunCallBack != null) {
                        iCanShowTipEnableFunCallBack.onCanShowTipEnableFun(false);
                    }
                    return;
                }

                if (iCanShowTipEnableFunCallBack != null) {
                    iCanShowTipEnableFunCallBack.onCanShowTipEnableFun(false);
                }
            }
        });
    }


}
