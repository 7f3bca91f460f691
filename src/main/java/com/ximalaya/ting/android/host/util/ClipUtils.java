package com.ximalaya.ting.android.host.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.net.URLDecoder;

public class ClipUtils {

    /**
     * Maximum length of the decoded command, including its "Xm" prefix.
     */
    public static final int DECODE_SHARE_COMMAND_CLIP_CHECK_LIMIT = 32;

    /**
     * Cache of the first clip text. Once set, the clipboard is not read again until
     * resetClipContent.
     */
    public static String sClipContent;

    public static void resetClipContent() {
        sClipContent = null;
    }

    /**
     * Asynchronously get the first clip content in primary clip board.
     * Return value maybe by return cached value or by real calculated value.
     *
     * @param context
     * @param clipContentGotCallback will be called within ui-thread.
     */
    public static void getClipItemAt0Async(final Context context,
                                           final IClipContentGotCallback clipContentGotCallback) {
        // The cached path also posts to the UI thread, so the callback never runs synchronously on
        // the caller's thread.
        final String cachedClipContent = sClipContent;
        if (cachedClipContent != null) {
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    clipContentGotCallback.onClipContentGot(cachedClipContent);
                }
            });
        } else {
            HandlerManager.postOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    final String clipContent = getClipItemAt0(context);

                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            clipContentGotCallback.onClipContentGot(clipContent);
                        }
                    });
                }
            });
        }
    }

    /**
     * Get the first clip content in primary clip board.
     * <p>
     * Return {@link #sClipContent}, save the result of calculating if necessary.
     *
     * @param context
     */
    public static String getClipItemAt0(Context context) {
        String clipContent = sClipContent;
        if (null != clipContent) {
            return clipContent;
        }

        if (null != context) {
            try {
                ClipboardManager cmb = (ClipboardManager) SystemServiceManager
                        .getSystemService(context, Context.CLIPBOARD_SERVICE);

                if (null != cmb) {
                    ClipData primaryClip = cmb.getPrimaryClip();

                    if (null != primaryClip && primaryClip.getItemCount() > 0) {
                        ClipData.Item item = primaryClip.getItemAt(0);
                        // No item or empty text leaves the cache null, so the next call reads the
                        // clipboard again.
                        clipContent = (null != item
                                && !TextUtils.isEmpty(item.getText())) ? String.valueOf(item.getText()) :
                                null;
                        sClipContent = clipContent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return clipContent;
    }

    /**
     * Get real xm clip content from given clip string or null if the clip content is not xm content.
     *
     * @param clip String
     */
    public static String getRealXmClipContentByClip(String clip) {
        // Decoding and slicing may shorten the text before the check. Example: "%23Xmab%23"
        // decodes to "#Xmab#" and yields "Xmab", 4 chars, under the 32 limit.
        String realClipContent = null;
        if (!TextUtils.isEmpty(clip)) {
            clip = getRealContent(clip);
            if (null != clip && clip.startsWith("Xm") && clip.length() <= ClipUtils.DECODE_SHARE_COMMAND_CLIP_CHECK_LIMIT) {
                realClipContent = clip;
            }
        }
        return realClipContent;
    }

    /**
     * Get real xm clip content or '' if the clip content is not xm content.
     *
     * @param context
     * @param needClearClip clear the original clip content or not
     */
    public static String getRealXmClipContent(Context context, boolean needClearClip) {
        return getRealXmClipContentImpl(context, needClearClip);
    }

    /**
     * Get real xm clip content or '' if the clip content is not xm content.
     */
    private static String getRealXmClipContentImpl(Context context, boolean needClearClip) {
        // A null context returns null, unlike the "" returned for non-Xm content.
        if (null == context) {
            return null;
        }

        String clipContent = getClipItemAt0(context);
        clipContent = getRealXmClipContentByClip(clipContent);
        boolean isXmClip = !TextUtils.isEmpty(clipContent);

        if (isXmClip) {
            if (needClearClip) {
                try {
                    ClipboardManager cmb = (ClipboardManager) SystemServiceManager
                            .getSystemService(context, Context.CLIPBOARD_SERVICE);
                    // Only the system clipboard is cleared. sClipContent keeps the old text until
                    // resetClipContent.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            clipContent = "";
        }

        return clipContent;
    }

    private static String getRealContent(String trackTagStr) {
        String content;
        if (TextUtils.isEmpty(trackTagStr)) {
            content = "";
        } else {
            try {
                content = URLDecoder.decode(trackTagStr, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                content = "";
            }
            // Text between the first and last '#' is taken and trimmed. A single '#' gives "".
            if (content.contains("#")) {
                int first = content.indexOf("#");
                int last = content.lastIndexOf("#");
                if (first < 0 || first == last) {
                    content = "";
                } else {
                    content = content.substring(first + 1, last);
                    content = content.trim();
                }
            } else {
                // Without any '#', the raw input is returned undecoded. This includes the case
                // where decoding failed.
                content = trackTagStr;
            }
        }
        return content;
    }

    /**
     * Write input string to primary clip board. Replace the original content.
     *
     * @param context
     * @param content
     */
    public static void writeContentIntoClipboard(Context context, String content) {
        // The cached clip is not updated here, so getClipItemAt0 may still return earlier text.
        if (null != context && null != content) {
            Logger.e("cf_test", Log.getStackTraceString(new Throwable()));
            try {
                ClipboardManager cmb = (ClipboardManager) SystemServiceManager
                        .getSystemService(context, Context.CLIPBOARD_SERVICE);

                if (null != cmb) {
                    cmb.setPrimaryClip(ClipData.newPlainText("Ximalaya", content));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface IClipContentGotCallback {

        void onClipContentGot(String clipContent);
    }
}
