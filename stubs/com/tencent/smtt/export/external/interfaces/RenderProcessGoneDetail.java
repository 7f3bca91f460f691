// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.export.external.interfaces;

public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();
}
