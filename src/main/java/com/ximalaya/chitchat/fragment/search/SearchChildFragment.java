/*
 * Hosts a search screen: an input box above a content container that first shows a recommendation
 * fragment. Focusing the input adds a result fragment on top, under a named back stack entry, and
 * each text change passes the trimmed keyword to it. Cancel, or back while more than one child
 * fragment exists, clears the input, hides the keyboard and pops that entry. mSearchResultFragment
 * being non-null marks that the result page is showing.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class SearchChildFragment extends BasePageFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener {
    private ViewGroup mLayoutRoot;
    private ViewGroup mLayoutSearchInput;
    private EditText mEditText;
    private ImageView mIvClearInput;
    private TextView mTvCancel;

    private SearchRecommendFragment mSearchRecommendFragment;
    private SearchResultFragment mSearchResultFragment;


    public static SearchChildFragment newInstance() {
        SearchChildFragment fragment = new SearchChildFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mLayoutRoot = findViewById(R.id.live_layout_root);
        mLayoutSearchInput = findViewById(R.id.ll_search_input);
        mEditText = mLayoutSearchInput.findViewById(R.id.live_et_search);
        mIvClearInput = mLayoutSearchInput.findViewById(R.id.live_iv_clear);
        mTvCancel = findViewById(R.id.live_tv_cancel);
        mEditText.setOnEditorActionListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
        mIvClearInput.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        findViewById(R.id.host_iv_back).setOnClickListener(view -> {
            finishFragment();
        });

        // Runs only on first creation. After a restore the child fragment manager already holds
        // the recommendation fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            mSearchRecommendFragment = new SearchRecommendFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content_fragment_container, mSearchRecommendFragment)
                    .commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, so it does not stay open over the next
        // screen.
        SoftInputUtil.hideSoftInput(mContext, mEditText);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.live_chitchat_fra_child_search;
    }

    @Override
    public void onClick(View v) {
        // Clearing keeps the user in the box, with focus and the keyboard, ready to type again.
        // The result page stays open.
        if (v == mIvClearInput) {
            mEditText.setText("");
            mEditText.requestFocus();
            SoftInputUtil.showSoftInput(mContext, mEditText);
        } else if (v == mTvCancel) {
            mTvCancel.setVisibility(View.GONE);
            mEditText.setText("");
            mEditText.clearFocus();
            SoftInputUtil.hideSoftInput(mContext, mEditText);

            hideSearchResultFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (canUpdateUi()) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            // More than one child fragment means the result page sits above the recommendation
            // page. Cancel's click path then closes it and the back press is consumed. With only
            // the recommendation page, false lets the host handle back.
            if (list.size() > 1) {
                if (mTvCancel != null) {
                    mTvCancel.callOnClick();
                    result = true;
                }
            }
        }
        return result;
    }

    private String getValidInput() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is always consumed, even for blank input, but the keyboard hides only
        // when the trimmed text is non-empty.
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
        // Whitespace-only input counts as empty. For example, "  " trims to length 0 and hides the
        // clear icon with INVISIBLE, which keeps its space in the layout.
        String keyWord = s.toString().trim();
        if (keyWord.length() > 0) {
            mIvClearInput.setVisibility(View.VISIBLE);
        } else {
            mIvClearInput.setVisibility(View.INVISIBLE);
        }
        if (mSearchResultFragment != null) {
            mSearchResultFragment.updateKeyword(keyWord);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts. Losing focus leaves the result page and the Cancel button as
        // they are.
        if (hasFocus) {
            mTvCancel.setVisibility(View.VISIBLE);
            showSearchResultFragment();
            new XMTraceApi.Trace()
                    .click(35337)
                    .put("currPage", "发现页")
                    .createTrace();
        }
    }

    private void showSearchResultFragment() {
        // The null check means repeated focus gains add only one result fragment.
        // commitAllowingStateLoss lets the add go through even after state is saved.
        if (mSearchResultFragment == null && canUpdateUi()) {
            mSearchResultFragment = SearchResultFragment.newInstance(null);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content_fragment_container, mSearchResultFragment)
                    .addToBackStack(SearchResultFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    private void hideSearchResultFragment() {
        if (mSearchResultFragment != null && canUpdateUi()) {
            // POP_BACK_STACK_INCLUSIVE pops the named entry itself, which removes the result
            // fragment added with it. Clearing the field lets the next focus gain add a fresh one.
            getChildFragmentManager().popBackStack(SearchResultFragment.class.getName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mSearchResultFragment = null;
        }
    }
}
