/*
 * Resolves chat user, group and group-member profiles through three tiers: in-memory LRU caches,
 * the local chat database, and remote requests. Lookups check memory first, then read the database
 * through BaseChatDbAsyncTask, and pass ids still missing to the queryXxxRemoteSlow methods. Those
 * methods split the ids into pages of PAGE_SIZE and post each page as a message to a private
 * HandlerThread. The handler makes blocking HTTP calls, saves the results, re-reads them from the
 * database and posts them to registered listeners on the main thread. Live-status lookups use
 * their own cache with a ten-minute freshness window and a set of in-flight ids to avoid duplicate
 * requests, and follow changes from AnchorFollowManage update the stored isMyFollow flag.
 */
package com.ximalaya.ting.android.host.imchat.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.data.model.message.MultiTalkSettingModelV2;
import com.ximalaya.ting.android.host.imchat.database.BaseChatDbAsyncTask;
import com.ximalaya.ting.android.host.imchat.database.ChatIMDbUtils;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGroupInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMUserInfo;
import com.ximalaya.ting.android.host.imchat.model.livestatus.ChatUserLiveStatus;
import com.ximalaya.ting.android.host.imchat.utils.ChatUtils;
import com.ximalaya.ting.android.host.imchat.xchat.IMChatClientManager;
import com.ximalaya.ting.android.host.imchat.xchat.client.IXChatIMClient;
import com.ximalaya.ting.android.host.manager.account.AnchorFollowManage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.XdcsSpecUserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.httpclient.ConcurrentHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description:IM通讯管理 只取数据，封装逻辑，数据请外部对应的处理器提供
 */

public class IMContactsManager implements IContactsManager, AnchorFollowManage.IFollowAnchorListener {

    public final static String TAG = "IMContactsManager";

    /**
     * Most ids sent in one remote request message; longer lists are split, so 45 ids become pages
     * of 20, 20 and 5.
     */
    public final static int PAGE_SIZE = 20;
    /**
     * Message codes handled by the work handler; the payload travels in msg.obj, as a List<Long>
     * for the first two codes and as a QueryGpMemberParams for the member query.
     */
    public final static int MSG_QUERY_USER_INFO = 0x2001;
    public final static int MSG_QUERY_GROUP_INFO = 0x2002;
    public final static int MSG_QUERY_GROUP_MEMBER = 0x2003;

    private Context mAppContext;
    /**
     * One-shot flag shared by the user and group loaders: when set, the next loader to finish its
     * database step re-queries the ids it found locally and then clears the flag, so only one of
     * the two loaders acts on it.
     */
    private boolean isNeedRefreshAllData = false;
    /**
     * Runs on mWorkThread and executes the blocking ...Sync requests; after release() it is null
     * and the send...Msg methods drop their requests without error.
     */
    private Handler mWorkHandler;
    /**
     * Bound to the main looper; used to deliver every listener broadcast and the delayed work
     * after an unfollow.
     */
    private Handler mMainHandler;
    private HandlerThread mWorkThread;

    /**
     * Capacity 500 entries, since LruCache counts each entry as size 1 unless sizeOf is
     * overridden; get() also marks an entry as recently used.
     */
    private LruCache<Long, ChatIMUserInfo> mUserCache = new LruCache<>(500);
    /**
     * Holds at most 20 group records; older ones are evicted and have to be read again from the
     * database.
     */
    private LruCache<Long, ChatIMGroupInfo> mGroupCache = new LruCache<>(20);

    /**
     * 用戶直播状态
     */
    public static final long s_TIME_10_MINS_MS = 10 * 60 * 1000;
    /**
     * Keyed by uid; each entry carries the checkTime set when it was fetched and is reused only
     * within s_TIME_10_MINS_MS (600000 ms) of that time.
     */
    private LruCache<Long, ChatUserLiveStatus> mLiveStatusInfoCache = new LruCache<>(500);

    // 监听回调
    private List<IGetIMUserInfoUpdateListener> mUserInfoUpdateListeners = new ArrayList<>();
    /**
     * Registration keeps at most one copy of each listener by equals(); the broadcast methods
     * iterate these lists on the main thread.
     */
    private List<IGetIMGroupInfoUpdateListener> mGroupInfoUpdateListeners = new ArrayList<>();
    /**
     * Receives member updates together with the group id they belong to.
     */
    private List<IGetIMGroupMemberUpdateListener> mGroupMembersUpdateListeners = new ArrayList<>();
    /**
     * 检测中的直播Id列表
     */
    private ConcurrentHashSet<Long> mCheckingLiveIds = new ConcurrentHashSet<>();

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile IMContactsManager sInstance;

    /**
     * Obtained lazily on the first onFollow call and released in release().
     */
    private IXChatIMClient mChatClient;

    /**
     * The context only matters on the first call, which creates the instance; later calls return
     * the existing one and ignore it.
     */
    public static IMContactsManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (IMContactsManager.class) {
                if (null == sInstance) {
                    sInstance = new IMContactsManager(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * The worker thread is started before anything can post to it, and registering as a follow
     * listener routes follow changes into onFollow.
     */
    private IMContactsManager(Context context) {
        if (null != context) {
            mAppContext = context.getApplicationContext();
        } else {
            mAppContext = MainApplication.mAppInstance;
        }
        openInfoCheckThread();
        mMainHandler = new Handler(Looper.getMainLooper());
        AnchorFollowManage.getSingleton().addFollowListener(this);
    }

    // 开启数据检测线程
    private void openInfoCheckThread() {
        // start() has to come before getLooper(), which returns null for a thread that is not
        // alive.
        mWorkThread = new HandlerThread("IMContactsManager");
        mWorkThread.start();

        initWorkHandler(mWorkThread.getLooper());
    }

    private void initWorkHandler(Looper looper) {
        // Every case runs on the worker thread, so the ...Sync methods it calls may block on the
        // network without stalling the UI.
        mWorkHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_QUERY_USER_INFO: {
                        @SuppressWarnings({"unchecked"})
                        List<Long> uidList = (List<Long>) msg.obj;
                        requestIMUserInfosSync(uidList);
                        break;
                    }
                    case MSG_QUERY_GROUP_INFO: {
                        @SuppressWarnings({"unchecked"})
                        List<Long> groupidList = (List<Long>) msg.obj;
                        requestIMGroupInfosSync(groupidList);
                        break;
                    }
                    case MSG_QUERY_GROUP_MEMBER: {
                        // The instanceof check also skips a null payload, in which case the
                        // message is ignored.
                        if(msg.obj instanceof QueryGpMemberParams) {
                            QueryGpMemberParams params = (QueryGpMemberParams) msg.obj;
                            requestIMGroupMemberListSync(params.groupId, params.uidList);
                        }
                        break;
                    }
                }

            }
        };
    }

