/*
 * Turns one GroupChatMessage into a group chat item ready for display. The constructor copies the
 * message's header fields, then switches on the message type (and, for type 7, on the DIY type) to
 * decode the raw content string into the matching typed payload fields. Card messages go through
 * parseShareLinkContent, and the resulting iting-scheme URL is split by getPushModelFromUri into a
 * PushModel, using lenient number parsers that fall back to 0 or to a given default. Recall and
 * group-management contents are decoded with Gson by their static converters, which return null on
 * empty or malformed text. mVoiceIsPlaying, mConvertedContent and isShowTimeLable are not set
 * here.
 */
package com.ximalaya.ting.android.host.imchat.model.group;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.imchat.model.subs.NoticeAndSubscribleMsgModel;
import com.ximalaya.ting.android.host.imchat.utils.ChatUtils;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.PicMsgContent;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.VoiceMsgContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GPTalkModel {
	public long mGroupId;
	public long mSenderUid;
	public String mSenderName;
	public String mSenderAvatar;
	public int mMsgType;
	public int mDIYType;
	public long mMsgId;
	public long mUniqueId;
	public String mMsgContent;
	public long mTime;

	public int mSendStatus = 0;//发送状态
	public boolean mIsReaded = true;//是否已读
	public boolean mIsRetreat; //是否已撤回
	public int mSenderRoleType;//发送者身份类型

	public PicMsgContent mPicMsgInfo;     // 图片消息体
	public boolean mVoiceIsPlaying;//是否正在播放
	public boolean mVoiceIsListened;//是否已听
	
	public VoiceMsgContent mVoiceMsgInfo;//语音消息体

	public GroupShareLinkModel mShareMsgData;

	public RetreatInfo mRetreatInfo;

	public EmotionM.Emotion mEmotionMsgInfo;
	public PushModel mPushModel;
	public CharSequence mConvertedContent;

	public boolean isShowTimeLable = false;
	
	public NoticeAndSubscribleMsgModel mNoticeSubsMsgInfo;
	
	public int notifyType;
	public int mAvatarPlaceHolder = -1;
	
	public GroupManageInfo mGroupManageInfo; //管理员操作通知消息内容


	/**
	 * Header fields are copied first because the branches below read mMsgType, mDIYType and
	 * mMsgContent; a type that matches no branch leaves every payload field null.
	 */
	public GPTalkModel(GroupChatMessage msg) {
		mGroupId = msg.mGroupId;
		mSenderUid = msg.mSenderUid;
		mSenderName = msg.mSenderNickname;
		mSenderAvatar = msg.mSenderAvatar;
		mMsgType = msg.mMsgType;
		mDIYType = msg.mDiyType;
		mMsgId = msg.mMsgId;
		mUniqueId = msg.mUniqueId;
		mMsgContent = msg.mMsgContent;
		mTime = msg.mTime;
		mSendStatus = msg.mSendStatus;
		mIsReaded = msg.mIsReaded;	
		mIsRetreat = msg.isRetreat;
		
		if (mMsgType == 2) { //for 图片类消息
			mPicMsgInfo = PicMsgContent.convertMsgContentToPicInfo(mMsgContent);
		} else if (mMsgType == 3) { //for 语音消息
			mVoiceMsgInfo = VoiceMsgContent.convertMsgContentToVoiceInfo(mMsgContent);
			// A processing status of exactly 1 marks the voice message as listened; any other
			// status leaves it unlistened.
			mVoiceIsListened = msg.mProcessStatus == 1 ? true : false;
		} else if (mMsgType == 5) { //for 卡片
			mShareMsgData = parseShareLinkContent(msg.mMsgContent);
			
			// parseShareLinkContent returns null for bad JSON or a missing url, and in that case
			// no PushModel is built.
			if (mShareMsgData != null) {
				mPushModel = getPushModelFromUri(Uri.parse(mShareMsgData.schemaUrl));
			}
		} else if (mMsgType == 6) {//撤回消息
			mRetreatInfo = RetreatInfo.convertMsgContentToRetreatInfo(mMsgContent);
		}else if(mMsgType == 7){
			if(mDIYType == 3){
				// A malformed emotion payload is only logged, so mEmotionMsgInfo stays null and
				// readers must check it.
				try {
					mEmotionMsgInfo = new EmotionM.Emotion(mMsgContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(mDIYType == 10){//预约/订阅
				// Catching any Exception means a bad notice payload leaves mNoticeSubsMsgInfo null
				// instead of aborting construction of the whole message.
				try {
					mNoticeSubsMsgInfo = ChatUtils.parseContentToNoticeSubsModel(msg.mMsgContent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(mMsgType == 21){ //群管理操作通知
			mGroupManageInfo = GroupManageInfo.convertMsgContentToGroupManageInfo(mMsgContent);
		}
	}

	/**
	 * Content of a recall message, filled by Gson from JSON keys matching the field names.
	 */
	public static class RetreatInfo {
		public long recallId;
		public String content;
		
		/**
		 * Returns null both for null or empty text and for any Gson failure, so mRetreatInfo must
		 * be null-checked.
		 */
		public static RetreatInfo convertMsgContentToRetreatInfo(String msgContent) {
			if (TextUtils.isEmpty(msgContent))
				return null;
			
			try {
				return new Gson().fromJson(msgContent, RetreatInfo.class);
			} catch (Exception e) {
				return null;
			}
		}
	}
	
	public static class GroupManageTarget {
		
		public long targetUserId; //被操作人id
		public String targetNickname;	//被操作人昵称
	}
	
	/**
	 * Element type of GroupManageInfo.contents, filled by Gson from matching keys.
	 */
	public static class PinTopContent {
		public long materialId;
		public boolean pinned; //是否置顶，true为置顶，false为取消置顶
		public String coverPath;
		public String title;
		public String content;
	}

	/**
	 * parseShareLinkContent fills every field, using empty strings for absent title, content and
	 * picUrl, and always sets a schemaUrl with the iting scheme.
	 */
	public static class GroupShareLinkModel {
		/** 分享的标题 */
		public String shareTitle;

		/** 分享的描述 */
		public String shareContent;

		/** 分享的图片 */
		public String sharePicUrl;

		/** 分享的URL */
		public String schemaUrl;
	}

	/**
	 * Decoded by Gson in one pass, including the nested target and pin-top lists; a list absent
	 * from the JSON stays null.
	 */
	public static class GroupManageInfo {
		
		public String msgContent;
		public int groupOpType; //操作类型
		public long groupId; //群id
		public long operatorUserId; //操作人id
		public String operatorNickname;	//操作人昵称
		public List<GroupManageTarget> targetList; //被操作人
		@SerializedName("contents")
		public List<PinTopContent> contents; //禁言指定人，指定人取消禁言，置顶，取消置顶的消息内容
		
		/**
		 * Empty text and any parse failure both give null, so mGroupManageInfo must be
		 * null-checked.
		 */
		public static GroupManageInfo convertMsgContentToGroupManageInfo(String msgContent) {
			if (TextUtils.isEmpty(msgContent))
				return null;
			
			try {
				return new Gson().fromJson(msgContent, GroupManageInfo.class);
			} catch (Exception e) {
				return null;
			}
		}
	}
	
	/**
	 * Lenient parse for query values: null or empty gives 0, and non-numeric or out-of-int-range
	 * text is logged and also gives 0, so a missing value and a bad one look the same.
	 */
	private int parseInt(String num) {
		if (TextUtils.isEmpty(num)) {
			return 0;
		}
		
		try {
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Same as parseInt(String) but falls back to defV; the _ka flag uses default 1, so a missing
	 * flag reads as 1.
	 */
	private int parseInt(String num, int defV) {
		if (TextUtils.isEmpty(num)) {
			return defV;
		}
		
		try {
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return defV;
		}
	}

	/**
	 * Long counterpart of parseInt, with the same fallback to 0 for empty or unparsable text.
	 */
	private long parseLong(String num) {
		if (TextUtils.isEmpty(num)) {
			return 0;
		}
		
		try {
			return Long.parseLong(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Empty or unparsable text gives 0; for example "2.5" gives 2.5 and "abc" gives 0.
	 */
	private double parseDouble(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}

		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * title, content and picUrl are optional and default to empty strings, but url is read with
	 * getString, so a missing url throws; that exception is caught with any other error and the
	 * method returns null.
	 */
	public static GroupShareLinkModel parseShareLinkContent(String strContent) {
        GroupShareLinkModel shareLinkModel = null;

		try {
			JSONObject jsonObject = new JSONObject(strContent);

			/*
			 * 获得对象具体的属性信息
			 */
			String titleStr = "", contentStr = "", schemeURL = "", picUrl = "";
			if (jsonObject.has("title"))
				titleStr = jsonObject.getString("title");

			if (jsonObject.has("content"))
				contentStr = jsonObject.getString("content");

			if (jsonObject.has("picUrl"))
				picUrl = jsonObject.getString("picUrl");

            schemeURL = jsonObject.getString("url");
			if (!"iting".equals(Uri.parse(schemeURL).getScheme())) {
				schemeURL = "iting://open?msg_type=14&url=" + Uri.encode(schemeURL);
			}

			shareLinkModel = new GroupShareLinkModel();
			shareLinkModel.shareTitle = titleStr;
			shareLinkModel.shareContent = contentStr;
			shareLinkModel.sharePicUrl = picUrl;
			shareLinkModel.schemaUrl = schemeURL;
		}
		catch (Throwable e) {
            e.printStackTrace();
        }

		return shareLinkModel;
	}

	/**
	 * Reads each known query parameter from the card URI; text fields are copied as they are, null
	 * when absent, and numeric ones go through the lenient parsers, so every missing or bad number
	 * becomes 0.
	 */
	public PushModel getPushModelFromUri(Uri uri) {
		String msgType = uri.getQueryParameter("msg_type");
		String uid = uri.getQueryParameter("uid");
		String albumId = uri.getQueryParameter("album_id");
		String trackId = uri.getQueryParameter("track_id");
		String activityId = uri.getQueryParameter("act_id");
		String zoneId = uri.getQueryParameter("zone_id");
		String recSrc = uri.getQueryParameter("recSrc");
		String recTrack = uri.getQueryParameter("recTrack");
		String term = uri.getQueryParameter("term");
		String source = uri.getQueryParameter("source");
		String type = uri.getQueryParameter("type");
		String categoryId = uri.getQueryParameter("category_id");//categoryId
		String tag = uri.getQueryParameter("tag_name");// tag_name
		String id = uri.getQueryParameter("id");
		String contentType = uri.getQueryParameter("content_type");
		String key = uri.getQueryParameter("key");
		String liveId = uri.getQueryParameter("live_id");// liveId
		String liveType = uri.getQueryParameter("live_type");// liveType
		String bizType = uri.getQueryParameter("bizType");// bizType
		String delay = uri.getQueryParameter("delay");// delay
		String rankingListId = uri.getQueryParameter("rankingListId");// rankingListId
		String clusterId = uri.getQueryParameter("clusterId");
		String toUid = uri.getQueryParameter("toUid");
		String ka = uri.getQueryParameter("_ka");
		String amount = uri.getQueryParameter("amount");
		String actionId = uri.getQueryParameter("action_id");

		PushModel pushModel = new PushModel();
		// getQueryParameter decodes the value, so for a wrapped link this is the original address
		// that parseShareLinkContent encoded.
		pushModel.url = uri.getQueryParameter("url");
		pushModel.title = uri.getQueryParameter("title");
		pushModel.activityName = uri.getQueryParameter("act_name");
		pushModel.toUid = toUid;
		pushModel.mRecSrc = recSrc;
		pushModel.mRecTrack = recTrack;
		pushModel.term = term;
		pushModel.source = source;
		pushModel.type = type;
		pushModel.tagName = tag;
		pushModel.key = key;
		pushModel.actionId = actionId;
		pushModel.messageType = parseInt(msgType);
		pushModel.uid = parseLong(uid);
		pushModel.albumId = parseLong(albumId);
		pushModel.trackId = parseLong(trackId);
		pushModel.activityId = parseLong(activityId);
		pushModel.zoneId = parseLong(zoneId);
		pushModel.categoryId = parseInt(categoryId);
		pushModel.tingListId = parseLong(id);
		pushModel.contentType = parseInt(contentType);
		pushModel.liveId = parseInt(liveId);
		pushModel.delay = parseLong(delay);
		pushModel.liveType = parseInt(liveType);
		pushModel.bizType = parseInt(bizType);
		pushModel.rankingListId = parseInt(rankingListId);
		pushModel.clusterId = parseLong(clusterId);
		// A missing or unparsable _ka parses to the default 1, giving keepWeb true; only text that
		// parses to 0, such as "0", gives false.
		pushModel.keepWeb = (parseInt(ka, 1) == 0) ? false : true; // 默认为1
		pushModel.amount = parseDouble(amount);

		return pushModel;
	}
}
