/*
 * Fetches user avatars over GET, either for many uids at once or for a single uid. The caller's
 * query params go to an endpoint built by LiveUserAvatarUrlConstants. Each response body is parsed
 * into a typed result inside success before reaching the caller's IDataCallBack.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;

public class CommonRequestForUserAvatar extends CommonRequestM {

    /**
     * 批量uid获取头像
     */
    public static void getAvatarBySplitUid(HashMap<String, String> params, IDataCallBack<ChatUserAvatarList> callBack) {
        // Parsing happens inside success, so the callback receives a ChatUserAvatarList rather
        // than raw JSON.
        baseGetRequest(LiveUserAvatarUrlConstants.getUserAvatarByMultiUid(), params, callBack, new IRequestCallBack<ChatUserAvatarList>() {
            @Override
            public ChatUserAvatarList success(String response) throws Exception {
                return ChatUserAvatarList.parseList(response);
            }
        });
    }

    /**
     * 单个uid获取头像
     */
    public static void getMiddleAvatarBySingleUid(HashMap<String, String> params, IDataCallBack<MiddleAvatar> callBack) {
        baseGetRequest(LiveUserAvatarUrlConstants.getUserAvatarBySingleUid(), params, callBack, new IRequestCallBack<MiddleAvatar>() {
            @Override
            public MiddleAvatar success(String response) throws Exception {
                // MiddleAvatar.parse yields null for an empty body, so success can return null.
                return MiddleAvatar.parse(response);
            }
        });
    }
}
