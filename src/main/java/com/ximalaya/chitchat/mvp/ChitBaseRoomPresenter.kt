package com.ximalaya.chitchat.mvp

import com.ximalaya.ting.android.myclub.api.IMyClubMicService

/**
 * Description: 直播间通用 presenter, 用于隔离客戶端，以及业务逻辑处理等
 *
 */
abstract class ChitBaseRoomPresenter(protected var mMyClubMicService: IMyClubMicService) :
    IChitRoomBasePresenter {

}
