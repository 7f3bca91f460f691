/*
 * Shows, in a bottom sheet, the users returned by a retweet-list request for one track under a
 * header count. newInstance stores the track id and expected total in the arguments, and
 * parseArguments reads them back. onViewCreated shows the expected total and starts a refresh;
 * onRefresh issues the request, whose callback fills the recycler view or reports the error code.
 */
package com.ximalaya.ting.android.host.fragment.track;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.RetweetUserAdapter;
import com.ximalaya.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RetweetListDialogFragment extends BaseBottomSheetDialogFragment implements OnRefreshListener {
    private TextView listeningCountView;
    private RefreshLoadMoreRecyclerView recyclerView;
    private long trackId;
    private int totalCount;

    private final List<UserModel> userList = new ArrayList<>();

    /**
     * Packs both values under the keys parseArguments reads, so the key strings in the two methods
     * must stay identical.
     */
    public static RetweetListDialogFragment newInstance(long trackId, int totalCount) {
        RetweetListDialogFragment dialogFragment = new RetweetListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("track_id", trackId);
        bundle.putInt("total_count", totalCount);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void loadRetweetList() {
        CommonRequestM.getRetweetList(trackId, new IDataCallBack<List<UserModel>>() {
            @Override
            public void onSuccess(List<UserModel> object) {
                // The response can arrive after the view is gone, so both callbacks check
                // canUpdateUi before touching any view.
                if (!canUpdateUi()) {
                    return;
                }
                // The header is rewritten only when the returned list size differs from the count
                // passed in; e.g. a total of 12 with 10 users returned changes the header to 10.
                if (object.size() != totalCount) {
                    listeningCountView.setText(object.size() + "人在听");
                }
                recyclerView.notifyLoadSuccess(object);
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                recyclerView.notifyLoadError(code);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadRetweetList();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        listeningCountView = view.findViewById(R.id.host_tv_listening_count);
        // Shows the count passed to newInstance until the request returns.
        listeningCountView.setText(totalCount + "人在听");

        recyclerView = findViewById(R.id.host_common_recycler_view);
        // The adapter and the recycler view share userList; the refresh listener is set before
        // performRefresh so the first load goes through onRefresh.
        recyclerView.setAdapter(new RetweetUserAdapter(context, userList));
        recyclerView.setOnRefreshListener(this);
        recyclerView.performRefresh();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.host_dialog_retweet_list;
    }

    @Override
    protected void parseArguments(@NonNull @NotNull Bundle bundle) {
        trackId = bundle.getLong("track_id");
        totalCount = bundle.getInt("total_count");
    }
}
