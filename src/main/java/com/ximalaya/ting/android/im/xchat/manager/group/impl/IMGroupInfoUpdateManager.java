/*
 * Keeps the locally stored group details and member lists up to date when group admin messages
 * arrive. receiveGroupAdminMsg picks out admin-type group messages, and parseGroupAdminMsg parses
 * their JSON content in a background task. Each result becomes string keys ("mem"+groupId for
 * member changes, "grp"+groupId for details) in a shared deque. A runnable on the main looper
 * takes one key at a time, fetches from the server, saves to the database and reports through the
 * event bus. Every fetch path calls endUpdateProcess, which clears isProcessing and reposts the
 * runnable while keys remain. Login supplies the app id, and logout empties the queue.
 */
package com.ximalaya.ting.android.im.xchat.manager.group.impl;

import IMC.Base.Model.SystemMessageType;
import IMC.Base.SystemMessage;
import IMC.Group.GroupMessage;
import IMC.Group.Model.GroupMessageType;
import IMC.Group.Model.GroupOperatorType;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupAdminMsgModel;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberChangeInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.INetGroupInfoManager;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMGroupInfoUpdateManager implements IIMXChatEventBus.IMLoginStatusChangeListener {


    private static final String PROTO_PREFIX_IMC  = "IMC";
    public static final String GROUP_DETAIL_PREFIX = "grp";
    public static final String GROUP_CONTACTS_PREFIX = "mem";
    public static final String TAG = "NotifyProcess";

    /**
     * Pending update keys in arrival order; callers check contains before adding, so a group has
     * at most one key of each prefix waiting.
     */
    private LinkedBlockingDeque<String> mUpdateTaskDeque = new LinkedBlockingDeque<>();
    private Context mAppContext;
    /**
     * Set while one key's fetch is in flight, so a second posted run returns at once instead of
     * starting a parallel request.
     */
    private AtomicBoolean isProcessing = new AtomicBoolean(false);

    private IIMXChatEventBus mEventBus;

    private INetGroupInfoManager mNetGroupManager;

    private List<IOnSessionUpdateListener> mSessionUpdateListeners;

    private IMLoginInfo mLoginInfo;

    /**
     * Handles one key per run: "mem" keys go to the member update and "grp" keys to the detail
     * update. Any other or empty key calls endUpdateProcess directly so the chain moves on. For
     * example, "grp42" strips the three-character prefix and updates group 42.
     */
    private Runnable ProcessUpdateGroupTaskRunnable = new Runnable() {

        @Override
        public void run() {
            if (isProcessing.get()) {
                return;
            }
            if (mUpdateTaskDeque.isEmpty()) {
                return;
            }
            isProcessing.set(true);
            if (mUpdateTaskDeque.getFirst() != null) {
                String infoKey = mUpdateTaskDeque.removeFirst();
                if (!TextUtils.isEmpty(infoKey)) {
                    if (infoKey.startsWith(GROUP_CONTACTS_PREFIX)) {
                        //更新群成员信息
                        long groupId = Long.parseLong(infoKey.substring(GROUP_CONTACTS_PREFIX.length()));
                        IMGroupInfoUpdateManager.this.updateMemberChangeInfosInGroup(groupId);
                    } else if (infoKey.startsWith(GROUP_DETAIL_PREFIX)) {
                        long groupId = Long.parseLong(infoKey.substring(GROUP_DETAIL_PREFIX.length()));
                        IMGroupInfoUpdateManager.this.updateIMGroupDetailInfo(groupId);
                    } else {
                        IMGroupInfoUpdateManager.this.endUpdateProcess();
                    }
                } else {
                    IMGroupInfoUpdateManager.this.endUpdateProcess();
                }
            } else {
                IMGroupInfoUpdateManager.this.endUpdateProcess();
            }
        }
    };


    private Handler mHandler;

    public IMGroupInfoUpdateManager(Context context, INetGroupInfoManager netGroupInfoManager,
                                    IIMXChatEventBus eventBus) {
        this.mAppContext = context;
        this.mNetGroupManager = netGroupInfoManager;
        // Bound to the main looper, so the queue runnable always starts on the main thread
        // whatever thread enqueued the key.
        mHandler = new Handler(Looper.getMainLooper());
        this.mEventBus = eventBus;
        // Registers itself so onIMLogin/onIMLogout keep mLoginInfo current; without a login every
        // update ends immediately.
        eventBus.registerIMLoginStatusListener(this);
    }

    /**
     * 处理群系统消息，如果涉及到数据更新，将消息处理逻辑放进更新队列并处理。
     */
    public void receiveGroupAdminMsg(Message msg, String protocolKey) {
        // Only messages whose protocol key starts with "IMC" are considered; anything else, or a
        // null message, is dropped.
        if (msg == null || TextUtils.isEmpty(protocolKey) || !protocolKey.startsWith(PROTO_PREFIX_IMC)) {
            return;
        }
        long groupId = 0;
        String content = null;
        if (msg instanceof GroupMessage) {
            GroupMessage groupMessage = (GroupMessage) msg;
            // msgType is unboxed through UnBoxUtil, while groupId is unboxed directly, so only the
            // type field tolerates a missing value here.
            int msgType = UnBoxUtil.unBoxValueSafely(groupMessage.msgType);
            if (msgType == GroupMessageType.MESSAGE_TYPE_GROUP_ADMIN.getValue()) {
                groupId = groupMessage.groupId.longValue();
                content = groupMessage.content;
                parseGroupAdminMsg(groupId, content);
            }
        } else if (msg instanceof SystemMessage) {
            SystemMessage systemMessage = (SystemMessage) msg;
            int msgType = systemMessage.type.intValue();
            // The matching branch is empty, so SystemMessage input never reaches the update queue.
            if (msgType == SystemMessageType.TYPE_GROUP_MSG.getValue()) {
                // 系统群消息暂不处理
            }
        }
    }

    private void parseGroupAdminMsg(final long groupId, final String content) {
        // Skips parsing only when both keys for this group are already waiting; if just one is
        // queued, the message is still parsed because it may add the other.
        if (mUpdateTaskDeque.contains(GROUP_DETAIL_PREFIX + groupId) && mUpdateTaskDeque.contains(GROUP_CONTACTS_PREFIX + groupId)) {
            //已经都在任务队列当中，
            return;
        }
        new XmIMDBAsyncTask<GroupAdminMsgModel>() {

            @Override
            protected GroupAdminMsgModel doInBackground() {
                GroupAdminMsgModel adminMsgModel = null;
                try {
                    // Malformed JSON is caught and yields null, which onPostExecute treats as
                    // nothing to enqueue.
                    adminMsgModel = new Gson().fromJson(content, GroupAdminMsgModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return adminMsgModel;
            }

            @Override
            protected void onPostExecute(GroupAdminMsgModel groupAdminMsgModel) {
                if (groupAdminMsgModel != null) {
                    addGroupUpdateTaskIntoQueue(groupId, groupAdminMsgModel);
                }
            }
        }.execute();
    }

    /**
     * Turns a parsed admin message into queue keys. For a join or create on group 7, it appends
     * "mem7" then "grp7", so members are refreshed before details. Any other operation type only
     * appends "grp7".
     */
    private void addGroupUpdateTaskIntoQueue(long groupId, GroupAdminMsgModel adminMsgModel) {
        //是否需要激活队列更新
        boolean needStartUpdateProcess = mUpdateTaskDeque.isEmpty();
        boolean needUpdate = false;

        //判断是否需要更新群成员变化信息
        if (adminMsgModel.groupOpType == GroupOperatorType.OP_JOIN_GROUP.getValue()
                || adminMsgModel.groupOpType == GroupOperatorType.OP_CREATE_GROUP.getValue()) {
            String memberChangeKey = GROUP_CONTACTS_PREFIX + groupId;
            if (!mUpdateTaskDeque.contains(memberChangeKey)) {
                mUpdateTaskDeque.addLast(memberChangeKey);
                needUpdate = true;
            }
        }
        //更新群组详情信息
        String groupDetailKey = GROUP_DETAIL_PREFIX + groupId;
        if (!mUpdateTaskDeque.contains(groupDetailKey)) {
            mUpdateTaskDeque.addLast(groupDetailKey);
            needUpdate = true;
        }
        if (needStartUpdateProcess && needUpdate) {
            if (mHandler != null) {
                // Removing first keeps at most one pending copy of the runnable in the handler.
                mHandler.removeCallbacks(ProcessUpdateGroupTaskRunnable);
                mHandler.post(ProcessUpdateGroupTaskRunnable);
            }
        }
    }

    /**
     * 从服务器更新比本地时间戳新的群组成员变化信息
     */
    private void updateMemberChangeInfosInGroup(final long groupId) {
        // Without a login there is no app id to query with, so the key is dropped and the queue
        // advances.
        if (mLoginInfo == null) {
            endUpdateProcess();
            return;
        }
        final IMGroupInfo imGroupInfo = XmIMDBUtils.getSingleGroupInfoByGpId(mAppContext, groupId);
        // Stays 0 when the group is not yet in the local database; otherwise the stored member
        // version is sent so the server can answer with changes relative to it.
        long updateTimeStamp = 0;
        if (imGroupInfo != null) { //也可能是本地群组信息没有来得及更新
            updateTimeStamp = imGroupInfo.mMemberInfoVersion;
        }
        mNetGroupManager.getMemberChangeInfosInGroup(mLoginInfo.getAppId(), groupId, updateTimeStamp, new IRequestResultCallBack<GroupMemberChangeInfo>() {
            @Override
            public void onSuccess(final GroupMemberChangeInfo res) {
                if (res == null) {
                    endUpdateProcess();
                    return;
                }
                new XmIMDBAsyncTask<List<IMGroupMemberInfo>>() {

                    @Override
                    protected List<IMGroupMemberInfo> doInBackground() {
                        List<IMGroupMemberInfo> updateMemberList = null;
                        List<IMGroupMemberInfo> groupMemberInfoList = new ArrayList<IMGroupMemberInfo>();
                        // Covered members are converted with flag false and removed members with
                        // flag true. Both are saved together, but only the covered list is
                        // returned for reporting.
                        if (res.cover != null && !res.cover.isEmpty()) {
                            updateMemberList = IMGroupMemberInfo.convertMemberChangeInfoToModel(false, res.cover);
                            groupMemberInfoList.addAll(updateMemberList);
                        }
                        if (res.remove != null && !res.remove.isEmpty()) {
                            groupMemberInfoList.addAll(IMGroupMemberInfo.convertMemberChangeInfoToModel(true, res.remove));
                        }
                        XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, groupMemberInfoList);
                        // The new version timestamp is stored only when positive, so a zero or
                        // negative time leaves the old one and the next request uses it again.
                        if (res.time > 0) {
                            XmIMDBUtils.saveGroupMemberUpdateTimeStamp(mAppContext, groupId, res.time);
                        }
                        return updateMemberList;
                    }

                    @Override
                    protected void onPostExecute(List<IMGroupMemberInfo> imGroupMemberInfos) {
                        // The queue is released before the event is reported, so the next key is
                        // posted even if a listener is slow.
                        endUpdateProcess();
                        if (imGroupMemberInfos != null && !imGroupMemberInfos.isEmpty()) {
                            mEventBus.reportGroupMemberInfoUpdate(groupId, imGroupMemberInfos);
                        }
                    }
                }.execute();
            }

            @Override
            public void onFail(int ErrCode, String ErrMsg) {
                endUpdateProcess();
                ImLogUtil.log(TAG, "getMemberChangeInfosInGroup ErrCode=" + ErrCode + ", ErrMsg=" + ErrMsg);
            }
        });
    }

    /**
     * 更新某个组的信息到本地缓存
     */
    private void updateIMGroupDetailInfo(final long groupId) {
        // Copied into a local variable so that a logout clearing mLoginInfo during this method
        // cannot turn the later getAppId call into a null dereference.
        IMLoginInfo loginInfo = mLoginInfo;
        if (loginInfo == null) {
            endUpdateProcess();
            return;
        }
        // Reuses the multi-group request with a one-element id list.
        mNetGroupManager.getMultiGroupDetailInfosRemote(loginInfo.getAppId(), Arrays.asList(new Long[]{groupId}), new IGetIMGroupListCallback() {
            @Override
            public void onSuccess(final List<IMGroupInfo> groupList) {
                // An empty or null result saves nothing and only advances the queue.
                if (groupList == null || groupList.isEmpty()) {
                    endUpdateProcess();
                    return;
                }
                new XmIMDBAsyncTask<Void>() {

                    @Override
                    protected Void doInBackground() {
                        XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, groupList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        endUpdateProcess();
                        mEventBus.reportGroupInfoUpdate(groupList);
                    }
                }.execute();
            }

            @Override
            public void onFail(int ErrCode, String ErrMsg) {
                endUpdateProcess();
                ImLogUtil.log(TAG, "getMultiGroupDetailInfosRemote ErrCode=" + ErrCode + ", ErrMsg=" + ErrMsg);
            }
        });

    }


    /**
     * The single exit point of every update path. It clears the flag and, if keys remain, reposts
     * the runnable. It is synchronized because network and database callbacks may call it from
     * threads other than the handler's.
     */
    private synchronized void endUpdateProcess() {
        isProcessing.set(false);
        if(mHandler != null && !mUpdateTaskDeque.isEmpty()){
            mHandler.removeCallbacks(ProcessUpdateGroupTaskRunnable);
            mHandler.post(ProcessUpdateGroupTaskRunnable);
        }
    }


    @Override
    public void onIMLogin(IMLoginInfo loginInfo) {
        mLoginInfo = loginInfo;
    }

    @Override
    public void onIMLogout() {
        // Logout drops queued keys and any posted run. Requests already in flight still call
        // endUpdateProcess on completion, which finds an empty queue and posts nothing.
        mLoginInfo = null;
        mUpdateTaskDeque.clear();
        isProcessing.set(false);
        if(mHandler != null){
            mHandler.removeCallbacks(ProcessUpdateGroupTaskRunnable);
        }
    }
}
