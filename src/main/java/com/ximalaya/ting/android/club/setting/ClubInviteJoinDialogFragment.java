/*
 * Shows a bottom sheet where a club member searches users and invites them to the club given in
 * the arguments. While the search field is empty the friend list loads; any non-empty text
 * searches followers instead. Each edit reloads through onRefresh, and replies that arrive after
 * the text has changed are dropped. Owners and admins invite directly, while other roles go
 * through a reason dialog, and the matching row in mListData is updated in place. A direct add
 * sets a flag that makes onDestroyView send one club-member-changed notice.
 */
package com.ximalaya.ting.android.club.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubInviteJoinDialogFragment extends BaseBottomSheetDialogFragment implements OnRefreshListener, TextWatcher, TextView.OnEditorActionListener {
    private static final String KEY_CLUB_ID = "club_id";
    private static final String KEY_ROLE_TYPE = "roleType";

    /**
     * Handed to the adapter in onViewCreated; the invite callbacks find rows in it by uid and
     * refresh them by that index.
     */
    private final List<ChUserInfo> mListData = new ArrayList<>();
    private long mClubId;
    /**
     * The caller's role in the club; startInvite uses it to decide whether an invite is sent
     * directly or needs a reason.
     */
    private int mRoleType;

    private ImageView mIvClear;
    private EditText mEtSearch;
    private ClubInviteJoinAdapter mAdapter;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    /**
     * Set only by a successful direct add; the reason-dialog path leaves it false.
     */
    private boolean mHasMemberChanged = false;

    /**
     * Both values go into the arguments bundle so that initFromArguments can read them back.
     */
    public static ClubInviteJoinDialogFragment newInstance(long clubId, int roleType) {
        ClubInviteJoinDialogFragment fragment = new ClubInviteJoinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CLUB_ID, clubId);
        bundle.putInt(KEY_ROLE_TYPE, roleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        mClubId = bundle.getLong(KEY_CLUB_ID);
        mRoleType = bundle.getInt(KEY_ROLE_TYPE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_home_club_dialog_invite;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.host_common_recycler_view);
        mEtSearch = view.findViewById(R.id.main_et_search);
        mIvClear = view.findViewById(R.id.main_iv_clear);
        mAdapter = new ClubInviteJoinAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAutoExpandNoContentLayout(false);
        mRecyclerView.setNoContentTitle("只能邀请关注你的人，快邀请好友加入吧！");
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which reloads the friend list. The
                // keyboard is then shown again so the user can type a new search.
                mEtSearch.setText("");
                SoftInputUtil.showSoftInput(mContext, mEtSearch);
            }
        });
        // The refresh listener is already attached, so this first load goes through onRefresh just
        // like later ones.
        mRecyclerView.performRefresh();
    }

    @Override
    public void onRefresh() {
        // The key is trimmed here, as both callbacks compare against the trimmed field text.
        String key = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            searchMyFollowers(key);
        } else {
            requestFriendListData();
        }
    }

    private void requestFriendListData() {
        MainHomeRequestM.requestFriendList(mClubId, new IDataCallBack<List<ChUserInfo>>() {
            @Override
            public void onSuccess(List<ChUserInfo> data) {
                if (!canUpdateUi()) {
                    return;
                }
                // Drop the result if the user has started typing a search meanwhile
                if (data != null
                        && mEtSearch.getText().toString().trim().length() <= 0) {
                    mRecyclerView.notifyLoadSuccess(data);
                } else {
                    // Ends the loading indicator without replacing the rows, both when data is
                    // null and when the reply is stale.
                    mRecyclerView.stopCurrentLoading();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.stopCurrentLoading();
            }
        });
    }

    private void searchMyFollowers(String key) {
        MainHomeRequestM.searchMyFollowers(key, mClubId, new IDataCallBack<List<ChUserInfo>>() {
            @Override
            public void onSuccess(List<ChUserInfo> data) {
                if (!canUpdateUi()) {
                    return;
                }
                // Only show results that still match the current search text
                if (data != null
                        && mEtSearch.getText().toString().trim().equals(key)) {
                    mRecyclerView.notifyLoadSuccess(data);
                } else {
                    // For example, a reply for "a" that arrives after the field reads "ab" fails
                    // the equals check and is discarded here.
                    mRecyclerView.stopCurrentLoading();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.stopCurrentLoading();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including each typed character, starts a new request; the two callbacks
        // filter out stale replies.
        mRecyclerView.performRefresh(false);
    }

    @Override
    public boolean skipCollapsed() {
        return false;
    }

    /**
     * With skipCollapsed false and this returning true, the sheet opens fully expanded.
     */
    @Override
    public boolean isExpandedOnStart() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The member notice fires at most once per view, however many direct adds succeeded.
        SoftInputUtil.hideSoftInput(mContext, mEtSearch);
        if (mHasMemberChanged) {
            ClubStatusChangeManager.notifyClubMemberChanged(mClubId);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key only hides the keyboard and consumes the action, because results already
        // follow the text through afterTextChanged.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftInputUtil.hideSoftInput(mContext, mEtSearch);
            return true;
        }
        return false;
    }

    void startInvite(final ChUserInfo chUserInfo) {
        // Owners and admins add the user directly; every other role must go through
        // InviteReasonInputDialogFragment.
        if (mRoleType == RoleType.OWNER.getValue()
                || mRoleType == RoleType.ADMIN.getValue()) {
            requestInvite(chUserInfo);
        } else {
            InviteReasonInputDialogFragment fragment = InviteReasonInputDialogFragment.newInstance(mClubId, chUserInfo.uid);
            fragment.setSuccessCallback(new IHandleOk() {
                @Override
                public void onReady() {
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mListData.get(i).uid == chUserInfo.uid) {
                            // Role type 5 makes the adapter show the row as invited with a
                            // disabled button; break stops at the first row with a matching uid.
                            mListData.get(i).clubRoleType = 5;
                            mAdapter.updateItem(i);
                            break;
                        }
                    }
                }
            });
            // getChildFragmentManager needs an attached fragment, so the dialog is shown only
            // while this one is added.
            if (isAdded()) {
                fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
            }
        }
    }

    private void requestInvite(final ChUserInfo chUserInfo) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // Both ids are sent as decimal strings.
        params.put("clubId", String.valueOf(mClubId));
        params.put("uid", String.valueOf(chUserInfo.uid));
        MainHomeRequestM.requestAddToClub(params, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                if (!canUpdateUi()) {
                    return;
                }
                // The flag is set before the row lookup, so the notice is still sent even if the
                // user is no longer in the current list, for example after the search text
                // changed.
                mHasMemberChanged = true;
                hideProgressDialog();
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).uid == chUserInfo.uid) {
                        // Type 3 falls into the adapter's default branch, which shows the row as
                        // joined.
                        mListData.get(i).clubRoleType = 3;
                        mAdapter.updateItem(i);
                        break;
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                // The server's message is shown when present; a null or empty one falls back to
                // the fixed failure text.
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "邀请到麦圈失败" : message);
            }
        });
    }
}
