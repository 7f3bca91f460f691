/*
 * Pairs a cancellation poll with CancellationException, a nested IOException subclass that adds no
 * fields or messages.
 */
package com.ximalaya.ting.android.upload;

import java.io.IOException;

/**
 * 上传取消信号，返回 true，SDK 会取消上传。
 */
public interface IUpCancellationSignal {
    boolean isCancelled();

    class CancellationException extends IOException {}
}
