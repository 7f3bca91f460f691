/*
 * Collects tracking fields as string key/value pairs in one HashMap through chained setters, then
 * turns them into an XdcsEvent and hands it to UserTrackingUtil. A caller creates an instance (the
 * constructors can seed srcPage, item and id), calls any number of setters, and finishes with
 * statIting or statItingForExpose. Setters convert numbers and booleans to text and store them
 * under fixed keys; most string setters skip null or empty values, and some numeric setters skip
 * zero and negatives. statIting builds and queues the event on a background thread, while
 * statItingForExpose does it at once on the calling thread. Two static helpers send a separate
 * play-page user-info show or click trace through XMTraceApi; each derives an album-type label
 * from a query parameter of a link.
 */
package com.ximalaya.ting.android.host.xdcs.usertracker;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.net.URLDecoder;
import java.util.HashMap;

import kotlin.text.Charsets;

public class UserTracking {

    // 埋点字段
    public static final String PAY_TYPE = "payType";
    /**
     * The text of each constant is the key written into params and copied as is into the event
     * props. Renaming the Java constant leaves events unchanged, but editing its text changes the
     * field name in every event that uses it.
     */
    public static final String ALBUM_TYPE = "albumType";
    public static final String ID = "id";
    public static final String MEMBER_TYPE = "memberType";
    public static final String USER_OPERATION = "userOperation";
    public static final String TRACK = "track";
    public static final String TRACK_LIST = "trackList";
    public static final String PRICE = "price";
    public static final String COUPON_TYPE = "couponType";
    public static final String AD_CLICK_TIME = "adClickTime";
    public static final String RECHARGE_AMOUNT = "rechargeAmount";
    public static final String RECHARGE_METHOD = "rechargeMethod";
    /**
     * Both setSrcPageId overloads write this key. The long overload stores any number, 0 included,
     * while the String overload skips empty text; whichever call comes last wins.
     */
    public static final String SRC_PAGE_ID = "srcPageId";
    public static final String ORDER_RULE = "orderRule";
    public static final String EPISODES = "episodes";
    public static final String PAGE_NUM = "pageNum";
    public static final String AD_ITEM_ID = "adItemId";
    public static final String EVENT_GROUP = "eventGroup";
    public static final String ORDER_IN_TIME = "orderInTime";
    public static final String ORDER_IN_GRADE = "orderInGrade";
    public static final String COUPON_AMOUNT = "couponAmount";
    /**
     * Both setCouponId(String), which skips empty text, and setCouponId(int), which stores any int
     * as decimal text, write to this key.
     */
    public static final String COUPON_ID= "couponId";
    public static final String EMPTY_TYPE = "emptyType";
    public static final String PAY_AMOUNT = "payAmount";
    public static final String PAY_ORDER = "payOrder";
    public static final String RECHARGE_PRICE = "rechargePrice";
    public static final String RECHARGE_ORDER = "rechargeOrder";
    /**
     * The key is sent with exactly this spelling, "payMemberPice", by setPayMemberPice.
     */
    public static final String PAY_MEMBER_PICE = "payMemberPice";
    public static final String PAY_MEMBER_AMOUNT = "payMemberAmount";
    public static final String PAY_MEMBER_ORDER = "payMemberOrder";
    public static final String DISCOUNT_TYPE = "discountType";
    /**
     * setTestType writes its value under the literal key "testTye".
     */
    public static final String TEST_TYE = "testTye";
    public static final String BACKGROUND_ID = "backgroundId";
    /**
     * setIsWeikeShareEarn writes "true" or "false" under the key "isDistribution", which differs
     * from the constant's name.
     */
    public static final String WEIKE_IS_SHARE_EARN = "isDistribution";
	public static final String TASK_ID = "taskId";
	public static final String ANCHORLEVEL = "anchorLevel";
	public static final String ANCHORID = "anchorId";
	public static final String MODULE_TYPE = "moduleType";
	public static final String MODULE = "module";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String SRC_TITLE = "srcTitle";
	public static final String SRC_MODULE = "srcModule";
    public static final String SRC_PAGE = "srcPage";
	public static final String SRC_POSITION = "srcPosition";
    public static final String SRC_SUB_MODULE = "srcSubModule";
    public static final String SRC_SUB_MODULE_TITLE = "srcSubModuleTitle";
    /**
     * setCourseLiveId writes under the key "courseLive", and only for ids above zero.
     */
    public static final String WEIKE_COURSE_LIVEID = "courseLive";
    public static final String ITEM_TYPE = "itemType";
    public static final String PLAYER_TYPE = "playerType";
    public static final String LIVE_ID = "liveId";
    /**
     * This private key is written only by setRadioId, which skips ids of zero or below.
     */
    private static final String RADIOID = "radioId";

    public static final String PLAYER_ID = "playerId";
    public static final String AB_TEST = "abTest";
    /**
     * statIting(String) passes this as the default appName, so such events carry appName "event".
     */
    public static final String APP_NAME_EVENT = "event";
    public static final String ITEM_BUTTON = "button";
    public static final String ITEM_TITLE = "itemTitle";
    public static final String ITEM_MODULE = "itemModule";
    public static final String SRC_MODULE_SITE = "srcModuleSite";
    /**
     * This is a snake_case key, unlike most others here; setAdPosition writes it only for
     * non-empty text.
     */
    public static final String AD_POSITION = "ad_position";
    public static final String INVITE_TYPE = "inviteType";
    public static final String HAS_GIFT = "hasGift";
    public static final String OPTION_LIST = "optionList";
    public static final String FROM_ALBUM = "fromAlbum";
    public static final String CHAT_POST_ID = "postId";
    public static final String CHAT_CIRCLE_ID = "circleId";
    public static final String CHAT_GROUP_TYPE = "groupType";
    public static final String CHAT_GROUP_NAME = "groupName";
    public static final String CHAT_GROUP_ALBUM = "groupAlbum";
    public static final String LOCALTING = "localTing";
    public static final String ITEMID_LIST = "itemIdList";
    public static final String TO_ALBUM = "toAlbum";
    public static final String IS_ANCHOR = "isAnchor";
    public static final String RANKLIST_NAME = "ranklistName";
    public static final String SERVICE_ID_DYNAMIC_MODULE = "dynamicModule";
    /**
     * setLiveRoomId writes the room value under the short key "live".
     */
    public static final String LIVE_ROOM_ID = "live";
    public static final String SHARE_SERVICE_ID = "shareBrowser";

    public static final String CATEGORYNAME = "categoryName";
    public static final String SERVICE_ID_TRACK_PAGE = "trackPageClick";
    public static final String INPUT = "input";
    public static final String INPUT_WORD = "inputWord";
    public static final String SERVICE_ID_ALBUM_PAGE = "albumPageClick";
    public static final String ITEM_URL = "itemUrl";
    public static final String TTS_VOICE_SPPED = "voiceSpeed";
    public static final String TTS_VOICE_SET = "voiceSet";
    public static final String TTS_TIMING = "timing";
	/**
	 * "category_id" and CATEGORYID's "categoryId" are different keys. setCategory_Id writes this
	 * one and setCategoryId writes the other, so a receiver sees two separate fields.
	 */
	public static final String CATEGORY_ID = "category_id";

	/**
	 * A lower-case constant used as the key by setAdid, which stores only positive ids.
	 */
	public static final String adId = "adId";

    /**
     * These constants hold text values rather than key names. MAIN_SRC_PAGE_ALBUM has the same
     * text "album" as the key ALBUM.
     */
    public static final String MAIN_SRC_MODULE_DEFAULT = "订阅推荐";
    public static final String MAIN_SRC_PAGE_ALBUM = "album";
    public static final String MAIN_SRC_PAGE_VIDEO = "视频页";
    public static final String MAIN_SRC_PAGE_PPT = "图解页";
    public static final String MAIN_SRC_PAGE_DOC = "文稿页";

    public static final String SEARCHID ="searchId";

    public static final String ALBUM = "album";



    public static final String MOVES_ID="movesId";

    public static final String SERVICE_ID_APP_PUSH = "appPush";


    public static final String DUBUSER_ID ="dubUserId";


    public static final String LIVE_CATEGORY = "liveCategory";
    public static final String SERVICE_ID_PAGE_EXIT = "pageExit";
    public static final String CURRENT_CITY = "currentCity";

    public static final String CHANNEL = "channel";

    public static final String CHANNEL_SCENE = "channelScene";

    public static final String CHANNEL_SCENE_ID = "channelSceneId";

    public static final String CHANNEL_ID = "channelId";

    public static final String LIVE_LIST = "liveList";
    public static final String SUBJECT_ID = "subjectId";
    public static final String TOPIC_ID = "topicId";
    public static final String SCREEN_TYPE = "screenType";

