package com.ximalaya.ting.android.host.common;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.common.model.ContactsModeList;
import com.ximalaya.ting.android.host.common.model.ContactsModelDetailList;
import com.ximalaya.ting.android.host.common.model.LocalContactsUser;
import com.ximalaya.ting.android.host.common.observer.TxlObserver;
import com.ximalaya.ting.android.host.manager.PhoneContactsManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the app's view of the system address book and matches it with the server.
 * <p>
 * A sync reads the local contacts off the main thread, hashes each number (only hashes leave the
 * phone), uploads the hashes, then fetches the server's contact list and the users recommended
 * from the contacts. Results go to the registered {@link IContactsSyncListener}s on the main
 * thread. Holds the one TxlObserver that watches the contacts table; a change it reports starts a
 * new sync.
 */
public class ContactsSync2 {
    private static final String TAG = "ContactsSyncManager";
    private static final String XDCS_MODULE = "contactsSync";

    private static volatile ContactsSync2 sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final List<IContactsSyncListener> mListeners = new CopyOnWriteArrayList<>();
    /** Passed to syncContacts without being registered: told about that one sync only. */
    private final List<IContactsSyncListener> mOneShotListeners = new ArrayList<>();
    /** Phone hash to local contact, from the last read of the address book. */
    private final Map<String, LocalContactsUser> mHashToUser = new ConcurrentHashMap<>();

    private TxlObserver mTxlObserver;

    // The fields below are read and written on the main thread only.
    private boolean mSyncing;
    private boolean mSyncError;
    /** Digest of the hashes last accepted by the server; null until a sync succeeded. */
    private String mSyncedFingerprint;
    private List<LocalContactsUser> mLocalUsers;
    private ContactsModeList mContactsModeList;
    private ContactsModelDetailList mContactsModelDetailList;

    private ContactsSync2() {
    }

    public static ContactsSync2 getInstance() {
        if (sInstance == null) {
            synchronized (ContactsSync2.class) {
                if (sInstance == null) {
                    sInstance = new ContactsSync2();
                }
            }
        }
        return sInstance;
    }

    /** The observer is created on first use, bound to the application context and main thread. */
    public synchronized TxlObserver getTxlObserver() {
        if (mTxlObserver == null) {
            mTxlObserver = new TxlObserver(BaseApplication.getMyApplicationContext(),
                    mMainHandler, () -> {
                        if (ContactsUtil.hasContactsPermission()) {
                            syncContacts(null);
                        }
                    });
        }
        return mTxlObserver;
    }

