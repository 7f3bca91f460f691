/*
 * Gathers static helpers for the social feed. It turns server JSON responses for the follow,
 * recommend and video-tab feeds into FindCommunityModel objects, then prunes rows and nodes whose
 * subType or type is not in the known lists. Editor JSON is cut down to at most one text node and
 * one media node, and each node is passed to the discover router for extra parsing. Other helpers
 * pick the card style from a tab name and two static flags, derive a create type, send collect
 * requests, open list or office file pages, read image bounds without decoding pixels, and edit a
 * feed's inline comments and count.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.app.Activity;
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
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.DiscoverActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.community.CommunityTopicItem;
import com.ximalaya.ting.android.host.model.community.DyncFollowingItems;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.model.community.RecommendAuthorItem;
import com.ximalaya.ting.android.host.model.feed.CollectPostModel;
import com.ximalaya.ting.android.host.model.feed.DslMatchModel;
import com.ximalaya.ting.android.host.model.feed.ListCommentInfoBean;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;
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
import com.ximalaya.ting.android.host.util.view.ItemViewUtil;
import com.ximalaya.ting.android.hybrid.intercept.util.Md5Util;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members. The two public flags are process-wide switches read by the tab-name checks
 * below, so whoever sets them changes the style decisions for every later call.
 */
public class SocialUtil {

    // 是否是新的推荐页面
    public static boolean isNewRecommend;

    // 是否是新的关注页面
    public static boolean isDyncFollow;

    /**
     * Process-wide list that starts empty. No method in this class reads or writes it after
     * creation, so its contents depend only on outside callers.
     */
    public static List<String> recordPostingDynamic = new ArrayList<>();

    /**
     * Log tag used when doXDCS echoes its report to the logger.
     */
    private static final String TAG = "SocialUtil";

    /**
     * Turns one JSON array element, given as a string, into T. parseList drops any element for
     * which this returns null, so returning null is how a parser skips rows it cannot or should
     * not handle.
     */
    public interface IParse<T> {
        T parse(String response);
    }

    /**
     * True only when the global isNewRecommend flag is set and the tab name's toString is exactly
     * find_list_recommend; a null tab name or a cleared flag gives false.
     */
    public static boolean isNewRecommend(Object tabName) {
        if (tabName == null) {
            return false;
        }
        // The ternary reduces to flag && name-match. For example, flag true with tab
        // find_list_recommend gives true, and flag false gives false for every tab.
        return !isNewRecommend || !"find_list_recommend".equals(tabName.toString()) ? false : true;
    }

    /**
     * Same pattern as isNewRecommend, but the tab test is delegated to
     * DyncSocialUtil.isDyncFollowType, so that method decides which names count as follow tabs;
     * the isDyncFollow flag must also be set.
     */
    public static boolean isDyncFollow(Object tabName) {
        if (tabName == null) {
            return false;
        }
        return !isDyncFollow || !DyncSocialUtil.isDyncFollowType(tabName.toString()) ? false : true;
    }

    /**
     * Reads neither global flag. It is true for exactly the two anchor tab names,
     * find_list_anchor_dynamic_pop and find_list_anchor_space.
     */
    public static boolean isAnchorDyncPage(Object tabName) {
        if (tabName == null) {
            return false;
        }
        return !"find_list_anchor_dynamic_pop".equals(tabName.toString())
                        && !"find_list_anchor_space".equals(tabName.toString())
                ? false
                : true;
    }

    /**
     * 推荐或者关注页面有列表展示，都用新卡片样式
     */
    public static boolean newDyncItemStyle(Object tabName) {
        if (tabName == null) {
            return false;
        }
        // A tab gets the new card style when any of the three checks passes. For example,
        // find_list_anchor_space qualifies even when both flags are off.
        return isNewRecommend(tabName) || isDyncFollow(tabName) || isAnchorDyncPage(tabName);
    }

    /**
     * 兼容旧样式页面
     */
    public static boolean compatOldStyle(Object tabName) {
        if (tabName == null) {
            return false;
        }
        // For any non-null tab this returns the exact opposite of newDyncItemStyle, because !(A ||
        // B) && !C equals !(A || B || C). The two methods only agree for a null tab, where both
        // return false.
        return !(isNewRecommend(tabName)
                        || isDyncFollow(tabName))
                        && !isAnchorDyncPage(tabName);
    }