    public static final String POSITION_LIST = "positionList";
    public static final String CERTIFICATIONTYPE = "certificationType";
    public static final String IS_VERIFIED = "isVerified";

	public static final String IS_MEMBER = "isMember";

	public static final String PAGE_INDEX = "pageIndex";

	public static final String PLAY_MODE = "playMode";
	public static final String IF_CLIP = "ifClip";
	public static final String IF_ADDVOICE = "ifAddVoice";
	public static final String IF_EARPHONE = "ifEarphone";

    public static final String HOT_WORD_ID = "hotwordId";
    public static final String HOT_PAGE_NUM = "hotPageNum";
    /**
     * setType writes under the generic key "type" and skips empty text.
     */
    public static final String TYPE = "type";
    public static final String ONE_CLICK_LOGIN = "oneClickLogin";


    public static final String STAR_ID ="starId";

    public static final String CAR_LINK_DEVICE_TYPE ="deviceType";
    public static final String CAR_LINK_DEVICE_NAME ="deviceName";
    /**
     * setThroughType writes the key "throughType" under this constant.
     */
    public static final String THROUGH_TYPR ="throughType";
    public static final String DUB_TOPIC_ID ="dubTopicId";

    public static final String ALBUMID = "albumId";
    public static final String CATEGORY = "category";
    public static final String CATEGORYID = "categoryId";
    public static final String CONTENT = "content";
    public static final String COUPON_NUM = "couponNum";
    public static final String DISPLAY_TYPE = "displayType";
    public static final String DOWNLOAD_TYPE = "downloadType";
    public static final String ERROR_TYPE = "errorType";
    public static final String FEED_ID = "feedId";
    public static final String FEED_TYPE = "feedType";
    public static final String FOCUS_ID = "focusId";
    public static final String HAS_HEADSET = "hasHeadset";
    public static final String HEAD_WORD = "headWord";
    public static final String INVITE_NUM = "inviteNum";
    public static final String IS_AUTHORIZED = "isAuthorized";
    public static final String IS_CPS = "isCps";
    public static final String IS_FREE = "isFree";
    public static final String IS_FREE_PLAY = "isFreePlay";
    public static final String IS_LOGIN = "isLogin";
    public static final String IS_NEW_USER = "isNewUser";
    public static final String IS_PAID = "isPaid";
    public static final String IS_PLAY = "isPlay";
    public static final String IS_PURCHASED = "isPurchased";
    public static final String IS_SCROLL = "isScroll";
    public static final String IS_TEAM_DUB = "isTeamDub";
    /**
     * setIsVIP(int) and setIsVIP(boolean) share this key, so the value is either a number such as
     * "1" or the words "true"/"false", depending on the overload called.
     */
    public static final String IS_VIP = "isVIP";
    public static final String IS_VIP_FIRST = "isVipFirst";
    public static final String ITEM = "item";
    public static final String ITEM_ID = "itemId";
    public static final String ITEM_TAB = "itemTab";
    public static final String METADATA = "metaData";
    public static final String PAGE = "page";
    public static final String RANK_TYPE = "rankType";
    public static final String RECHARGE_TYPE = "rechargeType";
    public static final String SEARCH_WORD_TYPE = "searchWordType";
    public static final String THIRD_PARTY = "thirdParty";
    public static final String THIRD_PARTY_ID = "thirdPartyId";
    public static final String TRACK_ID = "trackId";
    public static final String USER = "user";
    public static final String USER_ID = "userId";

    /**
     * The events built below carry only the params map. Setters such as setPayMethod, setPageType
     * and setOffsetYDirection write their values into that map under string keys, not into these
     * fields.
     */
    private String function;
    private int mAdid;
    private String offsetYDirection;
    private int pageIndex;
    private String pageType;
    private String payMethod;
    private String pushBtn;
    /**
     * Every parameter sent with an event lives here. It is assigned at declaration and in putParam
     * only, and never to null, so the params null checks in the setters always pass; the value
     * checks decide what is stored.
     */
    private HashMap<String, String> params = new HashMap<>();

    public UserTracking() {
    }

    /**
     * Seeds srcPage and item only when they are non-empty. The id is always stored: the int widens
     * to setId(long), so 0 becomes "0".
     */
    public UserTracking(int itemId, String srcPage, String itemName) {
        if (!TextUtils.isEmpty(srcPage)) {
            this.setSrcPage(srcPage);
        }
        if (!TextUtils.isEmpty(itemName)) {
            this.setItem(itemName);
        }
        this.setId(itemId);
    }

    /**
     * Unlike the int variant, an empty or null itemId is skipped here because it goes through
     * setId(String).
     */
    public UserTracking(String itemId, String srcPage, String itemName) {
        if (!TextUtils.isEmpty(srcPage)) {
            this.setSrcPage(srcPage);
        }
        if (!TextUtils.isEmpty(itemName)) {
            this.setItem(itemName);
        }
        if (!TextUtils.isEmpty(itemId)) {
            this.setId(itemId);
        }
    }

    /**
     * Stores only srcPage and item, each when non-empty; no id key is written.
     */
    public UserTracking(String srcPage, String itemName) {
        if (!TextUtils.isEmpty(srcPage)) {
            this.setSrcPage(srcPage);
        }
        if (!TextUtils.isEmpty(itemName)) {
            this.setItem(itemName);
        }
    }

    /**
     * Writes the same "id" key as setId(String) and with the same empty-text rule, so either name
     * can be used.
     */
    public UserTracking setID(String id) {
        if (params != null && !TextUtils.isEmpty(id)) {
            params.put(ID, id);
        }
        return this;
    }

