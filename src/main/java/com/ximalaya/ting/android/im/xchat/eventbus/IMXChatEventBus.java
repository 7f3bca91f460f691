/*
 * Keeps seven in-memory listener lists, one for each kind of IM event, and passes each notify or
 * report call to every listener in the matching list, in registration order. Each register method
 * skips null and any listener already present by equals, so a listener gets at most one callback
 * per event; each unregister removes it by equals. Error reports and network APM reports share one
 * list, and login and logout share another. Dispatch runs synchronously on the caller's thread,
 * and the lists are plain ArrayLists with no locking.
 */
package com.ximalaya.ting.android.im.xchat.eventbus;

import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveNotifyMsgListener;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对外暴露的统一eventBus管理类
 * 例如：注册/解注册eventBus事件等
 */
public class IMXChatEventBus implements IIMXChatEventBus {

    /**
     * IM登录/退出状态监听
     */
    private List<IMLoginStatusChangeListener> mIMLoginStatusChangeListener=new ArrayList<>();
    /**
     * IM 群组消息同步结果监听
     */
    private List<IGroupSyncInfoChangeCallback> mIGroupSyncInfoChangeListeners=new ArrayList<>();
    /**
     * IM 群组相关信息更新监听
     */
    private List<IGroupRelatInfoUpdateCallback> mGroupInfoUpdateListener=new ArrayList<>();

    /**
     * IM 单聊消息同步结果监听
     */
    private List<ISingleSyncInfoChangeCallback> mSingleSyncInfoChangeListeners=new ArrayList<>();
    /**
     * IM 会话列表刷新监听
     */
    private List<IRefreshSessionInfoCallback> mRefreshIMSessionListeners=new ArrayList<>();
    /**
     * IM 接收强通知监听
     */
    private List<IOnReceiveNotifyMsgListener> mGetNotifyMsgsListeners=new ArrayList<>();
    /**
     * IM 错误信息上报监听
     */
    private List<IIMErrUploadListener> mIMErrUploadCallbacks=new ArrayList<>();

    /**
     * Calls onIMLogin with the same loginInfo on each login listener in order, and returns at once
     * when none are registered. A callback that registers or unregisters a login listener during
     * this loop would make the ArrayList iterator throw ConcurrentModificationException, so list
     * changes must happen outside dispatch.
     */
    @Override
    public void notifyIMLogin(IMLoginInfo loginInfo) {
        if(mIMLoginStatusChangeListener.isEmpty()){
            return;
        }
        for (IMLoginStatusChangeListener iImLoginStatusChangeListener : mIMLoginStatusChangeListener) {
            iImLoginStatusChangeListener.onIMLogin(loginInfo);
        }
    }

    /**
     * Same dispatch as notifyIMLogin, calling onIMLogout with no argument on the shared
     * login-status list.
     */
    @Override
    public void notifyIMLogout() {
        if(mIMLoginStatusChangeListener.isEmpty()){
            return;
        }
        for (IMLoginStatusChangeListener iImLoginStatusChangeListener : mIMLoginStatusChangeListener) {
            iImLoginStatusChangeListener.onIMLogout();
        }
    }

    /**
     * 注册IM登陆退出
     */
    @Override
    public void registerIMLoginStatusListener(IMLoginStatusChangeListener imLoginStatusChangeListener) {
        // The contains check uses equals, so registering the same listener twice leaves one entry.
        // Null is ignored, so dispatch never meets a null element.
        if(imLoginStatusChangeListener!=null && !mIMLoginStatusChangeListener.contains(imLoginStatusChangeListener)){
            mIMLoginStatusChangeListener.add(imLoginStatusChangeListener);
        }
    }

    /**
     * 解除注册IM登陆退出
     */
    @Override
    public void unRegisterIMLoginStatusListener(IMLoginStatusChangeListener imLoginStatusChangeListener) {
        // ArrayList.remove(Object) drops the first equal entry and does nothing when the listener
        // is absent or null.
        mIMLoginStatusChangeListener.remove(imLoginStatusChangeListener);
    }

    /**
     * Runs the loop directly with no isEmpty check; an empty list runs no iterations, so the
     * result matches the other notifiers. The group type is passed to each listener unchanged.
     */
    @Override
    public void notifyIMGroupMsgSyncDone(IMGroupConsts.IMGroupType imGroupType) {
        for (IGroupSyncInfoChangeCallback iGroupSyncInfoChangeCallback : mIGroupSyncInfoChangeListeners) {
            iGroupSyncInfoChangeCallback.onIMGroupMsgSyncDone(imGroupType);
        }
    }

