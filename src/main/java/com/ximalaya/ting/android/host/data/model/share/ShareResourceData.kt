/*
 * Wraps one non-null ShareResourceNicheInfo, which data-class equality compares.
 */
package com.ximalaya.ting.android.host.data.model.share

data class ShareResourceData(val resourceNicheInfo: ShareResourceNicheInfo)
