/*
 * Models one home page tab as received from the server: its type, title, cover images, target URL
 * or ids, theme objects and flags. It also holds transient state set while tabs are being
 * arranged, such as the owning group, whether the tab is in the user's own tab list, and whether
 * it is hidden during editing. Identity rests entirely on id: equals and hashCode agree that two
 * models with the same non-empty id are the same tab whatever their other fields, and a model
 * without an id equals only itself. isRecognizableItem checks itemType against a fixed list of
 * known types, and getCurrPageForTrace maps three of those types to page names for tracing.
 */
package com.ximalaya.ting.android.host.model.homepage;

import com.calvotix.ting.android.host.model.homepage.HomePageTabGroup;

import android.text.TextUtils;

import com.calvotix.ting.android.host.model.category.CategoryMetadata;

import java.util.ArrayList;
import java.util.List;

public class HomePageTabModel {

    /**
     * These are the values of itemType. Each one is also listed in ITEM_TYPES, so a new type
     * constant must be added there too or isRecognizableItem rejects it.
     */
    public static final String ITEM_TYPE_RECOMMEND = "recommend";//精选
    public static final String ITEM_TYPE_CATEGORY = "category";//分类
    public static final String ITEM_TYPE_ANCHOR = "anchor";//主播
    public static final String ITEM_TYPE_AUDIO_STREAM = "audio_stream";//声音瀑布流
    public static final String ITEM_TYPE_VIP = "vip";//会员
    public static final String ITEM_TYPE_SINGLE_CATEGORY = "single_category";//单个分类
    public static final String ITEM_TYPE_LAMIA = "lamia";
    public static final String ITEM_TYPE_LIVE = "live";//直播
    public static final String ITEM_TYPE_H5 = "h5";//h5
    public static final String ITEM_TYPE_VIDEO_TAB = "video";//视频tab
    public static final String ITEM_TYPE_SKETCH_VIDEO_TAB = "sketch_video";//短视频tab
    public static final String ITEM_TYPE_ACTIVITY = "activity";//活动tab
    public static final String ITEM_TYPE_MICRO_LESSON = "micro_lesson";//微课堂tab
    public static final String ITEM_TYPE_REACT_NATIVE = "react_native";//RN tab
    public static final String ITEM_TYPE_WOTING_NEW = "my_listen";//我听tab
    public static final String ITEM_TYPE_LOCAL_LISTEN = "local_listen";
    public static final String ITEM_TYPE_USER_LIB = "user_lib";
    public static final String ITEM_TYPE_TEMPLATE_CATEGORY = "template_category";//模板分类

    public static final String CORNER_MARK_NEW = "new";//最新
    public static final String CORNER_MARK_HOT = "hot";//热播

    public static final String RECOMMEND_TYPE_NORMAL = "normal";//普通的tab
    public static final String RECOMMEND_TYPE_FIXED = "fixed";//固定的tab

    /**
     * Built by an instance initializer on an anonymous ArrayList subclass, it holds all eighteen
     * ITEM_TYPE constants. isRecognizableItem searches it linearly and case-sensitively, so "vip"
     * is recognised but "VIP" is not.
     */
    private static final List<String> ITEM_TYPES = new ArrayList<String>(){
        {
            add(ITEM_TYPE_RECOMMEND);
            add(ITEM_TYPE_CATEGORY);
            add(ITEM_TYPE_ANCHOR);
            add(ITEM_TYPE_AUDIO_STREAM);
            add(ITEM_TYPE_VIP);
            add(ITEM_TYPE_SINGLE_CATEGORY);
            add(ITEM_TYPE_LAMIA);
            add(ITEM_TYPE_LIVE);
            add(ITEM_TYPE_H5);
            add(ITEM_TYPE_VIDEO_TAB);
            add(ITEM_TYPE_SKETCH_VIDEO_TAB);
            add(ITEM_TYPE_ACTIVITY);
            add(ITEM_TYPE_MICRO_LESSON);
            add(ITEM_TYPE_REACT_NATIVE);
            add(ITEM_TYPE_WOTING_NEW);
            add(ITEM_TYPE_LOCAL_LISTEN);
            add(ITEM_TYPE_USER_LIB);
            add(ITEM_TYPE_TEMPLATE_CATEGORY);
        }
    };

