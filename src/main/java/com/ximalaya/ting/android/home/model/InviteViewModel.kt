/*
 * ViewModel whose LiveData fields let observers react to invite-count changes and invite button
 * clicks.
 */
package com.ximalaya.ting.android.home.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class InviteViewModel : ViewModel() {

    //邀请人数信息改变通知
    val inviteCountLiveData = MutableLiveData<Int>()

    //微信邀请按钮点击
    val wechatInviteButtonClickLD = MutableLiveData<Boolean>()

}
