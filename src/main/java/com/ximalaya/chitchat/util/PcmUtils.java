/*
 * Decodes an audio file frame by frame, reduces each frame to one amplitude value, and can also
 * write the decoded samples as 16-bit little-endian PCM to a second file. processData drives the
 * decoder loop, polls the listener for cancellation, tolerates a limited number of bad frames, and
 * reports percentage progress by turning the bytes decoded into milliseconds with getPcmLength and
 * comparing them with getAudioFileDurationMs. The amplitude list goes to onDecodeComplete at end
 * of data, and the decoder and stream are released in finally.
 */
package com.ximalaya.chitchat.util;

import android.text.TextUtils;

import com.ximalaya.audalgs.audioedit.XmAudioUtils;
import com.ximalaya.ting.android.xmrecorder.tools.RecordTool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class PcmUtils {

    /**
     * errcnt is never reset, so this caps the total count of bad frames, not a run of them; the
     * 21st negative return ends decoding with onError.
     */
    private static final int MAX_ERROR_COUNT = 20;

    public static void processData(String filePath, IProcessDataListener listener,String pcmFilePath,int mFrameInterval){
        XmAudioUtils xmAudioUtils = new XmAudioUtils();
        FileOutputStream fos = null;
        int decoder = 0;
        try {
            // 初始化
            int errcnt = 0;
            int bufferSize=0;
            // The PCM copy is made only when a path is given; missing parent folders and the file
            // are created first.
            if (!TextUtils.isEmpty(pcmFilePath)) {
                File file = new File(pcmFilePath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                if (file.exists()) {
                    fos = new FileOutputStream(pcmFilePath);//保存到资源路径
                }
            }
            // Holds 2048 samples, the same count passed to get_decoded_frame, whose return value
            // is a sample count.
            short[] audiobuffer = new short[2048];
            int nfrm = XmAudioUtils.getAudioFileDurationMs(filePath, filePath.endsWith(".pcm"), decoder, 0, 0);
            // The 44100 and 1 match the sample rate and channel count that getPcmLength assumes
            // when progress is computed below.
            decoder = xmAudioUtils.decoder_create(filePath, 0, nfrm, 44100, 1);
            if (decoder < 0) {
                if (listener != null) {
                    listener.onError("decoder_create 错误码：" + decoder);
                    return;
                }
            }
            // 获取数据
            long offset = 0;
            int progress = 0;
            List<Integer> dataList = new ArrayList<>();
            int progressTemp = 0;
            while (true) {
                // The listener is called here without a null check, so callers must pass one.
                if (listener.isCancelDecode()) {
                    break;
                }
                bufferSize = xmAudioUtils.get_decoded_frame(audiobuffer, 2048, false);
                // A return of 0 means end of data: the amplitudes collected so far are delivered.
                if (bufferSize == 0)
                {
                    if (listener != null) {
                        listener.onDecodeComplete(dataList);
                    }
                    break;
                }
                if (bufferSize < 0) {
                    errcnt++;
                    if (errcnt > MAX_ERROR_COUNT) {
                        if (listener != null)
                            listener.onError("get_decoded_frame 错误码：" + bufferSize);
                        return;
                    } else {
                        Logger.w("lwb_test", "有坏帧，忽略，错误码 :" + bufferSize + " 次数:" + errcnt);
                        continue;
                    }
                }
                if(null != fos){
                //填充到字节缓冲区
                    ByteBuffer buffer = ByteBuffer.allocate(bufferSize << 1).order(ByteOrder.LITTLE_ENDIAN);
                    buffer.asShortBuffer().put(audiobuffer, 0, bufferSize);
                    //写入文件
                    fos.write(buffer.array(), 0, buffer.limit());
                }
                //获取分贝
                int amplitude = RecordTool.getAmplitude(audiobuffer, bufferSize,mFrameInterval);
                dataList.add(amplitude);
                // 转换字节到时间
                offset += bufferSize << 1;
                // For example, 88200 bytes give 88200 / 2 / 44100 = 1.0 s, which is 1000 ms; if
                // nfrm is 10000, progress is 10.
                double sec = getPcmLength(offset, 1);
                progress = (int) (sec * 1000);
                //转换成进度百分比
                progress = (int) (progress * 100.0f / nfrm);
                // Reports only when the whole percentage changes, not once per frame.
                if (progressTemp != progress) {
                    progressTemp = progress;
                    if (listener != null) {
                        listener.onProgressUpdate(progress);
                    }
                }
            }
        } catch (Exception e) {
            // Also catches failures while creating or opening the PCM file.
            listener.onError("get_decoded_frame 异常：" + e.getLocalizedMessage());
            e.printStackTrace();
        }finally {
            // Runs on the early returns above too, so the decoder is always released and the
            // stream closed.
            xmAudioUtils.release();
            if(null != fos){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0.0 when the file does not exist.
     */
    public static double getPcmLength(String path, int channel) {
        double sec = 0.0;
        File file = new File(path);
        if (file.exists()) {
            sec = getPcmLength(file.length(), channel);
        }
        return sec;
    }

    /**
     * Bytes / 2 gives 16-bit samples, / 44100 gives seconds, / channel splits interleaved
     * channels: 176400 bytes in stereo give 1.0 s.
     */
    public static double getPcmLength(long bytes, int channel) {
        return bytes / 2.0 / 44100.0 / channel;
    }
}
