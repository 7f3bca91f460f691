/*
 * A debug dialog that lists every entry of two shared-preference stores, a general one and a
 * per-user one, as key/value rows. The rows can be searched by key and deleted. loadData copies
 * both stores into the spNames list and gives it to ClearSpAdapter. initUi swaps the stock list
 * for a plain ListView under a search bar built by initSearch. The search watcher points
 * adapter.mSPNames either at spNames or at a filtered copy. Each row's popup menu removes keys
 * from whichever store the row's `from` field names. loadData writes to mListView, so it needs
 * initUi to have run first.
 */
package com.ximalaya.ting.android.main.activity.test;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.other.BaseCustomDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.database.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Full-width bottom dialog whose data lives in spNames and whose view state lives in
 * adapter.mSPNames.
 */
public class ClearSpDialog extends BaseCustomDialogFragment {
    /**
     * Full, unfiltered list from both stores; adapter.mSPNames is either this same object or a
     * filtered copy of it.
     */
    ArrayList<SPName> spNames;
    ClearSpAdapter adapter;
    ListView mListView;
    /**
     * Last text seen by the search box, recorded after each edit.
     */
    private String keyWord;

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_list;
    }

    @Override
    protected void initUi(View root, Bundle savedInstanceState) {
        // The stock list from main_fra_list is used only to reach its FrameLayout parent, then it
        // is removed and replaced by a plain ListView.
        RefreshLoadMoreListView cover = (RefreshLoadMoreListView) findViewById(R.id.main_listview);
        mListView = new ListView(mActivity);
        FrameLayout fmCover = (FrameLayout) cover.getParent();
        fmCover.setBackgroundColor(Color.WHITE);
        fmCover.removeView(cover);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // The 70dp top margin keeps the list below the 50dp search strip added by initSearch,
        // leaving a 20dp gap.
        lp.topMargin = BaseUtil.dp2px(mActivity, 70);
        fmCover.addView(mListView, lp);
        initSearch(fmCover);
        mListView.setDivider(new ColorDrawable(McColorUtils.parseColor("#cccccc")));

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is checked against the list the adapter currently shows, which may be
            // the filtered copy.
            if (position >= 0 && position < adapter.mSPNames.size()) {
                SPName spName = adapter.mSPNames.get(position);
                PopupMenu popup = new PopupMenu(mActivity, view);
                popup.getMenu().add(0, 0, 0, "删除");
                popup.getMenu().add(0, 1, 1, "删除并退出");
                popup.getMenu().add(0, 2, 2, "清空");
                popup.show();
                popup.setOnMenuItemClickListener(menuItem -> {
                    // Menu ids 0, 1 and 2 match the three items added above: delete, delete and
                    // exit, and clear.
                    if (menuItem.getItemId() == 0) {
                        // A row's `from` value picks the store: FROM_USER rows go to the per-user
                        // store, and rows with 0 go to the general store.
                        if (spName.from == SPName.FROM_USER) {
                            SharedPreferencesUserUtil.getInstance(MainApplication.mAppInstance).removeByKey(spName.key);
                            CustomToast.showSuccessToast("removed sp " + spName.key);
                            // The row is removed from both lists. When no filter is active they
                            // are the same object, so the second remove finds nothing and does
                            // nothing.
                            adapter.mSPNames.remove(spName);
                            spNames.remove(spName);
                            adapter.notifyDataSetChanged();
                        } else {
                            SharedPreferencesUtil.getInstance(MainApplication.mAppInstance).removeByKey(spName.key);
                            CustomToast.showSuccessToast("removed sp " + spName.key);
                            adapter.mSPNames.remove(spName);
                            spNames.remove(spName);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (menuItem.getItemId() == 1) {
                        // Unlike id 0, this path drops the row only from the adapter's list,
                        // because the process is about to end.
                        if (spName.from == SPName.FROM_USER) {
                            SharedPreferencesUserUtil.getInstance(MainApplication.mAppInstance).removeByKey(spName.key);
                            CustomToast.showSuccessToast("removed sp " + spName.key);
                            adapter.mSPNames.remove(spName);
                            adapter.notifyDataSetChanged();
                        } else {
                            SharedPreferencesUtil.getInstance(MainApplication.mAppInstance).removeByKey(spName.key);
                            CustomToast.showSuccessToast("removed sp " + spName.key);
                            adapter.mSPNames.remove(spName);
                            adapter.notifyDataSetChanged();
                        }
                        // The kill is posted to the UI thread 500 ms later, so it runs after this
                        // click handler has returned.
                        HandlerManager.postOnUIThreadDelay(() -> {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }, 500);
                    } else {
                        // Clearing walks the full spNames list, not the filtered one, so every
                        // loaded key is removed from its store even while a search is active.
                        for (SPName spName1 : spNames) {
                            if (spName1.from == SPName.FROM_USER) {
                                SharedPreferencesUserUtil.getInstance(MainApplication.mAppInstance).removeByKey(spName1.key);
                            } else {
                                SharedPreferencesUtil.getInstance(MainApplication.mAppInstance).removeByKey(spName1.key);
                            }
                        }
                        spNames.clear();
                        // The adapter is pointed back at the emptied full list, so a filtered copy
                        // that still holds rows is no longer shown.
                        adapter.mSPNames = spNames;
                        adapter.notifyDataSetChanged();
                        CustomToast.showSuccessToast("clear success");
                    }
                    // Returning false reports the menu click as not consumed.
                    return false;
                });
            }
        });
    }

    private void initSearch(FrameLayout cover) {
        FrameLayout fmSearch = new FrameLayout (mActivity);
        // The search strip is 50dp tall and fills the width at the top of the container.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-1, BaseUtil.dp2px(mActivity, 50));
        lp1.gravity = Gravity.LEFT;
        cover.addView(fmSearch, lp1);
        EditText editText = new EditText(mActivity);
        editText.setBackgroundColor(McColorUtils.parseColor("#eeeeee"));
        editText.setHint("search");
        fmSearch.addView(editText);

        ImageView ivClear = new ImageView(mActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        ivClear.setImageResource(R.drawable.main_ic_clear_search);
        lp.gravity = Gravity.RIGHT;
        int extraPadding = BaseUtil.dp2px(mActivity, 10);
        // The clear icon sits 30dp from the right edge, and its 10dp vertical padding gives it a
        // taller tap area.
        lp.rightMargin = BaseUtil.dp2px(mActivity, 30);
        ivClear.setPadding(0, extraPadding, 0, extraPadding);
        fmSearch.addView(ivClear, lp);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with an empty key, which restores the
                // full list.
                editText.setText("");
            }
        });
        AutoTraceHelper.bindData(ivClear, "");

        editText.addTextChangedListener (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Empty text shows the full list.
                if (TextUtils.isEmpty(key)) {
                    // 无关键字时显示全部
                    if (adapter.mSPNames != spNames) {
                        adapter.mSPNames = spNames;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 按关键字过滤(忽略大小写)
                    List<SPName> srcData = spNames;
                    // This local list shadows the field. srcData captured the field on the line
                    // above, so filtering always starts from the full list, not from the previous
                    // result.
                    List<SPName> spNames = new ArrayList<>();
                    for (SPName spName : srcData) {
                        // Matching is a case-insensitive substring test, so typing "aB" keeps a
                        // key such as "xAbc".
                        if (spName.key.toLowerCase().contains(key.toLowerCase())) {
                            spNames.add(spName);
                        }
                    }
                    // The cast holds because the local list was created as an ArrayList.
                    adapter.mSPNames = (ArrayList<SPName>) spNames;
                    adapter.notifyDataSetChanged();
                }
                keyWord = key;
            }
        });
    }

    @Override
    public BaseCustomDialogFragment.FragmentDialogParams getCustomLayoutParams() {
        BaseCustomDialogFragment.FragmentDialogParams defaultParams = super.getCustomLayoutParams();
        defaultParams.width = BaseUtil.getScreenWidth(mActivity);
        // Height is the screen height minus 100dp. For example, 2000px at density 3 gives 2000 −
        // 300 = 1700px, leaving a band above the dialog.
        defaultParams.height = BaseUtil.getScreenHeight(mActivity) - BaseUtil.dp2px(mActivity, 100);
        defaultParams.gravity = Gravity.BOTTOM;
        return defaultParams;
    }



    @Override
    protected void loadData() {
        // A fresh list is built on each load, and the general store is read first.
        spNames = new ArrayList<>();
        Map<String, ?> spMap = SharedPreferencesUtil.getInstance(mActivity).getAll();
        for (Map.Entry<String, ?> entry : spMap.entrySet()) {
            SPName spName = new SPName();
            spName.key = entry.getKey();
            spName.value = entry.getValue();
            spNames.add(spName);
        }
        // The per-user store's entries are appended after the general ones. A key present in both
        // stores yields two rows that differ only in `from`.
        Map<String, ?> spMap1 = SharedPreferencesUserUtil.getInstance(mActivity).getAll();
        for (Map.Entry<String, ?> entry : spMap1.entrySet()) {
            SPName spName = new SPName();
            spName.key = entry.getKey();
            spName.value  = entry.getValue();
            spName.from = SPName.FROM_USER;
            spNames.add(spName);
        }
        adapter = new ClearSpAdapter();
        adapter.mSPNames = spNames;
        mListView.setAdapter(adapter);
    }

    /**
     * One row: a key, its stored value, and which store it came from.
     */
    public static class SPName {
        public static final int FROM_USER = 1;

        public String key;
        public Object value;
        /**
         * 0 marks the general store. FROM_USER, equal to 1, marks the per-user store.
         */
        public int from = 0;
    }

    private static class ViewHolder {
        public TextView key;
        public TextView value;
    }

    /**
     * Renders whatever list mSPNames points to at the moment. The dialog swaps that reference and
     * then calls notifyDataSetChanged.
     */
    private static class ClearSpAdapter extends BaseAdapter {
        ArrayList<SPName> mSPNames = new ArrayList<>();

        @Override
        public int getCount() {
            return mSPNames.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < mSPNames.size()) {
                return mSPNames.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it is not stable when a filter or a deletion
            // reorders rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are built in code on first use and reused through the ViewHolder tag, so only
            // the two TextViews' text changes on rebind.
            if (convertView == null) {
                LinearLayout linearLayout = new LinearLayout(MainApplication.getTopActivity());
                convertView = linearLayout;
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                holder = new ViewHolder();
                int pdBig = BaseUtil.dp2px(MainApplication.mAppInstance, 10);
                int pdSmall = BaseUtil.dp2px(MainApplication.mAppInstance, 5);

                TextView textViewKey = new TextView(MainApplication.getTopActivity());
                linearLayout.setBackgroundColor(McColorUtils.parseColor("#FFFFFF"));
                textViewKey.setGravity(Gravity.CENTER_VERTICAL);
                textViewKey.setTextColor(McColorUtils.parseColor("#111111"));
                textViewKey.setPadding(pdSmall, pdBig, 0, 0);

                TextView textViewValue = new TextView(MainApplication.getTopActivity());
                textViewValue.setGravity(Gravity.CENTER_VERTICAL);
                textViewValue.setTextColor(McColorUtils.parseColor("#999999"));
                textViewValue.setPadding(pdSmall, 0, 0, pdBig);
                holder.value = textViewValue;
                holder.key = textViewKey;
                linearLayout.addView(textViewKey);
                linearLayout.addView(textViewValue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position >= 0 && mSPNames != null && position < mSPNames.size()) {
                holder.key.setText(mSPNames.get(position).key);
                // String concatenation turns the value into text, so a null value shows as "null"
                // and other types show their toString.
                holder.value.setText(mSPNames.get(position).value + "");
            }
            return convertView;
        }
    }
}
