/*
 * Describes one home page tab by id, refId and optional title, and compares tabs on all three
 * fields.
 */
package com.ximalaya.ting.android.host.model.accessibility

data class AccessibilityHomePageTab(
    var id : Int,
    var refId : Int,
    var title : String? = null,
) {

    override fun toString(): String {
        return "AccessibilityHomePageTab(id=$id, refId=$refId, title='$title')"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AccessibilityHomePageTab) {
            return false
        }
        return this.id == other.id && this.refId == other.refId && this.title == other.title
    }

    /**
     * Folds the fields together with multiplier 31 and uses 0 for a null title, so equal tabs hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + refId
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
