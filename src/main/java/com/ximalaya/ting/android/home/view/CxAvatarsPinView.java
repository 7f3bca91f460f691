/*
 * Places up to four round avatars in a fixed pattern: one near the right edge, two on a diagonal,
 * three as an equilateral triangle, and four as a diamond. setUserAvatars reuses or adds child
 * views, hides extras, sizes the layout params and computes top-left points. onSizeChanged
 * recomputes those points once the width is known, and onLayout places the children and binds each
 * avatar and name.
 */
package com.ximalaya.ting.android.home.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calvotix.ting.android.host.view.UserNameImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.home.model.HomeRecommendHotUser;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:cx头像pin布局 <br/>
 */

public class CxAvatarsPinView extends ViewGroup {

    protected List<HomeRecommendHotUser> mUserAvatars;
    /**
     * Holds 5 dp in pixels; init adds it to the avatar size to get the distance between
     * neighbouring avatar centers.
     */
    public int DP_10 = BaseUtil.dp2px(getContext(), 5);
    //两个相邻头像中心的距离
    protected int mDistanceTwoCenter;
    //三角形或正方形距离计算
    protected int mSqrtDistanceTwoCenter;
    protected float mCx;
    protected float mCy;
    protected int mMaxWidth = 0;
    protected ArrayList<Point> mPoints = new ArrayList<>();
    protected ArrayList<UserNameImageView> mRoundImageViews = new ArrayList<>();

    /**
     * Field initializers run after super(context) and before the constructor body, so getContext()
     * already works here and init() sees this value.
     */
    protected int mAvatarHeight = BaseUtil.dp2px(getContext(), 44);

    public CxAvatarsPinView(Context context) {
        super(context);
        init();
    }

