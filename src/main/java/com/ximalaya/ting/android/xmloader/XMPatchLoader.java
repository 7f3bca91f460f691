/*
 * Loads a hot patch for the host app at startup from the app's private "dex/dispatch_bundle"
 * directory and reports the outcome through the extras of a returned Intent. It picks the
 * highest-numbered valid patch folder for the installed app version, installs its dex files into
 * the app's PathClassLoader and loads its resource apk. In the main process it first rolls patches
 * back when a preference flag asks for it, records the loaded version and a success flag in the
 * "host_patch_file" preferences, and removes stale folders on background tasks. Other processes
 * load a patch only when the main process has recorded that same version as loaded successfully. A
 * per-process attempt counter skips loading when it reaches three, and each phase's time is
 * gathered into a "load_detail" extra.
 */
package com.ximalaya.ting.android.xmloader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XMPatchInfo;

/**
 * patch加载工具类
 */
public class XMPatchLoader {
	private static final String TAG = "XMPatchLoader";

	/**
	 * Keys of the extras placed on the Intent that loadPatch returns; whoever receives it reads
	 * the result through these names.
	 */
	private static final String INTENT_LOAD_PATCH_VERSION = "intent_load_patch_version";
	private static final String USE_PATCH_DIR = "use_patch_dir";
	private static final String PATCH_DIR_PATH = "path_dir_path";
	private static final String INTENT_RETURN_CODE = "intent_return_code";
	private static final String INTENT_ERROR_INFO = "intent_return_exception";
	private static final String IS_SYSTEM_OTA_KEY = "is_system_ota_key";
	private static final String LOAD_DEX_COST_TIME = "load_dex_cost_time";

	/**
	 * Values stored under INTENT_RETURN_CODE. The finally block of loadPatch treats anything other
	 * than LOAD_OK, including a missing code, as a failure that triggers cleanup.
	 */
	private static final int LOAD_OK = 0;
	private static final int LOAD_ERROR = -1;
	private static final int NO_PATCH = -2;

	/**
	 * checkPatchDirIsValid accepts only patches whose patch.info declares exactly this bundle
	 * version string.
	 */
	private static final String BUNDLE_VERSION = "511.10";

