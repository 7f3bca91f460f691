/*
 * Callback for taps on a link or on a user span in text.
 */
package com.ximalaya.ting.android.main.view.text;

public interface ISpannableStringClickListener {
    void onClickLinkView(String link);

    void onClickSpan(long userId);
}
