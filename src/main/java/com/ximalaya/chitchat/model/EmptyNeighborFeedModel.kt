package com.ximalaya.chitchat.model

//服务器返回的feeds为空时的数据对象
class EmptyNeighborFeedModel
