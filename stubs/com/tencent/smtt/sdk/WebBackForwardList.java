// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }

    public WebHistoryItem getCurrentItem() {
        return mList == null || mList.getCurrentItem() == null ? null : new WebHistoryItem(mList.getCurrentItem());
    }
}
