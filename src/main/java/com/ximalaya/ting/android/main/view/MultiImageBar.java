/*
 * Shows a horizontal row of overlapping round images, from URLs or drawable resources, capped at a
 * set count plus a trailing "more" icon. The constructor reads count, size, overlap and direction,
 * and init aligns the row to the chosen side. update then rebuilds every child from a fresh list,
 * making neighbours overlap through negative margins.
 */
package com.ximalaya.ting.android.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;

import java.util.ArrayList;
import java.util.List;

public class MultiImageBar extends LinearLayout {
    public static final int DIR_LEFT = 0;
    public static final int DIR_RIGHT = 1;
    private int count;
    private int imgSize;
    private float overlapRate;
    private int dir;
    private List<Image> imageList = new ArrayList<>();

    public MultiImageBar(Context context) {
        this(context, null);
    }

    public MultiImageBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiImageBar, defStyleAttr, 0);
        count = typedArray.getInt(R.styleable.MultiImageBar_count, 3);
        // The attribute dimension, or 64 px if absent, is widened by 2 dp: a 120 px value on a
        // screen where 2 dp is 6 px gives 126 px squares.
        imgSize = typedArray.getLayoutDimension(R.styleable.MultiImageBar_imgSize, 64) + BaseUtil.dp2px(getContext(), 2);
        overlapRate = typedArray.getFloat(R.styleable.MultiImageBar_overlapRate, 0.25f);
        dir = typedArray.getInt(R.styleable.MultiImageBar_dir, 0);
        init();
        typedArray.recycle();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (dir == DIR_LEFT) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    public void update(List<Image> images) {
        // With five images and count 3, the list holds the first three plus the "more" resource,
        // giving four views. With three or fewer, all are shown and no "more" icon is added.
        List<Image> imageList = new ArrayList<>();
        if (images.size() > count) {
            for (int i = 0; i < count; i++) {
                imageList.add(images.get(i));
            }
            imageList.add(new Image(R.drawable.host_ic_more_avatar));
        } else {
            imageList.addAll(images);
        }
        // Old children are dropped first, so repeated calls do not pile up views.
        removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {
            Image image = imageList.get(i);
            RoundImageView imageView = new RoundImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(imgSize, imgSize);
            // A negative margin of imgSize times overlapRate, truncated toward zero: 100 px at
            // 0.25 gives -25, sliding each image 25 px under its neighbour.
            int marginValue = (int) (-imgSize * overlapRate);
            // A leftward row pulls every image but the first to the left, and a rightward row
            // pulls every image but the last to the right, so the image on the gravity side sits
            // flush.
            if (dir == DIR_LEFT) {
                if (i != 0) {
                    layoutParams.leftMargin = marginValue;
                }
            } else {
                if (i != imageList.size() - 1) {
                    layoutParams.rightMargin = marginValue;
                }
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(imgSize * 2);
            imageView.setBorderColor(Color.WHITE);
            imageView.setBorderWidth(BaseUtil.dp2px(getContext(), 1));
            // Network images load through ImageManager with the default avatar as placeholder,
            // while local ones are set straight from the resource id.
            if (image.type == Image.TYPE_NET) {
                ImageManager.from(BaseApplication.getMyApplicationContext()).displayImage(imageView, image.url, R.drawable.host_ic_avatar_default);
            } else if (image.type == Image.TYPE_LOCAL) {
                imageView.setImageResource(image.res);
            }
            addView(imageView);
        }
    }

    /**
     * A tagged holder: the String constructor marks TYPE_NET and the int constructor marks
     * TYPE_LOCAL, and update reads only the field that matches the tag.
     */
    public static class Image {
        public static final int TYPE_NET = 0;
        public static final int TYPE_LOCAL = 1;
        public int type = 0;
        public String url;
        public int res;

        public Image(String url) {
            this.type = TYPE_NET;
            this.url = url;
        }

        public Image(int res) {
            this.type = TYPE_LOCAL;
            this.res = res;
        }
    }
}
