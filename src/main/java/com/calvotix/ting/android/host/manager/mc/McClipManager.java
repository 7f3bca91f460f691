/*
 * Reads, writes and clears the device clipboard's primary clip as plain text through the
 * application context's ClipboardManager. asyncObtainClipContent is the public read path: it calls
 * the private getClipContent, which turns every failure or non-text case into an empty string, and
 * hands the result to a callback either at once or after one delayed retry. setClipContent and
 * clearClipboard both replace the primary clip with a new plain-text ClipData, the latter with an
 * empty string.
 */
package com.calvotix.ting.android.host.manager.mc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;

/**
 * 粘贴板操作
 */
public class McClipManager {

    /**
     * Receives the clipboard text, which may be empty but never null, either before
     * asyncObtainClipContent returns or later from the posted Runnable.
     */
    public interface ObtainClipContentCallBack{
        /**
         * 异步返回粘贴板文字,有可能为空
         */
        void asyncFinish(String clipContent);
    }

    /**
     * 异步获取粘贴板文字信息
     */
    public static void asyncObtainClipContent(final ObtainClipContentCallBack contentCallBack){
        if(contentCallBack == null){
            return;
        }
        String clipContent = getClipContent();
        // Non-empty text is delivered synchronously, with no retry.
        if(!TextUtils.isEmpty(clipContent)){
            contentCallBack.asyncFinish(clipContent);
            return;
        }
        // On Android Q (API 29) and later an empty first read gets one more try: the read is
        // repeated in a Runnable posted through HandlerManager with a delay of 500, and whatever
        // that read returns, empty or not, is delivered; below Q the empty string goes out at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    String resultClipContent = getClipContent();
                    contentCallBack.asyncFinish(resultClipContent);
                }
            }, 500);
        }else{
            contentCallBack.asyncFinish(clipContent);
        }
    }

    /**
     * 删除粘贴板内容
     */
    public static void clearClipboard() {
        try {
            McLogger.debugLog("Mc-Scheme跳转=","设置Uri缓存-清除粘贴版本信息-1");
            ClipboardManager cm = (ClipboardManager) BaseApplication.getMyApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                McLogger.debugLog("Mc-Scheme跳转=","设置Uri缓存-清除粘贴版本信息-2");
                // Clearing installs an empty plain-text clip with a null label, so a later
                // getClipContent sees empty text and returns "".
                ClipData clipData = ClipData.newPlainText(null, "");
                cm.setPrimaryClip(clipData);
                McLogger.debugLog("Mc-Scheme跳转=","设置Uri缓存-清除粘贴版本信息-3");
            }
        } catch (Exception e) {
            e.printStackTrace();
            McLogger.debugLog("Mc-Scheme跳转=","设置Uri缓存-清除粘贴版本信息-4="+e);
        }
    }

    /**
     * 设置粘贴板内容
     *
     * @param label   设置其对应的消息标签
     * @param content 要设置的内容
     * @return 是否设置成功
     */
    public static boolean setClipContent(String label, String content) {
        // Returns true only when setPrimaryClip finishes without throwing; any exception on the
        // way yields false.
        try {
            ClipboardManager cm = (ClipboardManager) BaseApplication.getMyApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(label, content);//第一个参数为label
            cm.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取粘贴板上的内容，目前只获取文字信息
     */
    private static String getClipContent(){
        try {
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.getMyApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard == null){
                return "";
            }
            ClipData clipData = null;
            try {
                // A failure of getPrimaryClip alone is caught here so it is handled like an absent
                // clip.
                clipData = clipboard.getPrimaryClip();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(clipData == null){
                return "";
            }
            // Only the first item is read; any exception from here on, for example from a clip
            // with no items, falls to the outer catch and gives "".
            ClipData.Item item = clipData.getItemAt(0);
            if(item == null){
                return "";
            }
            CharSequence info = item.getText();
            // Items without text give null here and end in the final empty return.
            if(info != null && !TextUtils.isEmpty(info.toString())){
                return info.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }
}
