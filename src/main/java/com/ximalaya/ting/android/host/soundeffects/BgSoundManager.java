/*
 * Copies a fixed set of bundled sound-effect files from the app's assets into a folder under the
 * external files directory so they can be played from disk, and maps each default effect's id to
 * its copied path. Building an instance copies synchronously on the calling thread, while
 * copyBgSoundBeforeUse runs the same copy on a background task; both skip files already present.
 * It also keeps a caller-filled background music list searchable by id, and a list of type 3
 * entries from a remote sound list that getPlayEffectSoundsPath matches by name to report a play
 * path. All this state lives in static fields shared by every instance.
 */
package com.ximalaya.ting.android.host.soundeffects;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.play.PlayEffectSounds;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BgSoundManager {
    private static volatile BgSoundManager sInstance;

    /**
     * Absolute path of the copy folder, computed on the first getBgSoundDirPath call and reused
     * afterwards.
     */
    private static String sBgSoundDirPath;

    private static final String sDefaultCopyBgSoundPath = "xm_bg_sound";

    /**
     * Each entry's path is both the asset path copied from and the relative path under the copy
     * folder, so getBgSoundPath can rebuild the on-disk file from the id alone.
     */
    public static final BgSound[] sDefaultBgSounds = {

            new BgSound(0L, "大笑", "bg_sound/live_effect_daxiao.mp3",
                    R.drawable.host_ic_sound_effect_laugh, 1784L),
            new BgSound(1L, "么么哒", "bg_sound/live_effect_memeda.mp3",
                    R.drawable.host_ic_sound_effect_kiss, 2168L),
            new BgSound(2L, "鼓掌", "bg_sound/live_effect_huanhu.mp3",
                    R.drawable.host_ic_sound_effect_handclap, 2874L),
            new BgSound(3L, "乌鸦叫", "bg_sound/live_effect_wuya.mp3",
                    R.drawable.host_ic_sound_effect_crow, 1231L),
            new BgSound(4L, "尴尬", "bg_sound/live_effect_ganga.mp3",
                    R.drawable.host_ic_sound_effect_embarrass, 1257L),
            new BgSound(5L, "哎哟", "bg_sound/live_effect_ai.mp3",
                    R.drawable.host_ic_sound_effect_aiyo, 1674L),
            new BgSound(6L, "开火车", "bg_sound/live_effect_huoche.mp3",
                    R.drawable.host_ic_sound_effect_train, 1961L),
            new BgSound(7L, "嘘声", "bg_sound/live_effect_xusheng.mp3",
                    R.drawable.host_ic_sound_effect_xu, 1726L),
    };

    /**
     * Filled by addBgmList and searched by getBgSound; null until one of them or getsBgmList first
     * needs it.
     */
    private static List<BgSound> sBgmList;

    /**
     * Filled only by the request in getPlayEffectSoundsPath; while null or empty, each call
     * triggers a new fetch.
     */
    private static List<PlayEffectSounds.MusicsBean> sBeautyVoiceBgs;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static BgSoundManager getInstance() {
        if (sInstance == null) {
            synchronized (BgSoundManager.class) {
                if (sInstance == null) {
                    sInstance = new BgSoundManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Any missing default sounds are copied here on the calling thread, so the first getInstance
     * call does file I/O.
     */
    public BgSoundManager() {
        init(MainApplication.getMyApplicationContext());
    }

    private void init(Context context) {
        String bgSoundDirPath = getBgSoundDirPath();
        copyBgSound(bgSoundDirPath);
    }

    private static String getBgSoundDirPath() {
        if (sBgSoundDirPath == null) {
            File bgSoundPath = new File(MainApplication.getMyApplicationContext().getExternalFilesDir(""), sDefaultCopyBgSoundPath);
            sBgSoundDirPath = bgSoundPath.getAbsolutePath();
        }

        return sBgSoundDirPath;
    }


    /**
     * Runs the same copy as the constructor on a background task, with no completion callback.
     */
    public static void copyBgSoundBeforeUse(Context context) {
        String bgSoundPath = getBgSoundDirPath();
        copyBgSoundsAsync(bgSoundPath, null);
    }

    private static void copyBgSound(String bgSoundPath) {
        Context context = MainApplication.getMyApplicationContext();
        // Fails with NullPointerException before any file work if the application context is not
        // yet set.
        Objects.requireNonNull(context);
        for (BgSound bgSound : sDefaultBgSounds) {
            File copyBgSound = new File(bgSoundPath, bgSound.path);
            // Only missing files are copied; a file already at that path is left as is and not
            // refreshed from assets.
            if (!copyBgSound.exists()) {
                try {
                    // Creates nested folders such as the bg_sound subfolder taken from the entry's
                    // path.
                    if (copyBgSound.getParentFile() != null) {
                        copyBgSound.getParentFile().mkdirs();
                    }
                    // A failure to create the file is only logged; the asset copy is still
                    // attempted.
                    copyBgSound.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileUtil.copyAssetsToFile(context.getAssets(), bgSound.path, copyBgSound.getAbsolutePath());
            }
        }
    }

    private static void copyBgSoundsAsync(String bgSoundPath, CopyBgSoundCallbackWrapper callback) {
        MyAsyncTask.execute(() -> {
            // An empty path returns without ever invoking the callback.
            if (TextUtils.isEmpty(bgSoundPath)) {
                return;
            }
            try {
                // Exceptions are caught so the callback below still runs; it receives true whether
                // or not the copy threw.
                copyBgSound(bgSoundPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                callback.onCopyFinished(true);
            }
        });
    }



    /**
     * Pairs sounds and ids by index up to the shorter length and writes each id into the sound's
     * imgId in place, returning the same array. For example, 8 sounds and 5 ids update the first 5
     * sounds and leave the last 3 unchanged. A null or empty id array throws NullPointerException,
     * and null slots in the sound array are skipped.
     */
    public BgSound[] bgSoundBindResId(BgSound[] bgSounds, int[] bgSoundResId) {
        if (bgSoundResId == null || bgSoundResId.length == 0) {
            throw new NullPointerException();
        }

        int length = bgSoundResId.length > bgSounds.length ? bgSounds.length : bgSoundResId.length;
        for (int i = 0; i < length; i++) {
            if (bgSounds[i] != null) {
                bgSounds[i].imgId = bgSoundResId[i];
            }
        }

        return bgSounds;
    }

    /**
     * sDefaultBgSounds is static, so the new icon ids are seen by every user of that array.
     */
    public BgSound[] bindResId(int[] bgSoundResId) {
        return bgSoundBindResId(sDefaultBgSounds, bgSoundResId);
    }


    public List<BgSound> getsBgmList() {
        if (sBgmList == null) {
            sBgmList = new ArrayList<>();
        }
        return sBgmList;
    }

    /**
     * A null or empty input is ignored; entries the list already contains are skipped, so adding
     * the same list twice adds nothing the second time.
     */
    public void addBgmList(List<BgSound> bgmList) {
        if (ToolUtil.isEmptyCollects(bgmList)) {
            return;
        }
        if (sBgmList == null) {
            sBgmList = new ArrayList<>();
        }

        for (BgSound bgSound : bgmList) {
            if (!sBgmList.contains(bgSound)) {
                sBgmList.add(bgSound);
            }
        }
    }

    /**
     * Linear search returning the first non-null entry with a matching id, or null when the list
     * is empty or has no match.
     */
    public BgSound getBgSound(long id) {
        if (ToolUtil.isEmptyCollects(sBgmList)) {
            return null;
        }

        for (BgSound bgSound : sBgmList) {
            if (bgSound != null && bgSound.id == id) {
                return bgSound;
            }
        }

        return null;
    }


    /**
     * Searches only the fixed defaults, not sBgmList, and returns the path a file would have
     * without checking that it has been copied yet.
     */
    public String getBgSoundPath(long id) {
        String bgSoundDirPath = getBgSoundDirPath();
        if (TextUtils.isEmpty(bgSoundDirPath)) {
            return null;
        }

        for (BgSound bgSound : sDefaultBgSounds) {
            if (bgSound.id == id) {
                File file = new File(bgSoundDirPath, bgSound.path);
                return file.getAbsolutePath();
            }
        }

        return null;
    }

    public static void getPlayEffectSoundsPath(BeautyFilter filter,IDataCallBack<String> callBack) {
        if (null == filter || null == callBack) return;
        // With a cached list, the first bean whose music name equals the filter's name is
        // reported; if none matches, the callback is never invoked.
        if (!ToolUtil.isEmptyCollects(sBeautyVoiceBgs)) {

            for (int i = 0; i < sBeautyVoiceBgs.size(); i++) {
                PlayEffectSounds.MusicsBean bean = sBeautyVoiceBgs.get(i);
                if (bean != null && TextUtils.equals(filter.getName(), bean.getMusicName())) {
                    callBack.onSuccess(bean.getPlayPath());
                    return;
                }
            }
        } else {
            // With no cached list, the sound list is fetched and only the type 3 entries are kept;
            // a non-empty result is then looked up as a cached list.
            CommonRequestM.baseGetRequest(UrlConstants.getInstanse().getSoundList(),
                    null, new IDataCallBack<PlayEffectSounds>() {
                @Override
                public void onSuccess(PlayEffectSounds playEffectSounds) {
                    if (playEffectSounds == null) {
                        callBack.onError(-1,"result is null");
                        return;
                    }
                    // Old entries are cleared so a refetch replaces the cached list instead of
                    // appending to it.
                    if (sBeautyVoiceBgs == null) {
                        sBeautyVoiceBgs = new ArrayList<>();
                    }else {
                        sBeautyVoiceBgs.clear();
                    }
                    for (PlayEffectSounds.MusicsBean musicsBean :
                            playEffectSounds.getMusics()) {
                        if (musicsBean.getType() == 3) {
                            sBeautyVoiceBgs.add(musicsBean);
                        }
                    }
                    // The recursive call now takes the cached branch; if no type 3 entry arrived,
                    // the callback is not invoked at all.
                    if (!sBeautyVoiceBgs.isEmpty()) {
                        getPlayEffectSoundsPath(filter, callBack);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    callBack.onError(i,s);
                }
            }, s -> new Gson().fromJson(s, PlayEffectSounds.class));
        }

    }

    public interface ICopyBgSoundCallback {
        void onCopyFinished(boolean success);
    }

    /**
     * Holds the real callback through a weak reference, so a pending background copy does not keep
     * the callback's owner alive; if the owner has been collected, the notification is dropped.
     */
    public class CopyBgSoundCallbackWrapper implements ICopyBgSoundCallback {
        WeakReference<ICopyBgSoundCallback> reference;

        public CopyBgSoundCallbackWrapper(ICopyBgSoundCallback reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void onCopyFinished(boolean success) {
            if (reference != null && reference.get() != null) {
                reference.get().onCopyFinished(success);
            }
        }
    }
}
