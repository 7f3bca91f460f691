package com.calvotix.ting.android.host.view.dialog.bottom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.ximalaya.ting.android.host.R;

/**
 * Bottom sheet that shows a BottomDialogModel as a list with an optional title and a cancel
 * button. A newInstance factory puts the model into the fragment arguments, initFromArguments
 * reads it back, and onViewCreated builds the adapter from it, closing at once when there are no
 * items. The item and cancel listeners are plain fields, not arguments, so the item listener must
 * be set before the view is created to reach the adapter. Both listeners and the style are lost
 * when the system recreates the fragment.
 */
public class CommonBottomDialogFragment extends BaseBottomSheetDialogFragment {
    public static final String TAG = "CommonBottomDialogFragment";
    public static final String DATA_TYPE = "DATA_TYPE";

    private TextView mTvTitle;
    private TextView mTvCancel;
    private RecyclerView mRecyclerView;
    private BottomDialogModel mDialogData;

    /**
     * Returned by getStyle; the factories set it after construction, so a fragment recreated by
     * the system falls back to this default.
     */
    public int mStyle = R.style.BottomSheetDialog;
    /**
     * 取消按钮的点击事件
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private BaseRecyclerAdapter.OnItemClickListener<BottomDialogItemModel> mItemClickListener;

    private OnCancelClickListener mOnCancelClickListener = null;


    public static CommonBottomDialogFragment newInstance(BottomDialogModel bottomDialogModel, boolean themeType) {
        return newInstance(bottomDialogModel, themeType, false);
    }

    /**
     * This overload always uses ChitBottomSheetDialog whatever themeType is; the two flags are
     * only stored in the arguments and this class never reads them.
     */
    public static CommonBottomDialogFragment newInstance(BottomDialogModel bottomDialogModel, boolean themeType, boolean showVerticalSlideTag) {
        CommonBottomDialogFragment fragment = new CommonBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA_TYPE, bottomDialogModel);
        bundle.putBoolean("key_theme_type", themeType);
        bundle.putBoolean("showVerticalSlideTag", showVerticalSlideTag);
        fragment.setArguments(bundle);
        fragment.mStyle = R.style.ChitBottomSheetDialog;
        return fragment;
    }

    public static CommonBottomDialogFragment newInstance(BottomDialogModel bottomDialogModel) {
        CommonBottomDialogFragment fragment = new CommonBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA_TYPE, bottomDialogModel);
        fragment.setArguments(bundle);
        fragment.mStyle = R.style.BottomSheetDialog;
        return fragment;
    }

    /**
     * Applies the given style on top of the plain newInstance.
     */
    public static CommonBottomDialogFragment newInstanceWithStyle(BottomDialogModel bottomDialogModel, int style) {
        CommonBottomDialogFragment fragment = newInstance(bottomDialogModel);
        fragment.mStyle = style;
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.host_layout_common_bottom_dialog;
    }

    @Override
    protected void initFromArguments(Bundle savedInstanceState) {
        // A missing DATA_TYPE entry leaves mDialogData null, which onViewCreated treats like an
        // empty list.
        mDialogData = savedInstanceState.getParcelable(DATA_TYPE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty item list closes the dialog before any view is bound.
        if (mDialogData == null || mDialogData.getItemModelList() == null || mDialogData.getItemModelList().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        mTvTitle = (TextView) findViewById(R.id.host_tv_title);
        mTvCancel = (TextView) findViewById(R.id.host_tv_cancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.host_rv_common);
        if (TextUtils.isEmpty(mDialogData.getTitle())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(mDialogData.getTitle());
            mTvTitle.setVisibility(View.VISIBLE);
        }
        // The title flag is computed with the same emptiness check as the title's visibility, so
        // check marks appear only when the title is shown.
        CommonBottomDialogAdapter mAdapter = new CommonBottomDialogAdapter(this, mDialogData.getItemModelList(), !TextUtils.isEmpty(mDialogData.getTitle()));
        if (mItemClickListener != null) {
            mAdapter.setOnItemClickListener(mItemClickListener);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener runs before the dialog is dismissed.
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
                dismiss();
            }
        });
    }

    /**
     * 重写样式
     */
    @Override
    protected int getStyle() {
        return mStyle;
    }


    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener<BottomDialogItemModel> listener) {
        mItemClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        mOnCancelClickListener = cancelClickListener;
    }

}
