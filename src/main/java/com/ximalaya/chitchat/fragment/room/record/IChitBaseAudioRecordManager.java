/*
 * Base for room audio recording managers. newInstance picks the owner or guest subclass, resolves
 * a storage root and then deletes leftover files starting with "mixed" from the room directory.
 * Subclasses do the actual start, stop and buffer handling, and the base only gates start on
 * mIsCanLocalRecord. Files under root/chat/record/<roomId> are later collected, their durations
 * taken from durationMap or measured on a background task, and the result is wrapped as a
 * ChitUploadRecordList and handed to an IChitTimeCallBack on the UI thread. initRootPath must run
 * before any path getter, because every path is built on mRootPath.
 */
package com.ximalaya.chitchat.fragment.room.record;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ximalaya.audalgs.audioedit.XmAudioUtils;
import com.ximalaya.chitchat.fragment.room.upload.ChitRecord;
import com.ximalaya.chitchat.fragment.room.upload.ChitUploadRecordList;
import com.ximalaya.chitchat.util.RoomUtils;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.hybrid.utils.FileUtils;
import com.ximalaya.ting.android.host.manager.ad.thirdgamead.ThirdGameAdBaseUtils;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.read.utils.XMUtils;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class IChitBaseAudioRecordManager {

    protected static final String TAG = "IChitBaseAudioRecordManager";
    /**
     * 房间ID
     */
    protected long mRoomId;

    /**
     * Storage root ending in a separator; it is set once by initRootPath and stays empty until
     * then.
     */
    private String mRootPath;

    /**
     * Relative directory under the root, for example "chat/record/" on Android, to which the room
     * id is appended.
     */
    private String mChatRecordPath = "chat" + File.separator + "record" + File.separator;

    /**
     * Set at creation from isUsedMaxLimit, so it is true only when more than 500 MB of internal
     * storage was free at that moment.
     */
    protected boolean mUsedMaxLimitCanOpenRecord = true;

    /**
     * 主持人是否已下麦
     */
    protected boolean isHostExitMic = false;

    /**
     * 是否可以本地录制
     */
    protected boolean mIsCanLocalRecord = true;

    protected UserStatus mUserStatus = UserStatus.USER_STATUS_OFFLINE;

    /**
     * Fifty dp converted to pixels for the current screen density.
     */
    protected int mMaxAmp = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 50);

    /**
     * <p>重置用户状态
     */
    protected void resetUserStatus() {
        mUserStatus = UserStatus.USER_STATUS_OFFLINE;
    }

    /**
     * @param mUsedMaxLimitCanOpenRecord 可用存储空间是否充足
     */
    protected void initRecordData(boolean mUsedMaxLimitCanOpenRecord) {
        this.mUsedMaxLimitCanOpenRecord = mUsedMaxLimitCanOpenRecord;
        clearOldMixRecordFile();
    }

    /**
     * <p>允许本地录制时，按用户状态开始录制
     */
    public void onStarRecordAudioFile(UserStatus userStatus) {
        // With local recording turned off, start requests are dropped here and never reach the
        // subclass.
        if (!mIsCanLocalRecord) {
            return;
        }
        onStarRealRecordAudioFile(userStatus);
    }


    /**
     * <p>开始本地录制
     */
    public abstract void onStarRealRecordAudioFile(UserStatus userStatus);

    /**
     * <p>停止本地录制
     */
    public void onRealStopRecordAudioFile() {
        onStopRecordAudioFile();
    }

    public abstract void onStopRecordAudioFile();

    /**
     * @return 是否可以本地录制
     */
    public boolean isCanLocalRecordAudioFile() {
        return mIsCanLocalRecord;
    }

    public abstract void onAudioRecordCallback(int dataBufferNameType, byte[] finalAudio, int encodedBytes, int offset, int readBufferSize);

    public void initRootPath() {
        // The early return keeps the trailing separator from being appended twice on repeated
        // calls.
        if (!TextUtils.isEmpty(mRootPath)) {
            return;
        }

        // 判断SD卡是否存在
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            // On KitKat and later, the app-specific Documents directory on external storage is
            // preferred; if it is unavailable, the root of external storage is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MainApplication.getMyApplicationContext() != null && MainApplication.getMyApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) != null) {
                mRootPath = MainApplication.getMyApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            } else {
                mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }


        // Falls back to internal app storage when no external path was found, or when the path is
        // the literal text "null".
        if (TextUtils.isEmpty(mRootPath) || mRootPath.equals("null")) {
            mRootPath = MainApplication.getMyApplicationContext().getFilesDir().getAbsolutePath();
            Log.w("lwb_test", "外置存储为空，使用内置存储 = " + mRootPath);
        }

        mRootPath = mRootPath + File.separator;
    }

    protected String getChatRoomRootPath() {
        // Example: root "/x/Documents/" and room 42 give "/x/Documents/chat/record/42/".
        return getRecChatPath() + mRoomId + File.separator;
    }

    public String getRecChatPath() {
        return mRootPath + mChatRecordPath;
    }

    /**
     * 获取房间目录下所有录制好的音频文件（含混音文件）并计算时长
     */
    public void getChatRoomChitRecord(IChitTimeCallBack callBack, boolean isOnlyUploadExitMic) {
        List<File> list = new ArrayList<>();
        try {
            // Fills list from the room directory; any exception is only printed, so the list may
            // come back empty or partial.
            ThirdGameAdBaseUtils.getFiles(getRecChatPath() + mRoomId, list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChitChatLogManager.writeLog("listSize1=" + list.size());

        // Durations are measured asynchronously, so the callback runs later and does not run
        // inside this call.
        getRecordFileListDuration(list, isOnlyUploadExitMic, callBack);
    }

    /**
     * 可用内部存储是否大于 500MB
     */
    private boolean isUsedMaxLimit() {
        // 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
        return FileUtils.getAvailableInternalMemorySize() > 500 * 1024 * 1024;
    }

    private void clearOldMixRecordFile() {
        try {
            List<File> list = new ArrayList<>();
            // Mixed files from an earlier session are removed at start-up so they are not
            // collected and uploaded again; other recordings are kept.
            ThirdGameAdBaseUtils.getFiles(getRecChatPath() + mRoomId, list);
            for (File file : list) {
                if (file != null && file.getName().startsWith("mixed")) {
                    RoomUtils.INSTANCE.safeDeleteFile(file.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步获取音频文件时长
     */
    private void getRecordFileListDuration(final List<File> allFiles, final boolean isOnlyUploadExitMic, final IChitTimeCallBack chitTimeCallBack) {
        // An empty or invalid list skips the background task and reports null right away on the
        // calling thread.
        if (!XMUtils.isListValid(allFiles)) {
            chitTimeCallBack.onChitRecordAudioDuration(null, isOnlyUploadExitMic);
            return;
        }

        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getChitRecordAudioDurations(allFiles, isOnlyUploadExitMic, chitTimeCallBack);
            }
        });
    }

    /**
     * Cache of known durations keyed by file path, filled by updateDuration and read while the
     * files are packaged.
     */
    private final Map<String, Long> durationMap = new ArrayMap<>();

    protected void updateDuration(String path, long duration) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A later call for the same path replaces the earlier duration.
        durationMap.put(path, duration);
    }

    /**
     * 获取录制好的音频文件时长，并封装成上传数据
     */
    public void getChitRecordAudioDurations(List<File> list, boolean isOnlyUploadExitMic, final IChitTimeCallBack chitTimeCallBack) {
        final ChitUploadRecordList chitUploadRecordList = new ChitUploadRecordList();

        int size = list.size();

        for (int i = 0; i < size; i++) {
            File file = list.get(i);
            if (file != null && file.exists()) {
                ChitRecord chitRecord;
                try {
                    long duration = 0;
                    if (durationMap.containsKey(file.getPath())) {
                        try {
                            // A null entry fails to unbox here and is treated as 0, which forces a
                            // fresh measurement below.
                            duration = durationMap.get(file.getPath());
                        } catch (Exception e) {
                            // 读取缓存时长失败时按 0 处理，下面重新计算
                        }
                        Logger.d(TAG, "record duration: " + duration);
                    }
                    // A cached value of 0 or less counts as unknown; the file is then measured,
                    // and files ending in ".pcm" are flagged as raw PCM.
                    if (duration <= 0) {
                        XmAudioUtils audioUtils = new XmAudioUtils();
                        duration = audioUtils.getAudioFileDurationMs(file.getPath(), file.getPath().endsWith(".pcm"), 0, 0, 0);
                    }

                    Logger.d(TAG, "final duration: " + duration);

                    chitRecord = new ChitRecord();
                    UploadItem dataUploadItem = new UploadItem(file.getPath(), UploadType.recordAudio.getName(), "audioId");
                    dataUploadItem.setDuration(duration);
                    chitRecord.addUploadItem(dataUploadItem);
                    chitRecord.setAudioPath(file.getPath());
                    chitRecord.setFileName(file.getName());
                    chitRecord.setDuration(duration);
                    // Mixed files only raise the mixed-track flag; only non-mixed files pass their
                    // duration to the list.
                    if (file.getName().startsWith("mixed")) {
                        chitUploadRecordList.setHasMixedTrack(true);
                    } else {
                        chitUploadRecordList.setDuration(duration);
                    }

                    chitUploadRecordList.setChitRecord(chitRecord);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ChitChatLogManager.writeLog("listSize2=" + ((chitUploadRecordList.getChitRecordList() == null ? 0 : chitUploadRecordList.getChitRecordList().size())));

        // The result is posted to the UI thread because this method runs on the background task
        // started by getRecordFileListDuration.
        HandlerManager.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (chitTimeCallBack != null) {
                    chitTimeCallBack.onChitRecordAudioDuration(chitUploadRecordList, isOnlyUploadExitMic);
                }
            }
        });
    }

    public abstract void deletedMixRecordFile();

    /**
     * <p>设置主持人是否已下麦
     */
    public void setHostExitMic(boolean hostExitMic) {
        this.isHostExitMic = hostExitMic;
    }

    public boolean isHostRoleOnlyUploadExitMic() {
        // The base class returns false; subclasses may override it.
        return false;
    }


    /**
     * The config switch can only turn local recording off: true combined with a false config gives
     * false.
     */
    public static IChitBaseAudioRecordManager newInstance(long roomId, boolean isHost, boolean isLocalRecord) {
        // 是否开启本地录制
        isLocalRecord &= ConfigureCenter.getInstance().getBool("my_club", "mc_local_record_enabled", true);

        IChitBaseAudioRecordManager chitChatRecordManager;
        if (isHost) {
            chitChatRecordManager = new ChitOwnerAudioRecordManager(roomId, isLocalRecord);
        } else {
            chitChatRecordManager = new ChitGuestAudioRecordManager(roomId, isLocalRecord);
        }

        // The root path must be set before initRecordData, because clearing old mixed files builds
        // paths on it.
        chitChatRecordManager.initRootPath();
        chitChatRecordManager.initRecordData(chitChatRecordManager.isUsedMaxLimit());
        return chitChatRecordManager;
    }
}
