/*
 * Collects the string vocabulary of the control API in one interface: the keys for a request's
 * result code and message, the action names a request can carry, the keys its parameters and
 * results are stored under, the play error types and the event names. Interface fields are
 * implicitly public static final, so any class can read them directly or by implementing the
 * interface. Other code compares the string values, not the constant names, so editing a value
 * changes the key that every user sees.
 */
package com.ximalaya.ting.android.host.service.xmcontrolapi;

public interface XmControlConstants {
    /**
     * SDK_VERSION is the only int here. DATA_TYPE_SDK_VERSION is the separate key that a version
     * value can be stored under.
     */
    int SDK_VERSION = 10;

    /** 请求结果code **/
    String RESULT_CODE = "ret";

    /** 请求结果msg **/
    String RESULT_MESSAGE = "msg";

    /**
     * Action names. Several values differ from their constant names: ACTION_GET_SPEED_MODE holds
     * getSpeedModeList and ACTION_GET_PLAY_LIST_CUR_PAGE_ID holds getCurPageId, so search by value
     * when following an action.
     */
    String ACTION_IS_PLAYING = "isPlaying";
    String ACTION_PLAY = "play";
    String ACTION_PAUSE = "pause";
    String ACTION_STOP = "stop";
    String ACTION_PLAY_NEXT = "playNext";
    String ACTION_PLAY_PRE = "playPre";
    String ACTION_HAS_NEXT = "hasNext";
    String ACTION_HAS_PRE = "hasPre";
    /**
     * The time and song queries each have a plain name and a name ending in Sync. These are
     * separate strings, so code matching one does not match the other.
     */
    String ACTION_GET_CURRENT_TIME = "getCurrentTime";
    String ACTION_GET_CURRENT_TIME_SYNC = "getCurrentTimeSync";
    String ACTION_GET_TOTAL_TIME = "getTotalTime";
    String ACTION_GET_TOTAL_TIME_SYNC = "getTotalTimeSync";
    String ACTION_SEEK_TO = "seekTo";
    String ACTION_SET_PLAY_MODE = "setPlayMode";
    String ACTION_GET_PLAY_MODE = "getPlayMode";
    String ACTION_ADD_TO_FAVOURITE = "addToFavourite";
    String ACTION_REMOVE_FAVOURITE = "removeFavourite";
    String ACTION_GET_CURRENT_SONG = "getCurrentSong";
    String ACTION_GET_CURRENT_SONG_SYNC = "getCurrentSongSync";
    String ACTION_GET_LAST_PLAY_TRACK_IN_ALBUM = "getLastPlayTrackInAlbum";
    String ACTION_GET_SONG_LIST = "getSongList";
    String ACTION_GET_PLAY_LIST_BY_PAGE = "getPlayListByPage";
    String ACTION_PLAY_SONG_LIST = "playSongList";
    String ACTION_PLAY_TRACK_BY_ID = "playTrackById";
    String ACTION_PLAY_BY_ALBUMID = "playByAlbumId";
    String ACTION_PLAY_HISTORY = "playHistory";
    String ACTION_ADD_TRACK_COLLECT = "addTrackCollect";
    String ACTION_QUERY_TRACK_COLLECT = "queryTrackCollect";
    String ACTION_REMOVE_TRACK_COLLECT = "removeTrackCollect";
    String ACTION_INTENT_EMPTY_ACTIVITY = "intentToEmptyActivity";
    String ACTION_START_OTHER_ACTIVITY = "startOtherActivity";
    String ACTION_GET_PLAY_LIST_CUR_PAGE_ID = "getCurPageId";
    String ACTION_GET_PLAY_SERVICE_ACTIVE = "getPlayServiceActive";
    String ACTION_GET_SUBSCRIBE_LIST = "getSubscribeList";
    String ACTION_GET_ALBUM_LIST = "getAlbumList";
    String ACTION_GET_SPEED_MODE = "getSpeedModeList";
    String ACTION_SET_SPEED_MODE = "setSpeedMode";
    String ACTION_GET_CURRENT_SPEED_MODE = "getCurrentSpeedMode";
    String ACTION_TO_PLAY_INDEX = "toPlayIndex";
    String ACTION_REMOVE_SOUND_LIST = "removeSoundList";
    String ACTION_SEARCH_PLAY_HISTORY = "searchPlayHistory";
    String ACTION_GET_TRACK_LIST_BY_ALBUM_ID = "getTrackListByAlbumId";

    /**
     * ACTION_SET_AUTO_STOP_MODE holds setAutoStop, while its getter counterpart holds
     * getAutoStopModeList.
     */
    String ACTION_GET_AUTO_STOP_MODE = "getAutoStopModeList";
    String ACTION_SET_AUTO_STOP_MODE = "setAutoStop";
    String ACTION_PLAY_LIKE_SOUND = "playLikeSound";
    String ACTION_SET_SET_MOBILE_PLAY_ENABLE = "setMobilePlayEnable";

