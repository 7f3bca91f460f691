/*
 * Wraps a non-null list of SelectAlbumItemBean entries under the albums key.
 */
package com.ximalaya.chitchat.model

data class MyAlbumsBean(
        val albums: List<SelectAlbumItemBean>
)
