/*
 * Album sync settings list that loads the user's albums once and shows each with a cover, a title
 * and a checkbox for its synced flag. Toggling a checkbox sends a save request for that album. The
 * album model changes only when the server confirms, and an error puts the box back to the
 * confirmed value. All rows share a single adapter listener. Each checkbox carries a tag pointing
 * at the album it currently shows, which ties recycled views and late responses to the right
 * album. A centred note is added as a header above the list.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.SmartRefreshRecyclerView2;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.album.AlbumInfo;
import com.calvotix.ting.android.host.model.album.AlbumResp;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑同步设置页面
 */
public class AlbumSyncFragment extends BaseFragment2 {
    private SmartRefreshRecyclerView2 mRecyclerView;
    /**
     * Shared with the adapter by reference. loadData appends into it and then notifies the
     * adapter.
     */
    private List<AlbumInfo> mDataList = new ArrayList<>();
    private AlbumAdapter mAdapter;

    public static AlbumSyncFragment newInstance() {
        return new AlbumSyncFragment();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("个人页专辑同步设置");
        mRecyclerView = findViewById(R.id.host_rcl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // loadData request.
        mRecyclerView.setEnableLoadMore(false);
        mRecyclerView.setEnableRefresh(false);
        mAdapter = new AlbumAdapter(mContext, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        int dp8 = BaseUtil.dp2px(mContext, 8);
        // Adds an 8dp bottom gap to every child except the one at adapter position 0.
        mRecyclerView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if(parent.getChildAdapterPosition(view) != 0) {
                    outRect.bottom = dp8;
                }
            }
        });
        // Header note inserted at index 0 with 10dp top and 20dp bottom padding.
        TextView view = new TextView(mContext);
        view.setText("仅支持同步免费公开节目");
        view.setTextSize(12);
        view.setTextColor(ContextCompat.getColor(mContext, R.color.host_ff8d8d91));
        view.setPadding(0, BaseUtil.dp2px(mContext, 10), 0, BaseUtil.dp2px(mContext, 20));
        view.setGravity((Gravity.CENTER));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView.addHeaderView(0, view);
    }

    @Override
    protected void loadData() {
        showProgressDialog();
        CommonRequestM.getAlbumList(new IDataCallBack<AlbumResp>() {

            @Override
            public void onSuccess(@Nullable AlbumResp albumResp) {
                hideProgressDialog();
                // A null response or an empty album list leaves the list empty with no message.
                if(albumResp == null || ToolUtil.isEmptyCollects(albumResp.getAlbums())) {
                    return;
                }
                // Albums are appended, not replaced, once the main thread is idle.
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        mDataList.addAll(albumResp.getAlbums());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "获取数据失败" : message);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_album_sync;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    /**
     * One listener instance serves every row's checkbox. It finds the album through the checkbox
     * tag instead of a captured position.
     */
    private static class AlbumAdapter extends BaseRecyclerAdapter<AlbumInfo> implements
            CompoundButton.OnCheckedChangeListener{

        public AlbumAdapter(Context mContext, List<AlbumInfo> mDataList) {
            super(mContext, mDataList);
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.host_item_album_sync;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, AlbumInfo entity, int position) {
            XmImageLoaderView cover = holder.getView(R.id.host_album_cover);
            if(!TextUtils.isEmpty(entity.getCover())) {
                cover.load(entity.getCover());
            }
            // A missing title is set to empty, so a recycled row does not keep the previous
            // album's title.
            if(!TextUtils.isEmpty(entity.getTitle())) {
                TextView titleTv = holder.getView(R.id.host_album_title_tv);
                titleTv.setText(entity.getTitle());
            } else {
                ((TextView) holder.getView(R.id.host_album_title_tv)).setText("");
            }
            CheckBox checkBox = holder.getView(R.id.host_show_account_cb);
            // The listener is removed before setChecked, so binding does not send a request. The
            // tag is then updated to the album now shown.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(entity.isSynced());
            checkBox.setTag(R.id.host_selected_tag, entity);
            checkBox.setOnCheckedChangeListener(this);
        }

        private void requestSyncData(CompoundButton buttonView, AlbumInfo info) {
            // target is the opposite of the confirmed model value, not the current box state.
            // Example: isSynced false gives target true.
            final boolean target = !info.isSynced();
            CommonRequestM.saveAlbumSync(info.getAlbumId(), target, new IDataCallBack<String>() {
                @Override
                public void onSuccess(@Nullable String s) {
                    ClubStatusChangeManager.notifyMyUserInfoUpdate();
                    // The model takes the confirmed value. If the box was toggled back meanwhile,
                    // its current state is sent so the server follows it.
                    info.setSynced(target);
                    // A follow-up is sent only if the view still shows this album after recycling.
                    // Example: if the box was unchecked again before a true reply, isChecked false
                    // differs from target true, so a second request sends false.
                    if(buttonView.getTag(R.id.host_selected_tag) == info && buttonView.isChecked() != target) {
                        requestSyncData(buttonView, info);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "同步失败" : message);
                    // If the view now shows another album, only the toast is shown and the box is
                    // left alone.
                    if(buttonView.getTag(R.id.host_selected_tag) != info) {
                        return;
                    }
                    buttonView.setOnCheckedChangeListener(null);
                    // Reverts to the last confirmed value with the listener detached, so the
                    // revert sends nothing.
                    buttonView.setChecked(info.isSynced());
                    buttonView.setOnCheckedChangeListener(AlbumAdapter.this);
                }
            });
        }

        /**
         * Row taps do nothing; only the checkbox reacts.
         */
        @Override
        protected void onClick(View v, AlbumInfo entity, int position, CommonRecyclerViewHolder holder) {

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Toggles whose tag is not an AlbumInfo are ignored.
            if(buttonView.getTag(R.id.host_selected_tag) instanceof AlbumInfo) {
                AlbumInfo info = (AlbumInfo) buttonView.getTag(R.id.host_selected_tag);
                // A toggle that matches the confirmed value sends nothing. This is why flipping
                // the box back during a request waits for that request's reply instead of sending
                // a new one.
                if(info.isSynced() == isChecked)
                    return;
                requestSyncData(buttonView, info);
            }
        }
    }
}