    /**
     * Failure counterpart of notifyIMGroupMsgSyncDone, passing the same group type to
     * onIMGroupMsgSyncFail.
     */
    @Override
    public void notifyIMGroupMsgSyncFail(IMGroupConsts.IMGroupType imGroupType) {
        for (IGroupSyncInfoChangeCallback iGroupSyncInfoChangeCallback : mIGroupSyncInfoChangeListeners) {
            iGroupSyncInfoChangeCallback.onIMGroupMsgSyncFail(imGroupType);
        }
    }

    /**
     * 注册IM群组消息同步结果监听
     */
    @Override
    public void registerIMGroupMsgSyncListener(IGroupSyncInfoChangeCallback groupSyncInfoChangeListener) {
        if(groupSyncInfoChangeListener!=null && !mIGroupSyncInfoChangeListeners.contains(groupSyncInfoChangeListener)){
            mIGroupSyncInfoChangeListeners.add(groupSyncInfoChangeListener);
        }
    }

    /**
     * 解除注册IM群组消息同步结果监听
     */
    @Override
    public void unRegisterIMGroupMsgSyncListener(IGroupSyncInfoChangeCallback groupSyncInfoChangeListener) {
        mIGroupSyncInfoChangeListeners.remove(groupSyncInfoChangeListener);
    }

    /**
     * 群组信息更新通知各业务模块
     */
    @Override
    public void reportGroupInfoUpdate(List<IMGroupInfo> imGroupInfos) {
        // The whole list, not one group at a time, goes to each listener in a single call, and
        // every listener receives the same list reference.
        if(mGroupInfoUpdateListener.isEmpty()){
            return;
        }
        for (IGroupRelatInfoUpdateCallback iGroupRelatInfoUpdateCallback : mGroupInfoUpdateListener) {
            iGroupRelatInfoUpdateCallback.onUpdateIMGroupDetailInfoInner(imGroupInfos);
        }
    }

    /**
     * Uses the same listener list as reportGroupInfoUpdate, so one registration receives both
     * group detail and member updates; groupId identifies the group the member list belongs to.
     */
    @Override
    public void reportGroupMemberInfoUpdate(long groupId,List<IMGroupMemberInfo> imGroupMemberInfos) {
        if(mGroupInfoUpdateListener.isEmpty()){
            return;
        }
        for (IGroupRelatInfoUpdateCallback iGroupRelatInfoUpdateCallback : mGroupInfoUpdateListener) {
            iGroupRelatInfoUpdateCallback.onUpdateGroupMemberInfosInner(groupId,imGroupMemberInfos);
        }
    }

    /**
     * 注册IM群组相关信息更新结果监听
     * 例如：
     * 群组信息
     * 群成员信息
     */
    @Override
    public void registerGroupRelatInfoUpdateListener(IGroupRelatInfoUpdateCallback groupRelatInfoUpdateListener) {
        if(groupRelatInfoUpdateListener!=null && !mGroupInfoUpdateListener.contains(groupRelatInfoUpdateListener)){
            mGroupInfoUpdateListener.add(groupRelatInfoUpdateListener);
        }
    }

    /**
     * 解除注册IM群组相关信息更新监听
     */
    @Override
    public void unRegisterGroupRelatInfoUpdateListener(IGroupRelatInfoUpdateCallback groupRelatInfoUpdateListener) {
        mGroupInfoUpdateListener.remove(groupRelatInfoUpdateListener);
    }

    /**
     * Single-chat sync success carries no payload, only the fact that the sync finished.
     */
    @Override
    public void notifySingleMsgSyncDone() {
        if(mSingleSyncInfoChangeListeners.isEmpty()){
            return;
        }
        for (ISingleSyncInfoChangeCallback iSingleSyncInfoChangeCallback : mSingleSyncInfoChangeListeners) {
            iSingleSyncInfoChangeCallback.onIMSingleMsgSyncDone();
        }
    }

    /**
     * Failure counterpart of notifySingleMsgSyncDone on the same list.
     */
    @Override
    public void notifySingleMsgSyncFail() {
        if(mSingleSyncInfoChangeListeners.isEmpty()){
            return;
        }
        for (ISingleSyncInfoChangeCallback iSingleSyncInfoChangeCallback : mSingleSyncInfoChangeListeners) {
            iSingleSyncInfoChangeCallback.onIMSingleMsgSyncFail();
        }
    }

    /**
     * 注册IM 单聊消息同步结果监听
     */
    @Override
    public void registerIMSingleSyncListener(ISingleSyncInfoChangeCallback iSingleSyncInfoChangeCallback) {
        if(iSingleSyncInfoChangeCallback!=null && !mSingleSyncInfoChangeListeners.contains(iSingleSyncInfoChangeCallback)){
            mSingleSyncInfoChangeListeners.add(iSingleSyncInfoChangeCallback);
        }
    }

    /**
     * 注销IM 单聊消息同步结果监听
     */
    @Override
    public void unRegisterIMSingleMsgSyncListener(ISingleSyncInfoChangeCallback iSingleSyncInfoChangeCallback){
        mSingleSyncInfoChangeListeners.remove(iSingleSyncInfoChangeCallback);
    }

