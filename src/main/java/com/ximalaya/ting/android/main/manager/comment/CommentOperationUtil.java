/*
 * Turns comment data into on-screen pieces. It parses a comment's picture JSON into image entries,
 * builds or reuses a grid of image slots inside a LinearLayout, loads thumbnails into them and
 * opens a viewer when a slot is tapped. In bindPics the list is capped at nine and slots are
 * rebuilt through generateImageViews, addImageLine and addImageView only when their count changes.
 * One image is then downloaded and cropped through PicCropUtil, while several are filled directly.
 * setTagViewState reads a long-image flag that bindPics or PicCropUtil stores earlier on each
 * ImageView under a view-tag key.
 */
package com.ximalaya.ting.android.main.manager.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.ImageUrl;
import com.ximalaya.ting.android.host.socialModule.ICommentRelatedListener;
import com.ximalaya.ting.android.host.socialModule.util.ImageShownUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.EllipsizeLayout;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.commentModule.util.CommentUtil;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 统一处理评论标签、图片等展示
 */
public class CommentOperationUtil {

    /**
     * 是否展示 按热度排序 入口（AB测试开关打开）
     */
    public static boolean isSortByHottestSupported() {
        // True only when the experiment value is exactly "new"; the empty default or any other
        // value hides the entry.
        return "new".equals(ABTest.getString("comment_hottest_sort", ""));
    }

