/*
 * Keeps an in-memory list of debug menu switches, persists it as JSON in shared preferences, and
 * turns it into switch rows inside a LinearLayout. The constructor loads the saved list, and every
 * add, update or remove rewrites the whole JSON under "key_test_sp". Switch or title taps go
 * through updateMenu or clearMenus and are then reported to the registered
 * TestClickAndCheckListener set. Two collections hold the same TestMenuItem objects: mTestItems is
 * for lookup by key and mItems keeps the display and save order, so each change must touch both.
 */
package com.ximalaya.ting.android.main.activity.test;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.calvotix.ting.android.host.constant.PreferenceConstantsInHost;
import com.calvotix.ting.android.host.manager.router.main.ITestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.bar.SwitchButton;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Process-wide singleton reached only through getManager; the constructor is private.
 */
public class TestManager implements ITestManager{

    /**
     * Index from key to item over the same objects held in mItems, so a value change made through
     * one is seen through the other.
     */
    private ArrayMap<String,TestMenuItem> mTestItems = new ArrayMap<>();
    /**
     * Created on the first addListener call; a HashSet means registering the same listener twice
     * still gives one callback per event.
     */
    private HashSet<TestClickAndCheckListener> mTestClickAndCheckListeners;
    /**
     * Ordered list that is serialized to JSON; it stays null until something is loaded or added,
     * and clearMenus sets it back to null.
     */
    private ArrayList<TestMenuItem> mItems;
    public void addListener(TestClickAndCheckListener testClickAndCheckListener){
        if(mTestClickAndCheckListeners == null){
            mTestClickAndCheckListeners = new HashSet<>();
        }
        mTestClickAndCheckListeners.add(testClickAndCheckListener);
    }
    public void removeListener(TestClickAndCheckListener testClickAndCheckListener){
        if(mTestClickAndCheckListeners == null){
            return;
        }
        mTestClickAndCheckListeners.remove(testClickAndCheckListener);
    }
    /**
     * Restores the saved list; a null or empty result leaves both collections empty. If the saved
     * JSON has duplicate keys, the list keeps both items but the map keeps only the later one.
     */
    private TestManager(){
        SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        String keyTestSp = instanace.getString("key_test_sp");
        mItems = new Gson().fromJson(keyTestSp,new TypeToken<ArrayList<TestMenuItem>>(){}.getType());
        if(!ToolUtil.isEmptyCollects(mItems)){
            for(TestMenuItem item : mItems){
                mTestItems.put(item.key,item);
            }
        }
    }
    /**
     * The holder class is initialized by the JVM on first access, so the preferences read in the
     * constructor happens lazily and only once.
     */
    public static TestManager getManager(){
        return ManagerCreator.manager;
    }
    private static final class ManagerCreator{
        private static final TestManager manager = new TestManager();
    }

    /**
     * Returns the live list, not a copy, and may return null.
     */
    public ArrayList<TestMenuItem> getItems(){
        return mItems;
    }
    /**
     * A key that already exists is ignored, so the first title wins. A new item starts unchecked
     * and the full list is re-saved.
     */
    public void addMenu(String key,String title){
        if(mTestItems.containsKey(key)){
            return;
        }
        TestMenuItem item = new TestMenuItem();
        item.key = key;
        item.title = title;
        item.value = false;
        mTestItems.put(key,item);
        if(mItems == null){
            mItems = new ArrayList<>();
        }
        mItems.add(item);
        String json = new Gson().toJson(mItems);
        SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        instanace.saveString("key_test_sp",json);
    }
    /**
     * Same as the two-argument overload, but it also records whether the row shows a switch. value
     * is left at the field's default.
     */
    public void addMenu(String key,String title,boolean checkBox){
        if(mTestItems.containsKey(key)){
            return;
        }
        TestMenuItem item = new TestMenuItem();
        item.key = key;
        item.title = title;
        item.checkBox = checkBox;
        mTestItems.put(key,item);
        if(mItems == null){
            mItems = new ArrayList<>();
        }
        mItems.add(item);
        String json = new Gson().toJson(mItems);
        SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        instanace.saveString("key_test_sp",json);
    }