    @Override
    public void notifyIMSessionRefresh(int sessionType,List<Long> sessionIdList) {
        if(mRefreshIMSessionListeners.isEmpty()){
            return;
        }
        for (IRefreshSessionInfoCallback iRefreshSessionInfoCallback : mRefreshIMSessionListeners) {
            iRefreshSessionInfoCallback.onRefreshIMSession(sessionType,sessionIdList);
        }
    }

    /**
     * Wraps one id in a fixed-size list from Arrays.asList so that single-session refreshes reuse
     * the list overload. For id 42, listeners get a list holding only 42, and calling add or
     * remove on it throws UnsupportedOperationException. A null id gives a one-element list
     * holding null, not an empty list.
     */
    @Override
    public void notifyIMSessionRefresh(int sessionType, Long sessionId) {
        notifyIMSessionRefresh(sessionType, Arrays.asList(sessionId));
    }

    /**
     * 注册IM 会话列表消息刷新监听
     */
    @Override
    public void registerSessionRefreshListener(IRefreshSessionInfoCallback iRefreshSessionInfoCallback) {
        if(iRefreshSessionInfoCallback!=null && !mRefreshIMSessionListeners.contains(iRefreshSessionInfoCallback)){
            mRefreshIMSessionListeners.add(iRefreshSessionInfoCallback);
        }
    }

    /**
     * 注销注册IM 会话列表消息刷新监听
     */
    @Override
    public void unRegisterSessionRefreshListener(IRefreshSessionInfoCallback iRefreshSessionInfoCallback) {
        mRefreshIMSessionListeners.remove(iRefreshSessionInfoCallback);
    }

    /**
     * 上报接收的强通知
     */
    @Override
    public void reportGetNotifyMsg(List<IMMessage> imMessages) {
        // Delivers the whole batch of strong-notification messages to each listener in one call.
        if(mGetNotifyMsgsListeners.isEmpty()){
            return;
        }
        for (IOnReceiveNotifyMsgListener iOnReceiveNotifyMsgListener : mGetNotifyMsgsListeners) {
            iOnReceiveNotifyMsgListener.onReceiveStrongNotifyMessage(imMessages);
        }
    }

    /**
     * 注册获取接收强通知监听
     */
    @Override
    public void registerGetNotifyMsgListener(IOnReceiveNotifyMsgListener iOnReceiveNotifyMsgListener) {
        if(iOnReceiveNotifyMsgListener!=null && !mGetNotifyMsgsListeners.contains(iOnReceiveNotifyMsgListener)){
            mGetNotifyMsgsListeners.add(iOnReceiveNotifyMsgListener);
        }
    }

    /**
     * 注销注册接收强通知监听
     */
    @Override
    public void unRegisterGetNotifyMsgListener(IOnReceiveNotifyMsgListener iOnReceiveNotifyMsgListener) {
        // Since null is never registered, removing it would change nothing even without this
        // check.
        if(iOnReceiveNotifyMsgListener!=null){
            mGetNotifyMsgsListeners.remove(iOnReceiveNotifyMsgListener);
        }
    }

    /**
     * 向业务层上报 IM错误信息
     */
    @Override
    public void reportIMErrInfo(IMErrUploadInfo imErrUploadInfo) {
        // Error reports and the APM reports below use the same list, so one IIMErrUploadListener
        // registration receives both kinds.
        if(mIMErrUploadCallbacks.isEmpty()){
            return;
        }
        for (IIMErrUploadListener iimErrUploadCallback : mIMErrUploadCallbacks) {
            iimErrUploadCallback.onUploadIMCoreErrInfo(imErrUploadInfo);
        }
    }

    /**
     * 向业务层上报 网络详情
     */
    @Override
    public void reportIMNetApmInfo(ImNetApmInfo imNetApmInfo) {
        if(mIMErrUploadCallbacks.isEmpty()){
            return;
        }
        for (IIMErrUploadListener iimErrUploadCallback : mIMErrUploadCallbacks) {
            iimErrUploadCallback.onUploadIMNetApmInfo(imNetApmInfo);
        }
    }

    /**
     * 注册IM错误反馈监听
     */
    @Override
    public void registerIMErrorUploadListener(IIMErrUploadListener iimErrUploadCallback) {
        if(iimErrUploadCallback!=null && !mIMErrUploadCallbacks.contains(iimErrUploadCallback)){
            mIMErrUploadCallbacks.add(iimErrUploadCallback);
        }
    }

    /**
     * 解除注册IM错误反馈监听
     */
    @Override
    public void unRegisterIMErrorUploadListener(IIMErrUploadListener iimErrUploadCallback) {
        mIMErrUploadCallbacks.remove(iimErrUploadCallback);
    }
}
