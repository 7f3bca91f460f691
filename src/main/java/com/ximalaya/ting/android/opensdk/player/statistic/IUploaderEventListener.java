package com.ximalaya.ting.android.opensdk.player.statistic;

/** Told when a play statistics uploader is due to send. */
public interface IUploaderEventListener {
    void onUploadInvoke(IXmPlayStatisticUploader uploader);
}
