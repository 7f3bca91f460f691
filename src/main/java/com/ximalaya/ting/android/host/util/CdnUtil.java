/*
 * Builds an identifier for CDN use from the user id and the xuid, and holds a switch read once
 * from MMKV that decides whether it is added.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class CdnUtil {
    private static final String TAG = "CdnUtil";
    private static Boolean sAddUniqueId = null;

    public static String uniqueId() {
        // The format is the uid, an underscore, then the xuid.
        String sUniqueId = UserInfoMannage.getUid() + "_" + XuidManager.INSTANCE.getXuidForAllProcess();
        Logger.i(TAG, "sUniqueId=" + sUniqueId);
        return sUniqueId;
    }

    public static boolean addUniqueIdForCdn() {
        // Read from MMKV once with true as the default, then cached for the life of the process,
        // so later changes to the stored value are not seen.
        if (sAddUniqueId == null) {
            sAddUniqueId = MMKVUtil.getInstance().getBoolean("item_add_unique_id_for_cdn", true);
            Logger.i(TAG, "sAddUniqueId=" + sAddUniqueId);
        }
        return sAddUniqueId;
    }
}
