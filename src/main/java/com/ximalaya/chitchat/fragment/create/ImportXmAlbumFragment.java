/*
 * Lists albums that can be imported as subscriptions, lets the user pick some, and submits the
 * picks. initUi wires up the adapter and starts a refresh, and onRefresh fetches the list through
 * ChitchatCommonRequest. The results are pushed into the recycler view and the selection counter
 * is reset. The adapter reports selection changes to updateSelectedNumView, which shows the chosen
 * count against the total. Tapping the submit container sends the selected album ids as one
 * comma-separated string and closes the page when the response is true.
 */
package com.ximalaya.chitchat.fragment.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.data.model.album.ImportXmAlbumInfo;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.adapter.ImportXmAlbumListAdapter;
import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class ImportXmAlbumFragment extends BaseFragment2 implements View.OnClickListener, OnRefreshListener {
    public static final String TAG = "ImportXmAlbumFragment=";
    private RefreshLoadMoreRecyclerView mRecyclerView;
    /**
     * This is the same list object handed to the adapter, and updateSelectedNumView reads its size
     * as the total.
     */
    private final List<ImportXmAlbumInfo> mListData = new ArrayList<>();
    private LinearLayout mLySubmitContainer;
    private ImportXmAlbumListAdapter mChoosePeopleListAdapter;
    private TextView mTvSelectedNum;


    public static ImportXmAlbumFragment newInstance() {
        return new ImportXmAlbumFragment();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.chitchat_import_xm_album_choose;
    }


    /**
     * A null or empty list counts as zero chosen. For example, with 5 albums loaded the text reads
     * 选中0个/共5个, and with 2 picked it reads 选中2个/共5个.
     */
    private void updateSelectedNumView(List<ImportXmAlbumInfo> chosenList) {
        if (chosenList == null || chosenList.isEmpty()) {
            mLySubmitContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector);
            mTvSelectedNum.setText("选中" + 0 + "个/共" + mListData.size() + "个");
        } else {
            mLySubmitContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector);
            mTvSelectedNum.setText("选中" + chosenList.size() + "个/共" + mListData.size() + "个");
        }
    }

    @Override
    public void onRefresh() {

        // The list request takes no page argument, so every refresh reloads the whole list.
        requestFriendListData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.main_title_bar;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("导入第三方平台订阅");
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mChoosePeopleListAdapter = new ImportXmAlbumListAdapter(getContext(), mListData);
        // Every selection change reported by the adapter rewrites the counter text.
        mChoosePeopleListAdapter.setOnChooseDataChangeListener(chosenList -> updateSelectedNumView(chosenList));
        mRecyclerView.setAdapter(mChoosePeopleListAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAutoExpandNoContentLayout(false);
        mRecyclerView.setNoContentTitle("无可导入的订阅！");
        mLySubmitContainer = (LinearLayout) findViewById(R.id.chitchat_ly_submit_container);
        mLySubmitContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector);
        mLySubmitContainer.setOnClickListener(this);
        mTvSelectedNum = (TextView) findViewById(R.id.chitchat_tv_selected_num);
        TextView textView = (TextView) findViewById(R.id.chitchat_tv_submit);
        textView.setText("导入");
        // Runs last, once the adapter, the refresh listener and the counter views exist, because
        // the loaded results update all of them.
        mRecyclerView.performRefresh();
    }

    private void requestFriendListData() {
        ChitchatCommonRequest.requestImportXmAlbumList(new IDataCallBack<List<ImportXmAlbumInfo>>() {
            @Override
            public void onSuccess(List<ImportXmAlbumInfo> albumInfoList) {
                // Both callbacks pass isRefresh as true, and neither handler reads it.
                handleRequestSuccess(true, albumInfoList);
            }

            @Override
            public void onError(int code, String message) {
                handleRequestError(true);
            }
        });
    }

    protected void handleRequestSuccess(boolean isRefresh, List<ImportXmAlbumInfo> chUserInfoList) {
        // Callbacks can arrive later than the request, so all UI work is skipped unless
        // canUpdateUi allows it.
        if (!canUpdateUi()) {
            return;
        }

        // A null or empty result is reported right away as a successful empty load; the counter is
        // not reset on this path.
        if (chUserInfoList == null || chUserInfoList.isEmpty()) {
            mRecyclerView.notifyLoadSuccess(new ArrayList<>());
            return;
        }
        // Non-empty results are applied once the main thread goes idle, and the counter is then
        // reset to zero chosen against the new total.
        HandlerExtension.doMainThreadIdle(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.notifyLoadSuccess(chUserInfoList);
                updateSelectedNumView(new ArrayList<>());
            }
        });


    }

    private void handleRequestError(boolean isRefresh) {
        if (!canUpdateUi()) {
            return;
        }
        // Passes -1 whatever code the server returned.
        mRecyclerView.notifyLoadError(-1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chitchat_ly_submit_container) {
            List<ImportXmAlbumInfo> chosenChPeopleList = mChoosePeopleListAdapter.getChoosePeopleList();
            // Nothing is sent when no album is chosen.
            if (mChoosePeopleListAdapter == null || chosenChPeopleList == null || chosenChPeopleList.isEmpty()) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the ids with commas and skips null entries; for example, albums 11, 22 and 33
            // give 11,22,33.
            for (int i = 0; i < chosenChPeopleList.size(); i++) {
                ImportXmAlbumInfo chUserInfo = chosenChPeopleList.get(i);
                if (chUserInfo != null) {
                    stringBuilder.append(chUserInfo.albumId);
                    if (i != chosenChPeopleList.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            }
            CommonRequestM.importXmAlbumSubscriber(stringBuilder.toString(), new IDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    // Only a non-null true closes the page. A false or null response keeps the
                    // page open with a failure toast, and a request error shows its code and
                    // message.
                    if (success != null && success) {
                        CustomToast.showSuccessToast("导入成功");
                        finishFragment();
                    } else {
                        CustomToast.showFailToast("导入失败");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    CustomToast.showFailToast("导入失败：code=" + code + ",msg=" + message);
                }
            });


        }
    }

    @Override
    protected String getPageLogicName() {
        return "专辑导入";
    }
}
