/*
 * Turns one SingleChatMessage into a one-to-one chat item ready for display. The constructor
 * copies header fields, then, by message type and for type 7 by DIY type, decodes the raw content
 * into the matching typed payload. Card content goes through parseShareLinkContent and then
 * getPushModelFromUri, the same as in the group model, but here reading the URI runs inside try
 * blocks and the number helpers catch any Throwable, so a bad card leaves mPushModel null instead
 * of throwing. Image, voice, emotion, reminder, activity and notice payloads are passed to other
 * decoders. Iting picture-text content and live-room invites are read here with optString and
 * optLong defaults.
 */
package com.ximalaya.ting.android.host.imchat.model.imchat;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.imchat.model.ActivitiesModel;
import com.ximalaya.ting.android.host.imchat.model.subs.NoticeAndSubscribleMsgModel;
import com.ximalaya.ting.android.host.imchat.model.subs.SubReminderMsgModel;
import com.ximalaya.ting.android.host.imchat.utils.ChatUtils;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.PicMsgContent;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.VoiceMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleTalkModel {
	public long mSessionId;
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

	public PicMsgContent mPicMsgInfo;     // 图片消息体
	public boolean mVoiceIsPlaying;//是否正在播放
	public boolean mVoiceIsListened;//是否已听
	public VoiceMsgContent mVoiceMsgInfo;//语音消息体
	
	public SingleShareLinkModel mShareLinkModel;//分享链接专用模型
	
	public PushModel mPushModel;//推送信息
	
	public EmotionM.Emotion mEmotionMsgInfo;
	public ItingPicTxtInfo mItingMsgInfo;

	public CharSequence mConvertedContent;

	public boolean isShowTimeLable = false;
	
	public SubReminderMsgModel mSubReminderMsgModel;
	
	public NoticeAndSubscribleMsgModel mNoticeSubsMsgInfo;
	
	public int notifyType;
	
	/**
	 * 直播房间内的邀请
	 */
	public LiveChatRoomInfo mLiveChatRoomInfo;
	
	//活动model
	public ActivitiesModel activeModel;
	public boolean mNoticsAndSubMsgIsOpen;//用于预约/订阅开放状态
	public boolean isLoadingTrack;//播放前的加载声音

	public int unReadCount;//未读数量
	/**
	 * Leaves every field at its declared default, with mIsReaded true and isShowTimeLable false.
	 */
	public SingleTalkModel(){
		super();
	}
	/**
	 * Header fields are copied before the branches because they read mMsgType, mDIYType and
	 * mMsgContent; a type or DIY type that matches no branch leaves every payload field null.
	 */
	public SingleTalkModel(SingleChatMessage msg) {
		isShowTimeLable = false;
		mSessionId = msg.mSessionId;
		mSenderUid = msg.mSenderUid;
		mMsgType = msg.mMsgType;
		mDIYType = msg.mDiyType;
		mMsgId = msg.mMsgId;
		mUniqueId = msg.mUniqueId;
		mMsgContent = msg.mMsgContent;
		mTime = msg.mTime;
		mIsReaded = msg.mIsReaded;
		mSendStatus = msg.mSendStatus;
		
		if (mMsgType == 2) { //for 图片类消息
			mPicMsgInfo = PicMsgContent.convertMsgContentToPicInfo(mMsgContent);
		} else if (mMsgType == 3) { //for 语音消息
			mVoiceMsgInfo = VoiceMsgContent.convertMsgContentToVoiceInfo(mMsgContent);
			// A processing status of exactly 1 marks the voice message as listened; anything else
			// leaves it unlistened.
			mVoiceIsListened = msg.mProcessStatus == 1 ? true : false;
		} else if (mMsgType == 5) { //for 卡片
			mShareLinkModel = parseShareLinkContent(msg.mMsgContent);
			
			if (mShareLinkModel != null) {
				// Any failure while reading the card URI is logged here and leaves mPushModel
				// null, so construction continues.
				try {
					mPushModel = getPushModelFromUri(Uri.parse(mShareLinkModel.schemaUrl));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (mMsgType == 7) { //for DIY消息
			if (mDIYType == 3) { // for 表情消息
				try {
					mEmotionMsgInfo = new EmotionM.Emotion(mMsgContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (mDIYType == 1) { // for iting图文消息
				// parseItingMsgContent returns null for text that is not a JSON object, so
				// mItingMsgInfo may be null.
				mItingMsgInfo = parseItingMsgContent(msg.mMsgContent);
			} else if(mDIYType == 8){
				mLiveChatRoomInfo = parseLiveChatRoomMsgContent(msg.mMsgContent);
			}else if(mDIYType == 7){//预约/订阅
				mSubReminderMsgModel = ChatUtils.parseReminderMsgModel(msg.mMsgContent);
			}else if(mDIYType == 9){//活动详情
				activeModel = ChatUtils.parseActiveModel(msg.mMsgContent);
			}else if (mDIYType == 4 || mDIYType == 5 || mDIYType == 6) {
				mNoticeSubsMsgInfo = ChatUtils.parseContentToNoticeSubsModel(msg.mMsgContent);
			}
		}
	}
	
	/**
	 * Filled only through parseShareLinkContent here: absent title, content and picUrl become
	 * empty strings, and schemaUrl always carries the iting scheme.
	 */
	public static class SingleShareLinkModel {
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
	 * Filled by parseItingMsgContent from the pic, maintitle, subtitle and iting keys; absent keys
	 * become empty strings, not null.
	 */
	public static class ItingPicTxtInfo {
		public String picUrl;
		public String mainTitle;
		public String subTitle;
		public String itingUrl;
	}
	
	/**
	 * Filled by parseLiveChatRoomMsgContent; absent string keys become empty strings and an absent
	 * hotValue becomes 0.
	 */
	public static class LiveChatRoomInfo{
		public String coverUrl;
		public long hotValue;
		public String inviteCopyWriting;
		public int type;
		public String onlineRoomLinkUrlOfIting;
		public String title;
	}

	/**
	 * Follows the same rules as the group card parser: optional text fields default to empty
	 * strings, while bad JSON or a missing url is caught and gives null.
	 */
	public static SingleShareLinkModel parseShareLinkContent(String strContent) {
		try {
			JSONObject jsonObject = new JSONObject(strContent);
			/* 获得对象具体的属性信息 */
			String titleStr = "", contentStr = "", schemeURL = "", picUrl = "";
			if (jsonObject.has("title"))
				titleStr = jsonObject.getString("title");

			if (jsonObject.has("content"))
				contentStr = jsonObject.getString("content");

			if (jsonObject.has("picUrl"))
				picUrl = jsonObject.getString("picUrl");

			schemeURL = jsonObject.getString("url");
			// A URL with a scheme such as https fails this check and is wrapped, with its colon
			// and slashes encoded as %3A and %2F, so the original survives as one query value; a
			// URL already on iting is kept unchanged.
			if (!"iting".equals(Uri.parse(schemeURL).getScheme())) {
				schemeURL = "iting://open?msg_type=14&url=" + Uri.encode(schemeURL);
			}

			SingleShareLinkModel shareLinkContent = new SingleShareLinkModel();
			shareLinkContent.shareTitle = titleStr;
			shareLinkContent.shareContent = contentStr;
			shareLinkContent.sharePicUrl = picUrl;
			shareLinkContent.schemaUrl = schemeURL;

			return shareLinkContent;
		} catch (Throwable e) {
            e.printStackTrace();
        }

		return null;
	}
	
	/**
	 * optString gives an empty string for missing keys, so a parsed object never has null fields;
	 * only text that is not a valid JSON object gives null.
	 */
	public static ItingPicTxtInfo parseItingMsgContent(String strContent) {
		try {
			JSONObject jsonObj = new JSONObject(strContent);
			ItingPicTxtInfo info = new ItingPicTxtInfo();
			info.picUrl = jsonObj.optString("pic");
			info.mainTitle = jsonObj.optString("maintitle");
			info.subTitle = jsonObj.optString("subtitle");
			info.itingUrl = jsonObj.optString("iting");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * optLong gives 0 when hotValue is absent or not numeric, so only text that is not a valid
	 * JSON object gives a null result.
	 */
	public static LiveChatRoomInfo parseLiveChatRoomMsgContent(String strContent) {
		try {
			JSONObject jsonObj = new JSONObject(strContent);
			LiveChatRoomInfo info = new LiveChatRoomInfo();
			info.coverUrl = jsonObj.optString("coverUrl");
			info.hotValue = jsonObj.optLong("hotValue");
			info.inviteCopyWriting = jsonObj.optString("inviteCopyWriting");
			info.onlineRoomLinkUrlOfIting = jsonObj.optString("onlineRoomLinkUrlOfIting");
			info.title = jsonObj.optString("title");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * Catches any Throwable, not just NumberFormatException, so null, empty, non-numeric or
	 * out-of-range text all give 0.
	 */
	private int parseInt(String num) {
		if (TextUtils.isEmpty(num)) {
			return 0;
		}

		try {
			return Integer.parseInt(num);
		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Same as parseInt(String) but falls back to defV; the _ka flag passes 1 so a missing flag
	 * reads as 1.
	 */
	private int parseInt(String num, int defV) {
		if (TextUtils.isEmpty(num)) {
			return defV;
		}

		try {
			return Integer.parseInt(num);
		} catch (Throwable e) {
			e.printStackTrace();
			return defV;
		}
	}

	/**
	 * Long counterpart with the same fallback: for example "123" gives 123, and "" or "x1" gives
	 * 0.
	 */
	private long parseLong(String num) {
		if (TextUtils.isEmpty(num)) {
			return 0;
		}

		try {
			return Long.parseLong(num);
		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * For example "1.5" gives 1.5, while empty or unparsable text gives 0.
	 */
	private double parseDouble(String num) {
		if (TextUtils.isEmpty(num)) {
			return 0;
		}

		try {
			return Double.parseDouble(num);
		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * If reading the query throws, for example on a URI without a hierarchical part, the error is
	 * logged and null is returned; otherwise missing or malformed numbers become 0 and missing
	 * text fields stay null.
	 */
	public PushModel getPushModelFromUri(Uri uri) {
		PushModel pushModel = null;
		
		try {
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

			pushModel = new PushModel();
			// getQueryParameter decodes the value, so for a wrapped link this is the original
			// address that parseShareLinkContent percent-encoded.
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
			// A missing or unparsable _ka parses to the default 1, giving keepWeb true; only text
			// that parses to 0 makes keepWeb false.
			pushModel.keepWeb = (parseInt(ka, 1) == 0) ? false : true; // 默认为1
			pushModel.amount = parseDouble(amount);
		} catch (Throwable e) {
            e.printStackTrace();
        }
		
		return pushModel;
	}
}