	/**
	 * Each exit path fills the same Intent, and the finally block appends "load_detail" to it even
	 * on early returns. A Throwable inside the main try becomes LOAD_ERROR instead of propagating,
	 * but checkRevert runs outside that try.
	 */
	public Intent loadPatch(LoaderApplication loaderApplication) {
		String logTag = TAG;
		Intent intent = new Intent();
		long begin = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		PathClassLoader pathClassLoader = null;
		File hostPatchDir = null;
		Logger.i(logTag, "XMPatchLoader start loadPatch");
		// Rollback happens before a folder is chosen, so folders whose patch.info it deletes fail
		// the name filter below.
		boolean mainProcess = XMUtil.isInMainProcess(loaderApplication);
		if (mainProcess) {
			checkRevert(loaderApplication);
		}
		// sb collects "(label:ms)" segments, and begin is reset after each phase so every segment
		// measures only its own step.
		sb.append("(").append("revertover:").append(System.currentTimeMillis() - begin).append(")");

		begin = System.currentTimeMillis();
		// Patch folders are named "<appVersion>_<patchNumber>". With an installed version V, a
		// folder "V_2" matches and a folder left from an older install does not.
		final String oldAppVersion = XMUtil.getVersionFour(loaderApplication);
		try {
			// If the loader is not a PathClassLoader the cast throws, and the catch reports
			// LOAD_ERROR.
			pathClassLoader = (PathClassLoader) loaderApplication.getClassLoader();
			if (pathClassLoader == null) {
				Log.e(logTag, "classloader is null");
				intent.putExtra(INTENT_RETURN_CODE, NO_PATCH);
				intent.putExtra(INTENT_ERROR_INFO, "classloader is null");
				sb.append("(").append("classloader is null").append(")");
				return intent;
			}
			File hostDir = loaderApplication.getDir("dex", 0);
			hostPatchDir = new File(hostDir, "dispatch_bundle");
			// With no patch directory the result is NO_PATCH, and the cleanup in finally returns
			// at once because the directory is missing.
			if (!hostPatchDir.exists()) {
				Log.e(logTag, "hostPatchDir not exit");
				intent.putExtra(INTENT_RETURN_CODE, NO_PATCH);
				intent.putExtra(INTENT_ERROR_INFO, "hostPatchDir not exit");
				sb.append("(").append("hostPatchDir not exit").append(")");
				return intent;
			}
			//寻找应用到android host的补丁
			File[] patchDirs = hostPatchDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// Only the text before the first underscore is compared, and the folder must
					// already contain patch.info; a folder whose patch.info was deleted by a
					// rollback is skipped here.
					return name != null
							&& name.contains("_")
							&& name.split("_")[0].equals(oldAppVersion)
							&& new File(dir.getAbsolutePath() + File.separator + name + File.separator + "patch.info").exists();
				}
			});

			XMPatchInfo xmPatchInfo = null;
			File patchDir = null;
			File xmPatchDirLock = null;
			File patchInfoFile = null;

			boolean allValid = false;
			if (patchDirs != null && patchDirs.length > 0) {
				if (patchDirs.length > 1) {
					// Sorts ascending by the number after the first underscore as a float, so
					// "V_2" comes before "V_10" (2.0 < 10.0), where a string sort would reverse
					// them. Names that fail to parse compare equal to everything.
					Arrays.sort(patchDirs, new Comparator<File>() {
						@Override
						public int compare(File lhs, File rhs) {
							float leftVersion;
							float rightVersion;
							try {
								String[] leftAppPatchVersion = lhs.getName().split("_");
								String[] rightAppPatchVersion = rhs.getName().split("_");
								leftVersion = Float.parseFloat(leftAppPatchVersion[1]);
								rightVersion = Float.parseFloat(rightAppPatchVersion[1]);
							} catch (Exception e) {
								e.printStackTrace();
								return 0;
							}
							if (leftVersion > rightVersion) {
								return 1;
							} else if (leftVersion < rightVersion) {
								return -1;
							}
							return 0;
						}
					});
				}
				// Walks from the highest patch number down; the first folder that reads and
				// validates is used, so a broken newest patch falls back to the next older one.
				for (int i = patchDirs.length - 1; i >= 0; i--) {
					patchDir = patchDirs[i];
					patchInfoFile = new File(patchDir.getAbsolutePath() + File.separator + "patch.info");
					xmPatchDirLock = new File(patchDir.getAbsolutePath() + File.separator + "lock");
					// patch.info is read while holding the folder's "lock" file, the same lock
					// loadDex passes when it rewrites patch.info.
					xmPatchInfo = XMPatchInfo.readAndCheckPropertyWithLock(patchInfoFile, xmPatchDirLock);
					allValid = checkPatchDirIsValid(xmPatchInfo, patchDir);
					if (allValid) {
						break;
					}
				}
			}
			sb.append("(").append("findpatchdir:").append(System.currentTimeMillis() - begin).append(")");
			begin = System.currentTimeMillis();
			if (allValid) {
				Logger.i(logTag, " patch dir all valid");
				String patchDirName = patchDir.getName();
				intent.putExtra(INTENT_LOAD_PATCH_VERSION, xmPatchInfo.patchVersion);
				intent.putExtra(USE_PATCH_DIR, patchDirName);
				intent.putExtra(PATCH_DIR_PATH, patchDir.getAbsolutePath());
				sb.append("(").append("patchdirisvalid,dirname=").append(patchDirName).append(")");
				// A secondary process follows the main process: it refuses unless the main process
				// committed this exact version with patch_load_success true. An empty recorded
				// version also means refusal.
				boolean mainProcess1 = XMUtil.isInMainProcess(loaderApplication);
				if (!mainProcess1) {
					// MODE_MULTI_PROCESS is used so values committed by the main process are
					// re-read from disk here.
					SharedPreferences sharedPreferences = loaderApplication.getSharedPreferences("host_patch_file", Context.MODE_MULTI_PROCESS);
					String mainProcessSavedPatchVrsion = sharedPreferences.getString("patch_version", "");
					boolean patchIsLoadSuccess = sharedPreferences.getBoolean("patch_load_success", false);
					if(TextUtils.isEmpty(mainProcessSavedPatchVrsion)){
						Logger.i(logTag, "mainProcessSavePatchVersion is null");
						sb.append("(").append("mainProcessSavePatchVersion is null").append(")");
						intent.putExtra(INTENT_RETURN_CODE, LOAD_ERROR);
						intent.putExtra(INTENT_ERROR_INFO, "mainProcessSavePatchVersion is null");
						return intent;
					}
					if (!mainProcessSavedPatchVrsion.equals(xmPatchInfo.patchVersion)) {
						sb.append("(").append("mainProcessSavePatchVersion").append(mainProcessSavedPatchVrsion).append(" not equal").append(" xmPatchInfo.patchVersion").append(xmPatchInfo.patchVersion).append(")");
						Logger.i(logTag, "mainProcessSavePatchVersion not equal xmPatchInfo.patchVersion");
						intent.putExtra(INTENT_RETURN_CODE, LOAD_ERROR);
						intent.putExtra(INTENT_ERROR_INFO, "mainProcessSavePatchVersion not equal xmPatchInfo.patchVersion");
						return intent;
					}
					if (!patchIsLoadSuccess) {
						sb.append("(").append("mainProcessSave loadSuccess is false").append(")");
						Logger.i(logTag, "mainProcessSave loadSuccess is false");
						intent.putExtra(INTENT_RETURN_CODE, LOAD_ERROR);
						intent.putExtra(INTENT_ERROR_INFO, "mainProcessSave loadSuccess is false");
						return intent;
					}
				}

				// The attempt counter is raised just before loading; when it returns false nothing
				// is loaded and the result is LOAD_ERROR.
				if (checkSafeModeCount(loaderApplication)) {
					sb.append("(").append("loadbegin:").append(System.currentTimeMillis() - begin).append(")");
					begin = System.currentTimeMillis();
					// Resource-loader classes are preloaded before the dex patch is installed; the
					// resource apk itself is loaded only after the dexes.
					if (xmPatchInfo.hasResourcePatch) {
						sb.append("(").append("load resource").append(")");
						XMResourceLoader.preLoadClass();
					}
					if (xmPatchInfo.hasDexPatch) {
						File dexDir = new File(patchDir, "dex");
						File optimizedDirectory = new File(patchDir, "oat");
						long costTimeBegin = System.currentTimeMillis();
						// loadDex can throw; the catch below then writes patch_load_success false,
						// so secondary processes refuse this patch.
						loadDex(loaderApplication, pathClassLoader, dexDir, optimizedDirectory, xmPatchInfo, patchInfoFile, xmPatchDirLock, sb, intent);
						long costTime = System.currentTimeMillis() - costTimeBegin;
						Logger.i(logTag, "load dex time : " + costTime);
						intent.putExtra(LOAD_DEX_COST_TIME, costTime);
						sb.append("(").append("load dex time").append(System.currentTimeMillis() - begin).append(")");
						begin = System.currentTimeMillis();
					}
					if (xmPatchInfo.hasResourcePatch) {
						File resourceFile = new File(patchDir, "newResource.apk");
						long loadResourceTime = System.currentTimeMillis();
						XMResourceLoader.isResourceCanPatch(loaderApplication);
						loadResource(loaderApplication, resourceFile);
						Logger.i(logTag, "load resource time : " + (System.currentTimeMillis() - loadResourceTime));
						sb.append("(").append("load resource time").append(System.currentTimeMillis() - begin).append(")");
						begin = System.currentTimeMillis();
					}

					// If the main process previously recorded a different non-empty version, other
					// processes started under that version are killed, since they would now fail
					// the version check. commit writes synchronously, so processes started
					// afterwards read the new values.
					mainProcess = XMUtil.isInMainProcess(loaderApplication);
					if (mainProcess) {
						//修改主进程的状态
						SharedPreferences sharedPreferences = loaderApplication.getSharedPreferences("host_patch_file",
								Context.MODE_MULTI_PROCESS);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						String oldPatchVersion = sharedPreferences.getString("patch_version", "");
						if(!TextUtils.isEmpty(oldPatchVersion) && !oldPatchVersion.equals(xmPatchInfo.patchVersion)){
							Logger.i(logTag, "oldVersion not equal newVersion");
							sb.append("(").append("oldVersion").append(oldPatchVersion).append(" not equal newVersion").append(xmPatchInfo.patchVersion).append(")");
							XMUtil.killAllOtherProcess(loaderApplication);
						}else{
							Logger.i(logTag, "oldVersion equal newVersion");
						}
						editor.putBoolean("patch_load_success", true);
						editor.putString("patch_version", xmPatchInfo.patchVersion);
						editor.commit();
					}
					sb.append("(").append("loadover:").append(System.currentTimeMillis() - begin).append(")");
					begin = System.currentTimeMillis();
					// The code is set to LOAD_OK before returning so the finally block skips
					// tryDeleteOldAppVersionPatch.
					intent.putExtra(INTENT_RETURN_CODE, LOAD_OK);
					Logger.i(logTag, "load patch success " + xmPatchInfo.patchVersion);
					sb.append("(").append("load patch success version=").append(xmPatchInfo.patchVersion).append(")");
					mainProcess = XMUtil.isInMainProcess(loaderApplication);
					if (mainProcess) {
						Log.e(logTag, "deleteOthersOldPatch");
						// 防止删除当前加载的patch
						deleteOthersOldPatch(patchDirName, oldAppVersion, hostPatchDir);
					}
					sb.append("(").append("deleteover:").append(System.currentTimeMillis() - begin).append(")");
					begin = System.currentTimeMillis();
					return intent;
				} else {
					intent.putExtra(INTENT_RETURN_CODE, LOAD_ERROR);
					intent.putExtra(INTENT_ERROR_INFO, "checkSafeModeCount is false");
					sb.append("(").append("checkSafeModeCount is false").append(")");
					return intent;
				}
			}else{
				Logger.e(logTag, "patch all not valid");
				intent.putExtra(INTENT_RETURN_CODE, NO_PATCH);
				intent.putExtra(INTENT_ERROR_INFO, "patch dir all not valid");
				sb.append("(").append("patch dir all not valid").append(")");
			}
		} catch (Throwable throwable) {
			Logger.e(logTag, "loadPatch error : " + throwable);
			sb.append("(").append("loadexception").append(throwable).append(")");
			// Only the success flag is cleared; the recorded patch_version stays, and secondary
			// processes still refuse because the flag is false.
			SharedPreferences sharedPreferences = loaderApplication.getSharedPreferences("host_patch_file", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("patch_load_success", false);
            editor.commit();
			intent.putExtra(INTENT_RETURN_CODE, LOAD_ERROR);
			intent.putExtra(INTENT_ERROR_INFO, throwable + "");
			throwable.printStackTrace();
		} finally {
			sb.append("(").append("deleteoldbegin:").append(System.currentTimeMillis() - begin).append(")");
			begin = System.currentTimeMillis();
			try {
				Log.e(logTag, "delete old patch");
				// getIntExtra defaults to LOAD_ERROR, so a path that set no code counts as a
				// failure. Exceptions from cleanup are swallowed so the detail extra is still
				// added.
				if (intent.getIntExtra(INTENT_RETURN_CODE, LOAD_ERROR) != LOAD_OK) {
					if (XMUtil.isInMainProcess(loaderApplication)) {
						tryDeleteOldAppVersionPatch(oldAppVersion, hostPatchDir);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			sb.append("(").append("deleteoldover:").append(System.currentTimeMillis() - begin).append(")");
			intent.putExtra("load_detail", sb.toString());
		}
		return intent;
	}

	/**
	 * The revert flag lives in "plugin_share_file" under the key built for "dispatch_bundle". It
	 * is cleared only when the revert reports success, and other processes are killed so none keep
	 * running the reverted patch.
	 */
	private void checkRevert(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
		boolean needRevertPlugin = sharedPreferences.getBoolean(SpConstantsInXmLoader.NEED_REVERT_PLUGIN_PATCH("dispatch_bundle"), false);
		boolean reverted = false;
		if (needRevertPlugin) {
			boolean result = doRevertDispatchBundlePluginPatch(context);
			if (result) {
				reverted = true;
				sharedPreferences.edit().putBoolean(SpConstantsInXmLoader.NEED_REVERT_PLUGIN_PATCH("dispatch_bundle"), false).apply();
			}
		}
		// 回滚完成后结束其它进程
		if (reverted) {
			XMUtil.killAllOtherProcess(context);
		}
	}

	/**
	 * Reverts by deleting patch.info in every entry of the patch directory, each under its lock.
	 * The folders stay on disk but no longer pass loadPatch's filter. Returns false only when the
	 * directory is missing, which leaves the revert flag set; failed deletions still return true.
	 */
	private boolean doRevertDispatchBundlePluginPatch(Context context){
		File hostDir = context.getDir("dex", Context.MODE_PRIVATE);
		File hostPatchDir = new File(hostDir, "dispatch_bundle");
		if (!hostPatchDir.exists()) {
			return false;
		}

		File[] xmLoaderPatchDirs = hostPatchDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// The filter tests the parent directory rather than the entry, so every entry is
				// listed and the loop's own isDirectory check selects folders.
				return dir.isDirectory();
			}
		});
		if (xmLoaderPatchDirs != null && xmLoaderPatchDirs.length >0){
			for (File xmLoaderPatchDir : xmLoaderPatchDirs) {
				if (xmLoaderPatchDir.exists() && xmLoaderPatchDir.isDirectory()) {
					File patchInfoFile = new File(xmLoaderPatchDir.getAbsolutePath() + File.separator + "patch.info");
					File xmPatchDirLock = new File(xmLoaderPatchDir.getAbsolutePath() + File.separator + "lock");
					ShareFileLockHelper patchDirLocker = null;
					try {
						// The lock is taken before patch.info is deleted and released in finally
						// even when deletion throws.
						patchDirLocker = ShareFileLockHelper.getFileLock(xmPatchDirLock);
						if(patchInfoFile.exists() && patchInfoFile.exists()){
							patchInfoFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (patchDirLocker != null) {
								patchDirLocker.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * 根据dex的名字作排序
	 */
	private int getIndexByName(String file) {
		// Gives the sort key for dex files: "classes.dex" is 0, and otherwise the text from index
		// 7 up to the first dot is parsed, so "classes3.apk" gives 3. A non-numeric middle returns
		// -1, which sorts before index 0.
		if (file.equals("classes.dex")) {
			return 0;
		} else {
			String substring = file.substring(7, file.indexOf("."));
			try {
				return Integer.parseInt(substring);
			}catch (Exception e){
				e.printStackTrace();
				return -1;
			}
		}
	}

	/**
	 * 加载dex
	 */
	private void loadDex(Application host, PathClassLoader pathClassLoader, File dexDir, File optimizedDirectory,
						 XMPatchInfo xmPatchInfo, File patchInfoFile, File xmPatchDirLock,
						 StringBuilder sb, Intent intent) throws Throwable {
		// Loads only regular files in the dex folder whose names end in "apk", in index order.
		// When the ART runtime reports a system OTA for the fingerprint stored in patch.info, each
		// file is first installed into the oat folder and patch.info is rewritten, before the
		// common install step.
		List<File> dexList = new ArrayList<File>();
		File[] list = dexDir.listFiles();
		boolean systemota = false;
		for (File file : list) {
			if (file.exists() && !file.isDirectory()) {
				if (file.getName().endsWith("apk")) {
					Logger.i(TAG,"dex file to load: " + file.getName());
					dexList.add(file);
				}
			}
		}
		//根据名字排序
		Collections.sort(dexList, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// A subtraction comparator, so "classes2.apk" (2) precedes "classes10.apk" (10);
				// indices are small, so the difference cannot overflow.
				return getIndexByName(lhs.getName()) - getIndexByName(rhs.getName());
			}
		});

		for(File file : dexList){
			Logger.i(TAG, "dex file after sort: " + file.getName());
		}

		// The OTA path applies only on ART, with API level 21 or higher, and when isAfterAndroidO
		// is false; below 21 or from O on, systemota stays false.
		if (XMUtil.isVmArt() && XMUtil.isSystemOTA(xmPatchInfo.fingerPrint)){
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || XMUtil.isAfterAndroidO()){
				systemota = false;
			}else{
				systemota = true;
			}
		}
		if (systemota) {
			Logger.i(TAG, "isSystemOTA true");
			long currentTimeMillis = System.currentTimeMillis();
			for (File file : dexList) {
				DexInstaller.installDex(file.getAbsolutePath(), optimizedDirectory.getAbsolutePath());
			}
			intent.putExtra(IS_SYSTEM_OTA_KEY, true);
			try {
				// patch.info is rewritten under the folder lock; a failure here is only printed
				// and loading continues.
				XMPatchInfo.writePatchInfoWithLock(patchInfoFile, xmPatchInfo, xmPatchDirLock);
			} catch (Exception e) {
				e.printStackTrace();
			}
			long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
			sb.append("(").append("system_ota").append(",").append("only costtime").append(currentTimeMillis1).append(")");
		}
		// Runs on every path; the OTA branch above only adds a pre-install into the oat folder.
		XMDexLoader.installDexes(host, pathClassLoader, optimizedDirectory, dexList);
	}

	/**
	 * 加载resource
	 */
	private void loadResource(Application host, File resourceFile) throws Throwable {
		XMResourceLoader.loadResource(host, resourceFile.getAbsolutePath());
	}

	//检查safe mode 次数，如果超过阈值则停止加载补丁
	private boolean checkSafeModeCount(LoaderApplication host) {
		// Preferences are per process name, so each process counts separately. A stored 0 becomes
		// 1 and loading goes ahead; a stored 2 becomes 3, the count resets to 0 and loading is
		// skipped.
		SharedPreferences preferences = host.getSharedPreferences("xm_own_config_" + XMUtil.getProcessName(host), 0);
		int count = preferences.getInt("safe_mode_count", 0);
		count++;
		if (count >= 3) {
			preferences.edit().putInt("safe_mode_count", 0).commit();
			Logger.i(TAG, "loader crash reach XM_SAFE_MODE_MAX_COUNT");
			return false;
		} else {
			host.setUseSafeMode(true);
			preferences.edit().putInt("safe_mode_count", count).commit();
			return true;
		}
	}

	//检查patch dir中数据是否正确
	private boolean checkPatchDirIsValid(XMPatchInfo xmPatchInfo, File patchDir) {
		// A folder is valid when patch.info reports success and the expected bundle version, and
		// every part it declares is present with a non-zero recorded size that matches disk. Only
		// dex/dex.apk is measured for the dex part, and the whole lib folder is summed for native
		// libraries.
		try {
			if (xmPatchInfo == null || !xmPatchInfo.patchSuccess) {
				return false;
			}
			String bundleVersion = xmPatchInfo.bundleVersion;
			if (TextUtils.isEmpty(bundleVersion) || !BUNDLE_VERSION.equals(bundleVersion)) {
				return false;
			}
			if (xmPatchInfo.hasDexPatch) {
				long dexSize = 0;
				if (xmPatchInfo.dexFileSize == 0) {
					return false;
				}
				File dexDir = new File(patchDir, "dex");
				if (!dexDir.exists()) {
					return false;
				} else {
					dexSize = new File(dexDir, "dex.apk").length();
					if (dexSize == 0 || dexSize != xmPatchInfo.dexFileSize) {
						Logger.i(TAG,"dexSize != xmPatchInfo.dexFileSize");
						return false;
					}
				}
			}
			if (xmPatchInfo.hasResourcePatch) {
				long resourceSize = 0;
				if (xmPatchInfo.resourceFileSize == 0) {
					return false;
				}
				// A missing file has length 0, which never equals the non-zero recorded size, so a
				// missing resource apk fails here.
				resourceSize = new File(patchDir, "newResource.apk").length();
				if (resourceSize != xmPatchInfo.resourceFileSize) {
					return false;
				}
			}
			if (xmPatchInfo.hasSoPatch) {
				if (xmPatchInfo.soFileSize == 0) {
					return false;
				}
				File libDir = new File(patchDir, "lib");
				if (!libDir.exists()) {
					return false;
				} else {
					long fileSize = XMUtil.getTotalSizeOfFilesInDir(libDir);
					if (fileSize == 0) {
						return false;
					}
					if (fileSize != xmPatchInfo.soFileSize) {
						return false;
					}
				}
			}
		} catch (Throwable e) {
			// Any exception makes the folder invalid, so the caller moves on to the next older
			// patch.
			return false;
		}
		return true;
	}

	/**
	 * 后台删除除当前加载的patch以外的旧patch
	 */
	private void deleteOthersOldPatch(final String finalPatchDirName, final String oldAppVersion, final File finalDir) {
		// On a background task, deletes every entry except the loaded folder, folders of the same
		// app version with a higher patch number, and "origin". With "V_3" loaded, "V_1" and "W_1"
		// are deleted while "V_5" and "origin" are kept.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					if (finalPatchDirName != null && finalDir != null && finalDir.exists()) {
						File[] files = finalDir.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename != null && !filename.equals(finalPatchDirName)) {
									if (filename.contains("_")) {
										String[] split = filename.split("_");
										try {
											if (!split[0].equals(oldAppVersion)) {
												//不是同一个安装包号，直接删除
												return true;
											} else {
												float numberPatch = Float.parseFloat(split[1]);
												String[] split1 = finalPatchDirName.split("_");
												float numberCurrentPatch = Float.parseFloat(split1[1]);
												// Only strictly lower numbers are deleted, so a
												// same-version folder with an equal number, such as
												// "V_3.0", is kept.
												if (numberCurrentPatch > numberPatch) {
													return true;
												} else {
													return false;
												}
											}
										} catch (Exception e) {
											// A name whose number does not parse is deleted.
											e.printStackTrace();
											//异常就删除
											return true;
										}
									} else {
										return !"origin".equals(filename);
									}
								}
								return false;
							}
						});
						if (files != null && files.length > 0) {
							for (File file : files) {
								try {
									Log.e(TAG, "删除旧patch：过滤后的文件 " + file.getAbsolutePath());
									XMUtil.deleteFile(file);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * 补丁加载 异常，或安装包更换，尝试删除旧的patch
	 */
	private void tryDeleteOldAppVersionPatch(final String oldAppVersion, final File finalDir) throws Throwable {
		// After a failed or skipped load, the main process deletes, on a background task, folders
		// of other app versions and names without an underscore except "origin". All folders of
		// the installed version are kept so a later start can try them again.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					if (finalDir == null || !finalDir.exists()) {
						return null;
					}
					File[] files = finalDir.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (filename != null) {
								if (filename.contains("_")) {
									String[] split = filename.split("_");
									try {
										if (!split[0].equals(oldAppVersion)) {
											//不是同一个安装包号，直接删除
											return true;
										} else {
											//同一个安装包号的patch不删除
											return false;
										}
									} catch (Exception e) {
										e.printStackTrace();
										//异常就删除
										return true;
									}
								} else {
									// Entries without an underscore cannot belong to any app
									// version, so all of them except "origin" are removed.
									return !"origin".equals(filename);
								}
							}
							return false;
						}
					});

					if (files != null && files.length > 0) {
						for (File file : files) {
							try {
								Log.e("nnnnm2:", "删除旧patch：过滤后的文件 " + file.getAbsolutePath());
								XMUtil.deleteFile(file);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}
}
