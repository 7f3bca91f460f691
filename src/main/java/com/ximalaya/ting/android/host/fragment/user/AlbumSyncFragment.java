/*
 * Lists the user's albums, each with a checkbox that controls whether that album is synced, under
 * a header saying only free public content can be synced. loadData fetches the list once behind a
 * progress dialog and appends it to albums, the same list the adapter renders. A checkbox change
 * sends the new value to the server. The album's synced flag in the model is flipped only when the
 * server accepts, and on failure the checkbox is reset from that unchanged flag.
 */
package com.ximalaya.ting.android.host.fragment.user;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.HandlerExtension;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.viewutil.recyclerview.SmartRefreshRecyclerView2;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.club.ClubStatusManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.album.AlbumInfo;
import com.ximalaya.ting.android.host.model.album.AlbumResp;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑同步
 */
public class AlbumSyncFragment extends BaseFragment2 {

    public AlbumSyncFragment(){

    }

    public static AlbumSyncFragment newInstance(){
        return new AlbumSyncFragment();
    }
    private SmartRefreshRecyclerView2 recyclerView;
    private AlbumSyncAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how loaded albums reach the screen.
     */
    private List<AlbumInfo> albums = new ArrayList<>();
    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_album_sync;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    /**
     * One adapter instance listens to every row's checkbox and finds the row's album through a
     * view tag rather than a position.
     */
    private static class AlbumSyncAdapter extends BaseRecyclerAdapter<AlbumInfo> implements CompoundButton.OnCheckedChangeListener {
        public AlbumSyncAdapter(Context context, List<AlbumInfo> data) {
            super(context, data);
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.host_item_album_sync;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, AlbumInfo data, int position) {
            XmImageLoaderView coverView = (XmImageLoaderView) holder.getView(R.id.host_album_cover);
            if (!TextUtils.isEmpty(data.getCover())) {
                coverView.loadUrl(data.getCover());
            }

            // The title is cleared when missing so a recycled row does not keep the previous
            // album's title.
            if (!TextUtils.isEmpty(data.getTitle())) {
                ((TextView) holder.getView(R.id.host_album_title_tv)).setText(data.getTitle());
            } else {
                ((TextView) holder.getView(R.id.host_album_title_tv)).setText("");
            }
            CheckBox checkBox = (CheckBox) holder.getView(R.id.host_show_account_cb);
            // The listener is cleared before setChecked so that binding a recycled row to its
            // album's state is not taken as a user change that sends a save.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(data.isSynced());
            // The tag is rebound on each bind so the listener acts on the album now shown in this
            // row, not one from an earlier binding.
            checkBox.setTag(R.id.host_selected_tag, data);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        protected void onClick(View view, AlbumInfo model, int p, CommonRecyclerViewHolder holder) {

        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Skips views with no album tag; a null tag also fails the instanceof test.
            if (compoundButton.getTag(R.id.host_selected_tag) instanceof AlbumInfo) {
                AlbumInfo albumTag = (AlbumInfo) compoundButton.getTag(R.id.host_selected_tag);
                // No request is sent when the box already matches the saved state, for example
                // when it is checked and then unchecked again before the first save is accepted.
                if (albumTag.isSynced() == b) {
                    return;
                }
                saveSyncState(compoundButton, albumTag);
            }
        }

        /**
         * Requests the opposite of the model's saved state, which equals the box's new state
         * because onCheckedChanged only gets here when the two differ.
         */
        private void saveSyncState(CompoundButton compoundButton, AlbumInfo album) {
            CommonRequestM.saveAlbumSync(album.getAlbumId(), !album.isSynced(), new IDataCallBack<String>() {
                @Override
                public void onSuccess(String object) {
                    ClubStatusManager.refreshStatus();
                    // The model changes only after the server accepts, so isSynced keeps the last
                    // value the server accepted.
                    album.setSynced(!album.isSynced());
                }

                @Override
                public void onError(int code, String message) {
                    NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "同步失败" : message);
                    // The revert runs with the listener removed and uses the unchanged model
                    // value; for example, a failed attempt to sync an unsynced album puts the box
                    // back to unchecked without another request.
                    compoundButton.setOnCheckedChangeListener(null);
                    compoundButton.setChecked(album.isSynced());
                    compoundButton.setOnCheckedChangeListener(AlbumSyncAdapter.this);
                }
            });
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("个人页专辑同步设置");
        recyclerView = (SmartRefreshRecyclerView2) findViewById(R.id.host_rcl);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list comes from one request, so pull-to-refresh and load-more are turned off.
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
        adapter = new AlbumSyncAdapter(mContext, albums);
        recyclerView.setAdapter(adapter);
        // 8dp is converted to pixels once and used as the gap below each item.
        final int offset = BaseUtil.dp2px(mContext, 8);
        recyclerView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every child except adapter position 0 gets the gap at its bottom.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.bottom = offset;
                }
            }
        });
        TextView headerView = new TextView(mContext);
        headerView.setText("仅支持同步免费公开节目");
        headerView.setTextSize(12);
        headerView.setTextColor(ContextCompat.getColor(mContext, R.color.host_ff8d8d91));
        headerView.setPadding(0, BaseUtil.dp2px(mContext, 10), 0, BaseUtil.dp2px(mContext, 20));
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is a plain TextView built in code and inserted at index 0 of the refresh
        // view's headers.
        recyclerView.insertHeaderView(0, headerView);
    }

    @Override
    protected void loadData() {
        // The dialog is hidden in both callbacks.
        showProgressDialog();
        CommonRequestM.getAlbumList(new IDataCallBack<AlbumResp>() {

            @Override
            public void onSuccess(AlbumResp result) {
                hideProgressDialog();
                // A null result or an empty album list leaves the screen empty without a message.
                if (result != null && !ToolUtil.isEmptyCollects(result.getAlbums())) {
                    // The append and the refresh are posted through
                    // HandlerExtension.doMainThreadIdle instead of running directly in the
                    // callback.
                    HandlerExtension.doMainThreadIdle(new Runnable() {
                        @Override
                        public void run() {
                            albums.addAll(result.getAlbums());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "获取数据失败" : message);
            }
        });
    }
}