    /**
     * This is the only key for equals and hashCode. Changing it while the model sits in a HashSet
     * or HashMap changes its hash, and the entry can no longer be found.
     */
    private String id;//tab唯一id
    private String itemType;//类型
    private String title;//tab标题
    private String unactiveCoverPath;//页面未激活时的图片
    private String activeCoverPath;//页面激活时的图片
    private String coverPath;//tab的图片地址
    private long audioStreamId;//声音流id
    private String url;//tab的url
    private int categoryId;//分类id
    private String recommendType;//推荐类型 normal普通的 fixed固定的
    private String cornerMark;//角标
    private String xmRequestId;//请求id
    private String cityCode;//城市code
    private boolean defaultSelected;//是否默认选中
    private SearchBoxRightContent searchBoxRightContent;//搜索框右边内容
    private HomePageTabTheme tabTheme;//主题
    private CustomTheme customTheme;//彩蛋主题

    /**
     * Java serialization skips transient fields, and so does Gson with its default settings. These
     * three fields therefore come back as null or false after a round trip.
     */
    private transient HomePageTabGroup mBelongToTabGroup;//当前tab所属的Group
    private transient boolean mHasAddedToMyTabs;//是否已经被添加进自定义tab列表，不参与序列化和equals的判断
    private transient boolean mHideInModify;//编辑tab列表时是否隐藏
    /**
     * This field is not transient, so unlike the three fields above it is written and read along
     * with the server data.
     */
    private boolean isLocalCache;//是否为本地缓存的tab数据

    private CategoryMetadata metadata;
    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnactiveCoverPath() {
        return unactiveCoverPath;
    }

    public void setUnactiveCoverPath(String unactiveCoverPath) {
        this.unactiveCoverPath = unactiveCoverPath;
    }

    public String getActiveCoverPath() {
        return activeCoverPath;
    }

    public void setActiveCoverPath(String activeCoverPath) {
        this.activeCoverPath = activeCoverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public long getAudioStreamId() {
        return audioStreamId;
    }

    public void setAudioStreamId(long audioStreamId) {
        this.audioStreamId = audioStreamId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HomePageTabGroup getBelongToTabGroup() {
        return mBelongToTabGroup;
    }

    public void setBelongToTabGroup(HomePageTabGroup belongToTabGroup) {
        this.mBelongToTabGroup = belongToTabGroup;
    }

    public boolean hasAddedToMyTabs() {
        return mHasAddedToMyTabs;
    }

    public void setHasAddedToMyTabs(boolean hasAddedToMyTabs) {
        this.mHasAddedToMyTabs = hasAddedToMyTabs;
    }

    public HomePageTabTheme getTabTheme() {
        return tabTheme;
    }

    public void setTabTheme(HomePageTabTheme tabTheme) {
        this.tabTheme = tabTheme;
    }

    public SearchBoxRightContent getSearchBoxRightContent() {
        return searchBoxRightContent;
    }

    public void setSearchBoxRightContent(SearchBoxRightContent searchBoxRightContent) {
        this.searchBoxRightContent = searchBoxRightContent;
    }

    public boolean isHideInModify() {
        return mHideInModify;
    }

    public void setHideInModify(boolean hideInModify) {
        this.mHideInModify = hideInModify;
    }

    public CategoryMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(CategoryMetadata metadata) {
        this.metadata = metadata;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public CustomTheme getCustomTheme() {
        return customTheme;
    }

    public void setCustomTheme(CustomTheme customTheme) {
        this.customTheme = customTheme;
    }

    /**
     * For example, tabs A and B with id "42" are equal even if their titles differ. If A's id is
     * null or empty, A equals only itself. B.equals(A) then compares "42" with A's id and is also
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HomePageTabModel)
        {
            if(this == obj)
            {
                return true;
            }
            else if(!TextUtils.isEmpty(id))
            {
                return id.equals(((HomePageTabModel)obj).id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * The emptiness check turns away null and empty itemType values before the list lookup. Any
     * value outside ITEM_TYPES, for example "podcast", makes the tab unrecognised.
     */
    public boolean isRecognizableItem(){
        return !TextUtils.isEmpty(getItemType()) && ITEM_TYPES.contains(getItemType());
    }


    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }

    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }

    /**
     * Returns "other" for every itemType except three: recommend gives newHomePage,
     * single_category gives categoryRecommend and vip gives vip. For example, both category and
     * live give other.
     */
    public String getCurrPageForTrace() {
        String currPage = "other";
        // itemType must be non-null here, because a switch on a null String throws
        // NullPointerException. isRecognizableItem, by contrast, tolerates a null itemType.
        switch (itemType) {
            case HomePageTabModel.ITEM_TYPE_RECOMMEND:
                currPage = "newHomePage";
                break;
            case HomePageTabModel.ITEM_TYPE_SINGLE_CATEGORY:
                currPage = "categoryRecommend";
                break;
            case HomePageTabModel.ITEM_TYPE_VIP:
                currPage = "vip";
                break;
        }
        return currPage;
    }
}