    // 关闭数据检测线程
    private void closeInfoCheckThread() {
        // The null check makes a second call a no-op; pending messages are removed and the handler
        // cleared, so later requests are dropped.
        if (null != mWorkThread) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkHandler = null;
        }
    }

    /**
     * Null and already-registered listeners are ignored, so one listener never receives a
     * broadcast twice.
     */
    @Override
    public void registerGpMemberInfoUpdateListener(IGetIMGroupMemberUpdateListener listener) {
        if (null != listener) {
            if (!mGroupMembersUpdateListeners.contains(listener)) {
                mGroupMembersUpdateListeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterGpMemberInfoUpdateListener(IGetIMGroupMemberUpdateListener listener) {
        mGroupMembersUpdateListeners.remove(listener);
    }

    /**
     * Empties only the memory caches; database rows and the in-flight live-status ids stay, so
     * later lookups refill from the database.
     */
    @Override
    public void clearCache() {
        if (mUserCache != null) {
            mUserCache.evictAll();
        }
        if (mGroupCache != null) {
            mGroupCache.evictAll();
        }
        if (mLiveStatusInfoCache != null) {
            mLiveStatusInfoCache.evictAll();
        }
    }

    /**
     * Also clears the in-flight set, so the next getUserListLiveStatusByIdList requests every id
     * again even if an earlier request is still pending.
     */
    @Override
    public void clearLiveStatusCache() {
        if (mLiveStatusInfoCache != null) {
            mLiveStatusInfoCache.evictAll();
        }
        mCheckingLiveIds.clear();
    }

    /**
     * Reads every stored user row on the background task and hands the list to the callback in
     * onPostExecute; with a null callback the result is discarded.
     */
    @Override
    public void getAllLocalIMUserInfoList(final IDataCallBack<List<ChatIMUserInfo>> callBack) {
        new BaseChatDbAsyncTask<List<ChatIMUserInfo>>() {

            @Override
            protected List<ChatIMUserInfo> doInBackground() {
                return ChatIMDbUtils.getAllLocalUserInfoList(mAppContext);
            }

            @Override
            protected void onPostExecute(List<ChatIMUserInfo> list) {
                if (null != callBack) {
                    callBack.onSuccess(list);
                }
            }
        }.execute();
    }

    /**
     * Runs synchronously and reads the database on the calling thread. Returns null both for an
     * invalid uid and while a remote fetch is pending; the fetched data arrives later through the
     * user-info listeners.
     */
    @Override
    public ChatIMUserInfo getIMUserInfoByUid(long uid, boolean queryRemoteIfMissing) {
        // 参数容错
        if (uid <= 0) {
            return null;
        }

        // 1_缓存中取 (仅有一个用户)
        ChatIMUserInfo cacheInfo = mUserCache.get(uid);
        if (cacheInfo != null) {
            return cacheInfo;
        }

        // 2_DB中取
        ChatIMUserInfo localInfo = ChatIMDbUtils.getUserInfoByUid(mAppContext, uid);
        // A row missing its nickname or avatar counts as a miss, so incomplete records lead to a
        // remote fetch instead of being returned.
        if (localInfo != null
                && !TextUtils.isEmpty(localInfo.nickName)
                && !TextUtils.isEmpty(localInfo.avatar)) {
            updateUserCache(localInfo);
            return localInfo;
        }

        // 3_net取
        if (queryRemoteIfMissing) {
            // A one-element list goes through the same paging path as bulk requests.
            List<Long> pullUidList = new ArrayList<>(1);
            pullUidList.add(uid);
            queryIMUserInfoListRemoteSlow(pullUidList);
        }
        return null;
    }

    /**
     * Example of the paging: 45 ids give totalPage = (45 + 19) / 20 = 3, and the pages cover
     * indices [0,20), [20,40) and [40,45), each sent as its own worker message.
     */
    @Override
    public void queryIMUserInfoListRemoteSlow(List<Long> uidList) {
        if (null == uidList || uidList.isEmpty()) {
            return;
        }
        if (uidList.size() <= PAGE_SIZE) {
            sendRequestUserInfoMsg(uidList);
        } else {
            int pageIndex;
            int totalIndex;
            // Ceiling division: 40 ids give (40 + 19) / 20 = 2 pages, 41 ids give 3.
            int totalPage = (uidList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {
                // Only the last page ends at the list size; every other page ends at its start
                // index plus PAGE_SIZE.
                totalIndex = pageIndex == totalPage - 1 ? uidList.size() : pageIndex * PAGE_SIZE + PAGE_SIZE;
                List<Long> pageDataList = new ArrayList<>();
                for (int i = pageIndex * PAGE_SIZE; i < totalIndex; i++) {
                    pageDataList.add(uidList.get(i));
                }
                sendRequestUserInfoMsg(pageDataList);
            }
        }
    }

    /**
     * Does nothing after release() because the handler is null; each page becomes one message, and
     * the worker processes messages one at a time in order.
     */
    private void sendRequestUserInfoMsg(List<Long> pageUidList) {
        if (null != mWorkHandler) {
            if (pageUidList != null) {
                // The uploaded log records the page size plus the caller's stack trace, captured
                // by creating a Throwable here.
                XdcsSpecUserUtil.INSTANCE.uploadLog("ChatRequest_info",
                        "idList" + pageUidList.size() + " " + Log.getStackTraceString(new Throwable()));
            }
            Message message = mWorkHandler.obtainMessage(MSG_QUERY_USER_INFO, pageUidList);
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * Same queuing as sendRequestUserInfoMsg but without log upload.
     */
    private void sendRequestGroupInfoMsg(List<Long> pageGroupIdList) {
        if (null != mWorkHandler) {
            Message message = mWorkHandler.obtainMessage(MSG_QUERY_GROUP_INFO, pageGroupIdList);
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * A Message carries one object in obj, so the group id and the page are bundled into
     * QueryGpMemberParams.
     */
    private void sendRequestGroupMembersMsg(long groupId, List<Long> pageUidList) {
        if (null != mWorkHandler) {
            if (pageUidList != null) {
                XdcsSpecUserUtil.INSTANCE.uploadLog("ChatRequest_info",
                        "groupId: " + groupId + "memberUiddList" + pageUidList.size() + " " + Log.getStackTraceString(new Throwable()));
            }
            QueryGpMemberParams params = new QueryGpMemberParams();
            params.groupId = groupId;
            params.uidList = pageUidList;
            Message message = mWorkHandler.obtainMessage(MSG_QUERY_GROUP_MEMBER, params);
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * Joins ids with commas, e.g. [7, 8, 9] becomes "7,8,9"; an empty list yields an empty string.
     */
    private String getUidsString(List<Long> uidList) {
        StringBuilder uidsBuilder = new StringBuilder();
        for (Long uid : uidList) {
            uidsBuilder.append(uid).append(",");
        }
        // Removes the trailing comma added after the last id.
        if (uidsBuilder.toString().endsWith(",")) {
            uidsBuilder.deleteCharAt(uidsBuilder.length() - 1);
        }
        return uidsBuilder.toString();
    }

    /**
     * One-off async request outside the worker queue. Only the first user in the response is used,
     * and a null or empty user list is reported as error -1.
     */
    @Override
    public void getIMUserInfoByUidRemote(final long uid, final IDataCallBack<ChatIMUserInfo> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uids", "" + uid);
        CommonRequestM.getAllTalkSettingInfoV2(params, new IDataCallBack<MultiTalkSettingModelV2>() {
            @Override
            public void onSuccess(MultiTalkSettingModelV2 chatCheckModel) {
                if (chatCheckModel == null || chatCheckModel.getUsers() == null || chatCheckModel.getUsers().isEmpty()) {
                    if (null != callBack) {
                        callBack.onError(-1, "");
                    }
                    return;
                }
                ChatIMUserInfo userInfo = ChatUtils.convertCheckResToChatUserInfo(chatCheckModel.getUsers().get(0));
                // topType becomes 1 only when the uid appears in toppedUsersList; otherwise the
                // converter's value stays.
                if (chatCheckModel.toppedUsersList != null && !chatCheckModel.toppedUsersList.isEmpty() && chatCheckModel.toppedUsersList.contains(userInfo.uid)) {
                    userInfo.topType = 1;
                }
                // Caches first, then saves; the save re-reads the row and broadcasts again, so
                // listeners receive this user twice: once below and once after the database write.
                updateUserCache(userInfo);
                saveOrUpdateIMUserInfo(userInfo);
                if (null != callBack) {
                    callBack.onSuccess(userInfo);
                }
                List<ChatIMUserInfo> infoList = new ArrayList<>(1);
                infoList.add(userInfo);
                broadcastIMUserInfosUpdate(infoList);
            }

            @Override
            public void onError(int i, String s) {
                if (null != callBack) {
                    callBack.onError(i, s);
                }
            }
        });
    }

    /**
     * The callback fires once with the cache hits plus the database hits. Ids found in neither
     * place go to the remote queue, and their data reaches callers only through the user-info
     * listeners.
     */
    @Override
    public void loadSessionUserInfosByIdList(final List<Long> uidList, final IDataCallBack<List<ChatIMUserInfo>> callBack) {
        if (null == uidList || uidList.isEmpty()) {
            if (null != callBack) {
                callBack.onError(-1, "uid input error");
            }
            return;
        }

        // 1.UserCache查询UidList
        final List<ChatIMUserInfo> chatUserInfoList = new ArrayList<>();
        final List<Long> unMatchedUidListFromCache = new ArrayList<>();
        // Each uid is either a hit, added in input order, or a miss kept for the database step;
        // the database results are appended after the cache hits.
        for (long uid : uidList) {
            if (mUserCache.get(uid) != null) {
                chatUserInfoList.add(mUserCache.get(uid));
            } else {
                unMatchedUidListFromCache.add(uid);
            }
        }

        // 全部命中
        if (unMatchedUidListFromCache.isEmpty()) {
            // When every id is in memory, no database or network work happens.
            if (null != callBack) {
                callBack.onSuccess(chatUserInfoList);
            }
            return;
        }
        // The request log is uploaded only when at least one id missed the cache.
        if (uidList != null) {
            XdcsSpecUserUtil.INSTANCE.uploadLog("ChatRequest_info",
                    "idList" + uidList.size() + " " + Log.getStackTraceString(new Throwable()));
        }

        // 2.未命中从DB索引查询UidList
        new BaseChatDbAsyncTask<List<ChatIMUserInfo>>() {

            @Override
            protected List<ChatIMUserInfo> doInBackground() {
                // Queries the database only for the cache misses, not for the whole input list.
                return ChatIMDbUtils.getUserInfoListByUidList(mAppContext, unMatchedUidListFromCache);
            }

            @SuppressWarnings({"unchecked", "ConstantConditions"})
            @Override
            protected void onPostExecute(List<ChatIMUserInfo> sessionInfos) {
                // Database hits are merged into the memory cache so the next call finds them
                // there.
                if (null != sessionInfos) {
                    chatUserInfoList.addAll(sessionInfos);
                    for (ChatIMUserInfo userInfo : sessionInfos) {
                        // 存入内存
                        updateUserCache(userInfo);
                    }
                }

                // 3.结果回调
                if (null != callBack) {
                    // Called before the network step, so the list may lack ids that are still
                    // being fetched.
                    callBack.onSuccess(chatUserInfoList);
                }

                // 剔除已命中数据
                if (sessionInfos != null && !sessionInfos.isEmpty()) {
                    // uid is boxed to Long, so List.remove(Object) removes the matching id value
                    // rather than an index.
                    for (ChatIMUserInfo userInfo : sessionInfos) {
                        unMatchedUidListFromCache.remove(userInfo.uid);
                    }
                }
                if (!unMatchedUidListFromCache.isEmpty()) {
                    // 4.网络查询聊天未命中的UidList
                    queryIMUserInfoListRemoteSlow(unMatchedUidListFromCache);
                }

                // 5.刷新本地全部信息
                if (isNeedRefreshAllData) {
                    // Removes the still-missing ids from the caller's list, which this changes in
                    // place, so the refresh asks again only for ids that were already resolved
                    // locally and are about to be fetched anyway.
                    uidList.removeAll(unMatchedUidListFromCache);
                    if (!uidList.isEmpty()) {
                        queryIMUserInfoListRemoteSlow(uidList);
                    }
                    // Cleared after one refresh; setAllRefreshValue(true) has to be called again
                    // for another.
                    isNeedRefreshAllData = false;
                }
            }
        }.execute();
    }

    /**
     * Merges into memory right away, then saves on the background task and re-reads the same uids.
     * It broadcasts the rows as stored, which can include fields saved earlier that the incoming
     * objects lacked.
     */
    @Override
    public void saveOrUpdateIMUserInfoList(List<ChatIMUserInfo> infoList) {
        if (null == infoList || infoList.isEmpty()) {
            return;
        }

        // 内存保存
        for (ChatIMUserInfo userInfo : infoList) {
            // 存入内存
            updateUserCache(userInfo);
        }

        new BaseChatDbAsyncTask<List<ChatIMUserInfo>>() {

            @Override
            protected List<ChatIMUserInfo> doInBackground() {
                // 数据保存
                ChatIMDbUtils.saveOrUpdateUserInfoList(mAppContext, infoList);
                // Rebuilds the uid list so the re-read returns exactly the rows just written.
                ArrayList<Long> nUidList = new ArrayList<>(infoList.size());
                for (ChatIMUserInfo info : infoList) {
                    nUidList.add(info.uid);
                }
                return ChatIMDbUtils.getUserInfoListByUidList(mAppContext, nUidList);
            }

            @Override
            protected void onPostExecute(List<ChatIMUserInfo> nUserInforList) {
                // 通知超集监听回调
                if (null != nUserInforList && !nUserInforList.isEmpty()) {
                    // Listeners are notified only when the re-read found rows.
                    broadcastIMUserInfosUpdate(nUserInforList);
                }
            }
        }.execute();
    }

    /**
     * Wraps the single record so it follows the same merge, save and broadcast path as the list
     * version.
     */
    @Override
    public void saveOrUpdateIMUserInfo(ChatIMUserInfo nUserInfor) {
        if (null == nUserInfor) {
            return;
        }
        List<ChatIMUserInfo> userList = new ArrayList<>(1);
        userList.add(nUserInfor);
        saveOrUpdateIMUserInfoList(userList);
    }

    /**
     * Clearing sInstance makes the next getInstance build a new manager with a fresh thread, empty
     * caches and no listeners.
     */
    @Override
    public void release() {
        if (mChatClient != null) {
            mChatClient.release(mAppContext);
        }
        // Stops the worker, so queued remote requests that have not started are discarded.
        closeInfoCheckThread();
        AnchorFollowManage.getSingleton().removeFollowListener(this);
        sInstance = null;
    }

    /**
     * Arms the one-shot refresh consumed by the next user or group loader to finish its database
     * step.
     */
    @Override
    public void setAllRefreshValue(boolean value) {
        isNeedRefreshAllData = value;
    }

    @Override
    public boolean getAllRefreshValue() {
        return isNeedRefreshAllData;
    }

    @Override
    public void registerUserInfoUpdateListener(IGetIMUserInfoUpdateListener listener) {
        if (null != listener) {
            if (!mUserInfoUpdateListeners.contains(listener)) {
                mUserInfoUpdateListeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterUserInfoUpdateListener(IGetIMUserInfoUpdateListener listener) {
        mUserInfoUpdateListeners.remove(listener);
    }

    /**
     * Same pattern as getAllLocalIMUserInfoList, for group rows.
     */
    @Override
    public void getAllLocalIMGroupInfoList(IDataCallBack<List<ChatIMGroupInfo>> callBack) {
        new BaseChatDbAsyncTask<List<ChatIMGroupInfo>>() {

            @Override
            protected List<ChatIMGroupInfo> doInBackground() {
                return ChatIMDbUtils.getAllLocalGroupInfoList(mAppContext);
            }

            @Override
            protected void onPostExecute(List<ChatIMGroupInfo> list) {
                if (null != callBack) {
                    callBack.onSuccess(list);
                }
            }
        }.execute();
    }

    /**
     * Group version of getIMUserInfoByUid: a database row counts only with a non-empty name and
     * cover path, and it is stored with a plain put rather than the field merge used for users.
     */
    @Override
    public ChatIMGroupInfo getIMGroupInfoByGroupId(long groupId, boolean queryRemoteIfMissing) {
        if (groupId <= 0) {
            return null;
        }

        // 1.缓存中取
        ChatIMGroupInfo cacheInfo = mGroupCache.get(groupId);
        if (cacheInfo != null) {
            return cacheInfo;
        }

        // 2.DB中取
        ChatIMGroupInfo localInfo = ChatIMDbUtils.getGroupInfoByGroupId(mAppContext, groupId);
        if (null != localInfo
                && !TextUtils.isEmpty(localInfo.groupName)
                && !TextUtils.isEmpty(localInfo.coverPath)) {
            // 存入内存
            mGroupCache.put(localInfo.groupId, localInfo);
            return localInfo;
        }

        // 3.Net中取
        if (queryRemoteIfMissing) {
            List<Long> pullGroupIdList = new ArrayList<>(1);
            pullGroupIdList.add(groupId);
            queryIMGroupInfoListRemoteSlow(pullGroupIdList);
        }
        return null;
    }

    /**
     * Same paging as queryIMUserInfoListRemoteSlow, producing group-info messages.
     */
    @Override
    public void queryIMGroupInfoListRemoteSlow(List<Long> groupIdList) {
        if (null == groupIdList || groupIdList.isEmpty()) {
            return;
        }
        if (groupIdList.size() <= PAGE_SIZE) {
            sendRequestGroupInfoMsg(groupIdList);
        } else {
            int pageIndex;
            int totalIndex;
            int totalPage = (groupIdList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {
                totalIndex = pageIndex == totalPage - 1 ? groupIdList.size() : (pageIndex * PAGE_SIZE + PAGE_SIZE);
                List<Long> pageDataList = new ArrayList<>();
                for (int i = pageIndex * PAGE_SIZE; i < totalIndex; i++) {
                    pageDataList.add(groupIdList.get(i));
                }
                sendRequestGroupInfoMsg(pageDataList);
            }
        }
    }

    /**
     * Builds a ChatIMGroupInfo from the "data" object of the v4 query response. Any exception
     * while parsing, including a missing data object, is reported to the callback as error -1, and
     * nothing is cached or saved.
     */
    @Override
    public void getIMGroupInfoByGroupIdRemote(final long groupId, final IDataCallBack<ChatIMGroupInfo> callBack) {
        Map<String, String> params = new HashMap<>();
        // The v4 endpoint takes the group id under the key "id".
        params.put("id", "" + groupId);
        getChatInfo(params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    ChatIMGroupInfo groupInfo = new ChatIMGroupInfo();
                    groupInfo.groupId = groupId;
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONObject dataObject = object.optJSONObject("data");
                        groupInfo.roleType = dataObject.optInt("roleType");
                        groupInfo.memberCount = dataObject.optInt("memberCount");
                        groupInfo.groupName = dataObject.optString("name");
                        // groupForbidStatus is read from "silenced" only when roleType is 7; every
                        // other role gets the fixed value 3.
                        if (groupInfo.roleType == 7) {
                            groupInfo.groupForbidStatus = dataObject.optInt("silenced");
                        } else {
                            groupInfo.groupForbidStatus = 3;
                        }
                        // groupStatus is overwritten only when the key is present, so otherwise
                        // the model's default stays.
                        if (dataObject.has("groupState")) {
                            groupInfo.groupStatus = dataObject.optInt("groupState");
                        }
                        groupInfo.ownerId = dataObject.optLong("groupUid");
                        // A missing albumId and an albumId of 0 both end up as -1.
                        groupInfo.albumId = dataObject.optLong("albumId", -1);
                        if(groupInfo.albumId == 0L) {
                            groupInfo.albumId = -1;
                        }
                        groupInfo.coverPath = dataObject.optString("coverPath");
                        // The boolean flag is stored as the int 1 or 0.
                        groupInfo.personalForbidStatus = dataObject.optBoolean("messageSheilded") ? 1 : 0;
                        // openType falls back to 2 when the response omits it.
                        groupInfo.openType = dataObject.optInt("openType", 2);

                        // The response's shieldStatus is stored through setNewToOldShieldStatus
                        // rather than assigned directly.
                        int newSildeStatus = dataObject.optInt("shieldStatus");
                        groupInfo.setNewToOldShieldStatus(newSildeStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != callBack) {
                            callBack.onError(-1, "");
                        }
                        return;
                    }

                    // 通知监听回调
                    mGroupCache.put(groupInfo.groupId, groupInfo);
                    // The save re-reads and caches the stored row and broadcasts it, so listeners
                    // also get a second notification after the one below.
                    saveOrUpdateIMGroupInfo(groupInfo);
                    if (null != callBack) {
                        callBack.onSuccess(groupInfo);
                    }
                    List<ChatIMGroupInfo> groupList = new ArrayList<>(1);
                    groupList.add(groupInfo);
                    broadcastIMGroupInfosUpdate(groupList);
                } else {
                    if (null != callBack) {
                        callBack.onError(-1, "");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                Logger.i(TAG, "code:" + i + " msg:" + s);
                // For error code 3313 only, a record holding just the group id and groupStatus 2
                // is saved before the error is passed on.
                if (3313 == i) {
                    ChatIMGroupInfo nGpInfo = new ChatIMGroupInfo();
                    nGpInfo.groupId = groupId;
                    nGpInfo.groupStatus = 2;
                    saveOrUpdateIMGroupInfo(nGpInfo);
                }
                if (null != callBack) {
                    callBack.onError(i, s);
                }
            }
        });
    }

    /**
     * Host from UrlConstants plus the v4 group path; getQueryChatInfoUrlV4 appends the query
     * endpoint.
     */
    public String getChatGroupBaseUrlV4() {
        return UrlConstants.getInstanse().getServerNetAddressHost() + "trump-web/v4/group/";
    }

    public String getQueryChatInfoUrlV4() {
        return getChatGroupBaseUrlV4() + "chat/query";
    }

    /**
     * Hands the raw response string to the callback unchanged; parsing is left to the caller, as
     * in getIMGroupInfoByGroupIdRemote.
     */
    public void getChatInfo(Map<String, String> params, IDataCallBack<String> callBack) {
        CommonRequestM.baseGetRequest(getQueryChatInfoUrlV4(), params, callBack, new CommonRequestM.IRequestCallBack<String>() {
            @Override
            public String success(String response) throws Exception {
                return response;
            }
        });
    }

    /**
     * Group version of loadSessionUserInfosByIdList; despite its name, uidList holds group ids.
     * The callback gets cache plus database hits, and misses arrive later through the group
     * listeners.
     */
    @Override
    public void loadSessionGroupInfosByIdList(final List<Long> uidList, final IDataCallBack<List<ChatIMGroupInfo>> callBack) {
        if (null == uidList || uidList.isEmpty()) {
            if (null != callBack) {
                callBack.onError(-1, "uid input error");
            }
            return;
        }

        // 1.GroupCache查询UidList
        final List<ChatIMGroupInfo> chatGroupInfoList = new ArrayList<>();
        final List<Long> unMatchedGroupIdListFromCache = new ArrayList<>();
        for (long uid : uidList) {
            if (mGroupCache.get(uid) != null) {
                chatGroupInfoList.add(mGroupCache.get(uid));
            } else {
                unMatchedGroupIdListFromCache.add(uid);
            }
        }

        // 全部命中
        if (unMatchedGroupIdListFromCache.isEmpty()) {
            if (null != callBack) {
                callBack.onSuccess(chatGroupInfoList);
            }
            return;
        }
        // The log is uploaded only when at least one group missed the cache.
        if (uidList != null) {
            XdcsSpecUserUtil.INSTANCE.uploadLog("ChatRequest_info",
                    "idList" + uidList.size() + " " + Log.getStackTraceString(new Throwable()));
        }

        // 2.未命中从DB索引查询UidList
        new BaseChatDbAsyncTask<List<ChatIMGroupInfo>>() {

            @Override
            protected List<ChatIMGroupInfo> doInBackground() {
                // Looks up only the group ids that missed the memory cache.
                return ChatIMDbUtils.getGroupInfoListByUidList(mAppContext, unMatchedGroupIdListFromCache);
            }

            @SuppressWarnings({"unchecked", "ConstantConditions"})
            @Override
            protected void onPostExecute(List<ChatIMGroupInfo> sessionInfos) {
                // Database hits are appended after the cache hits and put into the group cache.
                if (null != sessionInfos) {
                    chatGroupInfoList.addAll(sessionInfos);
                    for (ChatIMGroupInfo groupInfo : sessionInfos) {
                        // 存入内存
                        mGroupCache.put(groupInfo.groupId, groupInfo);
                    }
                }

                // 3.结果回调
                if (null != callBack) {
                    callBack.onSuccess(chatGroupInfoList);
                }

                // 剔除已命中数据
                if (sessionInfos != null && !sessionInfos.isEmpty()) {
                    for (ChatIMGroupInfo groupInfo : sessionInfos) {
                        // groupId is boxed to Long, so remove(Object) drops the matching id value.
                        unMatchedGroupIdListFromCache.remove(groupInfo.groupId);
                    }
                }
                if (!unMatchedGroupIdListFromCache.isEmpty()) {
                    // 4.网络查询聊天未命中的UidList
                    queryIMGroupInfoListRemoteSlow(unMatchedGroupIdListFromCache);
                }

                // 5.刷新本地全部信息
                if (isNeedRefreshAllData) {
                    // Shares isNeedRefreshAllData with the user loader and changes the caller's
                    // list in place, the same way.
                    uidList.removeAll(unMatchedGroupIdListFromCache);
                    if (!uidList.isEmpty()) {
                        queryIMGroupInfoListRemoteSlow(uidList);
                    }
                    isNeedRefreshAllData = false;
                }
            }
        }.execute();
    }

    /**
     * Unlike the user version, memory is not updated first: the background task saves, re-reads
     * the rows by group id and caches what the database returns, then onPostExecute broadcasts
     * them.
     */
    @Override
    public void saveOrUpdateIMGroupInfoList(final List<ChatIMGroupInfo> infoList) {
        if (null == infoList || infoList.isEmpty()) {
            return;
        }

        new BaseChatDbAsyncTask<List<ChatIMGroupInfo>>() {

            @Override
            protected List<ChatIMGroupInfo> doInBackground() {
                // 数据保存
                ChatIMDbUtils.saveOrUpdateGroupInfoList(mAppContext, infoList);
                // Collects group ids; the DB helper named ...ByUidList is given these group ids.
                List<Long> uidList = new ArrayList<>();
                for (ChatIMGroupInfo info : infoList) {
                    uidList.add(info.groupId);
                }
                List<ChatIMGroupInfo> groupInfoList = ChatIMDbUtils.getGroupInfoListByUidList(mAppContext, uidList);
                if (groupInfoList != null) {
                    for (ChatIMGroupInfo info : groupInfoList)
                        mGroupCache.put(info.groupId, info);
                }
                return groupInfoList;
            }

            @Override
            protected void onPostExecute(List<ChatIMGroupInfo> nGpInforList) {
                // Only null is checked here; broadcastIMGroupInfosUpdate itself ignores an empty
                // list.
                if (null != nGpInforList) {
                    broadcastIMGroupInfosUpdate(nGpInforList);
                }
            }
        }.execute();
    }

    /**
     * Single-record wrapper around saveOrUpdateIMGroupInfoList.
     */
    @Override
    public void saveOrUpdateIMGroupInfo(ChatIMGroupInfo nGpInfor) {
        if (null == nGpInfor) {
            return;
        }
        List<ChatIMGroupInfo> groupList = new ArrayList<>(1);
        groupList.add(nGpInfor);
        saveOrUpdateIMGroupInfoList(groupList);
    }

    @Override
    public void registerGroupInfoUpdateListener(IGetIMGroupInfoUpdateListener listener) {
        if (null != listener) {
            if (!mGroupInfoUpdateListeners.contains(listener)) {
                mGroupInfoUpdateListeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterGroupInfoUpdateListener(IGetIMGroupInfoUpdateListener listener) {
        mGroupInfoUpdateListeners.remove(listener);
    }

    /**
     * Runs on the worker thread for one page. If the blocking request fails or can't be parsed,
     * nothing is cached, saved or broadcast; otherwise the broadcast re-reads all requested uids,
     * so it can include rows the server did not return this time.
     */
    private void requestIMUserInfosSync(List<Long> uidList) {
        if (null == uidList || uidList.isEmpty()) {
            return;
        }
        // One comma-joined request per page, at most PAGE_SIZE uids.
        List<ChatIMUserInfo> nUserInforList = queryIMUserInfoRemoteSync(getUidsString(uidList));
        if (null != nUserInforList) {
            for (ChatIMUserInfo userInfo : nUserInforList) {
                updateUserCache(userInfo);
            }
            // 数据保存
            ChatIMDbUtils.saveOrUpdateUserInfoList(mAppContext, nUserInforList);
            // 通知超集监听回调
            List<ChatIMUserInfo> nUserUpdateList = ChatIMDbUtils.getUserInfoListByUidList(mAppContext, uidList);
            if (null != nUserUpdateList && !nUserUpdateList.isEmpty()) {
                broadcastIMUserInfosUpdate(nUserUpdateList);
            }
        }
    }

    /**
     * Changes the cached object in place, so holders of that instance see the new flag at once.
     * The database row is updated and broadcast only if it already exists; no row is created for
     * an unknown uid.
     */
    @Override
    public void recordMyTargetUid(final long uid, final boolean isTarget) {
        // 1.内存更新
        if (mUserCache.get(uid) != null) {
            mUserCache.get(uid).isMyTarget = (isTarget ? 1 : 0);
        }

        // 2.DB更新
        new BaseChatDbAsyncTask<ChatIMUserInfo>() {

            @Override
            protected ChatIMUserInfo doInBackground() {
                // Reading the row first keeps its other fields, so only isMyTarget changes on
                // save.
                ChatIMUserInfo userInfo = ChatIMDbUtils.getUserInfoByUid(mAppContext, uid);
                if (userInfo != null) {
                    userInfo.isMyTarget = (isTarget ? 1 : 0);
                    ChatIMDbUtils.saveOrUpdateUserInfo(mAppContext, userInfo);
                    return userInfo;
                }
                return null;
            }

            @Override
            protected void onPostExecute(ChatIMUserInfo info) {
                if (info != null) {
                    ArrayList<ChatIMUserInfo> userInforList = new ArrayList<>(1);
                    userInforList.add(info);
                    // 3.通知超集监听回调
                    broadcastIMUserInfosUpdate(userInforList);
                }
            }
        }.execute();
    }

    /**
     * Group members have no memory cache: they are saved to the database, re-read for this group
     * and broadcast; an empty re-read is dropped by the broadcast method.
     */
    @Override
    public void saveOrUpdateGPMemInfoList(final long groupId, final List<ChatIMGpMemberInfo> infoList) {
        if (null == infoList || infoList.isEmpty()) {
            return;
        }

        new BaseChatDbAsyncTask<List<ChatIMGpMemberInfo>>() {

            @Override
            protected List<ChatIMGpMemberInfo> doInBackground() {
                // 数据保存
                ChatIMDbUtils.saveOrUpdateGroupMemberList(mAppContext, infoList);
                List<Long> uidList = new ArrayList<>();
                for (ChatIMGpMemberInfo infor : infoList) {
                    uidList.add(infor.uid);
                }
                // The re-read is limited to the given group, so members with the same uid in other
                // groups are left out.
                return ChatIMDbUtils.getGpMemberInfoListByUidList(mAppContext, groupId, uidList);
            }

            @Override
            protected void onPostExecute(List<ChatIMGpMemberInfo> nGpInforList) {
                // 通知监听回调
                broadcastIMGroupMembersUpdate(groupId, nGpInforList);
            }
        }.execute();
    }

    /**
     * Reads members only from the database and passes the result, possibly empty, to the callback.
     * With isRefreshAll every requested uid is then fetched remotely; otherwise only those missing
     * from the database.
     */
    @Override
    public void loadGroupMemberInfosByIdList(final long groupId, final List<Long> memberUiddList, final boolean isRefreshAll, final IDataCallBack<List<ChatIMGpMemberInfo>> callBack) {
        if (groupId <= 0 || null == memberUiddList || memberUiddList.isEmpty()) {
            if (null != callBack) {
                callBack.onError(-1, "params input error");
            }
            return;
        }

        // 1.查询本地数据，回调后台处理
        final List<ChatIMGpMemberInfo> memberInfoList = new ArrayList<>();
        // A copy, so removing found uids does not change the caller's list.
        final List<Long> unMatchIdList = new ArrayList<>(memberUiddList);
        XdcsSpecUserUtil.INSTANCE.uploadLog("ChatRequest_info",
                "groupId: " + groupId + "memberUiddList" + memberUiddList.size() + " " + Log.getStackTraceString(new Throwable()));
        new BaseChatDbAsyncTask<List<ChatIMGpMemberInfo>>() {

            @Override
            protected List<ChatIMGpMemberInfo> doInBackground() {
                // Reads all requested uids at once; there is no memory tier for members.
                return ChatIMDbUtils.getGpMemberInfoListByUidList(mAppContext, groupId, memberUiddList);
            }

            @SuppressWarnings({"unchecked", "ConstantConditions"})
            @Override
            protected void onPostExecute(List<ChatIMGpMemberInfo> memberList) {
                if (null != memberList) {
                    memberInfoList.addAll(memberList);
                }

                // 结果回调
                if (null != callBack) {
                    // Called before any network work; fetched members reach callers through the
                    // member listeners.
                    callBack.onSuccess(memberInfoList);
                }

                if (isRefreshAll) {// 全量刷新
                    if (!memberUiddList.isEmpty()) {
                        queryIMGroupMemberListRemoteSlow(groupId, memberUiddList);
                    }
                } else {// 2.增量刷新（补缺）：从网络查询群成员详细信息
                    for (ChatIMGpMemberInfo infor : memberInfoList) {
                        // uid is boxed to Long here too, so remove(Object) removes the value.
                        unMatchIdList.remove(infor.uid);
                    }
                    if (!unMatchIdList.isEmpty()) {
                        queryIMGroupMemberListRemoteSlow(groupId, unMatchIdList);
                    }
                }
            }
        }.execute();
    }

    /**
     * Same paging as the user and group versions, with the group id attached to every page.
     */
    @Override
    public void queryIMGroupMemberListRemoteSlow(final long groupId, final List<Long> memberUiddList) {
        if (groupId <= 0 || null == memberUiddList || memberUiddList.isEmpty()) {
            return;
        }
        if (memberUiddList.size() <= PAGE_SIZE) {
            sendRequestGroupMembersMsg(groupId, memberUiddList);
        } else {
            int pageIndex;
            int totalIndex;
            int totalPage = (memberUiddList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {
                totalIndex = pageIndex == totalPage - 1 ? memberUiddList.size() : (pageIndex * PAGE_SIZE + PAGE_SIZE);
                List<Long> pageDataList = new ArrayList<>();
                for (int i = pageIndex * PAGE_SIZE; i < totalIndex; i++) {
                    pageDataList.add(memberUiddList.get(i));
                }
                sendRequestGroupMembersMsg(groupId, pageDataList);
            }
        }
    }

    /**
     * An empty input or an empty response is reported as onSuccess(null), not as an error. Each
     * returned status gets the same checkTime and replaces any cached entry for its uid.
     */
    @Override
    public void queryUserLiveStatusByIdListRemote(List<Long> uids, final IDataCallBack<List<ChatUserLiveStatus>> callBack) {
        if (uids == null || uids.isEmpty()) {
            if (null != callBack) {
                callBack.onSuccess(null);
            }
            return;
        }

        HashMap<String, String> params = new HashMap<>(1);
        // The uids go to the server as one comma-joined string, without paging.
        params.put("uids", getUidsString(uids));

        if (uids != null) {
            XdcsSpecUserUtil.INSTANCE.uploadLog("ChatRequest_live",
                    "idList" + uids.size() + " " + Log.getStackTraceString(new Throwable()));
        }
        CommonRequestM.getUserLiveStatusList(params, new IDataCallBack<List<ChatUserLiveStatus>>() {
            @Override
            public void onSuccess(List<ChatUserLiveStatus> list) {
                if (list == null || list.isEmpty()) {
                    if (null != callBack) {
                        callBack.onSuccess(null);
                    }
                    return;
                }

                // 个人信息设置到缓存
                long nowTime = System.currentTimeMillis();
                // All statuses share the same timestamp, so the whole batch goes stale at the same
                // moment.
                for (ChatUserLiveStatus liveStatus : list) {
                    liveStatus.checkTime = nowTime;
                    mLiveStatusInfoCache.put(liveStatus.uid, liveStatus);
                }

                // 请求回调
                if (null != callBack) {
                    callBack.onSuccess(list);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (null != callBack) {
                    callBack.onError(i, s);
                }
                Logger.d(TAG, "QuerySessionUserLiveStatusByIdList Fail! code=" + i + ", msg=" + s);
            }
        });
    }

    /**
     * A cached status is reused while it is less than 10 minutes old: one checked at time t is
     * served until t + 599999 ms. Stale or missing ids already in flight are neither returned nor
     * requested again, so the result can lack them.
     */
    @Override
    public void getUserListLiveStatusByIdList(List<Long> uidList, final IDataCallBack<List<ChatUserLiveStatus>> callBack) {
        if (null == uidList || uidList.isEmpty()) {
            if (null != callBack) {
                callBack.onSuccess(null);
            }
            return;
        }
        final long curentTime = System.currentTimeMillis();
        final List<ChatUserLiveStatus> res = new ArrayList<>(uidList.size());
        final List<Long> checkIdList = new ArrayList<>();
        for (Long aLong : uidList) {
            ChatUserLiveStatus liveStatus = mLiveStatusInfoCache.get(aLong);
            if (liveStatus != null && curentTime - liveStatus.checkTime < s_TIME_10_MINS_MS) {
                res.add(liveStatus);
            } else {
                // 判断是否正在检测中
                if (!mCheckingLiveIds.contains(aLong)) {
                    // Only ids that are not already being checked are requested.
                    checkIdList.add(aLong);
                }
            }
        }

        // When nothing needs fetching, the callback gets only the fresh cached statuses.
        if (checkIdList.isEmpty()) {
            if (null != callBack) {
                callBack.onSuccess(res);
            }
        } else {
            // Ids are marked before the request and unmarked on both outcomes, so a failed request
            // does not block later checks.
            mCheckingLiveIds.addAll(checkIdList);
            queryUserLiveStatusByIdListRemote(checkIdList, new IDataCallBack<List<ChatUserLiveStatus>>() {

                @Override
                public void onSuccess(List<ChatUserLiveStatus> object) {
                    mCheckingLiveIds.removeAll(checkIdList);
                    if (object != null && !object.isEmpty()) {
                        res.addAll(object);
                    }
                    if (null != callBack) {
                        callBack.onSuccess(res);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // A failure still reports success, with only the fresh cached part of the
                    // result.
                    mCheckingLiveIds.removeAll(checkIdList);
                    if (null != callBack) {
                        callBack.onSuccess(res);
                    }
                }
            });
        }

    }

    /**
     * Goes straight to the network without the cache; it still refreshes the cache through
     * queryUserLiveStatusByIdListRemote, and an empty response gives onSuccess(null).
     */
    @Override
    public void getSingleUserListLiveStatusRemote(long uid, final IDataCallBack<ChatUserLiveStatus> callBack) {
        List<Long> uidList = new ArrayList<>(1);
        uidList.add(uid);
        queryUserLiveStatusByIdListRemote(uidList, new IDataCallBack<List<ChatUserLiveStatus>>() {

            @Override
            public void onSuccess(List<ChatUserLiveStatus> object) {
                if (object != null && !object.isEmpty()) {
                    if (null != callBack) {
                        callBack.onSuccess(object.get(0));
                    }
                } else {
                    if (null != callBack) {
                        callBack.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (null != callBack) {
                    callBack.onError(code, message);
                }
            }
        });
    }

    /**
     * Runs on the worker thread. It saves whatever the server returned, re-reads all requested
     * group ids, caches those rows and broadcasts them; a failed request leaves everything
     * unchanged.
     */
    private void requestIMGroupInfosSync(List<Long> groupIdList) {
        if (null == groupIdList || groupIdList.isEmpty()) {
            return;
        }
        // One request per page of at most PAGE_SIZE group ids.
        List<ChatIMGroupInfo> nGpInforList = queryIMGroupInfoRemoteSync(getUidsString(groupIdList));
        if (null != nGpInforList) {
            // 数据保存
            ChatIMDbUtils.saveOrUpdateGroupInfoList(mAppContext, nGpInforList);
            // 通知监听回调
            List<ChatIMGroupInfo> gpInforUpdateList = ChatIMDbUtils.getGroupInfoListByUidList(mAppContext, groupIdList);
            // Cache entries come from the database re-read, so they reflect the merged stored
            // state rather than the raw response.
            if (gpInforUpdateList != null && !gpInforUpdateList.isEmpty()) {
                for (ChatIMGroupInfo info : gpInforUpdateList) {
                    mGroupCache.put(info.groupId, info);
                }
            }
            // Safe to call with null or empty; the broadcast method returns early in both cases.
            broadcastIMGroupInfosUpdate(gpInforUpdateList);
        }
    }

    /**
     * Runs on the worker thread. An empty or failed response saves and broadcasts nothing;
     * otherwise the broadcast re-reads every requested member of this group.
     */
    private void requestIMGroupMemberListSync(final long groupId, final List<Long> memberUiddList) {
        if (groupId <= 0 || null == memberUiddList || memberUiddList.isEmpty()) {
            return;
        }
        // The uid page is sent as a list in a JSON body, not as a comma-joined string.
        List<ChatIMGpMemberInfo> nGpMemberList = queryIMGroupMemberListRemoteSync(groupId, memberUiddList);
        if (null != nGpMemberList && !nGpMemberList.isEmpty()) {
            // 数据保存
            ChatIMDbUtils.saveOrUpdateGroupMemberList(mAppContext, nGpMemberList);
            // 通知监听回调
            List<ChatIMGpMemberInfo> gpInforUpdateList = ChatIMDbUtils.getGpMemberInfoListByUidList(mAppContext, groupId, memberUiddList);
            // Listeners get the group id together with the rows as stored.
            broadcastIMGroupMembersUpdate(groupId, gpInforUpdateList);
        }
    }

    /**
     * Blocking GET with timeout argument 3000. The "chatlist" field inside "data" is read as a
     * string and parsed by Gson into MultiTalkSettingModelV2. A missing data object, a parse
     * exception or an empty response all yield null.
     */
    private List<ChatIMUserInfo> queryIMUserInfoRemoteSync(String uids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uids", uids);
        // The current time in milliseconds is appended to the URL, so every request URL is
        // different.
        String result = CommonRequestM.baseGetSync(UrlConstants.getInstanse().getAllTalkSettingInfoUrlV2() + System.currentTimeMillis(), params, 3000);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        MultiTalkSettingModelV2 chatCheckModel = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject mapJson = jsonObject.optJSONObject("data");
            if (mapJson == null) {
                return null;
            }
            // getString throws when "chatlist" is absent; the catch below turns that into a null
            // result.
            String str = mapJson.getString("chatlist");
            chatCheckModel = new Gson().fromJson(str, new TypeToken<MultiTalkSettingModelV2>() {
            }.getType());
        } catch (Exception e) {
            // Parse errors are only printed; chatCheckModel stays null and the method returns
            // null.
            e.printStackTrace();
        }
        if (chatCheckModel == null) {
            return null;
        }
        return ChatUtils.convertCheckResToChatUserInfoList(chatCheckModel);
    }

    /**
     * Same endpoint and parsing as the user query but keyed by "groupIds". A missing data object
     * throws inside the try and also yields null.
     */
    private List<ChatIMGroupInfo> queryIMGroupInfoRemoteSync(String groupIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupIds", groupIds);
        String result = CommonRequestM.baseGetSync(UrlConstants.getInstanse().getAllTalkSettingInfoUrlV2() + System.currentTimeMillis(), params, 3000);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        MultiTalkSettingModelV2 chatCheckModel = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject mapJson = jsonObject.optJSONObject("data");
            String str = mapJson.getString("chatlist");
            chatCheckModel = new Gson().fromJson(str, new TypeToken<MultiTalkSettingModelV2>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chatCheckModel == null) {
            return null;
        }
        return ChatUtils.convertCheckResToChatGroupInfoList(chatCheckModel);
    }

    /**
     * 群聊接口的基础地址
     */
    public String getChatGroupBaseUrl() {
        // v1 group base, used for the multi-member nickname endpoint; the v4 base above serves the
        // single-group query.
        return UrlConstants.getInstanse().getServerNetAddressHost() + "trump-web/v1/group/";
    }

    /**
     * Endpoint for the batch member lookup posted by queryIMGroupMemberListRemoteSync.
     */
    public String getQueryMultiGroupMemberListUrl() {
        return getChatGroupBaseUrl() + "member/nickname/multi/";
    }

    /**
     * POSTs a JSON body of the form {"groupId": ..., "uidList": [...]}, parses the "data" array
     * with Gson, and returns null when the response is empty, unparseable or has no members.
     */
    private List<ChatIMGpMemberInfo> queryIMGroupMemberListRemoteSync(final long groupId, final List<Long> memberUiddList) {
        HashMap<String, Object> headMap = new HashMap<>();
        headMap.put("groupId", groupId);
        headMap.put("uidList", memberUiddList);
        // The body is built with Gson from a map, so the uid list is serialized as a JSON array.
        String result = CommonRequestM.basePostRequestSync(getQueryMultiGroupMemberListUrl(), null, new Gson().toJson(headMap), "application/json", null, true);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<ChatIMGpMemberInfo> mGpMenberList = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // "data" is read as text and handed to Gson as a JSON array of ChatIMGpMemberInfo.
            String str = jsonObject.getString("data");
            mGpMenberList = new Gson().fromJson(str, new TypeToken<List<ChatIMGpMemberInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mGpMenberList == null || mGpMenberList.isEmpty()) {
            return null;
        }

        // 补充实体字段
        for (ChatIMGpMemberInfo info : mGpMenberList) {
            // verifyStatus is derived from the boolean isVerify as 1 or 0, and every member is
            // stamped with the requested group id so stored rows and listener payloads belong to
            // that group.
            info.verifyStatus = (info.isVerify ? 1 : 0);
            info.groupId = groupId;
        }
        return mGpMenberList;
    }

    /**
     * 查询群成员信息结果转化
     */
    public static List<ChatIMGpMemberInfo> convertCheckResToGpMemberList(final long groupId, MultiTalkSettingModelV2 chatCheckModel) {
        // Maps each user entry to a member of the given group, copying uid, smallLogo as avatar
        // and nickname, with roleType and verifyStatus fixed at 0; returns null when the model has
        // no users.
        List<MultiTalkSettingModelV2.SingleUserTalkSettingInfo> sessionInfoList = chatCheckModel.getUsers();
        if (sessionInfoList == null || sessionInfoList.isEmpty()) {
            return null;
        }
        List<ChatIMGpMemberInfo> gpInfoList = new ArrayList<>(sessionInfoList.size());
        ChatIMGpMemberInfo gpMemberInfo;
        for (MultiTalkSettingModelV2.SingleUserTalkSettingInfo sessionInfo : sessionInfoList) {
            gpMemberInfo = new ChatIMGpMemberInfo();
            gpMemberInfo.groupId = groupId;
            gpMemberInfo.uid = sessionInfo.uid;
            gpMemberInfo.avatar = sessionInfo.smallLogo;
            gpMemberInfo.roleType = 0;
            gpMemberInfo.verifyStatus = 0;
            gpMemberInfo.nickname = sessionInfo.nickname;
            gpInfoList.add(gpMemberInfo);
        }
        return gpInfoList;
    }

    /**
     * Returns early for empty data or when no listener is registered. Otherwise it posts one
     * Runnable to the main thread that hands the same list instance to every listener in
     * registration order.
     */
    private void broadcastIMUserInfosUpdate(final List<ChatIMUserInfo> updateInfos) {
        if (null == updateInfos || updateInfos.isEmpty()) {
            return;
        }
        // Listener count is checked at call time; a listener registered before the Runnable runs
        // is still included, because the list is read in run().
        if (mUserInfoUpdateListeners.isEmpty()) {
            return;
        }
        if (null != mMainHandler) {
            // Posting keeps listener callbacks on the main thread, even when the update comes from
            // the worker or a DB task.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGetIMUserInfoUpdateListener listener : mUserInfoUpdateListeners) {
                        listener.onUpdateIMUserInfos(updateInfos);
                    }
                }
            });
        }
    }

    private void broadcastIMGroupInfosUpdate(final List<ChatIMGroupInfo> updateInfos) {
        if (null == updateInfos || updateInfos.isEmpty()) {
            return;
        }
        if (mGroupInfoUpdateListeners.isEmpty()) {
            return;
        }
        if (null != mMainHandler) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGetIMGroupInfoUpdateListener listener : mGroupInfoUpdateListeners) {
                        listener.onUpdateIMGroupInfos(updateInfos);
                    }
                }
            });
        }
    }

    private void broadcastIMGroupMembersUpdate(final long groupId, final List<ChatIMGpMemberInfo> updateInfos) {
        if (null == updateInfos || updateInfos.isEmpty()) {
            return;
        }
        if (mGroupMembersUpdateListeners.isEmpty()) {
            return;
        }
        if (null != mMainHandler) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGetIMGroupMemberUpdateListener listener : mGroupMembersUpdateListeners) {
                        listener.onUpdateIMGroupMembers(groupId, updateInfos);
                    }
                }
            });
        }
    }

    /**
     * Looks the user up only in memory and the database (queryRemoteIfMissing false), so no
     * request is made for unknown users. On unfollow it also deletes that user's subscription
     * session data and schedules updateSubsSessionInfo one second later on the main thread.
     */
    @Override
    public void onFollow(long uid, boolean isFollow) {
        // follow
        ChatIMUserInfo userInfo = getIMUserInfoByUid(uid, false);
        if (userInfo != null) {
            userInfo.isMyFollow = isFollow ? 1 : 0;
            saveOrUpdateIMUserInfo(userInfo);
        }
        if(mChatClient == null){
            // Passing null to obtainChatClient is how the client is obtained here; it is kept for
            // later calls and released in release().
            mChatClient = IMChatClientManager.getInstance(mAppContext).obtainChatClient(null);
        }

        // unfollow
        if (!isFollow) {
            // Runs on every unfollow, even when no local profile exists for the uid.
            mChatClient.deleteOneSubsSessionData(uid, null);
            // The 1000 ms delay runs updateSubsSessionInfo on the main handler after the deletion
            // has been issued.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSubsSessionInfo();
                }
            }, 1000);
        }
    }

    private void updateSubsSessionInfo() {
    }

    /**
     * Merges into the cache instead of replacing: a new uid is inserted as is, while an existing
     * cached object is changed in place and only takes incoming values that are non-empty strings
     * or non-negative ints. For example, cached isMyFollow 1 with incoming -1 stays 1, and
     * incoming 0 makes it 0.
     */
    private void updateUserCache(ChatIMUserInfo chatIMUserInfo) {
        // Non-positive uids are never cached.
        if (chatIMUserInfo.uid <= 0) {
            return;
        }

        // Updating the cached object in place means callers holding it, for example from
        // getIMUserInfoByUid, see the new values.
        ChatIMUserInfo oldObj = mUserCache.get(chatIMUserInfo.uid);
        if (oldObj == null) {
            mUserCache.put(chatIMUserInfo.uid, chatIMUserInfo);
        } else {
            // An empty nickname, avatar or description never overwrites a stored one.
            if (!TextUtils.isEmpty(chatIMUserInfo.nickName)){
                oldObj.nickName = chatIMUserInfo.nickName;
            }
            if (!TextUtils.isEmpty(chatIMUserInfo.avatar)) {
                oldObj.avatar = chatIMUserInfo.avatar;
            }
            if (!TextUtils.isEmpty(chatIMUserInfo.personalDescrible)) {
                oldObj.personalDescrible = chatIMUserInfo.personalDescrible;
            }
            // For the int flags, a negative value means the incoming record doesn't carry the
            // field, so the cached value is kept.
            if (chatIMUserInfo.isMyFollow >= 0) {
                oldObj.isMyFollow = chatIMUserInfo.isMyFollow;
            }
            if (chatIMUserInfo.isMyFan >= 0) {
                oldObj.isMyFan = chatIMUserInfo.isMyFan;
            }
            if (chatIMUserInfo.isOfficial >= 0) {
                oldObj.isOfficial = chatIMUserInfo.isOfficial;
            }
            if (chatIMUserInfo.isNoReadNum >= 0) {
                oldObj.isNoReadNum = chatIMUserInfo.isNoReadNum;
            }
            if (chatIMUserInfo.isInBlacklist >= 0) {
                oldObj.isInBlacklist = chatIMUserInfo.isInBlacklist;
            }
            if (chatIMUserInfo.isVerified >= 0) {
                oldObj.isVerified = chatIMUserInfo.isVerified;
            }
            if (chatIMUserInfo.anchorGrade >= 0) {
                oldObj.anchorGrade = chatIMUserInfo.anchorGrade;
            }
            if (chatIMUserInfo.verifyType >= 0) {
                oldObj.verifyType = chatIMUserInfo.verifyType;
            }
            if (chatIMUserInfo.vlogoType >= 0) {
                oldObj.vlogoType = chatIMUserInfo.vlogoType;
            }
            if (chatIMUserInfo.topType >= 0) {
                oldObj.topType = chatIMUserInfo.topType;
            }
            if (chatIMUserInfo.isMyTarget >= 0) {
                oldObj.isMyTarget = chatIMUserInfo.isMyTarget;
            }
        }
    }
}
