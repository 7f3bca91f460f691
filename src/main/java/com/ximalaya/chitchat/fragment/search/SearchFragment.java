/*
 * A search page that starts with a recommendation child fragment and lays a result child fragment
 * over it once the search box gains focus. Each text change is trimmed and pushed to the result
 * fragment while it exists. Gaining focus shows the cancel button, detaches the title layout and
 * adds the result fragment to the child back stack. Cancel, or back while results are showing,
 * reverses this: it re-inserts the title at index 0 and pops the stack. mSearchResultFragment
 * doubles as the "results showing" flag, so showing and hiding each return early when already in
 * the requested state.
 */
package com.ximalaya.chitchat.fragment.search;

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

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class SearchFragment extends BasePageFragment implements
        View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher, View.OnFocusChangeListener {

    /**
     * Argument flag read through SafeGetter. When it is true, a back arrow is shown and a fixed
     * background color is used; otherwise getBackgroundColor returns Integer.MAX_VALUE instead of
     * a color.
     */
    private static final String KEY_CAN_BACK = "key_can_back";

    private EditText mEditText;
    private ImageView mIvClearInput;
    private ViewGroup mLayoutSearchInput;
    private ViewGroup mLayoutRoot;
    private ViewGroup mLayoutTitle;
    private TextView mTvCancel;

    /**
     * Non-null only between showSearchResultFragment and hideSearchResultFragment;
     * afterTextChanged forwards keywords only while it is set.
     */
    private SearchResultFragment mSearchResultFragment;
    /**
     * Assigned only on first creation; after a state restore it stays null because the child
     * fragment manager re-creates the recommendation fragment itself.
     */
    private SearchRecommendFragment mSearchRecommendFragment;

    public static SearchFragment newInstance(boolean canBack) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_CAN_BACK, canBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (SafeGetter.getBoolFromArgument(this, KEY_CAN_BACK)) {
            ImageView ivBack = (ImageView) findViewById(R.id.host_iv_backward);
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(this);
        }
        mLayoutRoot = (ViewGroup) findViewById(R.id.live_layout_root);
        mLayoutTitle = (ViewGroup) findViewById(R.id.live_layout_title);
        mLayoutSearchInput = (ViewGroup) findViewById(R.id.ll_search_input);
        // The edit text and clear icon are looked up inside the search input layout rather than
        // the whole page.
        mEditText = mLayoutSearchInput.findViewById(R.id.live_et_search);
        mIvClearInput = mLayoutSearchInput.findViewById(R.id.live_iv_clear);
        mTvCancel = (TextView) findViewById(R.id.live_tv_cancel);

        mEditText.setOnEditorActionListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);

        mIvClearInput.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // Adding the recommendation fragment only when there is no saved state avoids stacking a
        // second copy on top of the restored one.
        if (savedInstanceState == null) {
            mSearchRecommendFragment = new SearchRecommendFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_fragment_container, mSearchRecommendFragment)
                    .commit();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        SoftInputUtil.hideSoftInput(mContext, mEditText);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.live_chitchat_fra_search;
    }

    @Override
    protected int getBackgroundColor() {
        return SafeGetter.getBoolFromArgument(this, KEY_CAN_BACK) ?
                ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4) : Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {
        /**
         * 标题栏后退按钮点击事件
         */
        if (v.getId() == R.id.host_iv_backward) {
            finishFragment();
        }
        /**
         * 清除搜索框中的内容
         */
        else if (v == mIvClearInput) {
            // Clearing the text fires afterTextChanged, which hides this icon and sends an empty
            // keyword to any result fragment. Requesting focus keeps the results showing, or shows
            // them if focus had been lost.
            mEditText.setText("");
            mEditText.requestFocus();
            SoftInputUtil.showSoftInput(mContext, mEditText);
        }
        /**
         * 取消搜索按钮点击事件
         */
        else if (v == mTvCancel) {
            // setText("") runs before hideSearchResultFragment, so the result fragment receives
            // the empty keyword just before it is popped.
            mTvCancel.setVisibility(View.GONE);
            mEditText.setText("");
            mEditText.clearFocus();
            SoftInputUtil.hideSoftInput(mContext, mEditText);
            hideSearchResultFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // More than one child fragment means the result fragment sits on the recommendation one,
        // so back is consumed by running the cancel path. With only the recommendation fragment
        // present it returns false and leaves back to the host.
        if (canUpdateUi() && getChildFragmentManager().getFragments().size() > 1) {
            if (mTvCancel != null) {
                mTvCancel.callOnClick();
                return true;
            }
        }
        return false;
    }

    private String getValidInput() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key only hides the keyboard, and only for non-blank input. The action is
        // consumed either way, since results already follow afterTextChanged.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (getValidInput().length() > 0) {
                SoftInputUtil.hideSoftInput(mContext, mEditText);
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means "  ab " becomes "ab" and shows the clear icon, while "   " becomes empty
        // and hides it with INVISIBLE, which keeps its layout space.
        String keyword = s.toString().trim();
        if (keyword.length() > 0) {
            mIvClearInput.setVisibility(View.VISIBLE);
        } else {
            mIvClearInput.setVisibility(View.INVISIBLE);
        }
        if (mSearchResultFragment != null) {
            mSearchResultFragment.updateKeyword(keyword);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; only cancel or back hide results. The trace event is sent on
        // every focus gain, even when the results are already showing.
        if (hasFocus) {
            mTvCancel.setVisibility(View.VISIBLE);
            showSearchResultFragment();
            new XMTraceApi.Trace().click(35337).put("currPage", "发现页").createTrace();
        }
    }

    private void showSearchResultFragment() {
        // Returning early on a second focus gain prevents adding a duplicate result fragment.
        if (mSearchResultFragment != null || !canUpdateUi()) {
            return;
        }
        // The title layout is detached from the root here; hideSearchResultFragment puts it back
        // as the first child.
        mLayoutRoot.removeView(mLayoutTitle);
        mSearchResultFragment = SearchResultFragment.newInstance(null);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.content_fragment_container, mSearchResultFragment)
                .addToBackStack(SearchResultFragment.class.getName())
                .commitAllowingStateLoss();
    }

    private void hideSearchResultFragment() {
        if (mSearchResultFragment == null || !canUpdateUi()) {
            return;
        }
        mLayoutRoot.addView(mLayoutTitle, 0);
        // Pops the transaction pushed by showSearchResultFragment, removing the result fragment
        // and revealing the recommendation fragment again.
        getChildFragmentManager().popBackStack();
        mSearchResultFragment = null;
    }
}
