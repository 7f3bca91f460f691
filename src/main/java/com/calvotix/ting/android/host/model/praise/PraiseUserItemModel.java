/*
 * Reuses UserDetailModel unchanged under its own type for praise user lists.
 */
package com.calvotix.ting.android.host.model.praise;

import com.calvotix.ting.android.host.model.user.UserDetailModel;

public class PraiseUserItemModel extends UserDetailModel {
}
