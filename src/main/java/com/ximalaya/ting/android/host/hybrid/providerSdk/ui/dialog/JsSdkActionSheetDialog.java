/*
 * A bottom action sheet whose rows come from JSON objects carrying text, id, icon and color. A
 * tapped row reports its id through the JS SDK async callback: under key "id" in menu mode, or
 * "buttonIndex" otherwise. Cancel reports "buttonIndex" "-1" only outside menu mode, and every tap
 * dismisses. The chained setters store values that initUi reads during onCreate, so they must run
 * before show. initUi reads the list size, so setSheetList is needed first.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsSdk 弹框样式
 *
 */
public class JsSdkActionSheetDialog extends XmBaseDialog {

    /**
     * Private copy of the caller's rows, so later changes to the caller's list do not change the
     * sheet.
     */
    private List<JSONObject> list;
    private BaseJsSdkAction.AsyncCallback mCallback;
    private String mTitleString;
    private String mCancelString;
    /**
     * Picks the response key for row taps and whether cancel sends a response.
     */
    private boolean isMenu;

    public JsSdkActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_actionsheet_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
        initUi();
    }

    /**
     * A null list throws with "empty data"; otherwise the rows are copied into a fresh list.
     */
    public JsSdkActionSheetDialog setSheetList(List<JSONObject> list) throws Exception {
        this.list = new ArrayList<>();
        if (list == null) {
            throw new Exception("empty data");
        }
        this.list.addAll(list);
        return this;
    }

    public JsSdkActionSheetDialog setCallback(BaseJsSdkAction.AsyncCallback callback) {
        this.mCallback = callback;
        return this;
    }
    
    public JsSdkActionSheetDialog setMenu(boolean menu) {
        this.isMenu = menu;
        return this;
    }

    public JsSdkActionSheetDialog setCancelText(String cancelText) {
        this.mCancelString = cancelText;
        return this;
    }

    public JsSdkActionSheetDialog setTitleText(String titleText) {
        this.mTitleString = titleText;
        return this;
    }

    private void initUi() {
        ListView lvContent = findViewById(R.id.lv_content_base_dialog);
        TextView tvCancel = findViewById(R.id.tv_edit_dialog);
        TextView tvTitle = findViewById(R.id.title);
        if (!TextUtils.isEmpty(mCancelString)) {
            tvCancel.setText(mCancelString);
        }
        if (!TextUtils.isEmpty(mTitleString)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitleString);
        }

        if (BaseFragmentActivity.sIsDarkMode) {
            // Dark mode recolors the divider; otherwise the layout's color stays.
            findViewById(R.id.divider_line).setBackgroundColor(0xFF2A2A2A);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The adapter's count is fixed here from the list size.
        lvContent.setAdapter(new ListAdapter(list.size(), list, inflater));
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id is read back from the title's tag, set in getView. optString yields
                // "" for a missing "id", so such a row reports "".
                if (view != null) {
                    TextView tvTitle = view.findViewById(R.id.host_tv_title);
                    if (tvTitle != null && tvTitle.getTag() != null) {
                        String tag = (String) tvTitle.getTag();
                        if (mCallback != null) {
                            try {
                                JSONObject response = new JSONObject();
                                if (isMenu) {
                                    response.put("id", tag);
                                } else {
                                    response.put("buttonIndex", tag);
                                }
                                mCallback.callback(NativeResponse.success(response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Dismisses on every tap, even when no callback is set or the JSON build fails.
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In menu mode cancel only dismisses; no response is sent.
                if (mCallback != null && !isMenu) {
                    try {
                        JSONObject response = new JSONObject();
                        response.put("buttonIndex", "-1");
                        mCallback.callback(NativeResponse.success(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Adapter whose count is passed in. getItem and getItemId return fixed values, so row data
     * travels on the title view's tag instead.
     */
    class ListAdapter extends BaseAdapter {

        private int mCount = 0;
        private List<JSONObject> mModel = null;
        private LayoutInflater mInflater = null;

        public ListAdapter(int mCount, List<JSONObject> model, LayoutInflater inflater) {
            this.mCount = mCount;
            this.mModel = model;
            this.mInflater = inflater;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mInflater != null) {
                // Inflates a new row on every call rather than reusing convertView.
                convertView = mInflater.inflate(R.layout.host_component_actionsheet_item, null);
                TextView tvTitle = convertView.findViewById(R.id.host_tv_title);
                ImageView iconView = convertView.findViewById(R.id.iv_icon);
                // optString returns "" for a missing key, so rows without an icon hide the image
                // view.
                String icon = mModel.get(position).optString("icon");
                if (!TextUtils.isEmpty(icon)) {
                    setImageResource(iconView, icon);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                String color = mModel.get(position).optString("color");
                if (!TextUtils.isEmpty(color)) {
                    // In dark mode, any supplied color is replaced by a fixed light gray. Rows
                    // with no color keep the layout default in both modes.
                    if (BaseFragmentActivity.sIsDarkMode) {
                        color = "#cfcfcf";
                    }
                    // If the color string can't be parsed, the exception is printed and the
                    // default text color stays.
                    try {
                        tvTitle.setTextColor(McColorUtils.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvTitle.setText(mModel.get(position).optString("text"));
                // The tag carries the row id to the item click listener.
                tvTitle.setTag(mModel.get(position).optString("id"));
            }
            return convertView;
        }
    }

    /**
     * Icons starting with "http" are loaded from the network at 30dp square with a placeholder;
     * any other string is looked up as a drawable resource name.
     */
    private void setImageResource(ImageView imageView, String icon) {
        if (TextUtils.isEmpty(icon)) return;
        if (icon.startsWith("http") || icon.startsWith("https")) {
            ImageManager.from(getContext()).displayImage(imageView, icon, R.drawable.host_image_default_145, BaseUtil.dp2px(getContext(), 30), BaseUtil.dp2px(getContext(), 30));
        } else {
            imageView.setImageResource(HybridEnv.getResource(icon, "drawable"));
        }
    }
}
