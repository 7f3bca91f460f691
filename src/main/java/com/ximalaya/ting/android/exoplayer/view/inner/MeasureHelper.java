/*
 * Works out the pixel size of a video view during measure. Setters store the video size, sample
 * aspect ratio, rotation and aspect-ratio mode; doMeasure turns them and the parent's measure
 * specs into a width and a height; the getters return that last result. With a rotation of 90 or
 * 270 the specs are swapped first, so the whole calculation runs in the unrotated video's axes.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.view.View;

/**
 * The measure of a video view from the video size, sample aspect ratio, rotation and aspect ratio
 * mode ({@link IRenderView}'s AR_ constants), within the parent's measure specs.
 */
public class MeasureHelper {
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private int mCurrentAspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        mVideoRotationDegree = videoRotationDegree;
    }

    public void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only exactly 90 and 270 count as rotated; other values, such as -90, do not swap.
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        // getDefaultSize gives the video size for an UNSPECIFIED spec and the spec size for
        // AT_MOST or EXACTLY.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Match-parent mode, and an unknown video size below, both take the specs' size as is.
        if (mCurrentAspectRatio == IRenderView.AR_MATCH_PARENT) {
            mMeasuredWidth = width;
            mMeasuredHeight = height;
            return;
        }
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            mMeasuredWidth = width;
            mMeasuredHeight = height;
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        float videoRatio = (float) mVideoWidth / mVideoHeight;
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            // The sample aspect ratio stretches the pixel ratio: 720x576 with SAR 16:15 gives 1.25
            // * 16 / 15 = 1.333.
            videoRatio = videoRatio * mVideoSarNum / mVideoSarDen;
        }
        boolean rotated = mVideoRotationDegree == 90 || mVideoRotationDegree == 270;
        // The fixed 16:9 and 4:3 modes replace the video's own ratio, using the inverse when
        // rotated.
        switch (mCurrentAspectRatio) {
            case IRenderView.AR_16_9_FIT_PARENT:
                videoRatio = rotated ? 9f / 16f : 16f / 9f;
                break;
            case IRenderView.AR_4_3_FIT_PARENT:
                videoRatio = rotated ? 3f / 4f : 4f / 3f;
                break;
            default:
                break;
        }

        if (mCurrentAspectRatio == IRenderView.AR_ASPECT_WRAP_CONTENT) {
            // Wrap-content never grows past the video's size. Example: a 1920x1080 video with
            // width 960 gives height 540; with a height limit of 400 that becomes height 400 and
            // width round(400 * 1.778) = 711.
            width = Math.min(mVideoWidth, widthMode == View.MeasureSpec.UNSPECIFIED ? mVideoWidth : widthSize);
            height = Math.round(width / videoRatio);
            if (heightMode != View.MeasureSpec.UNSPECIFIED && height > heightSize) {
                height = heightSize;
                width = Math.round(height * videoRatio);
            }
        } else if (widthMode == View.MeasureSpec.UNSPECIFIED && heightMode == View.MeasureSpec.UNSPECIFIED) {
            width = mVideoWidth;
            height = Math.round(width / videoRatio);
        } else if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            height = heightSize;
            width = Math.round(height * videoRatio);
        } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            width = widthSize;
            height = Math.round(width / videoRatio);
        } else {
            float specRatio = (float) widthSize / heightSize;
            // Example: specs 1200x1200 (ratio 1) and a 16:9 video, which is wider. Fit gives
            // 1200x675; fill gives height 1200 and width round(1200 * 1.778) = 2133.
            boolean wider = videoRatio > specRatio;
            boolean fill = mCurrentAspectRatio == IRenderView.AR_ASPECT_FILL_PARENT;
            // Fit: the side that is relatively longer takes the whole spec; fill: the other one.
            if (wider != fill) {
                width = widthSize;
                height = Math.round(width / videoRatio);
            } else {
                height = heightSize;
                width = Math.round(height * videoRatio);
            }
        }
        // In fill mode, or when only one side was constrained, one side can exceed the parent's
        // spec size.
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }
}