    /**
     * 创建动态时,选择创建动态类型
     *
     * @param model 动态实体
     * @return 创建类型
     */
    public static int getCreateType(TempCreateDynamicModel model) {
        // A null model gives 0, the same value returned when nothing at all is set on the model.
        if (model == null) {
            return 0;
        }
        // The checks run in a fixed priority and the first match wins: hyperlink, post flag,
        // album, track, listen list, voice, non-empty pictures, live, video, then text. For
        // example, a model with both an album and three pictures returns 3 because the album check
        // comes first. Reordering these branches changes the type reported for mixed content.
        if (model.getHyperLinkInfoBean() != null) {
            return 13;
        } else if (model.isPost()) {
            return 10;
        } else if (model.getChooseAlbum() != null) {
            return 3;
        } else if (model.getChooseTrack() != null) {
            return 2;
        } else if (model.getChooseListenNote() != null) {
            // 听单
            return 14;
        } else if (model.getVoiceInfoBean() != null) {
            return 11;
        } else if (model.getPicList() != null && model.getPicList().size() > 0) {
            return 4;
        } else if (model.getLiveTemModel() != null) {
            return 8;
        } else if (model.getVideoInfoModel() != null) {
            return 9;
        } else if (!TextUtils.isEmpty(model.getContent())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Builds a two-key JSON object with Android's JsonWriter. For example, content hi and span s
     * give {"content":"hi","interactiveSpan":"s"}, with quotes and control characters escaped by
     * the writer. Any writer exception is only printed, and the StringWriter's contents are
     * returned regardless.
     */
    public static String writeTextAndSpanNodeData(String content, String interactiveSpan) {
        StringWriter sw = new StringWriter();
        try {
            JsonWriter writer = new JsonWriter(sw);
            writer.beginObject();
            writer.name("content").value(content);
            writer.name("interactiveSpan").value(interactiveSpan);
            writer.endObject();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return sw.toString();
    }

    /**
     * 解析含有节点（头部 主内容 尾部）的内容
     *
     * @param title      标题
     * @param editorData 内容
     * @return Content
     */
    public static FindCommunityModel.Content parseContent(
            FindCommunityModel.Lines lines, String title, String editorData) {
        // The title is copied unchanged. The nodes come from editorStringToItemViewContent, so the
        // content holds at most two nodes, and the node list is empty when editorData fails to
        // parse.
        FindCommunityModel.Content content = new FindCommunityModel.Content();
        content.title = title;
        content.nodes = editorStringToItemViewContent(lines, editorData);
        return content;
    }

    /**
     * Expects JSON shaped like {nodeNum: 2, nodes: [...]} and reads the nodes by index nodeNum
     * times. Any exception, including one part way through such as an index past the array end, is
     * caught, and the nodes parsed before it are kept. The result is always passed through
     * resortNode, so even a full parse is cut down to one text node and one media node.
     */
    private static List<FindCommunityModel.Nodes> editorStringToItemViewContent(FindCommunityModel.Lines lines, String editData) {
        List<FindCommunityModel.Nodes> result = new ArrayList<>();
        try {
            JSONObject contentJson = new JSONObject(editData);
            int nodeNum = contentJson.optInt("nodeNum");
            JSONArray nodes = contentJson.optJSONArray("nodes");
            for (int position = 0; position < nodeNum; position++) {
                // parseNode may throw JSONException for a malformed image node. That ends the loop
                // here, and later nodes are lost.
                FindCommunityModel.Nodes node = parseNode(lines, nodes.getJSONObject(position));
                result.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 排序
        return resortNode(result);
    }

    /**
     * 视频|文本混排，内容重新排序。
     *
     * @param nodes 解析到的nodes
     * @return 排序后的内容
     */
    private static List<FindCommunityModel.Nodes> resortNode(List<FindCommunityModel.Nodes> nodes) {
        // Keeps the first video node, the first text node and the first node of any other non-text
        // type. Later nodes of the same kind are ignored, and the input order does not affect the
        // output order.
        FindCommunityModel.Nodes textNode = null;
        FindCommunityModel.Nodes videoNode = null;
        FindCommunityModel.Nodes other = null;
        for (FindCommunityModel.Nodes node : nodes) {
            if ("video".equals(node.type) && videoNode == null) {
                videoNode = node;
            } else if ("text".equals(node.type) && textNode == null) {
                textNode = node;
            } else if (!"text".equals(node.type) && other == null) {
                other = node;
            }
            // else 如果其他任何类型的Node的数量>1 将被忽略
        }
        // A non-video media node takes the video slot only when there is no video. For example,
        // [pic, text, pic] yields [text, first pic], while [pic, video] yields just [video].
        if (videoNode == null) {
            videoNode = other;
        }
        // The returned lists are immutable or fixed-size (emptyList, singletonList,
        // Arrays.asList). A caller that needs to remove nodes from the result has to copy it
        // first.
        if (textNode == null && videoNode == null) {
            return Collections.emptyList();
        }

        if (textNode == null) {
            return Collections.singletonList(videoNode);
        }
        if (videoNode == null) {
            return Collections.singletonList(textNode);
        }
        // Text is always placed before the media node, whatever their order in the editor data.
        return Arrays.asList(textNode, videoNode);
    }

    /**
     * Maps the editor's numeric type to a display type through ItemViewUtil and builds data by
     * type. Type 0 wraps the content as a {content} object, types 1 and 5 become a one-element
     * JSON array holding an ImageInfoBean, and any other type keeps the raw content string.
     */
    private static FindCommunityModel.Nodes parseNode(
            FindCommunityModel.Lines lines, JSONObject node) throws JSONException {
        FindCommunityModel.Nodes nodes = new FindCommunityModel.Nodes();
        int type = node.optInt("type");
        nodes.type = ItemViewUtil.editTypeToShowType(type);
        // Type 1 uses getString and getInt, so a missing content, width or height throws
        // JSONException out of this method. Type 5 uses the opt methods and falls back to an empty
        // string or 0 instead.
        if (type == 0) {
            nodes.data = writeTextNodeData(node.optString("content"));
        } else if (type == 1) {
            ImageInfoBean infoBean = new ImageInfoBean();
            infoBean.originUrl = node.getString("content");
            infoBean.width = node.getInt("width");
            infoBean.height = node.getInt("height");
            // Collections.singleton serialises as a JSON array, so data holds a one-element array
            // rather than a bare object.
            nodes.data = new Gson().toJson(Collections.singleton(infoBean));
        } else if (type == 5) {
            // For type 5 the content field is itself a JSON string and is parsed a second time.
            // Its main key supplies the image URL.
            JSONObject contentJson = new JSONObject(node.optString("content"));
            ImageInfoBean infoBean = new ImageInfoBean();
            infoBean.originUrl = contentJson.optString("main");
            infoBean.width = contentJson.optInt("width");
            infoBean.height = contentJson.optInt("height");
            nodes.data = new Gson().toJson(Collections.singleton(infoBean));
        } else {
            nodes.data = node.optString("content");
        }

        // The discover router's function action can change the node in place. If that router
        // cannot be obtained or cast, or the call fails, the exception is printed and the node is
        // returned with only the fields set above.
        try {
            ((DiscoverActionRouter) Router.getActionRouter("discover"))
                    .getFunctionAction()
                    .parseNode(lines, nodes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodes;
    }

    /**
     * Same JsonWriter output as writeTextAndSpanNodeData but without the span key. For example,
     * content hi becomes {"content":"hi"}, and a writer exception still returns whatever the
     * StringWriter holds.
     */
    public static String writeTextNodeData(String content) {
        StringWriter sw = new StringWriter();
        try {
            JsonWriter writer = new JsonWriter(sw);
            writer.beginObject();
            writer.name("content").value(content);
            writer.endObject();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return sw.toString();
    }

    /**
     * Gathers login and network details on a MyAsyncTask background thread and, only when
     * xdcsReason is non-empty, sends one error report keyed by that reason and logs it at info
     * level. A null userInfo reports uid 0 with an empty token and nickname. errorMsg is
     * concatenated as it is, so a null shows up as the text null.
     */
    public static void doXDCS(
            final String xdcsReason,
            final LoginInfoModelNew userInfo,
            final int errorCode,
            final String errorMsg) {
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String token = "";
                String nickName = "";
                long uid = 0;
                if (userInfo != null) {
                    uid = userInfo.getUid();
                    token = userInfo.getToken();
                    nickName = userInfo.getNickname();
                }
                // The network type and operator are looked up before the reason check, so they are
                // queried even when no report is sent.
                Context context = MainApplication.getMyApplicationContext();
                String netType = NetworkType.getNetWorkType(context).getName();
                int operator = NetworkType.getOperator(context);
                if (!TextUtils.isEmpty(xdcsReason)) {
                    // token 只标记是否存在，不写出明文
                    String msg =
                            xdcsReason
                                    + " uid = "
                                    + uid
                                    + ", token = "
                                    + (TextUtils.isEmpty(token) ? "" : "***")
                                    + ", nickname = "
                                    + nickName
                                    + ", netType = "
                                    + netType
                                    + ", operator(0中国移动|1中国联通|2中国电信) = "
                                    + operator
                                    + ", errorCode = "
                                    + errorCode
                                    + ", errorMsg = "
                                    + errorMsg;
                    // The reason serves both as the report key and as the prefix of the message
                    // body.
                    XDCSCollectUtil.statErrorToXDCS(xdcsReason, msg);
                    Logger.i(TAG, msg);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Both device values come straight from android.os.Build and are fixed for the device.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the text after the last dot; for example, report.final.pdf gives pdf. With no dot,
     * or with a trailing dot as in name., the input is returned unchanged, and null or empty input
     * is returned as given.
     */
    public static String getExtensionName(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            int dot = filename.lastIndexOf(".");
            if (dot > -1 && dot < (filename.length() - 1)) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 逐项解析 JSON 数组，解析结果为 null 的项被跳过
     */
    public static <T> List<T> parseList(String jsonStr, IParse<T> parser) {
        // Null, rather than an empty list, signals empty input, a missing parser or an array that
        // fails to parse, so callers must handle a null result.
        if (TextUtils.isEmpty(jsonStr) || parser == null) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            List<T> lines = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives each element as its JSON text. An object element therefore
                // arrives as a string such as {"type":"FEED",...}, which the parser parses again.
                String jsonStr1 = jsonArray.optString(i);
                T t = parser.parse(jsonStr1);
                // Because null results are skipped, the list can be shorter than the array. For
                // example, three rows where one has an unhandled type yield two entries.
                if (t != null) {
                    lines.add(t);
                }
            }
            return lines;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the DSL match model for a feed row. The template is every node type joined by commas,
     * such as text,pic,video, while the data map holds node entries only for text and pic, plus
     * the title when non-empty and the feed id. Returns null when the row or its content is
     * missing.
     */
    @Nullable
    private static DslMatchModel createDslModel(FindCommunityModel.Lines lines) {
        if (lines != null && lines.content != null) {
        } else {
            return null;
        }
        DslMatchModel dslModel = new DslMatchModel();
        StringBuilder templateBuilder = new StringBuilder();

        Map<String, Object> dataMap = new HashMap<>();
        List<Map<String, Object>> nodes = new ArrayList<>();
        List<FindCommunityModel.Nodes> nodesList = lines.content.nodes;
        if (!ToolUtil.isEmptyCollects(nodesList)) {
            for (int i = 0; i < nodesList.size(); i++) {
                FindCommunityModel.Nodes node = nodesList.get(i);
                Map<String, Object> nodeData = new HashMap<>();
                // equalsIgnoreCase is called on node.type, so every node here must have a non-null
                // type. Matching ignores case, so Text and text are handled alike.
                if (node.type.equalsIgnoreCase("text")) {
                    nodeData.put("data", node.data);
                    nodeData.put("type", node.type);
                    // showGrassLabel is true only when the row has a traffic resource with
                    // grassRecommend set.
                    nodeData.put(
                            "showGrassLabel",
                            lines.trafficResource != null && lines.trafficResource.grassRecommend);
                }
                if (node.type.equalsIgnoreCase("pic")) {
                    nodeData.put("data", node.data);
                    nodeData.put("type", node.type);
                    // isArticle is true when the row's subType is exactly article.
                    nodeData.put(
                            "isArticle", TextUtils.equals(lines.subType, "article"));
                }
                // Every node type goes into the template, including types that add no data entry,
                // so the template and the nodes list can differ in length. For example, [text,
                // video] gives the template text,video but only one node map.
                templateBuilder.append(node.type).append(",");
                if (nodeData.size() != 0) {
                    nodes.add(nodeData);
                }
            }
        }
        // Removes the trailing comma. With no nodes the template stays an empty string.
        if (templateBuilder.length() > 0) {
            templateBuilder.deleteCharAt(templateBuilder.length() - 1);
        }
        dslModel.setTemplate(templateBuilder.toString());

        dataMap.put("nodes", nodes);
        if (!TextUtils.isEmpty(lines.content.title)) {
            dataMap.put("title", lines.content.title);
        }
        dataMap.put("feedId", lines.id);
        dslModel.setDataMap(dataMap);
        return dslModel;
    }

    /**
     * Parses the first page of the follow feed. It expects data.streams holding list and hasMore,
     * and each list row becomes a line only when its type is FEED and its data is non-empty. Topic
     * and following blocks are then put at the front, and totalSize falls back to the final line
     * count. Any exception yields null.
     */
    public static FindCommunityModel parseByGSonForDynaFollow(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing ret is read as 0 by optInt and is treated as success.
            if (jsonObject.optInt("ret") != 0) {
                return null;
            }
            // data and streams are read through optString and parsed again. If either is absent,
            // parsing an empty string throws, and the method returns null.
            JSONObject data = new JSONObject(jsonObject.optString("data"));
            JSONObject streamsObject = new JSONObject(data.optString("streams"));

            final FindCommunityModel model = new FindCommunityModel();
            // hasMore defaults to false when the key is missing, which ends paging.
            model.hasMore = streamsObject.optBoolean("hasMore", false);
            model.lines =
                    parseList(
                            streamsObject.optString("list"),
                            new IParse<FindCommunityModel.Lines>() {
                                @Override
                                public FindCommunityModel.Lines parse(String response) {
                                    try {
                                        if (response == null) {
                                            return null;
                                        }
                                        JSONObject innerJson = new JSONObject(response);
                                        String type = innerJson.optString("type");
                                        String rowData = innerJson.optString("data");
                                        if (TextUtils.isEmpty(rowData)) {
                                            return null;
                                        }

                                        if (TextUtils.equals(type, "FEED")) {
                                            FindCommunityModel.Lines line =
                                                    new Gson().fromJson(rowData, FindCommunityModel.Lines.class);
                                            // The DSL model is attached only while DslMatchUtil
                                            // reports DSL mode; otherwise dslMatchModel stays
                                            // unset.
                                            if (DslMatchUtil.getInstance().isDsl()) {
                                                line.dslMatchModel = createDslModel(line);
                                            }

                                            return line;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            });

            // listEmpty is decided before the topic and following blocks are added. It records
            // that the server sent no usable feed rows, so it can be true even when the final list
            // has entries.
            if (ToolUtil.isEmptyCollects(model.lines)) {
                model.listEmpty = true;
            }
            // parseList can return null. An empty list is put in its place so that the insertions
            // below can call add.
            if (model.lines == null) {
                model.lines = new ArrayList<>();
            }
            // 判断是否有话题数据，有则插入lines
            if (DyncAbTestUtil.INSTANCE.hasDyncTopic()) {
                // The topic block is read only when DyncAbTestUtil.hasDyncTopic is true and
                // topicRank is non-empty; an empty topic list adds nothing.
                final String topicRank = data.optString("topicRank");
                if (!TextUtils.isEmpty(topicRank)) {
                    FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                    lines.subType = "topic";
                    lines.communityTopicItems =
                            new Gson()
                                    .fromJson(
                                            topicRank,
                                            new TypeToken<List<CommunityTopicItem>>() {
                                            }.getType());
                    if (!ToolUtil.isEmptyCollects(lines.communityTopicItems)) {
                        // Inserted at index 0 before the following block is handled. When both
                        // exist, the following block ends up first and the topic second.
                        model.lines.add(0, lines);
                        model.hasTopic = true;
                    }
                }
            }

            final String followings = data.optString("followings");
            if (!TextUtils.isEmpty(followings)) {
                FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                lines.subType = "DyncFollowing";
                lines.dyncFollowingItems =
                        new Gson().fromJson(followings, DyncFollowingItems.class);
                if (lines.dyncFollowingItems != null
                        && !ToolUtil.isEmptyCollects(lines.dyncFollowingItems.list)) {
                    // This insert runs after the topic insert and pushes it to index 1. For
                    // example, [feedA, feedB] becomes [following, topic, feedA, feedB].
                    model.lines.add(0, lines);
                    model.hasFollowing = true;
                }
            }
            // Unless the model already carries a positive totalSize, it is set to the list size,
            // which here counts the inserted topic and following blocks.
            if (model.totalSize <= 0) {
                model.totalSize = ToolUtil.isEmptyCollects(model.lines) ? 0 : model.lines.size();
            }
            // The full raw response is stored on the model next to the parsed fields.
            model.json = response;
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a later page of the follow feed. Unlike the first page, list and hasMore sit directly
     * under data with no streams wrapper, no topic or following blocks are added, and listEmpty is
     * not set.
     */
    public static FindCommunityModel parseByGSonForDynaFollowMore(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("ret") != 0) {
                return null;
            }
            JSONObject data = new JSONObject(jsonObject.optString("data"));

            final FindCommunityModel model = new FindCommunityModel();
            model.hasMore = data.optBoolean("hasMore", false);
            model.lines =
                    parseList(
                            data.optString("list"),
                            new IParse<FindCommunityModel.Lines>() {

                                @Override
                                public FindCommunityModel.Lines parse(String response) {
                                    try {
                                        if (response == null) {
                                            return null;
                                        }
                                        JSONObject innerJson = new JSONObject(response);
                                        String type = innerJson.optString("type");
                                        String rowData = innerJson.optString("data");
                                        if (TextUtils.isEmpty(rowData)) {
                                            return null;
                                        }

                                        // Rows of any type other than FEED return null and are
                                        // dropped by parseList.
                                        if (TextUtils.equals(type, "FEED")) {
                                            FindCommunityModel.Lines line =
                                                    new Gson().fromJson(rowData, FindCommunityModel.Lines.class);
                                            if (DslMatchUtil.getInstance().isDsl()) {
                                                line.dslMatchModel = createDslModel(line);
                                            }

                                            return line;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            });
            if (model.totalSize <= 0) {
                model.totalSize = ToolUtil.isEmptyCollects(model.lines) ? 0 : model.lines.size();
            }
            model.json = response;
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the recommend feed. The paging and tip fields are copied from data, and each row is
     * mapped by its type to a kind of line. Then lastTimeLine is taken from the last row with a
     * non-zero timeline, and rows with unknown subTypes or no known nodes are removed.
     */
    public static FindCommunityModel parseByGSonForFeedRecommend(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("ret") != 0) {
                return null;
            }
            JSONObject data = new JSONObject(jsonObject.optString("data"));

            final FindCommunityModel model = new FindCommunityModel();
            model.emptyTip = data.optString("emptyTip");
            model.pullTip = data.optString("pullTip");
            // Both scores default to 0 when absent.
            model.startScore = data.optLong("startScore", 0);
            model.endScore = data.optLong("endScore", 0);
            model.hasMore = data.optBoolean("hasMore", false);

            // The row array is looked up under streamList, then lines, then list, and the first
            // non-empty one wins. For example, a response with only list set falls through both
            // checks.
            String streamList = data.optString("streamList");
            if (TextUtils.isEmpty(streamList)) {
                streamList = data.optString("lines");
            }
            model.lines =
                    parseList(
                            TextUtils.isEmpty(streamList) ? data.optString("list") : streamList,
                            new IParse<FindCommunityModel.Lines>() {

                                @Override
                                public FindCommunityModel.Lines parse(String response) {
                                    try {
                                        if (response == null) {
                                            return null;
                                        }
                                        JSONObject innerJson = new JSONObject(response);
                                        String type = innerJson.optString("type");
                                        // Rows here carry their payload under item, not under data
                                        // as in the follow feed. When item is an object or an
                                        // array, optString returns its JSON text.
                                        String rowData = innerJson.optString("item");
                                        if (TextUtils.isEmpty(rowData)) {
                                            return null;
                                        }
                                        if (TextUtils.equals(type, "FeedItem")) {
                                            FindCommunityModel.Lines line =
                                                    new Gson().fromJson(rowData, FindCommunityModel.Lines.class);
                                            if (DslMatchUtil.getInstance().isDsl()) {
                                                line.dslMatchModel = createDslModel(line);
                                            }
                                            return line;
                                        } else if (TextUtils.equals(type, "TopicRecommendation")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "topic";
                                            lines.communityTopicItems =
                                                    new Gson()
                                                            .fromJson(
                                                                    rowData,
                                                                    new TypeToken<List<CommunityTopicItem>>() {
                                                                    }.getType());
                                            return lines;
                                        } else if (TextUtils.equals(type, "Banner")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "topic";
                                            lines.bannerTopic = new Gson().fromJson(rowData, CommunityTopicItem.class);
                                            return lines;
                                        } else if (TextUtils.equals(type, "Banners")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "banners";
                                            lines.banners =
                                                    new Gson()
                                                            .fromJson(
                                                                    rowData,
                                                                    new TypeToken<List<CommunityTopicItem>>() {
                                                                    }.getType());
                                            return lines;
                                        } else if (TextUtils.equals(type, "AuthorRecommendation")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "recommend_author";
                                            lines.recommendAuthorItems =
                                                    new Gson()
                                                            .fromJson(
                                                                    rowData,
                                                                    new TypeToken<List<RecommendAuthorItem>>() {
                                                                    }.getType());
                                            return lines;
                                        } else if (TextUtils.equals(type, "ADVERTISE")) {
                                            FindCommunityModel.Lines lines =
                                                    new Gson().fromJson(rowData, FindCommunityModel.Lines.class);
                                            JSONObject item = innerJson.optJSONObject("item");
                                            if (item != null) {
                                                lines.subType = item.optString("type");
                                            }
                                            return lines;
                                        } else if (TextUtils.equals(
                                                type, "CommunityRecommendation")) {
                                            // Community recommendations set isRecommendModel and
                                            // leave subType unset. The removal pass checks this
                                            // flag before it tests subType, so these rows are
                                            // kept.
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.isRecommendModel = true;
                                            lines.recommendList =
                                                    new Gson()
                                                            .fromJson(
                                                                    rowData,
                                                                    new TypeToken<List<FindCommunityModel.Community>>() {
                                                                    }.getType());
                                            return lines;
                                        } else if (TextUtils.equals(type, "JoinedCommunity")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "JoinedCommunity";
                                            // Returns null, dropping the row, when item is not a
                                            // JSON object even though its text was non-empty.
                                            JSONObject item = innerJson.optJSONObject("item");
                                            if (item == null) {
                                                return null;
                                            }
                                            String joined = item.optString("joined");
                                            String recommendation = item.optString("recommendation"); // 推荐
                                            // Either list may be absent. The matching field then
                                            // keeps its default value.
                                            if (!TextUtils.isEmpty(joined)) {
                                                lines.joinedCommunity =
                                                        new Gson()
                                                                .fromJson(
                                                                        joined,
                                                                        new TypeToken<List<FindCommunityModel.Community>>() {
                                                                        }.getType());
                                            }
                                            if (!TextUtils.isEmpty(recommendation)) {
                                                lines.recommendCommunity =
                                                        new Gson()
                                                                .fromJson(
                                                                        recommendation,
                                                                        new TypeToken<List<FindCommunityModel.Community>>() {
                                                                        }.getType());
                                            }
                                            return lines;
                                        } else if (TextUtils.equals(type, "TopResource")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "TopResource";
                                            // TopResource reads item as an array and drops the row
                                            // when the array is missing or empty.
                                            JSONArray array = innerJson.optJSONArray("item");
                                            if (array == null || array.length() == 0) {
                                                return null;
                                            }
                                            lines.topResourceList =
                                                    new Gson()
                                                            .fromJson(
                                                                    array.toString(),
                                                                    new TypeToken<List<FindCommunityModel.TopResource>>() {
                                                                    }.getType());
                                            return lines;
                                        } else if (TextUtils.equals(type, "SingleCommunity")) {
                                            FindCommunityModel.Lines lines = new FindCommunityModel.Lines();
                                            lines.subType = "SingleCommunity";
                                            lines.singleCommunity =
                                                    new Gson()
                                                            .fromJson(rowData, FindCommunityModel.SingleCommunity.class);
                                            return lines;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            });
            if (model.totalSize <= 0) {
                model.totalSize = ToolUtil.isEmptyCollects(model.lines) ? 0 : model.lines.size();
            }
            if (!ToolUtil.isEmptyCollects(model.lines)) {
                // Scans backwards, so lastTimeLine is the timeline of the last row that has one.
                // For example, timelines [100, 200, 0] give 200, and if every timeline is 0,
                // lastTimeLine keeps its previous value.
                for (int i = model.lines.size() - 1; i >= 0; --i) {
                    FindCommunityModel.Lines lines = model.lines.get(i);
                    if (lines.timeline != 0) {
                        model.lastTimeLine = model.lines.get(i).timeline;
                        break;
                    }
                }
                // Removal runs after totalSize and lastTimeLine are computed, so both still count
                // rows that are dropped here.
                removeUnKnowSubTypeAndType(model);
            }
            model.json = response;
            return model;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the video tab feed from data.items. Only FeedItem rows are kept and no DSL model is
     * attached, unlike the recommend parser. Afterwards the same lastTimeLine scan and removal
     * pass run.
     */
    public static FindCommunityModel parseByGSonForFeedVideoTab(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("ret") != 0) {
                return null;
            }

            JSONObject data = new JSONObject(jsonObject.optString("data"));

            final FindCommunityModel model = new FindCommunityModel();
            model.emptyTip = data.optString("emptyTip");
            model.pullTip = data.optString("pullTip");
            model.startScore = data.optLong("startScore", 0);
            model.endScore = data.optLong("endScore", 0);
            model.hasMore = data.optBoolean("hasMore", false);

            model.lines =
                    parseList(
                            data.optString("items"),
                            new IParse<FindCommunityModel.Lines>() {

                                @Override
                                public FindCommunityModel.Lines parse(String response) {
                                    try {
                                        if (response == null) {
                                            return null;
                                        }
                                        JSONObject innerJson = new JSONObject(response);
                                        String type = innerJson.optString("type");
                                        String rowData = innerJson.optString("item");
                                        if (TextUtils.isEmpty(rowData)) {
                                            return null;
                                        }

                                        if (TextUtils.equals(type, "FeedItem")) {
                                            FindCommunityModel.Lines line =
                                                    new Gson().fromJson(rowData, FindCommunityModel.Lines.class);
                                            return line;
                                        } else {
                                            return null;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            });
            if (model.totalSize <= 0) {
                model.totalSize = ToolUtil.isEmptyCollects(model.lines) ? 0 : model.lines.size();
            }
            if (!ToolUtil.isEmptyCollects(model.lines)) {
                for (int i = model.lines.size() - 1; i >= 0; --i) {
                    FindCommunityModel.Lines lines = model.lines.get(i);
                    if (lines.timeline != 0) {
                        model.lastTimeLine = model.lines.get(i).timeline;
                        break;
                    }
                }

                removeUnKnowSubTypeAndType(model);
            }
            model.json = response;
            return model;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets Gson map the whole data object onto FindCommunityModel, so the field names in data must
     * match the model's Gson mapping. A non-zero ret or any parse exception returns null.
     */
    public static FindCommunityModel parseByGSon(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("ret") != 0) {
                return null;
            } else {
                Type feedType = new TypeToken<FindCommunityModel>() {}.getType();
                Gson mGson = new Gson();
                FindCommunityModel model =
                        mGson.fromJson(jsonObject.optString("data"), feedType);
                if (model != null && model.totalSize <= 0) {
                    model.totalSize = ToolUtil.isEmptyCollects(model.lines) ? 0 : model.lines.size();
                }
                if (model != null && !ToolUtil.isEmptyCollects(model.lines)) {
                    // Unlike the other parsers, lastTimeLine is taken from the last line even when
                    // its timeline is 0.
                    model.lastTimeLine = model.lines.get(model.lines.size() - 1).timeline;
                    removeUnKnowSubTypeAndType(model);
                }
                if (model != null) {
                    model.json = response;
                }
                return model;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * 去除未知的subType
     */
    public static void removeUnKnowSubTypeAndType(FindCommunityModel model) {
        // Walks model.lines once with an iterator so that rows can be removed during the loop; the
        // list must therefore support removal. Null entries are skipped and left in place.
        if (model == null || ToolUtil.isEmptyCollects(model.lines)) {
            return;
        }
        Iterator<FindCommunityModel.Lines> lines = model.lines.iterator();
        while (lines.hasNext()) {
            FindCommunityModel.Lines line = lines.next();
            if (line == null) {
                continue;
            }
            // topic, recommend_author, community recommendation and LIVE_ROOM rows only raise
            // their matching has flags and are always kept, even without content.
            if ("topic".equals(line.subType)) {
                model.hasTopic = true;
            } else if ("recommend_author".equals(line.subType)) {
                model.hasRecommendAuthor = true;
            } else if (line.isRecommendModel) {
                model.hasRecommendCommunity = true;
            } else if ("LIVE_ROOM".equals(line.subType)) {
                model.hasLivingRoom = true;
            } else {
                // Any other row is removed when its subType is unknown, and a null subType counts
                // as unknown.
                if (!isKnowSubType(line.subType)) {
                    lines.remove();
                } else {
                    // For known rows with content, unknown nodes are pruned in place. If no nodes
                    // remain, the row is dropped unless its bizSource is QUESTION, which keeps the
                    // row with no nodes. Rows with null content are kept untouched.
                    if (line.content != null) {
                        List<FindCommunityModel.Nodes> nodes = line.content.nodes;
                        if (removeUnKnowTypeAndReturnNodesEmpty(nodes)) {
                            if (!"QUESTION".equals(line.bizSource)) {
                                lines.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against a fixed set of row subTypes. A new card kind needs an
     * entry here, or removeUnKnowSubTypeAndType drops it. topic and recommend_author are handled
     * before this check is reached, and LIVE_ROOM is both flagged there and listed here.
     */
    public static boolean isKnowSubType(String type) {
        return "dub".equals(type)
                        || "album".equals(type)
                        || "article".equals(type)
                        || "audio".equals(type)
                        || "live".equals(type)
                        || "pic".equals(type)
                        || "text".equals(type)
                        || "track".equals(type)
                        || "video".equals(type)
                        || "universal_share".equals(type)
                        || "LIVE_ROOM".equals(type)
                        || "kacha_video".equals(type)
                        || "READ_ALOUD".equals(type)
                        || "JoinedCommunity".equals(type)
                        || "listen_list".equals(type)
                        || "banners".equals(type)
                        || "TopResource".equals(type)
                        || "SingleCommunity".equals(type)
                        || "SubscribeAlbum".equals(type)
                        || "DyncFollowing".equals(type);
    }

    /**
     * Removes null nodes and nodes with unknown types from the list in place, then reports whether
     * the list is empty; a null or already empty list gives true. The list must support iterator
     * removal. For example, [text, poll, null] becomes [text] and the method returns false.
     */
    public static boolean removeUnKnowTypeAndReturnNodesEmpty(
            List<FindCommunityModel.Nodes> nodes) {
        if (nodes != null && !ToolUtil.isEmptyCollects(nodes)) {
            Iterator<FindCommunityModel.Nodes> it = nodes.iterator();
            while (it.hasNext()) {
                FindCommunityModel.Nodes node = it.next();
                if (node == null || !isKnowType(node.type)) {
                    it.remove();
                }
            }
        }
        return ToolUtil.isEmptyCollects(nodes);
    }

    /**
     * Node types form a different set from the row subTypes; this set includes vote, link, file,
     * star and listenList. The match is case-sensitive, so Video is unknown.
     */
    public static boolean isKnowType(String type) {
        return "video".equals(type)
                        || "vote".equals(type)
                        || "pic".equals(type)
                        || "live".equals(type)
                        || "track".equals(type)
                        || "text".equals(type)
                        || "audio".equals(type)
                        || "link".equals(type)
                        || "album".equals(type)
                        || "file".equals(type)
                        || "star".equals(type)
                        || "listenList".equals(type);
    }

    /**
     * Reads albumId and opType from the custom map, parses them with 0 as the default, loads the
     * my-listen bundle and starts its list detail fragment from the given fragment. Any exception
     * outside the callback is printed, and nothing opens.
     */
    public static void handleEventListenNodeClick(
            BaseFragment2 baseFragment, Map<String, String> customMap) {
        try {
            String albumIdStr = "";
            if (customMap != null) {
                albumIdStr = customMap.get("albumId");
            }
            String opTypeStr = "";
            if (customMap != null) {
                opTypeStr = customMap.get("opType");
            }

            long albumId = 0;
            int opType = 0;
            // Both parses share one try block. An exception from the albumId parse therefore also
            // skips the opType parse, and both values stay 0.
            try {
                if (albumIdStr != null) {
                    albumId = SocialParseUtils.parseLong(albumIdStr);
                }
                if (opTypeStr != null) {
                    opType = SocialParseUtils.parseInt(opTypeStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copied into final locals so that the lambda can capture them.
            final long albumIdValue = albumId;
            final int opTypeValue = opType;
            MyListenRouterUtil.getMyListenBundle(
                    bundleModel -> {
                        IMyListenFragmentAction frgAction = MyListenRouterUtil.getFragAction();
                        // The bundle callback checks when it runs that the fragment exists and can
                        // still update the UI, and that the action is available. Otherwise it
                        // returns without navigating.
                        if (baseFragment == null
                                        || !baseFragment.canUpdateUi()
                                        || frgAction == null) {
                            return;
                        }
                        baseFragment.startFragment(
                                frgAction.newTingListDetailFragment(albumIdValue, opTypeValue));
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an office file attached to a feed. The map's data is Gson-parsed into OfficeInfoBean,
     * and the file info is requested by feed id and storageId. On success a download task decides
     * between the download page and the completed page, and a request error shows the server
     * message as a toast.
     */
    public static void handleEventOfficeNode(
            final BaseFragment2 mainFragment,
            final Context mContext,
            Map<String, String> customMap) {
        // A null map or a missing data value returns early. feedId can be null and is passed on as
        // it is.
        String feedId = customMap != null ? customMap.get("feedId") : "";
        String data = customMap != null ? customMap.get("data") : "";
        // 解析OfficeInfoBean
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Malformed data makes Gson throw, and nothing here catches it, so the exception reaches
        // the caller.
        final OfficeInfoBean officeInfoBean = new Gson().fromJson(data, OfficeInfoBean.class);
        if (officeInfoBean == null) {
            return;
        }

        // 请求并获取 FeedAntiFileInfo
        Map<String, String> reqParams = new HashMap<>();
        // The request parameters are a fixed device marker and the storage id from the parsed
        // bean.
        reqParams.put("device", "android");
        reqParams.put("storageId", officeInfoBean.storageId);
        CommonRequestM.getFileInfo(
                feedId,
                reqParams,
                new IDataCallBack<FeedAntiFileInfo>() {
                    @Override
                    public void onSuccess(@Nullable FeedAntiFileInfo objfeedAntiFileInfo) {
                        if (objfeedAntiFileInfo == null) {
                            return;
                        }
                        // 构建OfficeFileDownloadTask
                        final OfficeFileDownloadTask task =
                                new OfficeFileDownloadTask(officeInfoBean, objfeedAntiFileInfo, mContext);

                        // 如果文件大小和md5对不上，删除文件
                        String md5 = Md5Util.md5(task.getFile());
                        // The local file counts as complete only when its size equals the declared
                        // size, parsed as an int, and its MD5 matches the digest, ignoring case.
                        // For example, a 2048-byte file with size 2048 and a matching digest opens
                        // the completed page. Any mismatch deletes an existing file and opens the
                        // download page.
                        long fileSize = FileUtil.getFileSize(task.getFile());
                        boolean needDeleteFile =
                                ((fileSize != SocialParseUtils.parseInt(officeInfoBean.size))
                                                || (!md5.equalsIgnoreCase(officeInfoBean.digest)));
                        File downloadedFile = task.getFile();
                        if (downloadedFile != null && downloadedFile.exists() && needDeleteFile) {
                            com.ximalaya.ting.android.hybrid.intercept.util.FileUtil.deleteFile(downloadedFile);
                        }
                        // 跳页面
                        if ((fileSize != SocialParseUtils.parseInt(officeInfoBean.size))
                                        || (!md5.equalsIgnoreCase(officeInfoBean.digest))) {
                            // Both branches wait for the feed module to load and then build the
                            // fragment through the feed router. An exception there is printed, and
                            // no page opens.
                            FeedBundleInterceptKt.afterFeedModuleLoaded(
                                    () -> {
                                        try {
                                            FeedActionRouter feedActionRouter =
                                                    ((FeedActionRouter) Router.getActionRouter("feed"));
                                            BaseFragment2 fragment =
                                                    feedActionRouter
                                                            .getFragmentAction()
                                                            .newDownloadOfficeFileFragment(task);
                                            if (mainFragment != null) {
                                                mainFragment.startFragment(fragment);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                        } else {
                            FeedBundleInterceptKt.afterFeedModuleLoaded(
                                    () -> {
                                        try {
                                            FeedActionRouter feedActionRouter =
                                                    ((FeedActionRouter) Router.getActionRouter("feed"));
                                            BaseFragment2 fragment =
                                                    feedActionRouter
                                                            .getFragmentAction()
                                                            .newDownloadOfficeFileCompletedFragment(task);
                                            if (mainFragment != null) {
                                                mainFragment.startFragment(fragment);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failure only shows a toast; nothing is downloaded or opened.
                        CustomToast.showFailToast(message);
                    }
                });
    }

    /**
     * Sends a collect request with the row id serialised as CollectPostModel JSON. Only a true
     * response marks the row collected, records that in CollectStatusManager and sets the
     * collect-tips preference to true. A false or null response shows a failure toast, and a
     * request error shows the server message.
     */
    public static void collectDynamic(final FindCommunityModel.Lines line) {
        if (line == null) {
            return;
        }
        long communityId = 0L;
        if (line.communityContext != null && line.communityContext.community != null) {
            communityId = line.communityContext.community.id;
        }
        CollectPostModel collectPostModel = new CollectPostModel();
        collectPostModel.setArticleId(line.id);
        CommonRequestM.collectPost(
                new Gson().toJson(collectPostModel),
                new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(@Nullable Boolean object) {
                        if (object != null && object) {
                            SharedPreferencesUtil manager =
                                    SharedPreferencesUtil.getInstance(
                                            MainApplication.getMyApplicationContext());
                            boolean showCollectTips = manager.getBoolean("key_feed_show_collect_tips", false);
                            CustomToast.showToast("收藏成功");
                            // The row's flag and the CollectStatusManager entry are both set, so
                            // either source reads the item as collected.
                            line.isCollected = true;
                            CollectStatusManager.getSingleton().addCollectStatus(line.id, true);
                            manager.saveBoolean("key_feed_show_collect_tips", true);
                        } else {
                            CustomToast.showFailToast("收藏失败");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        CustomToast.showFailToast(message);
                    }
                });
    }

    /**
     * Mirrors collectDynamic using the cancel request. Success clears isCollected and records
     * false in CollectStatusManager, and the tips preference is left untouched.
     */
    public static void cancelCollectDynamic(final FindCommunityModel.Lines line) {
        if (line == null) {
            return;
        }
        long communityId = 0L;
        if (line.communityContext != null && line.communityContext.community != null) {
            communityId = line.communityContext.community.id;
        }
        CollectPostModel collectPostModel = new CollectPostModel();
        collectPostModel.setArticleId(line.id);
        CommonRequestM.cancelCollectPost(
                new Gson().toJson(collectPostModel),
                new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(@Nullable Boolean object) {
                        if (object != null && object) {
                            CustomToast.showToast("取消收藏成功");
                            line.isCollected = false;
                            CollectStatusManager.getSingleton().addCollectStatus(line.id, false);
                        } else {
                            CustomToast.showFailToast("取消收藏失败");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        CustomToast.showFailToast(message);
                    }
                });
    }

    /**
     * True when a network is present and it is not Wi-Fi, so every other network type counts. No
     * network, or a null application context, gives false.
     */
    public static boolean isUseingMobileData() {
        Context mContext = MainApplication.getMyApplicationContext();
        if (mContext == null) {
            return false;
        }
        NetworkType.NetWorkType netWorkType =
                NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        return netWorkType != NetworkType.NetWorkType.NETWORKTYPE_INVALID
                        && netWorkType != NetworkType.NetWorkType.NETWORKTYPE_WIFI;
    }

    /**
     * Compares calendar dates by formatting both the given epoch milliseconds and now as
     * yyyy-MM-dd in the default time zone. For example, 23:59 yesterday and 00:01 today differ. A
     * time of 0 is treated as unset and returns false.
     */
    public static boolean isSameDay(long time) {
        String result = "";
        if (time == 0) {
            return false;
        }
        String today = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(time);
        Date now = new Date();
        result = sdf.format(date);
        today = sdf.format(now);
        if (today.equals(result)) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive; only the exact string dub matches.
     */
    public static boolean isDubVideoType(String type) {
        return "dub".equals(type);
    }

    /**
     * Stops the shared record player if it is playing any record node of this row. Rows without
     * content or nodes are ignored.
     */
    public static void stopPlayVoiceDynamic(FindCommunityModel.Lines lines) {
        if (lines != null
                        && lines.content != null
                        && !ToolUtil.isEmptyCollects(lines.content.nodes)) {
        } else {
            return;
        }
        RecordItemPlayManager playManager =
                RecordItemPlayManager.getInstance(MainApplication.getMyApplicationContext());
        for (FindCommunityModel.Nodes node : lines.content.nodes) {
            // A node matches only once its mParseData has been filled with a RecordItemData; nodes
            // still holding other parse data are skipped.
            if (node.mParseData instanceof RecordViewBaseItem.RecordItemData) {
                if (playManager.isPlayingRecord(
                        ((RecordViewBaseItem.RecordItemData) node.mParseData).getUrl())) {
                    playManager.stopPlay();
                }
            }
        }
    }

    /**
     * Forwards to getDrawableRealSize, so both local paths and URLs are accepted.
     */
    public static Pair<Integer, Integer> decodeOptionsOutWidthAndHeight(String imagePath) {
        return getDrawableRealSize(imagePath);
    }

    /**
     * Returns width and height without decoding any pixels. Paths that do not start with http are
     * read from disk, while URLs are looked up first in the image manager's cache file and then in
     * its disk cache stream. Returns null for empty input or when there is no top activity.
     */
    public static Pair<Integer, Integer> getDrawableRealSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Activity topActivity = BaseApplication.getTopActivity();
        // The top activity is only checked for presence; its value is not used otherwise.
        if (topActivity == null) {
            return null;
        }
        // Both http and https URLs start with http and take the cache route. This file branch
        // returns the pair without checking it, so an unreadable file gives non-positive
        // dimensions rather than null.
        if (!url.startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            return new Pair<>(options.outWidth, options.outHeight);
        }

        String downloadPath =
                ImageManager.from(MainApplication.getMyApplicationContext())
                        .getPicassoCachePath(url);

        // An empty cache path skips the file check and goes straight to the disk cache stream.
        if (TextUtils.isEmpty(downloadPath)) {
            return getThumbDrawableRealSizeFromOkHttpCache(url);
        }

        File aimDownloadFile = new File(downloadPath);
        if (aimDownloadFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(downloadPath, options);
            // A cached file that decodes to a zero or negative size also falls back to the disk
            // cache stream.
            if (options.outWidth > 0 && options.outHeight > 0) {
                return new Pair<>(options.outWidth, options.outHeight);
            }
            return getThumbDrawableRealSizeFromOkHttpCache(url);
        } else {
            return getThumbDrawableRealSizeFromOkHttpCache(url);
        }
    }

    /**
     * Decodes only the bounds from the image manager's disk cache stream for this URL, and the
     * finally block always closes the stream. Returns null when nothing is cached or when the
     * bounds are not positive, for example for a corrupt entry.
     */
    public static Pair<Integer, Integer> getThumbDrawableRealSizeFromOkHttpCache(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        InputStream is =
                ImageManager.from(MainApplication.getMyApplicationContext())
                        .getFromDiskCache(imageUrl);
        if (is == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new Pair<>(options.outWidth, options.outHeight);
        }
        return null;
    }

    /**
     * Removes inline comments whose id is in deleteIds and lowers statCount.commentCount by one
     * for each removal. For example, ids [5, 9] against comments 5, 7 and 9 leave [7] and subtract
     * 2. feed and deleteIds must be non-null, and the comment list must allow removal.
     */
    public static void deleteComments(FindCommunityModel.Lines feed, List<Long> deleteIds) {
        ListCommentInfoBean outMultiComments = feed.outMultiComments;
        if (outMultiComments != null) {
            List<ListCommentInnerModel> innerModels = outMultiComments.getComments();
            if (innerModels != null) {
                Iterator<ListCommentInnerModel> iterator = innerModels.iterator();

                while (iterator.hasNext()) {
                    ListCommentInnerModel innerModel = iterator.next();
                    if (innerModel != null && deleteIds.contains(innerModel.getId())) {
                        iterator.remove();
                        if (feed.statCount != null) {
                            --feed.statCount.commentCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the new comments to the end of the feed's inline list, creating the holder and the
     * list when absent, and raises commentCount by the number added. feed and addComments must be
     * non-null. For example, 3 existing plus 2 added gives 5 entries and commentCount + 2.
     */
    public static void insertComments(
            FindCommunityModel.Lines feed, List<ListCommentInnerModel> addComments) {
        ListCommentInfoBean outMultiComments = feed.outMultiComments;
        if (outMultiComments == null) {
            outMultiComments = new ListCommentInfoBean();
        }

        List<ListCommentInnerModel> comments = outMultiComments.getComments();
        if (comments == null) {
            comments = new ArrayList<>();
        }

        comments.addAll(addComments);
        // Setting the list and assigning the holder back to the feed are needed when either was
        // created here. Otherwise they store the same references again.
        outMultiComments.setComments(comments);
        feed.outMultiComments = outMultiComments;
        if (feed.statCount != null) {
            feed.statCount.commentCount += addComments.size();
        }
    }
}
