/*
 * Keeps an in-memory list of recently logged-in accounts and persists it as JSON in encrypted MMKV
 * under one key. updateAccounts fills the list from storage when it is empty, buildAccount puts a
 * new login at the front, saveAccounts writes the list back, and clearHistory empties both memory
 * and storage. Several methods are synchronized on the instance, and the loader takes the same
 * lock before assigning, so a parse finished on a background thread does not replace entries added
 * in the meantime.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginAccountsUtil {
    private List<LoginInfoModelNew> loginInfoModelNewList;

    /**
     * Holder idiom: the instance is created on the first getInstance call, with class
     * initialization making that creation thread-safe.
     */
    private static class SingleTonHolder {
        private static final LoginAccountsUtil INSTANCE = new LoginAccountsUtil();
    }

    public static LoginAccountsUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Returns the live internal list, not a copy, creating an empty one if none exists yet.
     */
    public synchronized List<LoginInfoModelNew> getAccountLoginModelList() {
        if (loginInfoModelNewList == null) {
            loginInfoModelNewList = new ArrayList<>();
        }
        return loginInfoModelNewList;
    }

    public void updateAccounts(final Context context, boolean inChildThread) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Loading happens only when the list is null or empty, so entries already in
                // memory are never replaced by stored ones.
                if (ToolUtil.isEmptyCollects(loginInfoModelNewList)) {
                    String loginAccountsString = MmkvCommonUtil.getInstance(context).getStringFromEncryptStr("key_current_login_accounts_new");
                    UserInfoMannage.printTime("step15");
                    if (!TextUtils.isEmpty(loginAccountsString)) {
                        try {
                            Gson gson = new Gson();
                            TypeToken<List<LoginInfoModelNew>> token = new TypeToken<List<LoginInfoModelNew>>() {
                            };

                            // Parsing runs outside the lock; the assignment below rechecks
                            // emptiness under it.
                            List<LoginInfoModelNew> parsed = gson.fromJson(loginAccountsString, token.getType());
                            synchronized (LoginAccountsUtil.this) {
                                if (ToolUtil.isEmptyCollects(loginInfoModelNewList)) {
                                    loginInfoModelNewList = parsed;
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                    UserInfoMannage.printTime("step16");
                }
            }
        };

        // With inChildThread the load runs on MyAsyncTask; otherwise it completes before this
        // method returns.
        if (inChildThread) {
            MyAsyncTask.execute(r);
        } else {
            r.run();
        }
    }

    public void saveAccounts(final Context context) {
        if (!ToolUtil.isEmptyCollects(loginInfoModelNewList)) {
            // Serialization is asynchronous, so storage changes only when the callback runs; a
            // failure is logged and leaves the stored value as it was.
            new AsyncGson<List>().toJson(loginInfoModelNewList, new AsyncGson.IResult<String>() {
                @Override
                public void postResult(String json) {
                    MmkvCommonUtil.getInstance(context).saveStringUseEncrypt("key_current_login_accounts_new", json);
                }

                @Override
                public void postException(Exception e) {
                    Logger.e(e);
                }
            });
        } else {
            // A null or empty list is stored as an empty string, which updateAccounts treats as
            // nothing to load.
            MmkvCommonUtil.getInstance(context).saveStringUseEncrypt("key_current_login_accounts_new", "");
        }
    }

    public synchronized void buildAccount(LoginInfoModelNew accountMap) {
        // Accounts with a uid of zero or below, or with no nickname, are ignored.
        if (accountMap == null || accountMap.getUid() <= 0
                || TextUtils.isEmpty(accountMap.getNickname())) {
            return;
        }
        if (loginInfoModelNewList == null) {
            loginInfoModelNewList = new ArrayList<>();
        }
        if (!loginInfoModelNewList.isEmpty()) {
            Iterator<LoginInfoModelNew> iterator = loginInfoModelNewList.iterator();
            while (iterator.hasNext()) {
                LoginInfoModelNew loginInfoModelNew = iterator.next();
                if (loginInfoModelNew == null) {
                    continue;
                }
                // An existing entry with the same uid is removed first, so logging in again moves
                // the account to the front instead of duplicating it.
                if (loginInfoModelNew.getUid() == accountMap.getUid()) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Starting from two or fewer entries this keeps at most two: [B, A] plus C drops A and
        // gives [C, B]; [C, B] plus B gives [B, C]. A longer stored list loses only its second
        // entry.
        if (loginInfoModelNewList.size() > 1) {
            loginInfoModelNewList.remove(1);
        }
        loginInfoModelNewList.add(0, accountMap);
    }

    public void clearHistory(final Context context) {
        if (!ToolUtil.isEmptyCollects(loginInfoModelNewList)) {
            loginInfoModelNewList.clear();
        }
        // Storage is cleared even when the in-memory list was already empty.
        MmkvCommonUtil.getInstance(context).saveStringUseEncrypt("key_current_login_accounts_new", "");
    }

    public void removeAccount(LoginInfoModelNew removeModel) {
        if (!ToolUtil.isEmptyCollects(loginInfoModelNewList)) {
            // Removal relies on LoginInfoModelNew equality; nothing is persisted until
            // saveAccounts is called.
            loginInfoModelNewList.remove(removeModel);
        }
    }
}
