/*
 * Turns the data object of a search response into one page model. parseSearchNewItemList walks
 * moduleList and sends each entry to parseData. parseData picks a section parser by moduleType and
 * stores the result both in the matching typed field and in moduleItemList. headList then goes
 * through parseHeadData. getRealBaseModelByType later fetches a stored section by its type string.
 * Parsing writes shared instance state, so the typed fields and moduleType keep what the last
 * module set.
 */
package com.calvotix.ting.android.host.model.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMetaPageData {

    public static final String HEAD_LIST = "headList";
    public static final String MODULE_LIST = "moduleList";

    /**
     * moduleType and head type values that parseData and getRealBaseModelByType compare against;
     * they must equal the JSON strings exactly.
     */
    public static final String SEARCH_TYPE_TRACK = "Track";
    public static final String SEARCH_TYPE_USER = "User";
    public static final String SEARCH_TYPE_ALBUM = "Album";
    public static final String SEARCH_TYPE_LIVE = "Live";
    public static final String SEARCH_TYPE_COMMUNITY = "Community";
    public static final String SEARCH_TYPE_COMPOSITE = "Composite";

    private int pageId;
    private int pageSize;
    private boolean lastPage;

    private SearchUserModel userModel;
    private SearchTrackModel trackModel;
    private SearchCommunityModel communityModel;
    private SearchLiveModel liveModel;
    private SearchAlbumModel albumModel;

    private String moduleType;

    /**
     * Both start empty, so a response without moduleList or headList still yields empty lists
     * rather than null.
     */
    private List<Object> moduleItemList = new ArrayList<>();
    private List<SearchMetaHeadData> headList = new ArrayList<>();


    /**
     * Each call removes the first head whose type is Community from the stored list itself, then
     * returns that list; for example [Album, Community, Track] becomes [Album, Track]. The break
     * ends iteration right after the removal, which avoids a ConcurrentModificationException from
     * the for-each iterator. A second Community head is removed only by a later call.
     */
    public List<SearchMetaHeadData> getHeadList() {
        for (SearchMetaHeadData head : headList) {
            if (SEARCH_TYPE_COMMUNITY.equals(head.getType())) {
                headList.remove(head);
                break;
            }
        }
        return headList;
    }

    public void setHeadList(List<SearchMetaHeadData> headList) {
        this.headList = headList;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public SearchUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(SearchUserModel userModel) {
        this.userModel = userModel;
    }

    public SearchTrackModel getTrackModel() {
        return trackModel;
    }

    public void setTrackModel(SearchTrackModel trackModel) {
        this.trackModel = trackModel;
    }

    public SearchCommunityModel getCommunityModel() {
        return communityModel;
    }

    public void setCommunityModel(SearchCommunityModel communityModel) {
        this.communityModel = communityModel;
    }

    public SearchLiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(SearchLiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public SearchAlbumModel getAlbumModel() {
        return albumModel;
    }

    public void setAlbumModel(SearchAlbumModel albumModel) {
        this.albumModel = albumModel;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public List<Object> getModuleItemList() {
        return moduleItemList;
    }

    public void setModuleItemList(List<Object> moduleItemList) {
        this.moduleItemList = moduleItemList;
    }

    /**
     * 解析搜索结果中的moduleList和headList数据
     *
     * @param data 需要解析的JSONObject
     */
    public static SearchMetaPageData parseSearchNewItemList(JSONObject data) {
        // A page object is returned even for null data, so callers get empty lists instead of
        // null.
        SearchMetaPageData metaPageData = new SearchMetaPageData();
        try {
            //遍历moduleList，将数据全部交给parseData函数去解析
            if (data != null && data.has(MODULE_LIST)) {
                JSONArray moduleList = data.optJSONArray(MODULE_LIST);
                if (moduleList != null && moduleList.length() > 0) {
                    List<Object> moduleItemList = new ArrayList<>();
                    for (int i = 0; i < moduleList.length(); i++) {
                        // The per-module try skips one malformed module while the rest are still
                        // parsed; a module whose parse returns null is left out.
                        try {
                            Object object = metaPageData.parseData(moduleList.optJSONObject(i));
                            if (object != null) {
                                moduleItemList.add(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    metaPageData.setModuleItemList(moduleItemList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data != null && data.has(HEAD_LIST)) {
                metaPageData.headList.clear();
                JSONArray dataHed = data.optJSONArray(HEAD_LIST);
                if (dataHed != null && dataHed.length() > 0) {
                    // Heads are appended in JSON order, and each is isolated by its own try.
                    for (int i = 0; i < dataHed.length(); i++) {
                        try {
                            metaPageData.parseHeadData(dataHed.optJSONObject(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaPageData;
    }

    /**
     * 用于直接解析moduleList中不同类型的数据。
     */
    public Object parseData(JSONObject data) {
        // A null entry, such as a non-object element that optJSONObject turns into null, returns
        // null and is not added.
        if (data == null) {
            return null;
        }
        String moduleType = data.optString("moduleType");
        // moduleType is overwritten for every non-null module, so after parsing it holds the last
        // module's type.
        setModuleType(moduleType);
        // A module without items returns null even when its type is known. Each section parser
        // gets the module re-serialized as text. If a parser returns null, the typed field is set
        // to null and nothing is added.
        if (data.has("items")) {
            if (SearchMetaPageData.SEARCH_TYPE_LIVE.equals(moduleType)) {
                setLiveModel(SearchLiveModel.parse(data.toString()));
                return liveModel;
            } else if (SearchMetaPageData.SEARCH_TYPE_ALBUM.equals(moduleType)) {
                setAlbumModel(SearchAlbumModel.parse(data.toString()));
                return albumModel;
            } else if (SearchMetaPageData.SEARCH_TYPE_USER.equals(moduleType)) {
                setUserModel(SearchUserModel.parse(data.toString()));
                return userModel;
            } else if (SearchMetaPageData.SEARCH_TYPE_TRACK.equals(moduleType)) {
                setTrackModel(SearchTrackModel.parse(data.toString()));
                return trackModel;
            }
            // 社区及其他类型不解析
        }
        return null;
    }

    /**
     * 用于直接解析headList数据。
     */
    public void parseHeadData(JSONObject data) {
        // Null entries are ignored. Other entries are appended even when description or type is
        // missing, which the opt getters turn into empty strings.
        if (data == null) {
            return;
        }
        SearchMetaHeadData headData = new SearchMetaHeadData();
        headData.setDescription(data.optString("description"));
        headData.setType(data.optString("type"));
        headList.add(headData);
    }

    /**
     * 通过类型拿到对应的数据
     */
    public SearchCommonBaseModel getRealBaseModelByType(String type) {
        // A null type throws NullPointerException from the String switch, and an unknown type
        // returns null. Community returns only what setCommunityModel stored, since parseData
        // never assigns it.
        switch (type) {
            case SEARCH_TYPE_LIVE:
                return liveModel;
            case SEARCH_TYPE_ALBUM:
                return albumModel;
            case SEARCH_TYPE_USER:
                return userModel;
            case SEARCH_TYPE_COMMUNITY:
                return communityModel;
            case SEARCH_TYPE_TRACK:
                return trackModel;
        }
        return null;
    }
}
