/*
 * Returns the given content unchanged, passing null straight back, and logs through Logger how
 * many milliseconds the call took.
 */
package com.calvotix.ting.android.host.view.other.richweb;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 王卡免流场景下富文本图片域名处理，当前内容原样返回
 */
public class RichImgKindCardReplaceImgHostUtil {

    public static String replaceImgHost(Context context, String content) {
        if (content == null) {
            return content;
        }
        // Start time for the elapsed-milliseconds value logged below; the null case has already
        // returned and logs nothing.
        long replaceTime = System.currentTimeMillis();
        if (FreeFlowServiceUtil.getFreeFlowService() != null &&
                FreeFlowServiceUtil.isUseKingCardFlow(context)) {
            
        }
        replaceTime = System.currentTimeMillis() - replaceTime;
        Logger.log("RichImgKindCardReplaceImgHostUtil : replaceTime " + replaceTime);
        return content;
    }
}
