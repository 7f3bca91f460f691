/*
 * Handles notifications that a web page sends to the app, picked by the "type" field, in two
 * independent stages. First, a chain of type checks turns several types into in-process local
 * broadcasts, sometimes carrying values from the nested "data" object. Second, if the container is
 * attached to a NativeHybridFragment, the same type is passed to that fragment's result callback.
 * The top-level isVip flag may then update the stored user, and the page is answered with success.
 * Both stages run for every call, so a type can trigger a broadcast and also reach the fragment
 * callback.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.calvotix.ting.android.host.listener.IWebViewResultCallback;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class NotifyAppAction extends BaseAction {

    /**
     * Intent action for the "shoppingItem" broadcast; receivers must register for this same
     * string.
     */
    private static final String FILTER_PRODUCT_FROM_H5 = "productFromH5";

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, params, callback, component, requestId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        // The opt getters never throw on a missing key: an absent field becomes "", 0 or false.
        // For example, a call with only {"type":"studyPunch"} leaves albumId, activityId and
        // couponId at 0.
        String type = params.optString("type");
        long albumId = params.optLong("albumId");
        long activityId = params.optLong("activityId");
        long couponId = params.optLong("couponId");
        boolean isVip = params.optBoolean("isVip");

        // Every broadcast below goes through LocalBroadcastManager on the application context, so
        // it only reaches receivers registered inside this app process.
        if (TextUtils.equals("shoppingItem", type)) {
            JSONObject data = params.optJSONObject("data");
            String itemId = data.optString("itemID");
            String itemName = data.optString("itemName");
            Intent intent = new Intent(FILTER_PRODUCT_FROM_H5);
            Bundle bundle = new Bundle();
            bundle.putString("itemID", itemId + "");
            bundle.putString("itemName", itemName + "");
            intent.putExtra("shoppingItem", bundle);
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("vipClubBoughtSuccess", type)) {
            Intent intent = new Intent("type_vip_club_bought");
            intent.putExtra("community_id", params.optJSONObject("data").optLong("communityId"));
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("vip", type)) {
            JSONObject data = params.optJSONObject("data");
            // The flag must be present and true. {"isVip":false} or a data object without the key
            // sends nothing.
            if (data != null && data.has("isVip")) {
                if (data.optBoolean("isVip")) {
                    Logger.logToFile("NotifyAppAction send buy vip broadcast");
                    Intent intent = new Intent();
                    intent.setAction("commonpayment.payVipSuccess");
                    LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
                    // The kid broadcast is sent in addition to, and after, the general VIP
                    // broadcast, never instead of it.
                    if (data.optBoolean("fromKid")) {
                        Intent kidIntent = new Intent();
                        kidIntent.setAction("commonpayment.payKidVipSuccess");
                        LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(kidIntent);
                    }
                }
            }
        } else if (TextUtils.equals("buyMaster", type)) {
            JSONObject data = params.optJSONObject("data");
            if (data != null && data.has("masterClassPayAction") && data.has("data")) {
                // A missing or non-integer masterClassPayAction defaults to 3. The broadcast is
                // only sent when the "data" string is non-empty, so
                // {"masterClassPayAction":1,"data":""} is ignored.
                int payAction = data.optInt("masterClassPayAction", 3);
                String dataStr = data.optString("data");
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(dataStr)) {
                    bundle.putInt("masterClassPayAction", payAction);
                    bundle.putString("data", dataStr);
                    Intent intent = new Intent();
                    intent.setAction("action_play_page_master_handout_data");
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
                }
            }
        } else if (TextUtils.equals("vipsound", type)) {
            JSONObject data = params.optJSONObject("data");
            if (data != null && data.has("isVip")) {
                if (data.optBoolean("isVip")) {
                    Intent intent = new Intent();
                    intent.setAction("commonpayment.payVipSoundSuccess");
                    LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
                }
            }
        } else if (TextUtils.equals("mcScheduleSubscribe", type)) {
            JSONObject data = params.optJSONObject("data");
            // Missing fields give scheduleId 0 and subscribed false; both are packed into a nested
            // bundle under one extra key.
            long scheduleId = data.optLong("scheduleId");
            boolean subscribed = data.optBoolean("subscribed");
            Intent intent = new Intent("action_my_club_schedule_subscribe_notify");
            Bundle bundle = new Bundle();
            bundle.putLong("action_my_club_schedule_subscribe_bundle_schedule_id", scheduleId);
            bundle.putBoolean("action_my_club_schedule_subscribe_bundle_subscribed", subscribed);
            intent.putExtra("action_my_club_schedule_subscribe_bundle", bundle);
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("studyPunch", type)) {
            Intent intent = new Intent();
            intent.setAction("action_study_punch_notify");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("closeAlbum818Dialog", type)) {
            Intent intent = new Intent();
            intent.setAction("action_album_dialog_818_web_close_notify");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("child_anti_addiction", type)) {
            Intent intent = new Intent();
            intent.setAction("action_child_anti_addiction");
            // The success toast is shown before the broadcast goes out.
            CustomToast.showSuccessToast("校验成功！");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("freeListenQuit", type)) {
            Intent intent = new Intent();
            intent.setAction("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_QUIT");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("playpage_close_podcast_intro_page", type)) {//关闭播客创作中心知识付费介绍的弹框
            Intent intent = new Intent();
            intent.setAction("action_play_page_podcast_doc_pop_dismiss");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("closeBokeAlbumNotice", type)) {
            Intent intent = new Intent();
            intent.setAction("action_announcement_dialog_dismiss");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("playpage_yellow_bar_open_vip_or_buy", type)) { //点击了播客创作中心知识付费介绍的弹框的按钮，去开通会员或购买；
            Intent intent = new Intent();
            intent.setAction("action_play_page_podcast_doc_buy_open_link");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        } else if (TextUtils.equals("open_play_list_page", type)) {
            Intent intent = new Intent();
            intent.setAction("action_play_page_open_play_list");
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
        }

        // The second stage runs for every type, including those already broadcast above. The page
        // callback and the isVip update only happen inside this branch, so a container not
        // attached to a NativeHybridFragment never gets a reply.
        if (hybridContainer.getAttachFragment() instanceof NativeHybridFragment) {
            NativeHybridFragment fragment = (NativeHybridFragment) hybridContainer.getAttachFragment();
            IWebViewResultCallback callback2 = fragment.getWebViewResultCallback();
            if (callback2 != null) {
                // Each type is routed to a different overload of the fragment's result callback;
                // only the listed types use special forms.
                if (TextUtils.equals("couponOfAlbum", type)) {
                    callback2.onWebViewResultCallback(true, type, albumId, couponId);
                } else if (TextUtils.equals("inviteQuora", type)) {
                    callback2.onWebViewResultCallback(type);
                } else if (TextUtils.equals("xyPayFinish", type)) {
                    callback2.onWebViewResultCallback(type);
                } else if (TextUtils.equals("checkinSuccess", type)) { // 打卡成功
                    JSONObject data = params.optJSONObject("data");
                    String action = "";
                    if (data != null) {
                        // Values from "data" override the top-level albumId. With no data object,
                        // the top-level albumId is kept and action stays "".
                        albumId = data.optLong("albumId");
                        action = data.optString("action");
                    }
                    callback2.onWebViewResultCallback(albumId, action);
                } else if(TextUtils.equals("parental_facial_recognition", type)){ //青少年模式-人脸识别请求
                    try{
                        JSONObject data = params.optJSONObject("data");
                        // The fragment is only told the recognition result when a data object is
                        // present; a missing "result" key is passed as false.
                        if(data != null){
                            callback2.onWebViewResultCallback(type, data.optBoolean("result"));
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("userResearch", type)) {
                    callback2.onWebViewResultCallback(type);
                } else {
                    // Every other type lands here, including broadcast types such as "vip" or
                    // "studyPunch". For example, {"type":"studyPunch"} reaches this call with
                    // activityId 0.
                    callback2.onWebViewResultCallback(true, type, activityId);
                }
            }
            // The stored VIP state only changes when the top-level params contain an isVip key and
            // a user is logged in. The value comes from the flag read at the top, which defaults
            // to false.
            if (params != null && params.has("isVip") && UserInfoMannage.getInstance().getUser() != null) {
                UserInfoMannage.getInstance().setIsVip(isVip);
            }
            // Success is sent whatever type was handled, including unknown ones.
            callback.callback(NativeResponse.success());
        }
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
