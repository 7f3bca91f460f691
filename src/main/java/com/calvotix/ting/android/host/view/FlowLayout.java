/*
 * Shows a list of title-and-emoji items as tappable chips that wrap into rows, and tracks which
 * items are selected. setListData discards the old state, copies the models, seeds the selection
 * from each model's flag and calls refreshViews. refreshViews builds one horizontal LinearLayout
 * per model and places it with FrameLayout margins that calculateLayoutMargin derives from the
 * previous item. The data list, the view list and the position tags stay index-aligned, so a click
 * can toggle selection through selectItem, which restyles the item and notifies the listener.
 * Padding, gap, text-size and width setters are read only while views are built, so they must be
 * called before setListData.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FrameLayout so that each item is positioned purely by the left and top margins that
 * calculateLayoutMargin fills in.
 */
public class FlowLayout extends FrameLayout {
    /**
     * 不限制显示行数
     */
    public static final int UNLIMITED_LINES = Integer.MAX_VALUE;

    //-----------------------  DEFAULT VALUE START-----------------------------------
    private static final int GAP_HORIZONTAL = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),10);
    private static final int GAP_VERTICAL = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),  10);
    private static final int DEFAULT_ITEM_HORIZONTAL_PADDING = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),  20);
    private static final int DEFAULT_ITEM_VERTICAL_PADDING = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),  8);

    //设置默认大小
    private static final int DEFAULT_TEXT_SIZE = BaseUtil.sp2px(BaseApplication.getMyApplicationContext(),  14 );
    //控件间距
    private static final int GAP_BETWEEN_TEXT_AND_IMAGE =  BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),  4);
    //emoji表情大小
    private static final int IMAGE_SIZE = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),  20);
    /**
     * These colors and the pixel sizes above are resolved once, when the class loads, through the
     * application context.
     */
    private static final int TEXT_COLOR_COMMON = ContextCompat.getColor(BaseApplication.getMyApplicationContext(),R.color.framework_color_black_13);
    private static final int TEXT_COLOR_SELECTED = ContextCompat.getColor(BaseApplication.getMyApplicationContext(),R.color.white);
    //注意,添加View先刷新BG和TextColor
    private static int BG_COMMON = R.drawable.host_bg_shape_gray_f1f2f4_r18;
    private static int BG_SELECTED = R.drawable.host_btn_shape_purple_r18;
    //-----------------------  DEFAULT VALUE END -----------------------------------

    private final List<FlowItemModel> mListData = new ArrayList<>();
    /**
     * 存放 itemView, 下标对应数据的下标
     */
    private final List<LinearLayout> mItemViews = new ArrayList<>();


    /**
     * 已选中的数据
     */
    private final List<FlowItemModel> mSelectedModels = new ArrayList<>();

    /**
     * 一共有多少行
     */
    private int mTotalLines = 0;
    /**
     * 每个item的固定宽度, 不大于0时自适应
     */
    private int mFixedWidth = 0 - 1;

    /**
     * Items are built only until a new row would push mTotalLines past this value; later models
     * then get no view.
     */
    private int mMaxLinesToShow = UNLIMITED_LINES;

    private int mTextSizePx;
    private int mImageTextSizePx;


    private int mHorizontalGap;
    private int mVerticalGap;
    /**
     * The row pitch is this value plus mVerticalGap, and both calculateLayoutMargin and
     * getDisplayedLines depend on it.
     */
    private int mTextViewHeight;
    private int mTextColorCommon = TEXT_COLOR_COMMON;
    private int mTextColorSelected = TEXT_COLOR_SELECTED;
    private int mBgCommon = BG_COMMON;
    private int mBgSelected = BG_SELECTED;
    private int mItemHorizontalPadding = DEFAULT_ITEM_HORIZONTAL_PADDING;
    private int mItemVerticalPadding = DEFAULT_ITEM_VERTICAL_PADDING;

    /**
     * 当前选中的listener
     */
    private OnSelectListener mOnSelectListener;


    public void setListData(List<FlowItemModel> FlowItemModels) {
        // A null list is ignored and keeps the current items; any other list replaces all data,
        // selection and views.
        if(FlowItemModels == null) return;
        clearAll();
        mListData.addAll(FlowItemModels);
        // 设置选中状态
        for (FlowItemModel model : FlowItemModels) {
            // Models flagged as selected seed the selected list, so refreshViews draws them with
            // the selected background and color.
            if (model.isSelected) {
                mSelectedModels.add(model);
            }
        }
        refreshViews();
    }

    /**
     * 清空数据和view
     */
    public void clearAll() {
        mListData.clear();
        mSelectedModels.clear();
        mItemViews.clear();
        FlowLayout.this.removeAllViews();
        mTotalLines = 0;
    }

    public List<FlowItemModel> getListData() {
        List<FlowItemModel> listData = new ArrayList<>();
        // Returns a copy, so callers cannot change the internal list; getSelectedData, by
        // contrast, returns the live list.
        listData.addAll(mListData);
        return listData;
    }

    public List<FlowItemModel> getSelectedData(){
        // The live list is returned, so changing it changes what selectItem treats as selected.
        return mSelectedModels;
    }

    public int getMaxLines() {
        return mMaxLinesToShow;
    }

    public int getDisplayedLines() {
        if (mItemViews.isEmpty()) return 0;
        MarginLayoutParams lp = (MarginLayoutParams) mItemViews.get(mItemViews.size() - 1).getLayoutParams();
        // The last item's top margin divided by the row pitch gives its zero-based row; with a
        // pitch of 84 + 30 = 114 and a margin of 228, that is row 2, so 3 lines.
        return (lp.topMargin / (mTextViewHeight + mVerticalGap)) + 1;
    }

    public boolean isAllDisplayed() {
        // True when the lines counted while building fit within mMaxLinesToShow.
        return mMaxLinesToShow >= mTotalLines;
    }

    public void callOnSelect(FlowItemModel model) {
        //    不在这里接收点击事件
        if (mOnSelectListener == null) return;
    }

    /**
     * 设置文字颜色和背景
     * 关于选择状态, 要先准备好数据
     */
    public void selectItem(int position) {
        // Out-of-range positions are ignored. Otherwise selection toggles, and the model's flag,
        // the selected list, the background and the title color (child 1) change together before
        // the listener is called.
        if(position >= 0 && position < mListData.size()){
            FlowItemModel model = mListData.get(position);
            LinearLayout itemView =  mItemViews.get(position);
            // The selected list holds the same objects as mListData, and FlowItemModel does not
            // override equals, so contains and remove match by identity.
            if(mSelectedModels.contains(model)){//取消选择
                model.setSelected(false);
                mSelectedModels.remove(model);
                itemView.setBackgroundResource(mBgCommon);
                ((TextView)itemView.getChildAt(1)).setTextColor(TEXT_COLOR_COMMON);
                if(mOnSelectListener != null){
                    mOnSelectListener.onUnSelect(this,model,position);
                }
            }else{
                model.setSelected(true);
                mSelectedModels.add(model);
                itemView.setBackgroundResource(mBgSelected);
                ((TextView)itemView.getChildAt(1)).setTextColor(TEXT_COLOR_SELECTED);
                if(mOnSelectListener != null){
                    mOnSelectListener.onSelect(this,model,position);
                }
            }

        }
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setChildTextSize(int textSizePx){
        mTextSizePx = textSizePx;
    }
    /**
     * 设置子view的字体大小( emoji 与 文字分别对待）
     * @ps 如果是自己写的点击与选中逻辑,不要使用默认的点击逻辑
     * @ps 这里最好是两个内容同时设置
     * @param textSizePx 字体大小
     */
    public void setChildImageTextSize(int textSizePx){
       mImageTextSizePx = textSizePx;
    }

    /**
     * 初始化 数据
     */
    private void refreshViews() {
        //已经加载的不再初始化
        if(mItemViews.size() >= mListData.size()) return;
        // Building resumes at the first model that has no view yet.
        int start = mItemViews.size();
        mTextViewHeight = mTextSizePx + mItemVerticalPadding * 2;
        for (int i = start; i < mListData.size(); i++) {
            FlowItemModel model = mListData.get(i);

            final LinearLayout layout = new LinearLayout(getContext());
            layout.setPadding(mItemHorizontalPadding,mItemVerticalPadding,mItemHorizontalPadding,mItemVerticalPadding);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // The click handler reads this tag to find the item's index.
            layout.setTag(R.id.framework_view_holder_position, i);

            // emoji 图片
            TextView emoji = new TextView(getContext());
            emoji.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            emoji.setIncludeFontPadding(false);
            emoji.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageTextSizePx);
            // iconUrl is shown as plain text in this first child; selectItem and
            // calculateLayoutMargin rely on the emoji being child 0 and the title being child 1.
            emoji.setText(model.iconUrl);
            // 添加图片
            layout.addView(emoji);

            // text
            final TextView textView = new TextView(getContext());
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);

            if (mSelectedModels.contains(model)) {
                layout.setBackgroundResource(mBgSelected);
                textView.setTextColor(mTextColorSelected);
            } else {
                layout.setBackgroundResource(mBgCommon);
                textView.setTextColor(mTextColorCommon);
            }

            textView.setText(model.title);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = GAP_BETWEEN_TEXT_AND_IMAGE;
            textView.setLayoutParams(textParams);
            // 添加文本
            layout.addView(textView);
            // A positive fixed width gives every item that width with centered content, and it
            // also replaces the measured width in the wrap check; otherwise the item wraps its
            // content.
            int width = mFixedWidth > 0 ?mFixedWidth:LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                    LayoutParams.WRAP_CONTENT);
            if(mFixedWidth >0){//如果定义列宽,居中显示
                layout.setGravity(Gravity.CENTER);
            }
            // Margins are computed before the view is added, from the previous item's margins and
            // texts.
            calculateLayoutMargin(emoji, textView, model.iconUrl, model.title, lp);
            // A zero left margin marks the start of a row, meaning the first item or a wrap; once
            // the count passes mMaxLinesToShow the loop ends, and this model and all later ones
            // get no view or listener.
            if (lp.leftMargin == 0) {
                if (++mTotalLines > mMaxLinesToShow) {
                    break;
                }
            }
            addView(layout, lp);

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先设置,再修改
                    int position = (int) v.getTag(R.id.framework_view_holder_position);
                    selectItem(position);
                    callOnSelect(model);
                }
            });

            // Added last, so the final entry of mItemViews was still the previous item while
            // calculateLayoutMargin ran.
            mItemViews.add(layout);
        }
    }

    public FlowLayout(Context context) {
        super(context);
        mTextSizePx = BaseUtil.sp2px(context,  12);
        mImageTextSizePx = BaseUtil.sp2px(context,  12);
        mHorizontalGap = GAP_HORIZONTAL;
        mVerticalGap = GAP_VERTICAL;

        // This estimate of item height sets the row pitch. For example, a 36px text size with 24px
        // vertical padding gives 36 + 48 = 84. It is recomputed when the views are built, so
        // padding or text-size setters called before that are taken into account.
        mTextViewHeight = mTextSizePx + mItemVerticalPadding * 2;
    }


    /**
     * 设置列宽
     */
    public void setItemWidth(int itemWidth){
        mFixedWidth = itemWidth;
    }
    /**
     * 设置未选中状态的背景
     *
     * @param unSelectedBg 背景
     */
    public void setUnSelectedBg(int unSelectedBg) {
        mBgCommon = unSelectedBg;
    }

    /**
     * 计算布局, 设置View的Margin
     *
     * @param emoji
     * @param textView
     * @param iconUrl
     * @param title
     * @param lp
     */
    private void calculateLayoutMargin(TextView emoji, TextView textView, String iconUrl , String title, FrameLayout.LayoutParams lp) {
        // A null title or icon is measured as empty text.
        title = title == null?"":title;
        iconUrl = iconUrl == null?"":iconUrl;

        //文字长度,不换行,直接求总宽度
        final int screenWidth = BaseUtil.getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
        //使用iconUrl和title进行计算
        final int itemWidth = lp.width > 0 ? lp.width : mItemHorizontalPadding * 2 + GAP_BETWEEN_TEXT_AND_IMAGE + (int) emoji.getPaint().measureText(iconUrl) + (int) textView.getPaint().measureText(title);
        // 第1行, 第1列
        if (mItemViews.isEmpty()) {
            // The first item sits at the top-left corner of the content area.
            lp.leftMargin = 0;
            lp.topMargin = 0;
        }
        // 非第一个
        else {
            //当前不是第一个,取前面一个数值
            LinearLayout lastItemView = mItemViews.get(mItemViews.size() - 1);
            // The previous item's margins and its two text children are read back to find where
            // that item ends.
            FrameLayout.LayoutParams lastParams = (FrameLayout.LayoutParams) lastItemView.getLayoutParams();
            TextView lastEmoji = (TextView) lastItemView.getChildAt(0);
            TextView lastText = (TextView) lastItemView.getChildAt(1);

            //空格+文字宽度
            final int lastItemWidth = mItemHorizontalPadding * 2 + GAP_BETWEEN_TEXT_AND_IMAGE + (int) lastEmoji.getPaint().measureText(lastEmoji.getText().toString()) + (int) lastText.getPaint().measureText(lastText.getText().toString());

            // 此次添加后是否需要换行
            final int realLastItemWidth = lp.width > 0?lp.width:lastItemWidth;
            // Placement uses the screen width minus this view's horizontal padding, not the view's
            // own width. Item widths are estimated as twice the item padding plus the text gap
            // plus both measured texts. Example: a screen of 1000, a previous left of 600, a
            // previous width of 250 and a gap of 30 leave 120. A 150px item then wraps to left 0,
            // one row pitch lower. A 100px item stays on the row at left 600 + 250 + 30 = 880.
            if (screenWidth - lastParams.leftMargin - realLastItemWidth - mHorizontalGap < itemWidth) {
                lp.leftMargin = 0;
                lp.topMargin = (lastParams.topMargin + mTextViewHeight + mVerticalGap);
            } else {
                lp.leftMargin = lastParams.leftMargin + realLastItemWidth + mHorizontalGap;
                lp.topMargin = (lastParams.topMargin);
            }
        }
    }

    public void setItemHorizontalPadding(int height) {
        mItemHorizontalPadding = height;
    }

    public void setItemVerticalPadding(int padding) {
        mItemVerticalPadding = padding;
    }

    public void setHorizontalGap(int gap) {
        mHorizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        mVerticalGap = gap;
    }

    public void setBgCommonRes(int bg) {
        mBgCommon = bg;
    }

    public void setBgSelectedRes(int bg) {
        mBgSelected = bg;
    }

    public void setMaxLines(int maxLines){
    }

    /**
     * 当前点击事件
     */
    public interface OnSelectListener {
        void onSelect(FlowLayout layout, FlowItemModel model, int position);
        void onUnSelect(FlowLayout layout, FlowItemModel model, int position);
    }

    /**
     * 将数据传进 FlowLayout 的 List 中
     */
    public static class FlowItemModel {
        private String title;
        private String iconUrl;         //emoji图片地址
        private Object extraData;       //最好使用id或者最小的唯一码
        /**
         * setListData reads this flag to seed the selection, and selectItem rewrites it on every
         * toggle.
         */
        private boolean isSelected;

        public FlowItemModel() {
        }

        public FlowItemModel(String title, String iconUrl, Object extraData, boolean isSelected) {
            this.title = title;
            this.iconUrl = iconUrl;
            this.extraData = extraData;
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Object getExtraData() {
            return extraData;
        }

        public void setExtraData(Object extraData) {
            this.extraData = extraData;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
