package com.ximalaya.ting.android.main.view.like.interfaces;

/**
 * Plays the "super like" animation for a play page; handed to the page's bottom bar.
 */
public interface ISuperLikeAnimationActor {
}