    public CxAvatarsPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CxAvatarsPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setUserAvatars(List<HomeRecommendHotUser> userAvatars) {
        mUserAvatars = userAvatars;
        int ivSize = getChildCount();
        if (mUserAvatars != null && mUserAvatars.size() > 0) {
            ViewStatusUtil.setVisible(View.VISIBLE, this);

            // Requires layout params to be set already, for example by a parent; the height
            // follows the avatar count, while the width is always the four-avatar span.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMinimizeHeight();
            params.width = mMaxWidth;

            int size = Math.min(4, mUserAvatars.size());
            mRoundImageViews.clear();
            mPoints.clear();

            // Children are only added, never removed, so a later, shorter list reuses the existing
            // views and the loop below hides the surplus.
            int moreChildViews = size - ivSize;
            if (moreChildViews > 0) {
                for (int i = 0; i < moreChildViews; i++) {
                    UserNameImageView imageView = new UserNameImageView(getContext());
                    imageView.setRadiusBorder(null, null, true);
                    imageView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    imageView.setPlaceHolder(R.color.host_head_cover_default);
                    addView(imageView , new LayoutParams(mAvatarHeight , mAvatarHeight));
                }
            }

            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                UserNameImageView image = (UserNameImageView) getChildAt(i);
                if (i < size) {
                    ViewStatusUtil.setVisible(View.VISIBLE , image);
                } else {
                    ViewStatusUtil.setVisible(View.GONE , image);
                }
                mPoints.add(new Point());
                mRoundImageViews.add(image);
            }

            // Before the first measure, getMeasuredWidth is 0, so these points can be off until
            // onSizeChanged calls computePoint again.
            computePoint();

        } else {
            for (int i = 0; i < ivSize; i++) {
                View child = getChildAt(i);
                ViewStatusUtil.setVisible(View.GONE , child);
            }
            ViewStatusUtil.setVisible(GONE, this);
        }

    }

    /**
     * Example at density 3: avatar 132 px, gap 15 px, center distance 147, half-diagonal
     * (int)(1.414 × 147 × 0.5) = 103, max width 132 + 2 × 103 = 338.
     */
    protected void init() {
        mDistanceTwoCenter = mAvatarHeight + DP_10;
        mSqrtDistanceTwoCenter = (int) (Math.sqrt(2) * mDistanceTwoCenter * 0.5);
        mMaxWidth = mAvatarHeight + mSqrtDistanceTwoCenter * 2;
    }

    protected void computePoint() {
        mCx = getMeasuredWidth() / 2f;
        //顶部 y 固定为 0，保证使用包裹高度的ROOTVIEW测量的时候不占用额外的空间
        if (mUserAvatars != null && mUserAvatars.size() > 0) {
            int size = Math.min(4, mUserAvatars.size());

            if (size == 1) {
                // 2 × mCx is the measured width, so the left edge is width − avatar − 14 dp; at
                // width 338 this is 338 − 132 − 42 = 164.
                mPoints.get(0).x = (int) (mCx + (mCx - mAvatarHeight) - BaseUtil.dp2px(getContext(), 14));
                mPoints.get(0).y = 0;

            } else if (size == 2) {
                // Centers are mSqrtDistanceTwoCenter apart both horizontally and vertically, so
                // their diagonal is about mDistanceTwoCenter (103 × 1.414 ≈ 146 for 147).
                mPoints.get(0).x = (int) mCx - mSqrtDistanceTwoCenter / 2 - mAvatarHeight / 2;
                mPoints.get(0).y = 0;
                mPoints.get(1).x = (int) mCx + (mSqrtDistanceTwoCenter / 2 - mAvatarHeight / 2);
                mPoints.get(1).y = mSqrtDistanceTwoCenter;
            } else if (size == 3) {
                // Equilateral triangle with side mDistanceTwoCenter: the lower centers sit half a
                // side to the left and right, √3/2 of a side below the top (127 px for 147).
                mPoints.get(0).x = (int) (mCx - mAvatarHeight / 2);
                mPoints.get(0).y = 0;
                mPoints.get(1).x = (int) mCx - mDistanceTwoCenter / 2 - mAvatarHeight / 2;

                mPoints.get(1).y = (int) (Math.sqrt(3) * 0.5 * mDistanceTwoCenter);

                mPoints.get(2).x = (int) ((int) mCx + (mDistanceTwoCenter * 0.5f - mAvatarHeight / 2));
                mPoints.get(2).y = (int) (Math.sqrt(3) * 0.5 * mDistanceTwoCenter);
            } else {
                // Diamond: the side centers sit mSqrtDistanceTwoCenter left and right of mCx at
                // mid height, so neighbours are about mDistanceTwoCenter apart and the total span
                // equals mMaxWidth.
                mPoints.get(0).x = (int) (mCx - mAvatarHeight / 2);
                mPoints.get(0).y = 0;

                mPoints.get(1).x = (int) mCx - mSqrtDistanceTwoCenter - mAvatarHeight / 2;
                mPoints.get(1).y = mAvatarHeight / 2 + (mSqrtDistanceTwoCenter - mAvatarHeight / 2);

                mPoints.get(2).x = (int) mCx + (mSqrtDistanceTwoCenter - mAvatarHeight / 2);
                mPoints.get(2).y = mAvatarHeight / 2 + (mSqrtDistanceTwoCenter - mAvatarHeight / 2);

                mPoints.get(3).x = (int) mCx - mAvatarHeight / 2;
                mPoints.get(3).y = mSqrtDistanceTwoCenter * 2;
            }

            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computePoint();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Places at most four children and pushes avatar and name to each one on every layout
        // pass, not only when the list changes.
        int size = mUserAvatars != null? mUserAvatars.size() : 0;

        size = Math.min(4, size);

        for (int i = 0; i < size; i++) {
            UserNameImageView imageView = (UserNameImageView) getChildAt(i);
            Point point = mPoints.get(i);
            imageView.layout(point.x, point.y, point.x + mAvatarHeight, point.y + mAvatarHeight);
            imageView.displayUserInfo(mUserAvatars.get(i).avatar, mUserAvatars.get(i).realName);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        int size = mUserAvatars != null? mUserAvatars.size() : 0;

        size = Math.min(4, size);

        for (int i = 0; i < size; i++) {
            measureChild(getChildAt(i), MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        }
    }

    // 由于圆心的Y，确定为0,这里的高度只做为RootView使用的高度
    protected int getMinimizeHeight() {
        // Equals the lowest top y plus one avatar; at density 3 this gives 132, 235, 259 and 338
        // for one, two, three and four avatars. It uses the full list size, so a list longer than
        // four takes the last case.
        int imageSize = mUserAvatars != null? mUserAvatars.size() : 0;
        if (imageSize <= 0) {
            return 0;
        }
        if (imageSize == 1) {
            return mAvatarHeight;
        } else if (imageSize == 2) {
            return mSqrtDistanceTwoCenter + mAvatarHeight;
        } else if (imageSize == 3) {
            return (int) (Math.sqrt(3) * 0.5 * mDistanceTwoCenter) + mAvatarHeight;
        } else {
            return mSqrtDistanceTwoCenter * 2 + mAvatarHeight;
        }
    }
}
