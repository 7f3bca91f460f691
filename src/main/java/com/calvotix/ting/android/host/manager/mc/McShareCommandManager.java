package com.calvotix.ting.android.host.manager.mc;

import android.text.TextUtils;

/**
 * 处理粘贴板中的分享口令
 */
public class McShareCommandManager {

    public interface ObtainClipXmCommandCallBack{
        void onObtainClipXmCommandFinish(String command);
    }

    /**
     * 如果粘贴板中带有ichitchat://开头的指令,通过回调返回此命令
     * 否则回调空字符串
     */
    public static void obtainRealXmCommandForClip(final ObtainClipXmCommandCallBack clipXmCommandCallBack){
        // The clipboard is read even when the callback is null; the result is then dropped.
        McClipManager.asyncObtainClipContent(new McClipManager.ObtainClipContentCallBack() {
            @Override
            public void asyncFinish(String clipContent) {
                String realXmCommand = getRealXmCommand(clipContent);
                if(clipXmCommandCallBack != null){
                    clipXmCommandCallBack.onObtainClipXmCommandFinish(realXmCommand);
                }
            }
        });
    }

    /**
     * Leading whitespace is ignored for the prefix test, but the text is returned as given;
     * anything over 1000 characters yields "".
     */
    public static String getRealXmCommand(String clipContent){
        if (!TextUtils.isEmpty(clipContent)
                && (clipContent.length() <= 1000)//此判断是为了跳过超过长度的字符串
                && (clipContent.trim()).startsWith("ichitchat://")) {
            return clipContent;
        }
        return "";
    }

}
