/*
 * Converts between the IM SDK's models (IMSession, IMMessage, IMGroupMemberInfo,
 * IMConnectionStatus) and the app's chat models by copying fields and mapping integer codes.
 * converToChatSession builds an IMChatSession that the fill methods then enrich with cached user
 * or group data. updateIMSessionItem later refreshes only the message and counter fields, so the
 * enriched name and avatar are kept. The message converters send SDK message types and send
 * statuses through small mapping methods. A text builder turns group-management operation codes
 * into readable Chinese sentences, and isRegularSession combines the ChatAccountUtils checks.
 */
package com.ximalaya.ting.android.host.imchat.utils;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.imchat.constants.ChatAccountConstants;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGroupInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMUserInfo;
import com.ximalaya.ting.android.host.imchat.model.group.GPTalkModel;
import com.ximalaya.ting.android.host.imchat.model.group.GroupMember;
import com.ximalaya.ting.android.host.imchat.model.imchat.SingleTalkModel;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.IMSession;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 集中进行 IM SDK 数据对象与业务数据对象之间转换的工具类
 */
public class ChatIMUtils {

    /**
     * Null input, and any enum value not listed below, yields -2. Examples: CONNECTED maps to 0,
     * KICK_OUT to 3, and NO_NETWORK to -1.
     */
    public static int convertIMConStatusToXChatValue(IMConnectionStatus status) {
        if(status == null) {
            return -2;
        }


        int connStatus = -2;
        switch (status) {
            case DISCONNECTED:
                connStatus = 2;
                break;
            case CONN_USER_BLOCKED:
                connStatus = 5;
                break;
            case CONNECTED:
                connStatus = 0;
                break;
            case CONNECTING:
                connStatus = 1;
                break;
            case TOKEN_INCORRECT:
                connStatus = 4;
                break;
            case KICK_OUT:
                connStatus = 3;
                break;
            case NO_NETWORK:
                connStatus = -1;
                break;
            default:
                break;
        }

        return connStatus;
    }

    /**
     * 转化为老的会话类型
     * @param session
     * @return
     */
    public static IMChatSession converToChatSession(IMSession session) {
        IMChatSession sessionItem = new IMChatSession();

        sessionItem.setSessionId(session.getSessionId());
        // Only SDK types 1 and 2 are accepted; any other type makes this method return null.
        // Callers must check for null, and converToChatSessionList drops such sessions.
        if(session.getSessionType() == 1) {
            sessionItem.setSessionType(1);
        } else if(session.getSessionType() == 2) {
            sessionItem.setSessionType(2);
        } else {
            sessionItem.setSessionType(-1);
            return null;
        }

        // Name and cover are copied only for type-2 sessions. A type-1 session gets no name or
        // avatar here; fillChatUserInfoToSingleSession adds them later from the user record.
        if(sessionItem.getSessionType() == 2) {
            sessionItem.setSessionName(session.getSessionName());
            sessionItem.setSessionAvatar(session.getSessionCover());
        }
        sessionItem.setUpdateTime(session.getUpdateTime());
        sessionItem.setUnreadCount(session.getUnreadCount());
        sessionItem.setSessionMinMsgId(session.getSessionMinMsgId());
        sessionItem.setSessionMaxMsgId(session.getSessionMaxMsgId());
        sessionItem.setHasMySendMsg(session.isHasMySendMsg());
        // When the SDK session has no extensions the setter is skipped, rather than being called
        // with null.
        if(session.getSessionExtensions() != null) {
            sessionItem.setSessionExtensions(session.getSessionExtensions());
        }

        // The SDK session's latest-message fields are copied into the lastMsg* properties, which
        // updateIMSessionItem later overwrites when a newer item arrives.
        sessionItem.setLastMsgSenderUid(session.getSenderId());
        sessionItem.setLastMsgSenderName(session.getLastSenderName());
        sessionItem.setLastMsgContent(session.getContent());
        sessionItem.setLastMsgMessageId(session.getMessageId());
        sessionItem.setLastMsgUniqueId(session.getUniqueId());
        sessionItem.setLastMsgSendStatus(session.getSendStatus());
        sessionItem.setLastMsgProcessStatus(session.getProcessStatus());
        sessionItem.setLastMsgMessageType(session.getMessageType());
        sessionItem.setLastMsgDIYType(session.getMsgSubType());

        return sessionItem;
    }

