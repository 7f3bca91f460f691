/*
 * Reports errors by logging them and passing them to an IXdcsPost service that
 * RouterServiceManager looks up. statJoinChatRoomErrorToXDCS turns a failed chat-room join into
 * one line of key=value pairs and sends it through doXDCS under a fixed type.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 喜马业务数据埋点上报工具类
 * 主要包括:
 * 1.对接xdcs，上传错误信息
 */
public class LiveXdcsUtil {
  private static final Gson sGson = new Gson();
  /**
   * 上传进入聊天室信息
   */
  public static void statJoinChatRoomErrorToXDCS(JoinChatRoomConfig joinChatRoomModel, int code, String errMsg) {
    // Any exception is printed and swallowed, so a failure while reporting never reaches the
    // caller.
    try {

      long appId = 0;
      long userId = 0;
      long roomId = 0;
      // A null config is still reported, with every ID set to 0.
      if (joinChatRoomModel != null) {
        appId = joinChatRoomModel.appId;
        userId = joinChatRoomModel.userId;
        roomId = joinChatRoomModel.roomId;
      }
      StringBuilder stringBuilder = new StringBuilder("joinChatRoom failed, ");
      stringBuilder.append("appId=").append(appId).append(", ");
      stringBuilder.append("userId=").append(userId).append(", ");
      stringBuilder.append("roomId=").append(roomId).append(", ");
      stringBuilder.append("errorCode=").append(code);
      // The errorMsg pair is left out entirely when the message is null or empty.
      if (!TextUtils.isEmpty(errMsg)) {
        stringBuilder.append(", errorMsg=").append(errMsg);
      }
      doXDCS("XChatRoomException", stringBuilder.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 上传错误信息
   *
   */
  public static void doXDCS(String type, String content) {
    // A report with no type is dropped before anything is logged, while empty content is sent as
    // "".
    if (TextUtils.isEmpty(type)) {
      return;
    }
    if (TextUtils.isEmpty(content)) {
      content = "";
    }
    Logger.i(type, content);
    IXdcsPost xdcs = RouterServiceManager.getInstance().getService(IXdcsPost.class);
    // When no service is registered, the report is only logged.
    if (xdcs != null) {
      xdcs.statErrorToXDCS(type, content);
    }
  }
}
