/*
 * Static helpers for the in-app chat. They report errors to the XDCS collector on a background
 * task, parse chat ids and JSON message payloads into models, and turn talk-setting responses into
 * user and group records. They also size image previews and route permission checks through the
 * "main" action router. The class keeps no instance state. Its only shared state is the timestamp
 * behind printTimeStamp and the lazily filled pixel sizes behind getShowImgSize, both static and
 * unsynchronized. The reporting methods build one message from uid, token, nickname, network type
 * and operator, send it to XDCS, and log a copy locally with the token masked.
 */
package com.ximalaya.ting.android.host.imchat.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.message.MultiTalkSettingModelV2;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.imchat.constants.ChatAccountConstants;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGroupInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMUserInfo;
import com.ximalaya.ting.android.host.imchat.model.ActivitiesModel;
import com.ximalaya.ting.android.host.imchat.model.MsgVoteModel;
import com.ximalaya.ting.android.host.imchat.model.group.GPTalkModel;
import com.ximalaya.ting.android.host.imchat.model.subs.NoticeAndSubscribleMsgModel;
import com.ximalaya.ting.android.host.imchat.model.subs.SubReminderMsgModel;
import com.ximalaya.ting.android.host.imchat.model.vote.VoteModel;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtils {
    private static final String TAG = "ChatUtils";

    /**
     * Logs the current time and the gap since the previous call, then stores the time, so a chain
     * of calls shows step-by-step durations. The stored time is shared by all callers, so calls
     * from different threads measure each other's gaps. The first call measures from class load.
     */
    public static void printTimeStamp(String tag) {
        long ts = System.currentTimeMillis();
        Logger.i("kevin_timestamp", tag + ",ts: " + ts + ",diff: " + (ts - lastTs));
        lastTs = ts;
    }
    /**
     * Set at class load, so the first printTimeStamp diff is the time since this class was
     * initialized.
     */
    private static long lastTs = System.currentTimeMillis();

    /**
     * Broadcasts a media-scanner request for the file so it shows up in gallery apps. The URI is
     * built by FileProviderUtil instead of Uri.fromFile directly.
     */
    public static void updateSystemPhoto(String filePath, Context context){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = FileProviderUtil.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 上报消息中文件路径异常
     */
    public static void doXDCSChatFileMsgUrlErrorInfo(String msgUrl,
                                                     final GPTalkModel item) {
        // The report is built and sent on a MyAsyncTask worker, and the caller returns at once
        // without any result or callback.
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The error text separates an empty or null url from a url that is present but was
                // judged invalid by the caller.
                String errorMsg = TextUtils.isEmpty(msgUrl) ? "文件路径为null" : "消息中文件路径异常";
                long uid = 0;
                String token = "";
                String nickname = "";
                String netType = "";
                int operator = -1;
                String gpModelStr = "";
                Application application = MainApplication.getInstance().getApplication();
                // Without an Application object nothing is reported or logged.
                if (application == null) return null;
                // If any lookup throws, the string fields fall back to empty. uid and operator
                // keep whatever was assigned before the throw, so a partial report can still carry
                // a real uid.
                try {
                    uid = UserInfoMannage.getUid();
                    token = UserInfoMannage.getToken();
                    nickname = UserInfoMannage.getInstance().getUser().getNickname();
                    netType = NetworkType.getNetWorkType(application).getName();
                    operator = NetworkType.getOperator(application);
                    gpModelStr = new Gson().toJson(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    token = "";
                    nickname = "";
                    netType = "";
                    gpModelStr = "";
                }

                String codeVulue = "ChatFileMsgUrlError";
                // item.mVoiceMsgInfo is read outside the try block, so callers must pass a
                // non-null item whose mVoiceMsgInfo is set; otherwise the background task throws.
                String finalMsg = codeVulue + " uid = " + uid +
                        ", token = " + token +
                        ", nickname = " + nickname +
                        ", netType = " + netType +
                        ", operator(0中国移动|1中国联通|2中国电信) = " + operator +
                        " errorMsg = " + errorMsg +
                        " voiceUrl = " + item.mVoiceMsgInfo.url +
                        " GPModel = " + gpModelStr;
                // 本地日志中不输出token
                Logger.i(TAG, TextUtils.isEmpty(token) ? finalMsg : finalMsg.replace(token, "***"));
                // XDCS receives the full message including the token; only the local log copy has
                // every occurrence of the token text replaced by asterisks.
                if (!TextUtils.isEmpty(codeVulue))
                XDCSCollectUtil.statErrorToXDCS(codeVulue, finalMsg);
                return null;
            }
        }.execute();
    }

    /**
     * xdcs错误统计
     */
    public static void doXDCS(final String info, final LoginInfoModelNew userInfo,
                              final int errorCode, final String errorMsg) {
        // Identity comes from the passed LoginInfoModelNew, not from the current session. A null
        // userInfo reports uid 0 with an empty token and nickname.
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                LoginInfoModelNew tempUserInfo = userInfo;
                long uid = 0;
                String token = "";
                String nickname = "";
                if (tempUserInfo != null) {
                    uid = tempUserInfo.getUid();
                    token = tempUserInfo.getToken();
                    nickname = tempUserInfo.getNickname();
                }
                String netType = "";
                int operator = -1;
                Application application = MainApplication.getInstance().getApplication();
                if (application == null) return null;
                netType = NetworkType.getNetWorkType(application).getName();
                operator = NetworkType.getOperator(application);
                // An empty info skips both the upload and the log, because info is used as the
                // XDCS code as well as the message prefix.
                if (!TextUtils.isEmpty(info)) {
                    String finalMsg = info + " uid = " + uid +
                            ", token = " + token +
                            ", nickname = " + nickname +
                            ", netType = " + netType +
                            ", operator(0中国移动|1中国联通|2中国电信) = " + operator +
                            ", errorCode = " + errorCode +
                            ", errorMsg = " + errorMsg;

                    XDCSCollectUtil.statErrorToXDCS(info, finalMsg);

                    // 本地日志中不输出token
                    Logger.i(TAG, TextUtils.isEmpty(token) ? finalMsg : finalMsg.replace(token, "***"));
                }
                return null;
            }
        }.execute();
    }

    /**
     * 系列化IM通用错误统计
     *
     */
    public static void doIMErrToXDCS(final String info,
                                            final LoginInfoModelNew userInfo, final String errorMsg) {
        // Same flow as doXDCS but without an error code; the error text is appended in parentheses
        // after the errorDescrible label.
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LoginInfoModelNew tempUserInfo = userInfo;
                long uid = 0;
                String token = "";
                String nickname = "";
                if (tempUserInfo != null) {
                    uid = tempUserInfo.getUid();
                    token = tempUserInfo.getToken();
                    nickname = tempUserInfo.getNickname();
                }
                String netType = "";
                int operator = -1;
                Application application = MainApplication.getInstance().getApplication();
                if (application == null) return null;
                netType = NetworkType.getNetWorkType(application).getName();
                operator = NetworkType.getOperator(application);
                if (!TextUtils.isEmpty(info)) {
                    String finalMsg = info + " uid = " + uid +
                            ", token = " + token +
                            ", nickname = " + nickname +
                            ", netType = " + netType +
                            ", operator(0中国移动|1中国联通|2中国电信) = " + operator +
                            ", errorDescrible = (" + errorMsg + ")";

                    XDCSCollectUtil.statErrorToXDCS(info, finalMsg);

                    // 本地日志中不输出token
                    Logger.i(TAG, TextUtils.isEmpty(token) ? finalMsg : finalMsg.replace(token, "***"));
                }
                return null;
            }
        }.execute();
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Strips the "im" prefix and parses the rest, e.g. "im12345" gives 12345, while "gp12345"
     * gives -1. A non-numeric remainder, or bare "im", throws NumberFormatException; a null
     * argument throws NullPointerException.
     */
    public static long getIMToUid(String toUid){
        if (toUid.startsWith("im")) {
            String uidStr = toUid.substring(2);
            return Long.parseLong(uidStr);
        } else {
            return -1;
        }
    }


    /**
     * Group counterpart of getIMToUid: "gp88" gives 88 and any other prefix gives -1, with the
     * same exceptions for bad digits or null.
     */
    public static long getGroupId(String mIMToUid) {
        if (mIMToUid.startsWith("gp")) {
            String uidStr = mIMToUid.substring(2);
            return Long.parseLong(uidStr);
        } else {
            return -1;
        }
    }

    /**
     * 将远程返回的checkms couldTalk 结构转换为聊天的info结构
     *
     * @param info the info
     * @return the chat im user info
     */
    public static ChatIMUserInfo convertCheckResToChatUserInfo(MultiTalkSettingModelV2.SingleUserTalkSettingInfo info) {
        // Copies the remote fields and turns each boolean flag into the 1/0 int form
        // ChatIMUserInfo stores. topType and updateTimestamp are not set here; the list converter
        // fills those.
        ChatIMUserInfo chatUserInfo = new ChatIMUserInfo();
        chatUserInfo.uid = info.uid;
        chatUserInfo.nickName = info.nickname;

        chatUserInfo.avatar = info.smallLogo;
        chatUserInfo.personalDescrible = info.personDescribe;
        chatUserInfo.isMyFollow = info.isFollowed ? 1 : 0;
        chatUserInfo.isMyFan = info.isFollowing ? 1 : 0;
        chatUserInfo.isOfficial = info.isOfficial ? 1 : 0;
        chatUserInfo.isInBlacklist = info.isInBlacklist ? 1 : 0;
        chatUserInfo.isLetterQuiet = info.isLetterQuiet ? 1 : 0;
        chatUserInfo.isNoReadNum = info.isLetterQuiet ? 1 : 0;
        chatUserInfo.anchorGrade = info.anchorGrade;
        chatUserInfo.isVerified = info.isVerified ? 1 : 0;
        chatUserInfo.verifyType = info.verifyType;
        chatUserInfo.vlogoType = info.vLogoType;
        chatUserInfo.mvpGrade = info.mvpGrade;
        return chatUserInfo;
    }

    /**
     * 将远程返回的checkms couldTalk 结构转换为聊天的info结构
     *
     * @param info the info
     * @return the chat im group info
     */
    public static ChatIMGroupInfo convertCheckResToChatGroupInfo(MultiTalkSettingModelV2.SingleGroupTalkSettingInfo info) {
        ChatIMGroupInfo chatGroupInfo = new ChatIMGroupInfo();
        chatGroupInfo.groupId = info.id;
        chatGroupInfo.groupName = info.name;
        chatGroupInfo.memberCount = info.memberCount;
        chatGroupInfo.openType = info.openType;
        chatGroupInfo.topType = info.topType;
        // A shieldStatus of zero or less is treated as not supplied. The legacy boolean is then
        // used: 1 when messageSheilded is true, 2 otherwise. A positive status goes through
        // setNewToOldShieldStatus instead.
        if (info.shieldStatus <= 0) {
            chatGroupInfo.messageSheilded = info.messageSheilded ? 1 : 2;
        } else {
            chatGroupInfo.setNewToOldShieldStatus(info.shieldStatus);
        }
        chatGroupInfo.coverPath = info.coverPath;
        return chatGroupInfo;
    }

    /**
     * Returns null, not an empty list, when the response has no users. Every record in one batch
     * gets the same curTs, so a whole response shares one update time.
     */
    public static List<ChatIMUserInfo> convertCheckResToChatUserInfoList(MultiTalkSettingModelV2 result) {
        List<MultiTalkSettingModelV2.SingleUserTalkSettingInfo> infos = result.getUsers();
        if (infos != null && !infos.isEmpty()) {
            long curTs = System.currentTimeMillis();
            List<ChatIMUserInfo> userInfoList = new ArrayList<>(infos.size());
            for (MultiTalkSettingModelV2.SingleUserTalkSettingInfo info : infos) {
                ChatIMUserInfo chatUserInfo = convertCheckResToChatUserInfo(info);
                chatUserInfo.updateTimestamp = curTs;
                userInfoList.add(chatUserInfo);
            }
            // Users whose uid is in toppedUsersList get topType 1. The others keep whatever
            // topType a new ChatIMUserInfo starts with, because the single-user conversion never
            // sets it.
            if (result.toppedUsersList != null && !result.toppedUsersList.isEmpty()) {
                for (ChatIMUserInfo item: userInfoList) {
                    if (result.toppedUsersList.contains(item.uid)) {
                        item.topType = 1;
                    }
                }
            }
            return userInfoList;
        }
        return null;
    }

    /**
     * Group counterpart of the user list converter: null for an empty or missing group list, and
     * one shared timestamp per batch.
     */
    public static List<ChatIMGroupInfo> convertCheckResToChatGroupInfoList(MultiTalkSettingModelV2 result) {
        List<MultiTalkSettingModelV2.SingleGroupTalkSettingInfo> infos = result.getGroups();
        if (infos != null && !infos.isEmpty()) {
            long curTs = System.currentTimeMillis();
            List<ChatIMGroupInfo> groupInfoList = new ArrayList<>(infos.size());
            for (MultiTalkSettingModelV2.SingleGroupTalkSettingInfo info : infos) {
                ChatIMGroupInfo chatGroupInfo = convertCheckResToChatGroupInfo(info);
                chatGroupInfo.updateTimestamp = curTs;
                groupInfoList.add(chatGroupInfo);
            }
            // Here topType already comes from each group's own topType. The topped list can only
            // raise it to 1, never clear it.
            if (result.toppedGroupsList != null && !result.toppedGroupsList.isEmpty()) {
                for (ChatIMGroupInfo item : groupInfoList) {
                    if (result.toppedGroupsList.contains(item.groupId)) {
                        item.topType = 1;
                    }
                }
            }
            return groupInfoList;
        }
        return null;
    }

    /**
     * 判断文件存不存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExist(String path) {
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        File file = new File(path);
        return (file.exists());
    }

    /**
     * 将用户列表转换为以uid为键的Map
     *
     * @param userList the user list
     * @return the map
     */
    public static Map<Long, ChatIMUserInfo> converUserInfoListToMap(List<ChatIMUserInfo> userList) {
        // When two users share a uid, the later one in the list replaces the earlier. A null list
        // throws NullPointerException.
        Map<Long, ChatIMUserInfo> map = new HashMap<>(userList.size());
        for (ChatIMUserInfo user : userList) {
            map.put(user.uid, user);
        }
        return map;
    }

    /**
     * 将群组列表转换为以groupId为键的Map
     *
     * @param userList the group list
     * @return the map
     */
    public static Map<Long, ChatIMGroupInfo> converGroupInfoListToMap(List<ChatIMGroupInfo> userList) {
        // Keyed by groupId, with the same rules as the user version: later duplicates win and a
        // null list throws.
        Map<Long, ChatIMGroupInfo> map = new HashMap<>(userList.size());
        for (ChatIMGroupInfo user : userList) {
            map.put(user.groupId, user);
        }
        return map;
    }

    /**
     * Builds a notice or subscription message from its JSON body. Any parse or read failure
     * returns null instead of throwing.
     */
    public static NoticeAndSubscribleMsgModel parseContentToNoticeSubsModel(String content) {
        try {
            NoticeAndSubscribleMsgModel result = new NoticeAndSubscribleMsgModel();
            JSONObject json = new JSONObject(content);
            result.userId = (json.optLong("userId"));
            if (json.has("messageId")) {
                result.messageId = (json.optLong("messageId"));
            }
            if (json.has("nickname")) {
                result.nickname = json.optString("nickname");
            }
            // The key "nickename" is read only while nickname is still null, so a present
            // "nickname" key takes precedence.
            if (result.nickname == null && json.has("nickename")) {
                result.nickname = json.optString("nickename");
            }

            if (json.has("avatar")) {
                result.avatar = json.optString("avatar");
            }
            // A missing materialType defaults to 3.
            if (json.has("materialType")) {
                result.materialType = json.optInt("materialType");
            } else {
                result.materialType = 3;
            }
            if (json.has("bizCode")) {
                result.bizCode = json.optString("bizCode");
            }
            result.userId = (json.optLong("userId"));
            JSONArray contentArray = json.optJSONArray("contents");
            // A body whose "contents" key is missing or not an array makes the whole result null,
            // even if the other fields were read.
            if (contentArray != null && !content.isEmpty()) {
                result.contents = new ArrayList<>(contentArray.length());
                for (int i = 0; i < contentArray.length(); i++) {
                    // Each element is parsed as one item. Elements that fail to parse are dropped,
                    // so result.contents can be shorter than the JSON array.
                    String subContent = contentArray.getString(i);
                    if (subContent != null) {
                        NoticeAndSubscribleMsgModel.NoticeAndSubscribleItem item = parseToNoticeSubsModelItemInfo(subContent);
                        if (item != null) {
                            result.contents.add(item);
                        }
                    }
                }
            } else {
                return null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fields whose keys are absent keep the defaults of a new item, except jumpText. Only
     * JSONException is caught, and it gives null.
     */
    public static NoticeAndSubscribleMsgModel.NoticeAndSubscribleItem parseToNoticeSubsModelItemInfo(String content) {
        try {
            NoticeAndSubscribleMsgModel.NoticeAndSubscribleItem result = new NoticeAndSubscribleMsgModel.NoticeAndSubscribleItem();
            JSONObject json = new JSONObject(content);
            if (json.has("materialId")) {
                result.materialId = json.optLong("materialId");
            }
            if (json.has("pic")) {
                result.pic = json.optString("pic");
            }
            if (json.has("url")) {
                result.url = json.optString("url");
            }
            if (json.has("title")) {
                result.title = json.optString("title");
            }
            if (json.has("content")) {
                result.content = json.optString("content");
            }
            if (json.has("jumpText")) {
                result.jumpText = json.optString("jumpText");
            } else {
                result.jumpText = "查看详情";// 没有跳转文案时默认加上一个
            }
            if (json.has("floatPic")) {// 浮窗图片
                result.floatPic = json.optString("floatPic");
            }
            if (json.has("summary")) {// 浮窗文字
                result.summary = json.optString("summary");
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * opt* getters return 0 or an empty string for missing keys, so an absent field cannot be told
     * apart from a zero value. Only invalid JSON or another exception gives null.
     */
    public static SubReminderMsgModel parseReminderMsgModel(String content) {
        try {
            JSONObject json = new JSONObject(content);
            SubReminderMsgModel subReminderMsgModel = new SubReminderMsgModel();
            subReminderMsgModel.type = json.optInt("type");
            subReminderMsgModel.version = json.optInt("version");
            subReminderMsgModel.remindedMsgId = json.optLong("remindedMsgId");
            subReminderMsgModel.limitNum = json.optInt("limitNum");
            subReminderMsgModel.wordsType = json.optInt("wordsType");
            subReminderMsgModel.content = json.optString("content");
            subReminderMsgModel.extend = json.optString("extend");
            return subReminderMsgModel;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取活动数据
     * <p>
     * 活动(activeType=1)
     */
    public static ActivitiesModel parseActiveModel(String content) {
        // Empty content gives null before any parsing.
        if (TextUtils.isEmpty(content)) return null;

        ActivitiesModel mActivitiesModel = new ActivitiesModel();

        try {
            JSONObject json = new JSONObject(content);

            // A body with no activeType gives null. A non-numeric activeType makes getInt throw,
            // which is caught and also gives null.
            if (!json.has("activeType")) return null;
            int activeType = json.getInt("activeType");
            mActivitiesModel.activeType = activeType;

            if (json.has("activeInfo")) {
                String activeInfoStr = json.optString("activeInfo");
                // Only activeType 1 fills activeInfo, with a vote model. Other types still return
                // a model with activeInfo left unset. A vote payload that fails to parse leaves
                // activeInfo null.
                switch (activeType) {
                    case 1:
                        MsgVoteModel mMsgVoteModel = parseVoteModel(activeInfoStr);
                        mActivitiesModel.activeInfo = mMsgVoteModel;
                        break;
                    default:
                        break;
                }
            }

            return mActivitiesModel;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    // ====== 以下为投票模块相关方法=========
    public static MsgVoteModel parseVoteModel(String activeInfo) {
        // Deserializes with Gson through GsonUtils. Any exception is printed and gives null, as
        // does empty input.
        if (TextUtils.isEmpty(activeInfo)) return null;

        MsgVoteModel mMsgVoteModel = null;
        try {
            mMsgVoteModel = GsonUtils.parseType(activeInfo,
                    new TypeToken<MsgVoteModel>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMsgVoteModel;
    }

    /**
     * 根据VoteModel更新ActivitiesModel中的投票信息
     */
    public static void updateMsgVoteModel(ActivitiesModel activitiesModel, VoteModel voteModel) {
        // Mutates the vote model inside activitiesModel in place. It does nothing unless both
        // arguments are non-null and activeInfo really is a MsgVoteModel.
        if (activitiesModel == null || voteModel == null) return;

        if (!(activitiesModel.activeInfo instanceof MsgVoteModel)) return;
        MsgVoteModel mMsgVoteModel = (MsgVoteModel) activitiesModel.activeInfo;

        // 更新投票项用户投票信息
        List<Long> voteItemIdList = voteModel.getUserVotedItemIdList();
        // A null voted-item list leaves the user's previous votes untouched rather than clearing
        // them.
        if (voteItemIdList != null) {
            mMsgVoteModel.setUserVotedItemIdList(voteItemIdList);
        }

        // 更新投票信息
        VoteModel.VoteVO voteVO = voteModel.getVoteVO();
        // With a VoteVO present, id, modify flag, name, type and user count are always
        // overwritten. The item list is replaced only when non-null.
        if (voteVO != null) {
            mMsgVoteModel.setVoteId(voteVO.getId());
            mMsgVoteModel.setVoteModify(voteVO.getVoteModify());
            mMsgVoteModel.setVoteName(voteVO.getVoteName());
            mMsgVoteModel.setVoteType(voteVO.getVoteType());
            mMsgVoteModel.setVoteUserNum(voteVO.getVoteUserNum());


            if (voteVO.getItems() != null) {
                mMsgVoteModel.setItems(voteVO.getItems());
            }
        }

    }


    /**
     * 检查存储卡权限(默认到Activity)
     */
    public static void checkStoragePermission(Activity activity) {
        // Checks read access to external storage. A grant only logs; a refusal shows a failure
        // toast with the same text resource used as the permission tip.
        if (activity == null) return;
        // The double-brace map is an anonymous HashMap subclass holding one permission mapped to
        // the string resource shown as its tip.
        checkPermission(activity, new HashMap<String, Integer>() {
            {
                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
            }
        }, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                Logger.d("checkPermission", "有权限READ_EXTERNAL_STORAGE");
            }

            @Override
            public void userReject(Map<String, Integer> map) {
                CustomToast.showFailToast(R.string.host_deny_perm_read_sdcard);
            }
        });
    }

    /**
     * 检查权限(默认到Activity)
     *
     * @param activity            Activity
     * @param permissionAndTip    permission 和 权限文案 Map
     * @param permissionListener  IMainFunctionAction.IPermissionListener 回调权限结果
     */
    public static void checkPermission(Activity activity, Map<String, Integer> permissionAndTip,
                                       IMainFunctionAction.IPermissionListener permissionListener) {
        // With a null listener or activity the method returns silently, and the listener is never
        // called.
        if (permissionListener == null || activity == null) return;
        // The activity must implement ISetRequestPermissionCallBack to receive the permission
        // result. Otherwise only an error is logged and the listener is never called.
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .checkPermission(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity, permissionAndTip, permissionListener);

            } catch (Exception e) {
                // A failure to reach the main action router, or an exception from its check, is
                // reported to the listener as a rejection of every requested permission.
                e.printStackTrace();
                permissionListener.userReject(permissionAndTip);
            }
        } else {
            Logger.e("BaseFragment2", "activity没有实现ISetRequestPermissionCallBack 不能检查权限");
        }
    }

    /**
     * Uses the current top activity and asks the router about write access to external storage,
     * returning its answer. It returns false when the top activity lacks the callback interface or
     * the router call throws.
     */
    public static boolean checkStoragePermission() {
        Activity activity = MainApplication.getTopActivity();
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                return ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .hasPermissionAndRequest(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity, new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_sdcard);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Exact string match against four fixed ids; a null argument returns false.
     */
    public static boolean isOfficalNotifyAccount(String im) {//hardcode
        return TextUtils.equals(im, "im1") || TextUtils.equals(im, "im7") || TextUtils.equals(im, "im4") || TextUtils.equals(im, "im10011");
    }

    /**
     * 判断是不是我们在客户端写死的聊天官方账号
     */
    public static boolean isConfirmOfficalAccount(long uid) {
        // Membership test against the fixed set in ChatAccountConstants; the uid is boxed to Long
        // for the lookup.
        return ChatAccountConstants.mChatOfficalAccountsIdSet.contains(uid);
    }

    /**
     * The five ids listed return false and every other id returns true. The set includes "im5",
     * which isOfficalNotifyAccount does not. A null argument throws NullPointerException from the
     * string switch.
     */
    public static boolean isNeedShowKeyboard(String im) {
        switch (im) {
            case "im1":
            case "im4":
            case "im5":
            case "im7":
            case "im10011":
                return false;
        }
        return true;
    }


    /**
     * Pixel sizes cached on the first getShowImgSize call, using the density of the context passed
     * then. Zero means not yet computed.
     */
    private static int _100dp = 0;
    private static int _150dp = 0;
    private static int _200dp = 0;
    private static int _300dp = 0;
    private static int _600dp = 0;
    private static int IMG_MAX_HEIGHT = 0;// 聊天的图片消息，显示大小高度

    /**
     * 获取展示图片的大小
     */
    public static List<Integer> getShowImgSize(Context context, int originalWidth, int originalHeight) {
        // _150dp alone serves as the "already computed" flag for all six cached values.
        if (_150dp == 0) {
            _100dp = BaseUtil.dp2px(context, 100f);
            _150dp = BaseUtil.dp2px(context, 150f);
            _200dp = BaseUtil.dp2px(context, 200f);
            _300dp = BaseUtil.dp2px(context, 300f);
            _600dp = BaseUtil.dp2px(context, 600f);
            IMG_MAX_HEIGHT = BaseUtil.dp2px(context, 200f);
        }

        // rate is height over width. Width is chosen from the shape: _200dp for landscape or
        // square, _150dp up to 1.5, and _100dp for anything taller. Height is then scaled to keep
        // the aspect ratio.
        float rate = ((float) originalHeight) / originalWidth;

        int resultW = 200;
        if (rate <= 1) {
            resultW = _200dp;
        } else if (rate <= 1.5) {
            resultW = _150dp;
        } else if (rate <= 3) {
            resultW = _100dp;
        } else {
            resultW = _100dp;
        }
        int resultH = (int) (((float) resultW) / originalWidth * originalHeight);

        // If the scaled height exceeds IMG_MAX_HEIGHT, width shrinks in proportion. With 2 px per
        // dp, a 1000x3000 image gets width 200 and height 600, then becomes 133x400.
        if (resultH > IMG_MAX_HEIGHT) {
            resultW = resultW * IMG_MAX_HEIGHT / resultH;
            resultH = IMG_MAX_HEIGHT;
        }
        // Returns null when either side is zero or negative, for example when originalHeight is 0.
        if (resultW <= 0 || resultH <= 0) {
            return null;
        }
        // Width is floored at half of _100dp and height is recomputed from it without the cap.
        // With 2 px per dp, a 1000x5000 image goes 200x1000, then 80x400, then 100x500, ending
        // taller than IMG_MAX_HEIGHT.
        if (resultW < _100dp / 2) {
            resultW = _100dp / 2;
            resultH = (int) (((float) resultW) / originalWidth * originalHeight);
        }

        return Arrays.asList(resultW, resultH);
    }

    /**
     * 插入图片到相册
     * <p>
     * 依赖fragment是为了检测权限
     */
    public static void insertImgToMediaStore(BaseFragment2 fragment, Context context,String imagePath,String name,String description) {
        // The fragment is needed only for its permission check. No tip text is given for the
        // permission, hence the null value.
        fragment.checkPermission(new HashMap<String, Integer>() {
                                     {
                                         put(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                                     }
                                 },
                new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {

                        // After the grant, the file is copied into the MediaStore image table and
                        // a scan of the source path is broadcast. A FileNotFoundException shows a
                        // failure toast in debug builds only.
                        try {
                            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                    imagePath, name, description);

                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    FileProviderUtil.fromFile(new File(imagePath))));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (ConstantsOpenSdk.isDebug){
                                CustomToast.showFailToast("保存失败");
                            }
                        }
                    }

                    @Override
                    public void userReject(Map<String, Integer> map) {
                        // A refused permission shows a failure toast only in debug builds; release
                        // builds give no feedback.
                        if (ConstantsOpenSdk.isDebug){
                            CustomToast.showFailToast("保存失败");
                        }
                    }
                });
    }
    /**
     * number是否为xm官方通知类型的账号
     *
     * @param number 传小于0的数据代表不是
     * @return
     */
    public static boolean isNoticeAccount(long number) {
        // True only for the four notice ids defined in ChatAccountConstants; any other value,
        // including the official accounts checked by isConfirmOfficalAccount, gives false.
        if (number == ChatAccountConstants.ID_XM_SYSTEM_NOTICE || number == ChatAccountConstants.ID_XM_ACTIVITY_NOTICE || number == ChatAccountConstants.ID_XM_OFFICIAL_RECOMMEND || number == ChatAccountConstants.ID_XM_NOTICE_OTHERS) {
            return true;
        }
        return false;
    }
}
