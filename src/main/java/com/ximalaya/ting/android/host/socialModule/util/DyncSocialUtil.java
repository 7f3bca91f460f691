/*
 * Static helpers for the social feed screens. They cover six jobs: deciding from a page id whether
 * the new or old item style applies, classifying a draft post into a numeric create type, and
 * turning editor JSON into at most one text node and one media node. They also parse several
 * server list responses into DyncFollowModel objects, prune items and nodes whose types are not on
 * the known whitelists, and handle node clicks, collect requests and image-size lookups. Every
 * method is static. The only shared state is three public static fields: the two feature switches
 * read by the page-id checks, and a list of posts being published. The parsers stamp one tracking
 * request id, fetched once per call, on every row they build. removeUnKnowSubTypeAndType is meant
 * to run on a parsed model before display.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.JsonWriter;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.community.BookTopicDetail;
import com.ximalaya.ting.android.host.model.community.BookTopicLineItem;
import com.ximalaya.ting.android.host.model.community.BookTopicRecommendAlbum;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.DyncFollowingItemsNew;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.model.feed.CollectPostModel;
import com.ximalaya.ting.android.host.model.feed.FeedTab;
import com.ximalaya.ting.android.host.model.social.DynamicLotteryInfoBean;
import com.ximalaya.ting.android.host.model.social.FeedAntiFileInfo;
import com.ximalaya.ting.android.host.model.social.OfficeInfoBean;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.socialModule.OfficeFileDownloadTask;
import com.ximalaya.ting.android.host.socialModule.RecordViewBaseItem;
import com.ximalaya.ting.android.host.socialModule.collect.CollectStatusManager;
import com.ximalaya.ting.android.host.socialModule.manager.RecordItemPlayManager;
import com.ximalaya.ting.android.host.util.FeedBundleInterceptKt;
import com.ximalaya.ting.android.host.util.MyListenRouterUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.feed.DyncAbTestUtil;
import com.ximalaya.ting.android.host.util.view.DyncItemViewUtil;
import com.ximalaya.ting.android.hybrid.intercept.util.Md5Util;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, so the two switches and the posting list are
 * shared by all callers in the process.
 */
public class DyncSocialUtil {

    //控制混合推荐是否打开
    public static boolean isNewRecommend = false;

    /**
     * True only when the isNewRecommend switch is on and the id's string form is exactly
     * "find_list_recommend". While the switch keeps its initial false value, every page id gives
     * false.
     */
    public static boolean isNewRecommend(Object pageId) {
        if (pageId == null) {
            return false;
        }
        return isNewRecommend && "find_list_recommend".equals(pageId.toString());
    }

    //控制关注页面是否打开
    public static boolean isDyncFollow = true;

    /**
     * Needs both the isDyncFollow switch, which starts out true, and a matching follow-type id, so
     * clearing the switch sends all follow pages back to the old style.
     */
    public static boolean isDyncFollow(Object pageId) {
        if (pageId == null) {
            return false;
        }
        return isDyncFollow && isDyncFollowType(pageId);
    }

    /**
     * Matches only real String instances through instanceof, unlike the other checks that compare
     * pageId.toString(). An object whose toString equals "dync_list_follow" therefore gives false
     * here, and a null id also gives false.
     */
    public static boolean isDyncFollowType(Object pageId) {
        return pageId instanceof String && (
                "dync_list_feed_tab".equals(pageId)
                || "dync_list_follow".equals(pageId)
                || "dync_book_topic".equals(pageId)
                || "dync_welfare_list".equals(pageId));
    }

    /**
     * Compares the id's string form against the two anchor-dynamic page ids; any other id,
     * including null, gives false.
     */
    public static boolean isAnchorDyncPage(Object pageId) {
        if (pageId == null) {
            return false;
        }
        return "find_list_anchor_dynamic_pop".equals(pageId.toString()) || "find_list_anchor_space".equals(pageId.toString());
    }

    /**
     * 是否使用新的动态 item 样式（推荐、关注、主播动态页）
     * 其他则是旧样式
     */
    public static boolean newDyncItemStyle(Object pageId) {
        if (pageId == null) {
            return false;
        }
        // New style is the union of the three page checks. For example, "find_list_anchor_space"
        // qualifies whatever the two switches hold, because the anchor check ignores them.
        return isNewRecommend(pageId)
                || isDyncFollow(pageId)
                || isAnchorDyncPage(pageId);
    }

    /**
     * 旧样式
     */
    public static boolean compatOldStyle(Object pageId) {
        if (pageId == null) {
            return false;
        }
        // For any non-null id this is exactly the negation of newDyncItemStyle, but a null id
        // makes both methods return false, so callers cannot assume one of them is always true.
        return !isNewRecommend(pageId)
                && !isDyncFollow(pageId)
                && !isAnchorDyncPage(pageId);
    }

    //记录正在发布的动态
    public static List<String> recordPostingDynamic = new ArrayList<>();

    /**
     * 是否是轻问答
     * @param data
     * @return
     */
    public static boolean isFreeQuestion(DyncFollowModel.DyncFollowContent data) {
        // data.data.type must be non-null, because equalsIgnoreCase is called on it directly; the
        // match ignores case, so "QUESTION" also counts.
        return data != null && data.data != null && data.data.type.equalsIgnoreCase("question");
    }

    /**
     * 是否是轻问答的回答
     * @param data
     * @return
     */
    public static boolean isFreeQuestionAnswer(DyncFollowModel.DyncFollowContent data) {
        // Same shape as isFreeQuestion, with the case-insensitive match on "answer" instead, and
        // the same need for a non-null type.
        return data != null && data.data != null && data.data.type.equalsIgnoreCase("answer");
    }