    /**
     * 批量转化为老的会话类型
     * @param sessionList
     * @return
     */
    public static List<IMChatSession> converToChatSessionList(List<IMSession> sessionList) {
        // The list is sized to the input, but the result can be shorter because unsupported
        // session types are skipped. A null list throws.
        List<IMChatSession> converList = new ArrayList<>(sessionList.size());
        for (IMSession session : sessionList) {
            IMChatSession sessionItem = converToChatSession(session);
            if(sessionItem != null) {
                converList.add(sessionItem);
            }
        }

        return converList;
    }

    /**
     * 把个人用户信息填充到单聊ChatSessionItem里面（注意用法，如果session不是个人会话，而是群聊不会填充）
     * @param chatUserItem
     * @param sessionItem
     */
    public static void fillChatUserInfoToSingleSession(ChatIMUserInfo chatUserItem, IMChatSession sessionItem) {
        // Does nothing when either argument is null, when the session is not type 1, or when the
        // session id differs from the user's uid. This way one user's record cannot overwrite
        // another conversation.
        if(chatUserItem != null && sessionItem != null) {
            if(sessionItem.getSessionType() == 1) {
                if(sessionItem.getSessionId() != chatUserItem.uid) {
                    return;
                }
                // An empty nickname or avatar keeps the current value. The flags below are always
                // overwritten once the guards pass.
                if(!TextUtils.isEmpty(chatUserItem.nickName)) {
                    //更新昵称
                    sessionItem.setSessionName(chatUserItem.nickName);
                }
                if(!TextUtils.isEmpty(chatUserItem.avatar)) {
                    //更新头像
                    sessionItem.setSessionAvatar(chatUserItem.avatar);
                }
                sessionItem.setTopType(chatUserItem.topType);
                sessionItem.setIsOfficial(chatUserItem.isOfficial);
                sessionItem.setNoReadNumStyle(chatUserItem.isNoReadNum);
                sessionItem.setInBlackList(chatUserItem.isInBlacklist);
                sessionItem.setAnchorGrade(chatUserItem.anchorGrade);
                sessionItem.setAnchorVlogoType(chatUserItem.vlogoType);
            }
        }
    }

    /**
     * 把群组信息填充到群聊 session item
     * @param chatGpInfo
     * @param sessionItem
     */
    public static void fillChatGroupInfoToSingleSession(ChatIMGroupInfo chatGpInfo, IMChatSession sessionItem) {
        if(chatGpInfo != null && sessionItem != null) {
            // Follows the same guards as the single-session fill, but requires type 2 and matches
            // the session id against groupId.
            if(sessionItem.getSessionType() == 2) {
                if(sessionItem.getSessionId() != chatGpInfo.groupId) {
                    return;
                }

                if(!TextUtils.isEmpty(chatGpInfo.groupName)) {
                    //更新群组名称
                    sessionItem.setSessionName(chatGpInfo.groupName);
                }

                if(!TextUtils.isEmpty(chatGpInfo.coverPath)) {
                    //更新头像
                    sessionItem.setSessionAvatar(chatGpInfo.coverPath);
                }
                sessionItem.setOwnId(chatGpInfo.ownerId);
                sessionItem.setTopType(chatGpInfo.topType);
                // The group's shield flag is stored in the NoReadNumStyle field, and
                // isRegularSession treats exactly 1 as muted for group sessions.
                sessionItem.setNoReadNumStyle(chatGpInfo.messageSheilded);

            }
        }
    }

