/*
 * Draws an animated GIF decoded as an android.graphics.Movie from the gif layout attribute, a file
 * or a byte array, scaled to the view and centered. onMeasure fixes the drawn size and the x/y
 * scales, and onLayout turns leftover space into centering offsets. onDraw sets the movie time and
 * draws one frame. While not paused, each onDraw derives the frame time from uptime and schedules
 * the next redraw, forming an invalidate loop that stops when paused or not visible. play shifts
 * the start time so playback resumes on the frame where pause stopped it.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.host.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class GifView extends View {

	private static final int DEFAULT_MOVIE_VIEW_DURATION = 1000;
	private Movie movie;

	/**
	 * Frame time in milliseconds passed to Movie.setTime. It survives pauses so play can resume
	 * from it.
	 */
	private int mCurrentAnimationTime;

	private volatile boolean mPaused;

	private float mScaleX;
	private float mScaleY;
	private float mLeft;
	private float mTop;

	private int mMeasuredMovieWidth;
	private int mMeasuredMovieHeight;

	/**
	 * Uptime at which frame 0 counts as shown. 0 means not started, and updateAnimationTime sets
	 * it on the first drawn frame.
	 */
	private long mMovieStart;

	/**
	 * When true, playback stops after one pass and playOnceCallBack is notified.
	 */
	private boolean isOnlyLoadOne = false;
	/**
	 * When false, onMeasure derives the height from the width and the movie's aspect ratio.
	 */
	private boolean isFullImageView = true;
	/**
	 * Chooses between the two ways onMeasure sets the vertical scale.
	 */
	private boolean isOldStrategy = true;
	public void setOldStrategy(boolean oldStrategy) {
		isOldStrategy = oldStrategy;
	}

	/**
	 * Gate for the redraw loop in invalidateView, refreshed by the layout, visibility and
	 * screen-state callbacks.
	 */
	private boolean mVisible = true;

	private IPlayOnceCallBack playOnceCallBack;
	
	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setViewAttributes(context, attrs, defStyle);
	}

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void setViewAttributes(Context context, AttributeSet attrs,
			int defStyle) {

		/**
		 * Starting from HONEYCOMB SDK level, render the movie on a
		 * software layer
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		/**
		 * Try to decode the Movie instance from the layout resource specifed by the gif property.
		 */
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
		// -1 means the gif attribute is absent, so no movie is decoded here.
		int movieResourceId = array.getResourceId(R.styleable.GifView_gif, -1);
		mPaused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();
		
		if (movieResourceId != -1) {
			InputStream movieStream = getResources().openRawResource(movieResourceId);
			try {
				movie = Movie.decodeStream(movieStream);
			} finally {
				try {
					movieStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Reports the size only when decoding produced a movie. Errors are printed, and a missing file
	 * leaves the previous movie in place; layout is requested in every case.
	 */
	public void setGifSource(File file, IOnSourceReady onSourceReady) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			movie = Movie.decodeStream(inputStream);
			if (onSourceReady != null && movie != null) {
				onSourceReady.onSourceReady(movie.width(), movie.height());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		requestLayout();
	}

	/**
	 * Replaces the movie from the whole byte array, with no size callback.
	 */
	public void setGifSource(byte[] movieBytes) {
		movie = Movie.decodeByteArray(movieBytes, 0, movieBytes.length);
		requestLayout();
	}

	/**
	 * Re-Starts the Movie in GifView from the currently displayed (static image of a) position,
	 * does nothing if the movie was already playing.
	 */
	public void play() {
		if (mPaused) {
			mPaused = false;
			/**
			 * Calculate new movie start time, so that it resumes from the same
			 * frame.
			 */
			mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
			invalidate();
		}
	}

	/**
	 * Pauses the Movie and stays on the currently displayed frame of it,
	 * does nothing if the movie had already been paused.
	 *
	 * {@link #play()}  
	 */
	public void pause() {
		if (!mPaused) {
			mPaused = true;
			invalidate();
		}
	}

	public boolean isPaused() {
		return mPaused;
	}

	public boolean isPlaying() {
		return !mPaused;
	}


	/**
	 * 测量宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (movie != null) {

			int movieWidth = movie.width();
			int movieHeight = movie.height();

			/*
			 * 测量宽度
			 */
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize;

			// get the width that this view should be
			if (widthMode != MeasureSpec.UNSPECIFIED) {
				// With an UNSPECIFIED mode the previous measured width is kept; it is 0 before any
				// earlier measure.
				widthSize = MeasureSpec.getSize(widthMeasureSpec);
				mMeasuredMovieWidth = widthSize;
			}

			/*
			 * 测量高度
			 */
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize;

			// get the height that this view should be
			if (heightMode != MeasureSpec.UNSPECIFIED) {
				heightSize = MeasureSpec.getSize(heightMeasureSpec);
				mMeasuredMovieHeight = heightSize;
			}

			/*
			 * 确定缩放比
			 */

			if (widthMode != MeasureSpec.UNSPECIFIED && movieWidth != 0) {
				// Horizontal scale from movie pixels to the measured width.
				mScaleX = (float) mMeasuredMovieWidth / (float) movieWidth;
			}

            if (isOldStrategy) {
                if (!isFullImageView) {
                    //如果不是全图展示的话，要处理高度
                    if (movieWidth != 0 && movieHeight != 0 && mMeasuredMovieHeight != 0) {
                        // Height from width and aspect ratio; e.g. width 300 and a 100 x 50 movie
                        // give 300 / 2 = 150.
                        mMeasuredMovieHeight = (int) (mMeasuredMovieWidth / ((float) movieWidth / movieHeight));
                    }
                }

                // Here the vertical scale is independent of the horizontal one, so the movie is
                // stretched to fill the measured height; in the example 150 / 50 = 3.
                if (heightMode != MeasureSpec.UNSPECIFIED && movieHeight != 0) {
                    mScaleY = (float) mMeasuredMovieHeight / (float) movieHeight;
                }
            } else {
                if (!isFullImageView) {
                    //如果不是全图展示的话，要处理高度  用按比例宽度重新计算高度，只在比原高度小时采用
                    if (movieWidth != 0 && movieHeight != 0 && mMeasuredMovieHeight != 0) {
                        int newHeight = (int) (mMeasuredMovieWidth / ((float) movieWidth / movieHeight));
                        // The aspect-based height is used only when it is smaller than the given
                        // height: 150 against 400 gives 150, and the height never grows.
                        if(newHeight < mMeasuredMovieHeight){
                            mMeasuredMovieHeight = newHeight;
                        }
                    }
                }
                // Both axes share one scale, so the movie keeps its aspect ratio.
                mScaleY = mScaleX;
            }

			setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);

		} else {
			/**
			 * No movie set, just set minimum available size.
			 */
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}

	}

	/**
	 * 布局时调用。计算并记录画布在x,y轴方向上需要平移的距离，以保证居中显示
	 *
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Half the leftover space on each axis; 0 when the view got exactly the measured size.
		mLeft = ((getWidth() - mMeasuredMovieWidth) / 2f);
		mTop = ((getHeight() - mMeasuredMovieHeight) / 2f);
		mVisible = getVisibility() == View.VISIBLE;
	}

	/**
	 * 绘图函数，实现了View的动画播放。
	 *
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			// Playing: advance the frame time, draw, and schedule the next frame. Paused: redraw
			// the frozen frame only.
			if (!mPaused) {
				updateAnimationTime();
				drawMovieFrame(canvas);
				invalidateView();
			} else {
				drawMovieFrame(canvas);
			}
		}
	}

	/**
	 * 重绘，刷新View
	 */
	private void invalidateView() {
		if (mVisible) {
			// On API 16 and later the redraw waits for the next display frame; below that a plain
			// invalidate is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * 计算绘图时间间隔。
	 */
	private void updateAnimationTime() {
		long now = android.os.SystemClock.uptimeMillis();

		/**
		 * 如果是第一次绘画该电影，记录下开始时间。
		 */
		if (mMovieStart == 0) {
			mMovieStart = now;
		}

		/**
		 * 取电影的时长.如果电影时长不足1s，则按1s计算
		 */
		int duration = movie.duration();
		// Movies shorter than a second are spread over one second. The frame time is (elapsed %
		// duration) × real/duration; e.g. a 400 ms movie 1,500 ms after start gives 500 × 0.4 =
		// 200 ms.
		duration = duration < DEFAULT_MOVIE_VIEW_DURATION ? DEFAULT_MOVIE_VIEW_DURATION : duration;
		if (duration == 0) {
			duration = DEFAULT_MOVIE_VIEW_DURATION;
		}

		// In play-once mode, once one duration has elapsed the view pauses and reports. Returning
		// early skips the time update, so the last frame stays shown.
		if (isOnlyLoadOne && (now - mMovieStart > duration)) {
			pause();
			if (playOnceCallBack != null) {
				playOnceCallBack.playOver(this);
			}
			return;
		}

		/**
		 * 算出需要显示第几帧
		 */
		mCurrentAnimationTime = (int) ((now - mMovieStart) * 1f % duration
				* (movie.duration() / (float) duration));
	}

	private void drawMovieFrame(Canvas canvas) {
		if (movie == null) {
			return;
		}
		/**
		 * 设置要显示的帧，绘制即可
		 */
		movie.setTime(mCurrentAnimationTime);
		canvas.save();
		// Because the canvas is scaled, the centering offsets are divided by the scale to land on
		// the intended pixel; e.g. offset 20 at scale 2 is drawn at 10 movie units.
		canvas.scale(mScaleX, mScaleY);
		try {
			movie.draw(canvas, mLeft * 1.0f / mScaleX, mTop * 1.0f / mScaleY);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		canvas.restore();
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Visible only while the screen is on; invalidateView restarts the redraw loop when it
			// turns back on.
			mVisible = screenState == SCREEN_STATE_ON;
		} else {
			mVisible = screenState == SCREEN_STATE_ON;
		}
		invalidateView();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// isShown requires this view and every ancestor to be VISIBLE and attached to a window, so
		// hiding a parent also stops the loop.
		mVisible = isShown();
		invalidateView();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mVisible = isShown();
		invalidateView();
	}

	public boolean isOnlyLoadOne() {
		return isOnlyLoadOne;
	}

	public void setOnlyLoadOne(boolean isOnlyLoadOne) {
		this.isOnlyLoadOne = isOnlyLoadOne;
	}
	
	
	public interface IPlayOnceCallBack{
		public void playOver(GifView gifView);
	}

	public void setPlayOnceCallBack(IPlayOnceCallBack playOnceCallBack) {
		this.playOnceCallBack = playOnceCallBack;
	}
	
	public boolean isFullImageView() {
		return isFullImageView;
	}

	public void setFullImageView(boolean isFullImageView) {
		this.isFullImageView = isFullImageView;
	}

	/**
	 * Without a movie, onDraw draws nothing and haveSource returns false until setGifSource
	 * supplies a new one.
	 */
	public void release(){
	    this.movie = null;
	}

    public boolean haveSource() {
	    return this.movie != null;
    }
}
