/*
 * Lets the user pick up to three interest sub-categories, grouped under their parent categories,
 * and saves the ids. newInstance puts the two entry flags into the arguments and copies the given
 * categories straight into mCategories; loadData shows those or requests them. showCategories
 * rebuilds one titled FlowLayout per parent and seeds mSelectedIds from the items the server marks
 * selected. onSelect and onUnSelect keep mSelectedIds in step with the taps, and save sends a copy
 * of it, guarded by mSaving, closing the page on success.
 */
package com.ximalaya.ting.android.account.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.category.CategoryModel;
import com.calvotix.ting.android.host.view.FlowLayout;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.account.request.MainAccountRequest;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's interest categories: each parent category with its sub-categories to tick (up to
 * MAX_SELECTED). Opened from the settings ("isFromSetting") or when the main page finds none set
 * ("isFromMainActivityCheck"); saving closes the page. The categories come with the call or are
 * requested.
 */
public class RecommendCategoriesFragment extends BaseFragment2 implements FlowLayout.OnSelectListener {
    /**
     * The cap applies both to the server's preselected items in showCategories and to the user's
     * taps in onSelect.
     */
    private static final int MAX_SELECTED = 3;

    /**
     * Read from the arguments in initUi: it picks the submit label ("保存" or "完成").
     */
    private boolean mIsFromSetting;
    /**
     * It only changes the success toast in save, to "已为你推荐相关内容".
     */
    private boolean mIsFromMainActivityCheck;
    /**
     * Filled directly by newInstance, not through the arguments; when it is empty, loadData
     * requests the list.
     */
    private final List<CategoryModel> mCategories = new ArrayList<>();
    /**
     * Category ids now ticked, kept as boxed Integers so they match the items' extra data by
     * equals().
     */
    private final List<Integer> mSelectedIds = new ArrayList<>();
    private LinearLayout mLayoutContent;
    /**
     * Blocks a second save request while one is pending; both callbacks of the request reset it.
     */
    private boolean mSaving;