    /**
     * 更新 IM 会话项
     * @param oldSession
     * @param newSession
     */
    public static void updateIMSessionItem(IMChatSession oldSession, IMChatSession newSession) {
        if(oldSession == null || newSession == null) {
            return;
        }

        // Name, avatar, top type and official flag are not copied, so values
        // filled from user or group info survive this update. Extensions are overwritten even when
        // the new value is null.
        oldSession.setUpdateTime(newSession.getSessionUpdateTime());
        oldSession.setUnreadCount(newSession.getUnreadCount());
        oldSession.setLastMsgMessageId(newSession.getLastMsgMessageId());
        oldSession.setLastMsgMessageType(newSession.getLastMsgMessageType());
        oldSession.setLastMsgDIYType(newSession.getLastMsgDIYType());
        oldSession.setLastMsgContent(newSession.getLastMsgContent());
        oldSession.setLastMsgSendStatus(newSession.getLastMsgSendStatus());
        oldSession.setLastMsgProcessStatus(newSession.getLastMsgProcessStatus());
        oldSession.setLastMsgSenderName(newSession.getLastMsgSenderName());
        oldSession.setLastMsgSenderUid(newSession.getLastMsgSenderUid());
        oldSession.setLastMsgUniqueId(newSession.getLastMsgUniqueId());
        oldSession.setSessionMinMsgId(newSession.getSessionMinMsgId());
        oldSession.setSessionMaxMsgId(newSession.getSessionMaxMsgId());
        oldSession.setSessionExtensions(newSession.getSessionExtensions());
        oldSession.setHasMySendMsg(newSession.isHasMySendMsg());
    }


    /**
     * 把IMMessage 转换为单聊 单聊消息
     * @param msgItem
     * @return
     */
    public static SingleChatMessage converToSingleChatMessage(IMMessage msgItem) {
        // The session id comes from the message itself. No receiver id or extensions are copied,
        // unlike the group converter. A null msgItem throws.
        SingleChatMessage chatMessage = new SingleChatMessage();

        chatMessage.mSenderUid = msgItem.getSenderId();
        // Message type and send status go through the mapping methods below, so an unsupported SDK
        // type becomes -1.
        chatMessage.mMsgType = getSingleMsgTypeFromSDK(msgItem.getMessageType());
        chatMessage.mDiyType = msgItem.getMsgSubType();
        chatMessage.mMsgId = msgItem.getMessageId();
        chatMessage.mUniqueId = msgItem.getUniqueId();
        chatMessage.mSendStatus = getSendStatusFromSDK(msgItem.getSendStatus());
        chatMessage.mTime = msgItem.getTime();
        chatMessage.mMsgContent = msgItem.getContent();
        chatMessage.mSessionId = msgItem.getSessionId();
        chatMessage.mIsReaded = msgItem.isRead();
        chatMessage.isRetreat = msgItem.isRetreat();
        chatMessage.mProcessStatus = msgItem.getAttachmentProcessStatus();

        return chatMessage;
    }

    /**
     * 把IMMessage 转换为 群聊消息
     * @param msgItem
     * @return
     */
    public static GroupChatMessage converToGroupChatMessage(IMMessage msgItem) {
        GroupChatMessage gpMessage = new GroupChatMessage();
        gpMessage.mSenderUid = msgItem.getSenderId();
        gpMessage.mSenderNickname = msgItem.getSenderName();
        // The group id is taken from the message's receiver id, not from a session id.
        gpMessage.mGroupId = msgItem.getReceiverId();
        // Uses the group type table, which also accepts SDK types 6 and 21.
        gpMessage.mMsgType = getGroupMsgTypeFromSDK(msgItem.getMessageType());
        gpMessage.mDiyType = msgItem.getMsgSubType();
        gpMessage.mMsgId = msgItem.getMessageId();
        gpMessage.mUniqueId = msgItem.getUniqueId();
        gpMessage.mSendStatus = getSendStatusFromSDK(msgItem.getSendStatus());
        gpMessage.mTime = msgItem.getTime();
        gpMessage.mMsgContent = msgItem.getContent();
        gpMessage.mIsReaded = msgItem.isRead();
        gpMessage.isRetreat = msgItem.isRetreat();
        gpMessage.mProcessStatus = msgItem.getAttachmentProcessStatus();
        gpMessage.mMsgExtensions = msgItem.getMsgExtensions();

        return gpMessage;
    }

    /**
     * Converts each message in input order. A null list throws.
     */
    public static List<SingleChatMessage> converToSingleChatMsgList(List<IMMessage> imMsgList) {
        List<SingleChatMessage> converList = new ArrayList<>(imMsgList.size());
        for (IMMessage msg : imMsgList) {
            SingleChatMessage converMsg = converToSingleChatMessage(msg);
            if(converMsg != null) {
                converList.add(converMsg);
            }
        }

        return converList;
    }

