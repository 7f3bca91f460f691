/*
 * Backs a list of tip amount options. Each row shows the option's display text, and one row is
 * kept selected, starting with the first item. A tap moves the selection, redraws the old and new
 * rows, tells the registered listener and logs a click trace event. Replacing the list through
 * updateAmountList resets the selection to the first item, and getSelectedAmount reads the current
 * choice back.
 */
package com.ximalaya.ting.android.main.payModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.model.pay.LocalTipQuantityOptionsProxyInfo;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

/**
 * @Description 金额选择适配器
 */
public class McTipAmountAdapter extends RecyclerView.Adapter<McTipAmountAdapter.AmountViewHolder> {

    private Context mContext;
    private List<LocalTipQuantityOptionsProxyInfo> mAmountList;
    /**
     * Index of the selected option. 0 means the first item counts as selected before any tap, even
     * while the list is still empty.
     */
    private int mSelectedPosition = 0;
    private OnAmountClickListener mListener;

    public interface OnAmountClickListener {
        void onAmountClick(LocalTipQuantityOptionsProxyInfo amount, int position);
    }

    public McTipAmountAdapter(Context context, List<LocalTipQuantityOptionsProxyInfo> amountList) {
        mContext = context;
        mAmountList = amountList;
    }

    @NonNull
    @Override
    public AmountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tip_amount, parent, false);
        return new AmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AmountViewHolder holder, int position) {
        LocalTipQuantityOptionsProxyInfo amount = mAmountList.get(position);
        holder.tvAmount.setText(amount.realShowXiDianStr);
        // Set on every bind so a recycled row view does not keep the selected state of the item it
        // showed before.
        holder.itemView.setSelected(position == mSelectedPosition);
        
        holder.itemView.setOnClickListener(v -> {
            // Redrawing both the old and the new index makes the previous row lose its selected
            // state and the tapped row gain it.
            int oldPosition = mSelectedPosition;
            mSelectedPosition = position;
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
            notifyItemChanged(mSelectedPosition);

            if (mListener != null) {
                mListener.onAmountClick(amount, position);
            }

            // The anchor id in the trace falls back to 0 when the option has no tip user attached.
            long uid = amount.curTipUserModel != null ? amount.curTipUserModel.getUid() : 0;

            new XMTraceApi.Trace()
                    .click(67738)
                    .put("item", amount.realShowXiDianStr)
                    .put("anchorId", uid + "")
                    .put("currPage", "房间详情页-打赏面板")
                    .createTrace();
        });
    }

    @Override
    public int getItemCount() {
        return mAmountList == null ? 0 : mAmountList.size();
    }

    public void updateAmountList(List<LocalTipQuantityOptionsProxyInfo> amountList) {
        mAmountList = amountList;
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public LocalTipQuantityOptionsProxyInfo getSelectedAmount() {
        // Returns null when there is no list or the index is out of range. For example, an empty
        // list with the default index 0 gives null.
        if (mAmountList != null && mSelectedPosition >= 0 && mSelectedPosition < mAmountList.size()) {
            return mAmountList.get(mSelectedPosition);
        }
        return null;
    }

    public void setOnAmountClickListener(OnAmountClickListener listener) {
        mListener = listener;
    }

    static class AmountViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount;

        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