    /**
     * Null entries in the list are skipped; a null list leaves mCategories empty, so loadData
     * makes a request.
     */
    public static RecommendCategoriesFragment newInstance(boolean isFromSetting, List<? extends CategoryModel> categoryModels,
                                                          boolean isFromMainActivityCheck) {
        RecommendCategoriesFragment fragment = new RecommendCategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSetting", isFromSetting);
        bundle.putBoolean("isFromMainActivityCheck", isFromMainActivityCheck);
        fragment.setArguments(bundle);
        if (categoryModels != null) {
            for (CategoryModel model : categoryModels) {
                if (model != null) {
                    fragment.mCategories.add(model);
                }
            }
        }
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as false.
            mIsFromSetting = args.getBoolean("isFromSetting");
            mIsFromMainActivityCheck = args.getBoolean("isFromMainActivityCheck");
        }
        mLayoutContent = (LinearLayout) findViewById(R.id.main_layout_content);
        TextView title = (TextView) findViewById(R.id.host_tv_title);
        if (title != null) {
            title.setText("选择兴趣标签");
        }
        View back = findViewById(R.id.host_iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finishFragment());
        }
        TextView submit = (TextView) findViewById(R.id.main_btn_create);
        submit.setText(mIsFromSetting ? "保存" : "完成");
        submit.setOnClickListener(v -> save());
    }

    @Override
    protected void loadData() {
        // Categories passed in are shown without a network request.
        if (!mCategories.isEmpty()) {
            showCategories();
            return;
        }
        CommonRequestM.getRecommendCategories(new IDataCallBack<List<CategoryModel>>() {
            @Override
            public void onSuccess(List<CategoryModel> data) {
                // A detached page or a null list leaves the current list and views unchanged.
                if (!canUpdateUi() || data == null) {
                    return;
                }
                // The answer replaces the list rather than adding to it.
                mCategories.clear();
                mCategories.addAll(data);
                showCategories();
            }

            @Override
            public void onError(int code, String message) {
                if (canUpdateUi()) {
                    NotifyBar.showToast(message);
                }
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_home_fragment_choose_like;
    }

    private void showCategories() {
        // Clearing both the views and the ids lets a repeated call rebuild from scratch without
        // duplicate rows or ids.
        mLayoutContent.removeAllViews();
        mSelectedIds.clear();
        for (CategoryModel category : mCategories) {
            // A parent without a name gets no title row, but its sub-categories are still shown.
            if (!TextUtils.isEmpty(category.getParentName())) {
                mLayoutContent.addView(createTitle(category));
            }
            FlowLayout flowLayout = new FlowLayout(mContext);
            flowLayout.setOnSelectListener(this);
            flowLayout.setChildTextSize(BaseUtil.dp2px(mContext, 14f));
            flowLayout.setChildImageTextSize(BaseUtil.dp2px(mContext, 16f));
            flowLayout.setPadding(BaseUtil.dp2px(mContext, 20f), BaseUtil.dp2px(mContext, 12f),
                    BaseUtil.dp2px(mContext, 20f), BaseUtil.dp2px(mContext, 28f));
            List<FlowLayout.FlowItemModel> items = new ArrayList<>();
            if (category.getSubInterests() != null) {
                for (CategoryModel.SecondCategory sub : category.getSubInterests()) {
                    // Preselection is capped in list order: if the server marks four subs
                    // selected, the first three met are ticked and the fourth is shown unticked
                    // and left out of mSelectedIds.
                    boolean selected = sub.isSelected() && mSelectedIds.size() < MAX_SELECTED;
                    if (selected) {
                        mSelectedIds.add(sub.getCategoryId());
                    }
                    items.add(new FlowLayout.FlowItemModel(sub.getCategoryName(), sub.getCategoryIcon(),
                            sub.getCategoryId(), selected));
                }
            }
            flowLayout.setListData(items);
            mLayoutContent.addView(flowLayout);
        }
    }

    /**
     * Builds a horizontal row: the parent icon, which is shown as text when it is not empty, then
     * the bold name 4dp to its right.
     */
    private View createTitle(CategoryModel category) {
        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(BaseUtil.dp2px(mContext, 20f), 0, BaseUtil.dp2px(mContext, 20f), 0);
        if (!TextUtils.isEmpty(category.getParentIcon())) {
            TextView icon = new TextView(mContext);
            icon.setTextSize(18f);
            icon.setIncludeFontPadding(false);
            icon.setText(category.getParentIcon());
            line.addView(icon);
        }
        TextView name = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = BaseUtil.dp2px(mContext, 4f);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setTextSize(16f);
        name.setTextColor(ContextCompat.getColor(mContext, R.color.framework_color_black_13));
        name.setText(category.getParentName());
        line.addView(name, params);
        return line;
    }

    @Override
    public void onSelect(FlowLayout flowLayout, FlowLayout.FlowItemModel itemModel, int position) {
        // The item's extra data is read as an Integer id and compared with the ids in
        // mSelectedIds.
        Integer id = (Integer) itemModel.getExtraData();
        // An id that is already held is not added twice.
        if (mSelectedIds.contains(id)) {
            return;
        }
        // With three ids held, a fourth tap shows the limit toast and the tick is reverted, so the
        // list never grows past MAX_SELECTED.
        if (mSelectedIds.size() >= MAX_SELECTED) {
            NotifyBar.showToast("最多只能选择" + MAX_SELECTED + "个标签");
            // Undo the tick the layout has just made.
            flowLayout.selectItem(position);
        } else {
            mSelectedIds.add(id);
        }
    }

    @Override
    public void onUnSelect(FlowLayout flowLayout, FlowLayout.FlowItemModel itemModel, int position) {
        // The cast makes this List.remove(Object), which removes the id value; remove(int) would
        // treat it as an index, e.g. id 5 in [12, 5] would be looked up at index 5 and throw.
        mSelectedIds.remove((Integer) itemModel.getExtraData());
    }

    private void save() {
        // Checked before mSaving, so an empty choice always gets its toast.
        if (mSelectedIds.isEmpty()) {
            NotifyBar.showToast("请至少选择1个标签");
            return;
        }
        if (mSaving) {
            return;
        }
        mSaving = true;
        showProgressDialog();
        // A copy is sent, so taps made while the request runs do not change the list being saved.
        MainAccountRequest.saveInterestCategories(new ArrayList<>(mSelectedIds), new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean saved) {
                // Reset before the UI check, so the guard is released even when the page is gone.
                mSaving = false;
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                // Only an explicit FALSE counts as a failure; a null answer is treated as saved.
                if (Boolean.FALSE.equals(saved)) {
                    NotifyBar.showToast("保存失败");
                    return;
                }
                NotifyBar.showToast(mIsFromMainActivityCheck ? "已为你推荐相关内容" : "保存成功");
                finishFragment();
            }

            @Override
            public void onError(int code, String message) {
                mSaving = false;
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast(TextUtils.isEmpty(message) ? "保存失败" : message);
            }
        });
    }
}
