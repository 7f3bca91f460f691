/*
 * Hosts a club's member or follower list with an inline search. initUi adds a list-mode
 * MemberFragment into content_fragment_container. Focusing the search box removes the title bar,
 * hides that fragment's view and stacks a search-mode MemberFragment on the child back stack. Each
 * edit of the box pushes the trimmed text to the search fragment through updateKeyword, so results
 * follow typing rather than the keyboard's search key. Cancel, or Back while more than one child
 * fragment exists, clears the box, hides the keyboard, pops the search fragment and restores the
 * title and the list.
 */
package com.ximalaya.ting.android.club.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.ximalaya.ting.android.club.setting.ClubInviteJoinDialogFragment;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;

public class ClubMemberListFragment extends BaseFragment2 implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener {

    private long mClubId;
    /**
     * True for the follows list and false for the member list. It picks the title text, hides the
     * invite icon when true, and is passed to both child fragments.
     */
    private boolean mIsFollows;
    /**
     * The viewer's role in the club. On the member list, OWNER, ADMIN and MEMBER see the invite
     * icon; any other value, including null, leaves it invisible.
     */
    private RoleType mRoleType;
    private MemberFragment mContentFragment;
    /**
     * Non-null exactly while search mode is active; showSearchResultFragment and
     * hideSearchResultFragment check and set it so neither acts twice in a row.
     */
    private MemberFragment mSearchResultFragment;

    //region Views
    private ViewGroup mLayoutRoot;
    /**
     * Removed from mLayoutRoot while searching and re-added at index 0 afterwards, so it must be
     * the root's first child.
     */
    private ViewGroup mLayoutTitle;
    private ViewGroup mLayoutSearchInput;

    private EditText mEditText;
    private ImageView mIvClearInput;
    private TextView mTvCancel;
    //endregion

