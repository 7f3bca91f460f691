/*
 * Shows a list of HonorMessageBoxBean messages in a RecyclerView, one row per bean, and opens a
 * bean's skip URL in a NativeHybridFragment when its row is tapped. onCreateViewHolder inflates
 * the row layout, and MsgViewHolder keeps its three text views. onBindViewHolder fills those views
 * from the bean at that position and attaches the click handler, which calls goToUrl. The
 * constructor stores the given list by reference without copying it, so the item count and the
 * rows follow that list.
 */
package com.ximalaya.ting.android.host.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.model.push.HonorMessageBoxBean;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter;

import java.util.List;

public class HonorPushMsgBoxAdapter extends AbRecyclerViewAdapter<HonorPushMsgBoxAdapter.MsgViewHolder> {

    private List<HonorMessageBoxBean> mMsgBeanList;
    private BaseFragment2 mBaseFragment2;
    public Context mContext;


    public HonorPushMsgBoxAdapter(Context context, BaseFragment2 baseFragment2, List<HonorMessageBoxBean> msgBeanList) {
        mContext = context;
        mBaseFragment2 = baseFragment2;
        mMsgBeanList = msgBeanList;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .host_item_honor_msg_box, parent, false);
        return new MsgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        // Binding is skipped when no context was given or the position is outside the list, and
        // the row's views are left as they are.
        if (mContext == null || position < 0 || position >= mMsgBeanList.size()) {
            return;
        }

        HonorMessageBoxBean bean = mMsgBeanList.get(position);
        if (bean == null) {
            return;
        }
        holder.mTitleTv.setText(bean.getTitle());
        holder.mContentTv.setText(bean.getContent());
        // The receive time in milliseconds is shown as month, day and hour:minute:second, using
        // the pattern written here.
        holder.mTimeTv.setText(DateTimeUtil.long2String(bean.getReceiveTimeMillis(),"MM月dd日 HH:mm:ss"));
        // The listener captures this bean, so a tap opens the URL of the row as it was bound.
        // goToUrl runs only when OneClickHelper.onClick returns true.
        holder.rootView.setOnClickListener(v -> {
            if (OneClickHelper.getInstance().onClick(v)) {
                goToUrl(bean.getSkipUrl());
            }
        });
    }

    public void goToUrl(String url) {
        // Navigation needs the owning fragment to be attached to a MainActivity; otherwise the tap
        // does nothing.
        if (mBaseFragment2 != null &&  mBaseFragment2.getActivity() instanceof MainActivity) {
            NativeHybridFragment.start((MainActivity) mBaseFragment2.getActivity(), url, true);
        }
    }

    @Override
    public int getItemCount() {
        return mMsgBeanList == null ? 0 : mMsgBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // A lookup with no list or an out-of-range position returns null instead of throwing.
        if (mMsgBeanList == null || position < 0 || position >= mMsgBeanList.size()) {
            return null;
        }
        return mMsgBeanList.get(position);
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTitleTv;
        public TextView mTimeTv;
        public TextView mContentTv;

        /**
         * Views are looked up once per holder, so a rebind only sets text.
         */
        public MsgViewHolder(View root) {
            super(root);
            rootView = root;
            mTitleTv = root.findViewById(R.id.host_title_tv);
            mTimeTv = root.findViewById(R.id.host_time_tv);
            mContentTv = root.findViewById(R.id.host_content_tv);
        }
    }
}
