package com.ximalaya.ting.android.host.manager.bundleframework.route.action.weike;

import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Weike模块-对外暴露的function
 */
public interface IWeikeFunctionAction extends IAction {

    /**
     * 判断是否可以显示
     *
     * @param fragment   现在显示的Fragment
     * @param model      当前播放的内容
     * @param openResult 跳往下一页的参数
     */
    boolean canShowCurrent(BaseFragment fragment, PlayableModel model, Bundle openResult);

    /**
     * 判断微课是否在播放，且播放页面是简单播放页面
     *
     * @param fragment
     * @param model
     * @param openResult
     */
    boolean canShowCurrentSimplePlay(BaseFragment fragment, PlayableModel model, Bundle openResult);

    //---------------------微课下载---------------------

    /**
     * @param context
     * @return 是否有未完成的下载任务
     */
    boolean hasUnFinishDownloadtasks(Context context);

    /**
     * 暂停所有微课的下载
     *
     * @param force  是否就是想着暂停，不管是否有微课的任务
     * @param notify 暂停后是否通知用户
     */
    void pauseAllWeikeDownloadTasks(Context context, boolean force, boolean notify);

    /**
     * 重新开始所有微课的下载
     *
     * @param force  是否就是想着开始，不管是否有微课的任务
     * @param notify 开始后是否通知用户
     */
    void resumeAllWeikeDownloadTasks(Context context, boolean force, boolean notify);


    /**
     * 获取微课下载的音频路径
     */
    String getWeikeDownloadUrl(Context context, String trackId);

    /**
     * 监听用户切换
     * @param operateUid
     * @param isSwitchSuccess
     */
    void userChange(Context context, long operateUid, boolean isSwitchSuccess);

    /**
     * 监听用户退出
     * @param operateUid
     * @param isRealLogout
     */
    void userLogout(Context context, long operateUid, boolean isRealLogout);

    /**
     * 微课是否下载了，且下载位置有文件
     * @param trackId
     */
    boolean isWeikeTrackDownloadedAndFileExist(Context context, String trackId);
}
