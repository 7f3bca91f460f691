/*
 * Supplies the cells of one emotion-keyboard page to a GridView, covering a run of one package's
 * emotions that begins at mStart. Each cell is a vertical LinearLayout built in code, with an icon
 * above an optional name. getView fetches the EmotionItem at mStart + position from the
 * EmotionManage singleton and picks a binder by the item's type. Some cells are replaced by
 * controls: the extra last cell of a default package shows delete, and the first cell of a
 * package's first page shows search for hot tags or add in the favorite package. Icon clicks go to
 * the listener set through setOnItemClickListener.
 */
package com.ximalaya.ting.android.host.adapter.emotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.data.model.emotion.HotTagM;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage.EmotionItem;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.keyboard.PreviewImageView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class ChatEmotionAdapter extends BaseAdapter {

    private IOnItemClickListener mListener;
    private Context mContext;
    /**
     * Index within the package of this page's first emotion; page positions are added to it for
     * lookups and ids.
     */
    private int mStart;
    /**
     * Inclusive index of the page's last emotion, as the pager adapter computes it.
     */
    private int mEnd;
    /**
     * Gives page size, cell sizes in dp and package name; when it is null getCount returns 0, so
     * no cells are built.
     */
    private EmotionManage.EmotionPkgInfo mPkgInfo;

    /**
     * Holds a cell's two views; a recycled layout carries it as its tag, so the views can be
     * rebound without a lookup.
     */
    class EmotionItemViewHolder {
        PreviewImageView icon;
        TextView name;
    }

    public ChatEmotionAdapter(Context context, int start, int end, EmotionManage.EmotionPkgInfo pkgInfo) {
        mContext = context;
        mStart = start;
        mEnd = end;
        mPkgInfo = pkgInfo;
    }

    private int getEmotionCount() {
        return mEnd - mStart;
    }

    @Override
    public int getCount() {
        if (mPkgInfo == null) {
            return 0;
        }
        // Default packages get one cell past the page size for the delete button; a page size of
        // 20 gives 21 cells, with delete at position 20.
        if (mPkgInfo.isDefaultPkg()) {
            return mPkgInfo.mPageSize + 1;
        }
        return mPkgInfo.mPageSize;
    }

    @Override
    public Object getItem(int i) {
        // Positions are page-relative and are offset by mStart; on the third page of a 20-per-page
        // package, position 5 becomes index 45.
        return EmotionManage.getInstance().getEmotion(mPkgInfo.mPkgName, mStart + i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the index within the package, so it is unique only inside one package.
        return mStart + i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final EmotionItemViewHolder holder;
        // A new cell takes its sizes from the package in dp, so all cells on a page share one
        // width; the name stays hidden until an emotion binder shows it.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            convertView = layout;
            holder = new EmotionItemViewHolder();
            holder.icon = new PreviewImageView(mContext);
            holder.icon.setScaleType(ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams ivLayout = new LinearLayout.LayoutParams(BaseUtil.dp2px(mContext, mPkgInfo.mWidth),
                    BaseUtil.dp2px(mContext, mPkgInfo.mHeight));
            layout.addView(holder.icon, ivLayout);

            holder.name = new TextView(mContext);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setVisibility(View.GONE);
            holder.name.setTextSize(13);
            holder.name.setPadding(0, BaseUtil.dp2px(mContext , 3), 0, 0);
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_999999));
            LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(BaseUtil.dp2px(mContext, mPkgInfo.mWidth),
                    BaseUtil.dp2px(mContext, mPkgInfo.mEmotionNameSize));
            layout.addView(holder.name, tvLayout);

            // The outer layout needs AbsListView params because its parent is the GridView.
            AbsListView.LayoutParams logonSrlParam = new AbsListView.LayoutParams(BaseUtil.dp2px(mContext, mPkgInfo.mWidth),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(logonSrlParam);
            layout.setTag(holder);
        } else {
            holder = (EmotionItemViewHolder) convertView.getTag();
        }
        EmotionItem item = EmotionManage.getInstance().getEmotion(mPkgInfo.mPkgName, mStart + position);

        // The listener is set again on every bind because a recycled cell may now be at another
        // position, and the captured position must match it.
        holder.icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(holder.icon, position);
                }
            }
        });

        AutoTraceHelper.bindData(holder.icon, "");

        if (item != null) {
            // 0: built-in emotion, 1: hot tag, 2: downloaded emotion
            switch (item.type) {
                case 0:
                    // Built-in images are fitted rather than cropped and cannot be previewed; the
                    // name found at the absolute index becomes the accessibility description.
                    holder.icon.setScaleType(ScaleType.FIT_CENTER);
                    holder.icon.previewAble(false);
                    String name = EmotionUtil.getInstance().getEmotionNameAt(mStart + position);
                    if (!TextUtils.isEmpty(name)) {
                        holder.icon.setContentDescription(name);
                    }

                    if (item.data instanceof Integer) {
                        bindDataForDefaultEmotion(position, holder.icon, (Integer) item.data);
                    }
                    break;
                case 1:
                    holder.icon.previewAble(false);
                    if (item.data instanceof HotTagM.HotTag) {
                        bindDataForHotTag(position, holder.icon, (HotTagM.HotTag) item.data);
                    }
                    break;
                case 2:
                    holder.icon.previewAble(true);
                    if (item.data instanceof EmotionM.Emotion) {
                        bindDataForEmotion(position, holder, (EmotionM.Emotion) item.data);
                    }
                    break;
            }

        }
        return convertView;
    }


    private void bindDataForDefaultEmotion(int position, ImageView ivEmo, int resId) {
        // The last cell, which getCount adds for default packages, shows the delete button instead
        // of an emotion resource.
        if (position == (getCount() - 1)) {
            ivEmo.setImageResource(R.drawable.host_delete_selector);
        } else {
            ivEmo.setImageResource(resId);
        }
    }

    private void bindDataForHotTag(int position, ImageView iv, HotTagM.HotTag hotTag) {
        // Only the first cell of the package's first page, where mStart is 0, becomes the search
        // button; other cells get a stroke and a label and load the tag cover over a placeholder.
        if (mStart == 0 && position == 0) {
            iv.setImageResource(R.drawable.host_btn_emotion_search);
            iv.setContentDescription("搜索");
        } else {
            PreviewImageView img = ((PreviewImageView) iv);
            img.addStroke(1, R.color.host_color_e8e8e8);
            img.setPkgLabel(hotTag.text);
            iv.setContentDescription(hotTag.text);

            ImageManager.from(mContext).displayImage(iv, hotTag.cover, R.drawable.host_image_default_f3f4f5,false);
        }

    }

    private void bindDataForEmotion(final int position, EmotionItemViewHolder holder, EmotionM.Emotion emotion) {
        // In the favorite package, the first cell of the first page is an add button rather than
        // an emotion.
        if (mStart == 0 && position == 0 && mPkgInfo.mPkgName.equals("favorite")) {
            holder.icon.setImageResource(R.drawable.host_btn_emotion_add);
            holder.icon.setContentDescription("添加自定义表情");
        } else {
            // Attaches the emotion to the icon, which getView made previewable, then loads the
            // thumbnail over a placeholder.
            holder.icon.setEmotion(emotion);

            ImageManager.from(mContext).displayImage(holder.icon, emotion.thumb, R.drawable.host_image_default_f3f4f5,false);

            // Downloaded packages show names under their icons; the favorite package keeps them
            // hidden.
            if (!mPkgInfo.mPkgName.equals("favorite")) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(emotion.text);
                holder.icon.setContentDescription(emotion.text);
            } else {
                holder.name.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Only one listener is kept: a new call replaces the old one, and null stops clicks from being
     * forwarded.
     */
    public void setOnItemClickListener(IOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the clicked icon and its position within the page, not within the package.
     */
    public interface IOnItemClickListener {
        void onItemClick(View view, int position);
    }


}
