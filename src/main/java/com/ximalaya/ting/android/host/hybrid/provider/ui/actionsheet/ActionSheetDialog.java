/*
 * Bottom-anchored, full-width dialog that lists text rows; tapping a row sends success with that
 * row's key through the callback, then closes the dialog. setSheetList and setCallback must run
 * before show, because onCreate calls initUi, which reads the list when the window is first
 * created. ListAdapter draws each pair's first value as the label and stores the second as the
 * view tag, and the click handler reads the key back from that tag. The cancel view only closes
 * the dialog and sends no answer.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui.actionsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionSheetDialog extends XmBaseDialog {
    /**
     * (text, key) pairs in the order the map gave them; null until setSheetList runs, which initUi
     * needs.
     */
    private List<Pair<String,String>> list;
    private BaseJsSdkAction.AsyncCallback mCallback;
    public ActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.component_actionsheet_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and bottom gravity together pin the sheet along the bottom edge of the
        // screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);

        window.setAttributes(params);
        window.setWindowAnimations(R.style.ComponentPopupWindowAnimation);
        initUi();
    }

    /**
     * Copies the map into ordered pairs; a LinkedHashMap {"Share"→"s", "Copy"→"c"} gives the rows
     * Share and then Copy. A null map throws after list has been reset to empty.
     */
    public ActionSheetDialog setSheetList(Map<String,String> itemMap) throws Exception {
        list = new ArrayList<>();
        if (itemMap == null) {
            throw new Exception("empty data");
        }
        for (Map.Entry<String,String> entry: itemMap.entrySet()) {
            list.add(new Pair<>(entry.getKey(), entry.getValue()));
        }
        return this;
    }

    public ActionSheetDialog setCallback(BaseJsSdkAction.AsyncCallback callback) {
        this.mCallback = callback;
        return this;
    }

    private void initUi() {

        ListView lvContent = (ListView) findViewById(R.id.lv_content_base_dialog);
        View cancelView = findViewById(R.id.tv_edit_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The row count is fixed at list.size() when the window is created.
        ListAdapter adapter = new ListAdapter(list.size(), list, layoutInflater);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key comes from the row's tag; if the view or tag is missing, the dialog
                // still closes but the page gets no answer.
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(R.id.host_tv_title);
                    if (tv != null && tv.getTag() != null) {
                        String action = (String) tv.getTag();
                        if (mCallback != null) {
                            mCallback.callback(NativeResponse.success(action));
                        }
                    }
                }
                // Closing happens in every case, which fires any dismiss listener the owner set.
                dismiss();
            }
        });

        // Cancel only closes the dialog, so the page's callback is never answered for this choice.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AutoTraceHelper.bindData(cancelView,"");
    }

    /**
     * Adapter over the pair list; getItem and getItemId return placeholders because the click
     * handler takes the key from the row's tag.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * 数据条数
         */
        private int mCount = 0;
        /**
         * 数据
         */
        private List<Pair<String,String>> mModel = null;

        /**
         * 用于实例化布局，主要作用是将xml文件转化为view
         */
        private LayoutInflater mInflater = null;

        public ListAdapter(int count, List<Pair<String,String>> model, LayoutInflater inflater) {
            mCount = count;
            mModel = model;
            mInflater = inflater;

        }

        public int getCount() {
            return mCount;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (mInflater != null) {
                // A new row is inflated on every call instead of reusing convertView, so each
                // row's text and tag always come from its own position.
                convertView = mInflater.inflate(R.layout.component_actionsheet_item, null);
                TextView tv = (TextView) convertView.findViewById(R.id.host_tv_title);
                tv.setText(mModel.get(position).first);
                tv.setTag(mModel.get(position).second);
            }
            return convertView;
        }
    }
}