    /**
     * Same as the single-chat list version, but each entry goes through converToGroupChatMessage.
     */
    public static List<GroupChatMessage> converToGroupChatMsgList(List<IMMessage> imMsgList) {
        List<GroupChatMessage> converList = new ArrayList<>(imMsgList.size());
        for (IMMessage msg : imMsgList) {
            GroupChatMessage converMsg = converToGroupChatMessage(msg);
            if(converMsg != null) {
                converList.add(converMsg);
            }
        }

        return converList;
    }

    /**
     * 单聊内存消息转换为 单聊消息对象
     * @param msg
     * @return
     */
    public static SingleChatMessage converTalkModelToSingleMessage(SingleTalkModel msg) {
        // Copies only the sender, type, ids, content, session and read flag. Send status, time,
        // recall flag and process status are not set here.
        SingleChatMessage chatMessage = new SingleChatMessage();
        chatMessage.mSenderUid = msg.mSenderUid;
        chatMessage.mMsgType = msg.mMsgType;
        chatMessage.mDiyType = msg.mDIYType;
        chatMessage.mMsgId = msg.mMsgId;
        chatMessage.mUniqueId = msg.mUniqueId;
        chatMessage.mMsgContent = msg.mMsgContent;
        chatMessage.mSessionId = msg.mSessionId;
        chatMessage.mIsReaded = msg.mIsReaded;

        return chatMessage;
    }

    /**
     * 群聊内存消息转换为群聊消息
     * @param msg
     * @return
     */
    public static GroupChatMessage converGPTalkModelToGroupMessage(GPTalkModel msg) {
        // Copies only the sender, group, type, ids and content. Read flag, send status, time and
        // extensions are not set, unlike converToGroupChatMessage.
        GroupChatMessage gpMessage = new GroupChatMessage();
        gpMessage.mSenderUid = msg.mSenderUid;
        gpMessage.mSenderNickname = msg.mSenderName;
        gpMessage.mGroupId = msg.mGroupId;
        gpMessage.mMsgType = msg.mMsgType;
        gpMessage.mDiyType = msg.mDIYType;
        gpMessage.mMsgId = msg.mMsgId;
        gpMessage.mUniqueId = msg.mUniqueId;
        gpMessage.mMsgContent = msg.mMsgContent;

        return gpMessage;
    }


    /**
     * 转换为IM 的群成员列表
     * @param groupId
     * @param list
     * @return
     */
    public static List<ChatIMGpMemberInfo> converToIMContactGpMemInfoList(long groupId, List<GroupMember> list) {
        // Returns null, not an empty list, for null or empty input. Each entry is tagged with the
        // given groupId and keeps the member's roleType as it is.
        if(list == null || list.isEmpty()) {
            return  null;
        }

        List<ChatIMGpMemberInfo> gpMemberList = new ArrayList<>(list.size());
        for (GroupMember gpMemberItem : list) {
            ChatIMGpMemberInfo item = new ChatIMGpMemberInfo();
            item.groupId = groupId;
            item.uid = gpMemberItem.uid;
            item.nickname = gpMemberItem.nickname;
            item.roleType = gpMemberItem.roleType;
            gpMemberList.add(item);
        }

        return gpMemberList;
    }


    /**
     * 把IMSDK 获取的群成员转换为本地的群成员集合
     * @param dataList
     * @return
     */
    public static List<GroupMember> converToGroupMemberInfoList(List<IMGroupMemberInfo> dataList) {
        // Returns null for null or empty input, the same contract as
        // converToIMContactGpMemInfoList.
        if(dataList == null || dataList.isEmpty()) {
            return null;
        }

        List<GroupMember> gpMemList = new ArrayList<>(dataList.size());
        for (IMGroupMemberInfo imMemItem : dataList) {
            GroupMember convertAppDataItem = converIMGpMemToAppData(imMemItem);
            if(convertAppDataItem != null) {
                gpMemList.add(convertAppDataItem);
            }
        }

        return gpMemList;
    }