    public static ClubMemberListFragment newInstance(long clubId, boolean isFollows, RoleType roleType) {
        ClubMemberListFragment clubMemberListFragment = new ClubMemberListFragment();
        clubMemberListFragment.mClubId = clubId;
        clubMemberListFragment.mIsFollows = isFollows;
        clubMemberListFragment.mRoleType = roleType;
        return clubMemberListFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.host_iv_backward).setOnClickListener(this);
        mLayoutRoot = (ViewGroup) findViewById(R.id.live_layout_root);
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            mLayoutRoot.setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0);
        }

        ImageView ivInvite = (ImageView) findViewById(R.id.main_home_invite);
        ivInvite.setOnClickListener(this);
        ivInvite.setVisibility(mIsFollows ? View.INVISIBLE
                : (mRoleType == RoleType.ADMIN || mRoleType == RoleType.OWNER || mRoleType == RoleType.MEMBER) ? View.VISIBLE : View.INVISIBLE);

        mLayoutTitle = (ViewGroup) findViewById(R.id.live_layout_title);
        TextView mTvTitle = (TextView) findViewById(R.id.host_tv_title);
        mTvTitle.setText(mIsFollows ? "关注列表" : "成员列表");
        ViewUtil.check2SetLightBold(mTvTitle);

        mLayoutSearchInput = (ViewGroup) findViewById(R.id.ll_search_input);

        mEditText = (EditText) mLayoutSearchInput.findViewById(R.id.live_et_search);
        mIvClearInput = (ImageView) mLayoutSearchInput.findViewById(R.id.live_iv_clear);

        mTvCancel = (TextView) findViewById(R.id.live_tv_cancel);

        mEditText.setOnEditorActionListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);

        mIvClearInput.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // The final false builds the plain list; showSearchResultFragment passes true for the
        // search variant. commitAllowingStateLoss lets the add go through even after the state has
        // been saved.
        mContentFragment = MemberFragment.newInstance(mIsFollows, mRoleType, mClubId, false);
        //noinspection all
        getChildFragmentManager().beginTransaction()
                .add(R.id.content_fragment_container, mContentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page pauses, so it does not stay up over whatever comes
        // next.
        SoftInputUtil.hideSoftInput(mContext, mEditText);
    }

    @Override
    public boolean onBackPressed() {
        // More than one child fragment means the search fragment is stacked on the list. Back then
        // acts as a tap on Cancel instead of leaving the page.
        if (canUpdateUi() && getChildFragmentManager().getFragments().size() > 1 && mTvCancel != null) {
            mTvCancel.callOnClick();
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_club_member_list;
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    private String getValidInput() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Clicks that OneClickHelper rejects are ignored, which drops rapid repeats.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.host_iv_backward) {
            finishFragment();
        } else if (id == R.id.live_iv_clear) {
            // Clearing the text triggers afterTextChanged, which hides the clear icon and sends an
            // empty keyword. Focus and the keyboard are then restored so typing can continue.
            mEditText.setText("");
            mEditText.requestFocus();
            SoftInputUtil.showSoftInput(mContext, mEditText);
        } else if (id == R.id.live_tv_cancel) {
            // The text is cleared while the search fragment is still attached, so it receives the
            // empty keyword before it is popped. clearFocus does not reopen search, because
            // onFocusChange acts only on gaining focus.
            mTvCancel.setVisibility(View.GONE);
            mEditText.setText("");
            mEditText.clearFocus();
            SoftInputUtil.hideSoftInput(mContext, mEditText);
            hideSearchResultFragment();
        } else if (id == R.id.main_home_invite) {
            // The dialog receives the role's numeric value; without a role, no dialog is shown.
            if (isAdded() && mRoleType != null) {
                ClubInviteJoinDialogFragment inviteJoinDialogFragment = ClubInviteJoinDialogFragment.
                        newInstance(mClubId, mRoleType.getValue());
                inviteJoinDialogFragment.show(getChildFragmentManager()
                        , inviteJoinDialogFragment.getClass().getSimpleName());
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input of only spaces counts as empty: the clear icon hides and
        // an empty keyword is sent.
        String str = s.toString().trim();
        if (str.length() > 0) {
            mIvClearInput.setVisibility(View.VISIBLE);
        } else {
            mIvClearInput.setVisibility(View.INVISIBLE);
        }
        if (mSearchResultFragment != null) {
            mSearchResultFragment.updateKeyword(str);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing here; search is left only through Cancel or Back.
        if (hasFocus) {
            mTvCancel.setVisibility(View.VISIBLE);
            showSearchResultFragment();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The search key only hides the keyboard, and only for a non-blank keyword, since results
        // already follow the text. It is reported as handled either way; other actions return
        // false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = getValidInput();
            if (keyword.length() > 0) {
                SoftInputUtil.hideSoftInput(mContext, mEditText);
            }
            handled = true;
        }
        return handled;
    }


    private void showSearchResultFragment() {
        if (mSearchResultFragment == null && canUpdateUi()) {
            // The title bar is taken out of the layout, not just hidden. The list fragment's view
            // is made invisible so the results fill the same container.
            mLayoutRoot.removeView(mLayoutTitle);
            mContentFragment.getView().setVisibility(View.INVISIBLE);
            // addToBackStack lets hideSearchResultFragment remove this fragment with a single
            // popBackStack.
            mSearchResultFragment = MemberFragment.newInstance(mIsFollows, mRoleType, mClubId, true);
            //noinspection all
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content_fragment_container, mSearchResultFragment)
                    .addToBackStack(MemberFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }


    private void hideSearchResultFragment() {
        if (mSearchResultFragment != null && canUpdateUi()) {
            // Index 0 puts the title bar back in its first position above the container.
            mLayoutRoot.addView(mLayoutTitle, 0);
            //noinspection all
            getChildFragmentManager().popBackStack();
            mSearchResultFragment = null;
            mContentFragment.getView().setVisibility(View.VISIBLE);
        }
    }

}
