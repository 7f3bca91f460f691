/*
 * Passes PCM audio through unchanged while handing a copy of each input chunk to an optional
 * listener. onConfigure records the input format and returns it as the output format. queueInput
 * counts frames at 2 bytes per sample, builds the copy with mono widened to two channels, then
 * moves the bytes to the output buffer. onFlush resets the frame count, and isActive always
 * returns true so the processor is always applied.
 */
package com.ximalaya.ting.android.exoplayer;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.player.XMediaPlayer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class MyAudioProcessor extends BaseAudioProcessor {
    private static String TAG = "MyAudioProcessor";
    private XMediaPlayer.OnPlayDataOutputListener mOnPlayDataOutputListener;
    private AudioProcessor.AudioFormat mAudioFormat;
    public MyAudioProcessor() { }
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        this.mOnPlayDataOutputListener = onPlayDataOutputListener;
    }


    @Override
    protected AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat)
            throws AudioProcessor.UnhandledAudioFormatException {
        Logger.log("inputAudioFormat:" + inputAudioFormat.toString());
        // The stored format supplies the channel count that queueInput reads, so configuration
        // must happen before any input is queued.
        mAudioFormat = inputAudioFormat;
        return inputAudioFormat;
    }

    /**
     * Running frame total since the last flush, passed to the extended listener.
     */
    private int mFrameCount = 0;// 帧数 总帧数
    @Override
    protected void onFlush() {
        mFrameCount = 0;// 重置
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return;
        }
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();

        if (mAudioFormat.channelCount > 0) {
            // Frame size is channels * 2 bytes, e.g. 4096 stereo bytes give 4096 / 4 = 1024
            // frames.
            int frameSize = (mAudioFormat.channelCount * 2);// 每一帧的大小
            mFrameCount += (inputBuffer.remaining()) / frameSize;
        }

        if (this.mOnPlayDataOutputListener != null) {
            int size = inputBuffer.remaining();
            // 如果是单声道，每帧拷贝两份成双声道
            byte[] buf = mAudioFormat.channelCount == 1 ? new byte[size * 2] : new byte[size];
            for (int i = 0; i < size; i++) {
                if (mAudioFormat.channelCount == 1) {
                    // For mono, each 2-byte sample is written twice and i then advances by 2. For
                    // a 4-byte input buf has 8 bytes: i=0 fills buf[0..3] from bytes 0,1 and i=2
                    // fills buf[4..7] from bytes 2,3.
                    if ((i * 2 + 3) < buf.length) {
                        buf[i * 2] = inputBuffer.get(i + position);
                        buf[i * 2 + 1] = inputBuffer.get(i + 1 + position);
                        buf[i * 2 + 2] = inputBuffer.get(i + position);
                        buf[i * 2 + 3] = inputBuffer.get(i + 1 + position);
                        i = i + 1;
                        continue;
                    }
                }
                // 拷贝到新的数组buf里面
                buf[i] = inputBuffer.get(i + position);
            }
            // The extended listener type gets both this call and the frame-count call below for
            // the same buffer.
            if (mOnPlayDataOutputListener != null) {
                mOnPlayDataOutputListener.onPlayDataOutput(buf);
            }
            if (mOnPlayDataOutputListener instanceof XMediaPlayer.OnPlayDataOutputListenerNew) {
                ((XMediaPlayer.OnPlayDataOutputListenerNew) mOnPlayDataOutputListener).onPlayDataOutputAndFrameCount(buf, mFrameCount);
            }
        }

        // put copies the remaining input and advances its position; setting position to limit
        // marks all input consumed, and flip makes the output readable from its start.
        ByteBuffer buffer = replaceOutputBuffer(inputBuffer.remaining());
        buffer.put(inputBuffer);
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) buffer).flip();
    }
    @Override
    public boolean isActive() {
        return true;
    }
}
