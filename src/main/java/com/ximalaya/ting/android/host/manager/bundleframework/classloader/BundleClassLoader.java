/*
 * Loads classes and native libraries for a plug-in bundle described by a BundleModel. It can also
 * graft an extra dex file and the bundle's native library directory onto another class loader,
 * using reflection on the Android framework's private DexPathList. The constructor can copy the
 * bundle's .so files out of its APK up front, and findLibrary repeats that copy under a lock when
 * the normal lookup comes back empty. addDexPath picks V23, V19 or V14 by SDK level to build dex
 * elements and expand the loader's dexElements; V19 and V23 then call installNativeLib, which
 * picks one of four routines by SDK level. Each of those routines uses combineArray to put the new
 * native entries after the loader's existing ones.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.classloader;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BundleClassLoader extends DexClassLoader {
    private static final String TAG = "BundleClassLoader";

    /**
     * Lock object for the copy-and-retry part of findLibrary, so two lookups on this loader never
     * run the copy at the same time.
     */
    private final Object mLock;
    /**
     * Supplies the APK path, library directory and patch info that every
     * Util.copyNativeLibsWhenNeed call in this class passes on.
     */
    private BundleModel bundle;
    /**
     * Cached reflective handles for ClassLoader's protected findLoadedClass and findClass;
     * loadClass2 fills them on first use and reuses them afterwards.
     */
    private Method findLoadedClassMethod;
    private Method findClassMethod;

    /**
     * Passes the paths straight to DexClassLoader. When the bundle sets copyLibsOnClassLoaderInit,
     * it copies native libraries into bundle.libraryPath at once, so the first findLibrary can
     * succeed without the lazy copy. A failed copy is only printed, so construction does not fail
     * because of it.
     */
    public BundleClassLoader(BundleModel bundle,
                             String dexPath,String optimizedDirectory,
                             String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.mLock = new Object();
        this.bundle = bundle;

        //ClassLoader初始化的时候按需释放so到目标目录
        if (bundle.copyLibsOnClassLoaderInit) {
            try {
                Util.copyNativeLibsWhenNeed(this.bundle.originApkPath, bundle.libraryPath, bundle.xmPatchInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up className on another loader without delegating to that loader's parent. It first
     * asks the loader's findLoadedClass for a class it has already defined, then asks its
     * findClass. Reflection errors and findClass failures are swallowed and leave the result null,
     * so every miss ends as one ClassNotFoundException. Example: for a class classLoader has
     * already defined, the first call returns it and findClass is never tried.
     */
    public Class<?> loadClass2(ClassLoader classLoader, String className) throws ClassNotFoundException {
        Class findLoadedClass;
        try {
            if (this.findLoadedClassMethod == null) {
                // findLoadedClass is protected on ClassLoader, so it must be made accessible
                // before it can be invoked on a loader of another type.
                this.findLoadedClassMethod = ClassLoader.class.getDeclaredMethod("findLoadedClass", new Class[]{String.class});
                this.findLoadedClassMethod.setAccessible(true);
            }
            findLoadedClass = (Class) this.findLoadedClassMethod.invoke(classLoader, new Object[]{className});
        } catch (Throwable th) {
            findLoadedClass = null;
        }
        // Reached only when nothing is loaded yet; findClass then searches that loader's own path.
        if (findLoadedClass == null) {
            try {
                if (this.findClassMethod == null) {
                    this.findClassMethod = ClassLoader.class.getDeclaredMethod("findClass", new Class[]{String.class});
                    this.findClassMethod.setAccessible(true);
                }
                findLoadedClass = (Class) this.findClassMethod.invoke(classLoader, new Object[]{className});
            } catch (Throwable th2) {
            }
        }
        if (findLoadedClass == null) {
            throw new ClassNotFoundException("can not find class" + className);
        }
        return findLoadedClass;
    }

    /**
     * Tries the normal lookup first; only an empty or null result, or a throw, leads to copying
     * the bundle's native libraries. Under mLock the copy runs and a second lookup follows. If
     * that lookup throws, the failure goes to Bugly's CrashReport and the copy is run once more.
     * The final call at the end does a third lookup outside the lock, and its result, possibly
     * null, is what callers get.
     */
    @Override
    public String findLibrary(String name) {
        // Starts empty so that a throwing first lookup falls through to the copy path, just as a
        // null result does.
        String curLibraryName = "";

        try {
            curLibraryName = super.findLibrary(name);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }

        // TextUtils.isEmpty treats both null and "" as a miss.
        if (!TextUtils.isEmpty(curLibraryName)) {
            return curLibraryName;
        }

        //此处拷贝so到本地目录
        synchronized(mLock) {

            try {
                Util.copyNativeLibsWhenNeed(this.bundle.originApkPath,bundle.libraryPath, bundle.xmPatchInfo);
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            try {
                curLibraryName= super.findLibrary(name);

                if (!TextUtils.isEmpty(curLibraryName)) {
                    return curLibraryName;
                }
            } catch (Exception e) {
                // Puts the library name and the original message into a new exception and copies
                // the original stack trace, so the report points at the failing lookup rather than
                // at this line.
                Exception e2 = new Exception("FindLibrary: " + name + " failed. Origin message: " + e);
                e2.setStackTrace(e.getStackTrace());
                CrashReport.postCatchedException(e2);
                // The outcome of this second copy is checked only by the final lookup below.
                try { //尝试一次重新拷贝
                    Util.copyNativeLibsWhenNeed(this.bundle.originApkPath,bundle.libraryPath, bundle.xmPatchInfo);
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
            }
        }

        // Reached when the locked lookup was empty or threw; the result is returned as it is, even
        // when null.
        return super.findLibrary(name);
    }

    /**
     * Adds dexPath to classLoader's dex elements with the reflection routine for the running SDK:
     * V23 for 23 and up, V19 for 19 to 22, V14 for 14 to 18. Below 14 nothing is installed and no
     * error is raised. The elapsed time or the failure is written through Logger.logToSd, and any
     * failure is rethrown unchanged. Only V23 and V19 go on to install native library paths.
     */
    public static void addDexPath(BundleModel bundleModel, ClassLoader classLoader, String dexPath) throws Throwable {

        try {
            long now = System.currentTimeMillis();
            List<File> additionalLibs = new ArrayList<File>();
            // The install routines take a list of entries, so the single path is wrapped in a
            // one-element list.
            additionalLibs.add(new File(dexPath));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                V23.install(classLoader, additionalLibs, new File(bundleModel.optimizedDirectory),bundleModel);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                V19.install(classLoader, additionalLibs, new File(bundleModel.optimizedDirectory),bundleModel);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                V14.install(classLoader, additionalLibs, new File(bundleModel.optimizedDirectory));
            }
            Logger.logToSd("collect_app_start_time BundleClassLoader  :" + bundleModel.bundleName + " addDexPath time :" + (System.currentTimeMillis() - now));
        }catch (Throwable throwable){
            Logger.logToSd("collect_app_start_time BundleClassLoader  :" + bundleModel.bundleName + " addDexPath fail :" + throwable);
            throw throwable;
        }
    }

    /**
     * Adds the bundle's library directory to a DexPathList's native search path, choosing by SDK.
     * Up to 22 it edits nativeLibraryDirectories. On 23, on 24 and 25, and on 26 and above, it
     * calls a different makePathElements overload in each case. A null pathList throws only in
     * debug builds; release builds skip native setup without notice.
     */
    private static void installNativeLib(Object pathListObj, BundleModel bundleModel) {
        Logger.e("install dex lib", "add dex path: " + bundleModel.bundleName);
        if (pathListObj == null){
            if(ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("pathList is null , please check !");
            } else {
                return;
            }
        }

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            installNative22(pathListObj, bundleModel);
        }else  if(Build.VERSION.SDK_INT == 23) {
            installNative23(pathListObj, bundleModel);
        }else if(Build.VERSION.SDK_INT<=25){
            installNative25(pathListObj, bundleModel);
        }else{
            installNativeAboveO(pathListObj, bundleModel);
        }
    }

    /**
     * Appends the bundle's library directory to the end of the existing nativeLibraryDirectories
     * array, so the loader's own directories are searched first. Nothing changes when
     * copyLibsOnClassLoaderInit is off or the current array is null. The field is written only in
     * the last step, so a reflection failure that is printed also leaves it untouched.
     */
    private static void installNative22(Object pathListObj, BundleModel bundleModel) {
        try {
            Logger.e("install dex lib 22", "add dex path: " + bundleModel.bundleName);
            File newNativeLibraryDir = new File(bundleModel.libraryPath);
            // The same flag makes the constructor copy libraries into this directory up front.
            if(!bundleModel.copyLibsOnClassLoaderInit) {
                return;
            }

            PathClassLoader pathClassLoader = (PathClassLoader) bundleModel.classLoader;

            Field findField = pathListObj.getClass().getDeclaredField("nativeLibraryDirectories");
            findField.setAccessible(true);
            Object curNativeLibraryDirectories = findField.get(pathListObj);
            if(curNativeLibraryDirectories == null){
                Logger.e("bundleClassLoader","installNative22 origin native dirs is null");
                return;
            }

            List<File> libraryDirectories = new ArrayList<>();
            libraryDirectories.add(newNativeLibraryDir);
            // combineArray takes its component type from the existing array, so the Object[] from
            // toArray is stored element by element into a new array of that type. Example: [a, b]
            // plus [lib] gives [a, b, lib].
            Object newNativeLibraryDirectories = combineArray(curNativeLibraryDirectories, libraryDirectories.toArray());
            findField.set(pathListObj, newNativeLibraryDirectories);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * For SDK 23, builds native path elements for the bundle directory followed by the system
     * directories, then appends them after the current nativeLibraryPathElements. It uses
     * makePathElements(List, File, List) and invokes it with a null target, which works only when
     * that method is static. Reflection failures are printed and leave the field as it was.
     */
    private static void installNative23(Object pathListObj, BundleModel bundleModel) {
        try {
            File newNativeLibraryDir = new File(bundleModel.libraryPath);
            if(!bundleModel.copyLibsOnClassLoaderInit) {
                return;
            }

            Method ElementsMethod = null;
            ElementsMethod = pathListObj.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            ElementsMethod.setAccessible(true);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            List<File> legacyNativeLibraryPathList = new ArrayList<>();
            legacyNativeLibraryPathList.add(newNativeLibraryDir);
            List<File> nativeLibraryDirectories = new ArrayList<>(legacyNativeLibraryPathList);
            Field systemNativeLibraryDirectoriesField = pathListObj.getClass().getDeclaredField("systemNativeLibraryDirectories");
            systemNativeLibraryDirectoriesField.setAccessible(true);
            List<File> systemNativeLibraryDirectories = (List<File>) systemNativeLibraryDirectoriesField.get(pathListObj);
            Logger.i("insertNativeLibrary", "systemNativeLibraryDirectories " + systemNativeLibraryDirectories);
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            // optimizedDirectory is passed as the File argument, and suppressedExceptions receives
            // any per-directory errors.
            Object libraryElements = ElementsMethod.invoke(null, nativeLibraryDirectories, new File(bundleModel.optimizedDirectory), suppressedExceptions);
            Logger.i("insertNativeLibrary", "makePathElements " + libraryElements);
            Field fieldNativeLibraryPathElements = pathListObj.getClass().getDeclaredField("nativeLibraryPathElements");
            fieldNativeLibraryPathElements.setAccessible(true);
            Object originalElements = fieldNativeLibraryPathElements.get(pathListObj);
            Logger.i("insertNativeLibrary", "nativeLibraryPathElements " + originalElements);
            // The original elements come first, so directories the loader already knew keep
            // priority over the added ones.
            Object dexField = combineArray(originalElements, libraryElements);
            fieldNativeLibraryPathElements.set(pathListObj, dexField);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as installNative23, but for SDK 24 and 25 with the makePathElements(List, List,
     * ClassLoader) overload. That overload takes the exception list and a class loader instead of
     * a directory. bundleModel.classLoader, cast to PathClassLoader, is passed both as the invoke
     * target and as the loader argument.
     */
    private static void installNative25(Object pathListObj, BundleModel bundleModel) {
        try {
            File newNativeLibraryDir = new File(bundleModel.libraryPath);
            if(!bundleModel.copyLibsOnClassLoaderInit) {
                return;
            }

            PathClassLoader pathClassLoader = (PathClassLoader) bundleModel.classLoader;

            Method ElementsMethod = null;
            ElementsMethod = pathListObj.getClass().getDeclaredMethod("makePathElements", List.class, List.class, ClassLoader.class);
            ElementsMethod.setAccessible(true);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            List<File> legacyNativeLibraryPathList = new ArrayList<>();
            legacyNativeLibraryPathList.add(newNativeLibraryDir);
            List<File> nativeLibraryDirectories = new ArrayList<>(legacyNativeLibraryPathList);
            Field systemNativeLibraryDirectoriesField = pathListObj.getClass().getDeclaredField("systemNativeLibraryDirectories");
            systemNativeLibraryDirectoriesField.setAccessible(true);
            List<File> systemNativeLibraryDirectories = (List<File>) systemNativeLibraryDirectoriesField.get(pathListObj);
            Logger.i("insertNativeLibrary", "systemNativeLibraryDirectories " + systemNativeLibraryDirectories);
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object libraryElements = ElementsMethod.invoke(pathClassLoader, nativeLibraryDirectories, suppressedExceptions, pathClassLoader);
            Logger.i("insertNativeLibrary", "makePathElements " + libraryElements);
            Field fieldNativeLibraryPathElements = pathListObj.getClass().getDeclaredField("nativeLibraryPathElements");
            fieldNativeLibraryPathElements.setAccessible(true);
            Object originalElements = fieldNativeLibraryPathElements.get(pathListObj);
            Logger.i("insertNativeLibrary", "nativeLibraryPathElements " + originalElements);
            Object dexField = combineArray(originalElements, libraryElements);
            fieldNativeLibraryPathElements.set(pathListObj, dexField);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * For SDK 26 and above, where makePathElements takes only the list of directories. It builds
     * elements for the bundle directory followed by the system directories and appends them after
     * the current nativeLibraryPathElements. As in the other routines, a reflection failure is
     * printed and the field keeps its old array.
     */
    private static void installNativeAboveO(Object pathListObj, BundleModel bundleModel) {
        try {
            File newNativeLibraryDir = new File(bundleModel.libraryPath);
            if(!bundleModel.copyLibsOnClassLoaderInit) {
                return;
            }

            PathClassLoader pathClassLoader = (PathClassLoader) bundleModel.classLoader;

            Method ElementsMethod = null;
            ElementsMethod = pathListObj.getClass().getDeclaredMethod("makePathElements", List.class);
            ElementsMethod.setAccessible(true);
            List<File> nativeLibraryDirectories = new ArrayList<>();
            List<File> legacyNativeLibraryPathList = new ArrayList<>();
            legacyNativeLibraryPathList.add(newNativeLibraryDir);
            legacyNativeLibraryPathList = new ArrayList<>(legacyNativeLibraryPathList);
            Field systemNativeLibraryDirectoriesField = pathListObj.getClass().getDeclaredField("systemNativeLibraryDirectories");
            systemNativeLibraryDirectoriesField.setAccessible(true);
            List<File> systemNativeLibraryDirectories = (List<File>) systemNativeLibraryDirectoriesField.get(pathListObj);
            Logger.i("insertNativeLibrary", "systemNativeLibraryDirectories " + systemNativeLibraryDirectories);
            legacyNativeLibraryPathList.addAll(systemNativeLibraryDirectories);
            Object libraryElements = ElementsMethod.invoke(pathClassLoader, legacyNativeLibraryPathList);
            Logger.i("insertNativeLibrary", "makePathElements " + libraryElements);
            Field fieldNativeLibraryPathElements = pathListObj.getClass().getDeclaredField("nativeLibraryPathElements");
            fieldNativeLibraryPathElements.setAccessible(true);
            Object originalElements = fieldNativeLibraryPathElements.get(pathListObj);
            Logger.i("insertNativeLibrary", "nativeLibraryPathElements " + originalElements);
            Object dexField = combineArray(originalElements, libraryElements);
            fieldNativeLibraryPathElements.set(pathListObj, dexField);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new array of the first array's component type: every element of originalElements,
     * then every element of libraryElements. Neither input is changed. Example: lengths 3 and 2
     * give length 5, with indexes 0 to 2 copied directly and 3 to 4 read from the second array at
     * k - 3. Both arguments must be non-null arrays, and each added element must fit the first
     * array's type, or Array.set throws IllegalArgumentException.
     */
    public static Object combineArray(Object originalElements, Object libraryElements) {
        Class<?> componentType = originalElements.getClass().getComponentType();
        Logger.i("insertNativeLibrary", "localClass " + componentType);
        int i = Array.getLength(originalElements);
        int j = i + Array.getLength(libraryElements);
        Object combined = Array.newInstance(componentType, j);
        for (int k = 0; k < j; ++k) {
            if (k < i) {
                Array.set(combined, k, Array.get(originalElements, k));
            } else {
                Array.set(combined, k, Array.get(libraryElements, k - i));
            }
        }
        return combined;
    }

    /**
     * Dex installation for SDK 14 to 18. It uses the two-argument makeDexElements, which has no
     * exception list, and it installs no native library paths.
     */
    private final static class V14 {
        /**
         * pathList is the DexPathList held by the framework's BaseDexClassLoader; the built
         * elements are handed to ShareReflectUtil.expandFieldArray for its dexElements field.
         */
        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory)
                throws IllegalArgumentException, IllegalAccessException,
                NoSuchFieldException, InvocationTargetException, NoSuchMethodException {

            Object pathList = ShareReflectUtil.findField(loader, "pathList").get(loader);
            ShareReflectUtil.expandFieldArray(pathList, "dexElements",
                    makeDexElements(pathList, new ArrayList<File>(additionalClassPathEntries), optimizedDirectory));
        }

        private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File optimizedDirectory)
                throws IllegalAccessException, InvocationTargetException,
                NoSuchMethodException {
            Method makeDexElements = ShareReflectUtil.findMethod(pathList, "makeDexElements", ArrayList.class, File.class);
            return (Object[]) makeDexElements.invoke(pathList, files, optimizedDirectory);
        }
    }

    /**
     * Dex installation for SDK 19 to 22, using the makeDexElements variant that collects
     * IOExceptions into a list instead of throwing them.
     */
    private final static class V19 {

        /**
         * dexElements is expanded before the exception list is checked, so a failing file still
         * leaves the elements that were built installed. The first collected IOException is logged
         * and rethrown, and native paths are set up only when the list is empty.
         */
        private static void install(ClassLoader loader, List<File> additionalClassPathEntries,
                                    File optimizedDirectory, BundleModel bundleModel)
                throws IllegalArgumentException, IllegalAccessException,
                NoSuchFieldException, InvocationTargetException, NoSuchMethodException, IOException {
            Logger.e("install dex 19", "add dex path: " + bundleModel.bundleName);
            Object pathList = ShareReflectUtil.findField(loader, "pathList").get(loader);

            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            ShareReflectUtil.expandFieldArray(pathList, "dexElements", makeDexElements(pathList,
                    new ArrayList<File>(additionalClassPathEntries), optimizedDirectory,
                    suppressedExceptions));

            if (suppressedExceptions.size() > 0) {
                for (IOException e : suppressedExceptions) {
                    Logger.w(TAG, "Exception in makeDexElement", e);
                    throw e;
                }

            }

            installNativeLib(pathList, bundleModel);

        }

        /**
         * Tries the ArrayList signature first and the List signature second, to match whichever
         * declaration this runtime has. When neither exists, the second NoSuchMethodException
         * propagates. V23 also calls this as its last fallback.
         */
        private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File optimizedDirectory,
                                               ArrayList<IOException> suppressedExceptions)
                throws IllegalAccessException, InvocationTargetException,
                NoSuchMethodException {
            Method makeDexElements;
            try{
                makeDexElements = ShareReflectUtil.findMethod(pathList, "makeDexElements", ArrayList.class, File.class, ArrayList.class);
            } catch (NoSuchMethodException e){
                Logger.e(TAG, "NoSuchMethodException: makeDexElements(ArrayList,File,ArrayList) failure");
                try {
                    makeDexElements = ShareReflectUtil.findMethod(pathList, "makeDexElements", List.class, File.class, List.class);
                } catch (NoSuchMethodException e2) {
                    Logger.e(TAG, "NoSuchMethodException: makeDexElements(List,File,List) failure");
                    throw e2;
                }
            }
            return (Object[]) makeDexElements.invoke(pathList, files, optimizedDirectory, suppressedExceptions);
        }
    }

    /**
     * Dex installation for SDK 23 and up. It follows V19's flow (expand dexElements, rethrow the
     * first collected IOException, then install native paths), but builds the elements through
     * makePathElements.
     */
    private final static class V23 {
        @SuppressWarnings("ConstantConditions")
        private static void install(ClassLoader loader, List<File> additionalClassPathEntries,
                                    File optimizedDirectory, BundleModel bundleModel)
                throws IllegalArgumentException, IllegalAccessException,
                NoSuchFieldException, InvocationTargetException, NoSuchMethodException, IOException {
            Object pathList = ShareReflectUtil.findField(loader, "pathList").get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            ShareReflectUtil.expandFieldArray(pathList, "dexElements", makePathElements(pathList,
                    new ArrayList<File>(additionalClassPathEntries), optimizedDirectory,
                    suppressedExceptions));

            if (suppressedExceptions.size() > 0) {
                for (IOException e : suppressedExceptions) {
                    Logger.w(TAG, "Exception in makePathElement", e);
                    throw e;
                }
            }

            installNativeLib(pathList, bundleModel);
        }

        /**
         * 6.0 ART mode
         */
        private static Object[] makePathElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory,
                                        ArrayList<IOException> suppressedExceptions)
                throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            // Lookup order: makePathElements with List parameters, then with ArrayList parameters,
            // then V19.makeDexElements. A NoSuchMethodException escapes only when all three are
            // missing. Whichever method is found is invoked on the DexPathList with the files, the
            // optimized directory and the exception list.
            Method makeDexElements;
            try{
                makeDexElements = ShareReflectUtil.findMethod(dexPathList, "makePathElements", List.class, File.class, List.class);
            } catch (NoSuchMethodException e){
                Logger.e(TAG, "NoSuchMethodException: makePathElements(List,File,List) failure");
                try {
                    makeDexElements = ShareReflectUtil.findMethod(dexPathList, "makePathElements", ArrayList.class, File.class, ArrayList.class);
                } catch (NoSuchMethodException e2) {
                    Logger.e(TAG, "NoSuchMethodException: makeDexElements(ArrayList,File,ArrayList) failure");
                    try {
                        Logger.e(TAG, "NoSuchMethodException: try use v19 instead");
                        return V19.makeDexElements(dexPathList, files, optimizedDirectory, suppressedExceptions);
                    } catch (NoSuchMethodException e3) {
                        Logger.e(TAG, "NoSuchMethodException: makeDexElements(List,File,List) failure");
                        throw e3;
                    }
                }
            }
            return (Object[]) makeDexElements.invoke(dexPathList, files, optimizedDirectory, suppressedExceptions);
        }
    }
}
