/*
 * Supplies the download service with a DownloadFreeTrackProvider for each task passed through the
 * IDownloadProvideFactory interface.
 */
package com.ximalaya.ting.android.host.manager.download;

import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvideFactory;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvider;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;

public class DownloadFreeTrackProviderFactory implements IDownloadProvideFactory {

	public DownloadFreeTrackProviderFactory() {
	}

	@Override
	public IDownloadProvider createDownloadProvide(IDownloadTaskManager pDownloadTaskManager,
                                                   BaseDownloadTask pDownloadTask) {
		// A fresh provider is built for every call, bound to the given manager and task.
		DownloadFreeTrackProvider freeDownloadProvider = new DownloadFreeTrackProvider(pDownloadTaskManager,
				pDownloadTask);
		return freeDownloadProvider;
	}

}
