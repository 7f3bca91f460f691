/*
 * Supplies the download service with a DownloadFreeVideoProvider for each task passed through the
 * IDownloadProvideFactory interface.
 */
package com.ximalaya.ting.android.host.manager.download;

import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvideFactory;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvider;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;

public class DownloadFreeVideoProviderFactory implements IDownloadProvideFactory {

	public DownloadFreeVideoProviderFactory() {
	}

	@Override
	public IDownloadProvider createDownloadProvide(IDownloadTaskManager pDownloadTaskManager,
                                                   BaseDownloadTask pDownloadTask) {
		// Every call returns a new provider tied to the given manager and task.
		DownloadFreeVideoProvider freeDownloadProvider = new DownloadFreeVideoProvider(pDownloadTaskManager,
				pDownloadTask);
		return freeDownloadProvider;

	}

}
