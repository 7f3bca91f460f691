/*
 * Pairs a list of dynamic posts with a separately reported total size.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import java.util.List;

public interface IDynamicInfoModel {
    List<? extends IDynamicBean> getListData();
    int getTotalSize();
}
