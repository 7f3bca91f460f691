/*
 * Shows, in a bottom sheet, the users who listened to or retweeted a feed. newInstance stores the
 * feed id, the expected count and the original type as arguments, and initFromArguments reads them
 * back into fields. onViewCreated shows the count header and starts a load. onRefresh calls
 * getRetweetList, which picks the endpoint by type, sends a GET with the feedId, parses the JSON
 * with Gson and passes a non-null list on.
 */
package com.calvotix.ting.android.host.fragment.track;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.RetweetListAdapter;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.constant.BundleKeyConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发听过列表
 */
public class RetweetListDialogFragment extends BaseBottomSheetDialogFragment
        implements OnRefreshListener {
    
    private long mFeedId;
    private int mTotalCount;
    /**
     * 2 selects the retweet endpoint and the "转发" suffix; 1 or any other value selects the
     * listened endpoint and "听过".
     */
    private int mOriginalType;

    private final List<UserModel> mListData = new ArrayList<>();
    
    private TextView mTvListeningCount;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    
    /**
     * The arguments bundle is the only way these values reach the fragment; initFromArguments
     * reads back the same three keys.
     */
    public static RetweetListDialogFragment newInstance(long feedId, int totalCount, int originalType) {
        RetweetListDialogFragment dialogFragment = new RetweetListDialogFragment();
        Bundle args = new Bundle();
        args.putLong(BundleKeyConstants.KEY_FEED_ID, feedId);
        args.putInt(BundleKeyConstants.KEY_TOTAL_COUNT, totalCount);
        args.putInt(BundleKeyConstants.KEY_ORIGINAL_TYPE, originalType);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }
    
    @Override
    protected void initFromArguments(Bundle args) {
        mFeedId = args.getLong(BundleKeyConstants.KEY_FEED_ID);
        mTotalCount = args.getInt(BundleKeyConstants.KEY_TOTAL_COUNT);
        mOriginalType = args.getInt(BundleKeyConstants.KEY_ORIGINAL_TYPE);
    }
    
    @Override
    public int getContentViewId() {
        return R.layout.host_dialog_retweet_list;
    }
    
    @Override
    public void onViewCreated(View dialogView, Bundle savedInstanceState) {
        mTvListeningCount = dialogView.findViewById(R.id.host_tv_listening_count);
        // The header starts from the count passed in, e.g. totalCount 12 with type 2 shows
        // "12人转发".
        mTvListeningCount.setText(mTotalCount + "人" + getEndStr());
        
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        
        mRecyclerView.setAdapter(new RetweetListAdapter(mContext, mListData));
        mRecyclerView.setOnRefreshListener(this);
        
        mRecyclerView.performRefresh();
    }
    
    
    @Override
    public void onRefresh() {
        getRetweetList(new IDataCallBack<List<UserModel>>() {
            @Override
            public void onSuccess(List<UserModel> list) {
                if (!canUpdateUi()) return;
                // The fetched list size overrides the passed count: if the server returns 10 users
                // where 12 were expected, the header becomes "10人" plus the suffix.
                if (list.size() != mTotalCount) {
                    mTvListeningCount.setText(list.size() + "人" + getEndStr());
                }
                mRecyclerView.notifyLoadSuccess(list);
            }
    
            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                // Only the error code reaches the recycler view; the message is dropped.
                mRecyclerView.notifyLoadError(code);
            }
        });
    }

    public void getRetweetList(IDataCallBack<List<UserModel>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", String.valueOf(mFeedId));

        // The listened list is the default, so only type 2 switches to the retweet endpoint.
        String baseUrl = UrlConstants.getListenListList();
        if (mOriginalType == 1) {
            baseUrl = UrlConstants.getListenListList();
        } else if (mOriginalType == 2) {
            baseUrl = UrlConstants.getRetweetList();
        }

        CommonRequestM.baseGetRequest(
                baseUrl,
                params,
                new IDataCallBack<CommonResponse<List<UserModel>>>() {

                    @Override
                    public void onSuccess(CommonResponse<List<UserModel>> listCommonResponse) {
                        if (callBack != null) {
                            // A response with null data is turned into an empty list, so onRefresh
                            // can call list.size() without a null check.
                            callBack.onSuccess(listCommonResponse.getData() == null ? new ArrayList<UserModel>() : listCommonResponse.getData());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (callBack != null) {
                            callBack.onError(i, s);
                        }
                    }
                },
                new CommonRequestM.IRequestCallBack<CommonResponse<List<UserModel>>>() {

                    @Override
                    public CommonResponse<List<UserModel>> success(String s) throws Exception {
                        // A TypeToken subclass keeps the nested generic type at runtime so Gson
                        // can build CommonResponse<List<UserModel>>, not a raw map.
                        Type type = new TypeToken<CommonResponse<List<UserModel>>>() {
                        }.getType();
                        return new Gson().fromJson(s, type);
                    }
                });
    }

    /**
     * Suffix for the count header, following the same type rule as the endpoint choice.
     */
    String getEndStr() {
        if (mOriginalType == 1) {
            return "听过";
        } else if (mOriginalType == 2) {
            return "转发";
        }

        return "听过";
    }
    
}
