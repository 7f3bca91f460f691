/*
 * A full-width dialog anchored to the bottom of the screen, listing items in a ListView with a
 * separate close view. Each public constructor stores either a caller's adapter or a model list.
 * initUI then inflates the layout, lets subclasses add a header, falls back to a default adapter
 * over the list, wires the click listeners and sets up the window. Clicking the close view first
 * notifies the optional dismiss listener, then dismisses. Item clicks go to onItemClick, which
 * subclasses must supply because the class is abstract.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.BaseBottonDialogAdapter;
import com.calvotix.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.List;

/**
 * @Description 公共样式底部弹出类dialog
 */
public abstract class BaseBottomDialog extends XmBaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private BaseAdapter mAdapter;
    private List<BaseDialogModel> mData;
    private View mContainerView;
    private ListView mListView;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private View mCloseView;
    private View.OnClickListener mOnDismissClickListener;
    private TextView title;
    private View mBorder;

    /**
     * Leaves both mAdapter and mData null, so initUI builds the default adapter over a null list.
     */
    private BaseBottomDialog(Context context) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        initUI(context);
    }

    public BaseBottomDialog(Context context, BaseAdapter adapter) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mAdapter = adapter;
        initUI(context);
    }

    public BaseBottomDialog(Context context, List<BaseDialogModel> list) {
        super(context, R.style.host_share_dialog);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mData = list;
        initUI(context);
    }

    private void initUI(Context context) {
        setDialogId("baseBottomDialog");
        mContainerView = layoutInflater.inflate(R.layout.view_base_bottom_dialog, null);
        // The list goes to setHeaderView before setAdapter; because initUI runs inside the
        // constructor, an override of that hook runs before the subclass's own fields are
        // initialized.
        mListView = mContainerView.findViewById(R.id.host_lv_content_base_dialog);
        mCloseView = mContainerView.findViewById(R.id.host_tv_edit_dialog);
        mBorder = mContainerView.findViewById(R.id.host_divider_line);

        // 设置头部
        setHeaderView(mListView);
        title = mContainerView.findViewById(R.id.title);
        // When no adapter was passed, the default adapter renders mData and adds no extra binding.
        if (mAdapter == null) {
            mAdapter = new BaseBottonDialogAdapter(mContext, mData) {
                @Override
                public void bindExtraView(HolderAdapter.BaseViewHolder holder, BaseDialogModel bean, int position) {

                }
            };
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mCloseView.setOnClickListener(this);
        AutoTraceHelper.bindData(mCloseView,"");
        setContentView(mContainerView);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Window setup gives full width, bottom gravity, a slide-from-bottom animation and cancel
        // on outside touch.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置头部
     */
    public void setHeaderView(final ListView listView) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close view is handled; the listener runs before dismiss(), while the dialog is
        // still showing.
        if (R.id.host_tv_edit_dialog == id) {
            if(mOnDismissClickListener != null){
                mOnDismissClickListener.onClick(v);
            }
            dismiss();
        }
    }

    public void setDialogTitle(String title) {
        // Empty titles and a missing title view are ignored; this method only ever shows the
        // title, never hides it.
        if (!TextUtils.isEmpty(title)&&this.title!=null) {
            this.title.setText(title);
            this.title.setContentDescription(title);
            this.title.setVisibility(View.VISIBLE);
        }
    }

    public void hideBorder(boolean hide) {
        if(mBorder == null){
            return;
        }
        if(hide){
            mBorder.setVisibility(View.GONE);
        }else{
            mBorder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard turns repeated or early dismiss() calls into no-ops at this level.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void setOnDismissClickListener(View.OnClickListener listener){
        this.mOnDismissClickListener = listener;
    }

}
