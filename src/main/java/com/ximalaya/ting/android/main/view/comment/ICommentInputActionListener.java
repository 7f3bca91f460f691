/*
 * Single-method callback that CommonCommentQuoraInputDelegate hands to its layout only in the NEW
 * state.
 */
package com.ximalaya.ting.android.main.view.comment;

public interface ICommentInputActionListener {
    void onRequestToggleInputBar();
}
