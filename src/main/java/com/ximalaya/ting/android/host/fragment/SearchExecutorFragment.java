/*
 * Lets the user type a name and pick a matching member from a suggestion list, then returns the
 * chosen Member as finish result data. Empty text clears the list and reopens the keyboard, while
 * any other text change requests suggestions for the new text. Replies are applied only if the
 * text has not changed since. Showing and hiding the keyboard wait for the fragment's enter
 * animation, and clicks on cancel, clear and the field all go through one onClick.
 */
package com.ximalaya.ting.android.host.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.SearchExecutorAdapter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.Member;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchExecutorFragment extends BaseFragment2 implements View.OnClickListener {
    private EditText mSearchTextEt;
    private ImageView mClearIv;
    private ListView mListView;
    private SearchExecutorAdapter mAdapter;
    /**
     * The latest text sent for suggestions, or null when the field is empty; replies for older
     * text are dropped by comparing against it.
     */
    private String inputKey;
    private TextView mCancleTv;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initViews() {
        mSearchTextEt = (EditText) findViewById(R.id.host_search_et);
        mClearIv = (ImageView) findViewById(R.id.host_clear_search_text);
        mListView = (ListView) findViewById(R.id.host_suggest_listview);
        mCancleTv = (TextView) findViewById(R.id.host_cancel_button);
        mAdapter = new SearchExecutorAdapter(mContext, null);
        mListView.setAdapter(mAdapter);
    }

    private void initListeners() {
        mSearchTextEt.setOnClickListener(this);
        mCancleTv.setOnClickListener(SearchExecutorFragment.this);
        mClearIv.setOnClickListener(this);

        mSearchTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears the suggestions and reopens the keyboard after 100 ms;
                // any other text starts a new suggestion request on every edit.
                if (0 == s.length()) {
                    mClearIv.setVisibility(View.GONE);
                    inputKey = null;
                    mAdapter.clear();
                    openSoftInput(100);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                    loadSuggestWord(s.toString());
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header rows are subtracted so the position indexes the adapter. For example,
                // with one header a tap on row 1 picks item 0, and a tap on the header gives -1
                // and is ignored.
                position = position - mListView.getHeaderViewsCount();
                if (position < 0 || position >= mAdapter.getCount()) {
                    return;
                }
                Object data = mAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                hideSoftInput();
                // Only a Member is returned as result; other item types still close the fragment
                // without a result.
                if (data instanceof Member) {
                    Member member = (Member) data;
                    setFinishCallBackData(member);
                }
                finishFragment();
            }
        });
    }

    private void loadSuggestWord(final String word) {
        // The word is recorded before the request is sent, so a reply whose word no longer equals
        // inputKey is recognised as stale. Empty or failed replies leave the list as it was.
        inputKey = word;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CreateDefectFragment.ACCESS_TOKEN);
        params.put("q", word);
        CommonRequestM.getMembersOnTeambition(params, new IDataCallBack<List<Member>>() {

            @Override
            public void onSuccess(final List<Member> object) {
                // Replies are ignored when the view is gone, when the list is empty, or when the
                // user has typed something else meanwhile. For example, typing "ab" then "abc"
                // discards the "ab" reply.
                if (!canUpdateUi() || ToolUtil.isEmptyCollects(object) || !TextUtils.equals(word, inputKey)) {
                    return;
                }

                if (mAdapter != null) {
                    mAdapter.setListData(object);
                    mAdapter.notifyDataSetChanged();
                }

                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Reads a text view's text, returning null for a null view.
     */
    private CharSequence getText(TextView input) {
        return (input != null) ? input.getText() : null;
    }


    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        if (mSearchTextEt == null || mActivity == null) {
            return;
        }
        // Focus is cleared first; the keyboard is then hidden only if the input method manager
        // reports itself active.
        mSearchTextEt.clearFocus();

        InputMethodManager imm = SystemServiceManager.getInputMethodManager(mActivity);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchTextEt.getWindowToken(), 0);
        }

    }

    /**
     * 弹出键盘
     */
    private void openSoftInput(final long delayMillis) {
        // Waits for the enter animation and then delayMillis more. At each stage it checks that
        // the field exists and the UI can still be updated, because the fragment may close in
        // between. A negative delay does nothing.
        if (mSearchTextEt == null || delayMillis < 0) {
            return;
        }
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                if (mSearchTextEt == null || !canUpdateUi()) {
                    return;
                }
                mSearchTextEt.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mSearchTextEt == null || !canUpdateUi()) {
                            return;
                        }
                        if (mActivity != null) {
                            mSearchTextEt.requestFocus();
                            InputMethodManager imm = SystemServiceManager.getInputMethodManager(mActivity);
                            if (imm != null) {
                                imm.showSoftInput(mSearchTextEt, 0);
                            }
                        }
                    }
                }, delayMillis);
            }
        });
    }

    @Override
    protected void loadData() {
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                // After the animation, the window's soft input mode keeps the keyboard hidden and
                // pans rather than resizing.
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_search_bug_executor;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.host_cancel_button) {
            finishFragment();
        }else if (id == R.id.host_search_et) {
            // The ternary covers the whole && chain: the result is true only when the field
            // exists, is not yet focused and has text, and in that case the cursor moves to the
            // end.
            boolean willShowClean = mSearchTextEt != null && !mSearchTextEt.isFocused()
                    && mSearchTextEt.getText() != null ? true : false;
            if (willShowClean) {
                mSearchTextEt.setSelection(mSearchTextEt.getText().length());
            }
        } else if (id == R.id.host_clear_search_text) {
            CharSequence txt = getText(mSearchTextEt);
            if (!TextUtils.isEmpty(txt)) {
                if (mSearchTextEt != null) {
                    // Setting empty text also fires afterTextChanged, which clears the list and
                    // schedules the keyboard at 100 ms in addition to the 150 ms request here.
                    mSearchTextEt.setText("");
                    openSoftInput(150);
                }
            }
        }
    }

    @Override
    protected String getPageLogicName() {
        return null;
    }
}
