package com.ximalaya.ting.android.downloadservice.base;

import com.ximalaya.ting.android.downloadservice.DownLoadedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.IDbDataCallBack;

import java.util.List;

/**
 * Download operations keyed by Track. The single-track start, pause, resume, restart, delete and
 * deleteDownloadedTasks methods are deprecated. deleteDownloadingTask, the list form of
 * deleteDownloadedTasks and the all-task methods are not.
 */
public interface IDownload {
	
	//----------------------------下载相关的操作方法---------------------------//
	
	/**
	 * 开始下载任务
	 * @param track 需要开始下载的任务
	 */
	@Deprecated
	void startTask(Track track);
	
	/**
	 * 暂停下载任务
	 * @param track 需要暂停的任务
	 */
	@Deprecated
	void pauseTask(Track track);
	
	/**
	 * 恢复下载任务
	 * @param track 需要恢复下载的任务
	 */
	@Deprecated
	void resumeTask(Track track);
	
	/**
	 * 重新开始下载任务
	 * @param track 需要重新下载的任务
	 */
	@Deprecated
	void restartTask(Track track);
	
	/**
	 * 删除任务
	 * @param track 需要删除下载的任务
	 */
	@Deprecated
	void deleteTask(Track track);
	
	/**
	 * 删除正在下载任务
	 * @param track 需要删除下载的任务
	 */
	void deleteDownloadingTask(Track track);
	/**
	 * 删除某个音频的 已完成 + 已开始下载的任务记录 
	 */
	@Deprecated
	void deleteDownloadedTasks(Track track);
	
	/**
	 * 批量删除某个专辑的 已完成 + 已开始下载的任务记录
	 */
	void deleteDownloadedTasks(List<Track> tracks);

	/**
	 * 暂停所有正在下载的任务
	 * @param active 是否激活，（网络恢复自动下载时用）
	 * @param isPausedManually 是否手动暂停
	 */
	void pauseAllTask(boolean active,boolean isPausedManually);
	
	boolean hasUnFinishDownload();
	
	/**
	 * Takes the same active and isPausedManually flags as pauseAllTask, plus a uid argument.
	 */
	void pauseAllTaskWithUid(boolean active,boolean isPausedManually ,long uidDiffCurrent);

	/**
	 * 恢复下载所有任务
	 */
	void resumeAllTask(boolean isForceResume);

	/**
	 * 方法名：resumeAllTask() [恢复下载所有任务]
	 */
	void resumeAllTask();

	/**
	  * 将某个音频的下载优先
		 * @param track 需要优先下载的任务
	  */
	void priorityTask(Track track);
	
	/**
	 * 删除所有任务
	 */
	void deleteAllTask();

	void resetDownloadSavePath(Track track);

	//----------------------------下载数据库操作方法---------------------------//

	/**
	 * 获取数据库里面的 下载任务状态
	 * */
	int getDownloadStatus(Track track) ;

	/**
	 * 方法名：getDownLoadedAlbumList() [获取所有下载完成的专辑 , 并按专辑号降序排列，专辑列表以内，音频列表按照专辑号升序排列]
	 */
	List<DownLoadedAlbum> getDownLoadedAlbumList();


	/**
	 * 方法名：getDownLoadedAndDownLoadingAlbumList() [获取所有下载完成以及正在下载的专辑 ,并按专辑号降序排列]
	 */
	List<DownLoadedAlbum> getDownLoadedAndDownLoadingAlbumList();

	/**
	 * 方法名：getAllDownloadingTask() [获取所有正在下载的任务]
	 */
	List<BaseDownloadTask> getAllDownloadingTask();

	/**
	 * 方法名：getFinishedTasks() [获取下载完成的任务]
	 */
	List<BaseDownloadTask> getFinishedTasks();

	/**
	 * 方法名：getUnfinishedTasks() [获取下载未完成的任务]
	 */
	List<BaseDownloadTask> getUnfinishedTasks();

	/**
	 * 删除所有下载完成的任务
	 */
	void deleteAllDownloadedTask();

	/**
	 * 删除所有下载中的任务
	 */
	void deleteAllDownloadingTask(IDbDataCallBack<Integer> callBack);
	void removeAllTrackListInAlbum(long albumId);

	/**
	 * 获取适合播放的已下载音频列表
	 * @return 返回已下载音频列表
	 */
	List<Track> getSortedDownloadedTrack();

	/**
	 * Parameterised overload of the no-argument getSortedDownloadedTrack. It takes album and track
	 * ids, two ordering flags and a page size.
	 */
	List<Track> getSortedDownloadedTrack(long albumId, long trackId, boolean isPlayerGetData, boolean trackStatOrder, int pageSize);


	/**
	 * 方法名：getDownloadedTrackListInAlbum(long albumId) [获取对应的专辑下下载完成的音频列表]
	 * @param albumId 专辑号
	 * @return 该专辑下下载完成的音频列表
	 */
	List<Track> getDownloadedTrackListInAlbum(long albumId);

	/**
	 * 方法名：getDownloadedTrackListInAlbumSorted(long albumId) [获取对应专辑下的已经下载完成的音频，并按照专辑的popularity降序排列]
	 * @param albumId 专辑号
	 * @return 对应专辑下的已经下载完成的音频，并按照专辑的popularity降序排列
	 */
	List<Track> getDownloadedTrackListInAlbumSorted(long albumId);

	/**
	 * 方法名：getSortedDownloadedFreeTrack() [获取排序后的已下载免费音频列表]
	 * @return 返回已下载音频列表
	 */
	List<Track> getSortedDownloadedFreeTrack();

	/**
	 * 方法名：getDownloadedFileSize() [获取下载文件夹内总文件大小]
	 * @return 下载文件夹内总文件大小
	 */
	long getDownloadedFileSize();
	/** 
	 * 音频是否下载完成
	 */
	boolean isDownloaded(Track track);
	
	/**
	 * Declared separately from isDownloaded. Callers that also need the file on disk must call
	 * this one, not isDownloaded.
	 */
	boolean isDownloadedAndFileExist(Track track);
	/**
	 * 取得下载文件的保存路径
	 * @param track
	 * @return
	 */
	String getDownloadSavePath(Track track);

	//----------------------------对外的工具方法---------------------------//

	/**
	 * 是否有下载任务在队列中
	 * @return 返回是否有下载任务在队列中
	 */
	boolean isAddToDownload(Track track);

	//----------------------------数据同步--------------------------------//
	/**
     * 方法名：updateFavorState(long trackId, boolean isFavorite, boolean shouldUpdateDb) [更新收藏的数据记录，当其他界面收藏的数据有改变的时候要同步在下载模块中]
     */
	void updateFavorState(long trackId, boolean isFavorite,boolean shouldUpdateDb);
	
	
	//----------------------------界面初始化相关接口---------------------------//
	
	DownLoadedAlbum getDownloadedAlbum(long albumId);
	
	
	/** 
	 * 方法名：destroy() [销毁下载模块]
	 */
	void destroy();
}
