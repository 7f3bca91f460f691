/*
 * Holds a single mutable flag, isNeedBindWearingBadge, which starts out true.
 */
package com.calvotix.ting.android.host.manager

class BindCommonRealNameExt {
    var isNeedBindWearingBadge = true
}
