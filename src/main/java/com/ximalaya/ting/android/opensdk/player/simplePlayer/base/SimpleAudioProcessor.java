/*
 * Sits in ExoPlayer's audio processor chain and is active only while a data listener is set.
 * onConfigure records the input format. Each queueInput call first gives the listener its own byte
 * array, with mono input widened to two channels. It then moves the same bytes unchanged into the
 * output buffer.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.player.XMediaPlayer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Passes PCM data through unchanged and sends a copy of it to the
 * XMediaPlayer.OnPlayDataOutputListener.
 */

public class SimpleAudioProcessor extends BaseAudioProcessor {
    private static String TAG = "SimpleAudioProcessor";

    private XMediaPlayer.OnPlayDataOutputListener mOnPlayDataOutputListener;
    private AudioFormat mAudioFormat;

    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        mOnPlayDataOutputListener = onPlayDataOutputListener;
    }

    @Override
    protected AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        Logger.log("inputAudioFormat:" + inputAudioFormat.toString());
        mAudioFormat = inputAudioFormat;
        return inputAudioFormat;
    }

    @Override
    public boolean isActive() {
        // When this returns false, ExoPlayer leaves the processor out of the chain, so no copying
        // happens without a listener.
        return mOnPlayDataOutputListener != null;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {// PCM data
        if (!inputBuffer.hasRemaining()) {
            return;
        }

        // The absolute get(index) reads below do not move the position, so offsets are taken
        // relative to this saved start.
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();

        if (mOnPlayDataOutputListener != null) {
            int remaining = inputBuffer.remaining();
            byte[] data;
            if (mAudioFormat.channelCount == 1) {
                // 单声道数据会复制成两份
                data = new byte[remaining * (2)];
            } else {
                data = new byte[remaining];
            }
            for (int i = 0; i < remaining; ++i) {
                // Each byte pair is written twice. With 4 input bytes, i=0 fills data[0..3] from
                // bytes 0,1,0,1. Then i=2 fills data[4..7] from bytes 2,3,2,3. The bounds check
                // keeps all four writes inside data.
                if (mAudioFormat.channelCount == 1 && i * 2 + 3 < data.length) {
                    data[i * 2] = inputBuffer.get(i + position);
                    data[i * 2 + 1] = inputBuffer.get(i + position + 1);
                    // 上面只拷贝了一个声道，这里再拷贝一份
                    data[i * 2 + 2] = inputBuffer.get(i + position);
                    data[i * 2 + 3] = inputBuffer.get(i + position + 1);
                    // i + 1 因为处理了两个数据
                    i++;
                } else {
                    data[i] = inputBuffer.get(i + position);
                }
            }

            mOnPlayDataOutputListener.onPlayDataOutput(data);
        }
        // Moves every remaining input byte into an output buffer of the same size. The input is
        // then marked fully consumed, and flip makes the output readable from its start.
        ByteBuffer outputBuffer = replaceOutputBuffer(inputBuffer.remaining());
        outputBuffer.put(inputBuffer);
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) outputBuffer).flip();
    }
}
