/*
 * Builds placeholder loading views: a vertical LinearLayout that holds one header ImageView and,
 * in the general variants, enough list-item ImageViews to fill the remaining list height. Every
 * row is inflated from the same layout resource, so each row's width or height is overridden after
 * inflation. The synchronous builders set drawable resources directly. The async builder loads the
 * same two drawables as bitmaps through ImageManager and fills the rows only after both bitmaps
 * have arrived; in dark mode it falls back to the synchronous builder. A null activity makes every
 * method return null.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class SkeletonUtil {

    /**
     * 通用加载骨骼：头部图 + 若干列表项图
     */
    public static View generateGeneralSkeleton(Activity activity, int loadingHeaderWidth, int listRealHeight) {
        // Callers must handle a null result, because no view can be built without an activity.
        if (activity == null) {
            return null;
        }
        final LinearLayout llContainer = new LinearLayout(activity);
        llContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llContainer.setOrientation(LinearLayout.VERTICAL);

        // Inflating against llContainer with attachToRoot false gives the view LinearLayout
        // params, so getLayoutParams() can be changed before addView.
        final ImageView ivLoadingHeader = (ImageView) activity.getLayoutInflater().inflate(R.layout.host_item_skeleton_loading, llContainer, false);
        // A non-positive width keeps the width declared in the layout.
        if (loadingHeaderWidth > 0) {
            ivLoadingHeader.getLayoutParams().width = loadingHeaderWidth;
        }
        ivLoadingHeader.setImageResource(R.drawable.host_img_skeleton_header_loading);
        llContainer.addView(ivLoadingHeader);

        // The item count is the real list height minus a fixed 478dp, divided by the 129dp item
        // height and rounded up. At density 1 with listRealHeight 1000, (1000 - 478) / 129 = 4.05,
        // which gives 5 rows. A height at or below 478dp gives zero or a negative count, so no
        // rows are added. A non-positive listRealHeight gives the default of 2.
        int dp2px = BaseUtil.dp2px(activity, 478);
        final int loadingItemHeight = BaseUtil.dp2px(activity, 129);
        int loadingItemCount = 2;
        if (listRealHeight > 0) {
            loadingItemCount = (int) Math.ceil((listRealHeight - dp2px) * 1.0 / loadingItemHeight);
        }
        for (int i = 0; i < loadingItemCount; ++i) {
            final ImageView ivLoadingList = (ImageView) activity.getLayoutInflater().inflate(R.layout.host_item_skeleton_loading, llContainer, false);
            // Each item row gets the 129dp height that the count was based on, so the rows fill
            // the space the count assumed.
            ivLoadingList.getLayoutParams().height = loadingItemHeight;
            ivLoadingList.setImageResource(R.drawable.host_img_skeleton_item_loading);
            llContainer.addView(ivLoadingList);
        }
        return llContainer;
    }

    /**
     * 我的页面加载骨骼
     */
    public static View generateMineHeaderSkeleton(Activity activity, int loadingHeaderWidth, int listRealHeight) {
        // Builds only the header row, with the mine-page drawable; the width override works as in
        // the general builder.
        if (activity == null) {
            return null;
        }
        final LinearLayout llContainer = new LinearLayout(activity);
        llContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llContainer.setOrientation(LinearLayout.VERTICAL);

        final ImageView ivLoadingHeader = (ImageView) activity.getLayoutInflater().inflate(R.layout.host_item_skeleton_loading, llContainer, false);
        if (loadingHeaderWidth > 0) {
            ivLoadingHeader.getLayoutParams().width = loadingHeaderWidth;
        }
        ivLoadingHeader.setImageResource(R.drawable.host_img_skeleton_header_mine_page);
        llContainer.addView(ivLoadingHeader);
        return llContainer;
    }

    /**
     * 异步生成骨骼图，两张图都加载完成后再填充
     */
    public static View generateGeneralSkeletonAsync(Activity activity, int loadingHeaderWidth, int listRealHeight) {
        // Dark mode skips the bitmap loading and uses the resource-based builder.
        if (BaseFragmentActivity.sIsDarkMode) {
            return generateGeneralSkeleton(activity, loadingHeaderWidth, listRealHeight);
        }
        if (activity == null) {
            return null;
        }
        final LinearLayout llContainer = new LinearLayout(activity);
        llContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llContainer.setOrientation(LinearLayout.VERTICAL);

        final ImageView ivLoadingHeader = (ImageView) activity.getLayoutInflater().inflate(R.layout.host_item_skeleton_loading, llContainer, false);
        if (loadingHeaderWidth > 0) {
            ivLoadingHeader.getLayoutParams().width = loadingHeaderWidth;
        }
        // The header is added with no image, so it holds its place in the layout until both
        // bitmaps are loaded.
        llContainer.addView(ivLoadingHeader);

        int dp2px = BaseUtil.dp2px(activity, 478);
        final int loadingItemHeight = BaseUtil.dp2px(activity, 129);
        // The count is final because both callbacks capture it; the formula and the default of 2
        // match the synchronous builder.
        final int loadingItemCount;
        if (listRealHeight > 0) {
            loadingItemCount = (int) Math.ceil((listRealHeight - dp2px) * 1.0 / loadingItemHeight);
        } else {
            loadingItemCount = 2;
        }
        // Shared slots: index 0 holds the header bitmap and index 1 the item bitmap. Each callback
        // stores its own bitmap, and the one that finds the other slot filled sets the header and
        // adds all item rows. If either load returns null, that callback returns early, and the
        // container keeps only the empty header.
        final Bitmap[] bitmaps = { null, null };
        // android.resource URIs let ImageManager load the packaged drawables by name, as it would
        // load a remote URL.
        String headerPath = "android.resource://" + activity.getPackageName() + "/drawable/host_img_skeleton_header_loading";
        String itemPath = "android.resource://" + activity.getPackageName() + "/drawable/host_img_skeleton_item_loading";
        ImageManager.from(activity).downloadBitmap(headerPath, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String url, Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                } else {
                    bitmaps[0] = bitmap;
                    if (bitmaps[1] != null) {
                        ivLoadingHeader.setImageBitmap(bitmaps[0]);
                        for (int i = 0; i < loadingItemCount; ++i) {
                            final ImageView ivLoadingList = (ImageView) activity.getLayoutInflater().inflate(R.layout.host_item_skeleton_loading, llContainer, false);
                            ivLoadingList.getLayoutParams().height = loadingItemHeight;
                            ivLoadingList.setImageBitmap(bitmaps[1]);
                            llContainer.addView(ivLoadingList);
                        }
                    }
                }
            }
        });
        ImageManager.from(activity).downloadBitmap(itemPath, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String url, Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                } else {
                    bitmaps[1] = bitmap;
                    if (bitmaps[0] != null) {
                        ivLoadingHeader.setImageBitmap(bitmaps[0]);
                        for (int i = 0; i < loadingItemCount; ++i) {
                            final ImageView ivLoadingList = (ImageView) activity.getLayoutInflater().inflate(R.layout.host_item_skeleton_loading, llContainer, false);
                            ivLoadingList.getLayoutParams().height = loadingItemHeight;
                            ivLoadingList.setImageBitmap(bitmaps[1]);
                            llContainer.addView(ivLoadingList);
                        }
                    }
                }
            }
        });
        // The container is returned right away; the images and item rows are added later, from the
        // callbacks.
        return llContainer;
    }
}