    /**
     * Merges the preset items from PreferenceConstantsInHost.PreMenuList.list, skipping keys
     * already present and re-saving after each item added. Because inflateMenu calls this first,
     * presets come back even after clearMenus.
     */
    private void addPreList() {
        for(TestMenuItem menuItem : PreferenceConstantsInHost.PreMenuList.list){
            if(mTestItems.containsKey(menuItem.key)){
                continue;
            }
            mTestItems.put(menuItem.key,menuItem);
            if(mItems == null){
                mItems = new ArrayList<>();
            }
            mItems.add(menuItem);
            String json = new Gson().toJson(mItems);
            SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
            instanace.saveString("key_test_sp",json);
        }
    }

    /**
     * Unknown keys read as false.
     */
    public boolean getMenuValue(String key){
        TestMenuItem testMenuItem = mTestItems.get(key);
        boolean value = false;
        if(testMenuItem != null){
            value = testMenuItem.value;
        }
        return value;
    }

    public void updateMenu(String key, boolean checked) {
        if(!mTestItems.containsKey(key)){
            return;
        }
        TestMenuItem menuItem = mTestItems.get(key);
        if(mItems == null || menuItem == null){
            return;
        }
        // Changing the shared item object is enough to update mItems before it is serialized.
        menuItem.value = checked;
        String json = new Gson().toJson(mItems);
        SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        instanace.saveString("key_test_sp",json);
        instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        // The flag is also stored as a plain boolean under the item's own key, so it can be read
        // without parsing the JSON list.
        instanace.saveBoolean(key, checked);
    }

    public void removeMenu(String key) {
        if(!mTestItems.containsKey(key)){
            return;
        }
        // The item is removed from the map first, and then that same object is removed from the
        // list by reference.
        TestMenuItem testMenuItem = mTestItems.remove(key);
        if(mItems == null || testMenuItem == null){
            return;
        }
        mItems.remove(testMenuItem);
        String json = new Gson().toJson(mItems);
        SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        instanace.saveString("key_test_sp",json);
        instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        // Deletes the separate boolean that updateMenu stored under this key.
        instanace.removeByKey(key);
    }
    public void clearMenus(){
        mTestItems.clear();
        // keep the old list so the per-item preferences can still be removed
        final ArrayList<TestMenuItem> oldItems = mItems;
        mItems = null;
        SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        instanace.removeByKey("key_test_sp");
        if(ToolUtil.isEmptyCollects(oldItems)){
            return;
        }
        // Per-item preference keys are removed on a background task. The captured oldItems list is
        // used because mItems is already null.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                for(TestMenuItem item : oldItems){
                    SharedPreferencesUtil instanace = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
                    instanace.removeByKey(item.key);
                }
            }
        });

    }
    /**
     * Appends one row per item without clearing container first, so each call adds a full set of
     * rows.
     */
    public void inflateMenu(LinearLayout container) {
        addPreList();
        if(ToolUtil.isEmptyCollects(mItems)){
            return;
        }
        for(final TestMenuItem menu : mItems){
            final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.main_item_test_switch, null);
            container.addView(view);
            final SwitchButton button = (SwitchButton) view.findViewById(R.id.main_item_switch);
            final TextView tvTitle = (TextView) view.findViewById(R.id.main_item_title);
            tvTitle.setText(menu.title);
            button.setChecked(menu.value);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The "debug_clear_menus" switch works as a one-shot action: it flips itself
                    // back off and wipes every menu instead of saving a state.
                    if("debug_clear_menus".equals(menu.key)){
                        buttonView.setChecked(false);
                        clearMenus();
                    }else{
                        updateMenu(menu.key,isChecked);
                    }
                    notifyViewSelect(buttonView, isChecked, menu);
                }
            });
            // Rows without a switch keep their space (INVISIBLE) and make the title the tap
            // target, reported as an unchecked click.
            if (!menu.checkBox) {
                button.setVisibility(View.INVISIBLE);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        notifyViewSelect(v, false, menu);
                        if("debug_clear_menus".equals(menu.key)){
                            clearMenus();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends onCheck for switch items and onClick for the others, skipping null listeners.
     */
    private void notifyViewSelect(View view, boolean isChecked, TestMenuItem item){

        if (mTestClickAndCheckListeners == null || mTestClickAndCheckListeners.size() <= 0){
            return;
        }
        for (TestClickAndCheckListener testListener : mTestClickAndCheckListeners){
            if (testListener == null){
                continue;
            }
            if (item.checkBox){
                testListener.onCheck(view, item.key, isChecked);
            }else {
                testListener.onClick(view, item.key);
            }
        }
    }
}
