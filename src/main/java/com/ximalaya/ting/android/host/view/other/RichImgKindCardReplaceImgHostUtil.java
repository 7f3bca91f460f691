/*
 * Rewrites hosts inside text content when the free-flow service is present and reports the
 * card-flow mode in use, applying each host pair from FreeFlowDataUtil in turn. Null content is
 * returned unchanged, and the elapsed time is logged on every non-null call.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowDataUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.Map;

/**
 * Rich 系列有图片显示的控件通用替换图片Host的逻辑
 *
 */

public class RichImgKindCardReplaceImgHostUtil {

    /**
     * 替换图片Host
     *
     * @return
     */
    public static String replaceImgHost(Context mContext, String content) {
        if (content == null) {
            return content;
        }
        long replaceTime = System.currentTimeMillis();
        if (FreeFlowServiceUtil.getFreeFlowService() != null && FreeFlowServiceUtil.isUseKingCardFlow(mContext)) {
            //如果使用大王卡免流，则进行Host的替换
            Map<String, String> replaceHostMap = FreeFlowDataUtil.getReplaceHost();

            if (replaceHostMap != null) {
                Iterator<Map.Entry<String, String>> it = replaceHostMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // replaceAll treats each key as a regular expression and each value as a
                    // replacement pattern, so dots in a key match any character and "$" or "\" in
                    // a value are special. Entries run in the map's iteration order, and each one
                    // sees the output of the earlier ones.
                    content = content.replaceAll(entry.getKey(), entry.getValue());
                }
            }
        }
        long replaceFinishTime = (System.currentTimeMillis() - replaceTime);
        Logger.log("RichImgKindCardReplaceImgHostUtil : replaceTime " + replaceFinishTime);
        return content;
    }

}
