/*
 * Binds caption groups to rows that show an avatar and a text line. Each line is a run of blank
 * spaces, then the speaker's name in bold, a colon and the group's content. The space prefix and
 * the vertical padding are measured from the first bound row's text paint and cached in fields, so
 * every later row reuses them; this assumes all rows share the same text style. Clicks go through
 * the base adapter's click hook to the listener set on it.
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.chitchat.model.CaptionGroupModel;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class CaptionDisplayAdapter extends BaseRecyclerAdapter<CaptionGroupModel> {
    private final float mImageWidth;
    private float mTextLineHeight;
    private int mTextPaddingTop;
    private String mSpacePrefix;
    private int mTextPaddingBottom;

    public CaptionDisplayAdapter(Context context, List<CaptionGroupModel> treeUserInfos) {
        super(context, treeUserInfos);
        // 18 scaled pixels, rounded by adding 0.5. It is used both as the avatar width the text
        // must clear and as the height the first text line is centred in; e.g. scaledDensity 3
        // gives 54.5.
        mImageWidth = context.getResources().getDisplayMetrics().scaledDensity * 18 + 0.5f;
    }

    @Override
    protected int getConvertViewId(int position) {
        return R.layout.chitchat_item_caption_text;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, CaptionGroupModel model, int position) {
        UserNameImageView ivAvatar = (UserNameImageView) holder.getView(R.id.chitchat_iv_avatar);
        ivAvatar.displayUserInfo(model.getAvatar(), model.getName());

        TextView tvContent = (TextView) holder.getView(R.id.chitchat_tv_content);
        // Measured only once, lazily, because the row's TextView and its paint only become
        // available here.
        if (mSpacePrefix == null) {
            calculateSpacePrefix(tvContent);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mSpacePrefix + model.getName() + "： " + model.getFullContent());
        // Bold covers the name plus the full-width colon after it (the +1), starting right after
        // the prefix; the space after the colon and the content stay in the normal weight.
        builder.setSpan(new StyleSpan(Typeface.BOLD), mSpacePrefix.length(),
                mSpacePrefix.length() + model.getName().length() + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
        // The last row gets no bottom padding; the others get the computed bottom padding.
        calculateTextViewPadding(tvContent, position == mDatas.size() - 1);
        setClickListener(holder.getConvertView(), model, holder, position);
    }

    @Override
    protected void onClick(View realClickView, CaptionGroupModel model, int position, CommonRecyclerViewHolder holder) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(realClickView, model, position);
        }
    }

    // 计算距离左边距
    private void calculateSpacePrefix(TextView tvContent) {
        // The cast truncates the image width, then 5 sp of gap is added. Spaces are appended until
        // their measured width reaches this, so the prefix is at least needWidth wide, and the
        // do-while always yields at least one space.
        int needWidth = (int) mImageWidth + BaseUtil.sp2px(tvContent.getContext(), 5);
        StringBuilder sb = new StringBuilder();
        do {
            sb.append(' ');
        } while (tvContent.getPaint().measureText(sb.toString()) < needWidth);
        mSpacePrefix = sb.toString();
    }

    // 计算行高与padding
    private void calculateTextViewPadding(TextView textView, boolean isLast) {
        // Zero marks the values as not yet computed; they come from the first row's paint and line
        // spacing.
        if (mTextLineHeight == 0) {
            Paint.FontMetrics metrics = new Paint.FontMetrics();
            textView.getPaint().getFontMetrics(metrics);
            mTextLineHeight = metrics.descent - metrics.ascent;
            // Centres the first text line in the avatar height: a 54.5 avatar and a 40 line height
            // give (14.5 / 2) truncated, so a top padding of 7.
            mTextPaddingTop = (int) ((mImageWidth - mTextLineHeight) / 2);
            // Extra line spacing minus the top padding, e.g. spacing 20 and top 7 give 13. It is
            // negative when the top padding exceeds the spacing.
            mTextPaddingBottom = (int) textView.getLineSpacingExtra() - mTextPaddingTop;
        }
        textView.setPadding(textView.getPaddingLeft(), mTextPaddingTop, textView.getPaddingRight(),
                isLast ? 0 : mTextPaddingBottom);
    }
}