    public void addContactsSyncListener(IContactsSyncListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeContactsSyncListener(IContactsSyncListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
        runOnMain(() -> mOneShotListeners.remove(listener));
    }

    /**
     * Forgets what the server last accepted, so the next sync uploads the contacts again instead
     * of reporting "no change".
     */
    public void resetLocalSyncResult() {
        runOnMain(() -> {
            mSyncedFingerprint = null;
            mSyncError = false;
        });
    }

    /** Whether the last upload of the contacts failed. */
    public boolean isSyncError() {
        return mSyncError;
    }

    /** The local contacts from the last read of the address book, or null before the first. */
    public List<LocalContactsUser> getLocalDbUsers() {
        return mLocalUsers;
    }

    /** The server's reply to the last accepted upload, or null. */
    public ContactsModeList getContactsModeList() {
        return mContactsModeList;
    }

    /** The server's contact list as last fetched, or null. */
    public ContactsModelDetailList getContactsModelDetailList() {
        return mContactsModelDetailList;
    }

    /** The local contact whose number has this hash, or null when there is none. */
    public LocalContactsUser getContactUserInfo(String phoneHash) {
        if (TextUtils.isEmpty(phoneHash)) {
            return null;
        }
        return mHashToUser.get(phoneHash);
    }

    /** Reports a contacts event (a refusal, a failure) to XDCS. */
    public void stateXdcs(String message) {
        XDCSCollectUtil.statErrorToXDCS(XDCS_MODULE, message);
    }

    /**
     * Starts a sync. listener, when not registered, is told about this sync only; a sync already
     * running reports to it instead of starting another.
     */
    public void syncContacts(IContactsSyncListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> syncContacts(listener));
            return;
        }
        if (listener != null && !mListeners.contains(listener) && !mOneShotListeners.contains(listener)) {
            mOneShotListeners.add(listener);
        }
        if (mSyncing) {
            return;
        }
        mSyncing = true;
        final Context context = BaseApplication.getMyApplicationContext();
        if (context == null || !ContactsUtil.hasContactsPermission()) {
            finishWithLoadError();
            return;
        }
        mExecutor.execute(() -> {
            List<LocalContactsUser> users;
            try {
                users = readLocalContacts(context);
            } catch (Exception e) {
                // A refused or broken contacts provider: reported as a load error below.
                e.printStackTrace();
                users = null;
            }
            final List<LocalContactsUser> result = users;
            mMainHandler.post(() -> onLocalContactsRead(result));
        });
    }

    /**
     * Fetches the server's contact list and keeps it for getContactsModelDetailList. callBack may
     * be null.
     */
    public void getContactInfoDetailList(IDataCallBack<ContactsModelDetailList> callBack) {
        CommonRequestM.baseGetRequest(getContactsListUrl(), new HashMap<>(),
                new IDataCallBack<ContactsModelDetailList>() {
                    @Override
                    public void onSuccess(ContactsModelDetailList object) {
                        if (object != null) {
                            mContactsModelDetailList = object;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(object);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callBack != null) {
                            callBack.onError(code, message);
                        }
                    }
                }, content -> CommonRequestM.parseContent(content, ContactsModelDetailList.class));
    }

    private void onLocalContactsRead(List<LocalContactsUser> users) {
        if (users == null) {
            finishWithLoadError();
            return;
        }
        mLocalUsers = users;
        mHashToUser.clear();
        for (LocalContactsUser user : users) {
            mHashToUser.put(user.phoneHash, user);
        }
        for (IContactsSyncListener l : currentListeners()) {
            l.onLocalContactsLoaded(users);
        }

        String fingerprint = fingerprintOf(users);
        if (!mSyncError && mContactsModeList != null && fingerprint.equals(mSyncedFingerprint)) {
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "SyncContacts no change since the last upload");
            }
            for (IContactsSyncListener l : currentListeners()) {
                l.onContactsNoChange(users);
            }
            finishSync();
            return;
        }
        if (!UserInfoMannage.hasLogined()) {
            // The server matches contacts for a signed-in user only.
            onUploadError(users, -1, "未登录");
            return;
        }
        uploadContacts(users, fingerprint);
    }

    private void uploadContacts(final List<LocalContactsUser> users, final String fingerprint) {
        JSONArray array = new JSONArray();
        try {
            // Only each contact's phone hash is sent, never the name or number.
            for (LocalContactsUser user : users) {
                JSONObject json = new JSONObject();
                json.put("mobileHash", user.phoneHash);
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonRequestM.basePostRequestJsonStr(getContactsUploadUrl(), array.toString(),
                new IDataCallBack<ContactsModeList>() {
                    @Override
                    public void onSuccess(ContactsModeList object) {
                        mContactsModeList = object != null ? object : new ContactsModeList();
                        mSyncedFingerprint = fingerprint;
                        mSyncError = false;
                        PhoneContactsManager.getInstance().afterUploadContacts();
                        // The list is refreshed before success is reported, since listeners read
                        // it then; a failed fetch keeps the previous list.
                        getContactInfoDetailList(new IDataCallBack<ContactsModelDetailList>() {
                            @Override
                            public void onSuccess(ContactsModelDetailList detailList) {
                                loadRecommendUsers(users);
                            }

                            @Override
                            public void onError(int code, String message) {
                                loadRecommendUsers(users);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        onUploadError(users, code, message);
                    }
                }, content -> CommonRequestM.SHAREGSON.fromJson(content, ContactsModeList.class));
    }

    private void loadRecommendUsers(final List<LocalContactsUser> users) {
        CommonRequestM.baseGetRequest(getRecommendedUserUrl(), new HashMap<>(),
                new IDataCallBack<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> object) {
                        onSyncSuccess(users, object);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The upload went through; only the recommendation is missing.
                        onSyncSuccess(users, null);
                    }
                }, content -> CommonRequestM.parseContent(content, new TypeToken<List<UserModel>>() {
                }.getType()));
    }

    private void onSyncSuccess(List<LocalContactsUser> users, List<UserModel> recommendUsers) {
        for (IContactsSyncListener l : currentListeners()) {
            l.onContactsSyncSuccess(users, recommendUsers);
        }
        finishSync();
    }

    private void onUploadError(List<LocalContactsUser> users, int code, String message) {
        mSyncError = true;
        stateXdcs("通讯录同步失败 code:" + code + " msg:" + message + " size:" + users.size());
        for (IContactsSyncListener l : currentListeners()) {
            l.onContactsSyncError(code, message);
        }
        finishSync();
    }

    private void finishWithLoadError() {
        boolean hasLocalCache = mLocalUsers != null;
        for (IContactsSyncListener l : currentListeners()) {
            l.onContactsLoadError(hasLocalCache);
        }
        finishSync();
    }

    private void finishSync() {
        mSyncing = false;
        mOneShotListeners.clear();
    }

    /** The registered listeners, then the one-shot ones, as a copy safe to call into. */
    private List<IContactsSyncListener> currentListeners() {
        List<IContactsSyncListener> listeners = new ArrayList<>(mListeners);
        for (IContactsSyncListener l : mOneShotListeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
        return listeners;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Reads every phone number of the address book, one entry per distinct number, ordered by
     * number. Returns null when the provider gives no cursor.
     */
    private static List<LocalContactsUser> readLocalContacts(Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        List<LocalContactsUser> users = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        try {
            while (cursor.moveToNext()) {
                String number = normalizeNumber(cursor.getString(1));
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                String hash = sha256Hex(number);
                if (!seen.add(hash)) {
                    continue;
                }
                LocalContactsUser user = new LocalContactsUser();
                user.nickname = cursor.getString(0);
                user.setPhoneNumber(number);
                user.setPhoneHash(hash);
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        Collections.sort(users);
        return users;
    }

    /**
     * Keeps the digits only and drops a mainland country code before a mobile number:
     * "+86 138-0013-8000" becomes "13800138000".
     */
    static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("861")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** One digest over all the hashes, in the users' order. */
    private static String fingerprintOf(List<LocalContactsUser> users) {
        StringBuilder sb = new StringBuilder();
        for (LocalContactsUser user : users) {
            sb.append(user.phoneHash).append(',');
        }
        return sha256Hex(sb.toString());
    }

    private static String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getContactsUploadUrl() {
        return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/contacts/upload";
    }

    private static String getContactsListUrl() {
        return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/contacts/list";
    }

    private static String getRecommendedUserUrl() {
        return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/contacts/getRecommendedUser";
    }
}
