/*
 * Groups recommended albums by tag category; refreshShowList rebuilds the flat showList from the
 * selected categories, so showList stays stale until it is called.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class RecommendTagAlbumData(
    val tagTitle: String = "",
    val tagCategoryAlbumList: List<TagCategoryAlbum> = listOf()
) {

    // 展示列表
    val showList = mutableListOf<SubscribeRecommendAlbum>()

    // 刷新展示数据
    fun refreshShowList() {
        showList.clear()
        val selectedTabList =
            tagCategoryAlbumList.filter { it -> it.selected }
        for (tagCategoryAlbum in selectedTabList) {
            for (data in tagCategoryAlbum.albumList) {
                // Each album in a selected category is forced to selected, overriding any earlier
                // deselection.
                data.selected = true

            }
            showList.addAll(tagCategoryAlbum.albumList)
        }
    }
}
