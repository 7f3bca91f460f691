/*
 * Turns a search result payload into an ordered list of typed section rows for a multi-type list.
 * submitData walks the page's module list once and keeps only the live, track, user, community and
 * album modules whose items are non-empty. It wraps each kept module with its section code, and
 * getDataList hands out that same backing list.
 */
package com.ximalaya.ting.android.search

import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel
import com.calvotix.ting.android.host.model.search.SearchAlbumModel
import com.calvotix.ting.android.host.model.search.SearchCommunityModel
import com.calvotix.ting.android.host.model.search.SearchLiveModel
import com.calvotix.ting.android.host.model.search.SearchMetaPageData
import com.calvotix.ting.android.host.model.search.SearchTrackModel
import com.calvotix.ting.android.host.model.search.SearchUserModel
import com.calvotix.ting.android.host.util.collection.CollectionsUtil
import com.ximalaya.chitchat.fragment.search.SearchCompositeFragment

class MainSearchController(private val mainHomeFragment: SearchCompositeFragment) {
    companion object {
        /**
         * Section codes are stored in each MultiTypeModel so the list can pick a row layout;
         * submitData assigns only codes 2 to 6, one per module class.
         */
        const val TYPE_COMPOSITE_SECTION = 1 //综合
        const val TYPE_LIVE_SECTION = 2  //直播
        const val TYPE_TRACK_SECTION = 3  //声音
        const val TYPE_USER_SECTION = 4   //用户
        const val TYPE_COMMUNITY_SECTION = 5   //社区
        const val TYPE_ALBUM_SECTION = 6   //专辑
    }

    private var searchPageData: SearchMetaPageData? = null
    private val mListData: MutableList<MultiTypeModel> = ArrayList()

    /**
     * A null page or a null module list returns before clear(), so the rows from the previous call
     * stay in place. Otherwise module order is kept and empty sections are dropped: modules [live
     * with 3 items, track with none, album with 2] yield two rows, (live, 2) then (album, 6).
     */
    fun submitData(searchPageData: SearchMetaPageData? = null) {
        this.searchPageData = searchPageData
        if (searchPageData == null || searchPageData.moduleItemList == null) {
            return
        }
        mListData.clear()
        for (item in searchPageData.moduleItemList) {
            if (item is SearchLiveModel) {
                if (!CollectionsUtil.isEmptyCollection(item.items)) {
                    mListData.add(MultiTypeModel(item, TYPE_LIVE_SECTION))
                }
            }
            if (item is SearchTrackModel) {
                if (!CollectionsUtil.isEmptyCollection(item.items)) {
                    mListData.add(MultiTypeModel(item, TYPE_TRACK_SECTION))
                }
            }
            if (item is SearchUserModel) {
                if (!CollectionsUtil.isEmptyCollection(item.items)) {
                    mListData.add(MultiTypeModel(item, TYPE_USER_SECTION))
                }
            }
            if (item is SearchCommunityModel) {
                if (!CollectionsUtil.isEmptyCollection(item.items)) {
                    mListData.add(MultiTypeModel(item, TYPE_COMMUNITY_SECTION))
                }
            }
            if (item is SearchAlbumModel) {
                if (!CollectionsUtil.isEmptyCollection(item.items)) {
                    mListData.add(MultiTypeModel(item, TYPE_ALBUM_SECTION))
                }
            }
        }

    }

    /**
     * Returns the backing list itself, not a copy, so a later submitData changes what earlier
     * callers see.
     */
    fun getDataList(): List<MultiTypeModel> {
        return mListData
    }


}
