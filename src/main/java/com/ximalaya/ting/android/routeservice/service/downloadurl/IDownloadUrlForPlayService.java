/*
 * Service that returns a download URL for a track id.
 */
package com.ximalaya.ting.android.routeservice.service.downloadurl;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IDownloadUrlForPlayService extends IService {

    String getDownloadUrl(long trackId);
}