    public static GroupMember converIMGpMemToAppData(IMGroupMemberInfo imMemItem) {
        GroupMember gpMemItem = new GroupMember();
        gpMemItem.uid = imMemItem.mMemberUid;
        gpMemItem.nickname = imMemItem.mNickName;
        // Role starts at 7 and becomes 1 for OWNER or 4 for ADMIN, so any other SDK role stays 7.
        gpMemItem.roleType = 7;
        if(imMemItem.mRoleType == IMGroupConsts.IMGroupRoleType.OWNER) {
            gpMemItem.roleType = 1;
        } else if(imMemItem.mRoleType == IMGroupConsts.IMGroupRoleType.ADMIN) {
            gpMemItem.roleType = 4;
        }

        return gpMemItem;
    }


    /**
     * 获取群聊管理系统人类可读消息
     * @param item
     * @return
     */
    public static String getIMGroupSessionManageMsgTxt(GPTalkModel.GroupManageInfo item) {
        StringBuilder sb = new StringBuilder();
        // Without a nickname the operator name is the numeric user id as text, e.g. id 123 gives
        // "123".
        String opName = "";
        if(!TextUtils.isEmpty(item.operatorNickname)) {
            opName = item.operatorNickname;
        } else {
            opName += item.operatorUserId;
        }

        // Codes without a case, such as 18–20, 22 and 23, fall to default and return an empty
        // string.
        switch (item.groupOpType) {
            case 1:
                sb.append(opName);
                sb.append("创建了群组");
                break;
            case 2:
                sb.append(opName);
                sb.append("更新了群名称");
                break;
            case 3:
                sb.append(opName);
                sb.append("解散了群组");
                break;
            case 4:
                sb.append(opName);
                sb.append("退出了群聊");
                break;
            case 5:
                sb.append(opName);
                sb.append("加入了群组");
                break;
            case 6:
                // For a kick, non-empty text in the first content entry is shown as-is and the
                // generated sentence is skipped. Otherwise the sentence names the kicked targets
                // and the operator.
                if(item != null && item.contents != null && item.contents.size() > 0) {
                    if(item.contents.get(0) != null) {
                        if(!TextUtils.isEmpty(item.contents.get(0).content)) {
                            //有内容时直接显示content
                            sb.append(item.contents.get(0).content);
                            break;
                        }
                    }
                }
                sb.append(getTargetNameListStr(item));
                sb.append("被");
                sb.append(opName);
                sb.append("踢出了群聊");
                break;
            case 7:
                sb.append(opName);
                sb.append("任命");
                sb.append(getTargetNameListStr(item));
                sb.append("为管理员");
                break;
            case 8:
                sb.append(opName);
                sb.append("取消了");
                sb.append(getTargetNameListStr(item));
                sb.append("的管理员身份");
                break;
            case 9:
                sb.append(opName);
                sb.append("禁言了");
                sb.append(getTargetNameListStr(item));
                break;
            case 10:
                sb.append(opName);
                sb.append("取消了");
                sb.append(getTargetNameListStr(item));
                sb.append("的禁言");
                break;
            case 11:
                sb.append(opName);
                sb.append("开启了全体禁言");
                break;
            case 12:
                sb.append(opName);
                sb.append("关闭了全体禁言");
                break;
            case 13:
                sb.append(opName);
                sb.append("修改了信息");
                break;
            case 14:
                sb.append(opName);
                sb.append("取消了免打扰");
                break;
            case 15:
                sb.append(opName);
                sb.append("设置了免打扰");
                break;
            case 16:
                sb.append(opName);
                sb.append("把");
                sb.append(getTargetNameListStr(item));
                sb.append("加入了黑名单");
                break;
            case 17:
                sb.append(opName);
                sb.append("把");
                sb.append(getTargetNameListStr(item));
                sb.append("移出黑名单");
                break;
            case 21:
                sb.append(opName);
                sb.append("邀请");
                sb.append(getTargetNameListStr(item));
                sb.append("加入了群聊");
                break;

            case 24:
                sb.append(opName);
                sb.append("发布了群公告");
                break;
            case 25:
                sb.append(opName);
                sb.append("修改了群公告");
                break;
            case 26:
                sb.append(opName);
                sb.append("删除了群公告");
                break;
            case 27:
                sb.append(opName);
                sb.append("发布了入群须知");
                break;
            case 28:
                sb.append(opName);
                sb.append("修改了入群须知");
                break;
            case 29:
                sb.append(opName);
                sb.append("删除了入群须知");
                break;
            case 30:
                sb.append(opName);
                sb.append("更改了群简介");
                break;

            case 31:
                // Code 31 shows the message content with no operator name.
                sb.append(item.msgContent);
                break;

                default:
                    break;
        }
        return sb.toString();
    }


