/*
 * Holds the app's emotion panel model as a lazily created singleton: an ordered list of packages
 * with computed page counts, and a map from package name to its emotion items. The constructor
 * registers the default package, the logged-in user's collected package, the hot-tag package and
 * two packages read from raw JSON resources, and subscribes to login changes so collected items
 * are reloaded per user. Pager code maps a global page index to a package and to a page inside it
 * by summing page counts in list order, so the order of mPkgs defines every page id. Collect and
 * remove calls update the lists, rewrite the per-user JSON in shared preferences and notify
 * registered listeners. It also builds timestamped, signed request parameters.
 */
package com.ximalaya.ting.android.host.manager.emotion;

import android.text.TextUtils;
import android.util.JsonWriter;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.data.model.emotion.HotTagM;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionManage {
    /**
     * EmotionPkgInfo reads these to size its grid: the default package uses 4 rows by 7 columns,
     * every other package 2 rows by 4 columns.
     */
    public static final int ROW_NUM_DEFAULT = 4, COL_NUM_DEFAULT = 7;//默认表情布局显示行列
    public static final int ROW_NUM_EMOTION = 2, COL_NUM_EMOTION = 4;//其他表情显示行列

    public static final String PKG_EMOTION_HOT = "hot";
    public static final String PKG_EMOTION_MINE = "favorite";
    public static final String PKG_EMOTION_DEFAULT = "normal";
    public static final String PKG_EMOTION_XICAT = "xiCat";//喜猫
    public static final String PKG_EMOTION_GIRL = "xiGirl";//喜娃

    public static final String API_PARTNER = "";
    public static final String API_APP_ID = "YOUR_APP_ID";//App Id

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialization runs that construction once.
     */
    private static class SingletonHolder {
        private static final EmotionManage INSTANCE = new EmotionManage();
    }

    public static EmotionManage getInstance() {
        return EmotionManage.SingletonHolder.INSTANCE;
    }

    /**
     * Keyed by package name; the default and hot packages have no entry here, because getEmotion
     * serves them from EmotionUtil and mHotTagList.
     */
    private Map<String, List<EmotionM.Emotion>> mPackageMap = new HashMap<>();
    /**
     * The order of this list fixes the global page layout: pages of the first package come first,
     * then the next, and so on, so inserting, replacing or removing an entry shifts the page ids
     * of everything after it.
     */
    private List<EmotionPkgInfo> mPkgs = new ArrayList<>();
    private List<HotTagM.HotTag> mHotTagList;

    /**
     * Listeners are called synchronously by notifyAllListener after every change to the packages.
     */
    private List<IEmotionChangeListener> mListeners = new ArrayList<>();

    private ILoginStatusChangeListener loginStatusChangeListener;
    private SharedPreferencesUtil mSpUtil;

    private EmotionManage() {
        mSpUtil = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        // The field was just declared without a value, so at this point it is null and the
        // listener is created.
        if (loginStatusChangeListener == null) {
            loginStatusChangeListener = new ILoginStatusChangeListener() {
                @Override
                public void onLogin(final LoginInfoModelNew loginInfoModel) {
                    // The reload runs on the UI thread, where it swaps the collected package and
                    // notifies listeners.
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            initCollectedEmotion(loginInfoModel.getUid());
                        }
                    });
                }

                @Override
                public void onUserChange(LoginInfoModelNew limn, final LoginInfoModelNew loginInfoModelNew) {
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            initCollectedEmotion(loginInfoModelNew.getUid());
                        }
                    });
                }

                // Logout leaves the previous user's collected package in place.
                @Override
                public void onLogout(LoginInfoModelNew limn) {
                }
            };
        }

        UserInfoMannage.getInstance().addLoginStatusChangeListener(loginStatusChangeListener);

        // Capacity comes from EmotionUtil's emotion count; with 27 slots per page, 60 emotions
        // give (60 + 26) / 27 = 3 pages.
        EmotionPkgInfo defaultEmotion = new EmotionPkgInfo(PKG_EMOTION_DEFAULT, EmotionUtil.getInstance().getEmotionCount());
        defaultEmotion.setIconRes(R.drawable.host_ic_emotion_default);
        mPkgs.add(defaultEmotion);
        // Only a user already logged in when the singleton is built gets the collected package
        // placed right after the default one; a later login appends it at the end.
        if (UserInfoMannage.hasLogined()) {
            initCollectedEmotion(UserInfoMannage.getUid());
        }
        mHotTagList = new ArrayList<>();
        refreshHotTag();
        loadXimaoEmotion();
        loadXiGirlEmotion();
    }

    /**
     * Rebuilds the collected package for one user from the JSON array stored under the user id in
     * the "collected_emotion" preference map; a parse failure is caught and keeps the items read
     * up to that point.
     */
    private void initCollectedEmotion(long userId) {
        List<EmotionM.Emotion> emotions = new ArrayList<>();
        // A blank Emotion always sits at index 0; the save code skips it with subList(1, ...), and
        // it counts toward capacity, so 8 saved items make 9 slots and, at 8 per page, 2 pages.
        emotions.add(new EmotionM.Emotion());
        HashMap<String, String> map = mSpUtil.getHashMapByKey("collected_emotion");
        String json = map.get(userId + "");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EmotionM.Emotion emotion = new EmotionM.Emotion(object.toString());
                emotion.isMyCollect = true;
                emotions.add(emotion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int oldIndex = -1;
        EmotionPkgInfo mineEmotion = new EmotionPkgInfo(PKG_EMOTION_MINE, emotions.size());
        mineEmotion.setIconRes(R.drawable.host_ic_emotion_collection);
        // Finds an existing collected package so that a user switch replaces it in its current
        // position instead of adding a second one.
        for (int i = 0; i < mPkgs.size(); i++) {
            if (TextUtils.equals(mPkgs.get(i).mPkgName, PKG_EMOTION_MINE)) {
                oldIndex = i;
            }
        }
        if (oldIndex != -1) {
            mPkgs.set(oldIndex, mineEmotion);
        } else {
            mPkgs.add(mineEmotion);
        }
        mPackageMap.put(PKG_EMOTION_MINE, emotions);
        notifyAllListener();
    }

    /**
     * Sum of mPageCount over all packages, the total page count of the panel.
     */
    public int getPagerCount() {
        int pagers = 0;
        for (EmotionPkgInfo pkgInfo : mPkgs) {
            pagers += pkgInfo.mPageCount;
        }
        return pagers;
    }

    /**
     * Walks cumulative page counts: with counts 3, 2, 5 and pageId 4, the sums are 3 then 5, so it
     * returns index 1; a pageId at or past the total returns -1.
     */
    public int getPkgIndexByPageId(int pageId) {
        if (mPkgs == null) {
            return -1;
        }
        int startPagerPosition = 0;
        for (int i = 0; i < mPkgs.size(); i++) {
            startPagerPosition += mPkgs.get(i).mPageCount;
            if (pageId < startPagerPosition) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the sum of page counts before index; with counts 3, 2, 5 and index 2 this is 5.
     * subList requires index to be at most the package count.
     */
    public int getStartPageIdByIndex(int index) {
        if (mPkgs == null || index < 0) {
            return -1;
        }
        int startPagerPosition = 0;
        for (EmotionPkgInfo pkgInfo : mPkgs.subList(0, index)) {
            startPagerPosition += pkgInfo.mPageCount;
        }

        return startPagerPosition;
    }

    public EmotionPkgInfo getPkgInfoByIndex(int index) {
        if (mPkgs == null || index < 0 || index >= mPkgs.size()) {
            return null;
        }
        return mPkgs.get(index);
    }

    public List<EmotionPkgInfo> getEmotionPkgList() {
        return mPkgs;
    }

    /**
     * Same cumulative walk as getPkgIndexByPageId but returns the package; the do-while reads
     * element 0 before any size check, so the list must be non-empty, and a position past the
     * total gives null.
     */
    public EmotionPkgInfo getPkgInfoByPagePosition(int position) {
        int startPagerPosition = 0;
        int i = 0;
        do {
            EmotionPkgInfo pkgInfo = mPkgs.get(i);
            startPagerPosition += pkgInfo.mPageCount;
            if (startPagerPosition > position) {
                return pkgInfo;
            }
            i++;
        } while (startPagerPosition <= position && i < mPkgs.size());
        return null;
    }

    /**
     * Packages are matched by name; with counts 3, 2, 5, pageId 4 in the second package gives 4 -
     * 3 = 1. An unknown name gives -1.
     */
    public int getPageIdInPkg(int pageId, EmotionPkgInfo pkgInfo) {
        int startPagerPosition = 0;
        for (EmotionPkgInfo pkg : mPkgs) {
            if (TextUtils.equals(pkg.mPkgName, pkgInfo.mPkgName)) {
                return pageId - startPagerPosition;
            }
            startPagerPosition += pkg.mPageCount;
        }
        return -1;
    }

    /**
     * Wraps one slot of a package as an EmotionItem whose data is an Integer resource id, a HotTag
     * or an Emotion depending on the package; only the hot and map-backed branches check the
     * position against a list size.
     */
    public EmotionItem getEmotion(String pkgName, int position) {
        if (TextUtils.equals(pkgName, PKG_EMOTION_DEFAULT)) {
            int emotionResId = EmotionUtil.getInstance().getEmotionIconIdAt(position);
            EmotionItem item = new EmotionItem();
            item.type = EmotionItem.TYPE_DEFAULT_EMOTION;
            item.data = emotionResId;
            return item;
        } else if (TextUtils.equals(pkgName, PKG_EMOTION_HOT)) {
            // Position 0 of the hot list is the blank tag added by refreshHotTag, so it is
            // returned like any other tag.
            if (mHotTagList == null || position >= mHotTagList.size()) {
                return null;
            }

            HotTagM.HotTag tag = mHotTagList.get(position);
            if (tag == null) {
                return null;
            }
            EmotionItem item = new EmotionItem();
            item.type = EmotionItem.TYPE_HOT_TAG;
            item.data = tag;
            return item;
        } else { //普通表情包
            List<EmotionM.Emotion> emotions = mPackageMap.get(pkgName);
            if (emotions == null || position >= emotions.size()) {
                return null;
            }
            EmotionM.Emotion emotion = emotions.get(position);
            if (emotion == null) {
                return null;
            }
            EmotionItem item = new EmotionItem();
            item.type = EmotionItem.TYPE_EMOTION;
            item.data = emotion;
            return item;
        }
    }
    /**
     * Returns the live collected list, including the blank item at index 0.
     */
    public List<EmotionM.Emotion> getMineEmotion() {
        if (mPackageMap == null) {
            return null;
        }
        return mPackageMap.get(PKG_EMOTION_MINE);
    }

    public void addEmotion(EmotionM.Emotion emotion) {
        emotion.isMyCollect = true;
        List<EmotionM.Emotion> emotions = new ArrayList<>();
        emotions.add(emotion);
        addEmotions(emotions);
    }

    /**
     * Adds only items not already collected, then updates the page count, persists the list under
     * the current user id and notifies listeners.
     */
    public void addEmotions(List<EmotionM.Emotion> emotions) {
        if (emotions == null || emotions.isEmpty()) {
            return;
        }
        List<EmotionM.Emotion> mine = mPackageMap.get(PKG_EMOTION_MINE);
        // Without a loaded collected list a new one is started with the blank item, so index 0
        // stays the placeholder for the subList calls below.
        if (mine == null) {
            mine = new ArrayList<>();
            mine.add(new EmotionM.Emotion());
        }

        boolean isCollected;
        List<EmotionM.Emotion> addAbleEmotions = new ArrayList<>();
        for (EmotionM.Emotion emotion : emotions) {
            isCollected = true;
            for (EmotionM.Emotion fromMine : mine.subList(1, mine.size())) {
                // An item counts as already collected when its main value matches, or when both
                // asset paths are non-empty and equal; a match clears isCollected, which here
                // means "not addable".
                if (TextUtils.equals(emotion.main, fromMine.main)
                        || (!TextUtils.isEmpty(emotion.assetPath)
                        && !TextUtils.isEmpty(fromMine.assetPath)
                        && TextUtils.equals(emotion.assetPath, fromMine.assetPath))) {
                    isCollected = false;
                    break;
                }
            }

            if (isCollected) {
                emotion.isMyCollect = true;
                addAbleEmotions.add(emotion);
            }
        }

        // When every incoming item is already collected, a failure toast is shown and nothing is
        // changed or saved.
        if (addAbleEmotions.isEmpty()) {
            CustomToast.showFailToast("表情已收藏!");
            return;
        }

        mine.addAll(addAbleEmotions);
        mPackageMap.put(PKG_EMOTION_MINE, mine);
        // The page count is raised only on a collected package already in mPkgs; with 8 per page,
        // capacity 8 plus 1 becomes 9 and the page count goes from 1 to 2.
        for (EmotionPkgInfo info : mPkgs) {
            if (TextUtils.equals(PKG_EMOTION_MINE, info.mPkgName)) {
                info.incrementEmotion(addAbleEmotions.size());
            }
        }
        // Serializes the collected items after the blank one as a JSON array, the same form
        // initCollectedEmotion parses back.
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        try {
            writer.beginArray();
            for (EmotionM.Emotion e : mine.subList(1,mine.size())) {
                e.writeJson(writer);
            }
            writer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = mSpUtil.getHashMapByKey("collected_emotion");
        // Stored under the uid UserInfoMannage reports now, replacing that user's whole entry in
        // the map.
        map.put("" + UserInfoMannage.getUid(), out.toString());
        mSpUtil.saveHashMap("collected_emotion", map);
        notifyAllListener();
        CustomToast.showSuccessToast("收藏表情成功");
    }

    /**
     * Removes the given items from the collected list using Emotion's equals, then persists and
     * notifies as addEmotions does; when nothing matched it returns with no save or notification.
     */
    public void removeEmotion(List<EmotionM.Emotion> emotions) {
        if (emotions == null || emotions.isEmpty()) {
            return;
        }

        List<EmotionM.Emotion> mine = mPackageMap.get(PKG_EMOTION_MINE);
        if (mine == null || mine.isEmpty()) {
            return;
        }

        int oldSize = mine.size();
        boolean flag = mine.removeAll(emotions);
        if (!flag) {
            return;
        }
        
        mPackageMap.put(PKG_EMOTION_MINE, mine);
        // The removed count is the size difference; a list going from 10 to 7 entries decrements
        // capacity by 3.
        for (EmotionPkgInfo info : mPkgs) {
            if (TextUtils.equals(PKG_EMOTION_MINE, info.mPkgName)) {
                // Recalculates the page count from the number of items actually removed.
                info.decrementEmotion(oldSize - mine.size());
            }
        }

        // Serializes everything after index 0, on the assumption that the blank item is still
        // first.
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        try {
            writer.beginArray();
            for (EmotionM.Emotion e : mine.subList(1,mine.size())) {
                e.writeJson(writer);
            }
            writer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = mSpUtil.getHashMapByKey("collected_emotion");
        map.put("" + UserInfoMannage.getUid(), out.toString());
        mSpUtil.saveHashMap("collected_emotion", map);
        notifyAllListener();
    }


    /**
     * 为参数添加时间戳、app_id及签名
     */
    public static Map<String, String> handleParams(String signTxt, Map<String, String> param) {
        // The timestamp is in milliseconds; timestamp and app_id are added before signing so both
        // are covered by the signature, while signature itself is added after and is not.
        param.put("timestamp", System.currentTimeMillis() + "");
        param.put("app_id", API_APP_ID);
        String sign = signParams(signTxt, param);
        param.put("signature", sign);
        return param;
    }

    /**
     * Sorts parameters by key through a TreeMap and builds signTxt followed by key=value pairs
     * joined with '&'; for signTxt "s" and {b=2, a=1} that is "sa=1&b=2", then MD5 in upper case.
     * The trailing '&' is removed, so at least one parameter is expected.
     */
    public static String signParams(String signTxt, Map<String, String> params) {
        TreeMap<String, String> sortedParams = new TreeMap<>(params);
        StringBuilder sign = new StringBuilder(signTxt);
        Set<Map.Entry<String, String>> entries = sortedParams.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            sign.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        sign.deleteCharAt(sign.length() - 1);
        return MD5.md5(sign.toString()).toUpperCase(Locale.getDefault());
    }

    /**
     * Adds the xiCat package only when the resource parses and holds emojis; its page count comes
     * from the parsed count field, not from the list size. Listeners are notified even when
     * nothing was added, and a JSONException adds nothing.
     */
    private void loadXimaoEmotion() {
        String json = readRawJson(R.raw.host_emotion_ximao);
        if(TextUtils.isEmpty(json)){
            return;
        }

        try {
            EmotionM emotionGIf = new EmotionM(json);
            if (emotionGIf.emojis != null && !emotionGIf.emojis.isEmpty()) {
                mPackageMap.put(PKG_EMOTION_XICAT, emotionGIf.emojis);
                EmotionPkgInfo pkgInfo = new EmotionPkgInfo(PKG_EMOTION_XICAT, emotionGIf.count);
                pkgInfo.setIconRes(R.drawable.host_ximao_tab);
                mPkgs.add(pkgInfo);
            }
            this.notifyAllListener();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as loadXimaoEmotion for the xiGirl resource, package name and tab icon.
     */
    private void loadXiGirlEmotion(){
        String json = readRawJson(R.raw.host_emotion_xigirl);
        if(TextUtils.isEmpty(json)){
            return;
        }

        try {
            EmotionM emotionGIf = new EmotionM(json);
            if (emotionGIf.emojis != null && !emotionGIf.emojis.isEmpty()) {
                mPackageMap.put(PKG_EMOTION_GIRL, emotionGIf.emojis);
                EmotionPkgInfo pkgInfo = new EmotionPkgInfo(PKG_EMOTION_GIRL, emotionGIf.count);
                pkgInfo.setIconRes(R.drawable.host_emotion_girl_tab);
                mPkgs.add(pkgInfo);
            }
            this.notifyAllListener();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the hot tag list with a blank tag followed by the tags from the raw resource, so 15
     * tags give 16 slots and, at 8 per page, 2 pages; an empty resource leaves the old list as it
     * is.
     */
    public void refreshHotTag() {
        String hotTagStr = readRawJson(R.raw.host_hot_tag);
        if (TextUtils.isEmpty(hotTagStr)) {
            return;
        }

        HotTagM hotTag = new HotTagM(hotTagStr);
        if (mHotTagList == null) {
            mHotTagList = new ArrayList<>();
        }
        mHotTagList.clear();
        HotTagM.HotTag tempTag = new HotTagM.HotTag();
        mHotTagList.add(tempTag);
        mHotTagList.addAll(hotTag.data_list);
        // Resizes the hot package from the new list before listeners are told to rebuild pages.
        replaceHotTagPkg();
        this.notifyAllListener();
    }

    /**
     * Result of getEmotion; type tells how to cast data: an Integer drawable id, a HotTag, or an
     * Emotion.
     */
    public static class EmotionItem {
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        public static final int TYPE_DEFAULT_EMOTION = 0;
        public static final int TYPE_HOT_TAG = 1;
        public static final int TYPE_EMOTION = 2;

        @ItemType
        public int type;
        public Object data;
    }

    public static class EmotionPkgInfo{
        public int mIconRes = -1;
        public String mIconUrl = "";
        public int mPkgCap;//总共的表情数
        public String mPkgName;
        public int mRowNum;//行数
        public int mColNum;//列数
        public int mWidth;//表情icon大小
        public int mHeight;
        public int mPageCount;
        public int mPageSize;
        public int mEmotionNameSize;

        /**
         * Sets grid size and icon size by package kind, then computes pages by ceiling division; a
         * non-default package with capacity 20 gets (20 + 7) / 8 = 3 pages.
         */
        EmotionPkgInfo(String pkgName, int capcity){
            mPkgName = pkgName;
            mPkgCap = capcity;
            if(isDefaultPkg()){
                mColNum = COL_NUM_DEFAULT;
                mRowNum = ROW_NUM_DEFAULT;
                mWidth = 35;
                mHeight = 35;
                mEmotionNameSize = 0;
            }else{
                mColNum = COL_NUM_EMOTION;
                mRowNum = ROW_NUM_EMOTION;
                mWidth = 60;
                mHeight = 60;
                // Hot and collected packages show no name label under items; the other sticker
                // packages use 20.
                if(TextUtils.equals(pkgName,PKG_EMOTION_HOT) || TextUtils.equals(pkgName,PKG_EMOTION_MINE)){
                    mEmotionNameSize = 0;
                }else{
                    mEmotionNameSize = 20;
                }
            }
            mPageSize = (mRowNum * mColNum - (isDefaultPkg() ? 1 : 0));//默认表情包每页少放一个表情
            mPageCount = (mPkgCap + mPageSize - 1)/mPageSize;
        }

        public boolean isDefaultPkg(){
            return TextUtils.equals(mPkgName,PKG_EMOTION_DEFAULT);
        }

        public void setIconRes(int iconRes){
            mIconRes = iconRes;
        }

        public void setIconUrl(String iconUrl) {
            mIconUrl = iconUrl;
        }

        /**
         * The default package has a fixed set, so it ignores count changes; others recompute pages
         * with the same ceiling division.
         */
        public void incrementEmotion(int count) {
            if (isDefaultPkg()) {
                return;
            }

            mPkgCap += count;
            mPageCount = (mPkgCap + mPageSize - 1)/mPageSize;
        }

        /**
         * Capacity 9 minus 3 is 6, which gives (6 + 7) / 8 = 1 page.
         */
        public void decrementEmotion(int count) {
            if (isDefaultPkg()) {
                return;
            }

            mPkgCap -= count;
            mPageCount = (mPkgCap + mPageSize - 1)/mPageSize;
        }
    }


    /**
     * Reads the whole raw resource, decodes it with the platform default charset and strips '\n';
     * any exception before decoding leaves the result empty, which callers treat as nothing to
     * load.
     */
    private String readRawJson(int resId) {
        StringBuilder value = new StringBuilder();
        InputStream is = null;
        try {
            is = MainApplication.getMyApplicationContext().getResources().openRawResource(resId);
            byte[] bytes = new byte[256];
            // 先收集全部字节再解码，避免多字节字符被缓冲区截断
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int len;
            // read returns -1 at end of stream, which stops the loop.
            while ((len = is.read(bytes)) > 0) {
                buffer.write(bytes, 0, len);
            }
            value.append(new String(buffer.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        // Only line feeds are removed; carriage returns stay in the string.
        return value.toString().replaceAll("\\n","");
    }

    /**
     * Replacing the existing hot entry keeps its position and so keeps page ids of later packages;
     * only the first call appends it.
     */
    private void replaceHotTagPkg(){
        EmotionPkgInfo hotEmotion = new EmotionPkgInfo(PKG_EMOTION_HOT, mHotTagList.size());
        hotEmotion.setIconRes(R.drawable.host_ic_emotion_hot);
        int oldIndex = -1;
        for(int i = 0;i < mPkgs.size();i++){
            if(TextUtils.equals(mPkgs.get(i).mPkgName,PKG_EMOTION_HOT)){
                oldIndex = i;
            }
        }
        if(oldIndex != -1){
            mPkgs.set(oldIndex, hotEmotion);
        }else{
            mPkgs.add(hotEmotion);
        }
    }

    /**
     * Calls each listener in registration order on the caller's thread.
     */
    private void notifyAllListener(){
        if(mListeners != null){
            for(IEmotionChangeListener listener : mListeners){
                listener.emotionChanged();
            }
        }
    }

    public interface IEmotionChangeListener{
        //有表情更新了，推荐走更新逻辑
        void emotionChanged();
    }

    /**
     * Nothing checks for duplicates, so a listener added twice is called twice per change.
     */
    public void addEmotionChangeListener(IEmotionChangeListener listener){
        mListeners.add(listener);
    }

    public void removeEmotionChangeListener(IEmotionChangeListener listener){
        mListeners.remove(listener);
    }

    /**
     * Hold the xiGirl package info and its items after removeExtraEmotion so that addExtraEmotion
     * can put them back.
     */
    private EmotionPkgInfo emotionPkgInfo;
    private List<EmotionM.Emotion> removeEmotion;

    /**
     * Takes the xiGirl package out of both the package list and the item map and stores them in
     * the fields above; listeners are notified only if it was present.
     */
    public void removeExtraEmotion(){
        if(ToolUtil.isEmptyCollects(mPkgs)){
            return;
        }

        int removeIndex = -1;
        for(int i = 0;i < mPkgs.size();i ++){
            if(TextUtils.equals(mPkgs.get(i).mPkgName,PKG_EMOTION_GIRL)){
                removeIndex = i;
                break;
            }
        }
        if(removeIndex != -1){
            emotionPkgInfo = mPkgs.remove(removeIndex);
            removeEmotion = mPackageMap.remove(PKG_EMOTION_GIRL);
            notifyAllListener();
        }
    }

    /**
     * Restores a package saved by removeExtraEmotion if no package of that name is present; it is
     * appended at the end, so its pages come after all others, and its items return to the map
     * only when the saved list is non-empty.
     */
    public void addExtraEmotion(){
        if(emotionPkgInfo == null || ToolUtil.isEmptyCollects(mPkgs)){
            return;
        }

        boolean isContained = false;
        for(int i = 0;i < mPkgs.size();i ++){
            if(TextUtils.equals(mPkgs.get(i).mPkgName,emotionPkgInfo.mPkgName)){
                isContained = true;
                break;
            }
        }
        if(!isContained){
            mPkgs.add(emotionPkgInfo);
            if(!ToolUtil.isEmptyCollects(removeEmotion)){
                mPackageMap.put(PKG_EMOTION_GIRL,removeEmotion);
            }
            notifyAllListener();
        }
    }

}
