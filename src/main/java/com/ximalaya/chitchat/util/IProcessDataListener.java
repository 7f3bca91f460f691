/*
 * Callback contract for a decoding job: it takes progress and errors, is polled for cancellation,
 * and receives the collected values at the end.
 */
package com.ximalaya.chitchat.util;

import java.util.List;

public interface IProcessDataListener {
    /**
     * 数据处理进度
     */
    void onProgressUpdate(int progress);
    /**
     * 数据处理是否取消
     */
    boolean isCancelDecode();
    /**
     * 数据处理结束
     */
    void  onDecodeComplete(List<Integer> dataList);
    /**
     * 数据处理错误
     */
    void  onError(String msg);
}
