package com.ximalaya.ting.android.host.feedback.inter

/**
 * Told about the clicks in the "more" menu (MoreFuncDialog). Every method has an empty default,
 * so a caller overrides only the items it cares about. The text arguments are the labels shown.
 */
interface IMoreFuncListener {
    fun onCancelClick(text: String?) {}

    fun onTopModuleClick() {}

    fun onTopSubTitleClick() {}

    fun onMoreClick(text: String?) {}

    /** isAdd is true when the track is being added to the to-listen list, false when removed. */
    fun onAddToListenClick(isAdd: Boolean, text: String?) {}

    /** isSubscribe is true when the album is being subscribed, false when unsubscribed. */
    fun onSubscriptionClick(isSubscribe: Boolean, text: String?) {}

    fun onLevel1DisLikeClick(text: String?) {}

    fun onLevel2DisLikeClick(text: String?) {}

    fun onDialogShow() {}
}
