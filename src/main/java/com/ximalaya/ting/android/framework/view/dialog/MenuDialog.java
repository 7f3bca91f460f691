/*
 * Shows a titled list of text options, built from a string-array resource or a caller's list.
 * Every constructor ends in the one that stores the activity, list, pad flag, click listener and
 * callback. onCreate inflates the layout and creates the adapter. show attaches the click listener
 * each time it runs. The adapter draws each string with an icon that is visible on one chosen row
 * only, then hands the row to ExtraCallback so callers can customise it.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends XmBaseDialog {
    /**
     * These constants pick the icon image that getView sets on newly inflated rows.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_WIFI = 1;
    private TextView mTitleView;
    protected String mTitle = "请选择需要的操作";
    protected MenuAdapter mAdapter;
    protected Activity mContext;
    protected ListView mListView;
    protected int mDrawableType = TYPE_NEW;
    private AdapterView.OnItemClickListener mListener;
    protected List<String> mSelections;
    protected boolean isPad = false;
    /**
     * −1 matches no row, so no icon is visible until showListNewIcon is called.
     */
    protected int mPosition2showNewIcon = -1;
    protected ExtraCallback mCallback;


    public MenuDialog(Activity context, int stringRes, AdapterView.OnItemClickListener mListener) {
        this(context, getTitles(context, stringRes), false, mListener);
    }
    
    public MenuDialog(Activity context, int stringRes, boolean isPad, AdapterView.OnItemClickListener mListener, ExtraCallback callback) {
        this(context, getTitles(context, stringRes), isPad, mListener, callback);
    }
    
    public MenuDialog(Activity context, int stringRes, boolean isPad, AdapterView.OnItemClickListener mListener) {
        this(context, getTitles(context, stringRes), isPad, mListener);
    }
    
    /**
     * Reads the text array from the application's resources and converts each entry with toString,
     * keeping their order.
     */
    private static List<String> getTitles(Context context, int stringRes){
        List<String> result = new ArrayList<String>();
        CharSequence[] strings = context.getApplicationContext().getResources().getTextArray(stringRes);
        for(CharSequence string : strings){
            result.add(string.toString());
        }
        return result;
    }
    
    public MenuDialog(Activity context, int stringRes, AdapterView.OnItemClickListener mListener, ExtraCallback callback) {
        this(context, getTitles(context, stringRes), false, mListener, callback);
    }
    
    public MenuDialog(Activity context, List<String> selections, AdapterView.OnItemClickListener mListener) {
        this(context, selections, false, mListener);
    }

    public MenuDialog(Activity context, List<String> selections, boolean isPad, AdapterView.OnItemClickListener mListener, int drawableType) {
        this(context, selections, isPad, mListener);
        // The drawable type is set after construction, so it only affects rows inflated after this
        // point.
        setDrawable(drawableType);
    }

    public MenuDialog(Activity context, List<String> selections, boolean isPad, AdapterView.OnItemClickListener mListener) {
        this(context, selections, isPad, mListener, null);
    }
    
    public MenuDialog(Activity context, List<String> selections, boolean isPad, AdapterView.OnItemClickListener mListener, ExtraCallback callback) {
        super(context, R.style.menuDialog);
        mContext = context;
        mSelections = selections;
        this.isPad = isPad;
        this.mListener = mListener;
        mCallback = callback;
    }

    public MenuDialog(Activity context, List<String> selections) {
        this(context, selections, false);
    }

    public MenuDialog(Activity context, List<String> selections, boolean isPad) {
        this(context, selections, isPad, null);
    }

    public MenuDialog(Activity context, int stringRes) {
        this(context, getTitles(context, stringRes), false);
    }
    
    /**
     * Subclasses may override either layout id. Any replacement layout must still contain the view
     * ids looked up below.
     */
    protected int getItemLayoutId() {
    	return R.layout.framework_menu_dialog_item;
    }
    
    protected int getLayoutId(){
    	return R.layout.framework_menu_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // On pads the content width is fixed at 350 dp.
        if (isPad) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.context_ll);
            ViewGroup.LayoutParams params = ll.getLayoutParams();
            params.width = BaseUtil.dp2px(getContext(), 350);
            ll.setLayoutParams(params);
        }

        mListView = (ListView) findViewById(R.id.listview);
        mTitleView = (TextView)findViewById(R.id.title_tv);
        // The title is read only here, so setHeaderTitle must be called before the dialog is first
        // created.
        mTitleView.setText(mTitle);
        // The anonymous adapter routes refreshExtra to mCallback when there is one.
        mAdapter = new MenuAdapter() {
        	//用于刷新外部数据，可以作为回调。
        	public void refreshExtra(String title, ViewHolder  holder) {
        		if (mCallback != null) {
        			mCallback.execute(title, holder);
        		}
        	}
        };
        mListView.setAdapter(mAdapter);
    }

    public void setHeaderTitle(String title) {
        mTitle = title;
    }
    
    /**
     * Replaces the list. Before onCreate there is no adapter, so the new list is picked up when
     * the adapter is created.
     */
    public void setSelections(List<String> selections){
    	mSelections = selections;
    	if(mAdapter != null)
    		mAdapter.notifyDataSetChanged();
    }
    
    public List<String>  getSelections(){
    	return mSelections;
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
    	mListener = listener;
    }

    /**
     * Out-of-range positions are ignored. A valid one changes the stored list itself, which is the
     * list the caller passed in.
     */
    public void setSelection(int position, String selection){
    	if(mSelections != null && position >= 0 && position < mSelections.size()){
    		mSelections.set(position, selection);
    		if(mAdapter != null){
    			mAdapter.notifyDataSetChanged();
    		}
    	}
    }

    public void setDrawable(int drawableRes){
        mDrawableType = drawableRes;
    }

    /**
     * mAdapter is created in onCreate, so this needs the dialog to have been shown once.
     */
    public void showListNewIcon(int position){
        mPosition2showNewIcon = position;
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void show() {
        super.show();
        // The listener is attached on every show, so setOnItemClickListener takes effect at the
        // next show.
        mListView.setOnItemClickListener(mListener);
    }

    public int getPositionShowNewIcon(){
        return mPosition2showNewIcon;
    }

    public abstract class MenuAdapter extends BaseAdapter {

    	public abstract void refreshExtra(String title, ViewHolder  holder);
        @Override
        public int getCount() {
            return mSelections.size();
        }

        @Override
        public Object getItem(int position) {
            return mSelections.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // On a fresh row the holder is created and the icon image is chosen. A recycled row
            // reuses its holder and keeps its earlier image.
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), null);
                holder = new ViewHolder();
                view.setTag(holder);
                holder.title = (TextView) view.findViewById(R.id.group_item);
                holder.icon = (ImageView) view.findViewById(R.id.new_feature);

                // Values other than TYPE_NEW and TYPE_WIFI leave the layout's own image.
                switch (mDrawableType){
                    case TYPE_NEW :
                        holder.icon.setImageResource(R.drawable.framework_new_img);
                        break;
                    case TYPE_WIFI :
                        holder.icon.setImageResource(R.drawable.framework_wifi_device_selected);
                        break;
                }
            }else{
                holder = (ViewHolder) view.getTag();
            }

            holder.title.setText(mSelections.get(position));
            // Visibility is set on every bind because recycled views keep the state of the row
            // they last showed.
            if(position == mPosition2showNewIcon){
                holder.icon.setVisibility(View.VISIBLE);
            }else{
                holder.icon.setVisibility(View.GONE);
            }
            // The callback runs after the default binding, so it can override the title or icon.
            refreshExtra(mSelections.get(position), holder);
            return view;
        }
    }
    
    public  class ViewHolder {
        public ImageView icon;
        public  TextView title;
    }

    /**
            * 设置标题颜色
     */
    public void setTitleColor(int color){
    	// mTitleView is found in onCreate, so this needs the dialog to have been created first.
    	mTitleView.setTextColor(color);
    }

    //额外需要处理的工作接口，用于外部自定义，与getView结合使用。
    public interface ExtraCallback{
    	/**
    	 * Receives the row's text and its holder for each bind.
    	 */
    	public void execute(String msg,ViewHolder holder);
    }
}