    private static String getTargetNameListStr(GPTalkModel.GroupManageInfo item) {
        // With no targets the placeholder 部分成员 is used, so the sentence never has an empty name
        // slot.
        if(item.targetList == null || item.targetList.isEmpty()) {
            return "部分成员";
        }

        StringBuilder sb = new StringBuilder();
        // Names are joined with 、 and no separator after the last one, e.g. targets A, B, C give
        // A、B、C. A target without a nickname shows its numeric id.
        for(int i = 0; i < item.targetList.size(); ++i) {
            String objName = "";
            if(!TextUtils.isEmpty(item.targetList.get(i).targetNickname)) {
                objName = item.targetList.get(i).targetNickname;
            } else {
                objName += item.targetList.get(i).targetUserId;
            }

            if(i == item.targetList.size()-1) {
                sb.append(objName);
            } else {
                sb.append(objName);
                sb.append("、");
            }
        }

        return sb.toString();
    }


    /**
     * 判断是否是常规消息 根据IMSession 判断
     * @param item
     * @return
     */
    public static boolean isRegularSession(IMChatSession item) {
        // Checks run in order, and the first match makes the session non-regular: the no-care
        // summary account, the system notice, official accounts other than ID_XM_SUBSCRIBLE, the
        // creation notice, and finally muted sessions.
        if(item == null) {
            return false;
        }
        if(ChatAccountUtils.isNoCareSumAccount(item)) {
            return  false;
        }

        if(ChatAccountUtils.isSystemNotifyAccount(item)) {
            return  false;
        }

        // ID_XM_SUBSCRIBLE stays regular even when it counts as official.
        if(ChatAccountUtils.isOfficalAccount(item) && item.getSessionId() != ChatAccountConstants.ID_XM_SUBSCRIBLE) {
            return  false;
        }

        if(ChatAccountUtils.isCreateNoticeAccount(item.getSessionId())) {
            return  false;
        }

        // Muting is read differently per type. For type 1 any positive value mutes; for type 2
        // only exactly 1 does, so a type-2 value of 2 still counts as regular.
        if(item.getSessionType() == 1) {
            if(item.isNoReadNumStyle() > 0) {
                return  false;
            }
        } else if(item.getSessionType() == 2) {
            if(item.isNoReadNumStyle() == 1) {
                return  false;
            }
        }
        return true;
    }


    /**
     * Passes through the seven supported group types (1, 2, 3, 5, 6, 7, 21). Anything else,
     * including 4, becomes -1.
     */
    public static int getGroupMsgTypeFromSDK(int sdkType) {
        switch (sdkType) {
            case 3:
                return 3;
            case 2:
                return 2;
            case 1:
                return 1;
            case 7:
                return 7;
            case 5:
                return 5;
            case 6:
                return 6;
            case 21:
                return 21;
            default:
                return  -1;
        }
    }

    /**
     * 获取IMSDK会话类型
     * @param sessionType
     * @return
     */
    public static int getIMSDKSessionType(int sessionType) {
        // Passes 1 and 2 through and maps every other value to -1, the same range
        // converToChatSession accepts.
        if(sessionType == 1) {
            return  1;
        }  else if(sessionType == 2) {
            return 2;
        }

        return  -1;
    }


    /**
     * SDK status 2 maps to 1, 0 maps to 2, and any other value, such as 1, maps to 0.
     */
    public static int getSendStatusFromSDK(int sendStatus) {
        switch (sendStatus) {
            case 2:
                return 1;
            case 0:
                return 2;
            default:
                return 0;
        }

    }

    /**
     * Single chats accept fewer types than groups: 6 and 21 become -1 here but pass through
     * getGroupMsgTypeFromSDK.
     */
    public static int getSingleMsgTypeFromSDK(int sdkType) {
        switch (sdkType) {
            case 3:
                return 3;
            case 2:
                return 2;
            case 1:
                return 1;
            case 7:
                return 7;
            case 5:
                return 5;
            default:
                return -1;
        }

    }
}
