package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat;

/**
 * Audio playback contract for chat records, also returned by getRecordPlayer and
 * getAmrPlayerInstance.
 */
public interface IChatAmrPlayerAction {

    void playRecord(String audioFile);

    void stopPlay(boolean autoNext);

    void addPlayListener(PlayListener listener);

    void removePlayListener(PlayListener listener);

    int getCurrentPosition();

    void release();

    public interface PlayListener {

        void onStart();

        void onStop(boolean autoNext);

        void onComplete();

        void onUnSupport();

        void onError(int what, int extra);
    }
}
