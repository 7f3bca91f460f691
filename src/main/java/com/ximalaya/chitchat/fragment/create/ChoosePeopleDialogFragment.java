/*
 * Lets the user pick people from a refreshable bottom-sheet list, either to create a room or to
 * invite them into an existing one. Every load goes through onRefresh: an empty search box fetches
 * the friend list, and any other text searches followers. Each keystroke and the IME search action
 * trigger a quiet refresh. Results are pruned against the users already in the room before they
 * reach the list, and the adapter reports selection changes back to the counter. Submit hands the
 * adapter's selection to the caller's callback and closes the sheet; when the sheet is opened from
 * a room, both opening and submitting send trace events.
 */
package com.ximalaya.chitchat.fragment.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.calvotix.ting.android.host.constant.Constants;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.adapter.ChoosePeopleListAdapter;
import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.live.common.lib.utils.UIStateUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择好友页
 * 入口一：创建房间
 * 入口二：房间机中室邀请好友
 */
public class ChoosePeopleDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener,
        TextWatcher, OnRefreshListener {
    public static final String TAG = "ChoosePeopleDialogFragment";
    public static final String ROLE_TYPE = "role_type";
    public static final String COME_FROM = "come_from";
    public static final int COME_FROM_ROOM = 1;
    public static final String ROOM_ID = "room_id";
    /**
     * These three stay at -1 unless the four-argument newInstance supplies arguments; only
     * mComeFrom equal to COME_FROM_ROOM turns on the room-only trace events and role-based request
     * flag.
     */
    private int mComeFrom = -1;
    private int myRoleType = -1;
    private long mRoomId = -1;

    private final List<ChUserInfo> mListData = new ArrayList<>();
    /**
     * Set directly on the instance by newInstance and read in initUi to choose the submit label
     * and whether the decorate text shows.
     */
    private @IStartDialogFragmentSource
    int mStartDialogFragmentSource;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private ChoosePeopleListAdapter mChoosePeopleListAdapter;

    private EditText mEtSearch;
    private ImageView mIvClear;
    private TextView mTvSelectedNum;
    private LinearLayout mLySubmitContainer;

    // 房间中已经存在的用户，入口为房间时有效
    private List<UserMultiModel> mAllUserList;

    private IOnChoosePeopleCallback mOnChoosePeopleCallback;

    @IntDef({IStartDialogFragmentSource.SOURCE_CREATE_ROOM, IStartDialogFragmentSource.SOURCE_ROOM_PING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IStartDialogFragmentSource {
        // 创建页入口
        int SOURCE_CREATE_ROOM = 1;
        // 房间平邀请好友入口
        int SOURCE_ROOM_PING = 2;
    }

    /**
     * Creates a sheet with no arguments, so origin, role and room id keep their -1 defaults and no
     * trace events are sent.
     */
    public static ChoosePeopleDialogFragment newInstance(@IStartDialogFragmentSource int sourceType) {
        ChoosePeopleDialogFragment dialogFragment = new ChoosePeopleDialogFragment();
        dialogFragment.mStartDialogFragmentSource = sourceType;

        return dialogFragment;
    }

    public static ChoosePeopleDialogFragment newInstance(@IStartDialogFragmentSource int sourceType, int roleType, int comeFrom, long roomId) {
        ChoosePeopleDialogFragment dialogFragment = new ChoosePeopleDialogFragment();
        dialogFragment.mStartDialogFragmentSource = sourceType;

        Bundle bundle = new Bundle();
        bundle.putInt(ROLE_TYPE, roleType);
        bundle.putInt(COME_FROM, comeFrom);
        bundle.putLong(ROOM_ID, roomId);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public void setOnChoosePeopleCallback(IOnChoosePeopleCallback onChoosePeopleCallback) {
        mOnChoosePeopleCallback = onChoosePeopleCallback;
    }

    @Override
    public boolean isExpandedOnStart() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.chitchat_dialog_choose_people;
    }

    /**
     * Should be set before the view is created: initUi reads it for the opening trace, and every
     * load result is filtered against it.
     */
    public void setAllUserList(List<UserMultiModel> allUserList) {
        mAllUserList = allUserList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUi(view);

        // Starts the first load as soon as the view is built; this fragment is the list's refresh
        // listener, and at this point the search box is empty, so onRefresh takes the friend-list
        // path.
        mRecyclerView.performRefresh();
    }

    protected void initUi(View view) {
        mRecyclerView = (RefreshLoadMoreRecyclerView) view.findViewById(R.id.host_common_recycler_view);
        mChoosePeopleListAdapter = new ChoosePeopleListAdapter(getContext(), mListData);
        // Every selection change in the adapter updates the selected-count text below.
        mChoosePeopleListAdapter.setOnChooseDataChangeListener(this::updateSelectedNumView);
        mRecyclerView.setAdapter(mChoosePeopleListAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAutoExpandNoContentLayout(false);
        mRecyclerView.setNoContentTitle("只能邀请关注你的人，快邀请好友加入吧！");

        mEtSearch = (EditText) view.findViewById(R.id.chitchat_choose_et_search);
        mEtSearch.addTextChangedListener(this);

        // Only the IME search action is consumed: it reloads quietly and hides the keyboard. Other
        // actions return false, so the EditText's default handling runs.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handledConsume = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mRecyclerView.performRefresh(false);
                SoftInputUtil.hideSoftInput(getActivity(), mEtSearch);
                handledConsume = true;
            }

            return handledConsume;
        });
        mIvClear = (ImageView) view.findViewById(R.id.chitchat_choose_iv_clear);
        mIvClear.setOnClickListener(this);

        mLySubmitContainer = (LinearLayout) view.findViewById(R.id.chitchat_ly_submit_container);
        mLySubmitContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector);
        mLySubmitContainer.setOnClickListener(this);
        mTvSelectedNum = (TextView) view.findViewById(R.id.chitchat_tv_selected_num);
        TextView decorateTv = (TextView) view.findViewById(R.id.live_chitchat_tv_decorate);
        TextView submitTv = (TextView) view.findViewById(R.id.chitchat_tv_submit);

        if (IStartDialogFragmentSource.SOURCE_CREATE_ROOM == mStartDialogFragmentSource) {
            submitTv.setText(R.string.chitchat_create_btn_submit);
            UIStateUtil.showViews(decorateTv);
        } else if (IStartDialogFragmentSource.SOURCE_ROOM_PING == mStartDialogFragmentSource) {
            submitTv.setText(R.string.chitchat_room_btn_invite);
            UIStateUtil.hideViews(decorateTv);
        }

        // Arguments exist only when the four-argument newInstance was used.
        if (getArguments() != null) {
            this.myRoleType = getArguments().getInt(ROLE_TYPE,-1);
            this.mComeFrom = getArguments().getInt(COME_FROM,-1);
            this.mRoomId = getArguments().getLong(ROOM_ID,-1);

            if (mComeFrom == COME_FROM_ROOM) {
                // Example: with role type 1 and only room users whose ids are at or below
                // ASSISTANT_ID, the trace flag is 1. A single room user above ASSISTANT_ID sets it
                // back to 0, and any other role type leaves it at 0.
                boolean enLargeImg = false;

                if (this.myRoleType == 1) {
                    enLargeImg = true;
                }
                if (mAllUserList != null && mAllUserList.size() > 0) {
                    for (int i = 0; i < mAllUserList.size(); i++) {
                        if (mAllUserList.get(i) != null && mAllUserList.get(i).getUserId() > Constants.ASSISTANT_ID) {
                            enLargeImg = false;
                        }
                    }
                }

                //已选好友列表弹窗埋点
                new XMTraceApi.Trace()
                        .setMetaId(35902)
                        .setServiceId("dialogView")
                        .put("currPage", "")
                        .put("graphicEditor_exist", (enLargeImg ? 1 : 0) + "")
                        .put("anchorId", UserInfoManager.getUid() + "")
                        .put("roomId", mRoomId + "")
                        .put("anchorName", UserInfoManager.getName())
                        .createTrace();
            }
        }
    }

    private void updateSelectedNumView(List<ChUserInfo> chooseDataList) {
        // Null and empty selections both show zero.
        if (chooseDataList == null || chooseDataList.isEmpty())  {
            mLySubmitContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector);
            mTvSelectedNum.setText(String.format(Locale.getDefault(), "已选择：%d人", 0));
        } else {
            mLySubmitContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector);
            mTvSelectedNum.setText(String.format(Locale.getDefault(), "已选择： %d人", chooseDataList.size()));
        }
    }

    @Override
    public void onRefresh() {
        // Every load passes through here, so the search box's content at refresh time decides
        // which request is sent.
        requestOnTextChanged(mEtSearch.getText());
    }

    private void requestFriendListData() {
        // The first argument is true only when the sheet was opened from a room with role type 1.
        ChitchatCommonRequest.requestFriendListWithAssistant(mComeFrom == COME_FROM_ROOM && this.myRoleType == 1, new IDataCallBack<List<ChUserInfo>>() {
            @Override
            public void onSuccess(List<ChUserInfo> list) {
                handleRequestSuccess(true, list);
            }

            @Override
            public void onError(int i, String s) {
                handleRequestError(true);
            }
        });
    }

    private void searchRoomFollower(String text) {
        ChitchatCommonRequest.searchMineFollower(text, new IDataCallBack<List<ChUserInfo>>() {
            @Override
            public void onSuccess(List<ChUserInfo> list) {
                handleRequestSuccess(false, list);
            }

            @Override
            public void onError(int i, String s) {
                handleRequestError(false);
            }
        });
    }

    protected void handleRequestSuccess(boolean isFriendListRequest, List<ChUserInfo> chUserInfoList) {
        // Results that arrive after the UI can no longer be updated are dropped.
        if (!canUpdateUi()) {
            return;
        }

        if (chUserInfoList != null && !chUserInfoList.isEmpty()) {
            if (!ToolUtil.isEmptyCollects(mAllUserList)) {
                // Candidates are removed from the received list itself, walking from the end so
                // that a removal never shifts an index not yet visited. A candidate is dropped if
                // its uid matches a room user, or if both it and some room user have ids above
                // ASSISTANT_ID. For example, a room user at ASSISTANT_ID + 5 removes every
                // candidate above ASSISTANT_ID.
                for (int i = chUserInfoList.size() - 1; i >= 0; i--) {
                    for (UserMultiModel userMultiModel : mAllUserList) {
                        if (userMultiModel.getUserId() == chUserInfoList.get(i).uid
                                || (userMultiModel.getUserId() > Constants.ASSISTANT_ID && chUserInfoList.get(i).uid > Constants.ASSISTANT_ID)) {
                            chUserInfoList.remove(i);
                            break;
                        }
                    }
                }
            }

            // The pruned list is handed to the list once the main thread is idle.
            HandlerExtension.doMainThreadIdle(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.notifyLoadSuccess(chUserInfoList);
                }
            });
        } else {
            // A null or empty result is delivered at once as an empty list.
            mRecyclerView.notifyLoadSuccess(new ArrayList<>());
        }
    }

    private void handleRequestError(boolean isFriendListRequest) {
        if (!canUpdateUi()) {
            return;
        }

        // Any request failure is reported to the list with code -1, whichever request caused it.
        mRecyclerView.notifyLoadError(-1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chitchat_ly_submit_container) {
            if (mOnChoosePeopleCallback != null && mChoosePeopleListAdapter != null) {
                // The adapter's current selection goes to the callback first; the trace flag is
                // then computed from that same list.
                List<ChUserInfo> choosePeopleList = mChoosePeopleListAdapter.getChoosePeopleList();
                mOnChoosePeopleCallback.onChoosePeople(choosePeopleList);
                if (mComeFrom == COME_FROM_ROOM) {
                    boolean enLargeImg = false;
                    // The flag becomes 1 as soon as one chosen user has a uid above ASSISTANT_ID.
                    for (int i = 0; i < choosePeopleList.size(); i++) {
                        if (choosePeopleList.get(i) != null && choosePeopleList.get(i).uid > Constants.ASSISTANT_ID) {
                            enLargeImg = true;
                            break;
                        }
                    }

                    //邀请好友弹窗点击埋点
                    new XMTraceApi.Trace()
                            .setMetaId(35904)
                            .setServiceId("dialogClick")
                            .put("anchorId", UserInfoManager.getUid() + "")
                            .put("roomId", mRoomId + "")
                            .put("anchorName",UserInfoManager.getName())
                            .put("currModule", "")
                            .put("graphicEditor_exist", (enLargeImg ? 1 : 0) + "")
                            .put("currPage", "")
                            .createTrace();
                }
            }

            // The sheet closes on submit even when no callback is set.
            dismiss();
        } else if (id == R.id.chitchat_choose_iv_clear) {
            // Clearing the text fires onTextChanged, which refreshes the list; with the box now
            // empty, that reloads the friend list and hides the clear icon.
            mEtSearch.setText("");
            SoftInputUtil.showSoftInput(getActivity(), mEtSearch);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit triggers a refresh; onRefresh reads the text again instead of using this
        // callback's arguments.
        mRecyclerView.performRefresh(false);
    }

    private void requestOnTextChanged(CharSequence s) {
        // Non-empty text searches followers and shows the clear icon; null or empty text loads the
        // friend list and hides the icon.
        if (!TextUtils.isEmpty(s)) {
            searchRoomFollower(s.toString());
            UIStateUtil.showViews(mIvClear);
        } else {
            requestFriendListData();
            UIStateUtil.hideViews(mIvClear);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroyView() {
        // The editor listener is detached and the keyboard hidden before super tears down the
        // view, while the field still belongs to a window.
        mEtSearch.setOnEditorActionListener(null);
        SoftInputUtil.hideSoftInput(getActivity(), mEtSearch);
        super.onDestroyView();
    }

    public interface IOnChoosePeopleCallback {
        void onChoosePeople(List<ChUserInfo> choosePeopleList);
    }
}
