/*
 * Shows a BottomDialogModel as a bottom-sheet list with an optional title and a cancel row.
 * newInstance puts the model into the fragment arguments, and parseArguments reads it back into
 * dataModel, which onViewCreated then uses to fill the views. Item clicks go to the listener set
 * with setItemClickListener, through the adapter built in onViewCreated. The cancel row calls the
 * optional cancel listener and then dismisses. Both listeners are plain fields and are not part of
 * the arguments.
 */
package com.ximalaya.ting.android.host.view.dialog.bottom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;

public class CommonBottomDialogFragment extends BaseBottomSheetDialogFragment {
    public static final String TAG = "CommonBottomDialogFragment";
    public static final String ARG_DATA_TYPE = "DATA_TYPE";
    private TextView titleView;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private BottomDialogModel dataModel;
    /**
     * Dialog style handed back through getDialogStyle; the factory methods set it, and
     * newAccuseInstance switches it to the accuse style.
     */
    public int themeRes = R.style.BottomSheetDialog;
    private BaseRecyclerAdapter.OnItemClickListener<BottomDialogItemModel> itemClickListener;
    private OnCancelClickListener cancelClickListener = null;

    /**
     * The model travels in the arguments bundle under ARG_DATA_TYPE, which is why
     * BottomDialogModel and its items are Parcelable.
     */
    public static CommonBottomDialogFragment newInstance(BottomDialogModel model) {
        CommonBottomDialogFragment commonBottomDialogFragment = new CommonBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_DATA_TYPE, model);
        commonBottomDialogFragment.setArguments(bundle);
        commonBottomDialogFragment.themeRes = R.style.BottomSheetDialog;
        return commonBottomDialogFragment;
    }

    public static CommonBottomDialogFragment newAccuseInstance(BottomDialogModel model, int style) {
        CommonBottomDialogFragment commonBottomDialogFragment = newInstance(model);
        commonBottomDialogFragment.themeRes = R.style.AccuseBottomSheetDialog;
        return commonBottomDialogFragment;
    }

    /**
     * Must be set before onViewCreated runs, because the listener is passed to the adapter only at
     * that point.
     */
    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener<BottomDialogItemModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read at click time, so it can be set at any point before the cancel row is tapped.
     */
    public void setCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no model or no items there is nothing to show, so the dialog closes itself at once;
        // dismissAllowingStateLoss lets this happen even after state has been saved.
        if (dataModel == null || dataModel.getItems() == null || dataModel.getItems().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        titleView = findViewById(R.id.host_tv_title);
        cancelView = findViewById(R.id.host_tv_cancel);
        recyclerView = findViewById(R.id.host_rv_common);
        if (TextUtils.isEmpty(dataModel.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(dataModel.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        // The last argument tells the adapter whether a title is shown, and it uses the same
        // emptiness test as the title visibility above.
        BaseRecyclerAdapter<BottomDialogItemModel> adapter = new BottomDialogItemAdapter(
            this, dataModel.getItems(), !TextUtils.isEmpty(this.dataModel.getTitle()));
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener runs before dismiss, so it still sees the dialog open.
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.host_layout_common_bottom_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return themeRes;
    }

    /**
     * Restores dataModel from the arguments under the same key that newInstance uses to store it.
     */
    @Override
    protected void parseArguments(@NonNull Bundle bundle) {
        dataModel = bundle.getParcelable(ARG_DATA_TYPE);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
