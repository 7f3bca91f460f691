/*
 * Shared static state drives every request: mContext, set by init or getUMID, feeds the cookie and
 * the user agent, and sExecutor builds each async request in the order it was submitted. A
 * RequestFactory defers header building to that thread. BaseCall then runs the network call, and
 * handleBody or handleFailure posts one result per request to sMainHandler. The synchronous
 * variants skip both the executor and the handler: they build, send and parse on the caller's
 * thread and call the callback there. The API methods only gather params, choose GET or POST, and
 * give parseContent a target type. Calls made before init send empty device and package values.
 */
package com.ximalaya.ting.android.host.manager.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.google.gson.Gson;
import com.calvotix.ting.android.host.model.CreateRoomType;
import com.calvotix.ting.android.host.model.account.AccountStatusModel;
import com.calvotix.ting.android.host.model.black.CheckBlackModel;
import com.calvotix.ting.android.host.model.category.CategoryModel;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.ximalaya.ting.android.host.model.replay.ReplayListModel;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.model.search.SearchMetaPageData;
import com.calvotix.ting.android.host.model.track.TrackAlbumModel;
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo;
import com.calvotix.ting.android.host.model.user.UserSourceModel;
import com.ximalaya.ting.android.host.data.model.BaseResponseData;
import com.ximalaya.ting.android.host.data.model.UserVerifyState;
import com.ximalaya.ting.android.host.data.model.card.CardModel;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.data.model.feed.DynamicEntranceModel;
import com.ximalaya.ting.android.host.data.model.message.MultiTalkSettingModelV2;
import com.ximalaya.ting.android.host.data.model.push.PushRuleResult;
import com.ximalaya.ting.android.host.data.model.share.ShareRewardData;
import com.ximalaya.ting.android.host.imchat.model.livestatus.ChatUserLiveStatus;
import com.ximalaya.ting.android.host.manager.AchievementInfo;
import com.ximalaya.ting.android.host.manager.freeflow.CmccFlowPageInfo;
import com.ximalaya.ting.android.host.manager.freeflow.listencard.UnicomKingModel;
import com.ximalaya.ting.android.host.manager.play.AdMakeVipLocalManager.ReplaceConfig;
import com.ximalaya.ting.android.host.manager.play.FreeListenConfigManager.ListenConfig;
import com.ximalaya.ting.android.host.model.AlbumOrTrackStatus;
import com.ximalaya.ting.android.host.model.DefectElement;
import com.ximalaya.ting.android.host.model.EmergencyPlan;
import com.ximalaya.ting.android.host.model.Iteration;
import com.ximalaya.ting.android.host.model.LikeModel;
import com.ximalaya.ting.android.host.model.Member;
import com.ximalaya.ting.android.host.model.SubscribeRecommendAlbumMListWithDescription;
import com.ximalaya.ting.android.host.model.TeambitionProject;
import com.ximalaya.ting.android.host.model.account.RecurringUserData;
import com.calvotix.ting.android.host.model.account.ScoreConfig;
import com.calvotix.ting.android.host.model.account.SignInEntry;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.album.AlbumResp;
import com.ximalaya.ting.android.host.model.album.FollowAlbumData;
import com.ximalaya.ting.android.host.model.base.BaseModel;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.calvotix.ting.android.host.model.black.BlackListModel;
import com.calvotix.ting.android.host.model.cloudhistory.CloudHistoryModel;
import com.ximalaya.ting.android.host.model.comment.CommentReportResponse;
import com.ximalaya.ting.android.host.model.community.FeedLotteryInfo;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.danmu.DanMuModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.feed.community.CommunityInfoList;
import com.ximalaya.ting.android.host.model.free.UnlockResult;
import com.ximalaya.ting.android.host.model.freeflow.UnicomFreeFlowResult;
import com.ximalaya.ting.android.host.model.freeflow.UnicomServiceNodeResult;
import com.ximalaya.ting.android.host.model.graphic.CheckUrlModel;
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant;
import com.ximalaya.ting.android.host.model.mylisten.WoTingAlbumItem;
import com.ximalaya.ting.android.host.model.onekeylisten.OneKeyListenNewPlus;
import com.ximalaya.ting.android.host.model.play.CustomEmojiModel;
import com.ximalaya.ting.android.host.model.play.JumpCardDetail;
import com.ximalaya.ting.android.host.model.play.MailCardDetail;
import com.ximalaya.ting.android.host.model.play.PersonaCardDetail;
import com.ximalaya.ting.android.host.model.play.PlayEndDetailModel;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.play.SequentialVoteCardDetail;
import com.ximalaya.ting.android.host.model.play.TalkCardDetail;
import com.ximalaya.ting.android.host.model.play.TopicCardDetail;
import com.ximalaya.ting.android.host.model.play.TrackQualityAndEffectInfo;
import com.ximalaya.ting.android.host.model.play.TrackQualityInfo;
import com.ximalaya.ting.android.host.model.play.VirtualHumanDetail;
import com.ximalaya.ting.android.host.model.play.VoteCardDetail;
import com.ximalaya.ting.android.host.model.play.YPlayEndDetailModel;
import com.ximalaya.ting.android.host.model.plugin.PluginAndPatchModel;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.host.model.report.ReportReasonModel;
import com.ximalaya.ting.android.host.model.role.CharacterConfessResponse;
import com.ximalaya.ting.android.host.model.search.SearchAppConfig;
import com.ximalaya.ting.android.host.model.search.SearchHotWord;
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.model.share.ShareUnlockTrackInfo;
import com.ximalaya.ting.android.host.manager.play.FreeListenTimeManager.TimeSyncResult;
import com.ximalaya.ting.android.host.model.skin.SkinSettingInfo;
import com.ximalaya.ting.android.host.model.skin.VipBottomTabIconInfo;
import com.ximalaya.ting.android.host.model.social.CreateDynamicParams;
import com.ximalaya.ting.android.host.model.social.FeedAntiFileInfo;
import com.ximalaya.ting.android.host.model.social.RecommendVideoBean;
import com.ximalaya.ting.android.host.model.track.TrackListResp;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.model.user.AccountInfo;
import com.ximalaya.ting.android.host.model.user.CheckVersionResult;
import com.ximalaya.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.model.vip.FamilyMemberInfo;
import com.ximalaya.ting.android.host.share.model.ReceiveVipModel;
import com.ximalaya.ting.android.host.share.model.ShareCardModel;
import com.ximalaya.ting.android.host.share.model.SharePosterInfo;
import com.ximalaya.ting.android.host.share.model.ShareTaskModel;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.host.xdcs.CdnCollectKdData;
import com.ximalaya.ting.android.opensdk.datatrasfer.IUploadCallBack;
import com.ximalaya.ting.android.host.model.play.SequentialVoteResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.IPlayerRequestProvider;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.XmLocation;
import com.ximalaya.ting.android.opensdk.model.push.PushBaseModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;
import com.ximalaya.ting.android.xdcs.upload.IAddOkHttpHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's request layer. Every request is built on one background thread, sent through the
 * opensdk BaseCall, and its body handed to an {@link IRequestCallBack} that turns the JSON into the
 * model the caller's {@link IDataCallBack} expects; results and errors reach the callback on the
 * main thread. A body with a non-zero "ret" is an error carrying the server's "msg".
 * The API members below build their URL from UrlConstants / ChitchatUrls, or, where those have no
 * getter, from {@link #apiUrl(String)} on the app's mobile host.
 */
public class CommonRequestM implements IAddOkHttpHeader {
    /**
     * Log tag for the Log.d lines this class writes when building, parsing or a blocking request
     * fails.
     */
    public static final String TAG = "CommonRequestM";

    /**
     * One Gson instance handles every parse and serialize in this class. Gson is safe to share
     * across threads, which matters because parsing runs on BaseCall's callback threads while
     * callers serialize params on their own threads.
     */
    public static final Gson SHAREGSON = new Gson();
    /**
     * A second name for the same Gson instance, not a differently configured one.
     */
    public static final Gson sGson = SHAREGSON;

    /** Requests whose URL is longer than this are refused before they are built. */
    private static final int URL_MAX_LENGTH = 8192;
    /**
     * Error code checkUrl hands to onError when the URL is longer than URL_MAX_LENGTH. For
     * example, a 9000-character URL fails with 1015 before anything is queued.
     */
    public static final int ERROR_CODE_URL_TOO_LONG = 1015;

    /**
     * Application context stored by init or getUMID. The device id, package name, version,
     * operator and network type in the cookie all read it, and each falls back to an empty value
     * ("none" for the network type) while it is null.
     */
    protected static Context mContext;
    /**
     * Every async success and error goes through this handler, so IDataCallBack methods run on the
     * UI thread even though responses arrive on network threads.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread builds every async request in submission order. Cookie and user-agent
     * lookups therefore never run on the caller's thread, and no two requests are built at the
     * same time.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Separate pool used only by getImageBytesByUrl. Its blocking download would otherwise hold up
     * the single request-building thread.
     */
    private static final ExecutorService sBlockingExecutor = Executors.newCachedThreadPool();

    /**
     * Set by getVersionName only once a non-empty name has been read.
     */
    private String mVersionName;
    /**
     * Built on the first getUserAgent call and reused after that.
     */
    private String mUserAgent;
    /**
     * Channel text for the cookie. It starts empty, and setUmengChannel stores null as "".
     */
    private String mUmengChannel = "";
    /**
     * Optional hook that addHeader calls to rewrite the common cookie for each request URL.
     */
    private IHandlerCommonCookie mHandlerCommonCookie;

    /**
     * Turns the raw body into the callback's model. It runs only after handleBody has found no
     * non-zero ret, and any exception it throws reaches the callback as onError.
     */
    public interface IRequestCallBack<T> {
        T success(String content) throws Exception;
    }

    /** A GZIP stream for request bodies (statistics posts). */
    public static class XmGZIPOutputStream extends GZIPOutputStream {
        public XmGZIPOutputStream(OutputStream out) throws IOException {
            super(out);
        }
    }

    /**
     * Protected because CommonRequestForSubscribeAlbum extends this class. Instance state such as
     * the cookie handler and the cached version lives on the getInstanse singleton.
     */
    protected CommonRequestM() {
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstanse touches HolderClass,
     * and class initialization guarantees it is created once even when several threads call at the
     * same time.
     */
    private static class HolderClass {
        private static final CommonRequestM instance = new CommonRequestM();
    }

    public static CommonRequestM getInstanse() {
        return HolderClass.instance;
    }

    /**
     * Keeps the application context, not the one passed in, so a passed Activity is not held for
     * the life of the process. A null context leaves the earlier value in place.
     */
    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * addHeader reads the handler for each request, so a new handler, or null, applies to every
     * request built after this call.
     */
    public void setHandlerCommonCookie(IHandlerCommonCookie handlerCommonCookie) {
        mHandlerCommonCookie = handlerCommonCookie;
    }

    /**
     * Runs the runnable on the same single request thread, so it is ordered with pending request
     * builds. A null runnable is ignored.
     */
    public void submitRequestRunnable(Runnable runnable) {
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }

    /** URL of an app API that has no getter in UrlConstants: the app's mobile host + "/api/v1/" + name. */
    protected static String apiUrl(String name) {
        // Example: with base mobile URL B, apiUrl("userTick") gives B + "/api/v1/userTick". The
        // name is appended without encoding, so it must already be safe in a path.
        return ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/" + name;
    }

    // ---------------------------------------------------------------- parsing

    /**
     * Turns a response body into the model of the given type: String gets the body, Boolean
     * "ret == 0" (or a boolean "data"), JSONObject the parsed body; a model class that itself
     * holds "ret"/"data" (CommonResponse, BaseResponse...) is read from the whole body, any other
     * model from "data" when the body has one, else from the whole body.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseContent(String content, Type type) throws Exception {
        // The checks run in a fixed order. Types that need no Gson parse (String, Object, Void,
        // JSONObject, JSONArray) come first, then the empty-body check, then Gson. So a String
        // target receives even an empty body as is, while a model target gets null for it.
        Class<?> raw = rawClass(type);
        if (raw == String.class || raw == Object.class) {
            return (T) content;
        }
        if (raw == Void.class) {
            return null;
        }
        // The whole body becomes the object, with ret and msg included. An empty or non-JSON body
        // throws, and the caller turns that into onError.
        if (raw == JSONObject.class) {
            return (T) new JSONObject(content);
        }
        // Only the top-level "data" array is returned. A body without one, or with a "data" that
        // is not an array, gives null.
        if (raw == JSONArray.class) {
            JSONObject object = new JSONObject(content);
            return (T) object.optJSONArray("data");
        }
        // Reached only for Boolean and model targets. Here an empty body yields null instead of a
        // parse error.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JsonElement root = JsonParser.parseString(content);
        // Example: {"ret":0,"data":false} gives false from data; {"ret":0} gives true; {"ret":3}
        // gives false; a body with neither ret nor a boolean data gives true. A bare true or false
        // body is read directly.
        if (raw == Boolean.class) {
            if (root.isJsonObject()) {
                JsonElement data = root.getAsJsonObject().get("data");
                if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isBoolean()) {
                    return (T) Boolean.valueOf(data.getAsBoolean());
                }
                JsonElement ret = root.getAsJsonObject().get("ret");
                return (T) Boolean.valueOf(ret == null || ret.getAsInt() == 0);
            }
            return (T) Boolean.valueOf(root.getAsBoolean());
        }
        // Envelope classes skip unwrapping, so their own ret and data fields are filled from the
        // top level of the body.
        if (root.isJsonObject() && !holdsEnvelope(raw)) {
            JsonElement data = root.getAsJsonObject().get("data");
            if (data != null && !data.isJsonNull()) {
                // For a List target, {"data":{"list":[...],"total":9}} yields the list array. A
                // data object without "list" is handed to Gson as it is.
                if (List.class.isAssignableFrom(raw) && data.isJsonObject()) {
                    JsonElement list = data.getAsJsonObject().get("list");
                    if (list != null) {
                        data = list;
                    }
                }
                // Reached only when data is present and not JSON null. A missing or null data
                // falls through to parsing the whole body as the target type.
                return SHAREGSON.fromJson(data, type);
            }
        }
        return SHAREGSON.fromJson(root, type);
    }

    /**
     * The model type a callback expects, read from the IDataCallBack<X> its class implements
     * (anonymous classes and named callbacks keep it). Used by the requests whose callers in the
     * two copies of the app pass callbacks of different model classes; fallback when the class
     * does not name one.
     */
    protected static Type callbackType(IDataCallBack<?> callback, Type fallback) {
        // Only the callback's runtime class is inspected. A null callback has no one to deliver
        // to, so the fallback type is enough.
        if (callback == null) {
            return fallback;
        }
        // Walks up the class chain and stops at Object. The first match wins, so a subclass that
        // names its own model type takes precedence over its parent.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IDataCallBack.class) {
                    // Example: new IDataCallBack<CommonResponse<Integer>>() {} yields
                    // CommonResponse<Integer>. A class implementing IDataCallBack<T> with T left
                    // open yields a type variable, which is skipped here.
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
            Type sup = c.getGenericSuperclass();
            // Covers callbacks that extend a generic base class which implements IDataCallBack.
            // The first type argument of that base class is taken.
            if (sup instanceof ParameterizedType && IDataCallBack.class.isAssignableFrom(c.getSuperclass())) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return fallback;
    }

    /**
     * Anything other than a Class or ParameterizedType (a type variable, wildcard or generic
     * array) counts as Object, and parseContent answers Object with the raw body text.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    /**
     * A field named ret, data or code anywhere on the class or its superclasses, static fields
     * included, makes the whole body the parse source. A plain model with a business field called
     * code is therefore also read from the top level.
     */
    private static boolean holdsEnvelope(Class<?> raw) {
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if ("ret".equals(name) || "data".equals(name) || "code".equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- delivery

    private static <T> void postSuccess(final IDataCallBack<T> callback, final T result) {
        // The result is posted even when the caller is already on the main thread. Delivery is
        // therefore always asynchronous and never runs inside the caller's own stack. A null
        // callback is simply skipped.
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Same delivery rules as postSuccess: nothing happens for a null callback, otherwise onError
     * runs on the main looper.
     */
    private static <T> void postError(final IDataCallBack<T> callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Runs on the caller's thread, before anything is queued. Only the given string is measured,
     * so query params that BaseBuilder appends later do not count toward URL_MAX_LENGTH.
     */
    private static boolean checkUrl(String url, IDataCallBack<?> callback) {
        if (TextUtils.isEmpty(url)) {
            postError(callback, XimalayaException.ERROR_URL_EMPTY, "url is empty");
            return false;
        }
        if (url.length() > URL_MAX_LENGTH) {
            postError(callback, ERROR_CODE_URL_TOO_LONG, "url longer than " + URL_MAX_LENGTH);
            return false;
        }
        return true;
    }

    /** A request value for an object argument: text as it is, JSON types as their text, models as JSON. */
    protected static String paramValue(Object value) {
        // Example: 5L gives "5"; a long[] {1,2} gives "[1,2]" through Gson; a model gives its JSON
        // object text. Callers in this class skip null values before calling.
        if (value instanceof String || value instanceof JSONObject || value instanceof JSONArray
                || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return SHAREGSON.toJson(value);
    }

    /**
     * Each value becomes its String.valueOf text: an Integer 3 sends "3", a Double 1.0 sends
     * "1.0", and a nested map sends its toString form, not JSON. Null values stay as null entries,
     * and a null map gives an empty one.
     */
    private static Map<String, String> toStringMap(Map<String, ?> params) {
        if (params == null) {
            return new HashMap<>();
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value == null ? null : String.valueOf(value));
        }
        return result;
    }

    /**
     * Default-timeout form, which passes 0 as the timeout to BaseCall.
     */
    private static <T> void enqueue(final String url, final IDataCallBack<T> callback,
                                    final IRequestCallBack<T> parser, final RequestFactory factory) {
        enqueue(url, callback, parser, 0, factory);
    }

    private static <T> void enqueue(final String url, final IDataCallBack<T> callback,
                                    final IRequestCallBack<T> parser, final int timeout, final RequestFactory factory) {
        // A URL error is reported without touching the executor.
        if (!checkUrl(url, callback)) {
            return;
        }
        // The factory runs here on the single request thread, because addHeader reads the cookie
        // (device id, operator, network, login state) and the version, which can block.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Request request;
                try {
                    request = factory.create();
                } catch (XimalayaException e) {
                    postError(callback, e.getErrorCode(), e.getErrorMessage());
                    return;
                } catch (Exception e) {
                    postError(callback, BaseCall.ERROR_CODE_DEFALUT, String.valueOf(e.getMessage()));
                    return;
                }
                // Once built, the request goes to BaseCall's async call, so this thread is free
                // for the next build and never waits on the network.
                doAsync(request, callback, parser, timeout);
            }
        });
    }

    /**
     * Deferred request construction: headers are built on the executor thread, not at the moment
     * enqueue is called.
     */
    private interface RequestFactory {
        Request create() throws Exception;
    }

    /**
     * Bridges BaseCall's IHttpCallBack to handleBody and handleFailure. Every path ends in at most
     * one postSuccess or postError for the callback.
     */
    private static <T> void doAsync(Request request, final IDataCallBack<T> callback, final IRequestCallBack<T> parser, int timeout) {
        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
            @Override
            public void onResponse(Response response) {
                String json;
                try {
                    // Reading the body can fail after the response has arrived. That case reports
                    // the default failure message instead of attempting a parse.
                    json = new com.ximalaya.ting.android.opensdk.httputil.BaseResponse(response).getResponseBodyToString();
                } catch (Exception e) {
                    postError(callback, BaseCall.ERROR_CODE_DEFALUT, "网络请求失败");
                    return;
                }
                handleBody(json, callback, parser);
            }

            @Override
            public void onFailure(int code, String message) {
                handleFailure(code, message, callback);
            }
        }, timeout);
    }

    private static <T> void handleBody(String json, IDataCallBack<T> callback, IRequestCallBack<T> parser) {
        try {
            // The ret check applies only to bodies that look like a JSON object. Arrays, plain
            // text and null go straight to the parser.
            if (json != null && json.trim().startsWith("{")) {
                JSONObject object = new JSONObject(json);
                // Example: {"ret":0} passes; {"ret":401,"msg":"x"} gives onError(401, "x"); a
                // non-numeric ret reads as -1, fails, and is reported with the default code. A
                // body with no ret always passes.
                if (object.has("ret") && object.optInt("ret", -1) != 0) {
                    postError(callback, object.optInt("ret", BaseCall.ERROR_CODE_DEFALUT), object.optString("msg", "网络请求失败"));
                    return;
                }
            }
            // With no parser, the callback still gets onSuccess, with null.
            T result = parser != null ? parser.success(json) : null;
            postSuccess(callback, result);
        } catch (Exception e) {
            Log.d(TAG, "parse failed: " + e);
            // A parse failure is reported with the exception's message, or with the default
            // failure message when that message is empty.
            postError(callback, BaseCall.ERROR_CODE_DEFALUT, TextUtils.isEmpty(e.getMessage()) ? "网络请求失败" : e.getMessage());
        }
    }

    private static void handleFailure(int code, String message, IDataCallBack<?> callback) {
        // When there is no message text, the callback gets the transport code with the default
        // failure message.
        if (TextUtils.isEmpty(message)) {
            postError(callback, code, "网络请求失败");
            return;
        }
        try {
            // The failure message may hold the server's error body. When it parses as JSON with
            // ret or msg, those values win. Example: code 500 with {"msg":"busy"} gives
            // onError(500, "busy"); {"ret":7} gives onError(7, default message).
            JSONObject object = new JSONObject(message);
            if (object.has("ret") || object.has("msg")) {
                postError(callback, object.optInt("ret", code), object.optString("msg", "网络请求失败"));
                return;
            }
        } catch (Exception ignored) {
        }
        // A message that is not JSON, or is JSON without ret and msg, is passed on unchanged with
        // the original code.
        postError(callback, code, message);
    }

    /**
     * Runs on the calling thread. A null response returns null without throwing, while an error
     * reading the body becomes a XimalayaException with ERROR_REQUEST.
     */
    private static String readSync(Request request) throws XimalayaException {
        Response response = BaseCall.getInstanse().doSync(request);
        if (response == null) {
            return null;
        }
        try {
            return new com.ximalaya.ting.android.opensdk.httputil.BaseResponse(response).getResponseBodyToString();
        } catch (IOException e) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, String.valueOf(e.getMessage()), e);
        }
    }

    // ---------------------------------------------------------------- base GET

    public static <T> void baseGetRequest(final String url, final Map<String, String> specificParams,
                                          final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack) {
        // BaseBuilder.urlGet turns the params into the query string, and the same map is handed to
        // addHeader. A null map is passed through as is.
        enqueue(url, callback, successCallBack, new RequestFactory() {
            @Override
            public Request create() throws Exception {
                return getInstanse().addHeader(BaseBuilder.urlGet(url, specificParams), specificParams, url).build();
            }
        });
    }

    /**
     * Convenience form that uses clazz as the parse target. parseContent's rules apply: String
     * gives the body text, and a model class is read from data unless it declares ret, data or
     * code.
     */
    public static <T> void getData(String url, Map<String, String> specificParams, Class<T> clazz, IDataCallBack<T> callback) {
        final Class<T> type = clazz;
        baseGetRequest(url, specificParams, callback, new IRequestCallBack<T>() {
            @Override
            public T success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Blocks the caller and returns the open Response, which the caller reads and closes. Any
     * build or network exception is logged and gives null.
     */
    public static Response baseGet(String url, Map<String, String> specificParams) {
        try {
            Request request = getInstanse().addHeader(BaseBuilder.urlGet(url, specificParams), specificParams, url).build();
            return BaseCall.getInstanse().doSync(request);
        } catch (Exception e) {
            Log.d(TAG, "baseGet failed: " + e);
            return null;
        }
    }

    public static String baseGetSync(String url, Map<String, String> specificParams) {
        // Uses BaseCall.DEFAULT_TIMEOUT as the timeout.
        return baseGetSync(url, specificParams, BaseCall.DEFAULT_TIMEOUT);
    }

    public static String baseGetSync(String url, Map<String, String> specificParams, int timeout) {
        // Returns the raw body with no ret check, so an error body comes back as ordinary text.
        // Exceptions and a null response both give null.
        try {
            Request request = getInstanse().addHeader(BaseBuilder.urlGet(url, specificParams), specificParams, url).build();
            Response response = BaseCall.getInstanse().doSync(request, timeout);
            return response == null ? null : new com.ximalaya.ting.android.opensdk.httputil.BaseResponse(response).getResponseBodyToString();
        } catch (Exception e) {
            Log.d(TAG, "baseGetSync failed: " + e);
            return null;
        }
    }

    /** Synchronous GET with the given cookie domain appended to the common cookie; errors are thrown. */
    public static String baseGetSyncThrowXmErrWithDomain(String domain, String url, Map<String, String> specificParams) throws XimalayaException {
        // The Cookie that addHeader set, after the cookie handler ran, is replaced by the
        // header("Cookie") call below. This request therefore carries the plain common cookie
        // followed by the domain text.
        Request.Builder builder = BaseBuilder.urlGet(url, specificParams);
        getInstanse().addHeader(builder, specificParams, url);
        // The domain text follows the common cookie's trailing ";" directly, with no separator
        // added.
        builder.header("Cookie", getInstanse().getCommonCookie(-1) + (TextUtils.isEmpty(domain) ? "" : domain));
        return readSync(builder.build());
    }

    /**
     * Instance method over baseGetRequest. The callback receives the whole body text once it has
     * passed handleBody's ret check.
     */
    public void getStringRequest(String url, Map<String, String> specificParams, IDataCallBack<String> callback) {
        baseGetRequest(url, specificParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) {
                return content;
            }
        });
    }

    // ---------------------------------------------------------------- base POST

    public static <T> void basePostRequest(final String url, final Map<String, String> specificParams,
                                           final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack) {
        enqueue(url, callback, successCallBack, new RequestFactory() {
            @Override
            public Request create() throws Exception {
                // A null map becomes an empty form so urlPost still gets a body. The same map is
                // handed to addHeader.
                Map<String, String> params = specificParams != null ? specificParams : new HashMap<String, String>();
                return getInstanse().addHeader(BaseBuilder.urlPost(url, params), params, url).build();
            }
        });
    }

    public static <T> void basePostRequest(String url, Map<String, String> specificParams,
                                           IDataCallBack<T> callback, IRequestCallBack<T> successCallBack, String postStr) {
        // Uses BaseCall.DEFAULT_TIMEOUT and application/json.
        basePostRequest(url, specificParams, callback, successCallBack, postStr, BaseCall.DEFAULT_TIMEOUT, "application/json");
    }

    public static <T> void basePostRequest(final String url, final Map<String, String> specificParams,
                                           final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack,
                                           final String postStr, final int timeout, final String contentType) {
        // Example: a postStr of "" or null ignores timeout and contentType and sends the params as
        // a form with the default timeout.
        if (TextUtils.isEmpty(postStr)) {
            basePostRequest(url, specificParams, callback, successCallBack);
            return;
        }
        enqueue(url, callback, successCallBack, timeout, new RequestFactory() {
            @Override
            public Request create() throws Exception {
                // An empty contentType falls back to application/json. The params reach only
                // addHeader here, not the body.
                String type = TextUtils.isEmpty(contentType) ? "application/json" : contentType;
                return getInstanse().addHeader(BaseBuilder.urlPost(url, postStr, type), specificParams, url).build();
            }
        });
    }

    public static <T> void basePostRequestWithHeader(final String url, final Map<String, String> specificParams,
                                                     final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack,
                                                     final Map<String, String> headers) {
        // Form post like basePostRequest, with per-request headers added after the common ones.
        enqueue(url, callback, successCallBack, new RequestFactory() {
            @Override
            public Request create() throws Exception {
                Map<String, String> params = specificParams != null ? specificParams : new HashMap<String, String>();
                Request.Builder builder = getInstanse().addHeader(BaseBuilder.urlPost(url, params), params, url);
                // builder.header replaces any header of the same name, so a caller's Cookie or
                // user-agent entry overrides the common value. Entries with a null key or value
                // are skipped.
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.header(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return builder.build();
            }
        });
    }

    public static <T> void basePostRequestWithStr(String url, String postStr,
                                                  IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Same request as basePostRequestJsonStr; addHeader receives no params.
        postString(url, postStr, "application/json", callback, successCallBack);
    }

    public static <T> void basePostRequestJsonStr(String url, String jsonStr,
                                                  IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Goes through postString, whose enqueue path passes 0 as the timeout.
        postString(url, jsonStr, "application/json", callback, successCallBack);
    }

    /** Posts the JSON string with the given timeout (ms). */
    public static <T> void basePostRequestJsonStr(String url, String jsonStr,
                                                  IDataCallBack<T> callback, IRequestCallBack<T> successCallBack, int timeout) {
        // Goes through basePostRequest, so an empty jsonStr becomes an empty form post instead of
        // a JSON body.
        basePostRequest(url, null, callback, successCallBack, jsonStr, timeout, "application/json");
    }

    /** Posts the params as one JSON object. */
    public static <T> void basePostRequestParmasToJson(String url, Map<String, ?> specificParams,
                                                       IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Gson keeps the value types of the map: {"n":3,"s":"a"} posts the number as a number,
        // unlike the form variants, where every value is text. A null map posts "{}".
        String body = SHAREGSON.toJson(specificParams != null ? specificParams : new HashMap<String, String>());
        postString(url, body, "application/json", callback, successCallBack);
    }

    public static <T> void basePostRequestParmasToJsonNew(String url, Map<String, ?> specificParams,
                                                          IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Sends the same request as basePostRequestParmasToJson.
        basePostRequestParmasToJson(url, specificParams, callback, successCallBack);
    }

    /**
     * Shared text-body post without form params. A null body is sent as the empty string, so the
     * request is still a POST with a content type.
     */
    private static <T> void postString(final String url, final String body, final String contentType,
                                       final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack) {
        enqueue(url, callback, successCallBack, new RequestFactory() {
            @Override
            public Request create() throws Exception {
                return getInstanse().addHeader(BaseBuilder.urlPost(url, body == null ? "" : body, contentType), null, url).build();
            }
        });
    }

    public static <T> void basePostRequestWithGzipedStr(final String url, final String postStr,
                                                        final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack) {
        // Compression runs inside the factory on the request thread, so an IOException from it
        // reaches onError through enqueue.
        enqueue(url, callback, successCallBack, new RequestFactory() {
            @Override
            public Request create() throws Exception {
                return getInstanse().addHeader(BaseBuilder.urlGzipedPost(url, gzip(postStr), "application/json"), null, url).build();
            }
        });
    }

    /**
     * close() finishes the deflate stream and writes the GZIP trailer; reading bos before that
     * would give truncated data. A null text is compressed as the empty string.
     */
    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmGZIPOutputStream out = new XmGZIPOutputStream(bos);
        out.write((text == null ? "" : text).getBytes("UTF-8"));
        out.close();
        return bos.toByteArray();
    }

    /** Blocking POST of a JSON string; the result also goes to the callback on the calling thread. */
    public static <T> T basePostRequestJsonStrSync(String url, String jsonStr,
                                                   IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Blocks the calling thread for the whole exchange, and the callback runs on that same
        // thread. Any exception, whether from building, the network or parsing, becomes onError
        // with the default code and a null return.
        try {
            Request request = getInstanse().addHeader(BaseBuilder.urlPost(url, jsonStr == null ? "" : jsonStr, "application/json"), null, url).build();
            return deliverSync(readSync(request), callback, successCallBack);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(BaseCall.ERROR_CODE_DEFALUT, String.valueOf(e.getMessage()));
            }
            return null;
        }
    }

    public static <T> T basePostRequestWithGzipedStrSync(String url, String postStr,
                                                         IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        try {
            Request request = getInstanse().addHeader(BaseBuilder.urlGzipedPost(url, gzip(postStr), "application/json"), null, url).build();
            // Same as basePostRequestJsonStrSync, except the body is GZIP-compressed first.
            return deliverSync(readSync(request), callback, successCallBack);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(BaseCall.ERROR_CODE_DEFALUT, String.valueOf(e.getMessage()));
            }
            return null;
        }
    }

    /**
     * Mirrors handleBody without posting: the error or the result goes straight to the callback on
     * the current thread. The parsed result is also returned, or null after a non-zero ret.
     */
    private static <T> T deliverSync(String json, IDataCallBack<T> callback, IRequestCallBack<T> parser) throws Exception {
        if (json != null && json.trim().startsWith("{")) {
            JSONObject object = new JSONObject(json);
            if (object.has("ret") && object.optInt("ret", -1) != 0) {
                if (callback != null) {
                    callback.onError(object.optInt("ret"), object.optString("msg", "网络请求失败"));
                }
                return null;
            }
        }
        T result = parser != null ? parser.success(json) : null;
        if (callback != null) {
            callback.onSuccess(result);
        }
        return result;
    }

    /**
     * Blocking POST: the params as a form, or postStr with its content type when given; extra
     * headers are added. Returns the body, or null on any failure.
     */
    public static String basePostRequestSync(String url, Map<String, String> specificParams, String postStr,
                                             String contentType, Map<String, String> headers, boolean addCommonHeader) {
        try {
            // An empty postStr sends the params as a form (an empty form for null). Otherwise the
            // raw text is sent with contentType, defaulting to application/json.
            Request.Builder builder = TextUtils.isEmpty(postStr)
                    ? BaseBuilder.urlPost(url, specificParams != null ? specificParams : new HashMap<String, String>())
                    : BaseBuilder.urlPost(url, postStr, TextUtils.isEmpty(contentType) ? "application/json" : contentType);
            // With addCommonHeader false, the request carries no cookie and no user agent, only
            // the caller's headers.
            if (addCommonHeader) {
                getInstanse().addHeader(builder, specificParams, url);
            }
            // Applied last, so each one overrides a common header of the same name.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            return readSync(builder.build());
        } catch (Exception e) {
            Log.d(TAG, "basePostRequestSync failed: " + e);
            return null;
        }
    }

    /** As basePostRequestSync; the mock config names a mock path that this build does not use. */
    public static String basePostRequestSyncWithMockConfig(String url, Map<String, String> specificParams, String postStr,
                                                           String contentType, String mockConfig, boolean addCommonHeader) {
        // Forwards with no extra headers.
        return basePostRequestSync(url, specificParams, postStr, contentType, null, addCommonHeader);
    }

    public static String basePostRequestParamsToJsonSyncWithDomain(String domain, String url, Map<String, String> specificParams) throws XimalayaException {
        // Same cookie replacement as baseGetSyncThrowXmErrWithDomain, on a JSON POST of the
        // params. Errors are thrown instead of being returned as null.
        String body = SHAREGSON.toJson(specificParams != null ? specificParams : new HashMap<String, String>());
        Request.Builder builder = BaseBuilder.urlPost(url, body, "application/json");
        getInstanse().addHeader(builder, specificParams, url);
        builder.header("Cookie", getInstanse().getCommonCookie(-1) + (TextUtils.isEmpty(domain) ? "" : domain));
        return readSync(builder.build());
    }

    // ---------------------------------------------------------------- headers, cookies, device

    /** The common headers for uploads that take this class as their header adder. */
    @Override
    public void addHeaders(Request.Builder builder) {
        // Passes null params and url, so a cookie handler sees a null URL here. A failure is
        // logged, and the builder keeps whatever headers were set before it.
        try {
            addHeader(builder, null, null);
        } catch (XimalayaException e) {
            Log.d(TAG, "addHeaders failed: " + e);
        }
    }

    public Request.Builder addHeader(Request.Builder builder) throws XimalayaException {
        // Common headers for callers that have no URL or params.
        return addHeader(builder, null, null);
    }

    /** Adds the common headers; the cookie handler set by setHandlerCommonCookie sees (and may change) the cookie. */
    public Request.Builder addHeader(Request.Builder builder, Map<String, String> specificParams, String url) throws XimalayaException {
        // The cookie is rebuilt for every request, so a login, logout or network change shows up
        // on the next request built.
        String cookie = getCommonCookie(-1);
        // Read once, so the null check and the call use the same handler even if another thread
        // swaps it.
        IHandlerCommonCookie handler = mHandlerCommonCookie;
        if (handler != null) {
            cookie = handler.handlerCommonCookie(cookie, url);
        }
        // These three headers are always set. Cookie is added only when non-empty, so a handler
        // that returns "" or null sends no cookie at all.
        builder.header("Cookie2", "$version=1")
                .header("Accept", "*/*")
                .header("user-agent", getUserAgent());
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return builder;
    }

    /**
     * The cookie sent with each request: app version, channel, device and network, and the
     * signed-in user's uid and token when there is one.
     */
    public String getCommonCookie(int type) throws XimalayaException {
        // Example: version 6.3.9, Wi-Fi and signed-in uid 42 give "1&_device=android&" plus the
        // device id and "&6.3.9;", then channel, impl, an empty NSUP, c-oper, "net-mode=wifi;",
        // and finally "1&_token=42&" plus the token and ";".
        StringBuilder sb = new StringBuilder();
        sb.append("1&_device=android&").append(getDeviceId()).append("&").append(getVersionName()).append(";");
        sb.append("channel=").append(getUmengChannel()).append(";");
        sb.append("impl=").append(mContext != null ? mContext.getPackageName() : "").append(";");
        sb.append("NSUP=;");
        // URL-encoding keeps an operator name containing spaces or ";" from breaking the
        // ";"-separated pairs; a space becomes "+".
        sb.append("c-oper=").append(encode(getMobileOperatorName())).append(";");
        sb.append("net-mode=").append(getNetWorkType()).append(";");
        // When signed out, the token pair is left out entirely rather than sent empty.
        if (UserInfoMannage.hasLogined()) {
            sb.append("1&_token=").append(UserInfoMannage.getUid()).append("&").append(UserInfoMannage.getToken()).append(";");
        }
        return sb.toString();
    }

    /**
     * The common cookie split into its name=value pairs, for the player's cdn reports (path "/",
     * the cookie domain of the api host).
     */
    public com.ximalaya.ting.android.player.cdn.CdnCookie getCommonCookieForPlay() throws XimalayaException {
        // Each ";" piece is split at its first "=". So "1&_device=android&id&ver" becomes key
        // "1&_device" with value "android&id&ver", "NSUP=" gives an empty value, and the token
        // piece becomes key "1&_token" with "uid&token". Pieces with no "=", or that start with
        // "=", are dropped.
        String cookie = getCommonCookie(1);
        if (TextUtils.isEmpty(cookie)) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "empty cookie");
        }
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        for (String pair : cookie.split(";")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1));
            }
        }
        com.ximalaya.ting.android.player.cdn.CdnCookie cdnCookie = new com.ximalaya.ting.android.player.cdn.CdnCookie();
        cdnCookie.setMap(map);
        cdnCookie.setPath("/");
        cdnCookie.setDoMain(".ximalaya.com");
        return cdnCookie;
    }

    public String getCookieForH5() throws XimalayaException {
        // H5 pages get the same common cookie that API requests carry.
        return getCommonCookie(8);
    }

    public String getCookieForH5(Uri uri) throws XimalayaException {
        // Returns the same cookie for every URI.
        return getCommonCookie(8);
    }

    /**
     * Null maps to "". Encoding turns spaces into "+" and reserved characters into %XX escapes.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public String getUserAgent() throws XimalayaException {
        // Built once and cached. For example, version 6.3.9 on a model named "ABC 1" at API 33
        // gives "ting_6.3.9(ABC+1,Android33)".
        if (TextUtils.isEmpty(mUserAgent)) {
            mUserAgent = "ting_" + getVersionName() + "(" + encode(Build.MODEL) + ",Android" + Build.VERSION.SDK_INT + ")";
        }
        return mUserAgent;
    }

    public String getVersionName() {
        // Only a non-empty name is cached, so after a failed lookup the next call tries again
        // while this one returns "".
        if (TextUtils.isEmpty(mVersionName)) {
            String name = null;
            try {
                if (mContext != null) {
                    PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                    name = info.versionName;
                }
            } catch (Exception e) {
                Log.d(TAG, "no version name: " + e);
            }
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            mVersionName = name;
        }
        return mVersionName;
    }

    /** The version name cut or padded to four parts, e.g. "6.3.9" gives "6.3.9.0". */
    public String getVersionNameFour() {
        String name = getVersionName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String[] parts = name.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(i < parts.length ? parts[i] : "0");
        }
        return sb.toString();
    }

    public String getUmengChannel() throws XimalayaException {
        return mUmengChannel;
    }

    public void setUmengChannel(String channel) {
        // Null is stored as "", so the cookie never carries "channel=null".
        mUmengChannel = channel == null ? "" : channel;
    }

    public String getMobileOperatorName() {
        // Returns the operator name reported by the telephony service, or "" when there is no
        // context or service, or on any exception.
        try {
            if (mContext != null) {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.getNetworkOperatorName() != null) {
                    return tm.getNetworkOperatorName();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "no operator: " + e);
        }
        return "";
    }

    public String getNetWorkType() {
        try {
            if (mContext != null) {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                // Any connected network type other than Wi-Fi is reported as "mobile". No active
                // network, or one that is not connected, gives "none".
                if (info != null && info.isConnected()) {
                    return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "no network type: " + e);
        }
        return "none";
    }

    private static String getDeviceId() {
        if (mContext == null) {
            return "";
        }
        // Reads ANDROID_ID from Settings.Secure. A null answer becomes "", so the cookie and the
        // hashes never contain "null".
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device's user id for statistics: a hash of the device id and package. */
    public String getXuid() {
        // Example: device id "a1" and package "p" hash the text "a1p". Without a context both
        // parts are empty, so every such call returns the same hash.
        return md5(getDeviceId() + (mContext != null ? mContext.getPackageName() : ""));
    }

    public static String getUMID(Context context) {
        // Stores the context only when none is stored yet, so it never replaces one that init
        // already set.
        if (context != null && mContext == null) {
            mContext = context.getApplicationContext();
        }
        // The fixed "umid" prefix makes this hash differ from getXuid's hash for the same device.
        return md5("umid" + getDeviceId());
    }

    /** A request ticket for statistics headers: the type and the current time in one number. */
    public static long getTicket(int type) {
        // The last decimal digit carries the type. At 1000 ms, type 3 gives 10003 and type 13
        // gives the same value; a negative type such as -3 subtracts, giving 9997.
        return System.currentTimeMillis() * 10 + (type % 10);
    }

    /**
     * Signature of request params: the non-empty values sorted by key, joined as k=v&..., then MD5
     * of that text in lower case.
     */
    public static String genSignature(Context context, Map<String, String> params) {
        // TreeMap sorts keys in String order, which is case-sensitive, so "B" comes before "a".
        // Null keys, empty or null values, and any existing "signature" entry are left out.
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue()) && !"signature".equals(entry.getKey())) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Example: {b=2, a=1, c=""} gives "a=1&b=2", whose lowercase 32-digit MD5 is the
        // signature. Values are not URL-encoded before hashing.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.toString());
    }

    /**
     * Each byte becomes two lowercase hex digits, with "%02x" padding values under 16 with a
     * leading zero. Any failure, including a null text, returns "".
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- API requests

    public static <R> void getUserInfo(final long uid, final IDataCallBack<R> callback) {
        // The uid is sent as text. The target type comes from the callback's class, falling back
        // to CommonResponse<UserDetailModel>, and parseContent then decides from that class
        // whether to read the whole body or its data.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<UserDetailModel>>() {
        }.getType());
        baseGetRequest(apiUrl("getUserInfo"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Fire-and-forget GET with no params and no callback. The Object target makes parseContent
     * return the body text, and postSuccess drops it because the callback is null.
     */
    public static void checkInRecordPlayWhitelist() {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("checkInRecordPlayWhitelist"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Same fire-and-forget shape as checkInRecordPlayWhitelist, sent as an empty form POST.
     */
    public static void userTick() {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(apiUrl("userTick"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * The caller's params are copied into a new map, so changes the caller makes to its own map
     * after the call do not reach the queued request.
     */
    public static void checkVersionUpdate(final Map<String, String> params, final IDataCallBack<CheckVersionResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("checkVersionUpdate"), requestParams, callback, new IRequestCallBack<CheckVersionResult>() {
            @Override
            public CheckVersionResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<CheckVersionResult>() {
                }.getType());
            }
        });
    }

    /**
     * Both ids are sent as decimal text. The List target makes parseContent read data, or
     * data.list when data is an object.
     */
    public static void getUserTipMinePageRankingList(final long uid, final long bizId, final IDataCallBack<List<TipUserInfo>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        requestParams.put("bizId", String.valueOf(bizId));
        baseGetRequest(apiUrl("getUserTipMinePageRankingList"), requestParams, callback, new IRequestCallBack<List<TipUserInfo>>() {
            @Override
            public List<TipUserInfo> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TipUserInfo>>() {
                }.getType());
            }
        });
    }

    /**
     * The boolean is sent as "true" or "false". The String callback receives the whole response
     * body text, not its data.
     */
    public static void saveAutoPublish(final boolean isSave, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("isSave", String.valueOf(isSave));
        basePostRequest(apiUrl("saveAutoPublish"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Same request shape as saveAutoPublish, on its own endpoint.
     */
    public static void saveShowProfile(final boolean isSave, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("isSave", String.valueOf(isSave));
        basePostRequest(apiUrl("saveShowProfile"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params. AccountInfo is used only when the callback's class names no type.
     */
    public static <R> void getAccountSettings(final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        final Type type = callbackType(callback, new TypeToken<AccountInfo>() {
        }.getType());
        baseGetRequest(apiUrl("getAccountSettings"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends no params. A type named by the callback's class replaces the AlbumResp fallback.
     */
    public static <R> void getAlbumList(final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        final Type type = callbackType(callback, new TypeToken<AlbumResp>() {
        }.getType());
        baseGetRequest(apiUrl("getAlbumList"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * The paging values are sent as given, with no range check. The fallback type wraps a list of
     * ClubInfo in CommonResponse.
     */
    public static <R> void getClubList(final long uid, final boolean isFollowList, final int page, final int pageSize, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        requestParams.put("isFollowList", String.valueOf(isFollowList));
        requestParams.put("page", String.valueOf(page));
        requestParams.put("pageSize", String.valueOf(pageSize));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<List<com.ximalaya.ting.android.host.model.club.ClubInfo>>>() {
        }.getType());
        baseGetRequest(apiUrl("getClubList"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * A null content is sent as the text "null", because String.valueOf does not map null to
     * empty.
     */
    public static void changeRoomTopic(final long roomId, final String content, final IDataCallBack<Object> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("roomId", String.valueOf(roomId));
        requestParams.put("content", String.valueOf(content));
        basePostRequest(apiUrl("changeRoomTopic"), requestParams, callback, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * The Boolean comes from a boolean data field when there is one, otherwise from ret being 0 or
     * absent.
     */
    public static void updateSignature(final String newSignature, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("newSignature", String.valueOf(newSignature));
        basePostRequest(apiUrl("updateSignature"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * flag is sent as "true" or "false" next to the paging values. The fallback type is
     * CommonResponse of a ListModel of UserModel.
     */
    public static <R> void getFollowList(final long userId, final boolean flag, final int pageId, final int pageSize, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", String.valueOf(userId));
        requestParams.put("flag", String.valueOf(flag));
        requestParams.put("pageId", String.valueOf(pageId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<com.ximalaya.ting.android.host.model.base.ListModel<UserModel>>>() {
        }.getType());
        baseGetRequest(apiUrl("getFollowList"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends only userId. The fallback type is CommonResponse<List<UserModel>>.
     */
    public static <R> void querySharedFans(final long userId, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", String.valueOf(userId));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<List<UserModel>>>() {
        }.getType());
        baseGetRequest(apiUrl("querySharedFans"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Both values go into the form as text, so a null nickname is sent as "null".
     */
    public static void updateUserName(final boolean flag, final String requestingNickname, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("flag", String.valueOf(flag));
        requestParams.put("requestingNickname", String.valueOf(requestingNickname));
        basePostRequest(apiUrl("updateUserName"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * The caller's report fields are copied into the form. The fallback type is CommonResponse
     * with no type argument.
     */
    public static <R> void postReport(final Map<String, String> map, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse>() {
        }.getType());
        basePostRequest(apiUrl("postReport"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends bizTypeId as text. The fallback type is ReportReasonModel.
     */
    public static <R> void getReportReasons(final int bizTypeId, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizTypeId", String.valueOf(bizTypeId));
        final Type type = callbackType(callback, new TypeToken<ReportReasonModel>() {
        }.getType());
        baseGetRequest(apiUrl("getReportReasons"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends no params. The fallback type is CommentReportResponse.
     */
    public static <R> void getReportTypeList(final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        final Type type = callbackType(callback, new TypeToken<CommentReportResponse>() {
        }.getType());
        baseGetRequest(apiUrl("getReportTypeList"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends no params. parseContent gives the body, or its data, to Gson as Integer.
     */
    public static void getRestPraiseCount(final IDataCallBack<Integer> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getRestPraiseCount"), requestParams, callback, new IRequestCallBack<Integer>() {
            @Override
            public Integer success(String content) throws Exception {
                return parseContent(content, new TypeToken<Integer>() {
                }.getType());
            }
        });
    }

    /**
     * The Void target makes parseContent return null, so onSuccess only signals that the server
     * answered without a non-zero ret.
     */
    public static void processLogout(final IDataCallBack<Void> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(apiUrl("processLogout"), requestParams, callback, new IRequestCallBack<Void>() {
            @Override
            public Void success(String content) throws Exception {
                return parseContent(content, new TypeToken<Void>() {
                }.getType());
            }
        });
    }

    /**
     * The avatar fields come from the caller's map. The fallback type is CommonResponse with no
     * type argument.
     */
    public static <R> void updateMyAvatar(final Map<String, String> params, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse>() {
        }.getType());
        basePostRequest(apiUrl("updateMyAvatar"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Fire-and-forget sign-out POST to UrlConstants.logout(); no result or error is delivered to
     * anyone.
     */
    public static void logout() {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(UrlConstants.logout(), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * The JSONObject target yields the whole body, ret and msg included, not just its data.
     */
    public static void requestCancelSubscriber(final long albumId, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", String.valueOf(albumId));
        basePostRequest(apiUrl("requestCancelSubscriber"), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                // the caller (McAlbumEventManager) reads the answer as a JSON object
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * Subscribe counterpart of requestCancelSubscriber. value is the only field, and a null value
     * is sent as "null".
     */
    public static void requestSubscriber(final String value, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        basePostRequest(apiUrl("requestSubscriber"), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                // the caller (McAlbumEventManager) reads the answer as a JSON object
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * Empty form POST to UrlConstants; the callback gets the full body text.
     */
    public static void versionAnnouncement(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(UrlConstants.getVersionAnnouncementUrl(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * The Boolean is read from data or from ret, as in updateSignature.
     */
    public static void guardPullPlayer(final Map<String, String> params, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("guardPullPlayer"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getAccessToken(). The String callback receives the whole body text, so
     * the caller reads the token out of that JSON itself.
     */
    public static void getAccessToken(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(UrlConstants.getAccessToken(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into AccountStatusModel.
     */
    public static void checkAccountStatus(final IDataCallBack<AccountStatusModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(UrlConstants.getCheckAccountStatusUrl(), requestParams, callback, new IRequestCallBack<AccountStatusModel>() {
            @Override
            public AccountStatusModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<AccountStatusModel>() {
                }.getType());
            }
        });
    }

    /**
     * The Object target makes parseContent return the raw body string to the callback.
     */
    public static void postPushCallBackMessage(final Map<String, String> map, final IDataCallBack<Object> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("postPushCallBackMessage"), requestParams, callback, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * The three ids are sent as decimal text. The result type is fixed by the callback's declared
     * type.
     */
    public static void postJoinClub(final long clubJoinInfoId, final long clubInviterId, final long clubId, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<String>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("clubJoinInfoId", String.valueOf(clubJoinInfoId));
        requestParams.put("clubInviterId", String.valueOf(clubInviterId));
        requestParams.put("clubId", String.valueOf(clubId));
        basePostRequest(apiUrl("postJoinClub"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<String>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<String> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<String>>() {
                }.getType());
            }
        });
    }

    /**
     * isSubscribe is sent as "true" or "false" together with scheduleId. BaseResponse goes through
     * parseContent's envelope check like any other model.
     */
    public static void subscribeSchedule(final boolean isSubscribe, final long scheduleId, final IDataCallBack<BaseResponse> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("isSubscribe", String.valueOf(isSubscribe));
        requestParams.put("scheduleId", String.valueOf(scheduleId));
        basePostRequest(apiUrl("subscribeSchedule"), requestParams, callback, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String content) throws Exception {
                return parseContent(content, new TypeToken<BaseResponse>() {
                }.getType());
            }
        });
    }

    /**
     * Sends a single content field. The Boolean is read from data or from ret.
     */
    public static void uploadErrorInfo(final String content, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("content", String.valueOf(content));
        basePostRequest(apiUrl("uploadErrorInfo"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * The caller's map is copied into the form, and the Boolean is read from data or from ret.
     */
    public static void postPrivacyAgreed(final Map<String, String> map, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("postPrivacyAgreed"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * No callback, so any answer or error is dropped once it arrives.
     */
    public static void noticeServerAfterVersionUpdate(final Map<String, String> params) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("noticeServerAfterVersionUpdate"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /** Reports a received push, blocking; the server's JSON answer ("ret" 0 on success). */
    public JSONObject pushReceive(final Map<String, String> map) throws XimalayaException, IOException {
        return postFormForJsonSync(UrlConstants.pushReceive(), map);
    }

    /** Reports a push click, blocking; the server's JSON answer ("ret" 0 on success). */
    public JSONObject pushClick(final Map<String, String> map) throws XimalayaException, IOException {
        return postFormForJsonSync(UrlConstants.pushClick(), map);
    }

    /** Blocking form POST with the common headers; an empty or non-JSON answer is an IOException. */
    private JSONObject postFormForJsonSync(String url, Map<String, String> map) throws XimalayaException, IOException {
        // Runs on the calling thread through this instance's addHeader. Unlike handleBody, it does
        // not check ret, so a non-zero ret comes back inside the returned object.
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        String content = readSync(addHeader(BaseBuilder.urlPost(url, requestParams), requestParams, url).build());
        // readSync returns null when there was no response, so both a missing and an empty body
        // end up as this IOException naming the URL.
        if (TextUtils.isEmpty(content)) {
            throw new IOException("empty response: " + url);
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            throw new IOException("bad response: " + url, e);
        }
    }

    /**
     * The result is a TrackM. The player provider's updateTrackForPlay also calls this, passing
     * its Track callback through wrapTrack.
     */
    public static void getTrackInfoDetail(final Map<String, String> params, final IDataCallBack<TrackM> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getTrackInfoDetail"), requestParams, callback, new IRequestCallBack<TrackM>() {
            @Override
            public TrackM success(String content) throws Exception {
                return parseContent(content, new TypeToken<TrackM>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getPlayHistory(). The TypeToken keeps the TrackM element type of
     * ListModeBase for Gson.
     */
    public static void getPlayHistory(final Map<String, String> map, final IDataCallBack<ListModeBase<TrackM>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(UrlConstants.getPlayHistory(), requestParams, callback, new IRequestCallBack<ListModeBase<TrackM>>() {
            @Override
            public ListModeBase<TrackM> success(String content) throws Exception {
                return parseContent(content, new TypeToken<ListModeBase<TrackM>>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getTrackImages(). The result is List<String>, read from data, or from
     * data.list when data is an object.
     */
    public static void getTrackImages(final Map<String, String> params, final IDataCallBack<List<String>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(UrlConstants.getTrackImages(), requestParams, callback, new IRequestCallBack<List<String>>() {
            @Override
            public List<String> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<String>>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget POST; clubId and flag are sent as text.
     */
    public static void changeClubFollowState(final long clubId, final boolean flag) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("clubId", String.valueOf(clubId));
        requestParams.put("flag", String.valueOf(flag));
        basePostRequest(apiUrl("changeClubFollowState"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget POST to the ChitchatUrls leave-club URL, carrying only clubId.
     */
    public static void leaveClub(final long clubId) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("clubId", String.valueOf(clubId));
        basePostRequest(ChitchatUrls.getLeaveClubUrl(), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Sent as a form POST. The fallback type is CommonResponse<Boolean> when the callback names
     * none.
     */
    public static <R> void deleteComment(final long recordId, final long commentId, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("recordId", String.valueOf(recordId));
        requestParams.put("commentId", String.valueOf(commentId));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
        }.getType());
        basePostRequest(apiUrl("deleteComment"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Copies the caller's params. The result type is fixed by the declared callback type, not read
     * at run time.
     */
    public static void getFollowGuideList(final Map<String, String> params, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<List<UserModel>>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getFollowGuideList"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<List<UserModel>>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<List<UserModel>> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<List<UserModel>>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into a CommonResponse wrapping a list of ClubInfo.
     */
    public static void getRecommendClubList(final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<List<com.calvotix.ting.android.host.model.club.ClubInfo>>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getRecommendClubList"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<List<com.calvotix.ting.android.host.model.club.ClubInfo>>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<List<com.calvotix.ting.android.host.model.club.ClubInfo>> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<List<com.calvotix.ting.android.host.model.club.ClubInfo>>>() {
                }.getType());
            }
        });
    }

    /**
     * searchWord is sent as text ("null" when null), with page and pageSize as given.
     */
    public static void getSearchUserList(final String searchWord, final int page, final int pageSize, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<UserModel>>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("searchWord", String.valueOf(searchWord));
        requestParams.put("page", String.valueOf(page));
        requestParams.put("pageSize", String.valueOf(pageSize));
        baseGetRequest(apiUrl("getSearchUserList"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<UserModel>>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<UserModel>> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<UserModel>>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends one value field. The Boolean is read from data or from ret.
     */
    public static void importXmAlbumSubscriber(final String value, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        basePostRequest(apiUrl("importXmAlbumSubscriber"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Sends only bizId; the answer is a list of TipUserInfo.
     */
    public static void getUserTipSessionRankingList(final long bizId, final IDataCallBack<List<TipUserInfo>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizId", String.valueOf(bizId));
        baseGetRequest(apiUrl("getUserTipSessionRankingList"), requestParams, callback, new IRequestCallBack<List<TipUserInfo>>() {
            @Override
            public List<TipUserInfo> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TipUserInfo>>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as getUserTipSessionRankingList, on the whole-ranking endpoint.
     */
    public static void getUserTipWholeRankingList(final long bizId, final IDataCallBack<List<TipUserInfo>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizId", String.valueOf(bizId));
        baseGetRequest(apiUrl("getUserTipWholeRankingList"), requestParams, callback, new IRequestCallBack<List<TipUserInfo>>() {
            @Override
            public List<TipUserInfo> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TipUserInfo>>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as getSearchUserList, with ClubInfo items in the ListModel.
     */
    public static void getSearchClubList(final String searchWord, final int page, final int pageSize, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<com.calvotix.ting.android.host.model.club.ClubInfo>>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("searchWord", String.valueOf(searchWord));
        requestParams.put("page", String.valueOf(page));
        requestParams.put("pageSize", String.valueOf(pageSize));
        baseGetRequest(apiUrl("getSearchClubList"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<com.calvotix.ting.android.host.model.club.ClubInfo>>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<com.calvotix.ting.android.host.model.club.ClubInfo>> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.base.ListModel<com.calvotix.ting.android.host.model.club.ClubInfo>>>() {
                }.getType());
            }
        });
    }

    /**
     * The model's own parser reads data. A non-JSON body makes new JSONObject throw, which
     * handleBody reports as onError; a body without a data object passes null to
     * parseSearchNewItemList.
     */
    public static void getSearchList(final String pageType, final String keyword, final int pageId, final int pageSize, final IDataCallBack<SearchMetaPageData> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pageType", String.valueOf(pageType));
        requestParams.put("keyword", String.valueOf(keyword));
        requestParams.put("pageId", String.valueOf(pageId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        baseGetRequest(apiUrl("getSearchList"), requestParams, callback, new IRequestCallBack<SearchMetaPageData>() {
            @Override
            public SearchMetaPageData success(String content) throws Exception {
                // the page's modules are typed by their moduleType: the model's own parser reads them from "data"
                return SearchMetaPageData.parseSearchNewItemList(new JSONObject(content).optJSONObject("data"));
            }
        });
    }

    /**
     * flag is put after the caller's params, so it replaces any "flag" they carry: params {flag=x}
     * with flag true sends flag=true.
     */
    public static void getAlbumSimpleInfo(final Map<String, String> params, final IDataCallBack<AlbumM> callback, final boolean flag) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("flag", String.valueOf(flag));
        baseGetRequest(UrlConstants.getAlbumSimpleInfo(), requestParams, callback, new IRequestCallBack<AlbumM>() {
            @Override
            public AlbumM success(String content) throws Exception {
                return parseContent(content, new TypeToken<AlbumM>() {
                }.getType());
            }
        });
    }

    /**
     * Same ordering as getAlbumSimpleInfo: the method's flag replaces any flag in params.
     */
    public static void collectAlbumAddOrDel(final Map<String, String> params, final IDataCallBack<String> callback, final boolean flag) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("flag", String.valueOf(flag));
        basePostRequest(apiUrl("collectAlbumAddOrDel"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map into the query; the answer is parsed into AlbumM.
     */
    public static void getAlbumInfo(final Map<String, String> map, final IDataCallBack<AlbumM> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getAlbumInfo"), requestParams, callback, new IRequestCallBack<AlbumM>() {
            @Override
            public AlbumM success(String content) throws Exception {
                return parseContent(content, new TypeToken<AlbumM>() {
                }.getType());
            }
        });
    }

    /**
     * The String target gives the callback the whole body text, which the caller parses itself.
     */
    public static void getHomePageTabAndAllCategories(final Map<String, String> map, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getHomePageTabAndAllCategories"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * trackId is put first and the caller's params after, so a "trackId" in params replaces the
     * argument's value.
     */
    public static void getPlayPageInfoNew(final long trackId, final Map<String, String> params, final IDataCallBack<PlayingSoundInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getPlayPageInfoNew"), requestParams, callback, new IRequestCallBack<PlayingSoundInfo>() {
            @Override
            public PlayingSoundInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<PlayingSoundInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params into the query; the answer is a list of TeambitionProject.
     */
    public static void getProjectsOfTeambition(final Map<String, String> params, final IDataCallBack<List<TeambitionProject>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getProjectsOfTeambition"), requestParams, callback, new IRequestCallBack<List<TeambitionProject>>() {
            @Override
            public List<TeambitionProject> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TeambitionProject>>() {
                }.getType());
            }
        });
    }

    /**
     * projectId is put after the caller's params, so it wins over a projectId the caller passed,
     * and a null one is sent as "null".
     */
    public static void getDefectElementsOnTeambition(final Map<String, String> params, final String projectId, final IDataCallBack<List<DefectElement>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("projectId", String.valueOf(projectId));
        baseGetRequest(apiUrl("getDefectElementsOnTeambition"), requestParams, callback, new IRequestCallBack<List<DefectElement>>() {
            @Override
            public List<DefectElement> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<DefectElement>>() {
                }.getType());
            }
        });
    }

    /**
     * Same ordering as getDefectElementsOnTeambition: the method's projectId overrides the
     * caller's.
     */
    public static void getIterationOnTeambition(final Map<String, String> params, final String projectId, final IDataCallBack<List<Iteration>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("projectId", String.valueOf(projectId));
        baseGetRequest(apiUrl("getIterationOnTeambition"), requestParams, callback, new IRequestCallBack<List<Iteration>>() {
            @Override
            public List<Iteration> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Iteration>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a list of Member.
     */
    public static void getMembersOnTeambition(final Map<String, String> params, final IDataCallBack<List<Member>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getMembersOnTeambition"), requestParams, callback, new IRequestCallBack<List<Member>>() {
            @Override
            public List<Member> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Member>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends one value field; the String callback gets the whole body text.
     */
    public static void getAccessTokenOfTeambition(final String value, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        baseGetRequest(apiUrl("getAccessTokenOfTeambition"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Empty form POST. The Boolean is read from data or from ret.
     */
    public static void updateFirstUserInfo(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(apiUrl("updateFirstUserInfo"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getRetweetList() with trackId; the answer is a list of UserModel.
     */
    public static void getRetweetList(final long trackId, final IDataCallBack<List<UserModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        baseGetRequest(UrlConstants.getRetweetList(), requestParams, callback, new IRequestCallBack<List<UserModel>>() {
            @Override
            public List<UserModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<UserModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Five form fields. commentId, remarks and value are sent as "null" when null.
     */
    public static void reportComment(final int type, final int id, final String commentId, final String remarks, final String value, final IDataCallBack<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", String.valueOf(type));
        requestParams.put("id", String.valueOf(id));
        requestParams.put("commentId", String.valueOf(commentId));
        requestParams.put("remarks", String.valueOf(remarks));
        requestParams.put("value", String.valueOf(value));
        basePostRequest(apiUrl("reportComment"), requestParams, callback, new IRequestCallBack<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
            @Override
            public com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params. The Boolean is read from data or from ret.
     */
    public static void querySyncAlertSwitch(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("querySyncAlertSwitch"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * needSync is sent as "true" or "false"; the String callback gets the whole body.
     */
    public static void saveSyncAlert(final boolean needSync, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("needSync", String.valueOf(needSync));
        basePostRequest(apiUrl("saveSyncAlert"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Sends three values as text. The fallback type is TrackListResp when the callback names none.
     */
    public static <R> void getContentTrackList(final long uid, final int pageIndex, final long id, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        requestParams.put("pageIndex", String.valueOf(pageIndex));
        requestParams.put("id", String.valueOf(id));
        final Type type = callbackType(callback, new TypeToken<TrackListResp>() {
        }.getType());
        baseGetRequest(apiUrl("getContentTrackList"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * POST to UrlConstants.xiPay(). The JSONObject target gives the whole body, so the caller
     * reads ret itself alongside the payload.
     */
    public static void xiPay(final Map<String, String> map, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(UrlConstants.xiPay(), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the callback gets the body text.
     */
    public static void getDifference(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getDifference"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map. ListModeBase keeps ScoreConfig as its element type through the
     * TypeToken.
     */
    public static void getScoreConfig(final Map<String, String> map, final IDataCallBack<ListModeBase<ScoreConfig>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getScoreConfig"), requestParams, callback, new IRequestCallBack<ListModeBase<ScoreConfig>>() {
            @Override
            public ListModeBase<ScoreConfig> success(String content) throws Exception {
                return parseContent(content, new TypeToken<ListModeBase<ScoreConfig>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map; the answer is parsed as Integer.
     */
    public static void queryPoints(final Map<String, String> map, final IDataCallBack<Integer> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("queryPoints"), requestParams, callback, new IRequestCallBack<Integer>() {
            @Override
            public Integer success(String content) throws Exception {
                return parseContent(content, new TypeToken<Integer>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method, but it only calls the static baseGetRequest; the callback gets the body
     * text.
     */
    public void getPointsToken(final Map<String, String> maps, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (maps != null) {
            requestParams.putAll(maps);
        }
        baseGetRequest(apiUrl("getPointsToken"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Same form-POST shape as getPointsToken; the body text goes to the callback.
     */
    public void postPointsToken(final Map<String, String> maps, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (maps != null) {
            requestParams.putAll(maps);
        }
        basePostRequest(apiUrl("postPointsToken"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as postPointsToken, on its own endpoint.
     */
    public void earnPoints(final Map<String, String> maps, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (maps != null) {
            requestParams.putAll(maps);
        }
        basePostRequest(apiUrl("earnPoints"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getIsVip(). The Boolean is read from data or from ret.
     */
    public static void getIsVip(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(UrlConstants.getIsVip(), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getShareContentUrl() with the caller's params; the answer is parsed into
     * ShareContentModel.
     */
    public static void getShareContent(final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        baseGetRequest(UrlConstants.getShareContentUrl(), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * POST to UrlConstants.shareApp(); the answer is parsed into ShareContentModel.
     */
    public static void shareApp(final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        basePostRequest(UrlConstants.shareApp(), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * couponType is put after apiParams, so it replaces a couponType the caller passed.
     */
    public static void shareCoupon(final Map<String, String> apiParams, final String couponType, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        requestParams.put("couponType", String.valueOf(couponType));
        basePostRequest(apiUrl("shareCoupon"), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * POST to UrlConstants.shareRedEnvelop(), carrying the caller's params.
     */
    public static void shareRedEnvelop(final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        basePostRequest(UrlConstants.shareRedEnvelop(), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the answer is parsed into ShareContentModel.
     */
    public static void shareContentFreeListen(final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        basePostRequest(apiUrl("shareContentFreeListen"), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as shareContentFreeListen, on the course endpoint.
     */
    public static void shareContentWeikeCourse(final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        basePostRequest(apiUrl("shareContentWeikeCourse"), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * Sends both course values as text; the answer is parsed into ShareContentModel.
     */
    public static void shareContentRewardWeikeCourse(final long weikeCourseId, final int weikeCourseType, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("weikeCourseId", String.valueOf(weikeCourseId));
        requestParams.put("weikeCourseType", String.valueOf(weikeCourseType));
        basePostRequest(apiUrl("shareContentRewardWeikeCourse"), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getShareContentNew() with the caller's params.
     */
    public static void getShareContentNew(final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        baseGetRequest(UrlConstants.getShareContentNew(), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * The model is put first, as its Gson JSON text under "shareContentModel", so an apiParams
     * entry with that key replaces it. The JSON then travels in the query string.
     */
    public static void getShareLinkContent(final ShareContentModel shareContentModel, final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (shareContentModel != null) {
            requestParams.put("shareContentModel", paramValue(shareContentModel));
        }
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        baseGetRequest(apiUrl("getShareLinkContent"), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * shareUrl is put first, then the model JSON, then apiParams, so apiParams wins on any shared
     * key.
     */
    public static void getShareContent(final String shareUrl, final ShareContentModel shareContentModel, final Map<String, String> apiParams, final IDataCallBack<ShareContentModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("shareUrl", String.valueOf(shareUrl));
        if (shareContentModel != null) {
            requestParams.put("shareContentModel", paramValue(shareContentModel));
        }
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        baseGetRequest(UrlConstants.getShareContentUrl(), requestParams, callback, new IRequestCallBack<ShareContentModel>() {
            @Override
            public ShareContentModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareContentModel>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's map. The Boolean is read from data or from ret.
     */
    public static void startShareNew(final Map<String, String> param, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        basePostRequest(apiUrl("startShareNew"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Sends two text fields; the Object target returns the raw body text.
     */
    public static void getH5ComponentConfig(final String value, final String value2, final IDataCallBack<Object> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        requestParams.put("value2", String.valueOf(value2));
        baseGetRequest(apiUrl("getH5ComponentConfig"), requestParams, callback, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * protectUrl is put before params, so a "protectUrl" in params replaces it.
     */
    public static void updateAnswerTrackForPlay(final String protectUrl, final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("protectUrl", String.valueOf(protectUrl));
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("updateAnswerTrackForPlay"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method over the static basePostRequest. json travels as one form field, not as the
     * request body.
     */
    public void postWeiXinMessage(final String value, final IDataCallBack<String> callback, final String json) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        requestParams.put("json", String.valueOf(json));
        basePostRequest(apiUrl("postWeiXinMessage"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method; GET with one value field, and the callback gets the body text.
     */
    public void getPassportNonceRequest(final String value, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        baseGetRequest(apiUrl("getPassportNonceRequest"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a List of Track, read from data or data.list.
     */
    public static void getTrackInfoListDetail(final Map<String, String> params, final IDataCallBack<List<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getTrackInfoListDetail"), requestParams, callback, new IRequestCallBack<List<Track>>() {
            @Override
            public List<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into MultiTalkSettingModelV2.
     */
    public static void getAllTalkSettingInfoV2(final Map<String, String> params, final IDataCallBack<MultiTalkSettingModelV2> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getAllTalkSettingInfoV2"), requestParams, callback, new IRequestCallBack<MultiTalkSettingModelV2>() {
            @Override
            public MultiTalkSettingModelV2 success(String content) throws Exception {
                return parseContent(content, new TypeToken<MultiTalkSettingModelV2>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a list of ChatUserLiveStatus.
     */
    public static void getUserLiveStatusList(final Map<String, String> params, final IDataCallBack<List<ChatUserLiveStatus>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getUserLiveStatusList"), requestParams, callback, new IRequestCallBack<List<ChatUserLiveStatus>>() {
            @Override
            public List<ChatUserLiveStatus> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<ChatUserLiveStatus>>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's map; the callback gets the body text.
     */
    public static void anchorFollow(final Map<String, String> map, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("anchorFollow"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * POST to UrlConstants.follow() with the caller's params. Unlike changeUserFollowState, this
     * sends no change notification.
     */
    public static void follow(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.follow(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Sends both ids as text; the answer is parsed into FollowAlbumData.
     */
    public static void getAlbumsByAnchor(final long toUid, final long albumId, final IDataCallBack<FollowAlbumData> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("toUid", String.valueOf(toUid));
        requestParams.put("albumId", String.valueOf(albumId));
        baseGetRequest(apiUrl("getAlbumsByAnchor"), requestParams, callback, new IRequestCallBack<FollowAlbumData>() {
            @Override
            public FollowAlbumData success(String content) throws Exception {
                return parseContent(content, new TypeToken<FollowAlbumData>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as anchorFollow, on its own endpoint.
     */
    public static void multiFollow(final Map<String, String> map, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("multiFollow"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's map; the callback gets the body text.
     */
    public static void starByteMaterial(final Map<String, String> map, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("starByteMaterial"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as starByteMaterial, on its own endpoint.
     */
    public static void cancleByteStarMaterial(final Map<String, String> map, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("cancleByteStarMaterial"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * dataString travels as one form field; a null value is sent as "null".
     */
    public static void postBeautifyData(final String dataString, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("dataString", String.valueOf(dataString));
        basePostRequest(apiUrl("postBeautifyData"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into EmergencyPlan.
     */
    public static void getEmergencyPlan(final Map<String, String> params, final IDataCallBack<EmergencyPlan> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getEmergencyPlan"), requestParams, callback, new IRequestCallBack<EmergencyPlan>() {
            @Override
            public EmergencyPlan success(String content) throws Exception {
                return parseContent(content, new TypeToken<EmergencyPlan>() {
                }.getType());
            }
        });
    }

    /**
     * Both values are sent as text in a form POST; the answer is parsed into
     * InterestCardSwitchInfo.
     */
    public static void requestIsInterestCardOfHomepage(final boolean mandatory, final int source, final IDataCallBack<InterestCardSwitchInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("mandatory", String.valueOf(mandatory));
        requestParams.put("source", String.valueOf(source));
        basePostRequest(apiUrl("requestIsInterestCardOfHomepage"), requestParams, callback, new IRequestCallBack<InterestCardSwitchInfo>() {
            @Override
            public InterestCardSwitchInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<InterestCardSwitchInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Nine values are sent as text. Nulls among value, action and categoryId are sent as "null".
     */
    public static void getRecommendTrackList(final long albumId, final long trackId, final int totalPlayListSize, final int clickIndex, final long lastTrackId, final int percent, final String value, final String action, final String categoryId, final IDataCallBack<List<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", String.valueOf(albumId));
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("totalPlayListSize", String.valueOf(totalPlayListSize));
        requestParams.put("clickIndex", String.valueOf(clickIndex));
        requestParams.put("lastTrackId", String.valueOf(lastTrackId));
        requestParams.put("percent", String.valueOf(percent));
        requestParams.put("value", String.valueOf(value));
        requestParams.put("action", String.valueOf(action));
        requestParams.put("categoryId", String.valueOf(categoryId));
        baseGetRequest(apiUrl("getRecommendTrackList"), requestParams, callback, new IRequestCallBack<List<Track>>() {
            @Override
            public List<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * Map form of the same endpoint: the caller decides exactly which keys are sent.
     */
    public static void getRecommendTrackList(final Map<String, String> map, final IDataCallBack<List<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getRecommendTrackList"), requestParams, callback, new IRequestCallBack<List<Track>>() {
            @Override
            public List<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * flag is put after the params and wins over a caller's "flag". The Boolean is read from data
     * or from ret.
     */
    public static void requestAddOrDeleteCollectTrack(final Map<String, String> params, final boolean flag, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("flag", String.valueOf(flag));
        basePostRequest(apiUrl("requestAddOrDeleteCollectTrack"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into RecurringUserData.
     */
    public static void getBackUserPullUpData(final Map<String, String> params, final IDataCallBack<RecurringUserData> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getBackUserPullUpData"), requestParams, callback, new IRequestCallBack<RecurringUserData>() {
            @Override
            public RecurringUserData success(String content) throws Exception {
                return parseContent(content, new TypeToken<RecurringUserData>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params. The Boolean is read from data or from ret.
     */
    public static void getNewUserWelfareParticipateInfo(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getNewUserWelfareParticipateInfo"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * POST to UrlConstants.updateAppConfig(); the callback gets the body text.
     */
    public static void updateAppConfig(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.updateAppConfig(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method. The Object target returns the raw body text.
     */
    public void downloadPluginStatistics(final Map<String, String> map, final IDataCallBack<Object> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("downloadPluginStatistics"), requestParams, callback, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method; GET with the caller's params, parsed into PluginInfoModel.
     */
    public void getLastestPluginInfoList(final Map<String, String> param, final IDataCallBack<PluginInfoModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("getLastestPluginInfoList"), requestParams, callback, new IRequestCallBack<PluginInfoModel>() {
            @Override
            public PluginInfoModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<PluginInfoModel>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method. The answer is a List of PluginInfoModel, read from data or data.list.
     */
    public void getLastPatchInfo(final Map<String, String> param, final IDataCallBack<List<PluginInfoModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("getLastPatchInfo"), requestParams, callback, new IRequestCallBack<List<PluginInfoModel>>() {
            @Override
            public List<PluginInfoModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<PluginInfoModel>>() {
                }.getType());
            }
        });
    }

    /**
     * pluginInfoUrl is put before param, so param can replace it. The request goes to
     * UrlConstants.getPluginAndPatchInfoUrl().
     */
    public void getPluginAndPatchInfo(final String pluginInfoUrl, final Map<String, String> param, final IDataCallBack<PluginAndPatchModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pluginInfoUrl", String.valueOf(pluginInfoUrl));
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(UrlConstants.getPluginAndPatchInfoUrl(), requestParams, callback, new IRequestCallBack<PluginAndPatchModel>() {
            @Override
            public PluginAndPatchModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<PluginAndPatchModel>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget: the whole track is sent as Gson JSON text in one form field, followed by
     * params.
     */
    public static void collectDownloadCDN(final Track track, final Map<String, String> params) {
        Map<String, String> requestParams = new HashMap<>();
        if (track != null) {
            requestParams.put("track", paramValue(track));
        }
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("collectDownloadCDN"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget GET carrying only trackId.
     */
    public static void getDownloadTrackFix(final long trackId) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        baseGetRequest(apiUrl("getDownloadTrackFix"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Three values are sent as text; uniqueKey is sent as "null" when null.
     */
    public static void requestUnlockTrack(final long trackId, final String uniqueKey, final boolean flag, final IDataCallBack<UnlockResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("uniqueKey", String.valueOf(uniqueKey));
        requestParams.put("flag", String.valueOf(flag));
        basePostRequest(apiUrl("requestUnlockTrack"), requestParams, callback, new IRequestCallBack<UnlockResult>() {
            @Override
            public UnlockResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<UnlockResult>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getCmccProxyInfo() with the caller's params.
     */
    public static void getCmccProxyInfo(final Map<String, String> params, final IDataCallBack<CmccFlowPageInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(UrlConstants.getCmccProxyInfo(), requestParams, callback, new IRequestCallBack<CmccFlowPageInfo>() {
            @Override
            public CmccFlowPageInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<CmccFlowPageInfo>() {
                }.getType());
            }
        });
    }

    /**
     * GET with one value field; the answer is parsed into UnicomFreeFlowResult.
     */
    public static void queryUserRightByDeviceId(final String value, final IDataCallBack<UnicomFreeFlowResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        baseGetRequest(apiUrl("queryUserRightByDeviceId"), requestParams, callback, new IRequestCallBack<UnicomFreeFlowResult>() {
            @Override
            public UnicomFreeFlowResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<UnicomFreeFlowResult>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of phoneNumber, parsed into the same UnicomFreeFlowResult model.
     */
    public static void qryFreeFlowRights(final String phoneNumber, final IDataCallBack<UnicomFreeFlowResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phoneNumber", String.valueOf(phoneNumber));
        basePostRequest(apiUrl("qryFreeFlowRights"), requestParams, callback, new IRequestCallBack<UnicomFreeFlowResult>() {
            @Override
            public UnicomFreeFlowResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<UnicomFreeFlowResult>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST with one value field; the answer is parsed into UnicomServiceNodeResult.
     */
    public static void unicomServiceNodes(final String value, final IDataCallBack<UnicomServiceNodeResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        basePostRequest(apiUrl("unicomServiceNodes"), requestParams, callback, new IRequestCallBack<UnicomServiceNodeResult>() {
            @Override
            public UnicomServiceNodeResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<UnicomServiceNodeResult>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map; the answer is parsed into UnicomKingModel.
     */
    public static void queryKingCardStatusByIp(final Map<String, String> map, final IDataCallBack<UnicomKingModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("queryKingCardStatusByIp"), requestParams, callback, new IRequestCallBack<UnicomKingModel>() {
            @Override
            public UnicomKingModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<UnicomKingModel>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method; POST to UrlConstants.clearCloudHistoryUrl(), with the answer parsed as
     * Long.
     */
    public void clearCloudHistory(final Map<String, String> params, final IDataCallBack<Long> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.clearCloudHistoryUrl(), requestParams, callback, new IRequestCallBack<Long>() {
            @Override
            public Long success(String content) throws Exception {
                return parseContent(content, new TypeToken<Long>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as clearCloudHistory, sent to deleteCloudHistoryUrl().
     */
    public void deleteCloudHistory(final Map<String, String> params, final IDataCallBack<Long> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.deleteCloudHistoryUrl(), requestParams, callback, new IRequestCallBack<Long>() {
            @Override
            public Long success(String content) throws Exception {
                return parseContent(content, new TypeToken<Long>() {
                }.getType());
            }
        });
    }

    /**
     * Same Long result, but on an apiUrl endpoint instead of UrlConstants.
     */
    public void batchDeleteCloudHistoryNew(final Map<String, String> params, final IDataCallBack<Long> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("batchDeleteCloudHistoryNew"), requestParams, callback, new IRequestCallBack<Long>() {
            @Override
            public Long success(String content) throws Exception {
                return parseContent(content, new TypeToken<Long>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getCloudHistoryUrl(); the answer is parsed into CloudHistoryModel.
     */
    public void getCloudHistory(final Map<String, String> params, final IDataCallBack<CloudHistoryModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(UrlConstants.getCloudHistoryUrl(), requestParams, callback, new IRequestCallBack<CloudHistoryModel>() {
            @Override
            public CloudHistoryModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<CloudHistoryModel>() {
                }.getType());
            }
        });
    }

    /**
     * The Void target returns null, so success means only that the server reported no non-zero
     * ret.
     */
    public void batchDeleteCloudHistory(final Map<String, String> params, final IDataCallBack<Void> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.batchDeleteCloudHistoryUrl(), requestParams, callback, new IRequestCallBack<Void>() {
            @Override
            public Void success(String content) throws Exception {
                return parseContent(content, new TypeToken<Void>() {
                }.getType());
            }
        });
    }

    /**
     * POST to UrlConstants.mergeCloudHistoryUrl(); the answer is parsed as Long.
     */
    public void mergeCloudHistory(final Map<String, String> params, final IDataCallBack<Long> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.mergeCloudHistoryUrl(), requestParams, callback, new IRequestCallBack<Long>() {
            @Override
            public Long success(String content) throws Exception {
                return parseContent(content, new TypeToken<Long>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget POST with one value field.
     */
    public static void collectItingForGrowth(final String value) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        basePostRequest(apiUrl("collectItingForGrowth"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * GET with one value field; the answer is parsed into PushRuleResult.
     */
    public static void getDynamicPushRules(final String value, final IDataCallBack<PushRuleResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        baseGetRequest(apiUrl("getDynamicPushRules"), requestParams, callback, new IRequestCallBack<PushRuleResult>() {
            @Override
            public PushRuleResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<PushRuleResult>() {
                }.getType());
            }
        });
    }

    /**
     * Same URL as the flag overload above, but the caller's map is sent unchanged, without a flag.
     */
    public static void getAlbumSimpleInfo(final Map<String, String> map, final IDataCallBack<AlbumM> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(UrlConstants.getAlbumSimpleInfo(), requestParams, callback, new IRequestCallBack<AlbumM>() {
            @Override
            public AlbumM success(String content) throws Exception {
                return parseContent(content, new TypeToken<AlbumM>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into ReplaceConfig.
     */
    public static void getAdUnlockVipTargetUser(final Map<String, String> params, final IDataCallBack<ReplaceConfig> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getAdUnlockVipTargetUser"), requestParams, callback, new IRequestCallBack<ReplaceConfig>() {
            @Override
            public ReplaceConfig success(String content) throws Exception {
                return parseContent(content, new TypeToken<ReplaceConfig>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into ListenConfig.
     */
    public static void getFreeListenConfig(final Map<String, String> params, final IDataCallBack<ListenConfig> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getFreeListenConfig"), requestParams, callback, new IRequestCallBack<ListenConfig>() {
            @Override
            public ListenConfig success(String content) throws Exception {
                return parseContent(content, new TypeToken<ListenConfig>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the callback gets the body text.
     */
    public static void getFreeListenDialogCoverConfig(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getFreeListenDialogCoverConfig"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * The JSONObject is sent as its text under the single form key "jsonObject"; a null object
     * sends an empty form.
     */
    public static void requestAddListenTime(final JSONObject jsonObject, final IDataCallBack<TimeSyncResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (jsonObject != null) {
            requestParams.put("jsonObject", paramValue(jsonObject));
        }
        basePostRequest(apiUrl("requestAddListenTime"), requestParams, callback, new IRequestCallBack<TimeSyncResult>() {
            @Override
            public TimeSyncResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<TimeSyncResult>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the answer is parsed into TimeSyncResult.
     */
    public static void requestQueryListenTime(final Map<String, String> params, final IDataCallBack<TimeSyncResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("requestQueryListenTime"), requestParams, callback, new IRequestCallBack<TimeSyncResult>() {
            @Override
            public TimeSyncResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<TimeSyncResult>() {
                }.getType());
            }
        });
    }

    /**
     * Same encoding as requestAddListenTime: the whole JSON text travels as one form field.
     */
    public static void requestDecreaseListenTime(final JSONObject jsonObject, final IDataCallBack<TimeSyncResult> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (jsonObject != null) {
            requestParams.put("jsonObject", paramValue(jsonObject));
        }
        basePostRequest(apiUrl("requestDecreaseListenTime"), requestParams, callback, new IRequestCallBack<TimeSyncResult>() {
            @Override
            public TimeSyncResult success(String content) throws Exception {
                return parseContent(content, new TypeToken<TimeSyncResult>() {
                }.getType());
            }
        });
    }

    /**
     * POST to UrlConstants.buyTrack(). The JSONObject target gives the whole body.
     */
    public static void buyTrack(final Map<String, String> params, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(UrlConstants.buyTrack(), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * GET with the caller's params. The JSONObject target gives the whole body.
     */
    public static void queryOrderStatus(final Map<String, String> params, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("queryOrderStatus"), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * GET with one value field; the answer is a List<String>.
     */
    public static void getNonceRequest(final String value, final IDataCallBack<List<String>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("value", String.valueOf(value));
        baseGetRequest(apiUrl("getNonceRequest"), requestParams, callback, new IRequestCallBack<List<String>>() {
            @Override
            public List<String> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<String>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends both ids as text; the answer is parsed into TrackQualityAndEffectInfo.
     */
    public static void getPlayPageQualityAndEffectList(final long albumId, final long trackId, final IDataCallBack<TrackQualityAndEffectInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", String.valueOf(albumId));
        requestParams.put("trackId", String.valueOf(trackId));
        baseGetRequest(apiUrl("getPlayPageQualityAndEffectList"), requestParams, callback, new IRequestCallBack<TrackQualityAndEffectInfo>() {
            @Override
            public TrackQualityAndEffectInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<TrackQualityAndEffectInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the callback gets the body text.
     */
    public static void getActiveToken(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getActiveToken"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget POST of the caller's map.
     */
    public static void modifyImei(final Map<String, String> modifyImeiMap) {
        Map<String, String> requestParams = new HashMap<>();
        if (modifyImeiMap != null) {
            requestParams.putAll(modifyImeiMap);
        }
        basePostRequest(apiUrl("modifyImei"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into SearchAppConfig.
     */
    public static void getSearchAppConfig(final IDataCallBack<SearchAppConfig> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getSearchAppConfig"), requestParams, callback, new IRequestCallBack<SearchAppConfig>() {
            @Override
            public SearchAppConfig success(String content) throws Exception {
                return parseContent(content, new TypeToken<SearchAppConfig>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getRecommendAlbumIds(); the callback gets the body text.
     */
    public static void getRecommendAlbumIds(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(UrlConstants.getRecommendAlbumIds(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map; the answer is parsed into SignInEntry.
     */
    public static void getListenTime(final Map<String, String> map, final IDataCallBack<SignInEntry> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getListenTime"), requestParams, callback, new IRequestCallBack<SignInEntry>() {
            @Override
            public SignInEntry success(String content) throws Exception {
                return parseContent(content, new TypeToken<SignInEntry>() {
                }.getType());
            }
        });
    }

    /**
     * isFavorite is put after the map, so it replaces a caller's isFavorite.
     */
    public static void collectAlbumAddAndAnchorOrDel(final Map<String, String> map, final IDataCallBack<String> callback, final boolean isFavorite) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        requestParams.put("isFavorite", String.valueOf(isFavorite));
        basePostRequest(apiUrl("collectAlbumAddAndAnchorOrDel"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * The id array is sent as Gson JSON text, so {1,2} goes as "[1,2]" in the query string.
     */
    public static void getRecommendedSubscribe(final long albumId, final long[] subscribedAlbumIDs, final IDataCallBack<SubscribeRecommendAlbumMListWithDescription> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", String.valueOf(albumId));
        if (subscribedAlbumIDs != null) {
            requestParams.put("subscribedAlbumIDs", paramValue(subscribedAlbumIDs));
        }
        baseGetRequest(apiUrl("getRecommendedSubscribe"), requestParams, callback, new IRequestCallBack<SubscribeRecommendAlbumMListWithDescription>() {
            @Override
            public SubscribeRecommendAlbumMListWithDescription success(String content) throws Exception {
                return parseContent(content, new TypeToken<SubscribeRecommendAlbumMListWithDescription>() {
                }.getType());
            }
        });
    }

    /**
     * Gson turns the object keys of data into Long, so a non-numeric key throws, and that reaches
     * the callback as onError.
     */
    public static void getCollectAlbums(final Map<String, String> albumMap, final IDataCallBack<Map<Long,Integer>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (albumMap != null) {
            requestParams.putAll(albumMap);
        }
        baseGetRequest(apiUrl("getCollectAlbums"), requestParams, callback, new IRequestCallBack<Map<Long,Integer>>() {
            @Override
            public Map<Long,Integer> success(String content) throws Exception {
                return parseContent(content, new TypeToken<Map<Long,Integer>>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's map; the answer is parsed as Integer.
     */
    public static void batchCollectAlbum(final Map<String, String> map, final IDataCallBack<Integer> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        basePostRequest(apiUrl("batchCollectAlbum"), requestParams, callback, new IRequestCallBack<Integer>() {
            @Override
            public Integer success(String content) throws Exception {
                return parseContent(content, new TypeToken<Integer>() {
                }.getType());
            }
        });
    }

    /**
     * Instance async counterpart of getDownloadTrackInfoSyn; the answer is parsed into Track.
     */
    public void getDownloadTrackInfo(final Map<String, String> trackInfoMap, final IDataCallBack<Track> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (trackInfoMap != null) {
            requestParams.putAll(trackInfoMap);
        }
        baseGetRequest(apiUrl("getDownloadTrackInfo"), requestParams, callback, new IRequestCallBack<Track>() {
            @Override
            public Track success(String content) throws Exception {
                return parseContent(content, new TypeToken<Track>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the answer is parsed into LikeModel.
     */
    public static void likeSoundNew(final Map<String, String> param, final IDataCallBack<LikeModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        basePostRequest(apiUrl("likeSoundNew"), requestParams, callback, new IRequestCallBack<LikeModel>() {
            @Override
            public LikeModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<LikeModel>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map; the callback gets the body text.
     */
    public static void getToListenPatch(final Map<String, String> map, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getToListenPatch"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a List of Track.
     */
    public static void getTrackInfoListDetailV2(final Map<String, String> params, final IDataCallBack<List<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getTrackInfoListDetailV2"), requestParams, callback, new IRequestCallBack<List<Track>>() {
            @Override
            public List<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; ListModeBase keeps TrackM as its element type.
     */
    public static void getUserFavorTrack(final Map<String, String> param, final IDataCallBack<ListModeBase<TrackM>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("getUserFavorTrack"), requestParams, callback, new IRequestCallBack<ListModeBase<TrackM>>() {
            @Override
            public ListModeBase<TrackM> success(String content) throws Exception {
                return parseContent(content, new TypeToken<ListModeBase<TrackM>>() {
                }.getType());
            }
        });
    }

    /**
     * Same ListModeBase<TrackM> shape as getUserFavorTrack.
     */
    public static void getNewsTrackList(final Map<String, String> param, final IDataCallBack<ListModeBase<TrackM>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("getNewsTrackList"), requestParams, callback, new IRequestCallBack<ListModeBase<TrackM>>() {
            @Override
            public ListModeBase<TrackM> success(String content) throws Exception {
                return parseContent(content, new TypeToken<ListModeBase<TrackM>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into WoTingAlbumItem.
     */
    public static void getMySubscribeListByUpdateXiaoAi(final Map<String, String> param, final IDataCallBack<WoTingAlbumItem> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("getMySubscribeListByUpdateXiaoAi"), requestParams, callback, new IRequestCallBack<WoTingAlbumItem>() {
            @Override
            public WoTingAlbumItem success(String content) throws Exception {
                return parseContent(content, new TypeToken<WoTingAlbumItem>() {
                }.getType());
            }
        });
    }

    /**
     * ArrayList is a List, so the data.list unwrapping applies here as well.
     */
    public static void getRecommendVideo(final Map<String, String> params, final IDataCallBack<ArrayList<RecommendVideoBean>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getRecommendVideo"), requestParams, callback, new IRequestCallBack<ArrayList<RecommendVideoBean>>() {
            @Override
            public ArrayList<RecommendVideoBean> success(String content) throws Exception {
                return parseContent(content, new TypeToken<ArrayList<RecommendVideoBean>>() {
                }.getType());
            }
        });
    }

    /**
     * feedId is put before reqParams, so reqParams can replace it.
     */
    public static void getFileInfo(final String feedId, final Map<String, String> reqParams, final IDataCallBack<FeedAntiFileInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("feedId", String.valueOf(feedId));
        if (reqParams != null) {
            requestParams.putAll(reqParams);
        }
        baseGetRequest(apiUrl("getFileInfo"), requestParams, callback, new IRequestCallBack<FeedAntiFileInfo>() {
            @Override
            public FeedAntiFileInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<FeedAntiFileInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into AlbumOrTrackStatus.
     */
    public static void getAlbumOrTrackStatus(final Map<String, String> params, final IDataCallBack<AlbumOrTrackStatus> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getAlbumOrTrackStatus"), requestParams, callback, new IRequestCallBack<AlbumOrTrackStatus>() {
            @Override
            public AlbumOrTrackStatus success(String content) throws Exception {
                return parseContent(content, new TypeToken<AlbumOrTrackStatus>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the callback gets the body text.
     */
    public static void VerifyIdentifyCode(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("VerifyIdentifyCode"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * GET with the caller's params; the callback gets the body text.
     */
    public static void checkItingPlayRisk(final Map<String, String> param, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("checkItingPlayRisk"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Instance method. The array is sent as its JSON text under the single form key "array".
     */
    public void uploadContacts(final JSONArray array, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (array != null) {
            requestParams.put("array", paramValue(array));
        }
        basePostRequest(UrlConstants.uploadContacts(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the callback gets the body text.
     */
    public static void getTransferQRCode(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getTransferQRCode"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * ipLibUrl is sent as a query value, not used as the request URL.
     */
    public static void getOperatorForWifiByIp(final String ipLibUrl, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ipLibUrl", String.valueOf(ipLibUrl));
        baseGetRequest(apiUrl("getOperatorForWifiByIp"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map; the answer is parsed into OneKeyListenNewPlus.
     */
    public static void getDailyNewsTabsData(final Map<String, String> map, final IDataCallBack<OneKeyListenNewPlus> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getDailyNewsTabsData"), requestParams, callback, new IRequestCallBack<OneKeyListenNewPlus>() {
            @Override
            public OneKeyListenNewPlus success(String content) throws Exception {
                return parseContent(content, new TypeToken<OneKeyListenNewPlus>() {
                }.getType());
            }
        });
    }

    /**
     * flag is put after the map and replaces a caller's flag.
     */
    public static void getHeadLineListData(final Map<String, String> map, final boolean flag, final IDataCallBack<AlbumM> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        requestParams.put("flag", String.valueOf(flag));
        baseGetRequest(apiUrl("getHeadLineListData"), requestParams, callback, new IRequestCallBack<AlbumM>() {
            @Override
            public AlbumM success(String content) throws Exception {
                return parseContent(content, new TypeToken<AlbumM>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's map; the answer is a List of Track.
     */
    public static void getOneKeyListenNewPlusTrackList(final Map<String, String> map, final IDataCallBack<List<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getOneKeyListenNewPlusTrackList"), requestParams, callback, new IRequestCallBack<List<Track>>() {
            @Override
            public List<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * Same model as getDailyNewsTabsData, from the channels endpoint.
     */
    public static void getOneKeyListenChannelsNewPlus(final Map<String, String> map, final IDataCallBack<OneKeyListenNewPlus> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        baseGetRequest(apiUrl("getOneKeyListenChannelsNewPlus"), requestParams, callback, new IRequestCallBack<OneKeyListenNewPlus>() {
            @Override
            public OneKeyListenNewPlus success(String content) throws Exception {
                return parseContent(content, new TypeToken<OneKeyListenNewPlus>() {
                }.getType());
            }
        });
    }

    /**
     * Two-argument overload on the same endpoint as uploadErrorInfo(content), sending url and data
     * fields instead of content.
     */
    public static void uploadErrorInfo(final String url, final String data, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("url", String.valueOf(url));
        requestParams.put("data", String.valueOf(data));
        basePostRequest(apiUrl("uploadErrorInfo"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * lastTag is put after the map, so it wins over the caller's map and is sent as "null" when
     * null.
     */
    public static void getDanMuByTrackId(final Map<String, String> map, final IDataCallBack<DanMuModel> callback, final String lastTag) {
        Map<String, String> requestParams = new HashMap<>();
        if (map != null) {
            requestParams.putAll(map);
        }
        requestParams.put("lastTag", String.valueOf(lastTag));
        baseGetRequest(apiUrl("getDanMuByTrackId"), requestParams, callback, new IRequestCallBack<DanMuModel>() {
            @Override
            public DanMuModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<DanMuModel>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into VideoInfoBean.
     */
    public static void getDynamicVideoInfo(final Map<String, String> params, final IDataCallBack<VideoInfoBean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getDynamicVideoInfo"), requestParams, callback, new IRequestCallBack<VideoInfoBean>() {
            @Override
            public VideoInfoBean success(String content) throws Exception {
                return parseContent(content, new TypeToken<VideoInfoBean>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the callback gets the body text.
     */
    public static void getVideoPlayUrl(final Map<String, String> param, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(apiUrl("getVideoPlayUrl"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * The String[] target has no fields, so it is read from data as a JSON array.
     */
    public static void getVideoBaseInfo(final long videoId, final IDataCallBack<String[]> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("videoId", String.valueOf(videoId));
        baseGetRequest(apiUrl("getVideoBaseInfo"), requestParams, callback, new IRequestCallBack<String[]>() {
            @Override
            public String[] success(String content) throws Exception {
                return parseContent(content, new TypeToken<String[]>() {
                }.getType());
            }
        });
    }

    /**
     * Sends bannerLayoutMode as text; the answer is a List of BannerModel.
     */
    public static void getNewFocusBannerData(final int bannerLayoutMode, final IDataCallBack<List<BannerModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bannerLayoutMode", String.valueOf(bannerLayoutMode));
        baseGetRequest(apiUrl("getNewFocusBannerData"), requestParams, callback, new IRequestCallBack<List<BannerModel>>() {
            @Override
            public List<BannerModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<BannerModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into CommunityInfoList.
     */
    public static void getJoinedCommunityList(final Map<String, String> params, final IDataCallBack<CommunityInfoList> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getJoinedCommunityList"), requestParams, callback, new IRequestCallBack<CommunityInfoList>() {
            @Override
            public CommunityInfoList success(String content) throws Exception {
                return parseContent(content, new TypeToken<CommunityInfoList>() {
                }.getType());
            }
        });
    }

    /**
     * Sends page as text; the answer is parsed into EmotionM.
     */
    public static void getTrendingEmotion(final int page, final IDataCallBack<EmotionM> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("page", String.valueOf(page));
        baseGetRequest(apiUrl("getTrendingEmotion"), requestParams, callback, new IRequestCallBack<EmotionM>() {
            @Override
            public EmotionM success(String content) throws Exception {
                return parseContent(content, new TypeToken<EmotionM>() {
                }.getType());
            }
        });
    }

    /**
     * keyword and page are sent as text; a null keyword is sent as "null".
     */
    public static void searchEmotion(final String keyword, final int page, final IDataCallBack<EmotionM> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("keyword", String.valueOf(keyword));
        requestParams.put("page", String.valueOf(page));
        baseGetRequest(apiUrl("searchEmotion"), requestParams, callback, new IRequestCallBack<EmotionM>() {
            @Override
            public EmotionM success(String content) throws Exception {
                return parseContent(content, new TypeToken<EmotionM>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a List of TrackQualityInfo.
     */
    public static void getDoanloadQualityInfo(final Map<String, String> params, final IDataCallBack<List<TrackQualityInfo>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getDoanloadQualityInfo"), requestParams, callback, new IRequestCallBack<List<TrackQualityInfo>>() {
            @Override
            public List<TrackQualityInfo> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TrackQualityInfo>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends scheduleId as text; the answer is parsed into ScheduleModel.
     */
    public static void queryScheduleDetail(final long scheduleId, final IDataCallBack<ScheduleModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("scheduleId", String.valueOf(scheduleId));
        baseGetRequest(apiUrl("queryScheduleDetail"), requestParams, callback, new IRequestCallBack<ScheduleModel>() {
            @Override
            public ScheduleModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ScheduleModel>() {
                }.getType());
            }
        });
    }

    /**
     * GET to UrlConstants.getTrackPlayPageInfo() with trackId.
     */
    public static void getTrackPlayPageInfo(final long trackId, final IDataCallBack<TrackPlayPageInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        baseGetRequest(UrlConstants.getTrackPlayPageInfo(), requestParams, callback, new IRequestCallBack<TrackPlayPageInfo>() {
            @Override
            public TrackPlayPageInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<TrackPlayPageInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params. The JSONObject target gives the whole body.
     */
    public static void getTrackSaveAuthForSchedule(final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getTrackSaveAuthForSchedule"), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * Sends id as text. The result type is fixed by the declared callback type.
     */
    public static void getQuota(final int id, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<Integer>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id", String.valueOf(id));
        baseGetRequest(apiUrl("getQuota"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<Integer>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<Integer> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<Integer>>() {
                }.getType());
            }
        });
    }

    /**
     * GET to the ChitchatUrls metadata URL; the answer is a List of SearchHotWord.
     */
    public static void getMetadataList(final IDataCallBack<List<com.calvotix.ting.android.host.model.search.SearchHotWordModel.SearchHotWord>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(ChitchatUrls.getMetadataListUrl(), requestParams, callback, new IRequestCallBack<List<com.calvotix.ting.android.host.model.search.SearchHotWordModel.SearchHotWord>>() {
            @Override
            public List<com.calvotix.ting.android.host.model.search.SearchHotWordModel.SearchHotWord> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<com.calvotix.ting.android.host.model.search.SearchHotWordModel.SearchHotWord>>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the callback gets the body text.
     */
    public static void abtestDebugTrigger(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("abtestDebugTrigger"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST. The fallback type is CommonResponse<Boolean> when the callback names none.
     */
    public static <R> void cancelClap(final long recordId, final long commentId, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("recordId", String.valueOf(recordId));
        requestParams.put("commentId", String.valueOf(commentId));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
        }.getType());
        basePostRequest(apiUrl("cancelClap"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Same shape as cancelClap, on the clap endpoint.
     */
    public static <R> void clap(final long recordId, final long commentId, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("recordId", String.valueOf(recordId));
        requestParams.put("commentId", String.valueOf(commentId));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
        }.getType());
        basePostRequest(apiUrl("clap"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * The caller's body text is posted as JSON unchanged; the local map is never sent.
     */
    public static void collectPost(final String body, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequestJsonStr(apiUrl("collectPost"), body, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Same JSON-body shape as collectPost.
     */
    public static void cancelCollectPost(final String body, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequestJsonStr(apiUrl("cancelCollectPost"), body, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the answer is parsed into CharacterConfessResponse.
     */
    public static void characterConfess(final Map<String, String> params, final IDataCallBack<CharacterConfessResponse> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("characterConfess"), requestParams, callback, new IRequestCallBack<CharacterConfessResponse>() {
            @Override
            public CharacterConfessResponse success(String content) throws Exception {
                return parseContent(content, new TypeToken<CharacterConfessResponse>() {
                }.getType());
            }
        });
    }

    /**
     * Sends assistantId as text. The result type is fixed by the declared callback.
     */
    public static void checkAssistantData(final long assistantId, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<Boolean>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("assistantId", String.valueOf(assistantId));
        baseGetRequest(apiUrl("checkAssistantData"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<Boolean>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<Boolean> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<Boolean>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends roomId as text; the answer is parsed into CheckBlackModel.
     */
    public static void checkBlacklist(final long roomId, final IDataCallBack<CheckBlackModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("roomId", String.valueOf(roomId));
        baseGetRequest(apiUrl("checkBlacklist"), requestParams, callback, new IRequestCallBack<CheckBlackModel>() {
            @Override
            public CheckBlackModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<CheckBlackModel>() {
                }.getType());
            }
        });
    }

    /**
     * GET to the ChitchatUrls topic check URL. The Object target returns the body text.
     */
    public static void checkTopicUpdatable(final long roomId, final IDataCallBack<Object> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("roomId", String.valueOf(roomId));
        baseGetRequest(ChitchatUrls.getCheckTopicUpdatableUrl(), requestParams, callback, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Overload of the private checkUrl with an array argument. The array is first turned into JSON
     * text and the map then serialized again, so ["a"] is posted as {"urls":"[\"a\"]"}.
     */
    public static <R> void checkUrl(final String[] urls, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (urls != null) {
            requestParams.put("urls", paramValue(urls));
        }
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<CheckUrlModel>>() {
        }.getType());
        basePostRequestJsonStr(apiUrl("checkUrl"), SHAREGSON.toJson(requestParams), callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * The params map is posted as JSON in which every value is a string, e.g. "recordId":"5" and
     * "sync":"true".
     */
    public static <R> void createComment(final long recordId, final String content, final long parentId, final long secMark, final boolean sync, final int business, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("recordId", String.valueOf(recordId));
        requestParams.put("content", String.valueOf(content));
        requestParams.put("parentId", String.valueOf(parentId));
        requestParams.put("secMark", String.valueOf(secMark));
        requestParams.put("sync", String.valueOf(sync));
        requestParams.put("business", String.valueOf(business));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<com.ximalaya.ting.android.host.model.comment.CommentModel.CommentInfos>>() {
        }.getType());
        basePostRequestJsonStr(apiUrl("createComment"), SHAREGSON.toJson(requestParams), callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * GET with three values as text. The fallback type is CommonResponse of CommentInfos.
     */
    public static <R> void detailComment(final long recordId, final long commentId, final int business, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("recordId", String.valueOf(recordId));
        requestParams.put("commentId", String.valueOf(commentId));
        requestParams.put("business", String.valueOf(business));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<com.ximalaya.ting.android.host.model.comment.CommentModel.CommentInfos>>() {
        }.getType());
        baseGetRequest(apiUrl("detailComment"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * GET with five values as text. The fallback type is CommonResponse of CommentModel.
     */
    public static <R> void getComments(final long recordId, final int business, final int pageId, final int pageSize, final int sortType, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("recordId", String.valueOf(recordId));
        requestParams.put("business", String.valueOf(business));
        requestParams.put("pageId", String.valueOf(pageId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        requestParams.put("sortType", String.valueOf(sortType));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<com.ximalaya.ting.android.host.model.comment.CommentModel>>() {
        }.getType());
        baseGetRequest(apiUrl("getComments"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Posted as a JSON object of strings. The fallback type is CommonResponse<Integer>.
     */
    public static <R> void createPinnedLink(final long roomId, final String url, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("roomId", String.valueOf(roomId));
        requestParams.put("url", String.valueOf(url));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Integer>>() {
        }.getType());
        basePostRequestJsonStr(apiUrl("createPinnedLink"), SHAREGSON.toJson(requestParams), callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * paramValue turns the model into its JSON body; a null model posts the text "null".
     */
    public static void createDynamic(final CreateDynamicParams body, final IDataCallBack<FindCommunityModel.Lines> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequestJsonStr(apiUrl("createDynamic"), paramValue(body), callback, new IRequestCallBack<FindCommunityModel.Lines>() {
            @Override
            public FindCommunityModel.Lines success(String content) throws Exception {
                return parseContent(content, new TypeToken<FindCommunityModel.Lines>() {
                }.getType());
            }
        });
    }

    /**
     * The request goes to the caller's URL instead of apiUrl, and the caller's body text is posted
     * as JSON.
     */
    public static void createDefectToTeambition(final String url, final String body, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequestJsonStr(url, body, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST to the caller's URL; the callback gets the body text.
     */
    public static void activateAppV1(final String url, final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(url, requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * The caller's body text is posted as JSON.
     */
    public static void dislikeForNewRecommendPage(final String body, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequestJsonStr(apiUrl("dislikeForNewRecommendPage"), body, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the answer is parsed into BaseModel.
     */
    public static void doCheckNickNameIllegal(final Map<String, String> params, final IDataCallBack<BaseModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("doCheckNickNameIllegal"), requestParams, callback, new IRequestCallBack<BaseModel>() {
            @Override
            public BaseModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<BaseModel>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the callback gets the body text.
     */
    public static void doGetNonce(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("doGetNonce"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Both values are sent as text; nulls are sent as "null".
     */
    public static void getAbTestFromServer(final String name, final String attr, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("name", String.valueOf(name));
        requestParams.put("attr", String.valueOf(attr));
        baseGetRequest(apiUrl("getAbTestFromServer"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST with actName; the callback gets the body text.
     */
    public static void getActivityPrizeNew(final String actName, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("actName", String.valueOf(actName));
        basePostRequest(apiUrl("getActivityPrizeNew"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * A null id leaves the field out; otherwise paramValue sends it as its decimal text.
     */
    public static <R> void getAssistant(final Long id, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (id != null) {
            requestParams.put("id", paramValue(id));
        }
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<QueryAssistant>>() {
        }.getType());
        baseGetRequest(apiUrl("getAssistant"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends both values as text. The fallback type is BlackListModel.
     */
    public static <R> void getBlackList(final long lastId, final int pageSize, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("lastId", String.valueOf(lastId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        final Type type = callbackType(callback, new TypeToken<BlackListModel>() {
        }.getType());
        baseGetRequest(apiUrl("getBlackList"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends uid as text; the answer is a List of TrackAlbumModel.
     */
    public static void getContentAlbumList(final long uid, final IDataCallBack<List<TrackAlbumModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        baseGetRequest(apiUrl("getContentAlbumList"), requestParams, callback, new IRequestCallBack<List<TrackAlbumModel>>() {
            @Override
            public List<TrackAlbumModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TrackAlbumModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is a List of CustomEmojiModel.
     */
    public static void getCustomEmojisDictionary(final IDataCallBack<List<CustomEmojiModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getCustomEmojisDictionary"), requestParams, callback, new IRequestCallBack<List<CustomEmojiModel>>() {
            @Override
            public List<CustomEmojiModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<CustomEmojiModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into DynamicEntranceModel.
     */
    public static void getDynamicTabEntrance(final IDataCallBack<DynamicEntranceModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getDynamicTabEntrance"), requestParams, callback, new IRequestCallBack<DynamicEntranceModel>() {
            @Override
            public DynamicEntranceModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<DynamicEntranceModel>() {
                }.getType());
            }
        });
    }

    /**
     * GET to the ChitchatUrls room-type URL; the answer is a List of CreateRoomType.
     */
    public static void getICreateRoomType(final IDataCallBack<List<CreateRoomType>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(ChitchatUrls.getCreateRoomTypeUrl(), requestParams, callback, new IRequestCallBack<List<CreateRoomType>>() {
            @Override
            public List<CreateRoomType> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<CreateRoomType>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params. The Boolean is read from data or from ret.
     */
    public static void getNeedChangeNickNameStatus(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getNeedChangeNickNameStatus"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the callback gets the body text.
     */
    public static void getNextSoundPatch(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getNextSoundPatch"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into PlayEndDetailModel.
     */
    public static void getPlayCompleteDetail(final Map<String, String> params, final IDataCallBack<PlayEndDetailModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getPlayCompleteDetail"), requestParams, callback, new IRequestCallBack<PlayEndDetailModel>() {
            @Override
            public PlayEndDetailModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<PlayEndDetailModel>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as getPlayCompleteDetail, parsed into YPlayEndDetailModel.
     */
    public static void getPlayCompleteDetailV2(final Map<String, String> params, final IDataCallBack<YPlayEndDetailModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getPlayCompleteDetailV2"), requestParams, callback, new IRequestCallBack<YPlayEndDetailModel>() {
            @Override
            public YPlayEndDetailModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<YPlayEndDetailModel>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into AchievementInfo.
     */
    public static void getPlayCompleteShare(final Map<String, String> params, final IDataCallBack<AchievementInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getPlayCompleteShare"), requestParams, callback, new IRequestCallBack<AchievementInfo>() {
            @Override
            public AchievementInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<AchievementInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST. The JSONObject target gives the whole body.
     */
    public static void uploadPlayComplete(final Map<String, String> params, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("uploadPlayComplete"), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is a List of CategoryModel.
     */
    public static void getRecommendCategories(final IDataCallBack<List<CategoryModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getRecommendCategories"), requestParams, callback, new IRequestCallBack<List<CategoryModel>>() {
            @Override
            public List<CategoryModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<CategoryModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends albumId as text; the answer is a List of AlbumM.
     */
    public static void getRecommendedExpiringSoon(final long albumId, final IDataCallBack<List<AlbumM>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", String.valueOf(albumId));
        baseGetRequest(apiUrl("getRecommendedExpiringSoon"), requestParams, callback, new IRequestCallBack<List<AlbumM>>() {
            @Override
            public List<AlbumM> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<AlbumM>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends the paging values as text. The result type is fixed by the declared callback.
     */
    public static void getReplayList(final int pageId, final int pageSize, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<ReplayListModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pageId", String.valueOf(pageId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        baseGetRequest(apiUrl("getReplayList"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<ReplayListModel>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<ReplayListModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<ReplayListModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a List of ShareCardModel.
     */
    public static void getShareCardList(final Map<String, String> params, final IDataCallBack<List<ShareCardModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getShareCardList"), requestParams, callback, new IRequestCallBack<List<ShareCardModel>>() {
            @Override
            public List<ShareCardModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<ShareCardModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into ShareTaskModel.
     */
    public static void getShareTaskList(final IDataCallBack<ShareTaskModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getShareTaskList"), requestParams, callback, new IRequestCallBack<ShareTaskModel>() {
            @Override
            public ShareTaskModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareTaskModel>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the answer is parsed into ReceiveVipModel.
     */
    public static void receiveVip(final Map<String, String> params, final IDataCallBack<ReceiveVipModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("receiveVip"), requestParams, callback, new IRequestCallBack<ReceiveVipModel>() {
            @Override
            public ReceiveVipModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<ReceiveVipModel>() {
                }.getType());
            }
        });
    }

    /**
     * Empty form POST. The Boolean is read from data or from ret.
     */
    public static void syncShareData(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(apiUrl("syncShareData"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params. BaseResponseData goes through the envelope check like any other
     * model.
     */
    public static void getShareRewardInfo(final Map<String, String> params, final IDataCallBack<BaseResponseData<ShareRewardData>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getShareRewardInfo"), requestParams, callback, new IRequestCallBack<BaseResponseData<ShareRewardData>>() {
            @Override
            public BaseResponseData<ShareRewardData> success(String content) throws Exception {
                return parseContent(content, new TypeToken<BaseResponseData<ShareRewardData>>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST; the answer is parsed as BaseResponseData<String>.
     */
    public static void receiveShareReward(final Map<String, String> params, final IDataCallBack<BaseResponseData<String>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("receiveShareReward"), requestParams, callback, new IRequestCallBack<BaseResponseData<String>>() {
            @Override
            public BaseResponseData<String> success(String content) throws Exception {
                return parseContent(content, new TypeToken<BaseResponseData<String>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into ShareUnlockTrackInfo.
     */
    public static void getShareUnlockTrackInfo(final IDataCallBack<ShareUnlockTrackInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getShareUnlockTrackInfo"), requestParams, callback, new IRequestCallBack<ShareUnlockTrackInfo>() {
            @Override
            public ShareUnlockTrackInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<ShareUnlockTrackInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into SkinSettingInfo.
     */
    public static void getSkinSettingInfo(final IDataCallBack<SkinSettingInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getSkinSettingInfo"), requestParams, callback, new IRequestCallBack<SkinSettingInfo>() {
            @Override
            public SkinSettingInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<SkinSettingInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is a List of Track.
     */
    public static void getToListenRecommendTrackList(final Map<String, String> params, final IDataCallBack<List<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getToListenRecommendTrackList"), requestParams, callback, new IRequestCallBack<List<Track>>() {
            @Override
            public List<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is a List of UserSourceModel.
     */
    public static void getUserSourceList(final IDataCallBack<List<UserSourceModel>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getUserSourceList"), requestParams, callback, new IRequestCallBack<List<UserSourceModel>>() {
            @Override
            public List<UserSourceModel> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<UserSourceModel>>() {
                }.getType());
            }
        });
    }

    /**
     * Both strings go into the form as text. The JSONObject target gives the whole body.
     */
    public static void postSaveUserSource(final String ids, final String uid, final IDataCallBack<JSONObject> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ids", String.valueOf(ids));
        requestParams.put("uid", String.valueOf(uid));
        basePostRequest(apiUrl("postSaveUserSource"), requestParams, callback, new IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String content) throws Exception {
                return parseContent(content, new TypeToken<JSONObject>() {
                }.getType());
            }
        });
    }

    /**
     * Sends roomId as text; the answer is a List of TipUserInfo.
     */
    public static void getUserTipWholeTopRanking(final long roomId, final IDataCallBack<List<TipUserInfo>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("roomId", String.valueOf(roomId));
        baseGetRequest(apiUrl("getUserTipWholeTopRanking"), requestParams, callback, new IRequestCallBack<List<TipUserInfo>>() {
            @Override
            public List<TipUserInfo> success(String content) throws Exception {
                return parseContent(content, new TypeToken<List<TipUserInfo>>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into VipBottomTabIconInfo.
     */
    public static void getVipBottomIcon(final IDataCallBack<VipBottomTabIconInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getVipBottomIcon"), requestParams, callback, new IRequestCallBack<VipBottomTabIconInfo>() {
            @Override
            public VipBottomTabIconInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<VipBottomTabIconInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST of the caller's params; the callback gets the body text.
     */
    public static void vipBottomIconExposure(final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("vipBottomIconExposure"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params. The Boolean is read from data or from ret.
     */
    public static void getWifiIntranetInfo(final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getWifiIntranetInfo"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Values of any type are turned into text by toStringMap before the form is built; a null map
     * sends an empty form.
     */
    public static void postReportLiveInnerPushToRemote(final Map<String, ?> params, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.putAll(toStringMap(params));
        basePostRequest(apiUrl("postReportLiveInnerPushToRemote"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Same conversion as postReportLiveInnerPushToRemote.
     */
    public static void postReportScreenOnToRemote(final Map<String, ?> params, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.putAll(toStringMap(params));
        basePostRequest(apiUrl("postReportScreenOnToRemote"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * The fallback uses the CommonResponse from the host.async package, not host.model.base.
     */
    public static <R> void postRoomSyncType(final int syncType, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("syncType", String.valueOf(syncType));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.async.CommonResponse<String>>() {
        }.getType());
        basePostRequest(apiUrl("postRoomSyncType"), requestParams, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into UserVerifyState.
     */
    public static void queryUserVerifyState(final IDataCallBack<UserVerifyState> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("queryUserVerifyState"), requestParams, callback, new IRequestCallBack<UserVerifyState>() {
            @Override
            public UserVerifyState success(String content) throws Exception {
                return parseContent(content, new TypeToken<UserVerifyState>() {
                }.getType());
            }
        });
    }

    /**
     * albumId and sync are sent as text; the callback gets the body text.
     */
    public static void saveAlbumSync(final long albumId, final boolean sync, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", String.valueOf(albumId));
        requestParams.put("sync", String.valueOf(sync));
        basePostRequest(apiUrl("saveAlbumSync"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * voteId and optionId are put first, so params can replace them.
     */
    public static void selectVote(final long voteId, final long optionId, final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("voteId", String.valueOf(voteId));
        requestParams.put("optionId", String.valueOf(optionId));
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("selectVote"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * voteId is put first, so params can replace it.
     */
    public static void unselectVote(final long voteId, final Map<String, String> params, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("voteId", String.valueOf(voteId));
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("unselectVote"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Same ordering as selectVote; the answer is parsed as Integer.
     */
    public static void voteConfess(final long voteId, final long optionId, final Map<String, String> params, final IDataCallBack<Integer> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("voteId", String.valueOf(voteId));
        requestParams.put("optionId", String.valueOf(optionId));
        if (params != null) {
            requestParams.putAll(params);
        }
        basePostRequest(apiUrl("voteConfess"), requestParams, callback, new IRequestCallBack<Integer>() {
            @Override
            public Integer success(String content) throws Exception {
                return parseContent(content, new TypeToken<Integer>() {
                }.getType());
            }
        });
    }

    /**
     * The model is JSON text nested inside the posted JSON object, so {"a":1} arrives as
     * "model":"{\"a\":1}".
     */
    public static <R> void updateAssistant(final Long profileUid, final Object model, final IDataCallBack<R> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (profileUid != null) {
            requestParams.put("profileUid", paramValue(profileUid));
        }
        if (model != null) {
            requestParams.put("model", paramValue(model));
        }
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
        }.getType());
        basePostRequestJsonStr(apiUrl("updateAssistant"), SHAREGSON.toJson(requestParams), callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /**
     * The model is sent as JSON text in one form field; a null model sends an empty form.
     */
    public static void uploadFindRecommendDisplayItem(final Object displayModel, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (displayModel != null) {
            requestParams.put("displayModel", paramValue(displayModel));
        }
        basePostRequest(apiUrl("uploadFindRecommendDisplayItem"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * The radio object is put after params, as JSON text carried in the query string.
     */
    public static void getCurrentRadioProgram(final Map<String, String> params, final IDataCallBack<Program> callback, final Object radio) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        if (radio != null) {
            requestParams.put("radio", paramValue(radio));
        }
        baseGetRequest(UrlConstants.getCurrentRadioProgramUrl(), requestParams, callback, new IRequestCallBack<Program>() {
            @Override
            public Program success(String content) throws Exception {
                return parseContent(content, new TypeToken<Program>() {
                }.getType());
            }
        });
    }

    /**
     * Same radio encoding as getCurrentRadioProgram. Gson builds the map of schedule lists from
     * data.
     */
    public static void getProgressSchedules(final Map<String, String> params, final IDataCallBack<Map<String, List<Schedule>>> callback, final Object radio) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        if (radio != null) {
            requestParams.put("radio", paramValue(radio));
        }
        baseGetRequest(UrlConstants.getProgressSchedules(), requestParams, callback, new IRequestCallBack<Map<String, List<Schedule>>>() {
            @Override
            public Map<String, List<Schedule>> success(String content) throws Exception {
                return parseContent(content, new TypeToken<Map<String, List<Schedule>>>() {
                }.getType());
            }
        });
    }

    /**
     * Form POST with title; the answer is parsed into CardModel.
     */
    public static void createTalkCard(final String title, final IDataCallBack<CardModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("title", String.valueOf(title));
        basePostRequest(apiUrl("createTalkCard"), requestParams, callback, new IRequestCallBack<CardModel>() {
            @Override
            public CardModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<CardModel>() {
                }.getType());
            }
        });
    }

    /**
     * The item list is JSON text nested inside the posted JSON object.
     */
    public static void createVoteCard(final String title, final List<String> items, final IDataCallBack<CardModel> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("title", String.valueOf(title));
        if (items != null) {
            requestParams.put("items", paramValue(items));
        }
        basePostRequestJsonStr(apiUrl("createVoteCard"), SHAREGSON.toJson(requestParams), callback, new IRequestCallBack<CardModel>() {
            @Override
            public CardModel success(String content) throws Exception {
                return parseContent(content, new TypeToken<CardModel>() {
                }.getType());
            }
        });
    }

    /**
     * Three values are put first, so params can replace them. The answer is parsed into
     * CommonTrackList<Track>.
     */
    public static void getDailyNews3Tracks(final boolean isFirst, final String channel, final long toTrackId, final Map<String, String> params, final IDataCallBack<CommonTrackList<Track>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("isFirst", String.valueOf(isFirst));
        requestParams.put("channel", String.valueOf(channel));
        requestParams.put("toTrackId", String.valueOf(toTrackId));
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getDailyNews3Tracks"), requestParams, callback, new IRequestCallBack<CommonTrackList<Track>>() {
            @Override
            public CommonTrackList<Track> success(String content) throws Exception {
                return parseContent(content, new TypeToken<CommonTrackList<Track>>() {
                }.getType());
            }
        });
    }

    /**
     * optString with a null fallback hands the callback null when the body has no nonce.
     */
    public static void getNonce(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(UrlConstants.getNonceUrl(), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                // The answer is {"ret":0,"nonce":"..."}; the caller signs with the nonce itself.
                return new JSONObject(content).optString("nonce", null);
            }
        });
    }

    /**
     * Fire-and-forget: the tool record is sent as JSON text in one form field.
     */
    public static void uploadShootVideoRecords(final VideoInfoBean.Vtool vtool) {
        Map<String, String> requestParams = new HashMap<>();
        if (vtool != null) {
            requestParams.put("vtool", paramValue(vtool));
        }
        basePostRequest(apiUrl("uploadShootVideoRecords"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as uploadShootVideoRecords, on its own endpoint.
     */
    public static void uploadShootVideosMaterials(final VideoInfoBean.Vtool vtool) {
        Map<String, String> requestParams = new HashMap<>();
        if (vtool != null) {
            requestParams.put("vtool", paramValue(vtool));
        }
        basePostRequest(apiUrl("uploadShootVideosMaterials"), requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Three values are sent as text; the answer is parsed into VoteCardDetail.
     */
    public static void getVoteCardDetail(final String cardId, final long trackId, final long themeId, final IDataCallBack<VoteCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("cardId", String.valueOf(cardId));
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("themeId", String.valueOf(themeId));
        baseGetRequest(apiUrl("getVoteCardDetail"), requestParams, callback, new IRequestCallBack<VoteCardDetail>() {
            @Override
            public VoteCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<VoteCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Four values are sent as text; the answer is parsed into TalkCardDetail.
     */
    public static void getTalkCardDetail(final String cardId, final long trackId, final long themeId, final long lastQueryTime, final IDataCallBack<TalkCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("cardId", String.valueOf(cardId));
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("themeId", String.valueOf(themeId));
        requestParams.put("lastQueryTime", String.valueOf(lastQueryTime));
        baseGetRequest(apiUrl("getTalkCardDetail"), requestParams, callback, new IRequestCallBack<TalkCardDetail>() {
            @Override
            public TalkCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<TalkCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Same values as getVoteCardDetail; the answer is parsed into MailCardDetail.
     */
    public static void getMailCardDetail(final String cardId, final long trackId, final long themeId, final IDataCallBack<MailCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("cardId", String.valueOf(cardId));
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("themeId", String.valueOf(themeId));
        baseGetRequest(apiUrl("getMailCardDetail"), requestParams, callback, new IRequestCallBack<MailCardDetail>() {
            @Override
            public MailCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<MailCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Sends cardId and trackId; the answer is parsed into SequentialVoteCardDetail.
     */
    public static void getSequentialVoteCardDetail(final String cardId, final long trackId, final IDataCallBack<SequentialVoteCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("cardId", String.valueOf(cardId));
        requestParams.put("trackId", String.valueOf(trackId));
        baseGetRequest(apiUrl("getSequentialVoteCardDetail"), requestParams, callback, new IRequestCallBack<SequentialVoteCardDetail>() {
            @Override
            public SequentialVoteCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<SequentialVoteCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Sends trackId and cardId; the answer is parsed into PersonaCardDetail.
     */
    public static void getPersonaCardDetail(final long trackId, final String cardId, final IDataCallBack<PersonaCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("cardId", String.valueOf(cardId));
        baseGetRequest(apiUrl("getPersonaCardDetail"), requestParams, callback, new IRequestCallBack<PersonaCardDetail>() {
            @Override
            public PersonaCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<PersonaCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Sends themeId; the answer is parsed into FeedLotteryInfo.
     */
    public static void getLotteryCardDetail(final long themeId, final IDataCallBack<FeedLotteryInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("themeId", String.valueOf(themeId));
        baseGetRequest(apiUrl("getLotteryCardDetail"), requestParams, callback, new IRequestCallBack<FeedLotteryInfo>() {
            @Override
            public FeedLotteryInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<FeedLotteryInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Six values are sent as text; a null cardId or title is sent as "null".
     */
    public static void getTopicCardDetail(final String cardId, final long trackId, final long voteId, final long talkId, final long bizId, final String title, final IDataCallBack<TopicCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("cardId", String.valueOf(cardId));
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("voteId", String.valueOf(voteId));
        requestParams.put("talkId", String.valueOf(talkId));
        requestParams.put("bizId", String.valueOf(bizId));
        requestParams.put("title", String.valueOf(title));
        baseGetRequest(apiUrl("getTopicCardDetail"), requestParams, callback, new IRequestCallBack<TopicCardDetail>() {
            @Override
            public TopicCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<TopicCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Sends trackId and cardId; the answer is parsed into JumpCardDetail.
     */
    public static void getJumpCardDetail(final long trackId, final String cardId, final IDataCallBack<JumpCardDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("trackId", String.valueOf(trackId));
        requestParams.put("cardId", String.valueOf(cardId));
        baseGetRequest(apiUrl("getJumpCardDetail"), requestParams, callback, new IRequestCallBack<JumpCardDetail>() {
            @Override
            public JumpCardDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<JumpCardDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Sends bizId; the answer is parsed into VirtualHumanDetail.
     */
    public static void getVirtualHumanCardDetail(final long bizId, final IDataCallBack<VirtualHumanDetail> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizId", String.valueOf(bizId));
        baseGetRequest(apiUrl("getVirtualHumanCardDetail"), requestParams, callback, new IRequestCallBack<VirtualHumanDetail>() {
            @Override
            public VirtualHumanDetail success(String content) throws Exception {
                return parseContent(content, new TypeToken<VirtualHumanDetail>() {
                }.getType());
            }
        });
    }

    /**
     * Copies the caller's params; the answer is parsed into SharePosterInfo.
     */
    public static void getSharePosterList(final Map<String, String> params, final IDataCallBack<SharePosterInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getSharePosterList"), requestParams, callback, new IRequestCallBack<SharePosterInfo>() {
            @Override
            public SharePosterInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<SharePosterInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Same model as getSharePosterList, from its own endpoint.
     */
    public static void getSharePPosterInfo(final Map<String, String> params, final IDataCallBack<SharePosterInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        baseGetRequest(apiUrl("getSharePPosterInfo"), requestParams, callback, new IRequestCallBack<SharePosterInfo>() {
            @Override
            public SharePosterInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<SharePosterInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Empty form POST; the callback gets the body text.
     */
    public static void checkCanShareToInvite(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(apiUrl("checkCanShareToInvite"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Sends no params; the answer is parsed into FamilyMemberInfo.
     */
    public static void getFamilyMemberInfo(final IDataCallBack<FamilyMemberInfo> callback) {
        Map<String, String> requestParams = new HashMap<>();
        baseGetRequest(apiUrl("getFamilyMemberInfo"), requestParams, callback, new IRequestCallBack<FamilyMemberInfo>() {
            @Override
            public FamilyMemberInfo success(String content) throws Exception {
                return parseContent(content, new TypeToken<FamilyMemberInfo>() {
                }.getType());
            }
        });
    }

    /**
     * Sends both ids; the callback gets the body text.
     */
    public static void selectSequentialVote(final long voteId, final long optionId, final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("voteId", String.valueOf(voteId));
        requestParams.put("optionId", String.valueOf(optionId));
        basePostRequest(apiUrl("selectSequentialVote"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    /**
     * Three values are sent as text. The Boolean is read from data or from ret.
     */
    public static void likeOrCancelLikeCommentUniversal(final String bizType, final String bizId, final boolean like, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizType", String.valueOf(bizType));
        requestParams.put("bizId", String.valueOf(bizId));
        requestParams.put("like", String.valueOf(like));
        basePostRequest(apiUrl("likeOrCancelLikeCommentUniversal"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Same shape as likeOrCancelLikeCommentUniversal, with hate in place of like.
     */
    public static void hateOrCancelHateCommentUniversal(final String bizType, final String bizId, final boolean hate, final IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizType", String.valueOf(bizType));
        requestParams.put("bizId", String.valueOf(bizId));
        requestParams.put("hate", String.valueOf(hate));
        basePostRequest(apiUrl("hateOrCancelHateCommentUniversal"), requestParams, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, new TypeToken<Boolean>() {
                }.getType());
            }
        });
    }

    /**
     * Seven form values. The result type is fixed by the declared callback.
     */
    public static void createMCComment(final long activityId, final String recordContent, final long parentCommId, final long markTime, final boolean syncDynamic, final int business, final long xmCommentId, final IDataCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.comment.CommentModel.CommentInfos>> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("activityId", String.valueOf(activityId));
        requestParams.put("recordContent", String.valueOf(recordContent));
        requestParams.put("parentCommId", String.valueOf(parentCommId));
        requestParams.put("markTime", String.valueOf(markTime));
        requestParams.put("syncDynamic", String.valueOf(syncDynamic));
        requestParams.put("business", String.valueOf(business));
        requestParams.put("xmCommentId", String.valueOf(xmCommentId));
        basePostRequest(apiUrl("createMCComment"), requestParams, callback, new IRequestCallBack<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.comment.CommentModel.CommentInfos>>() {
            @Override
            public com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.comment.CommentModel.CommentInfos> success(String content) throws Exception {
                return parseContent(content, new TypeToken<com.calvotix.ting.android.host.model.base.CommonResponse<com.calvotix.ting.android.host.model.comment.CommentModel.CommentInfos>>() {
                }.getType());
            }
        });
    }

    /**
     * Fire-and-forget GET to the caller's URL, carrying the caller's params.
     */
    public static void traceBaseInfo(final String url, final Map<String, String> param) {
        Map<String, String> requestParams = new HashMap<>();
        if (param != null) {
            requestParams.putAll(param);
        }
        baseGetRequest(url, requestParams, null, new IRequestCallBack<Object>() {
            @Override
            public Object success(String content) throws Exception {
                return parseContent(content, new TypeToken<Object>() {
                }.getType());
            }
        });
    }

    /**
     * Empty form POST; the callback gets the body text.
     */
    public static void requestHimalayaOverseasPush(final IDataCallBack<String> callback) {
        Map<String, String> requestParams = new HashMap<>();
        basePostRequest(apiUrl("requestHimalayaOverseasPush"), requestParams, callback, new IRequestCallBack<String>() {
            @Override
            public String success(String content) throws Exception {
                return parseContent(content, new TypeToken<String>() {
                }.getType());
            }
        });
    }

    // ---------------------------------------------------------------- blocking track / file requests

    private static JSONObject getJsonSync(String url, Map<String, String> params) throws Exception {
        // Blocks the calling thread. An empty body or a non-zero ret throws, and otherwise the
        // data object is returned. Example: {"ret":0,"data":{"url":"u"}} gives {"url":"u"}, while
        // {"ret":0,"url":"u"} returns the whole object.
        Request request = getInstanse().addHeader(BaseBuilder.urlGet(url, params), params, url).build();
        String body = readSync(request);
        if (TextUtils.isEmpty(body)) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "empty response");
        }
        JSONObject object = new JSONObject(body);
        if (object.has("ret") && object.optInt("ret", -1) != 0) {
            throw new XimalayaException(object.optInt("ret"), object.optString("msg", "网络请求失败"));
        }
        JSONObject data = object.optJSONObject("data");
        return data != null ? data : object;
    }

    /** Fetches the download address of a track and writes it (and its size) into the track; throws when there is none. */
    public static void getDownloadTrackInfoSyn(Track track) throws Exception {
        // The track must not be null, since its id is read first. downloadSize is written only
        // when the answer has it, so an earlier size stays otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("trackId", String.valueOf(track.getDataId()));
        JSONObject data = getJsonSync(apiUrl("getDownloadTrackInfo"), params);
        String url = data.optString("downloadUrl", null);
        if (TextUtils.isEmpty(url)) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "no download url");
        }
        track.setDownloadUrl(url);
        if (data.has("downloadSize")) {
            track.setDownloadSize(data.optLong("downloadSize"));
        }
    }

    /** As getDownloadTrackInfoSyn for the video of a track. */
    public static void getDownloadVideoInfoSync(Track track) throws Exception {
        // videoDownloadUrl is preferred, with downloadUrl as the fallback when it is missing.
        Map<String, String> params = new HashMap<>();
        params.put("trackId", String.valueOf(track.getDataId()));
        JSONObject data = getJsonSync(apiUrl("getDownloadVideoInfo"), params);
        String url = data.optString("videoDownloadUrl", data.optString("downloadUrl", null));
        if (TextUtils.isEmpty(url)) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "no video download url");
        }
        track.setVideoDownloadUrl(url);
    }

    /**
     * The download address of a paid track; isDownload / needAuthorized go with the params. Writes
     * the authorization the server reports into the track.
     */
    public static String getChargeDownloadUrl(Map<String, String> params, Track track, boolean isPlay, boolean isDownload) throws Exception {
        // isDownload and isPlay are put after params and override them. Authorization is written
        // only when the answer carries isAuthorized, and the method returns downloadUrl, else url,
        // else null.
        Map<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        requestParams.put("isDownload", String.valueOf(isDownload));
        requestParams.put("isPlay", String.valueOf(isPlay));
        JSONObject data = getJsonSync(UrlConstants.getTrackPayDownloadUrl(), requestParams);
        if (track != null && data.has("isAuthorized")) {
            track.setAuthorized(data.optBoolean("isAuthorized"));
        }
        return data.optString("downloadUrl", data.optString("url", null));
    }

    /** The play address of an anti-leech file (video): the server's answer for the file id, ep and domain. */
    public static String getAntiLeechUrl(Map<String, String> params) {
        // Every failure gives "", so callers never receive null from this method.
        try {
            JSONObject data = getJsonSync(apiUrl("getAntiLeechUrl"), params);
            return data.optString("url", "");
        } catch (Exception e) {
            Log.d(TAG, "getAntiLeechUrl failed: " + e);
            return "";
        }
    }

    /** Blocking GET of cloud history details; the params are an encoded query string. */
    public String getCloudHistoryDetail(String params) {
        // params is appended after "?" as given, so it must already be encoded. An empty or null
        // string adds no "?".
        String url = apiUrl("getCloudHistoryDetail") + (TextUtils.isEmpty(params) ? "" : "?" + params);
        return baseGetSync(url, null);
    }

    /**
     * Blocking GET; returns the body text, or null on failure.
     */
    public String getCloudHistoryIds(Map<String, String> params) {
        return baseGetSync(apiUrl("getCloudHistoryIds"), params);
    }

    /**
     * Blocking form POST with the common headers; returns the body text, or null on failure.
     */
    public String syncBatchDeleteCloudHistory(Map<String, String> params) {
        return basePostRequestSync(UrlConstants.batchDeleteCloudHistoryUrl(), params, null, null, null, true);
    }

    /**
     * Same as syncBatchDeleteCloudHistory, on the merge URL.
     */
    public String syncMergeCloudHistory(Map<String, String> params) {
        return basePostRequestSync(UrlConstants.mergeCloudHistoryUrl(), params, null, null, null, true);
    }

    public static String getUploadTokenOnTeambition(Map<String, String> params, String postStr) {
        // With a non-empty postStr, the params reach only addHeader; an empty postStr sends them
        // as a form instead.
        String url = apiUrl("getUploadTokenOnTeambition");
        return basePostRequestSync(url, params, postStr, "application/json", null, true);
    }

    /** Posts the image file to the defect tracker with the upload token; returns the answer or null. */
    public static String uploadImageToTeambition(String filePath, String token) {
        // Carries only the Authorization header, no common cookie or user agent. A missing file
        // fails during the send and gives null.
        try {
            java.io.File file = new java.io.File(filePath);
            okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
            okhttp3.MultipartBody multipart = new okhttp3.MultipartBody.Builder()
                    .setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), body)
                    .build();
            Request request = new Request.Builder().url(apiUrl("uploadImageToTeambition"))
                    .header("Authorization", "Bearer " + token).post(multipart).build();
            return readSync(request);
        } catch (Exception e) {
            Log.d(TAG, "uploadImageToTeambition failed: " + e);
            return null;
        }
    }

    /**
     * Sent with no callback and no parser, so the answer is dropped.
     */
    public static void fetchOaid(String oaid) {
        Map<String, String> params = new HashMap<>();
        params.put("oaid", oaid);
        basePostRequest(apiUrl("fetchOaid"), params, null, null);
    }

    /** Tells the server that this app may be reached through QQ for the signed-in user. */
    public static void bindAppForQQ(Context context) {
        // Signed out, no request is made at all.
        if (!UserInfoMannage.hasLogined()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserInfoMannage.getUid()));
        basePostRequest(apiUrl("bindAppForQQ"), params, null, null);
    }

    /**
     * How many more times the user may change the name (real name or nickname). Both copies of
     * the user screens call this with their own CommonResponse class, so the model type is read
     * from the callback.
     */
    public static <R> void checkTimesBeforeUpdateUserName(boolean isRealName, IDataCallBack<R> callback) {
        // The fallback is CommonResponse<Integer> from host.model.base.
        Map<String, String> params = new HashMap<>();
        params.put("isRealName", String.valueOf(isRealName));
        final Type type = callbackType(callback, new TypeToken<com.ximalaya.ting.android.host.model.base.CommonResponse<Integer>>() {
        }.getType());
        baseGetRequest(apiUrl("checkTimesBeforeUpdateUserName"), params, callback, new IRequestCallBack<R>() {
            @Override
            public R success(String content) throws Exception {
                return parseContent(content, type);
            }
        });
    }

    /** Downloads an image; the bytes reach the callback. */
    public static void getImageBytesByUrl(final String url, final IDataCallBack<byte[]> callback) {
        // The URL is checked on the caller's thread. The download runs on the cached pool without
        // common headers, reads the whole body into memory, and skips the ret check because the
        // body is bytes.
        if (!checkUrl(url, callback)) {
            return;
        }
        sBlockingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = BaseCall.getInstanse().doSync(new Request.Builder().url(url).build());
                    if (response == null || response.body() == null) {
                        postError(callback, BaseCall.ERROR_CODE_DEFALUT, "no image");
                        return;
                    }
                    postSuccess(callback, response.body().bytes());
                } catch (Exception e) {
                    postError(callback, BaseCall.ERROR_CODE_DEFALUT, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    // ---------------------------------------------------------------- player requests

    /** The requests the player (opensdk) makes, answered through this class. */
    public static IPlayerRequestProvider getPlayerRequestProvider() {
        // Builds a new provider on each call. Its members mix async requests, whose callbacks run
        // on the main thread, with blocking ones (getChargeDownloadUrl, getTrackInfo(Track)) that
        // run on the player's calling thread.
        return new IPlayerRequestProvider() {
            @Override
            public void updateTrackForPlay(Map<String, String> params, IDataCallBack<Track> callBack, Track track) {
                // The TrackM result reaches the player's Track callback through wrapTrack.
                getTrackInfoDetail(params, wrapTrack(callBack));
            }

            @Override
            public void getTrackList(Map<String, String> params, IDataCallBack<CommonTrackList> callBack) {
                // The caller's params become the query string; the answer is parsed with the
                // CommonTrackList class.
                baseGetRequest(UrlConstants.getAlbumTrackList(), params, callBack, new IRequestCallBack<CommonTrackList>() {
                    @Override
                    public CommonTrackList success(String content) throws Exception {
                        return parseContent(content, CommonTrackList.class);
                    }
                });
            }

            @Override
            public String getChargeDownloadUrl(Track track) {
                // Blocking, with isPlay true and isDownload false; any exception gives null.
                Map<String, String> params = new HashMap<>();
                params.put("trackId", String.valueOf(track.getDataId()));
                try {
                    return CommonRequestM.getChargeDownloadUrl(params, track, true, false);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public boolean hasLogin() {
                return UserInfoMannage.hasLogined();
            }

            @Override
            public void traceNotifyLike(boolean isLike) {
            }

            @Override
            public String getUseAgent() {
                try {
                    return getInstanse().getUserAgent();
                } catch (XimalayaException e) {
                    return "";
                }
            }

            @Override
            public boolean isLoginUsersTrack(Track track) {
                // True only when signed in and the announcer id equals the signed-in uid; a null
                // track or announcer gives false.
                return track != null && track.getAnnouncer() != null && UserInfoMannage.hasLogined()
                        && track.getAnnouncer().getAnnouncerId() == UserInfoMannage.getUid();
            }

            @Override
            public Track getTrackInfo(Track track) {
                // Blocking: the data object, or the whole body, is turned back into text and read
                // by Gson as a Track. Any failure gives null.
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("trackId", String.valueOf(track.getDataId()));
                    JSONObject data = getJsonSync(UrlConstants.getTrackInfo(), params);
                    return SHAREGSON.fromJson(data.toString(), Track.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void getTrackInfo(Track track, IDataCallBack<Track> callBack) {
                Map<String, String> params = new HashMap<>();
                params.put("trackId", String.valueOf(track.getDataId()));
                // Async counterpart of getTrackInfo(Track); the callback runs on the main thread.
                baseGetRequest(UrlConstants.getTrackInfo(), params, callBack, new IRequestCallBack<Track>() {
                    @Override
                    public Track success(String content) throws Exception {
                        return parseContent(content, Track.class);
                    }
                });
            }

            @Override
            public void statDownLoadCDN(CdnCollectDataForPlay cdnCollectData) {
                // JSON POST with no callback and no parser, so the answer is dropped.
                if (cdnCollectData != null) {
                    postString(UrlConstants.getPostCDN(), SHAREGSON.toJson(cdnCollectData), "application/json", null, null);
                }
            }

            @Override
            public void likeSound(long trackId, boolean isPlaying, IDataCallBack<Boolean> callback) {
                Map<String, String> params = new HashMap<>();
                params.put("trackId", String.valueOf(trackId));
                params.put("isPlaying", String.valueOf(isPlaying));
                // trackId and isPlaying are sent as text. The Boolean is read from data or from
                // ret.
                basePostRequest(apiUrl("likeSound"), params, callback, new IRequestCallBack<Boolean>() {
                    @Override
                    public Boolean success(String content) throws Exception {
                        return parseContent(content, Boolean.class);
                    }
                });
            }

            @Override
            public void isLike(long trackId, IDataCallBack<Boolean> callback) {
                Map<String, String> params = new HashMap<>();
                params.put("trackId", String.valueOf(trackId));
                // Sends trackId. The Boolean is read from data or from ret.
                baseGetRequest(apiUrl("isLike"), params, callback, new IRequestCallBack<Boolean>() {
                    @Override
                    public Boolean success(String content) throws Exception {
                        return parseContent(content, Boolean.class);
                    }
                });
            }

            @Override
            public boolean allowCleanAnchorCache() {
                // Returns true on every call.
                return true;
            }

            @Override
            public void getXiMaPipePushData(Map<String, String> params, IDataCallBack<List<PushBaseModel>> callBack) {
                // The player's params become the query string; the answer is a list of
                // PushBaseModel.
                baseGetRequest(apiUrl("getXiMaPipePushData"), params, callBack, new IRequestCallBack<List<PushBaseModel>>() {
                    @Override
                    public List<PushBaseModel> success(String content) throws Exception {
                        return parseContent(content, new TypeToken<List<PushBaseModel>>() {
                        }.getType());
                    }
                });
            }

            @Override
            public void onXiMaPipeReceive(Map<String, String> params, IDataCallBack<Boolean> callBack) {
                // Form POST. The Boolean is read from data or from ret.
                basePostRequest(apiUrl("onXiMaPipeReceive"), params, callBack, new IRequestCallBack<Boolean>() {
                    @Override
                    public Boolean success(String content) throws Exception {
                        return parseContent(content, Boolean.class);
                    }
                });
            }

            @Override
            public void getXmLocation(Map<String, String> params, IDataCallBack<XmLocation> callBack) {
                // GET to UrlConstants.getLocation(); the answer is parsed with the XmLocation
                // class.
                baseGetRequest(UrlConstants.getLocation(), params, callBack, new IRequestCallBack<XmLocation>() {
                    @Override
                    public XmLocation success(String content) throws Exception {
                        return parseContent(content, XmLocation.class);
                    }
                });
            }
        };
    }

    /**
     * Passing a TrackM to IDataCallBack<Track> compiles because TrackM is a Track. A null callBack
     * makes both methods do nothing.
     */
    private static IDataCallBack<TrackM> wrapTrack(final IDataCallBack<Track> callBack) {
        return new IDataCallBack<TrackM>() {
            @Override
            public void onSuccess(TrackM object) {
                if (callBack != null) {
                    callBack.onSuccess(object);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        };
    }

    /** Recommends a track or album to a family member; the values are sent as one JSON object. */
    public static void recommendToFamily(Map<String, ?> params, IDataCallBack<Boolean> callback) {
        // The values keep their JSON types in the posted object; a null map posts "{}".
        basePostRequestParmasToJson(apiUrl("recommendToFamily"), params, callback, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, Boolean.class);
            }
        });
    }

    /** Submits the answers of a sequential vote (question id to option id) with the last choice. */
    public static void submitAllSequentialVote(long sequentialVoteId, long trackId, long voteId, long optionId,
                                               Map<Long, Long> answers, IDataCallBack<SequentialVoteResult> callback) {
        // The ids are posted as JSON numbers. Answer keys become text because JSON object keys are
        // strings, so {3=7} is sent as "answers":{"3":7}.
        Map<String, Object> body = new HashMap<>();
        body.put("sequentialVoteId", sequentialVoteId);
        body.put("trackId", trackId);
        body.put("voteId", voteId);
        body.put("optionId", optionId);
        Map<String, Long> selected = new HashMap<>();
        if (answers != null) {
            for (Map.Entry<Long, Long> entry : answers.entrySet()) {
                selected.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        body.put("answers", selected);
        basePostRequestJsonStr(apiUrl("submitAllSequentialVote"), SHAREGSON.toJson(body), callback, new IRequestCallBack<SequentialVoteResult>() {
            @Override
            public SequentialVoteResult success(String content) throws Exception {
                return parseContent(content, SequentialVoteResult.class);
            }
        });
    }

    /** Posts the stall statistics of a live stream. */
    public void statCollectKdCDN(CdnCollectKdData data) {
        // Same fire-and-forget JSON post as the player's statDownLoadCDN.
        if (data != null) {
            postString(UrlConstants.getPostCDN(), SHAREGSON.toJson(data), "application/json", null, null);
        }
    }

    /** Blocking upload of files of one upload type to the upload host; returns the answer, or null. */
    public static String uploadFile(String type, Map<String, java.io.File> fileParams, Map<String, String> params, IUploadCallBack callBack) {
        // type is appended directly to the upload address, and null adds nothing.
        return uploadFileWithUrl(UrlConstants.getUploadNetAddress() + (type == null ? "" : type), fileParams, params, callBack);
    }

    /**
     * Blocking multipart upload of the files (form name to file) with the params to the URL. The
     * callback hears the size once the body is sent, then success or the error.
     */
    public static String uploadFileWithUrl(String url, Map<String, java.io.File> fileParams, Map<String, String> params, IUploadCallBack callBack) {
        // Blocks the calling thread. The body is not checked for ret; the caller reads the
        // returned text. Any exception gives onError with the default code and null.
        try {
            okhttp3.MultipartBody.Builder multipart = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
            long total = 0;
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (fileParams != null) {
                for (Map.Entry<String, java.io.File> entry : fileParams.entrySet()) {
                    java.io.File file = entry.getValue();
                    // Null files are skipped and are not counted in the total.
                    if (file == null) {
                        continue;
                    }
                    total += file.length();
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file));
                }
            }
            // Headers are added after the body is set; params also reach addHeader for the cookie
            // handler.
            Request request = getInstanse().addHeader(new Request.Builder().url(url).post(multipart.build()), params, url).build();
            String result = readSync(request);
            if (callBack != null) {
                // Progress is reported once, as (total, total), after the whole send. Example: two
                // files of 100 and 50 bytes report (150, 150).
                callBack.onProgress(total, total);
                callBack.onSuccess();
            }
            return result;
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onError(BaseCall.ERROR_CODE_DEFALUT, String.valueOf(e.getMessage()));
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- follow, blacklist, retweet
    // These tell the screens once the server accepted the change: both copies of the user screens
    // listen (the com.calvotix ones through manager.user.*ChangeManager, the others through
    // host.manager.follow / black / social).

    private static <T> IDataCallBack<T> thenNotify(final IDataCallBack<T> callback, final Runnable notify) {
        // notify runs before the caller's onSuccess, both on the main thread, so listeners see the
        // change first. An error skips notify, while a null callback still notifies.
        return new IDataCallBack<T>() {
            @Override
            public void onSuccess(T object) {
                notify.run();
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        };
    }

    /** Follows (flag true) or unfollows the user; the answer's data is the user. */
    public static void changeUserFollowState(final long uid, final boolean flag, final IDataCallBack<UserModel> callback) {
        // On success, both change managers are told the uid and flag before the callback runs.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        requestParams.put("isFollow", String.valueOf(flag));
        basePostRequest(UrlConstants.follow(), requestParams, thenNotify(callback, new Runnable() {
            @Override
            public void run() {
                com.calvotix.ting.android.host.manager.user.UserFollowChangeManager.notifyFollowChanged(uid, flag);
                com.ximalaya.ting.android.host.manager.follow.FollowChangeManager.notifyFollowChanged(uid, flag);
            }
        }), new IRequestCallBack<UserModel>() {
            @Override
            public UserModel success(String content) throws Exception {
                return parseContent(content, UserModel.class);
            }
        });
    }

    public static void blackList(final long uid, final String name, final IDataCallBack<Boolean> callback) {
        // Same request as changeBlackList with black set to true.
        changeBlackList(uid, name, true, callback);
    }

    public static void cancelBlackList(final long uid, final String name, final IDataCallBack<Boolean> callback) {
        // Same request as changeBlackList with black set to false.
        changeBlackList(uid, name, false, callback);
    }

    /**
     * name is sent only when non-null. black picks the endpoint: true posts to blackList and false
     * to cancelBlackList.
     */
    private static void changeBlackList(final long uid, String name, final boolean black, IDataCallBack<Boolean> callback) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uid", String.valueOf(uid));
        if (name != null) {
            requestParams.put("name", name);
        }
        basePostRequest(apiUrl(black ? "blackList" : "cancelBlackList"), requestParams, thenNotify(callback, new Runnable() {
            @Override
            public void run() {
                com.calvotix.ting.android.host.manager.user.UserBlackChangeManager.INSTANCE.notifyBlackChanged(uid, black);
                com.ximalaya.ting.android.host.manager.black.BlackChangeManager.notifyBlackChanged(uid, black);
            }
        }), new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String content) throws Exception {
                return parseContent(content, Boolean.class);
            }
        });
    }

    /** Retweets (or takes back the retweet of) a track or a neighbour feed (type: RetweetChangeManager's types). */
    public static void changeRetweetStatus(final long feedId, final boolean flag, final int type, final IDataCallBack<Void> callback) {
        // The parser ignores the body, so success depends only on handleBody's ret check.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("feedId", String.valueOf(feedId));
        requestParams.put("retweet", String.valueOf(flag));
        requestParams.put("type", String.valueOf(type));
        basePostRequest(apiUrl("changeRetweetStatus"), requestParams, thenNotify(callback, new Runnable() {
            @Override
            public void run() {
                com.calvotix.ting.android.host.manager.user.RetweetChangeManager.notifyRetweetChanged(feedId, flag, type);
                com.ximalaya.ting.android.host.manager.social.RetweetStatusManager.notifyRetweetStatusChanged(feedId, flag);
            }
        }), new IRequestCallBack<Void>() {
            @Override
            public Void success(String content) {
                return null;
            }
        });
    }

    /** A track's retweet. */
    public static void changeRetweetStatus(final long dataId, final boolean retweeted, final IDataCallBack<Void> callback) {
        // Uses RETWEET_TYPE_TRACK as the type, for a track's retweet.
        changeRetweetStatus(dataId, retweeted, com.calvotix.ting.android.host.manager.user.RetweetChangeManager.RETWEET_TYPE_TRACK, callback);
    }
}
