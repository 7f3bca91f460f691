/*
 * One home page tab. It holds its type, title, cover images, theme, search box content and
 * type-specific fields such as an audio stream id, an h5 url or a category id. Identity rests only
 * on id: equals and hashCode both use it, so the class works with collections keyed by id.
 * isRecognizableItem checks itemType against the fixed list of known type strings. The transient
 * fields hold runtime state: the owning group, whether the tab was added to the user's tabs, and
 * whether it is hidden on the modify page. Serialization does not restore them.
 */
package com.calvotix.ting.android.host.model.homepage;

import android.text.TextUtils;

import com.calvotix.ting.android.host.model.category.CategoryMetadata;

import java.util.ArrayList;
import java.util.List;

public class HomePageTabModel {

    /**
     * Known itemType values; only strings collected in ITEM_TYPES count as recognizable.
     */
    public static final String ITEM_TYPE_RECOMMEND = "recommend";
    public static final String ITEM_TYPE_CATEGORY = "category";
    public static final String ITEM_TYPE_ANCHOR = "anchor";
    public static final String ITEM_TYPE_PAID = "paid";
    public static final String ITEM_TYPE_AUDIO_STREAM = "audio_stream";
    public static final String ITEM_TYPE_VIP = "vip";
    public static final String ITEM_TYPE_SINGLE_CATEGORY = "single_category";
    public static final String ITEM_TYPE_LAMIA = "lamia";
    public static final String ITEM_TYPE_LIVE = "live";
    public static final String ITEM_TYPE_H5 = "h5";
    public static final String ITEM_TYPE_ACTIVITY = "activity";
    public static final String ITEM_TYPE_MICRO_LESSON = "micro_lesson";
    public static final String ITEM_TYPE_REACT_NATIVE = "react_native";
    public static final String ITEM_TYPE_WOTING_NEW = "my_listen";// 我听(新)
    public static final String ITEM_TYPE_LOCAL_LISTEN = "local_listen";
    /**
     * Filled by an instance initializer of an anonymous ArrayList subclass and holds all fifteen
     * ITEM_TYPE constants. A new type constant must also be added here, or isRecognizableItem will
     * reject it.
     */
    private static final List<String> ITEM_TYPES = new ArrayList<String>() {
        {
            add(ITEM_TYPE_RECOMMEND);
            add(ITEM_TYPE_CATEGORY);
            add(ITEM_TYPE_ANCHOR);
            add(ITEM_TYPE_PAID);
            add(ITEM_TYPE_AUDIO_STREAM);
            add(ITEM_TYPE_VIP);
            add(ITEM_TYPE_SINGLE_CATEGORY);
            add(ITEM_TYPE_LAMIA);
            add(ITEM_TYPE_LIVE);
            add(ITEM_TYPE_H5);
            add(ITEM_TYPE_ACTIVITY);
            add(ITEM_TYPE_MICRO_LESSON);
            add(ITEM_TYPE_REACT_NATIVE);
            add(ITEM_TYPE_WOTING_NEW);
            add(ITEM_TYPE_LOCAL_LISTEN);
        }
    };

    /**
     * Values for recommendType.
     */
    public static final String RECOMMEND_TYPE_FIXED = "fixed";//固定推荐类型
    public static final String RECOMMEND_TYPE_NORMAL = "normal";//普通类型

    /**
     * Values for cornerMark.
     */
    public static final String CORNER_MARK_NEW = "new";
    public static final String CORNER_MARK_HOT = "hot";
    /**
     * 唯一标识，equals 以此判断是否相同
     */
    private String id;
    /**
     * 默认是否选中
     */
    private boolean defaultSelected;
    /**
     * Compared case-sensitively against ITEM_TYPES, so "H5" is not recognized while "h5" is.
     */
    private String itemType;
    /**
     * 标题
     */
    private String title;
    /**
     * 封面图片：未选中时的图片
     */
    private String unactiveCoverPath;
    /**
     * 封面图片：选中时的图片
     */
    private String activeCoverPath;
    private String coverPath;
    private String recommendType;
    private String cornerMark;
    /**
     * A primitive long, so an absent value reads as 0.
     */
    private long audioStreamId;
    /**
     * h5地址
     */
    private String url;
    /**
     * A primitive int, so an absent value reads as 0.
     */
    private int categoryId;
    /**
     * 该tab所属的组，不参与序列化
     */
    private transient HomePageTabGroup mBelongToTabGroup;
    /**
     * 是否已添加到我的分类，不参与序列化
     */
    private transient boolean mHasAddedToMyTabs;

    // 主题相关属性信息
    private HomePageTabTheme tabTheme;
    // 搜索框右侧图标相关
    private SearchBoxRightContent searchBoxRightContent;
    /**
     * 是否在修改页中隐藏，不参与序列化
     */
    private transient boolean mHideInModify;

    // 城市代码
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Not transient, so it is serialized along with the tab, unlike the runtime-only flags.
     */
    private CategoryMetadata metadata;

    public CategoryMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(CategoryMetadata metadata) {
        this.metadata = metadata;
    }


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

    /**
     * The backing field is transient, so after deserialization this is null until a caller links
     * the tab to its group.
     */
    public HomePageTabGroup getBelongToTabGroup() {
        return mBelongToTabGroup;
    }

    public void setBelongToTabGroup(HomePageTabGroup mBelongToTabGroup) {
        this.mBelongToTabGroup = mBelongToTabGroup;
    }

    /**
     * The backing field is transient, so this is false after deserialization until it is set
     * again.
     */
    public boolean hasAddedToMyTabs() {
        return mHasAddedToMyTabs;
    }

    public void setHasAddedToMyTabs(boolean mHasAddedToMyTabs) {
        this.mHasAddedToMyTabs = mHasAddedToMyTabs;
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

    /**
     * The backing field is transient and separate from HomePageTabGroup.hideInModify, so
     * serialization never restores it.
     */
    public boolean isHideInModify() {
        return mHideInModify;
    }

    public void setHideInModify(boolean mHideInModify) {
        this.mHideInModify = mHideInModify;
    }

    /**
     * Two tabs are equal when they are the same instance or both carry the same non-empty id. Ids
     * "a" and "a" are equal. A tab whose id is null or "" equals only itself, even when the other
     * tab's id is also empty. Any object that is not a HomePageTabModel gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HomePageTabModel) {
            if (this == obj)
                return true;
            if (!TextUtils.isEmpty(this.id) && this.id.equals(((HomePageTabModel) obj).id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches equals: a tab with a non-empty id hashes by that id, and a tab with an empty id
     * falls back to its identity hash. Changing id while the tab sits in a hash-based collection
     * makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
    }

    /**
     * Returns false for a null or empty itemType, or for any type not in ITEM_TYPES. For example,
     * "live" gives true and "radio" gives false.
     */
    public boolean isRecognizableItem() {
        return !TextUtils.isEmpty(getItemType()) && ITEM_TYPES.contains(getItemType());
    }
}
