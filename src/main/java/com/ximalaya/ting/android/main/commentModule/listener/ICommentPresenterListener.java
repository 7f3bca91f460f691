package com.ximalaya.ting.android.main.commentModule.listener;

/**
 * The presenter side of a comment view (see ICommentViewListener.setPresenter): what drives the
 * view's comment list.
 */
public interface ICommentPresenterListener {
}