    /**
     * Builds an accessibility description: count 5 and liked gives "赞，5，已点赞", while a count of 0
     * or below omits the number, giving "赞，未点赞" when not liked.
     */
    public static String getLikeContentDescription(boolean isLiked, long count) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('赞');
        if (count > 0) {
            stringBuilder.append('，');
            stringBuilder.append(count);
        }
        stringBuilder.append('，');
        stringBuilder.append(isLiked ? "已点赞" : "未点赞");
        return stringBuilder.toString();
    }

    // 将 pictureUrl 中的 JSON 数组解析为图片列表
    public static void convertImageUrl(CommentModel commentModel) {
        // A null or empty pictureUrl returns before clearing, so any images already in imageUrls
        // are kept.
        if (TextUtils.isEmpty(commentModel.pictureUrl)) {
            return;
        }
        // Clearing first keeps repeated calls from appending the same pictures twice.
        commentModel.imageUrls.clear();
        try {
            JSONArray jsonArray = new JSONArray(commentModel.pictureUrl);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ImageUrl imageUrl = new ImageUrl();
                // Missing keys give "" for strings and 0 for numbers, so a width and height of 0
                // mean the size was not supplied.
                imageUrl.setThumbUrl(jsonObject.optString("thumbnailUrl"));
                // The large and origin URLs both take the same "originUrl" value.
                imageUrl.setLargeUrl(jsonObject.optString("originUrl"));
                imageUrl.setOriginUrl(jsonObject.optString("originUrl"));
                imageUrl.setImageType(jsonObject.optInt("imageType"));
                imageUrl.setWidth(jsonObject.optInt("width"));
                imageUrl.setHeight(jsonObject.optInt("height"));
                commentModel.imageUrls.add(imageUrl);
            }
        } catch (JSONException e) {
            // A malformed array or element stops parsing, and entries added before the failure
            // stay in imageUrls.
            e.printStackTrace();
        }
    }

    public static void showHatedToastByCondition() {
    }

    /**
     * Returns null when the model is null or has no images, but an empty list when images exist
     * and none has an origin URL, so callers must handle both.
     */
    public static ArrayList<String> convertCommentModelToImageUrlList(CommentModel commentModel) {
        ArrayList<String> imgUrls = null;
        if (commentModel != null && !ToolUtil.isEmptyCollects(commentModel.imageUrls)) {
            imgUrls = new ArrayList<>();
            for (ImageUrl imageUrl : commentModel.imageUrls) {
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl.getOriginUrl())) {
                    imgUrls.add(imageUrl.getOriginUrl());
                }
            }
        }
        return imgUrls;
    }

    public static void doBindLabelLayout(AlbumCommentModel mModel, boolean sortCommentTime, EllipsizeLayout mLabelLayout, ICommentRelatedListener.ICommentTalentTrackListenerNew mTrackListener) {
        if (mLabelLayout == null )
            return;

        // Clears label views left from an earlier bind before anything else is checked.
        mLabelLayout.removeAllViews();

        if(sortCommentTime){
            CommentUtil.getLogoRes(mModel.getvLogoType());
        }
    }


    public static void doBindLabelLayout(CommentModel mModel, boolean sortCommentTime, EllipsizeLayout mLabelLayout, ICommentRelatedListener.ICommentTalentTrackListenerNew mTrackListener) {
        if (mLabelLayout == null )
            return ;

        mLabelLayout.removeAllViews();

        if (sortCommentTime) {
            CommentUtil.getLogoRes(mModel.vLogoType);
        }
    }

    public static void doBindLabelLayout(CommentModel mModel, boolean sortCommentTime, EllipsizeLayout mLabelLayout, ICommentRelatedListener.ICommentTalentTrackListenerNew mTrackListener, boolean isPendantShowing) {
        if (mLabelLayout == null )
            return ;

        mLabelLayout.removeAllViews();

        if (sortCommentTime) {
            CommentUtil.getLogoRes(mModel.vLogoType);
        }
    }


    public static void doBindReplyLabelLayout(CommentModel mModel, boolean showStar, EllipsizeLayout replyLabelLayout, ICommentRelatedListener.ICommentTalentTrackListenerNew trackListener) {
        if (replyLabelLayout == null)
            return;
        // Labels are cleared before the userTags check, so a comment without tags still ends with
        // an empty layout.
        replyLabelLayout.removeAllViews();

        if (ToolUtil.isEmptyCollects(mModel.userTags)) {
            return;
        }

        if (showStar) {
            CommentUtil.getLogoRes(mModel.vLogoType);
        }
    }

    public static void doBindReplyLabelLayout(CommentModel mModel, boolean showStar, EllipsizeLayout replyLabelLayout, ICommentRelatedListener.ICommentTalentTrackListenerNew trackListener, boolean isPendantShowing) {
        if (replyLabelLayout == null)
            return;
        replyLabelLayout.removeAllViews();

        if (ToolUtil.isEmptyCollects(mModel.userTags)) {
            return;
        }

        if (showStar) {
            CommentUtil.getLogoRes(mModel.vLogoType);
        }
    }

    // 处理评论图片展示
    public static void bindPics(CommentModel commentModel, LinearLayout llCones, Context context, ICommentRelatedListener.ICommentPicListener commentPicListener) {
        // Expects llCones to hold only slots built by generateImageViews, either rows of slots or
        // one bare slot; with no images the whole container is hidden instead.
        if (!ToolUtil.isEmptyCollects(commentModel.imageUrls)) {
            // 限制最多展示9个
            List<ImageUrl> urls = new ArrayList<>();
            // The first nine are copied into a new list so the model's own list is not trimmed;
            // with nine or fewer the model list is used directly.
            if (commentModel.imageUrls.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    urls.add(commentModel.imageUrls.get(i));
                }
            } else {
                urls = commentModel.imageUrls;
            }

            llCones.setVisibility(View.VISIBLE);
            // 已存在的图片数量
            int currentImgCount = 0;
            // Each row LinearLayout adds its child count, and a bare RelativeLayout, the
            // single-image layout, adds one; three images in one row give 3.
            for (int i = 0; i < llCones.getChildCount(); i++) {
                View childAt = llCones.getChildAt(i);
                if (childAt instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) childAt).getChildCount(); j++) {
                        currentImgCount++;
                    }
                } else if (childAt instanceof RelativeLayout) {
                    currentImgCount++;
                }
            }
            
            Logger.i("CommentListAdapter", "原有图片坑：" + currentImgCount);
            // 图片坑数量不匹配，重新生成
            if (currentImgCount != urls.size()) {
                Logger.i("CommentListAdapter", "数量不匹配，重新生成");
                llCones.removeAllViews();
                generateImageViews(llCones, urls.size(), context);
            }
            
            List<ImageView> ivCones = new ArrayList<>();
            List<TextView> tvConeTag = new ArrayList<>();

            // Collects image and badge views in display order; the casts rely on addImageView
            // placing the ImageView at index 0 and the badge TextView at index 1 of each slot.
            for (int i = 0; i < llCones.getChildCount(); i++) {
                View childAt = llCones.getChildAt(i);
                if (childAt instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) childAt).getChildCount(); j++) {
                        RelativeLayout childAt1 = (RelativeLayout) ((ViewGroup) childAt).getChildAt(j);
                        ImageView cone = (ImageView) childAt1.getChildAt(0);
                        TextView tvTag = (TextView) childAt1.getChildAt(1);
                        ivCones.add(cone);
                        tvConeTag.add(tvTag);
                    }
                } else if (childAt instanceof RelativeLayout) {
                    RelativeLayout childAt1 = (RelativeLayout) childAt;
                    ImageView cone = (ImageView) childAt1.getChildAt(0);
                    TextView tvTag = (TextView) childAt1.getChildAt(1);
                    ivCones.add(cone);
                    tvConeTag.add(tvTag);
                }
            }

            // Taking the minimum keeps indexing within both the URL list and the collected slots.
            int picCount = Math.min(urls.size(), ivCones.size());
            // A single image gets a slot sized from the downloaded bitmap, so both views stay
            // hidden until the cropped bitmap is set.
            if (picCount == 1) {
                String thumbUrl = urls.get(0).getThumbUrl();
                ImageView cone = ivCones.get(0);
                TextView tvTag = tvConeTag.get(0);
                cone.setVisibility(View.INVISIBLE);
                tvTag.setVisibility(View.INVISIBLE);
                // The URL stored on the badge lets the async callback detect that the slot has
                // since been bound to a different image.
                tvTag.setTag(thumbUrl);

                ImageManager.from(context).downloadBitmap(thumbUrl, (url, bitmap) -> {
                    // The cell may have been rebound to another comment while downloading.
                    if (!TextUtils.equals(thumbUrl, (CharSequence) tvTag.getTag()) || cone.getParent() != llCones.getChildAt(0)) {
                        return;
                    }
                    // Scales and crops to the single-image limits and stores the long-image flag
                    // on cone, which setTagViewState reads below.
                    Bitmap cropBitmap = PicCropUtil.getCropBitmap2(context, bitmap, cone);
                    if (cropBitmap == null) {
                        return;
                    }

                    int width = cropBitmap.getWidth();
                    int height = cropBitmap.getHeight();
                    View relativeLayout = llCones.getChildAt(0);
                    if(relativeLayout instanceof RelativeLayout){
                        // generateImageViews created this slot at 0x0, so it takes the cropped
                        // bitmap's exact size here.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        relativeLayout.setLayoutParams(layoutParams);
                    }

                    cone.setVisibility(View.VISIBLE);
                    tvTag.setVisibility(View.VISIBLE);
                    ImageManager.setBitmapToView(cropBitmap, cone);
                    // 处理标签
                    setTagViewState(tvTag, cone, thumbUrl);
                });

                // The click handler is attached synchronously, whether or not the download later
                // succeeds.
                setImageViewState(commentModel, ivCones, 0, cone, commentPicListener, context);

            } else {
                // 多图展示
                for (int i = 0; i < picCount; i++) {
                    ImageView cone = ivCones.get(i);
                    ImageUrl imageUrl = urls.get(i);
                    if (cone != null && imageUrl != null) {
                        // Clearing the old background and drawable keeps a reused slot from
                        // showing the previous picture while the new one loads.
                        cone.setBackground(null);
                        cone.setImageDrawable(null);

                        String thumbUrl = imageUrl.getThumbUrl();
                        // Loads the thumbnail with a default placeholder; the long-image flag set
                        // next comes from the JSON width and height, not the decoded bitmap, and
                        // must be in place before setTagViewState reads it.
                        ImageManager.from(context).displayImage(cone, thumbUrl, R.drawable.main_album_default_1_145, false);
                        
                        // 标记当前view是否是长图
                        cone.setTag(R.id.main_view_holder_long_graph_tag, PicCropUtil.isViewLongGraphTag(imageUrl.getWidth(), imageUrl.getHeight()));
                        setImageViewState(commentModel, ivCones, i, cone, commentPicListener, context);
                        // 处理标签
                        setTagViewState(tvConeTag.get(i), cone, thumbUrl);
                    }
                }
            }
        } else {
            // GONE rather than INVISIBLE, so a comment without images takes no space.
            llCones.setVisibility(View.GONE);
        }
    }
    
    public static void setImageViewState(CommentModel commentModel, List<ImageView> ivCones, int finalI, ImageView cone, ICommentRelatedListener.ICommentPicListener commentPicListener, Context context) {
        if (cone instanceof RoundImageView) {
            ((RoundImageView) cone).setCornerRadius(BaseUtil.dp2px(context, 4));
        }
        // finalI is the slot's index among the displayed images and becomes the viewer's start
        // position.
        cone.setOnClickListener(v -> {
            // 查看评论大图
            doViewImage(ivCones, commentModel, cone, finalI);
            // The listener is optional; a null one only skips tracking.
            if (commentPicListener != null)
                commentPicListener.trackingOnPicClick(commentModel.trackId);
        });
    }
    
    public static void setTagViewState(TextView tvTag, ImageView cone, String thumbUrl) {
        if (tvTag != null) {
            Object longGraphTag = cone.getTag(R.id.main_view_holder_long_graph_tag);
            // GIF takes precedence over the long-image label; endsWith is case-sensitive, so only
            // a lowercase ".gif" suffix matches.
            if (!TextUtils.isEmpty(thumbUrl) && thumbUrl.endsWith(".gif")) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("GIF");
            } else if (longGraphTag != null && (boolean) longGraphTag) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("长图");
            } else {
                tvTag.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void generateImageViews(LinearLayout container, int imgCount, Context context) {
        // Grid width is screen width minus 120dp; at 1080px and density 3, jiggyWidth is 720 and
        // picMargin 6, so a three-column cell is (720 - 24) / 3 = 232 and a two-column cell (720 -
        // 12) / 2 = 354.
        int jiggyWidth = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 120);
        int picMargin = BaseUtil.dp2px(context, 2);
        int width = jiggyWidth;
        if (imgCount == 1) {
            // One image gets a 0x0 bare slot added straight to the container, which bindPics
            // resizes once the bitmap is cropped.
            addImageView(container, 0, 0, picMargin, context);
        } else if (imgCount == 2) {
            width = (jiggyWidth - picMargin * 2) / 2;
            addImageLine(container, width, width, picMargin, 2, context);
        } else if (imgCount >= 2 && imgCount <= 3) {
            width = (jiggyWidth - picMargin * 4) / 3;
            addImageLine(container, width, width, picMargin, imgCount, context);
        } else if (imgCount == 4) {
            // Four images use two rows of two, sized as three-column cells.
            width = (jiggyWidth - picMargin * 4) / 3;
            addImageLine(container, width, width, picMargin, 2, context);
            addImageLine(container, width, width, picMargin, 2, context);
        } else if (imgCount >= 5 && imgCount <= 6) {
            width = (jiggyWidth - picMargin * 4) / 3;
            addImageLine(container, width, width, picMargin, 3, context);
            addImageLine(container, width, width, picMargin, imgCount - 3, context);
        } else if (imgCount >= 7 && imgCount <= 9) {
            // Up to three rows of three; a count outside 1 to 9 matches no branch and adds no
            // slots.
            width = (jiggyWidth - picMargin * 4) / 3;
            addImageLine(container, width, width, picMargin, 3, context);
            addImageLine(container, width, width, picMargin, 3, context);
            addImageLine(container, width, width, picMargin, imgCount - 6, context);
        }
    }

    public static void addImageLine(LinearLayout container, int width, int height, int picMargin, int cnt, Context context) {
        LinearLayout llImgLine = new LinearLayout(context);
        // Each row wraps its content, so its width is the sum of its cells and their margins.
        llImgLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llImgLine.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(llImgLine);
        for (int i = 0; i < cnt; i++) {
            addImageView(llImgLine, width, height, picMargin, context);
        }
    }

    public static void addImageView(LinearLayout linearLayout, int width, int height, int picMargin, Context context) {
        RelativeLayout parentLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(width, height);
        // Margins apply on all four sides, so neighbouring cells sit two margins apart.
        parentLayoutParams.setMargins(picMargin, picMargin, picMargin, picMargin);
        parentLayout.setLayoutParams(parentLayoutParams);
        
        // 图片
        RoundImageView ivCone = new RoundImageView(context);
        ivCone.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ivCone.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parentLayout.addView(ivCone);
        
        // GIF/长图标识
        TextView tvTag = new TextView(context);
        // The GIF or long-image badge is 26x15dp, pinned to the slot's bottom-right corner over
        // the image.
        RelativeLayout.LayoutParams tvTagLayoutParams = new RelativeLayout.LayoutParams(BaseUtil.dp2px(context, 26), BaseUtil.dp2px(context, 15));
        tvTagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvTagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvTag.setBackgroundResource(R.drawable.main_bg_comment_pic_tag);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tvTag.setTextColor(McColorUtils.parseColor("#FFFFFF"));
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setLayoutParams(tvTagLayoutParams);
        parentLayout.addView(tvTag);

        linearLayout.addView(parentLayout);
    }

    public static void doViewImage(List<ImageView> coneList, CommentModel commentModel, ImageView currentView, int position) {
        // Works on the full imageUrls list, not the nine-item list bindPics displays.
        if (commentModel.imageUrls == null || commentModel.imageUrls.isEmpty()) return;
        // With exactly one image the single viewer gets its thumbnail, its large URL and the
        // tapped view; otherwise the multi-image viewer gets the list, the slot views and the
        // tapped index.
        if (commentModel.imageUrls.size() == 1) {
            ImageUrl imageUrl = commentModel.imageUrls.get(0);
            ImageShownUtil.showSingleImage(imageUrl.getThumbUrl(), imageUrl.getLargeUrl(), currentView);
        } else {
            ImageShownUtil.showMultiImage(commentModel.imageUrls, coneList, position);
        }
    }
}
