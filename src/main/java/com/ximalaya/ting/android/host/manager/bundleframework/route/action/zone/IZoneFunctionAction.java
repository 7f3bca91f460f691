/*
 * Declares Zone module functions and the types the host uses to work with comment and recording
 * widgets. The EDIT_DATA_TYPE ints, checked through the EditDataType annotation, label kinds of
 * post content. IUploadSoundCallback reports audio uploads, and IPlayZone and ICommunityTag are
 * hooks for the play page and for tags. getCommentLayout and getRecordLayout hand out
 * ICommentLayout and IRecordLayout objects, which report back through their nested listener
 * interfaces.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.feed.community.CommunityBaseInfo;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.view.keyboard.BaseKeyboardLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Zone模块-对外暴露的function
 */
public interface IZoneFunctionAction extends IAction {
    //文本
    int EDIT_DATA_TYPE_TEXT = 0;
    //图片
    int EDIT_DATA_TYPE_PIC = 1;
    //专辑
    int EDIT_DATA_TYPE_ALBUM = 2;
    //声音
    int EDIT_DATA_TYPE_TRACK = 3;
    //音频
    int EDIT_DATA_TYPE_AUDIO = 4;
    //心情
    int EDIT_DATA_TYPE_EMOTION = 5;
    //直播
    int EDIT_DATA_TYPE_LIVE = 6;
    //文章链接
    int EDIT_DATA_TYPE_LINK = 7;
    //视频
    int EDIT_DATA_TYPE_VIDEO = 8;
    //投票
    int EDIT_DATA_TYPE_VOTE = 9;
    int EDIT_DATA_TYPE_OFFICE = 10;
    int EDIT_DATA_TYPE_LISTEN = 11;
    /**
     * Together the constants use each value from 0 to 13 exactly once, but not in declaration
     * order: KACHA is 13 and TITLE, declared after it, is 12. A new type numbered as the last
     * declared value plus one would get 13 and clash with KACHA.
     */
    int EDIT_DATA_TYPE_KACHA = 13;
    //标题
    int EDIT_DATA_TYPE_TITLE = 12;

    /**
     * 音频内容上传后的结果回调
     */
    interface IUploadSoundCallback {
        /**
         * Codes passed to onError; both are negative and distinct, -101 and -102.
         */
        int ERROR_FILE_NOT_EXIT = -101;
        int ERROR_UPLOAD_FAILED = -102;

        /**
         * Receives the file path separately from onSuccess, which gives the id, picture URL and
         * duration.
         */
        void uploadVerifySuccess(String filePath);

        /**
         * 音频上传成功回调
         *
         * @param duration 音频时长
         */
        void onSuccess(long id, String picUrl, int duration);

        void onError(int code, String msg);
    }

    void showMediaForComment(Context context, String path, LinearLayout viewGroup);

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EDIT_DATA_TYPE_TEXT, EDIT_DATA_TYPE_PIC, EDIT_DATA_TYPE_ALBUM, EDIT_DATA_TYPE_TRACK
            ,EDIT_DATA_TYPE_AUDIO, EDIT_DATA_TYPE_EMOTION, EDIT_DATA_TYPE_LIVE, EDIT_DATA_TYPE_LINK
            ,EDIT_DATA_TYPE_VIDEO, EDIT_DATA_TYPE_VOTE, EDIT_DATA_TYPE_OFFICE, EDIT_DATA_TYPE_LISTEN
            ,EDIT_DATA_TYPE_KACHA, EDIT_DATA_TYPE_TITLE
    })
    @interface EditDataType {
    }

    /**
     * 播放页互动区
     */
    interface IPlayZone {
        /**
         * 更新逻辑
         *
         * @param playModel
         */
        void update(PlayingSoundInfo playModel);

        /**
         * 主题色变化
         */
        void onThemeColorChanged(int color1, int color2);
    }

    /**
     * 标签跳转到圈子
     */
    interface ICommunityTag {
        CommunityBaseInfo getCommunityBaseInfo();
    }

    /**
     * 为评论页提供的自定义表情键盘
     */
    public interface ICommentLayout {
        /**
         * 展示表情键盘
         */
        void showEmotionKeyBoard();

        /**
         * 隐藏表情键盘
         */
        void hide();

        /**
         * 初始化评论编辑界面
         */
        void init(Activity activity, BaseKeyboardLayout baseKeyboardLayout, View headerView);

        /**
         * 当前是否显示编辑框
         */
        boolean isInputLayoutShown();

        /**
         * 可以设置表情键盘的消息监听
         *
         * @param listener
         */
        void setListener(ICommentLayoutListener listener);

        /**
         * No-argument form; the showInput(boolean) overload below lets the caller choose whether
         * the keyboard shows as well.
         */
        void showInput();

        void setHint(String hint);

        /**
         * Registered through setListener. send passes the text and the waveId of recorded sound,
         * and toggle reports a switch to or from the emotion keyboard.
         */
        public interface ICommentLayoutListener {
            /**
             * @param content 文本
             * @param waveId  声音文件地址
             */
            void send(String content, String waveId);

            void toggle(boolean showEmotionKB);
        }

        /**
         * 判断是否正在录制声音
         */
        boolean isRecording();

        void clear();

        /**
         * 取消当前已经选择的图片资源
         */
        void clearChoosedImage();

        /**
         * 显示输入框
         */
        void showInput(boolean withKeyBoard);

        /**
         * 显示输入框
         */
        void showInputWithoutMedia();

        /**
         * 页面结束后的回调
         *
         * @param requestCode
         * @param objects
         */
        void onFinishCallback(Class<?> sourceFragment, int requestCode, Object... objects);

        /**
         * 设置初始内容
         *
         * @param content
         */
        void setInitialContent(CharSequence content);

        /**
         * Uses the fragment lifecycle name; the interface has no other way to learn that the page
         * resumed, so the host has to call it.
         */
        void onResume();

        /**
         * 已经选择的图片数量
         */
        int getImageChooseCount();


        void onDestroyView();
    }

    /**
     * 为评论页提供的录制语音界面
     */
    interface IRecordLayout {
        boolean isRecording();

        /**
         * 开始录制
         */
        void startRecord();

        /**
         * 用户主动结束录制
         */
        void stopRecord();

        /**
         * 用户取消录制
         */
        void cancelRecord();

        /**
         * @param listener 录制结果的回调事件
         */
        void setRecordListener(IRecordListener listener);

        /**
         * Registered through setRecordListener. onBtnClick returns a boolean, and onFinish gives
         * the saved file path and the duration as an int.
         */
        public interface IRecordListener {
            boolean onBtnClick();

            /**
             * @param audioPath     录制文件的存储地址
             * @param audioDuration 录制时长
             */
            void onFinish(String audioPath, int audioDuration);

            /**
             * 录制开始的回调
             */
            void onStart();

            /**
             * 用户取消等操作
             */
            void onCancel();
        }
    }


    /**
     * Takes a Context, while getCommentLayout takes none; the comment layout receives its Activity
     * only later, through init.
     */
    IRecordLayout getRecordLayout(Context context);

    ICommentLayout getCommentLayout();

}
