/*
 * Declares the non-UI function contract of the recording module. It exposes audio-processing
 * engines (time-scale, voice morph, echo), an edit-record dialog, a floating reading widget and
 * record file helpers. Each engine comes as an instance from a getter, and its own methods carry
 * the setup, processing and release calls. Most of the methods return plain values or Track data,
 * but the draft count comes back through a callback.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.adapter.track.base.AbstractAlbumTrackAdapter;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IAlbumCallBack;
import com.calvotix.ting.android.host.listener.ITrackCallBack;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmrecorder.XmRecorder;

import java.nio.ByteBuffer;
import java.util.List;

public interface IRecordFunctionAction extends IAction {

    /**
     * Lifecycle by declaration: construct with a sample rate and change factor, process blocks,
     * then release. Process accepts either short arrays or ByteBuffers, and the change factor can
     * be passed again with each block.
     */
    interface ISolaFs {
        int AudioProcessing_SolaFs_Construct(short sampleRate, float change);

        void AudioProcessing_SolaFs_Release();

        /**
         * out_len is an array rather than a value, so the implementation can write the produced
         * sample count back into it.
         */
        int AudioProcessing_SolaFs_Process(short[] in_data, int in_len,
                                           short[] out_data, short[] out_len, float change);

        /**
         * This is the ByteBuffer form of the call above. Its name suggests direct buffers, which
         * let the samples be passed without copying them into a Java array.
         */
        int AudioProcessing_SolaFs_Process_InDirectBuf(ByteBuffer inBuffer,
                                                       int in_len,
                                                       ByteBuffer outBuffer,
                                                       short[] out_len,
                                                       float change);
    }

    /**
     * The methods are declared in the order create, set config, init, process and release. Nothing
     * in the interface enforces that order, so callers must follow it themselves.
     */
    interface IVoiceMorph {
        /**
         * 变声相关接口
         *
         * @param model_path 变声相关资源
         */
        int VoiceMorph_Create(String model_path);

        /**
         * url设置模型和传入音频数据相关信息
         *
         * @param fSpeed 速度
         */
        int VoiceMorph_SetConfig(float fSpeed);

        int VoiceMorph_Init();

        /**
         * pOutDataOffset returns the output position through an int array. bIsFileOver marks the
         * final block so the remaining output can be flushed.
         */
        int VoiceMorph_Process(short[] pfInData, int fSize, short[] pfOutData, int[] pOutDataOffset,
                               boolean bIsFileOver);

        void VoiceMorph_Release();
    }

    /**
     * An echo engine with a generic init and fixed presets (valley, classroom, auditorium, live
     * reverb). All of these return int status codes.
     */
    interface IEchoFilter {
        /**
         * 混响相关接口
         *
         * @param pPcmIn
         * @param len_pcm_in
         * @param pPcmOut
         * @param len_pcm_out
         * @param time_dif
         * @param decay
         */
        int EchoFilterInit(short pPcmIn, short len_pcm_in, short pPcmOut, short len_pcm_out,
                           short time_dif,
                           short decay);

        void EchoFilterClearBuf();

        /**
         * pOffsetOut is a short array through which the output length or offset is returned.
         */
        int EchoFilterProcess(short[] pDataIn, int nLenIn, short[] pDataOut, short[] pOffsetOut);

        int setValleyEcho();

        int setClassRoomEcho();

        int setAuditoriumEcho();

        int setLiveReverb();
    }

    /**
     * The dialog is bound to either album data or track data, with callbacks for each and a view
     * it attaches to.
     */
    interface IEditRecord {
        void showDialog(boolean isShow);

        void setAlbumData(AlbumM mAlbumData, int categoryId);

        void setTrackData(Track trackData);

        void showContinueRecord(boolean isShow);

        void setAlbumCallBack(IAlbumCallBack albumCallBack);

        void setTrackCallBack(ITrackCallBack trackCallBack);

        View getBindView();

        void setBindView(View bindView);

        /**
         * @param showAddOption 1 加号bar; 2 只有多选选注; 3 多选带详情，只适用于专辑内tabView=0
         */
        void setIsShowStickyOption(int showAddOption);

        void setIslocalDraft(boolean isLocal);
    }

    /**
     * A floating reading widget. Its visibility, drag, margins and close button are driven from
     * outside, and its init and entry steps are announced through listeners.
     */
    interface IAllPeopleRead {

        /**
         * 露书的设置
         */
        interface IinitListener {
            void onBeforeInit();

            void onAfterInit();
        }

        /**
         * 露书的设置
         */
        interface IActionListener {
            /**
             * The boolean result lets the listener allow or refuse entry.
             */
            boolean onBeforeEnter();
        }

        interface ICloseListener {
            void onClose();
        }

        void show(boolean isShowBot);

        void restart();

        void stop();

        boolean isStop();

        boolean isShow();

        void setActionListener(IActionListener listener);

        void setInitListener(IinitListener listener);

        /**
         * The cover and close bitmaps, the close option, an ad and the close listener are all set
         * in one call.
         */
        void setCoverAndCloseEnable(Bitmap rdBitmap, Bitmap rdCloseBitmap, boolean isSupportClose,
                                    Advertis ad, ICloseListener listener);

        /**
         * Both spacing setters take dp units, as their parameter names show.
         */
        void setTopPopDis(int heightDp);

        void setBottomMargin(int dp);

        float getBookHeight();

        void setCanDrag(boolean isCanDrag);
    }

    interface ILoadLocalEffect {
        void setLocalEffect(List<BgSound> mBgMusics);
    }

    /**
     * Returns nothing, so any TTS setup it does happens as a side effect.
     */
    void getTTSInitRelation();

    Track getRecordData(String dir);

    String getRecOutPath();

    boolean initCacheDirs();

    List<String> getAllValidFilePath();

    /**
     * The context is named as the application context, and btnType selects which recording button
     * the params are built for.
     */
    XmRecorder.Params buildInitParams(Context myApplicationContext, int btnType);

    IAllPeopleRead getAllPeopleReadInstance(FragmentActivity activity, BaseFragment2 baseFragment2,
                                            ViewGroup container);

    void loadEffect(BaseFragment2 fragment2, String albumTitle);

    /**
     * The draft count is delivered through the callback rather than returned, so the result may
     * arrive later.
     */
    void getDraftNumbers(ICallback<Integer> callback);

    IEchoFilter getEchoFilterInstance();

    IEditRecord getEditRecordDialog(Activity activity);

    AbstractAlbumTrackAdapter getRecordTrackAdapter(Activity activity, IEditRecord edit);

    /**
     * Takes a source path, a position and a target width and height, and returns a single frame as
     * a Bitmap.
     */
    Bitmap getVideoFrameImageByTimeUs(String srcPath, long position, int width, int height);

    IVoiceMorph getVoiceMorphInstance();

    void removeAllRecordData();

    ISolaFs getSolaFsInstance();

    /**
     * Returns a count directly, unlike getDraftNumbers.
     */
    int getLocalDubRecordSize();
}
