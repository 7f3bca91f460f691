/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing BaseDialogModel rows in
 * a ListView, with an optional title, back icon, close text and divider line. Each constructor
 * stores its context, adapter, data and flags, then calls initUI. initUI inflates getLayoutId(),
 * finds the views, picks an adapter if none was given, wires the click handlers and configures the
 * window; setPageStyle then applies the read-page colors. A row click maps the ListView position
 * back into mData and passes that model to the item listener, while the close and back controls
 * run their callbacks and then dismiss. While needNotifyDialogStatus is true, show and dismiss
 * report visibility to PlayPageDialogManager.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.BaseBottonDialogAdapter;
import com.ximalaya.ting.android.host.adapter.ClassicBottomDialogAdapter;
import com.ximalaya.ting.android.host.listener.IBottomDialogItemClickListener;
import com.ximalaya.ting.android.host.manager.PlayPageDialogManager;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class BaseBottomDialog extends XmBaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private LayoutInflater layoutInflater;
    private Context mContext;
    protected View mBorder;
    protected TextView mTvClose;
    protected View mContainerView;
    /**
     * Starts as an empty list so getData, addItem and onItemClick have a list to work on even when
     * a constructor receives null data or only an adapter.
     */
    private List<BaseDialogModel> mData = new ArrayList<>();
    private BaseAdapter mAdapter;
    private ListView mListView;
    public IDataCallBack<Boolean> mFeedbackClickCallback;
    protected FrameLayout mFlHead;
    private ImageView mIvBack;
    /**
     * When true, show and dismiss report the dialog's visibility to PlayPageDialogManager;
     * subclasses can clear it to stay silent.
     */
    protected boolean needNotifyDialogStatus=true;
    /**
     * Static, so it is shared by every instance: the last constructor that assigns it sets the
     * value for all dialogs, and constructors that don't assign it leave the previous value in
     * place.
     */
    protected static boolean mIsFromVip;//黑金样式
    /**
     * Set only by the four-argument adapter constructor; when true, setPageStyle applies the white
     * read-page styling.
     */
    private boolean mIsFromRead = false;//是否是听书页面

    private View.OnClickListener mOnDismissClickListener;

    private IBottomDialogItemClickListener bottomDialogItemClickListener;

    private TextView title;

    /**
     * Leaves mAdapter null, so initUI installs the default BaseBottonDialogAdapter over the empty
     * mData.
     */
    private BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        initUI(context);
    }

    /**
     * No item listener is set here, so onItemClick ignores row clicks unless a subclass overrides
     * it.
     */
    public BaseBottomDialog(@NonNull Context context, BaseAdapter adapter) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mAdapter = adapter;
        initUI(context);
    }

    public BaseBottomDialog(@NonNull Context context, BaseAdapter adapter, boolean isFromVip) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mAdapter = adapter;
        mIsFromVip = isFromVip;
        initUI(context);
    }

    public BaseBottomDialog(@NonNull Context context, BaseAdapter adapter, boolean isFromVip,boolean isFromRead) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mAdapter = adapter;
        mIsFromVip = isFromVip;
        this.mIsFromRead = isFromRead;
        initUI(context);
    }

    /**
     * With no adapter given, initUI builds the default BaseBottonDialogAdapter on this list; row
     * clicks are ignored because no item listener is set.
     */
    public BaseBottomDialog(@NonNull Context context, List<BaseDialogModel> data) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        if (data != null) {
            mData = data;
        }
        initUI(context);
    }

    public BaseBottomDialog(@NonNull Context context, List<BaseDialogModel> data, IBottomDialogItemClickListener bottomDialogItemClickListener) {
        this(context,data,bottomDialogItemClickListener,false);
    }

    public BaseBottomDialog(@NonNull Context context, List<BaseDialogModel> data, IBottomDialogItemClickListener bottomDialogItemClickListener,BaseAdapter adapter) {
        this(context,data,bottomDialogItemClickListener,false,adapter);
    }

    public BaseBottomDialog(@NonNull Context context, List<BaseDialogModel> data, IBottomDialogItemClickListener bottomDialogItemClickListener, boolean isFromVip) {
        this(context,data,bottomDialogItemClickListener,isFromVip,null);
    }

    /**
     * The list-and-listener constructors all funnel here. A null adapter gets a
     * ClassicBottomDialogAdapter rather than the BaseBotton default that initUI would otherwise
     * create, and mIsFromRead stays false.
     */
    public BaseBottomDialog(@NonNull Context context, List<BaseDialogModel> data, IBottomDialogItemClickListener bottomDialogItemClickListener, boolean isFromVip, BaseAdapter adapter) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        if (data != null) {
            mData = data;
        }
        this.bottomDialogItemClickListener = bottomDialogItemClickListener;

        if(adapter == null){
            mAdapter = new ClassicBottomDialogAdapter(mContext, mData);
        }else{
            mAdapter = adapter;
        }
        mIsFromVip = isFromVip;
        initUI(context);
    }

    /**
     * Subclasses can return another layout. It must contain the host_lv_content_base_dialog
     * ListView, because initUI calls setAdapter on it without a null check; the close text, back
     * icon, title and divider are all null-checked before use.
     */
    protected int getLayoutId() {
        return R.layout.view_base_bottom_dialog;
    }

    /**
     * Runs from every constructor, so subclass overrides of initUI, getLayoutId or setHeaderView
     * execute before the subclass's own field initializers have run.
     */
    protected void initUI(Context context) {
        setDialogId("baseBottomDialog");
        mContainerView = layoutInflater.inflate(getLayoutId(), null);
        mListView = mContainerView.findViewById(R.id.host_lv_content_base_dialog);
        mTvClose = mContainerView.findViewById(R.id.host_tv_edit_dialog);
        mBorder = mContainerView.findViewById(R.id.host_divider_line);

        // Header views added by this hook are counted by getHeaderViewsCount, which onItemClick
        // subtracts from each position.
        setHeaderView(mListView);
        title = mContainerView.findViewById(R.id.host_tv_title);
        mIvBack = mContainerView.findViewById(R.id.host_iv_back);
        //设置adapter
        if (mAdapter == null) {
            mAdapter = new BaseBottonDialogAdapter(mContext, mData) {
                @Override
                public void bindExtraView(HolderAdapter.BaseViewHolder holder, BaseDialogModel data, int position) {
                }
            };
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        if (mTvClose != null) {
            mTvClose.setOnClickListener(this);
        }

        if (mIvBack != null) {
            mIvBack.setOnClickListener(this);
        }

        setContentView(mContainerView);
        // Matching the parent's width and using bottom gravity makes the dialog span the screen at
        // the bottom; setAttributes is needed so the width change takes effect.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //底部居中显示
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);

        setCanceledOnTouchOutside(true);
        // Runs last because it reads the views looked up above.
        setPageStyle();
    }

    /**
     * Does nothing unless mIsFromRead is set, and applies no styling at all if any of the four
     * views is missing from the layout.
     */
    private void setPageStyle() {
        if (!mIsFromRead) {
            return;
        }
        if (mContainerView == null || mTvClose == null || mBorder == null || mListView == null) {
            return;
        }
        mContainerView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.host_bg_common_dialog_corner_10_top_ffffff));
        mTvClose.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_111111));
        mBorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.host_color_eeeeee));
        mListView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
        mListView.setDivider(ContextCompat.getDrawable(mContext, R.drawable.host_divider_bottom_dialog_eeeeee));

    }

    /**
     * Inserts only when no existing item has the same title. For example, with [A, B], adding C at
     * 1 gives [A, C, B], while adding another item titled A leaves the list unchanged. position
     * must be between 0 and size, or List.add throws; the adapter is notified even when nothing
     * was added.
     */
    public void addItem(BaseDialogModel data, int position) {
        if (mData != null) {
            boolean isAdd = true;
            for (BaseDialogModel baseDialogModel : mData) {
                if (baseDialogModel.title.equals(data.title)) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                mData.add(position, data);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Clicks rejected by OneClickHelper are dropped before any callback or dismiss runs.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int id = v.getId();
        if (R.id.host_tv_edit_dialog == id) {
            // The dismiss listener runs before dismiss, so it still sees the dialog showing.
            if (mOnDismissClickListener != null) {
                mOnDismissClickListener.onClick(v);
            }
            dismiss();
        } else if (R.id.host_iv_back == id) {
            if (mFeedbackClickCallback != null) {
                mFeedbackClickCallback.onSuccess(true);
            }
            dismiss();
        }
    }

    @Deprecated
    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast(msg);
        }
    }

    /**
     * Empty hook that subclasses override to add ListView headers before the adapter is attached.
     */
    public void setHeaderView(ListView listView) {

    }

    /**
     * An empty title is ignored, which leaves the previous text and visibility unchanged; the
     * content description mirrors the text for accessibility.
     */
    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title) && this.title != null) {
            this.title.setText(title);
            this.title.setContentDescription(title);
            this.title.setVisibility(View.VISIBLE);
        }
    }

    public void setDialogBackBtn(boolean show) {
        if (mIvBack != null) {
            mIvBack.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setDialogTitleStyle(String title, int topMargin) {
        if (!TextUtils.isEmpty(title) && this.title != null) {
            setDialogTitle(title);
            ViewGroup.LayoutParams layoutParams = this.title.getLayoutParams();
            // The top margin only applies when the title's parent is a LinearLayout or
            // RelativeLayout; with other params the title text is still set.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
            }
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = topMargin;
            }
            this.title.setLayoutParams(layoutParams);
        }
    }

    public void setCloseBtnText(int closeResId) {
        if (mTvClose != null) {
            mTvClose.setText(closeResId);
        }
    }

    public void hideBorder(boolean hide) {
        if (mBorder == null) {
            return;
        }
        if (hide) {
            mBorder.setVisibility(View.GONE);
        } else {
            mBorder.setVisibility(View.VISIBLE);
        }
    }

    public void setBorderHeight(int borderHeight) {
        if (mBorder == null) {
            return;
        }
        // The height changes only for LinearLayout or RelativeLayout params, but setLayoutParams
        // is called in every case.
        ViewGroup.LayoutParams layoutParams = mBorder.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            layoutParams.height = borderHeight;
        }
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            layoutParams.height = borderHeight;
        }
        mBorder.setLayoutParams(layoutParams);
    }

    public void setBorderColor(@ColorInt int color) {
        if (mBorder == null) {
            return;
        }
        mBorder.setBackgroundColor(color);
    }

    public void setContainerViewBackgroundResource(@DrawableRes int resId) {
        if (mContainerView != null) {
            mContainerView.setBackgroundResource(resId);
        }
    }

    public void setContainerViewBackgroundColor(@ColorInt int color) {
        if (mContainerView != null) {
            mContainerView.setBackgroundColor(color);
        }
    }

    public void setContainerViewBackground(Drawable background) {
        if (mContainerView != null) {
            mContainerView.setBackground(background);
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard means a repeated dismiss neither calls super nor sends a second
        // false notification; show has no such guard and notifies on every call.
        if (isShowing()) {
            super.dismiss();
            if (needNotifyDialogStatus){
                PlayPageDialogManager.INSTANCE.notifyXPlayPageDialogShowChangeListener(false);
            }
        }

    }
    @Override
    public void show() {
        super.show();
        if (needNotifyDialogStatus){
            PlayPageDialogManager.INSTANCE.notifyXPlayPageDialogShowChangeListener(true);
        }
    }

    public void setOnDismissClickListener(View.OnClickListener onDismissClickListener) {
        mOnDismissClickListener = onDismissClickListener;
    }

    public void setFeedbackClickCallback(IDataCallBack<Boolean> feedbackClickCallback) {
        mFeedbackClickCallback = feedbackClickCallback;
    }

    public List<BaseDialogModel> getData() {
        return mData;
    }

    public View getContentView() {
        return mContainerView;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Replaces only the stored reference: the ListView's adapter and click listener are not
     * re-wired here.
     */
    public void setListViewFromChildClass(ListView listView) {
        this.mListView = listView;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitleFromChildClass(TextView title) {
        this.title = title;
    }

    /**
     * Does not attach the adapter to the ListView; addItem and setDataList will notify this
     * adapter from now on.
     */
    public void setAdapterFromChildClass(BaseAdapter adapter) {
        this.mAdapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Clears mData and refills it in place, so a list passed to a constructor is changed too; a
     * null list throws from addAll.
     */
    public void setDataList(List<BaseDialogModel> list){
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(bottomDialogItemClickListener != null){
            // The position counts header rows, so they are subtracted before indexing mData.
            int index = parent instanceof ListView ? position - ((ListView) parent).getHeaderViewsCount() : position;
            // With one header, tapping the header gives position 0 and index -1, which is ignored,
            // while position 3 maps to mData.get(2). Indices past mData are also ignored, for
            // example when an adapter shows more rows than mData holds.
            if (index < 0 || index >= mData.size()) {
                return;
            }
            bottomDialogItemClickListener.onItemClick(BaseBottomDialog.this,mData.get(index));
        }
    }
}
