/*
 * Gson-mapped mutable pair of a metadata id and a metadata value id, bound to explicit JSON key
 * names.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class MetaDataValueList(
    @SerializedName("metadataId")
    var metadataId: Int,
    @SerializedName("metadataValueId")
    var metadataValueId: Int,
) {}
