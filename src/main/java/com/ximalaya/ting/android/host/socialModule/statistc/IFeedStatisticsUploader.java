/*
 * Adds no members; gives feed uploaders a distinct type under the player uploader contract.
 */
package com.ximalaya.ting.android.host.socialModule.statistc;

import com.ximalaya.ting.android.opensdk.player.statistic.IXmPlayStatisticUploader;

public interface IFeedStatisticsUploader extends IXmPlayStatisticUploader {

}