    /**
     * 返回动态类型
     */
    public static int  getCreateType(TempCreateDynamicModel temp) {
        // The first matching branch wins, so the order of checks sets the priority. A draft with a
        // hyperlink gives 13 even if it is also a post. A draft holding both a chosen album and
        // pictures gives 3, because the album check comes first. A draft with only text gives 1. A
        // null or empty draft gives 0.
        if (temp == null) {
            return 0;
        } else if (temp.getHyperLinkInfoBean() != null) {
            return 13;
        } else if (temp.isPost()) {
            return 10;
        } else if (temp.getChooseAlbum() != null) {
            return 3;
        } else if (temp.getChooseTrack() != null) {
            return 2;
        } else if (temp.getChooseListenNote() != null) {
            return 14;
        } else if (temp.getVoiceInfoBean() != null) {
            return 11;
        } else if (temp.getPicList() != null && !temp.getPicList().isEmpty()) {
            return 4;
        } else if (temp.getLiveTemModel() != null) {
            return 8;
        } else if (temp.getVideoInfoModel() != null) {
            return 9;
        } else if (!TextUtils.isEmpty(temp.getContent())) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Builds a one-object JSON string of the form {"content": text, "interactiveSpan": span}. If
     * writing throws, the exception is printed and whatever had reached the StringWriter is
     * returned.
     */
    public static String writeTextAndSpanNodeData(String text, String interactiveSpan) {
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = new JsonWriter(stringWriter);

            jsonWriter.beginObject();
            // "content": "笑口常开，万事如意",
            jsonWriter.name("content").value(text);
            jsonWriter.name("interactiveSpan").value(interactiveSpan);

            jsonWriter.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }

    /**
     * The type argument is not read; the returned Content only carries the node list that
     * editorStringToItemViewContent builds from the editor JSON.
     */
    public static DyncFollowModel.Content parseContent(DyncFollowModel.DyncFollowContent data,
                                                       String type,
                                                       String edit) {
        DyncFollowModel.Content content = new DyncFollowModel.Content();
        content.data = editorStringToItemViewContent(data, edit);
        return content;
    }

    /**
     * Parsing is best-effort: any exception ends the loop but keeps the nodes parsed so far, and
     * these still go through resortNode.
     */
    private static List<DyncFollowModel.Content> editorStringToItemViewContent(DyncFollowModel.DyncFollowContent data,
                                                                               String edit) {
        List<DyncFollowModel.Content> nodes = new ArrayList<>();
        try {
            JSONObject editJson = new JSONObject(edit);
            // The loop count comes from "nodeNum", not from the array length. With nodeNum 3 and
            // an array of 2, the third getJSONObject throws, and only the first two nodes are
            // kept. A missing "nodes" array makes the first access fail, so the result is empty.
            int nodeNum = editJson.optInt("nodeNum");
            JSONArray nodeArray = editJson.optJSONArray("nodes");
            for (int i = 0; i < nodeNum; i++) {
                nodes.add(parseNode(data, nodeArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // resortNode cuts the parsed nodes down to the at most two that the item view shows.
        return resortNode(nodes);
    }

    /**
     * 只保留第一个文本节点和一个媒体节点（视频、咔嚓优先，否则取第一个非文本节点）
     */
    private static List<DyncFollowModel.Content> resortNode(List<DyncFollowModel.Content> nodes) {
        // The first video or kacha node is the preferred media node.
        DyncFollowModel.Content mediaNode = null;
        DyncFollowModel.Content textNode = null;
        // The first node that is not text and not taken as preferred media; it is used as media
        // only when no video or kacha node exists.
        DyncFollowModel.Content otherNode = null;
        // Worked example: types [text, image, video, text]. The video becomes media, the first
        // text becomes the text node, and the image is held as the fallback, so the result is
        // [text, video]. For [image, text] the image fallback is used and the result is [text,
        // image].
        for (DyncFollowModel.Content node : nodes) {
            // Only the first video or kacha node is claimed here. A later one falls through and
            // can at most become the fallback, which is then ignored because media is already set.
            if (("video".equals(node.type) || "kacha".equals(node.type)) && mediaNode == null) {
                mediaNode = node;
                continue;
            }
            if ("text".equals(node.type) && textNode == null) {
                textNode = node;
                continue;
            }
            if (!"text".equals(node.type) && otherNode == null) {
                otherNode = node;
            }
        }
        if (mediaNode == null) {
            mediaNode = otherNode;
        }
        // The returned lists are fixed-size (empty, singleton or Arrays.asList), so callers cannot
        // add or remove nodes on them. The text node always comes first when both are present.
        if (textNode == null && mediaNode == null) {
            return Collections.emptyList();
        }
        if (textNode == null) {
            return Collections.singletonList(mediaNode);
        }
        if (mediaNode == null) {
            return Collections.singletonList(textNode);
        }
        return Arrays.asList(new DyncFollowModel.Content[]{textNode, mediaNode});
    }

    private static DyncFollowModel.Content parseNode(DyncFollowModel.DyncFollowContent data, JSONObject node)
            throws JSONException {
        // Maps one editor node to a display node. Its display type comes from
        // DyncItemViewUtil.editTypeToShowType, and its data string is shaped by the numeric editor
        // type.
        DyncFollowModel.Content content = new DyncFollowModel.Content();
        int editType = node.optInt("type");
        content.type = DyncItemViewUtil.editTypeToShowType(editType);
        // Editor type 0 is text, wrapped as {"content": ...} so it matches the text-node format
        // that writeTextNodeData produces.
        if (editType == 0) {
            content.data = writeTextNodeData(node.optString("content"));
        } else if (editType == 1) {
            ImageInfoBean imageInfo = new ImageInfoBean();
            imageInfo.originUrl = node.getString("content");
            imageInfo.width = node.getInt("width");
            imageInfo.height = node.getInt("height");
            // Serialising a singleton set gives a JSON array with one image object, the list shape
            // used for image node data.
            content.data = new Gson().toJson(Collections.singleton(imageInfo));
        } else if (editType == 5) {
            JSONObject contentJson = new JSONObject(node.optString("content"));
            ImageInfoBean imageInfo = new ImageInfoBean();
            imageInfo.originUrl = contentJson.optString("main");
            imageInfo.width = contentJson.optInt("width");
            imageInfo.height = contentJson.optInt("height");
            content.data = new Gson().toJson(Collections.singleton(imageInfo));
        } else {
            // Every other editor type passes its content string through unchanged.
            content.data = node.optString("content");
        }
        return content;
    }

    /**
     * Produces {"content": text}, the data format for text nodes used by parseNode for editor type
     * 0. On a write failure the exception is printed and the partial output is returned.
     */
    public static String writeTextNodeData(String text) {
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = new JsonWriter(stringWriter);

            jsonWriter.beginObject();
            // "content": "笑口常开，万事如意",
            jsonWriter.name("content").value(text);

            jsonWriter.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }

    /**
     * 用于统计异常
     *
     * @param module    如上传音频，文字发现文件，图片发现图片点击查看大图等
     * @param user      当前用户信息
     * @param errorCode 接口报错错误码
     * @param errorMsg  接口错误信息
     */
    public static void doXDCS(final String module, final LoginInfoModelNew user, final int errorCode, final String errorMsg) {
        // The report is assembled and sent on a background task, so callers on the UI thread do
        // not wait on the network-type queries or the upload.
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                long uid = 0;
                String token = "";
                String nickname = "";
                // With no user, the report still goes out with uid 0 and empty token and nickname.
                if (user != null) {
                    uid = user.getUid();
                    token = user.getToken();
                    nickname = user.getNickname();
                }
                final Context context = MainApplication.getMyApplicationContext();
                final String netType = NetworkType.getNetWorkType(context).getName();
                final int operator = NetworkType.getOperator(context);
                // Nothing is reported or logged when module is empty, since the module name is
                // both the report key and the message prefix.
                if (!TextUtils.isEmpty(module)) {
                    // The token value itself never enters the message: a non-empty token shows as
                    // "***" and an empty one as an empty string.
                    final String info = module + " uid = " + uid + ", token = " + (TextUtils.isEmpty(token) ? "" : "***") + ", nickname = " + nickname + ", netType = " + netType
                            + ", operator(0中国移动|1中国联通|2中国电信) = " + operator + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg;
                    XDCSCollectUtil.statErrorToXDCS(module, info);
                    Logger.i(TAG, info);
                }
                return null;
            }
        }.execute();
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    //根据文件路径获取文件后缀名
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot. "song.mp3" gives "mp3"; "a.b.txt" gives "txt". A
        // name ending in a dot such as "file." or having no dot such as "file" is returned
        // unchanged, and null or "" comes back as is.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Converts one JSON array element, passed as its string form, into a model; returning null
     * drops that element from the list parseList builds.
     */
    public interface IParse<T> {
        T parse(String data);
    }

    /**
     * Returns null for empty input, a null parser or text that is not a JSON array. Valid input
     * gives a list, possibly empty, with null parse results left out.
     */
    public static <T> CopyOnWriteArrayList<T> parseList(String data, final IParse<T> parser) {
        if (TextUtils.isEmpty(data) || parser == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            CopyOnWriteArrayList<T> list = new CopyOnWriteArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives an element's JSON text, so object elements reach the parser as
                // strings that it must parse again.
                T t = parser.parse(jsonArray.optString(i));
                if (t != null) {
                    list.add(t);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the first page of the follow feed. Feed rows come from data.streams.list, and header
     * rows (tabs, book topic, topic rank, banner, frequent visits) are then prepended. A non-zero
     * "ret", or any exception such as missing "data", gives null.
     */
    public static DyncFollowModel parseByGSonForDynaFollow(String json, final String categoryName) {
        try {
            // One request id is fetched per response and copied onto every row, tab and book item
            // below, so all parts of a page share the same tracking id.
            final String ubtRequestId = XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId();
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.optInt("ret");
            if (ret != 0) {
                return null;
            }
            // "data" and "streams" are read as strings and parsed again; a missing key yields an
            // empty string, which makes JSONObject throw and the whole method return null.
            JSONObject dataJson = new JSONObject(jsonObject.optString("data"));
            JSONObject streamsJson = new JSONObject(dataJson.optString("streams"));
            DyncFollowModel listData = new DyncFollowModel();
            listData.hasMore = streamsJson.optBoolean("hasMore");
            listData.pullTips = streamsJson.optString("pullTips");
            final String listJson = streamsJson.optString("list");
            final Gson gson = new Gson();

            listData.list = parseList(listJson, new IParse<DyncFollowModel.DyncFollowContent>() {

                @Override
                public DyncFollowModel.DyncFollowContent parse(String data) {
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String type = jsonObject.optString("type");
                            String dataJson = jsonObject.optString("data");
                            String id = jsonObject.optString("id");
                            String recReason = jsonObject.optString("recReason");
                            String recContext = jsonObject.optString("recContext");
                            if (TextUtils.isEmpty(dataJson)) {
                                return null;
                            }
                            // Only "feed" and "trackListenListNotice" rows are kept here; rows of
                            // any other type, or with empty "data", come back null and are dropped
                            // by parseList.
                            if (TextUtils.equals(type, "feed")
                                    || TextUtils.equals(type, "trackListenListNotice")) {
                                DyncFollowModel.DyncFollowContent content = new DyncFollowModel.DyncFollowContent();
                                DyncFollowModel.DyncFollowData followData = gson.fromJson(dataJson, DyncFollowModel.DyncFollowData.class);
                                followData.ubtRequestId = ubtRequestId;
                                content.ubtRequestId = ubtRequestId;
                                followData.categoryName = categoryName;
                                DyncFollowModel.RecReason reason = gson.fromJson(recReason, DyncFollowModel.RecReason.class);
                                DyncFollowModel.RecContext context = gson.fromJson(recContext, DyncFollowModel.RecContext.class);
                                content.data = followData;
                                content.type = type;
                                content.id = id;
                                content.recReason = reason;
                                content.recContext = context;
                                return content;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            });
            listData.rank = streamsJson.optString("rank");

            //根据返回的列表看是否提示已经看到底
            if (ToolUtil.isEmptyCollects(listData.list)) {
                listData.listEmpty = true;
            }

            JSONObject tabJson = dataJson.optJSONObject("tab");
            // Each header block below inserts at index 0. The final top-down order is therefore
            // the reverse of processing: frequent-visit authors, banner, topic rank, book topic,
            // tab row, then feed rows.
            if (tabJson != null) {//如果有子tab数据
                String items = tabJson.optString("items");
                if (!TextUtils.isEmpty(items)) {
                    DyncFollowModel.DyncFollowContent tabContent = new DyncFollowModel.DyncFollowContent();
                    tabContent.type = "DyncFollowTabData";
                    Gson tabGson = new Gson();
                    Type t = new TypeToken<List<FeedTab>>() {
                    }.getType();
                    tabContent.tabList = tabGson.fromJson(items, t);
                    tabContent.ubtRequestId = ubtRequestId;
                    if (!ToolUtil.isEmptyCollects(tabContent.tabList)) {
                        Iterator<FeedTab> iterable = tabContent.tabList.iterator();
                        // Only tabs of type FEED_STREAM survive; the request id is set on each tab
                        // visited, including those just removed.
                        while (iterable.hasNext()) {
                            FeedTab tab = iterable.next();
                            if (!"FEED_STREAM".equals(tab.getType())) {
                                iterable.remove();
                            }
                            tab.setUbtRequestId(ubtRequestId);
                        }
                    }

                    // A tab row is inserted only if some FEED_STREAM tab remains.
                    if (!ToolUtil.isEmptyCollects(tabContent.tabList)) {
                        if (ToolUtil.isEmptyCollects(listData.list)) {
                            listData.list = new CopyOnWriteArrayList<>();
                        }
                        listData.list.add(0, tabContent);
                    }
                    // feedTabs is assigned even when filtering left the tab list empty.
                    listData.feedTabs = tabContent.tabList;
                }
            }

            //抽取书单推荐
            String topic = dataJson.optString("topic");
            if (!TextUtils.isEmpty(topic)) {
                DyncFollowModel.DyncFollowContent tabContent = new DyncFollowModel.DyncFollowContent();
                tabContent.type = "DyncFollowBookTopic";
                Gson topicGson = new Gson();
                tabContent.bookTopic = topicGson.fromJson(topic, DyncFollowModel.BookTopic.class);
                tabContent.ubtRequestId = ubtRequestId;
                // The book-topic row needs more than three items; with three or fewer the block is
                // skipped and groupItems stays unset.
                if (tabContent.bookTopic != null && !ToolUtil.isEmptyCollects(tabContent.bookTopic.items) && tabContent.bookTopic.items.size() > 3) {
                    List<DyncFollowModel.BookTopicItem> book = tabContent.bookTopic.items;
                    List<BookTopicLineItem> lineItemList = new ArrayList<>();
                    BookTopicLineItem lineItem = null;
                    for (DyncFollowModel.BookTopicItem bookTopicItem : book) {
                        // A new row starts whenever the current one already holds a multiple of
                        // three items. For example, 7 items are grouped as rows of 3, 3 and 1.
                        if (lineItem == null || lineItem.getItems().size() % 3 == 0) {
                            lineItem = null;
                        }
                        if (lineItem == null) {
                            lineItem = new BookTopicLineItem(new ArrayList<DyncFollowModel.BookTopicItem>());
                            lineItemList.add(lineItem);
                        }
                        bookTopicItem.ubtRequestId = ubtRequestId;
                        lineItem.getItems().add(bookTopicItem);
                    }
                    tabContent.bookTopic.groupItems = lineItemList;
                    if (ToolUtil.isEmptyCollects(listData.list)) {
                        listData.list = new CopyOnWriteArrayList<>();
                    }
                    listData.list.add(0, tabContent);
                }
            }

            //抽取Topic
            if (DyncAbTestUtil.INSTANCE.hasDyncTopic()) {
                String topicRank = dataJson.optString("topicRank");
                if (!TextUtils.isEmpty(topicRank)) {
                    DyncFollowModel.DyncFollowContent tabContent = new DyncFollowModel.DyncFollowContent();
                    tabContent.type = "topic";
                    Gson rankGson = new Gson();
                    tabContent.dyncTopicRank = rankGson.fromJson(topicRank, DyncFollowModel.DyncTopicRank.class);
                    tabContent.ubtRequestId = ubtRequestId;
                    if (tabContent.dyncTopicRank != null && !ToolUtil.isEmptyCollects(tabContent.dyncTopicRank.list)) {
                        if (ToolUtil.isEmptyCollects(listData.list)) {
                            listData.list = new CopyOnWriteArrayList<>();
                        }
                        listData.list.add(0, tabContent);
                        listData.hasTopic = true;
                    }
                }
            }

            //抽取banner
            String banner = dataJson.optString("banner");
            if (!TextUtils.isEmpty(banner)) {
                DyncFollowModel.DyncFollowContent bannerContent = new DyncFollowModel.DyncFollowContent();
                bannerContent.type = "BANNER";
                Gson bannerGson = new Gson();
                bannerContent.banner = bannerGson.fromJson(banner, DyncFollowModel.DyncBanner.class);
                bannerContent.ubtRequestId = ubtRequestId;
                // The banner row is added, and hasBanner set, only when the parsed banner has a
                // non-empty list.
                if (bannerContent.banner != null && !ToolUtil.isEmptyCollects(bannerContent.banner.list)) {
                    if (ToolUtil.isEmptyCollects(listData.list)) {
                        listData.list = new CopyOnWriteArrayList<>();
                    }
                    listData.list.add(0, bannerContent);
                    listData.hasBanner = true;
                }
            }

            //抽取横排关注或订阅的数据
            String frequentlyVisit = dataJson.optString("frequentlyVisit");
            if (!TextUtils.isEmpty(frequentlyVisit)) {
                DyncFollowModel.DyncFollowContent tabContent = new DyncFollowModel.DyncFollowContent();
                tabContent.type = "DyncFollowAuthor";
                // DyncFollowingItemsNew.parseData receives the same request id as the other rows;
                // hasFollowing is set only when that list is non-empty.
                tabContent.dyncFollowingItems = DyncFollowingItemsNew.parseData(frequentlyVisit, ubtRequestId);
                tabContent.ubtRequestId = ubtRequestId;
                if (tabContent.dyncFollowingItems != null && !ToolUtil.isEmptyCollects(tabContent.dyncFollowingItems.list)) {
                    if (ToolUtil.isEmptyCollects(listData.list)) {
                        listData.list = new CopyOnWriteArrayList<>();
                    }
                    listData.list.add(0, tabContent);
                    listData.hasFollowing = true;
                }
            }

            return listData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a follow-feed page after the first. The fields sit directly under "data" rather than
     * under "streams", and no header rows are built. Non-zero "ret" or any exception gives null.
     */
    public static DyncFollowModel parseByGSonForDynaFollowMore(String json, final String categoryName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.optInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONObject dataJson = new JSONObject(jsonObject.optString("data"));
            DyncFollowModel listData = new DyncFollowModel();
            listData.hasMore = dataJson.optBoolean("hasMore");
            final String listJson = dataJson.optString("list");
            listData.rank = dataJson.optString("rank");
            listData.lastId = dataJson.optString("lastId");
            // totalCount stays at -1 when the response omits it, so 0 can be told apart from "not
            // sent".
            listData.totalCount = dataJson.optInt("totalCount", -1);
            final Gson gson = new Gson();

            final String ubtRequestId = XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId();

            listData.list = parseList(listJson, new IParse<DyncFollowModel.DyncFollowContent>() {

                @Override
                public DyncFollowModel.DyncFollowContent parse(String data) {
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String type = jsonObject.optString("type");
                            String dataJson = jsonObject.optString("data");
                            String id = jsonObject.optString("id");
                            String recReason = jsonObject.optString("recReason");
                            String recContext = jsonObject.optString("recContext");
                            if (TextUtils.isEmpty(dataJson)) {
                                return null;
                            }
                            // Unlike the first-page parser, only "feed" rows are kept here;
                            // "trackListenListNotice" rows are dropped.
                            if (TextUtils.equals(type, "feed")) {
                                DyncFollowModel.DyncFollowContent content = new DyncFollowModel.DyncFollowContent();
                                DyncFollowModel.DyncFollowData followData = gson.fromJson(dataJson, DyncFollowModel.DyncFollowData.class);
                                followData.categoryName = categoryName;
                                followData.ubtRequestId = ubtRequestId;
                                DyncFollowModel.RecReason reason = gson.fromJson(recReason, DyncFollowModel.RecReason.class);
                                DyncFollowModel.RecContext context = gson.fromJson(recContext, DyncFollowModel.RecContext.class);
                                content.data = followData;
                                content.type = type;
                                content.id = id;
                                content.recReason = reason;
                                content.recContext = context;
                                content.ubtRequestId = ubtRequestId;
                                return content;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            });
            return listData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the repost tab of a post's detail page. Here each list element is the feed data
     * itself, with no type/data wrapper, and every kept row is labelled "feed".
     */
    public static DyncFollowModel parseByGSonForDynaDetailRepostTab(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.optInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONObject dataJson = new JSONObject(jsonObject.optString("data"));
            DyncFollowModel listData = new DyncFollowModel();
            listData.hasMore = dataJson.optBoolean("hasMore");
            final String listJson = dataJson.optString("list");
            listData.lastId = dataJson.optString("lastId");
            final String ubtRequestId = XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId();
            listData.list = parseList(listJson, new IParse<DyncFollowModel.DyncFollowContent>() {

                @Override
                public DyncFollowModel.DyncFollowContent parse(String data) {
                    // Any failure while converting one element, including a null result from Gson,
                    // is caught per element, so only that row is dropped rather than the page.
                    if (data != null) {
                        try {
                            DyncFollowModel.DyncFollowContent content = new DyncFollowModel.DyncFollowContent();
                            Gson followGson = new Gson();
                            DyncFollowModel.DyncFollowData followData = followGson.fromJson(data, DyncFollowModel.DyncFollowData.class);
                            content.ubtRequestId = ubtRequestId;
                            followData.ubtRequestId = ubtRequestId;
                            content.data = followData;
                            content.type = "feed";
                            return content;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            });

            return listData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prunes, in place, rows whose data type is neither a known sub type nor one of topic,
     * recommend_author or LIVE_ROOM. It sets the model flags for those three kinds. Rows with null
     * data, such as the prepended header rows, are left alone. The list must support iterator
     * removal.
     */
    public static void removeUnKnowSubTypeAndType(DyncFollowModel model) {
        if (model != null && !ToolUtil.isEmptyCollects(model.list)) {
            Iterator<DyncFollowModel.DyncFollowContent> iterator = model.list.iterator();
            while (iterator.hasNext()) {
                DyncFollowModel.DyncFollowContent content = iterator.next();
                if (content != null && content.data != null) {
                    if (!"topic".equals(content.data.type) && !"recommend_author".equals(content.data.type) && !"LIVE_ROOM".equals(content.data.type) && !isKnowSubType(content.data.type)) {
                        iterator.remove();
                    } else {
                        if ("topic".equals(content.data.type)) {
                            model.hasTopic = true;
                        } else if ("recommend_author".equals(content.data.type)) {
                            model.hasRecommendAuthor = true;
                        } else if ("LIVE_ROOM".equals(content.data.type)) {
                            model.hasLivingRoom = true;
                        } else if (content.data.content != null && removeUnKnowTypeAndReturnNodesEmpty(content.data.content) && !"QUESTION".equalsIgnoreCase(content.data.type)) { //没有内容
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否是已知的类型
     */
    public static boolean isKnowSubType(String type) {
        // The match is case-sensitive; only the listed spellings count as known.
        return "dub".equals(type) || "album".equals(type) || "article".equals(type) || "audio".equals(type) || "live".equals(type) ||  "kacha_video".equals(type)
                || "pic".equals(type) || "text".equals(type) || "track".equals(type) || "video".equals(type) || "universal_share".equals(type)
                || "LIVE_ROOM".equals(type) || "READ_ALOUD".equals(type)
                || "JoinedCommunity".equals(type) || "listen_list".equals(type) || "banners".equals(type)
                || "TopResource".equals(type) || "SingleCommunity".equals(type) || "SubscribeAlbum".equals(type)
                || "DyncFollowAuthor".equals(type) || "DyncFollowTabData".equals(type) || "feed".equals(type) || "trackListenListNotice".equals(type)
                || "answer".equals(type) || "DyncFollowBookTopic".equals(type) || "question".equals(type);
    }

    /**
     * 过滤无用的节点
     *
     * @param nodes
     * @return true:没有要显示的内容 false:有内容
     */
    public static boolean removeUnKnowTypeAndReturnNodesEmpty(List<DyncFollowModel.Content> nodes) {
        // Drops null nodes and nodes whose type fails isKnowType, editing the caller's list in
        // place, then reports whether anything displayable remains.
        if (nodes != null && !ToolUtil.isEmptyCollects(nodes)) {
            Iterator<DyncFollowModel.Content> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                DyncFollowModel.Content node = iterator.next();
                if (node == null || !isKnowType(node.type)) {
                    iterator.remove();
                }
            }
        }
        return ToolUtil.isEmptyCollects(nodes);
    }

    /**
     * 是否是已知的内容类型
     */
    public static boolean isKnowType(String type) {
        // Node-level whitelist, separate from the row-level isKnowSubType list; the match is
        // case-sensitive.
        return "video".equals(type) || "vote".equals(type) || "image".equals(type) || "liveRecord".equals(type) || "track".equals(type) || "text".equals(type)
                || "audio".equals(type) || "link".equals(type) || "album".equals(type) || "file".equals(type) || "star".equals(type)
                || "title".equals(type) || "kacha".equals(type) || "feedLottery".equals(type) || "album_list".equals(type)
                || "talk".equals(type) || "booktopicgrass".equals(type) || "chitchat".equals(type) || "listenList".equals(type);
    }

    /**
     * 关注里听单的节点点击
     *
     * @param fragment
     * @param detail
     */
    public static void handleEventListenNodeClick(final BaseFragment2 fragment, Map<String, String> detail) {
        // albumId and opType fall back to 0 when the detail map is null or a value fails to parse,
        // since the parse errors are caught locally.
        try {
            String albumIdstring = detail != null ? detail.get("albumId") : "";
            String opTypestring = detail != null ? detail.get("opType") : "";
            long albumId = 0;
            int opType = 0;
            try {
                if (albumIdstring != null) {
                    albumId = DyncParseUtils.parseLong(albumIdstring);
                }
                if (opTypestring != null) {
                    opType = DyncParseUtils.parseInt(opTypestring);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final long finalAlbumId = albumId;
            final int finalOpType = opType;
            // The target fragment lives in a separately loaded bundle, so navigation waits for the
            // load callback.
            MyListenRouterUtil.getMyListenBundle(new MyListenRouterUtil.OnBundleLoadCompleted() {
                @Override
                public void onLoadCompleted(BundleModel bm) {
                    IMyListenFragmentAction fragmentAction = MyListenRouterUtil.getFragAction();
                    // The fragment is checked again at callback time, because it may no longer be
                    // able to update its UI by the time the bundle finishes loading.
                    if (fragment != null && fragment.canUpdateUi() && fragmentAction != null) {
                        fragment.startFragment(fragmentAction.newTingListDetailFragment(finalAlbumId, finalOpType));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注节点的文件点击
     *
     * @param parentFragment
     * @param context
     * @param detail
     */
    public static void handleEventOfficeNode(BaseFragment2 parentFragment, Context context, Map<String, String> detail) {
        // The click detail carries the feed id and the file's JSON description; without "data"
        // nothing happens.
        String feedId = detail != null ? detail.get("feedId") : "";
        String dataString = detail != null ? detail.get("data") : "";
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        Gson gson = new Gson();
        OfficeInfoBean officeInfoBean = gson.fromJson(dataString, OfficeInfoBean.class);
        if (officeInfoBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        params.put("storageId", officeInfoBean.storageId);
        // The server's file info is needed before a download task can be built.
        CommonRequestM.getFileInfo(feedId, params, new IDataCallBack<FeedAntiFileInfo>() {
            @Override
            public void onSuccess(@Nullable FeedAntiFileInfo feedAntiFileInfo) {
                if (feedAntiFileInfo == null) {
                    return;
                }
                OfficeFileDownloadTask task = new OfficeFileDownloadTask(officeInfoBean, feedAntiFileInfo, context);
                //先判断判断文件的md5与大小是否一致
                String fileMd5 = Md5Util.md5(task.getFile());
                long fileSize = FileUtil.getFileSize(task.getFile());
                //校验是否和后台信息一致
                boolean isDefectiveFile = fileSize != DyncParseUtils.parseInt(officeInfoBean.size) || !fileMd5.equalsIgnoreCase(officeInfoBean.digest);
                //不一致则删除文件
                final File file = task.getFile();
                if (file != null && file.exists() && isDefectiveFile) {
                    com.ximalaya.ting.android.hybrid.intercept.util.FileUtil.deleteFile(file);
                }
                // This is the exact complement of isDefectiveFile: a matching file opens the
                // completed-file page, and anything else opens the download page.
                if (fileSize == DyncParseUtils.parseInt(officeInfoBean.size) && fileMd5.equalsIgnoreCase(officeInfoBean.digest)) {
                    // The fragment factories come from the feed bundle, so both branches wait
                    // until that module is loaded; with no parent fragment, nothing is opened.
                    FeedBundleInterceptKt.afterFeedModuleLoaded(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BaseFragment2 frag = ((FeedActionRouter)Router.getActionRouter("feed")).getFragmentAction().newDownloadOfficeFileCompletedFragment(task);
                                if (parentFragment != null) {
                                    parentFragment.startFragment(frag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    FeedBundleInterceptKt.afterFeedModuleLoaded(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BaseFragment2 frag = ((FeedActionRouter)Router.getActionRouter("feed")).getFragmentAction().newDownloadOfficeFileFragment(task);
                                if (parentFragment != null) {
                                    parentFragment.startFragment(frag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // On failure the server's message is shown as it is.
                CustomToast.showFailToast(s);
            }
        });
    }

    /**
     * 收藏动态
     *
     * @param line
     */
    public static void collectDynamic(final DyncFollowModel.DyncFollowContent line) {
        // Only the post id is sent. Success is signalled by a true Boolean, and anything else
        // counts as failure.
        if (line == null || line.data == null) {
            return;
        }
        long target = 0;
        if (line.data.context != null && line.data.context.community != null) {
            target = line.data.context.community.id;
        }
        CollectPostModel model = new CollectPostModel();

        model.setArticleId(line.data.id);
        CommonRequestM.collectPost(new Gson().toJson(model), new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean object) {
                if (object != null && object) {
                    CustomToast.showToast("收藏成功");
                    // On success the row, the shared collect-status cache and a preference flag
                    // are all updated, so other screens showing the same post can read the new
                    // state.
                    line.isCollected = true;
                    CollectStatusManager.getSingleton().addCollectStatus(line.data.id, true);
                    SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_feed_show_collect_tips", true);
                } else {
                    CustomToast.showFailToast("收藏失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                CustomToast.showFailToast(s);
            }
        });
    }

    /**
     * 取消收藏动态
     *
     * @param line
     */
    public static void cancelCollectDynamic(final DyncFollowModel.DyncFollowContent line) {
        // Mirror of collectDynamic that clears the collected state. No preference flag is written
        // here.
        if (line == null || line.data == null) {
            return;
        }
        CollectPostModel model = new CollectPostModel();
        model.setArticleId(line.data.id);
        CommonRequestM.cancelCollectPost(new Gson().toJson(model), new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean object) {
                if (object != null && object) {
                    CustomToast.showToast("取消收藏成功");
                    line.isCollected = false;
                    CollectStatusManager.getSingleton().addCollectStatus(line.data.id, false);
                } else {
                    CustomToast.showFailToast("取消收藏失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                CustomToast.showFailToast(s);
            }
        });
    }

    /**
     * Any connected network other than Wi-Fi counts as mobile data; no connection, or no
     * application context, gives false.
     */
    public static boolean isUseingMobileData() {
        if (MainApplication.getMyApplicationContext() == null) {
            return false;
        }
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        if (netWorkType == NetworkType.NetWorkType.NETWORKTYPE_INVALID || netWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            return false;
        }
        return true;
    }

    //判断是不是同一天
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDay(long timeCreate) {
        // A zero timestamp is treated as "not today".
        if (timeCreate == 0) {
            return false;
        }
        // Both times are formatted as year-month-day in the device's default time zone, and true
        // means the timestamp falls on today's calendar date. For example, 23:59 yesterday and
        // 00:01 today format differently, so the result is false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(timeCreate);
        Date curDate = new Date();
        String createdAt = sdf.format(date);
        String currentData = sdf.format(curDate);
        return currentData.equals(createdAt);
    }

    /**
     * A video counts as dubbing only when its type is exactly "dub".
     */
    public static boolean isDubVideoType(String videoType) {
        return "dub".equals(videoType);
    }

    /**
     * Stops the shared voice player when any record node of this post holds the URL currently
     * playing; nodes of other data types are skipped.
     */
    public static void stopPlayVoiceDynamic(DyncFollowModel.DyncFollowContent lineData) {
        if (lineData != null && lineData.data != null && !ToolUtil.isEmptyCollects(lineData.data.content)) {
            RecordItemPlayManager playManager = RecordItemPlayManager.getInstance(MainApplication.getMyApplicationContext());
            for (DyncFollowModel.Content c : lineData.data.content) {
                if (c.data instanceof RecordViewBaseItem.RecordItemData) {
                    if (playManager.isPlayingRecord(((RecordViewBaseItem.RecordItemData)c.data).getUrl())) {
                        playManager.stopPlay(); //停止动态播放的语音
                    }
                }
            }
        }
    }

    /**
     * Kept as a second name for getDrawableRealSize.
     */
    public static Pair<Integer, Integer> decodeOptionsOutWidthAndHeight(String image_path) {
        return getDrawableRealSize(image_path);
    }

    /**
     * Returns the pixel width and height of an image without decoding its pixels. Null is returned
     * for an empty path or when no activity is in front, before any file is touched.
     */
    public static Pair<Integer, Integer> getDrawableRealSize(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        if (BaseApplication.getTopActivity() == null) {
            return null;
        }
        // Any path not starting with "http", which includes https, is treated as a local file.
        if (!imagePath.startsWith("http")) {
            // 是否是本地图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap. If
            // the file cannot be decoded, BitmapFactory leaves both at -1, and the pair (-1, -1)
            // is returned with no fallback.
            BitmapFactory.decodeFile(imagePath, options);
            return new Pair<>(options.outWidth, options.outHeight);
        } else {
            // 尝试从picasso中获取原图
            // 检验是否已被缓存
            String picassoCachePath = ImageManager.from(MainApplication.getMyApplicationContext()).getPicassoCachePath(imagePath);

            if (TextUtils.isEmpty(picassoCachePath)) {
                // 尝试从OkHttpDownloader缓存中获取
                return getThumbDrawableRealSizeFromOkHttpCache(imagePath);
            }
            File cacheFile = new File(picassoCachePath);
            if (!cacheFile.exists()) {
                return getThumbDrawableRealSizeFromOkHttpCache(imagePath);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picassoCachePath, options);
                // A cached file that decodes to non-positive sizes falls back to the disk cache
                // instead of returning bad values.
                if (options.outWidth > 0 && options.outHeight > 0)
                    return new Pair<>(options.outWidth, options.outHeight);
                else
                    return getThumbDrawableRealSizeFromOkHttpCache(imagePath);
            }
        }
    }

    /**
     * Reads the bounds of a remote image from the image manager's disk cache. It returns null when
     * the path is empty, the image is not cached, or the decoded size is not positive.
     */
    public static Pair<Integer, Integer> getThumbDrawableRealSizeFromOkHttpCache(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        InputStream inputStream = ImageManager.from(MainApplication.getMyApplicationContext()).getFromDiskCache(imagePath);
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            // The cache stream is closed whether decoding succeeds or throws, and a close failure
            // is ignored.
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (options.outWidth > 0 && options.outHeight > 0)
            return new Pair<>(options.outWidth, options.outHeight);
        else
            return null;
    }

    public static DynamicLotteryInfoBean getLotteryInfo(DyncFollowModel.DyncFollowContent content) {
        // Returns the lottery info of the first "feedLottery" node, or null. Each node's type must
        // be non-null, because equals is called on it.
        if (content == null || content.data == null || ToolUtil.isEmptyCollects(content.data.content)) {
            return null;
        }
        for (DyncFollowModel.Content item : content.data.content) {
            if (item.type.equals("feedLottery")) {
                DynamicLotteryInfoBean bean = DyncParseUtils.parseGeneral(item, DynamicLotteryInfoBean.class);
                // The parsed bean replaces the node's raw data, so later code finds the typed bean
                // on that node.
                item.data = bean;
                return bean;
            }
        }
        return null;
    }

    /**
     * 返回两个动态是否相同
     */
    public static boolean isSampleFeed(DyncFollowModel.DyncFollowContent f1, DyncFollowModel.DyncFollowContent f2) {
        // The same reference, including both being null, counts as the same post. Otherwise both
        // rows need data, and their data ids are compared with ==.
        if (f1 == f2) {
            return true;
        }
        if (f1 == null || f2 == null || f1.data == null || f2.data == null) {
            return false;
        }
        return f1.data.id == f2.data.id;
    }

    /**
     * Parses the welfare square list. As with the repost tab, each element is the feed data
     * itself, labelled "feed". Null is returned on non-zero "ret" or any exception; a missing
     * "data" object is one such exception.
     */
    public static DyncFollowModel parseWelfareSquare(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.optInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONObject dataJson = jsonObject.optJSONObject("data");
            DyncFollowModel listData = new DyncFollowModel();
            listData.hasMore = dataJson.optBoolean("hasMore");
            final String listJson = dataJson.optString("list");
            listData.rank = dataJson.optString("rank");
            listData.lastId = dataJson.optString("lastId");
            final Gson gson = new Gson();
            Type type = new TypeToken<List<DyncFollowModel.DyncFollowData>>() {
            }.getType();
            List<DyncFollowModel.DyncFollowData> dataList = gson.fromJson(listJson, type);

            final String ubtRequestId = XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId();

            listData.list = parseList(listJson, new IParse<DyncFollowModel.DyncFollowContent>() {

                @Override
                public DyncFollowModel.DyncFollowContent parse(String data) {
                    if (data != null) {
                        try {
                            DyncFollowModel.DyncFollowContent content = new DyncFollowModel.DyncFollowContent();
                            Gson gson = new Gson();
                            DyncFollowModel.DyncFollowData followData = gson.fromJson(data, DyncFollowModel.DyncFollowData.class);
                            followData.ubtRequestId = ubtRequestId;
                            content.ubtRequestId = ubtRequestId;
                            content.data = followData;
                            content.type = "feed";
                            return content;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            });
            // The raw response text is kept on the model with the parsed rows.
            listData.jsonData = json;

            return listData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析书单动态，书单详情复用
     *
     * @param hasTimeline true 解析 timeline, 否则解析 hotfeed
     */
    public static DyncFollowModel parseByGSonForBookTopic(String json, final String categoryName, boolean hasTimeline, final long bookTopicId) {
        // Parses book-topic feeds for both the topic list and its detail page. Timeline rows and
        // hot rows are both parsed with the same parser. hasTimeline chooses whether paging fields
        // are read and which of the two lists decides listEmpty.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.optInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONObject dataJson = new JSONObject(jsonObject.optString("data"));
            // A response without "timelineFeedItemPage" makes JSONObject throw, so the whole
            // method returns null even in hot-feed mode.
            JSONObject timelineFeedItemPage = new JSONObject(dataJson.optString("timelineFeedItemPage"));
            DyncFollowModel listData = new DyncFollowModel();
            if (hasTimeline) {
                listData.timeline = timelineFeedItemPage.optLong("timeline");
                listData.hasMore = timelineFeedItemPage.optBoolean("hasMore");
            } else {
                // In hot-feed mode the page is treated as final, and the timeline cursor is not
                // read.
                listData.hasMore = false;
            }

            final String listJson = timelineFeedItemPage.optString("list");
            final Gson gson = new Gson();
            final String ubtRequestId = XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId();

            IParse parser = new IParse<DyncFollowModel.DyncFollowContent>() {
                @Override
                public DyncFollowModel.DyncFollowContent parse(String data) {
                    if (data != null) {
                        try {
                            DyncFollowModel.DyncFollowContent content = new DyncFollowModel.DyncFollowContent();
                            DyncFollowModel.DyncFollowData followData = gson.fromJson(data, DyncFollowModel.DyncFollowData.class);
                            content.ubtRequestId = ubtRequestId;
                            followData.ubtRequestId = ubtRequestId;
                            // 只有一个专辑的专辑列表转为专辑节点
                            for (DyncFollowModel.Content content1 : followData.content) {
                                if ("album_list".equals(content1.type)) {
                                    JSONArray albums = new JSONObject(gson.toJson(content1.data)).optJSONArray("albums");
                                    // Only an album_list holding exactly one album is rewritten,
                                    // into an album node whose data is that album's JSON text. The
                                    // loop stops after the first such rewrite, so later
                                    // single-album lists in the same row are left as they are.
                                    if (albums != null && albums.length() == 1) {
                                        content1.data = albums.optString(0);
                                        content1.type = "album";
                                        break;
                                    }
                                }
                            }
                            // 返回了 grassCount 则添加一个 booktopicgrass 节点
                            if (followData.grassCount > 0) {
                                DyncFollowModel.Content nodeData = new DyncFollowModel.Content();
                                nodeData.type = "booktopicgrass";
                                Map<String, String> map = new HashMap<>();
                                map.put("grassCount", followData.grassCount + "");
                                nodeData.data = map;
                                followData.content.add(followData.content.size(), nodeData);
                            }
                            followData.bookTopicId = bookTopicId;
                            followData.categoryName = categoryName;
                            content.data = followData;
                            content.type = "feed";
                            // The row id combines "feed" and the post id, for example "feed-1001".
                            content.id = "feed" + "-" + followData.id;
                            return content;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            };
            listData.timelineFeedItemPage = parseList(listJson, parser);
            listData.rank = timelineFeedItemPage.optString("rank");


            // Hot rows are parsed in both modes; an absent "hotFeedItems" key gives an empty
            // string, so parseList returns null for it.
            listData.hotFeedItems = parseList(dataJson.optString("hotFeedItems"), parser);


            String recommendAlbums = dataJson.optString("recommendAlbums");
            if (!TextUtils.isEmpty(recommendAlbums)) {
                Type type = new TypeToken<List<BookTopicRecommendAlbum>>() {
                }.getType();
                listData.recommendAlbums = gson.fromJson(recommendAlbums, type);
            }

            JSONObject topicBasicInfo = dataJson.optJSONObject("topicBasicInfo");
            // Basic topic info is kept only when the topic id is positive; missing text fields
            // default to empty and a missing grass count to 0.
            if (topicBasicInfo != null && topicBasicInfo.optInt("id", 0) > 0) {
                listData.topicBasicInfo = new BookTopicDetail(
                        topicBasicInfo.optInt("id", 0),
                        topicBasicInfo.optString("title", ""),
                        topicBasicInfo.optString("description", ""),
                        topicBasicInfo.optLong("grassCount", 0)
                );
            }


            // listEmpty checks the list that the current mode shows: timeline rows when
            // hasTimeline is true, hot rows otherwise.
            if (ToolUtil.isEmptyCollects(hasTimeline ? listData.timelineFeedItemPage : listData.hotFeedItems)) {
                listData.listEmpty = true;
            }

            return listData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
