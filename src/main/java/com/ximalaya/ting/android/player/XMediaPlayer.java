package com.ximalaya.ting.android.player;

/** The listeners a player (XMediaplayerImpl) reports to. */
public final class XMediaPlayer {
    private XMediaPlayer() {
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(XMediaplayerImpl mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(XMediaplayerImpl mp);
    }

    /** Return true when the error was handled. */
    public interface OnErrorListener {
        boolean onError(XMediaplayerImpl mp, int what, int extra, String msg);
    }

    public interface OnInfoListener {
        boolean onInfo(XMediaplayerImpl mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(XMediaplayerImpl mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(XMediaplayerImpl mp);
    }

    public interface OnPositionChangeListener {
        void onPositionChange(XMediaplayerImpl mp, int position);
    }

    /** The decoded pcm played. */
    public interface OnPlayDataOutputListener {
        void onPlayDataOutput(byte[] data);
    }

    /** Also told the frame count of the pcm. */
    public interface OnPlayDataOutputListenerNew extends OnPlayDataOutputListener {
        void onPlayDataOutputAndFrameCount(byte[] data, int frameCount);
    }

    /** A live stream catching up with the live edge (playing faster) and done with it. */
    public interface OnLiveStatusListener {
        void onChaseFrameStart();

        void onChaseFrameStop();
    }
}