	/**
	 * An empty or null value is skipped rather than clearing the key, so a value stored earlier
	 * stays in place. Most string setters below follow this rule.
	 */
	public UserTracking setOrderRule(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ORDER_RULE, value);
		}
		return this;
	}

	/**
	 * Returns null when no non-empty srcPage has been stored.
	 */
	public String getSrcPage() {
		return params.get(SRC_PAGE);
	}

	/**
	 * The constructors call this, so a later call replaces the seeded srcPage.
	 */
	public UserTracking setSrcPage(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(SRC_PAGE, value);
		}
		return this;
	}

	public UserTracking setCouponType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(COUPON_TYPE, value);
		}
		return this;
	}

    /**
     * Stores the player type only when it is non-empty.
     */
    public UserTracking setPlayerType(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(PLAYER_TYPE, value);
        }
        return this;
    }

    /**
     * Stores the player id only when it is non-empty.
     */
    public UserTracking setPlayerId(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(PLAYER_ID, value);
        }
        return this;
    }

	public UserTracking setOrderInTime(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ORDER_IN_TIME, value);
		}
		return this;
	}

	public UserTracking setOrderInGrade(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ORDER_IN_GRADE, value);
		}
		return this;
	}

	public UserTracking setCouponAmount(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(COUPON_AMOUNT, value);
		}
		return this;
	}

	public UserTracking setAdItemId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(AD_ITEM_ID, value);
		}
		return this;
	}

	public UserTracking setCouponId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(COUPON_ID, value);
		}
		return this;
	}

	/**
	 * Only positive times are kept. For example, 0 or -1 writes nothing, and 1500 becomes "1500".
	 */
	public UserTracking setAdClickTime(long value) {
		if (params != null && value > 0) {
			params.put(AD_CLICK_TIME, value + "");
		}
		return this;
	}

	/**
	 * Stores any long, zero and negatives included, as decimal text.
	 */
	public UserTracking setSrcPageId(long value) {
		if (params != null) {
			params.put(SRC_PAGE_ID, value + "");
		}
		return this;
	}

	/**
	 * Text overload of the same key; an empty string leaves any earlier srcPageId untouched.
	 */
	public UserTracking setSrcPageId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(SRC_PAGE_ID,  value);
		}
		return this;
	}

	public UserTracking setSrcModule(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(SRC_MODULE, value);
		}
		return this;
	}

	/**
	 * Stores any long without a range check, so 0 becomes "0".
	 */
	public UserTracking setMovesId(long value) {
		if (params != null) {
			params.put(MOVES_ID, value+"");
		}
		return this;
	}

	public UserTracking setModuleType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(MODULE_TYPE, value);
		}
		return this;
	}

	public UserTracking setModule(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(MODULE, value);
		}
		return this;
	}

	/**
	 * String.valueOf stores any int, so a start of 0 is still sent as "0".
	 */
	public UserTracking setStartTime(int value){
        if (params != null) {
            params.put(START_TIME, String.valueOf(value));
        }
        return this;
    }

	/**
	 * Like setStartTime, stores any int, 0 included.
	 */
	public UserTracking setEndTime(int value) {
		if (params != null) {
			params.put(END_TIME, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setSrcTitle(String srcTitle) {
		if (params != null && !TextUtils.isEmpty(srcTitle)) {
			params.put(SRC_TITLE, srcTitle);
		}
        return this;
    }

	/**
	 * The int, long and String overloads all write SRC_POSITION. The numeric ones store every
	 * value, so a position of 0 is sent as "0".
	 */
	public UserTracking setSrcPosition(int value) {
		if (params != null) {
			params.put(SRC_POSITION, value + "");
		}
		return this;
	}

	public UserTracking setSrcPosition(long value) {
		if (params != null) {
			params.put(SRC_POSITION, value + "");
		}
		return this;
	}

	/**
	 * Text form: empty text is skipped instead of being written as an empty position.
	 */
	public UserTracking setSrcPosition(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(SRC_POSITION, value);
		}
		return this;
	}

	/**
	 * The constructors also call this, so the item name may already be set.
	 */
	public UserTracking setItem(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ITEM, value);
		}
		return this;
	}

	/**
	 * The single & evaluates both sides, but both are plain booleans without side effects, so the
	 * result matches the other setters: non-empty text only.
	 */
	public UserTracking setItemModule(String value) {
		if (params != null & !TextUtils.isEmpty(value)) {
			params.put(ITEM_MODULE, value);
		}
		return this;
	}

	/**
	 * "" + value is never empty, so every long is stored; 0 becomes "0".
	 */
	public UserTracking setItemModule(long value) {
		return this.setItemModule("" + value);
	}

	/**
	 * Any int is stored, negatives included.
	 */
	public UserTracking setCouponNum(int value) {
		if (params != null) {
			params.put(COUPON_NUM, value + "");
		}
		return this;
	}

	public UserTracking setDisPlayType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(DISPLAY_TYPE, value);
		}
		return this;
	}

	/**
	 * The long overload stores every value; the String overload below skips empty text. Both write
	 * "itemId".
	 */
	public UserTracking setItemId(long value) {
		if (params != null) {
			params.put(ITEM_ID, value + "");
		}
		return this;
	}
	/**
	 * No value check, so a null value is stored as a null entry, which HashMap permits.
	 */
	public UserTracking setFloorId(String value) {
		if (params != null) {
			params.put("floorId", value);
		}
		return this;
	}

	public UserTracking setItemId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ITEM_ID, value);
		}
		return this;
	}

	/**
	 * Writes the literal key "itemName", which is a different field from ITEM ("item").
	 */
	public UserTracking setItemName(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("itemName", value);
		}
		return this;
	}

	/**
	 * Both key and value must be non-null, but empty strings are accepted. Compare putParam, which
	 * accepts nulls.
	 */
	public UserTracking put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
		return this;
	}

	/**
	 * Reads login state when this is called, not when the event is sent, and stores "true" or
	 * "false".
	 */
	public UserTracking setIsLogin() {
		if (params != null) {
			params.put(IS_LOGIN,
					UserInfoMannage.hasLogined() + "");
		}
		return this;
	}


	/**
	 * Stores "true" or "false".
	 */
	public UserTracking setIsVerified(boolean value) {
		if (params != null) {
			params.put(IS_VERIFIED,
					String.valueOf(value));
		}
		return this;
	}
	/**
	 * No empty check, so null or "" is stored as given.
	 */
	public UserTracking setCertificationType(String value) {
		if (params != null) {
			params.put(UserTracking.CERTIFICATIONTYPE, value);
		}
		return this;
	}


	/**
	 * Stores any value, including null, without a check.
	 */
	public UserTracking setUserOperation(String value) {
		if (params != null) {
			params.put(USER_OPERATION, value);
		}
		return this;
	}

	public UserTracking setErrorType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ERROR_TYPE, value);
		}
		return this;
	}

	public UserTracking setScreenType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(SCREEN_TYPE, value);
		}
		return this;
	}

	/**
	 * Any long, zero included, becomes decimal text.
	 */
	public UserTracking setTrackId(long value) {
		if (params != null) {
			params.put(TRACK_ID,
					String.valueOf(value));
		}
		return this;
	}

	/**
	 * The long overload always stores; the String overload below skips empty text. Both write
	 * FOCUS_ID.
	 */
	public UserTracking setFocusId(long value) {
		if (params != null) {
			params.put(FOCUS_ID, value + "");
		}
		return this;
	}

	public UserTracking setFocusId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(FOCUS_ID, value);
		}
		return this;
	}

	/**
	 * Any long, including 0, is stored as text.
	 */
	public UserTracking setSubjectId(long value) {
		if (params != null) {
			params.put(SUBJECT_ID,
					String.valueOf(value));
		}
		return this;
	}

    /**
     * Returns the live map rather than a copy, so changes a caller makes to it are sent with the
     * next event.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Recreates the map if it is null, then stores key and value as given, nulls included. This is
     * the setter with no filtering.
     */
    public UserTracking putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * The next few setters store their text only when it is non-empty.
     */
    public UserTracking setSrcSubModule(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(SRC_SUB_MODULE, value);
        }
        return this;
    }

    public UserTracking setHotwordId(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(HOT_WORD_ID, value);
        }
        return this;
    }

    public UserTracking setHotPageNum(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(HOT_PAGE_NUM, value);
        }
        return this;
    }

    public UserTracking setType(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(TYPE, value);
        }
        return this;
    }

    public UserTracking setInput(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(INPUT, value);
        }
        return this;
    }

    public UserTracking setInputWord(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(INPUT_WORD, value);
        }
        return this;
    }

    public UserTracking setSrcSubModuleTitle(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(SRC_SUB_MODULE_TITLE, value);
        }
        return this;
    }

    /**
     * setCategory(String) and setCategory(int) share the key "category"; the int form stores any
     * number.
     */
    public UserTracking setCategory(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(CATEGORY, value);
        }
        return this;
    }
	public UserTracking setCategoryName(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(CATEGORYNAME, value);
		}
		return this;
	}

	/**
	 * Any int, including 0, becomes the category text.
	 */
	public UserTracking setCategory(int value) {
		if (params != null) {
			params.put(CATEGORY, value+ "");
		}
		return this;
	}

	/**
	 * Writes "categoryId"; setCategory_Id writes the separate "category_id".
	 */
	public UserTracking setCategoryId(long value){
		if (params != null) {
			params.put(CATEGORYID, value + "");
		}
		return this;
	}

	public UserTracking setCategory_Id(long value) {
		if (params != null) {
			params.put(CATEGORY_ID, value + "");
		}
		return this;
	}

    /**
     * Stores the value under the key "liveCategory", not under "categoryId".
     */
    public UserTracking setLiveCategoryId(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(LIVE_CATEGORY, value);
        }
        return this;
    }

    public UserTracking setLiveRoomId(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(LIVE_ROOM_ID, value);
        }
        return this;
    }

    /**
     * Writes the literal key "roomId", a different field from LIVE_ROOM_ID ("live"). Any long is
     * stored.
     */
    public UserTracking setRoomId(long value) {
        if (params != null) {
            params.put("roomId", String.valueOf(value));
        }
        return this;
    }

	/**
	 * Writes the literal key "liveType" only when it is non-empty.
	 */
	public UserTracking setLiveType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("liveType", value);
		}
		return this;
	}

    public UserTracking setMetaData(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(METADATA, value);
        }
        return this;
    }

    public UserTracking setLocalTing(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(LOCALTING, value);
        }
        return this;
    }

    public UserTracking setSearchId(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(SEARCHID, value);
        }
        return this;
    }

	public UserTracking setCurrentCity(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(CURRENT_CITY, value);
		}
		return this;
	}

	public UserTracking setEventGroup(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(EVENT_GROUP, value);
		}
		return this;
	}

	/**
	 * The payment and recharge setters from here on keep only non-empty text and store amounts
	 * exactly as passed, with no number formatting.
	 */
	public UserTracking setPayType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAY_TYPE, value);
		}
		return this;
	}

	public UserTracking setAlbumType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ALBUM_TYPE, value);
		}
		return this;
	}

	public UserTracking setMemberType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(MEMBER_TYPE, value);
		}
		return this;
	}

	public UserTracking setTrack(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(TRACK, value);
		}
		return this;
	}

    public UserTracking setTrackList(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(TRACK_LIST, value);
        }
        return this;
    }

	public UserTracking setPrice(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PRICE, value);
		}
		return this;
	}

	public UserTracking setRechargeAmount(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(RECHARGE_AMOUNT, value);
		}
		return this;
	}

	public UserTracking setRechargeMethod(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(RECHARGE_METHOD, value);
		}
		return this;
	}

	/**
	 * Only positive counts are stored under "episodes"; 0 writes nothing.
	 */
	public UserTracking setEpisods(int value) {
		if (params != null && value > 0) {
			params.put(EPISODES, value + "");
		}
		return this;
	}

	public UserTracking setEmptyType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(EMPTY_TYPE, value);
		}
		return this;
	}

	public UserTracking setPayAmount(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAY_AMOUNT, value);
		}
		return this;
	}

	public UserTracking setPayOrder(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAY_ORDER, value);
		}
		return this;
	}

	public UserTracking setRechargePrice(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(RECHARGE_PRICE, value);
		}
		return this;
	}

	public UserTracking setRechargeOrder(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(RECHARGE_ORDER, value);
		}
		return this;
	}

	public UserTracking setPayMemberPice(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAY_MEMBER_PICE, value);
		}
		return this;
	}

	public UserTracking setPayMemberAmount(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAY_MEMBER_AMOUNT, value);
		}
		return this;
	}

	public UserTracking setPayMemberOrder(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAY_MEMBER_ORDER, value);
		}
		return this;
	}

	/**
	 * instanceof is false for null, so null is skipped and any Integer is stored. A call with a
	 * plain int argument resolves to setPageNum(int), because an exact primitive match is chosen
	 * before boxing.
	 */
	public UserTracking setPageNum(Integer value) {
		if (params != null && value instanceof Integer) {
			params.put(PAGE_NUM, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setTestType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(TEST_TYE, value);
		}
		return this;
	}

	/**
	 * Stores the speed text under "voiceSpeed" when non-empty.
	 */
	public UserTracking setVoiceSpped(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(TTS_VOICE_SPPED, value);
		}
		return this;
	}

	public UserTracking setVoiceSet(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(TTS_VOICE_SET, value);
		}
		return this;
	}

	/**
	 * Stores any int timing, 0 included.
	 */
	public UserTracking setTiming(int value) {
		if (params != null) {
			params.put(TTS_TIMING, value + "");
		}
		return this;
	}

	/**
	 * No check, so null is stored under the literal key "srcChannel".
	 */
	public UserTracking setSrcChannel(String value) {
		if (params != null) {
			params.put("srcChannel", value);
		}
		return this;
	}

    /**
     * Stores the value as given, including null or empty text.
     */
    public UserTracking setBackgroundId(String value) {
        if (params != null) {
            params.put(BACKGROUND_ID, value);
        }
        return this;
    }
	/**
	 * Stores "true" or "false" under "isDistribution".
	 */
	public UserTracking setIsWeikeShareEarn(boolean isWeikeShareEarn) {
		if (params != null) {
			params.put(WEIKE_IS_SHARE_EARN, isWeikeShareEarn+ "");
		}
		return this;
	}

	/**
	 * String concatenation turns a null Long into the text "null", which is then stored.
	 */
	public UserTracking setTaskId(Long value) {
		if (params != null) {
			params.put(TASK_ID, value+ "");
		}
		return this;
	}

	/**
	 * value + "" also turns null into the text "null"; empty text is stored as empty.
	 */
	public UserTracking setAnchorLevel(String value) {
		if (params != null) {
			params.put(ANCHORLEVEL, value + "");
		}
		return this;
	}

	/**
	 * Any long, including 0, is stored.
	 */
	public UserTracking setAnchorId(long value) {
		if (params != null) {
			params.put(ANCHORID, value + "");
		}
		return this;
	}



	// 统计方法
    public void statIting(String serviceId) {
		// Sends with the fixed appName "event" and the given serviceId.
		statIting(APP_NAME_EVENT, serviceId);
    }

	/**
	 * Work is queued on a background thread. params, the cookie values and the timestamp are all
	 * read when the task runs, not when this method is called.
	 */
	public void statIting(final String appName, final String serviceId) {
		// The guard is repeated inside the task because the map is read later.
		if (params == null) {
			return;
		}
        // A delay of 0 still defers the work to the background handler, so this method returns
        // before the event exists.
        HandlerManager.postOnBackgroundThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (params == null) {
                    return;
                }
                // appName and serviceId are added only when non-empty, so a null or empty
                // serviceId produces an event without that prop.
                XdcsEvent xdcsEvent = new XdcsEvent();
                if (!TextUtils.isEmpty(appName)) {
                    xdcsEvent.getProps().put("appName", appName);
                }
                if (!TextUtils.isEmpty(serviceId)) {
                    xdcsEvent.getProps().put("serviceId", serviceId);
                }
                // The three UserTrackCookie values are fetched again for each check and put, and
                // each is added only when non-empty.
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getXMLYResource())) {
                    xdcsEvent.getProps().put("x_xmly_resource", UserTrackCookie.getInstance().getXMLYResource());
                }
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getXmTid())) {
                    xdcsEvent.getProps().put("x_xmly_tid", UserTrackCookie.getInstance().getXmTid());
                }
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getXmTrafficContent())) {
                    xdcsEvent.getProps().put("x_xmly_traffic", UserTrackCookie.getInstance().getXmTrafficContent());
                }
                // params is copied in last. A param with the same name as an earlier prop, such as
                // "serviceId" or "x_xmly_tid", replaces that earlier value.
                if (!params.isEmpty()) {
                    xdcsEvent.getProps().putAll(params);
                }
                // The timestamp records when the task ran, which can be later than the tracking
                // call.
                xdcsEvent.setTs(System.currentTimeMillis());
                // The finished event goes to UserTrackingUtil, which holds the upload path.
                UserTrackingUtil.getInstance().addEvent(xdcsEvent);
            }
        }, 0);
	}

	/**
	 * 立即上报不做延迟处理
	 */
	public void statItingForExpose(final String appName, final String serviceId) {
			// Same assembly as statIting, but on the caller's thread. The event is queued before
			// this returns, and its timestamp is the call time.
			if (params == null) {
				return;
			}
                XdcsEvent xdcsEvent = new XdcsEvent();
                if (!TextUtils.isEmpty(appName)) {
					xdcsEvent.getProps().put("appName", appName);
                }
                if (!TextUtils.isEmpty(serviceId)) {
					xdcsEvent.getProps().put("serviceId", serviceId);
                }
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getXMLYResource())) {
					xdcsEvent.getProps().put("x_xmly_resource", UserTrackCookie.getInstance().getXMLYResource());
                }
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getXmTid())) {
					xdcsEvent.getProps().put("x_xmly_tid", UserTrackCookie.getInstance().getXmTid());
                }
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getXmTrafficContent())) {
					xdcsEvent.getProps().put("x_xmly_traffic", UserTrackCookie.getInstance().getXmTrafficContent());
                }
                // params goes in last here as well, so matching keys override the cookie and id
                // props.
                if (!params.isEmpty()) {
					xdcsEvent.getProps().putAll(params);
                }
				xdcsEvent.setTs(System.currentTimeMillis());
                UserTrackingUtil.getInstance().addEvent(xdcsEvent);
	}


    /**
     * Stores any int as "pageNum"; 0 becomes "0".
     */
    public UserTracking setPageNum(int value) {
        if (params != null) {
            params.put(PAGE_NUM, value + "");
        }
        return this;
    }

    /**
     * The text overload skips empty values and writes the same key as the numeric overloads.
     */
    public UserTracking setPageNum(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(PAGE_NUM, value);
        }
        return this;
    }

    public UserTracking setContent(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(CONTENT, value);
        }
        return this;
    }

    public UserTracking setOptionList(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put(OPTION_LIST, value);
        }
        return this;
    }

	/**
	 * Both isPaid overloads write one key. This one sends numbers such as "1", the boolean one
	 * sends "true"/"false".
	 */
	public UserTracking setIsPaid(int value){
		if (params != null) {
			params.put(IS_PAID, value + "");
		}
		return this;
	}

    public UserTracking setIsPaid(boolean value){
        if (params != null) {
            params.put(IS_PAID, value+"");
        }
        return this;
    }
	/**
	 * Stores the int flag as decimal text.
	 */
	public UserTracking setIsAuthorized(int value){
		if (params != null) {
			params.put(IS_AUTHORIZED, value + "");
		}
		return this;
	}

	/**
	 * Stores the int flag as decimal text.
	 */
	public UserTracking setIsFreePlay(int value){
		if (params != null) {
			params.put(IS_FREE_PLAY, value + "");
		}
		return this;
	}


	public UserTracking setIsVIP(int value) {
		if (params != null) {
			params.put(IS_VIP, value+ "");
		}
		return this;
	}

    public UserTracking setIsVIP(boolean value) {
        if (params != null) {
            params.put(IS_VIP, value+ "");
        }
        return this;
    }

	/**
	 * setVipStatus(int) and setVipStatus(String) share the literal key "vipStatus". This one
	 * stores any number.
	 */
	public UserTracking setVipStatus(int value) {
		if (params != null) {
			params.put("vipStatus", value + "");
		}
		return this;
	}
	/**
	 * Goes through getParams, which returns the same map. null or empty text is stored as is.
	 */
	public UserTracking setVipStatus(String vipStatus) {
		if (this.getParams() != null){
			this.getParams().put("vipStatus", vipStatus);
		}
		return this;
	}

	public UserTracking setIsVipFirst(boolean isVipFirst) {
		if (params != null) {
			params.put(IS_VIP_FIRST, isVipFirst+ "");
		}
		return this;
	}

    /**
     * The key "isVipFirstTrack" is separate from IS_VIP_FIRST ("isVipFirst").
     */
    public UserTracking setIsVipFirstTrack(boolean isVipFirstTrack) {
        if (params != null) {
            params.put("isVipFirstTrack", isVipFirstTrack+ "");
        }
        return this;
    }
	public UserTracking setIsAutoplay(boolean isAutoplay) {
		if (params != null) {
			params.put("isAutoplay", isAutoplay+ "");
		}
		return this;
	}

	/**
	 * Any long, zero included, is stored under the literal key "videoId".
	 */
	public UserTracking setVideoId(long videoId) {
		if (params != null) {
			params.put("videoId",videoId + "");
		}
		return this;
	}

	public UserTracking setHasGift(boolean hasGift) {
		if (params != null) {
			params.put(HAS_GIFT,hasGift + "");
		}
		return this;
	}
	/**
	 * Stores "true" or "false" under the literal key "hasShareIconMoney".
	 */
	public UserTracking setHasShareIconMoney(boolean hasShareIconMoney) {
		if (params != null) {
			params.put("hasShareIconMoney",hasShareIconMoney + "");
		}
		return this;
	}


	/**
	 * The long form of the id setters stores every value; setId(String) and setID skip empty text.
	 */
	public UserTracking setId(long id) {
		if (params != null) {
			params.put(ID, String.valueOf(id));
		}
		return this;
	}

	public UserTracking setIsMember(int value) {
		if (params != null) {
			params.put(IS_MEMBER, value+ "");
		}
		return this;
	}

	/**
	 * The next several setters store their value without any check, so null or empty text is
	 * written.
	 */
	public UserTracking setItemType(String itemType) {
		if (params != null) {
			params.put(ITEM_TYPE,itemType);
		}
		return this;
	}

	public UserTracking setRanklistName(String ranklistName) {
		if (params != null) {
			params.put(RANKLIST_NAME,ranklistName);
		}
		return this;
	}

    public UserTracking setRankType(String rankType) {
        if (params != null) {
            params.put(RANK_TYPE,rankType);
        }
        return this;
    }

	public UserTracking setFromAlbum(String fromAlbum) {
		if (params != null) {
			params.put(FROM_ALBUM,fromAlbum);
		}
		return this;
	}
	public UserTracking setToAlbum(String toAlbum) {
		if (params != null) {
			params.put(TO_ALBUM,toAlbum);
		}
		return this;
	}


	/**
	 * Stores the download type as given, with no check.
	 */
	public UserTracking setDownloadType(String value) {
		if (params != null) {
			params.put(DOWNLOAD_TYPE,value);
		}
		return this;
	}

	public UserTracking setInviteType(String value) {
		if (params != null) {
			params.put(INVITE_TYPE,value);
		}
		return this;
	}
	public UserTracking setInviteNum(String value) {
		if (params != null) {
			params.put(INVITE_NUM,value);
		}
		return this;
	}
	public UserTracking setThirdParty(String value) {
		if (params != null) {
			params.put(THIRD_PARTY,value);
		}
		return this;
	}

	/**
	 * Stores the id as given, including null.
	 */
	public UserTracking setThirdPartyId(String value) {
		if (params != null) {
			params.put(THIRD_PARTY_ID,value);
		}
		return this;
	}

	public UserTracking setPlayMode(String value) {
		if (params != null) {
			params.put(PLAY_MODE,value);
		}
		return this;
	}

	/**
	 * The value goes into params under "offsetYDirection"; the field of the same name is not
	 * touched.
	 */
	public UserTracking setOffsetYDirection(String value) {
		if (params != null) {
			params.put("offsetYDirection",value);
		}
		return this;
	}

	/**
	 * The value goes into params under "payMethod"; the field of the same name is not touched.
	 */
	public UserTracking setPayMethod(String value) {
		if (params != null) {
			params.put("payMethod",value);
		}
		return this;
	}

	/**
	 * Skips null or empty device types.
	 */
	public UserTracking setCarLinkDeviceType(String carLinkDeviceType)
	{
		if(params!=null&&!TextUtils.isEmpty(carLinkDeviceType))
		{
			params.put(UserTracking.CAR_LINK_DEVICE_TYPE,carLinkDeviceType);
		}
		return this;
	}

    public UserTracking setCarLinkDeviceName(String value){
        if(params!=null&&!TextUtils.isEmpty(value))
        {
            params.put(UserTracking.CAR_LINK_DEVICE_NAME,value);
        }
        return this;
    }


	/**
	 * The three "if" flags store any int as text, so 0 and 1 are both sent.
	 */
	public UserTracking setIfClip(int value) {
		if (params!=null)
		{
			params.put(IF_CLIP,String.valueOf(value));
		}
		return this;
	}
	public UserTracking setIfAddVoice(int value) {
		if (params!=null)
		{
			params.put(IF_ADDVOICE,String.valueOf(value));
		}
		return this;
	}
	public UserTracking setIfEarphone(int value) {
		if (params!=null)
		{
			params.put(IF_EARPHONE,String.valueOf(value));
		}
		return this;
	}

	/**
	 * Writes the literal key "pushBtn" without a check; the pushBtn field is not touched.
	 */
	public UserTracking setPushBtn(String value) {
		if (params!=null)
		{
			params.put("pushBtn",value);
		}
		return this;
	}

	public UserTracking setPushType(String value) {
		if (params!=null)
		{
			params.put("pushType",value);
		}
		return this;
	}

	/**
	 * Writes the literal key "function" into params; the function field is not touched.
	 */
	public UserTracking setFunction(String value) {
		if (params!=null)
		{
			params.put("function",value);
		}
		return this;
	}

	public UserTracking setShareType(String value) {
		if (params!=null)
		{
			params.put("shareType",value);
		}
		return this;
	}

	/**
	 * Only positive track ids are stored under the literal key "adTrack".
	 */
	public UserTracking setAdTrack(long value) {
		if (params != null && value > 0) {
			params.put("adTrack", value + "");
		}
		return this;
	}

	/**
	 * Only values above zero are stored, so 0 writes nothing.
	 */
	public UserTracking setSrcModuleSite(int value) {
		if (params != null && value > 0) {
			params.put(SRC_MODULE_SITE, value + "");
		}
		return this;
	}

	/**
	 * Stores the title as given, null included.
	 */
	public UserTracking setItemTitle(String value) {
		if (params != null) {
			params.put(ITEM_TITLE,value);
		}
		return this;
	}

	/**
	 * The String overload skips empty text. The boolean overload below always writes "true" or
	 * "false" to the same key.
	 */
	public UserTracking setAbTest(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(AB_TEST,value);
		}
		return this;
	}

	public UserTracking setAbTest(boolean value) {
		if (params != null) {
			params.put(AB_TEST,String.valueOf(value));
		}
		return this;
	}

	public UserTracking setItemTab(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ITEM_TAB,value);
		}
		return this;
	}

	public UserTracking setGroupType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(CHAT_GROUP_TYPE,value);
		}
		return this;
	}

	public UserTracking setGroupName(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(CHAT_GROUP_NAME,value);
		}
		return this;
	}

	/**
	 * The chat group, post and circle ids are stored only when positive.
	 */
	public UserTracking setGroupAlbum(long value) {
		if (params != null && value > 0) {
			params.put(CHAT_GROUP_ALBUM,value+"");
		}
		return this;
	}

	public UserTracking setPostId(long value) {
		if (params != null && value > 0) {
			params.put(CHAT_POST_ID,value+"");
		}
		return this;
	}

	public UserTracking setCircleId(long value) {
		if (params != null && value > 0) {
			params.put(CHAT_CIRCLE_ID,value+"");
		}
		return this;
	}

    /**
     * The long overload skips ids of zero or below.
     */
    public UserTracking setUserId(long userId) {
        if (params != null && userId > 0) {
            params.put(USER_ID,userId + "");
        }
        return this;
    }

	/**
	 * No emptiness check, and concatenation turns null into the text "null"; an empty string is
	 * stored as empty.
	 */
	public UserTracking setUserId(String userId) {
		if (params != null ) {
			params.put(USER_ID,userId + "");
		}
		return this;
	}

	public UserTracking setItemIdList(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ITEMID_LIST,value);
		}
		return this;
	}

	/**
	 * Only positive ids are stored, under the key "adId".
	 */
	public UserTracking setAdid(int value) {
		if (params != null && value > 0) {
			params.put(adId,value+"");
		}
		return this;
	}

	/**
	 * Writes the "album" key; setAlbumId writes the separate "albumId".
	 */
	public UserTracking setAlbum(long value) {
		if (params != null && value > 0) {
			params.put(UserTracking.ALBUM, value + "");
		}
		return this;
	}

	public UserTracking setAlbumId(long value) {
		if (params != null && value > 0) {
			params.put(ALBUMID, value + "");
		}
		return this;
	}

	/**
	 * The value is already non-empty, so appending "" does not change it.
	 */
	public UserTracking setAlbumId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ALBUMID, value + "");
		}
		return this;
	}


	public UserTracking setDiscountType(String value) {
		if (params != null) {
			params.put(DISCOUNT_TYPE,value);
		}
		return this;
	}


	public UserTracking setIsCps(boolean value)
	{
		if (params != null) {
			params.put(IS_CPS, value + "");
		}
		return this;
	}

	public UserTracking setIsFree(boolean value)
	{
		if (params != null) {
			params.put(IS_FREE, value + "");
		}
		return this;
	}

	/**
	 * The text overload skips empty values; the boolean overload above always writes
	 * "true"/"false".
	 */
	public UserTracking setIsFree(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(IS_FREE,value);
		}
		return this;
	}

	public UserTracking setIsPurchased(boolean value)
	{
		if (params != null) {
			params.put(IS_PURCHASED, value + "");
		}
		return this;
	}

	public UserTracking setIsAnchor(boolean isAnchor) {
		if (params != null) {
			params.put(IS_ANCHOR, isAnchor + "");
		}
		return this;
	}

	public UserTracking setUser(long user) {
		if (params != null && user > 0) {
			params.put(USER, user + "");
		}
		return this;
	}

	public UserTracking setIsNewUser(boolean isNewUser)
	{
		if (params != null) {
			params.put(IS_NEW_USER, isNewUser + "");
		}
		return this;
	}

	/**
	 * Stores the head word as given, null included.
	 */
	public UserTracking setHeadWord(String headWord)
	{
		if (params != null) {
			params.put(HEAD_WORD, headWord);
		}
		return this;
	}

	public UserTracking setSearchWordType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(SEARCH_WORD_TYPE,value);
		}
		return this;
	}

	public UserTracking setThroughType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(THROUGH_TYPR,value);
		}
		return this;
	}

	/**
	 * Stores "true" or "false" under the literal key "hasSearchResult".
	 */
	public UserTracking setHasSearchResult(boolean value){
		if (params != null) {
			params.put("hasSearchResult", value + "");
		}
		return this;
	}

    public UserTracking setRechargeType(String rechargeType)
    {
        if (params != null) {
            params.put(RECHARGE_TYPE, rechargeType);
        }
        return this;
    }

	/**
	 * The long overload drops values of zero or below.
	 */
	public UserTracking setChannel(long value) {
		if (params != null && value > 0) {
			params.put(CHANNEL, value+"");
		}
		return this;
	}

	/**
	 * The text overload rejects only null, so an empty string is stored.
	 */
	public UserTracking setChannel(String value) {
		if (params != null && value != null) {
			params.put(CHANNEL, value);
		}
		return this;
	}

	public UserTracking setChannelScene(String value) {
		if (params != null && value != null) {
			params.put(CHANNEL_SCENE, value);
		}
		return this;
	}
	public UserTracking setChannelId(long value) {
		if (params != null && value > 0) {
			params.put(CHANNEL_ID, value+"");
		}
		return this;
	}
	/**
	 * Writes CHANNEL_SCENE_ID, and only for positive values.
	 */
	public UserTracking setChanneScenelId(long value) {
		if (params != null && value > 0) {
			params.put(CHANNEL_SCENE_ID, value+"");
		}
		return this;
	}

	/**
	 * The rec_src and rec_track keys use snake_case literals and skip empty text.
	 */
	public UserTracking setRecSrc(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("rec_src",value);
		}
		return this;
	}

	public UserTracking setRecTrack(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("rec_track",value);
		}
		return this;
	}

	/**
	 * Only positive live ids are stored.
	 */
	public UserTracking setLiveId(long value) {
		if (params != null && value > 0) {
			params.put(LIVE_ID, value + "");
		}
		return this;
	}

	public UserTracking setLiveList(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(LIVE_LIST,value);
		}
		return this;
	}

	public UserTracking setPositionList(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(POSITION_LIST,value);
		}
		return this;
	}

	public UserTracking setAdPosition(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(AD_POSITION, value);
		}
		return this;
	}

	public UserTracking setPopupType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("popupType", value);
		}
		return this;
	}

    /**
     * The course and series setters below store their id only when it is above zero.
     */
    public UserTracking setCourseLiveId(long value){
        if (params != null && value > 0) {
            params.put(WEIKE_COURSE_LIVEID, value + "");
        }
        return this;
    }

	public UserTracking setWeikeCourseId(long value) {
		if (params != null && value > 0) {
			params.put("courseId", value+"");
		}
		return this;
	}


	public UserTracking setWeikeCourse(long value) {
		if (params != null && value > 0) {
			params.put("course", value+"");
		}
		return this;
	}

	public UserTracking setWeikeSeriesId(long value) {
		if (params != null && value > 0) {
			params.put("courseSet", value+"");
		}
		return this;
	}


	public UserTracking setWeikeCourseSetId(long value) {
		if (params != null && value > 0) {
			params.put("courseSetId", value+"");
		}
		return this;
	}

	public UserTracking setWeikeRewardPrice(String rewardPrice){
		if (params != null && !TextUtils.isEmpty(rewardPrice)) {
			params.put("rewardPrice", rewardPrice);
		}
		return this;
	}

	/**
	 * The dub ids are stored only when positive.
	 */
	public UserTracking setDubId(long dubId) {
		if (params != null && dubId > 0) {
			params.put("dubId", dubId+"");
		}
		return this;
	}

	public UserTracking setDubSetId(int dubSetId) {
		if (params != null && dubSetId > 0 ) {
			params.put("dubSetId", dubSetId+"");
		}
		return this;
	}

	public UserTracking setDubMaterialId(long dubMaterialId) {
		if (params != null && dubMaterialId > 0) {
			params.put("dubMaterialId", dubMaterialId+"");
		}
		return this;
	}

	/**
	 * The text form skips empty values. The int form below always writes the same "dubCategory"
	 * key.
	 */
	public UserTracking setDubCategory(String dubCategory) {
		if (params != null && !TextUtils.isEmpty(dubCategory) ) {
			params.put("dubCategory", dubCategory);
		}
		return this;
	}

	public UserTracking setDubCategory(int dubCategory) {
        if (params != null  ) {
            params.put("dubCategory", String.valueOf(dubCategory));
        }
        return this;
    }


	/**
	 * Stores the type as given, with no check.
	 */
	public UserTracking setSourceDubType(String sourceDubType) {
        if (params != null) {
            params.put("sourceDubType", sourceDubType);
        }
		return this;
	}

	public UserTracking setIfVIP(boolean ifVIP) {
		if (params != null) {
			params.put("ifVIP", ifVIP + "");
		}
		return this;
	}
	/**
	 * The long form skips ids of zero or below. setProductId(String) further down stores any value
	 * under the same key.
	 */
	public UserTracking setProductId(long value) {
		if (params != null && value > 0) {
			params.put("productId", value+"");
		}
		return this;
	}
	public UserTracking setPId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("pid",value);
		}
		return this;
	}

	public UserTracking setTagTitle(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("tagTitle",value);
		}
		return this;
	}

	/**
	 * The long form always writes "tabId"; the String form below skips empty text.
	 */
	public UserTracking setTabId(long value) {
		if (params != null) {
			params.put("tabId",value+"");
		}
		return this;
	}

	public UserTracking setTabId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("tabId",value+"");
		}
		return this;
	}

	public UserTracking setTagStatus(String value) {
		if (params != null) {
			params.put("tagStatus",value);
		}
		return this;
	}

	public UserTracking setItemList(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("itemList",value);
		}
		return this;
	}

	public UserTracking setSwipeType(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("swipeType",value);
		}
		return this;
	}

	/**
	 * The int, long and String overloads all write "pageId". The numeric ones store every value
	 * and the text one skips empty input.
	 */
	public UserTracking setPageId(int value){
		if (params != null) {
			params.put("pageId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setPageId(long value){
		if (params != null) {
			params.put("pageId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setPageId(String value){
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("pageId", value);
		}
		return this;
	}
	/**
	 * Any int is stored under the literal key "index".
	 */
	public UserTracking setIndex(int value){
		if (params != null) {
			params.put("index", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setIfAd(boolean value){
		if (params != null) {
			params.put("ifAd", String.valueOf(value));
		}
		return this;
	}
	/**
	 * Rejects only null, so an empty city id is still stored.
	 */
	public UserTracking setCityId(String value)
	{
		if (params != null && value != null) {
			params.put("cityId", value);
		}
		return this;
	}

	/**
	 * Rejects only null, so empty text is stored.
	 */
	public UserTracking setShareTime(String value)
	{
		if (params != null && value != null) {
			params.put("shareTime", value);
		}
		return this;
	}

	public UserTracking setModuleName(String value)
	{
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("moduleName", value);
		}
		return this;
	}

	public UserTracking setSearchWord(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("searchWord", value);
        }
        return this;
    }

	/**
	 * The literal key is "srcPageurl", with a lower-case "url".
	 */
	public UserTracking setSrcPageUrl(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("srcPageurl", value);
        }
        return this;
    }
	public UserTracking setCurrPage(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("currPage", value);
        }
        return this;
    }

	/**
	 * Any long is stored as text.
	 */
	public UserTracking setCurrPageId(long value)
	{
		if (params != null) {
			params.put("currPageId", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Stores the duration as given in the long, with no range check.
	 */
	public UserTracking setDurationTime(long value)
    {
        if (params != null) {
            params.put("durationTime", String.valueOf(value));
        }
        return this;
    }

	public UserTracking setPrevPage(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("prevPage", value);
        }
        return this;
    }

	/**
	 * String.valueOf on a String that is already non-empty returns the same text.
	 */
	public UserTracking setPrevModule(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("prevModule", String.valueOf(value));
        }
        return this;
    }
	public UserTracking setLoginType(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("loginType", String.valueOf(value));
        }
        return this;
    }

	public UserTracking setPurchaseType(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("purchaseType", String.valueOf(value));
        }
        return this;
    }

	public UserTracking setPurchaseContent(String value)
    {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("purchaseContent",value);
        }
        return this;
    }

    /**
     * Any long, including 0, is stored.
     */
    public UserTracking setDubUserId(long dubUserId) {
        if (params != null) {
            params.put(DUBUSER_ID, dubUserId + "");
        }
        return this;
    }

    public UserTracking setAlbumAmount(int value) {
        if (params != null) {
            params.put("albumAmount", String.valueOf(value));
        }
        return this;
    }

	/**
	 * Writes the all-lower-case literal key "ranklistid".
	 */
	public UserTracking setRankListId(long value) {
		if (params != null) {
			params.put("ranklistid", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setRankName(String value) {
		if (params != null) {
			params.put("rankName", value);
		}
		return this;
	}

	public UserTracking setCommentId(long value) {
		if (params != null) {
			params.put("commentId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setSlipDirection(String value) {
		if (params != null) {
			params.put("slipDirection", value);
		}
		return this;
	}

	/**
	 * The long form stores any number. The String form below stores any value, null included,
	 * under the same key.
	 */
	public UserTracking setTagId(long value) {
		if (params != null) {
			params.put("tagId", String.valueOf(value));
		}
		return this;
	}
	public UserTracking setTagId(String value) {
		if (params != null) {
			params.put("tagId", value);
		}
		return this;
	}

	/**
	 * Stores any int under "pageIndex".
	 */
	public UserTracking setPageIndex(int value){
        if (params != null) {
            params.put(PAGE_INDEX, value + "");
        }
        return this;
    }

	public UserTracking setPostType(String value) {
		if (params != null) {
			params.put("postType",value);
		}
		return this;
	}

	public UserTracking setIsSales(boolean value){
		if (params != null) {
			params.put("isSales", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setBannerText(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("bannerText",value);
		}
		return this;
	}

	public UserTracking setActivityStatus(int value){
		if (params != null) {
			params.put("activityStatus", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setIsContinuePlay(boolean value){
		if (params != null) {
			params.put("isContinuePlay", String.valueOf(value));
		}
		return this;
	}

    public UserTracking setPageType(String pageType){
        if (params != null && !TextUtils.isEmpty(pageType)) {
            params.put("pageType", String.valueOf(pageType));
        }
        return this;
    }

	/**
	 * Only positive ids are stored, under the private RADIOID key.
	 */
	public UserTracking setRadioId(long value){
		if (params != null  && value > 0) {
			params.put(RADIOID, "" + value);
		}
		return this;
	}


	public UserTracking setIsChoosed(boolean value){
		if (params != null) {
			params.put("isChoosed", String.valueOf(value));
		}
		return this;
	}

	/**
	 * The list setters here reject only null, so empty text is stored.
	 */
	public UserTracking setAlbumList(String value){
		if (this.params != null && value != null){
			this.params.put("albumList",value);
		}
		return this;
	}

	public UserTracking setCategoryList(String value){
		if (this.params != null && value != null){
			this.params.put("categoryList",value);
		}
		return this;
	}

	public UserTracking setSrcScene(String value){
		if (this.params != null && value != null){
			this.params.put("srcScene",value);
		}
		return this;
	}

	/**
	 * Only ids above zero are stored.
	 */
	public UserTracking setFeedId(long value){
		if (params != null && value > 0) {
			params.put(FEED_ID, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setTopicId(long value){
		if (params != null && value > 0) {
			params.put(TOPIC_ID, String.valueOf(value));
		}
		return this;
	}

	/**
	 * Stores the feed type when it is non-empty.
	 */
	public UserTracking setFeedType(String value){
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(FEED_TYPE, value);
		}
		return this;
	}

	public UserTracking setPage(String value){
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(PAGE, value);
		}
		return this;
	}

	public UserTracking setItemUrl(String value){
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ITEM_URL, value);
		}
		return this;
	}

	/**
	 * Only positive topic ids are stored.
	 */
	public UserTracking setDubTopicId(long value){
		if (params != null && value > 0) {
			params.put(DUB_TOPIC_ID, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setIsTeamDub(boolean value){
		if (params != null) {
			params.put(IS_TEAM_DUB, value+ "");
		}
		return this;
	}

	/**
	 * Only positive star ids are stored.
	 */
	public UserTracking setStarId(long value) {
		if (this.params != null && value > 0) {
			this.params.put(STAR_ID, value + "");
		}
		return this;
	}

	/**
	 * Same behavior and key as setID; an empty id leaves any earlier id in place.
	 */
	public UserTracking setId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put(ID, value);
		}
		return this;
	}

	public UserTracking setIsThrough(boolean value){
		if (params != null) {
			params.put("isThrough", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setCoinSwitch(boolean value) {
		if (params != null) {
			params.put("coinSwitch", String.valueOf(value));
		}
		return this;
	}

	/**
	 * The int form stores any number; the String form stores any value, including null.
	 */
	public UserTracking setActivityId(int value){
		if (params != null) {
			params.put("activityId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setActivityId(String value){
		if (params != null) {
			params.put("activityId", value);
		}
		return this;
	}

	/**
	 * Any int status is stored as text.
	 */
	public UserTracking setBuyStatus(int value){
		if (params != null) {
			params.put("buyStatus", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setHasAddressPermission(boolean value){
		if (params != null) {
			params.put("hasAddressPermission", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Stores the text as given, without a check.
	 */
	public UserTracking setSubscribeNumber(String value) {
		if (params != null) {
			params.put("subscribeNumber", value);
		}
		return this;
	}

	public UserTracking setSubscribeType(String value) {
		if (params != null) {
			params.put("subscribeType", value);
		}
		return this;
	}

	/**
	 * Any long, including 0, is stored.
	 */
	public UserTracking setAuthorId(long value) {
		if (params != null) {
			params.put("authorId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setModuleId(int value) {
		if (params != null) {
			params.put("moduleId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setSubjectType(String value) {
		if (params != null) {
			params.put("subjectType", value);
		}
		return this;
	}

	public UserTracking setProductType(String value) {
		if (params != null) {
			params.put("productType", value);
		}
		return this;
	}

	public UserTracking setQuickLoginResult(String value) {
		if (params != null) {
			params.put("quickLoginResult", value);
		}
		return this;
	}
	public UserTracking setProductTypeId(String value) {
		if (params != null) {
			params.put("productTypeId", value);
		}
		return this;
	}

	public UserTracking setQuickLoginStatus(String value) {
		if (params != null) {
			params.put("quickLoginStatus", value);
		}
		return this;
	}

	/**
	 * The int overload stores every value, 0 included, under the same key as the String overload,
	 * which skips empty text.
	 */
	public UserTracking setCouponId(int value) {
		if (params != null) {
			params.put(COUPON_ID, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setSlideDirection(String value) {
		if (params != null) {
			params.put("slideDirection", value);
		}
		return this;
	}

	public UserTracking setTotalItem(int value) {
		if (params != null) {
			params.put("totalItem", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setModuleIndex(int value) {
		if (params != null) {
			params.put("moduleIndex", String.valueOf(value));
		}
		return this;
	}
	/**
	 * Unlike setProductId(long), this stores any value, including null or empty text.
	 */
	public UserTracking setProductId(String value) {
		if (params != null) {
			params.put("productId", value);
		}
		return this;
	}

	/**
	 * Despite its name, this writes the flag like the setters: "true" or "false" under
	 * "isHidePrice".
	 */
	public UserTracking isHidePrice(boolean value) {
		if (params != null) {
			params.put("isHidePrice", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setHasHeadSet(boolean hasHeadSet) {
		if (params != null) {
			params.put(HAS_HEADSET, String.valueOf(hasHeadSet));
		}
		return this;
	}

	/**
	 * Only positive ids are stored.
	 */
	public UserTracking setPkId(long value) {
		if (params != null && value > 0) {
			params.put("pkId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setBannerId(long value) {
		if (params != null && value > 0) {
			params.put("bannerId", String.valueOf(value));
		}
		return this;
	}


    /**
     * The next setters skip empty text.
     */
    public UserTracking setAlbumPayType(String value) {
        if (params != null && !TextUtils.isEmpty(value)) {
            params.put("albumPayType", value);
        }
        return this;
    }

	public UserTracking setRenewDays(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("renewDays", value);
		}
		return this;
	}

	public UserTracking setExpireDays(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("expireDays", value);
		}
		return this;
	}

	/**
	 * Stores "true" or "false".
	 */
	public UserTracking setIsAudition(boolean value) {
		if (params != null) {
			params.put("isAudition", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setModuleList(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("moduleList", value);
		}
		return this;
	}

	public UserTracking setHasProduct(boolean value) {
		if (params != null) {
			params.put("hasProduct", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Stores any int.
	 */
	public UserTracking setPageAgeSelection(int value) {
		if (params != null) {
			params.put("pageAgeSelection", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setFriendsType(String value) {
		if (params != null) {
			params.put("friendsType", value);
		}
		return this;
	}

	/**
	 * String.valueOf leaves the already non-empty text unchanged.
	 */
	public UserTracking setGetStatus(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("getStatus", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setGiftId(String value) {
		if (params != null && !TextUtils.isEmpty(value)) {
			params.put("giftId", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setUpdateItem(int value) {
		if (params != null) {
			params.put("updateItem", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setButtonTwinkle(boolean value) {
		if (params != null) {
			params.put("buttonTwinkle", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setOneClickLogin(boolean value) {
		if (params != null) {
			params.put(ONE_CLICK_LOGIN, String.valueOf(value));
		}
		return this;
	}

	/**
	 * String.valueOf turns null into the text "null" before storing.
	 */
	public UserTracking setOneClickLoginResult(String value) {
		if (params != null) {
			params.put("oneClickLoginResult", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Stores the text as given, null included.
	 */
	public UserTracking setButtonText(String value) {
		if (params != null) {
			params.put("buttonText", value);
		}
		return this;
	}

	public UserTracking setPaidAlbumType(String value) {
		if (params != null) {
			params.put("paidAlbumType", value);
		}
		return this;
	}

	public UserTracking setViewStyle(int value) {
		if (params != null) {
			params.put("viewStyle", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setIsPlay(boolean value) {
		if (params != null) {
			params.put(IS_PLAY, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setIsScroll(boolean value) {
		if (params != null) {
			params.put(IS_SCROLL, String.valueOf(value));
		}
		return this;
	}

	public UserTracking setHasRequested(boolean value) {
		if (params != null) {
			params.put("hasRequested", String.valueOf(value));
		}
		return this;
	}

	/**
	 * The request and render setters store their long values as decimal text, with no range check.
	 */
	public UserTracking setRequestStart(long value) {
		if (params != null) {
			params.put("requestStart", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setRequestEnd(long value) {
		if (params != null) {
			params.put("requestEnd", String.valueOf(value));
		}
		return this;
	}

	public UserTracking setRenderEnd(long value) {
		if (params != null) {
			params.put("renderEnd", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Writes the boolean under the key "pageVisible", which differs from the method name.
	 */
	public UserTracking setPageIsVisible(boolean value) {
		if (params != null) {
			params.put("pageVisible", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Writes the boolean under the key "refresh".
	 */
	public UserTracking setIsRefresh(boolean value) {
		if (params != null) {
			params.put("refresh", String.valueOf(value));
		}
		return this;
	}

	/**
	 * Stores the step text as given, without a check.
	 */
	public UserTracking setStep(String value) {
		if (params != null) {
			params.put("step", value);
		}
		return this;
	}

	/**
	 * Sends a trace right away through XMTraceApi instead of through params or UserTrackingUtil,
	 * so it ignores any instance state.
	 */
	public static void trackAudioPlayPageShowUserInfo(String focusPosition, String albumId, String userLinkUrl, String xmRequestId) {

		// Returns null when the link is null, has no vipTabType, has an empty value or cannot be
		// decoded.
		String tabType = getStringParam(userLinkUrl, "vipTabType");

		// "1" and "2" choose the first two labels; anything else, null included, falls to "大会员".
		// For example, a link ending "?vipTabType=2" gives "大小会员".
		String vipType;
		if ("1".equals(tabType)) {
			vipType = "小会员";
		} else if ("2".equals(tabType)) {
			vipType = "大小会员";
		} else {
			vipType = "大会员";
		}

		// Login and VIP state are read at call time and sent as "1" or "0". The show trace also
		// carries contentType "album", contentId and xmRequestId.
		new XMTraceApi.Trace()
				//事件
				.setMetaId(44590)
				.setServiceId("slipPage")
				.put("position", focusPosition)
				.put("albumId", albumId)
				.put("albumType", vipType)
				.put("vipStatus", UserInfoMannage.isVipUser() ? "1" : "0")
				.put("isLogin", UserInfoMannage.hasLogined() ? "1" : "0")
				.put("link", userLinkUrl)
				.put("contentType", "album")
				.put("contentId", albumId)
				.put("xmRequestId", xmRequestId)
				.createTrace();
	}
	/**
	 * The click counterpart of the show trace: the same label rule and the same fields, minus
	 * contentType, contentId and xmRequestId.
	 */
	public static void trackAudioPlayPageClickUserInfo(String focusPosition, String albumId, String userLinkUrl) {

		// A missing or unparsable vipTabType yields null here, which selects the default label
		// below.
		String tabType = getStringParam(userLinkUrl, "vipTabType");

		String vipType;
		if ("1".equals(tabType)) {
			vipType = "小会员";
		} else if ("2".equals(tabType)) {
			vipType = "大小会员";
		} else {
			vipType = "大会员";
		}

		// Uses click with its own id, where the show trace sets metaId and serviceId "slipPage".
		new XMTraceApi.Trace()
				//事件
				.click(44589)
				.put("position", focusPosition)
				.put("albumId", albumId)
				.put("albumType", vipType)
				.put("vipStatus", UserInfoMannage.isVipUser() ? "1" : "0")
				.put("isLogin", UserInfoMannage.hasLogined() ? "1" : "0")
				.put("link", userLinkUrl)
				.createTrace();

	}
	/**
	 * Looks up one query parameter in a URL and decodes it. Every failure path returns null, so
	 * callers only need to handle null.
	 */
	private static String getStringParam(String url, String key) {
		if (url == null) return null;
		if (key == null) return null;
		try {
			// Uri.parse does not validate, so a string that is not a URL simply has no query
			// parameters.
			Uri uri = Uri.parse(url);
			// getQueryParameter already percent-decodes the value, and it returns the first match
			// when the key repeats.
			String value = uri.getQueryParameter(key);
			// An empty value is reported as null, the same as a missing one.
			if (TextUtils.isEmpty(value)) return null;
			// This decodes the value a second time with UTF-8. For example, raw "%252" becomes
			// "%2" after the first pass, and that makes URLDecoder throw.
			return URLDecoder.decode(value, Charsets.UTF_8.name());
		} catch (Exception e) {
			// A decoding or parsing exception gives null, so the caller uses its default label.
			return null;
		}
	}
}