    /**
     * PLAY_ERROR_TYPE is a key, and the two constants below are values that can be stored under
     * it.
     */
    String PLAY_ERROR_TYPE = "playErrorType";
    String PLAY_ERROR_TYPE_NO_VIP = "noVip";
    String PLAY_ERROR_TYPE_MOBILE_NET_CANNOT_PLAY = "mobileNetCannotPlay";


    /**
     * Data keys name the entries of a request or result. DATA_TYPE_TO_PLAY_INDEX holds playIndex
     * while DATA_TYPE_PLAY_INDEX holds index, so they are two distinct keys.
     */
    String DATA_TYPE_SDK_VERSION = "sdkVersion";
    String DATA_TYPE_XM_APP_VERSION = "xmAppVersion";
    String DATA_TYPE_PAGE_ID = "pageId";
    String DATA_TYPE_PAGE_SIZE = "pageSize";
    String DATA_TYPE_AUTO_PLAY = "autoPlay";
    String DATA_TYPE_TO_PLAY_INDEX = "playIndex";
    String DATA_TYPE_SPEED_MODE = "speedMode";
    String DATA_TYPE_SPEED_MODE_LIST = "speedModeList";
    String DATA_TYPE_CURRENT_SPEED_MODE = "currentSpeedMode";
    String DATA_TYPE_AUTO_STOP_MODE = "autoStopMode";
    String DATA_TYPE_AUTO_STOP_MODE_LIST = "autoStopList";
    String DATA_TYPE_VERIFY_RESULT = "verifyResult";
    String DATA_TYPE_LOAD_NEXT = "loadNext";
    /**
     * DATA_TYPE_HAS_NEXT, DATA_TYPE_HAS_PRE and DATA_TYPE_IS_PLAYING hold the same strings as
     * ACTION_HAS_NEXT, ACTION_HAS_PRE and ACTION_IS_PLAYING. An action name and a data key can
     * therefore collide if both are put into one map.
     */
    String DATA_TYPE_HAS_NEXT = "hasNext";
    String DATA_TYPE_HAS_PRE = "hasPre";
    String DATA_TYPE_HAS_SEARCH_RESULT_TO_PLAY = "hasSearchResultToPlay";
    String DATA_TYPE_SEARCH_HISTORY_RESULT = "searchHistoryResult";
    String DATA_TYPE_LOAD_HISTORY_PAGE_ID = "loadHistoryPageId";
    String DATA_TYPE_CURRENT_TIME = "currentTime";
    String DATA_TYPE_TOTAL_TIME = "totalTime";
    String DATA_TYPE_GET_CURRENT_SONG = "currentSong";
    String DATA_TYPE_PLAY_MODE = "playMode";
    String DATA_TYPE_TRACK_ID = "trackId";
    String DATA_TYPE_TRACK_IS_COLLECT = "trackIsCollect";
    String DATA_TYPE_TRACK_IS_LIKED = "trackIsLike";
    String DATA_TYPE_LAST_PLAY_TRACK = "dataTypeLastPlayTrack";
    String DATA_TYPE_SONG_LIST = "songList";
    String DATA_TYPE_SOUND_LIST = "soundList";
    String DATA_TYPE_REMOVE_INDEX = "removeIndex";//需要移除的Id
    String DATA_TYPE_PLAY_USE_HISTORY = "useHistory";
    String DATA_TYPE_PLAY_INDEX = "index";
    String DATA_TYPE_PLAY_ALBUMID = "albumId";
    String DATA_TYPE_IS_PLAYING = "isPlaying";
    String DATA_TYPE_PLAY_SERVICE_ACTIVE = "dataTypePlayServiceActive";
    String DATA_TYPE_SUBSCRIBE_LIST = "dataSubScribeList";
    String DATA_TYPE_PLAY_LIST_PAGE_ID = "playListPageId";
    String DATA_TYPE_POSITION = "position";
    String DATA_TYPE_ALBUM_IDS = "albumIds";
    String DATA_TYPE_ALBUM_LIST = "albumList";
    String DATA_TYPE_START_OTHER_ACTIVITY_URI = "otherAcitivityUri";
    String DATA_GET_CUR_PAGE_ID = "dataGetCurPageId";
    String DATA_TYPE_MOBILE_PLAY_ENABLE = "mobilePlayEnable";
    String DATA_TYPE_START_POSITION = "startPosition";

    /**
     * Event names, each holding a value equal to its own constant name.
     */
    String XM_API_EVENT_PLAY_SERVICE_CONNECT = "XM_API_EVENT_PLAY_SERVICE_CONNECT";
    String XM_API_EVENT_LIKE_STATE_CHANGED = "XM_API_EVENT_LIKE_STATE_CHANGED";
    String XM_API_EVENT_PLAY_LIST_CHANGED = "XM_API_EVENT_PLAY_LIST_CHANGED";
    String XM_API_EVENT_PLAY_ERROR = "XM_API_EVENT_PLAY_ERROR";
    String XM_API_EVENT_PLAY_MODE_CHANGED = "XM_API_EVENT_PLAY_MODE_CHANGED";

}
