/*
 * Gathers hardware details for every camera on the device once, and publishes them as lists or
 * single values for a risk-data map. On first use the singleton's constructor calls
 * obtainCameraInfos, which picks the Camera2 path on Lollipop and later or the Camera1 path
 * otherwise, and fills one CameraInfo per camera into the shared infos list. The other getters
 * only read that cached list, so their results never change after construction. getCameraAllPiexls
 * and cameraSizeToSting are static and work on their own, opening each camera afresh through the
 * Camera1 API.
 */
package com.ximalaya.ting.android.xmriskdatacollector.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import com.ximalaya.ting.android.xmriskdatacollector.util.PermissionUtils;
import com.ximalaya.ting.android.xmriskdatacollector.util.SystemUtils;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Camera {
    /**
     * Short keys under which getInfos stores its values in the caller's map; the counts, flash and
     * permission keys are written on every call, the rest only when at least one camera was read.
     */
    private static final String F_CAMERA_CNT = "camcnt";
    private static final String F_CAMERA_LIGHT = "camlight";
    private static final String F_CAMERA_PERMISSION = "campermi";
    // 以下仅对于CAMERA2 apis
    private static final String F_CAMERA_AERANGE = "camaerange";
    private static final String F_CAMERA_MAXAE = "cammaxae";
    private static final String F_CAMERA_MAXAF = "cammaxaf";
    private static final String F_CAMERA_ORI = "camori";
    private static final String F_CAMERA_PHY = "camphy";
    private static final String F_CAMERA_PIXEL = "campa";
    // camflatten仅对于CAMERA1 apis
    private static final String F_CAMERA_FLATTEN = "camflatten";
    private static final String F_CAMERA_MAX_PIXEL = "campx";
    private static final String F_CAMERA_MAX_ZOOM = "camzoom";
    private static final String TAG = "Camera";
    /**
     * Filled only by obtainCameraInfos during construction; getters iterate it in the order
     * cameras were read, so the list positions line up across getInfos' per-camera lists.
     */
    private List<CameraInfo> infos = new ArrayList<>();
    /**
     * Count reported by the system, which can exceed infos.size() because a camera whose details
     * fail to load is skipped but still counted; it stays 0 if the Camera2 manager is null.
     */
    private int cameraCnt;

    /**
     * The holder class is only initialized, and the constructor only run, on the first call here,
     * so the camera scan is deferred until then and happens once.
     */
    public static Camera getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Camera() {
        // Throwable is caught so that any failure during the scan still yields an instance; infos
        // then keeps whatever cameras were added before the failure.
        try {
            obtainCameraInfos();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the given map rather than returning one; any exception is printed and the map
     * keeps the entries put so far.
     */
    public void getInfos(Map<String, Object> map) {
        try {
            map.put(F_CAMERA_CNT, getCameraCnt());
            map.put(F_CAMERA_LIGHT, hasFlashLight());
            map.put(F_CAMERA_PERMISSION, haveCameraPermission());
            // With no readable cameras (for example Camera1 without permission), only the three
            // scalar keys are written.
            if (null == infos || infos.size() == 0) return;
            int nSize = infos.size();
            List<Integer> pixels = new ArrayList<>(nSize);
            List<Float> zooms = new ArrayList<>(nSize);
            List<String> aes = new ArrayList<>(nSize);
            List<Integer> maxaes = new ArrayList<>(nSize);
            List<Integer> maxafs = new ArrayList<>(nSize);
            List<Integer> orites = new ArrayList<>(nSize);
            List<String> phys = new ArrayList<>(nSize);
            List<String> pixs = new ArrayList<>(nSize);
            List<String> flattens = new ArrayList<>(nSize);
            for (CameraInfo item : infos) {
                pixels.add(item.getMaxPixel());
                zooms.add(item.getMaxZoom());
                // Camera2 fields are collected only on Lollipop and later and flatten only below
                // it, matching which of the two getCameraInfo methods filled each CameraInfo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    aes.add(item.getAeRange());
                    maxaes.add(item.getMaxAe());
                    maxafs.add(item.getMaxAf());
                    orites.add(item.getOri());
                    phys.add(item.getPhy());
                    pixs.add(item.getPixel());
                } else {
                    flattens.add(item.getFlatten());
                }
            }
            map.put(F_CAMERA_MAX_PIXEL, pixels);
            map.put(F_CAMERA_MAX_ZOOM, zooms);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                map.put(F_CAMERA_AERANGE, aes);
                map.put(F_CAMERA_MAXAE, maxaes);
                map.put(F_CAMERA_MAXAF, maxafs);
                map.put(F_CAMERA_ORI, orites);
                map.put(F_CAMERA_PHY, phys);
                map.put(F_CAMERA_PIXEL, pixs);
            } else {
                map.put(F_CAMERA_FLATTEN, flattens);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否有闪光灯
     * 0为没有，1为有
     *
     * @return 是否有闪光灯
     */
    public int hasFlashLight() {
        try {
            // Returns 1 or 0 from the package feature check, and -1 only if the lookup throws.
            return SystemUtils.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取摄像头数量
     *
     * @return 摄像头数量
     */
    public int getCameraCnt() {
        return cameraCnt;
    }

    /**
     * 获取所有摄像头的最大像素值
     *
     * @return 所有摄像头的最大像素值
     */
    public List<Integer> getPixels() {
        List<Integer> pixels = new ArrayList<>();
        for (CameraInfo item : infos) {
            pixels.add(item.getMaxPixel());
        }
        return pixels;
    }

    /**
     * 获取所有摄像头的最大像素值数组
     *
     * @return 所有摄像头的最大像素值数组
     */
    public String getAllPixels() {
        StringBuilder builder = new StringBuilder("");
        List<Integer> pixels = getPixels();
        for (Integer i : pixels) {
            builder.append(i);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 获取所有摄像头的最大像素值
     *
     * @return 所有摄像头的最大像素值
     */
    public Integer getMaxPixel() {
        // Empty infos gives 0; otherwise the list is sorted descending and the first element
        // taken, so a camera that never set its pixel count contributes its -1 default.
        List<Integer> pixels = new ArrayList<>();
        for (CameraInfo item : infos) {
            pixels.add(item.getMaxPixel());
        }
        if (pixels.isEmpty()) return 0;
        Collections.sort(pixels, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });
        // For example cameras of 12000000 and 8000000 pixels sort to [12000000, 8000000] and
        // 12000000 is returned.
        return pixels.get(0);
    }

    /**
     * 获取最大缩放倍数
     *
     * @return 最大缩放倍数
     */
    public List<Float> getZooms() {
        List<Float> zooms = new ArrayList<>();
        for (CameraInfo item : infos) {
            zooms.add(item.getMaxZoom());
        }
        return zooms;
    }

    /**
     * 获取最大缩放倍数
     *
     * @return 最大缩放倍数
     */
    public Float getMaxZoom() {
        List<Float> zooms = new ArrayList<>();
        for (CameraInfo item : infos) {
            zooms.add(item.getMaxZoom());
        }
        // Same descending-sort approach as getMaxPixel, using Float.compare so fractional zooms
        // such as 4.0 and 2.5 are ordered correctly.
        if (zooms.isEmpty()) return 0.0f;
        Collections.sort(zooms, new Comparator<Float>() {
            @Override
            public int compare(Float o1, Float o2) {
                return Float.compare(o2, o1);
            }
        });
        return zooms.get(0);
    }

    /**
     * Joins each camera's AE range with commas, for example "-12x12,-8x8"; a camera with no range
     * adds an empty slot, giving adjacent commas.
     */
    public String getAeRegion() {
        StringBuilder builder = new StringBuilder("");
        if (infos.isEmpty()) return builder.toString();
        for (CameraInfo item : infos) {
            builder.append(item.getAeRange());
            builder.append(",");
        }
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Cameras with an empty flatten string, which includes every camera read through Camera2, are
     * skipped; if nothing remains the result is "unkown" instead of an empty string.
     */
    public String getCamflatten() {
        StringBuilder builder = new StringBuilder("");
        if (infos.isEmpty()) return builder.append("unkown").toString();
        for (CameraInfo item : infos) {
            if (TextUtils.isEmpty(item.getFlatten())) continue;
            builder.append(item.getFlatten());
            builder.append(",");
        }
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        else builder.append("unkown");
        return builder.toString();
    }

    /**
     * 获取最大自动曝光区数量
     */
    public int getMaxAe() {
        // Largest AE region count among all cameras, 0 when none were read; cameras missing the
        // value take part with -1.
        if (infos.isEmpty()) return 0;
        List<Integer> maxaes = new ArrayList<>();
        for (CameraInfo item : infos) {
            maxaes.add(item.getMaxAe());
        }
        Collections.sort(maxaes, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });
        return maxaes.get(0);
    }

    /**
     * 获取最大自动对焦区数量
     */
    public int getMaxAf() {
        if (infos.isEmpty()) return 0;
        List<Integer> maxafs = new ArrayList<>();
        for (CameraInfo item : infos) {
            maxafs.add(item.getMaxAf());
        }
        Collections.sort(maxafs, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });
        return maxafs.get(0);
    }

    /**
     * 获取sensor方向角度
     */
    public int getOri() {
        // Only the first camera read is used, which is the first id in the system's list on
        // Camera2 or camera 0 on Camera1.
        if (infos.isEmpty()) return 0;
        return infos.get(0).getOri();
    }

    /**
     * 获取sensor物理尺寸
     */
    public String getPhy() {
        if (infos.isEmpty()) return "";
        return infos.get(0).getPhy();
    }

    /**
     * Uses the same 1, 0, -1 convention as hasFlashLight, with -1 meaning the check itself threw.
     */
    public int haveCameraPermission() {
        try {
            PackageManager packageManager = SystemUtils.getApplication().getPackageManager();
            boolean permission = PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(
                    "android.permission.CAMERA", SystemUtils.getApplication().getPackageName());
            return permission ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void obtainCameraInfos() {
        // Clears first so the list only holds this scan's cameras.
        infos.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Camera2
            try {
                CameraManager manager = SystemServiceManager.getCameraManager(SystemUtils.getApplication());
                if (null == manager) return;
                String[] cameraIds = manager.getCameraIdList();
                // The count is taken before any details are read, so it does not drop when a
                // single camera fails below.
                cameraCnt = cameraIds.length;
                for (String cameraId : cameraIds) {
                    // Each camera has its own try so one failing id does not stop the rest from
                    // being recorded.
                    try {
                        CameraInfo cameraInfo = new CameraInfo();
                        cameraInfo.setCameraId(cameraId);
                        getCameraInfoNewApi(manager.getCameraCharacteristics(cameraId), cameraInfo);
                        infos.add(cameraInfo);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else { // Camera1
            // Camera1 has to open each device to read its parameters, so details are only gathered
            // when the camera permission is granted; the count is recorded either way.
            cameraCnt = android.hardware.Camera.getNumberOfCameras();
            PackageManager packageManager = SystemUtils.getApplication().getPackageManager();
            boolean permission = PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(
                    "android.permission.CAMERA", SystemUtils.getApplication().getPackageName());
            if (permission && cameraCnt > 0) {
                for (int cameraId = 0; cameraId < cameraCnt; ++cameraId) {
                    try {
                        CameraInfo cameraInfo = new CameraInfo();
                        cameraInfo.setCameraId(String.valueOf(cameraId));
                        getCameraInfoOldApi(cameraId, cameraInfo);
                        infos.add(cameraInfo);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copies only characteristics the device reports; anything returning null keeps the CameraInfo
     * default of -1 or an empty string.
     */
    private void getCameraInfoNewApi(CameraCharacteristics characteristics, CameraInfo info) {
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (null != maxZoom) info.setMaxZoom(maxZoom);
        StreamConfigurationMap scalerMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (null != scalerMap) {
            android.util.Size[] sizes = scalerMap.getOutputSizes(ImageFormat.JPEG);
            if (sizes.length > 0) {
                // Arrays.asList is backed by the array, so sorting it reorders sizes itself and
                // sizes[0] becomes the largest JPEG output by area, for example 4000x3000 giving
                // 12000000.
                Collections.sort(Arrays.asList(sizes), new Comparator<android.util.Size>() {
                    @Override
                    public int compare(android.util.Size lhs, android.util.Size rhs) {
                        return (rhs.getWidth() * rhs.getHeight()) - (lhs.getWidth() * lhs.getHeight());
                    }
                });
                info.setMaxPixel(sizes[0].getWidth() * sizes[0].getHeight());;
            }
        }
        Integer ori = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (null != ori) info.setOri(ori);
        Range<Integer> aes = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (null != aes) {
            Integer lower = aes.getLower();
            Integer upper = aes.getUpper();
            // Stored as lower and upper joined by "x", so a range of -12 to 12 becomes "-12x12".
            info.setAeRange(lower + "x" + upper);
        }
        Integer maxae = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (null != maxae) info.setMaxAe(maxae);
        Integer maxaf = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (null != maxaf) info.setMaxAf(maxaf);
        SizeF phy = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (null != phy) info.setPhy(phy.toString());
        Size pix = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        if (null != pix) info.setPixel(pix.toString());
    }

    @SuppressWarnings("deprecation")
    private void getCameraInfoOldApi(int cameraId, CameraInfo info) {
        android.hardware.Camera camera = null;
        try {
            camera = android.hardware.Camera.open(cameraId);
            android.hardware.Camera.Parameters params = camera.getParameters();
            // Zoom ratios are given in hundredths in ascending order, so the last entry over 100
            // is the maximum factor; a last ratio of 400 gives 4.0.
            if (params.isZoomSupported()) {
                List<Integer> zooms = params.getZoomRatios();
                info.setMaxZoom(zooms.get(zooms.size() - 1) * 1.0f / 100);
            }
            List<android.hardware.Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            if (pictureSizes != null && pictureSizes.size() > 0) {
                // Sorts the returned list descending by width times height so the first entry is
                // the largest picture size.
                Collections.sort(pictureSizes, new Comparator<android.hardware.Camera.Size>() {
                    @Override
                    public int compare(android.hardware.Camera.Size size1, android.hardware.Camera.Size size2) {
                        return (size2.width * size2.height) - (size1.width * size1.height);
                    }
                });
                info.setMaxPixel(pictureSizes.get(0).width * pictureSizes.get(0).height);
            }
            String flatten = params.flatten();
            // Builds a ten-character string of 1s and 0s, one per parameter key in this fixed
            // order, by plain substring search of the flattened parameters; a string containing
            // only rotation and zoom-supported gives "0001000100".
            info.setFlatten("" + (flatten.contains("iso-values") ? 1 : 0)
                    + (flatten.contains("capture-mode-values") ? 1 : 0)
                    + (flatten.contains("picture-filter-mode-values") ? 1 : 0)
                    + (flatten.contains("rotation") ? 1 : 0)
                    + (flatten.contains("focus-distances") ? 1 : 0)
                    + (flatten.contains("max-num-focus-areas") ? 1 : 0)
                    + (flatten.contains("scene-mode-values") ? 1 : 0)
                    + (flatten.contains("zoom-supported") ? 1 : 0)
                    + (flatten.contains("max-zoom") ? 1 : 0)
                    + (flatten.contains("zoom-ratios") ? 1 : 0));
            // The camera is released on the success path here and on the failure path in the
            // catch, so the device is not left open by either.
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) camera.release();
            // Rethrown so that obtainCameraInfos' per-camera catch skips adding this half-filled
            // CameraInfo.
            throw e;
        }
    }

    /**
     * Opens every camera through Camera1 regardless of API level and joins their size lists;
     * returns "unkown" without permission, and exceptions from opening a camera propagate to the
     * caller.
     */
    public static String getCameraAllPiexls(){
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)){
            return "unkown";
        }
        StringBuilder builder = new StringBuilder("");
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        for(int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++){
            android.hardware.Camera.getCameraInfo(i,cameraInfo);
            android.hardware.Camera camera = android.hardware.Camera.open(i);
            try {
                List<android.hardware.Camera.Size> videoSizes = camera.getParameters().getSupportedVideoSizes();
                // Video sizes are used when the camera reports them, otherwise preview sizes are
                // used.
                builder.append(cameraSizeToSting(videoSizes != null ? videoSizes : camera.getParameters().getSupportedPreviewSizes()));
            } finally {
                // finally releases the camera even when reading its parameters throws.
                camera.release();
            }
        }
        return builder.toString();

    }

    /**
     * Each size is written as width x height followed by a comma, so the result ends with a comma,
     * for example "1920x1080,1280x720,"; an empty iterable gives an empty string.
     */
    public static String cameraSizeToSting(Iterable<android.hardware.Camera.Size> sizes) {
        StringBuilder builder = new StringBuilder();
        for (android.hardware.Camera.Size size: sizes) {
            builder.append(size.width);
            builder.append('x');
            builder.append(size.height);
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Per-camera record filled by either scan path; a value of -1 or an empty string means the
     * device did not report it or the path in use does not read it.
     */
    public static class CameraInfo {
        private String cameraId;
        /**
         * Area in pixels of the largest JPEG or picture size, not a width or height.
         */
        private int maxPixel = -1;
        /**
         * Maximum zoom factor; Camera2 reports it as a digital zoom and Camera1 derives it from
         * the zoom ratio list.
         */
        private float maxZoom = -1;
        private int ori = -1;
        private String aeRange = "";
        private int maxAe = -1;
        private int maxAf = -1;
        private String phy = "";
        private String pixel = "";
        /**
         * Ten-character key-presence string from the Camera1 path; stays empty on Camera2.
         */
        private String flatten = "";

        public String getFlatten() {
            return flatten;
        }

        public void setFlatten(String flatten) {
            this.flatten = flatten;
        }

        public int getOri() {
            return ori;
        }

        public void setOri(int ori) {
            this.ori = ori;
        }

        public String getAeRange() {
            return aeRange;
        }

        public void setAeRange(String aeRange) {
            this.aeRange = aeRange;
        }

        public int getMaxAe() {
            return maxAe;
        }

        public void setMaxAe(int maxAe) {
            this.maxAe = maxAe;
        }

        public int getMaxAf() {
            return maxAf;
        }

        public void setMaxAf(int maxAf) {
            this.maxAf = maxAf;
        }

        public String getPhy() {
            return phy;
        }

        public void setPhy(String phy) {
            this.phy = phy;
        }

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public String getCameraId() {
            return cameraId;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        public int getMaxPixel() {
            return maxPixel;
        }

        public void setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
        }

        public float getMaxZoom() {
            return maxZoom;
        }

        public void setMaxZoom(float maxZoom) {
            this.maxZoom = maxZoom;
        }

        /**
         * Debug text listing every field, including the -1 and empty defaults for values never
         * set.
         */
        @Override
        public String toString() {
            return "CameraInfo{" +
                    "cameraId='" + cameraId + '\'' +
                    ", maxPixel=" + maxPixel +
                    ", maxZoom=" + maxZoom +
                    ", ori=" + ori +
                    ", aeRange='" + aeRange + '\'' +
                    ", maxAe=" + maxAe +
                    ", maxAf=" + maxAf +
                    ", phy='" + phy + '\'' +
                    ", pixel='" + pixel + '\'' +
                    ", flatten='" + flatten + '\'' +
                    '}';
        }
    }

    /**
     * The nested holder means the instance is built only when getInstance first touches it, with
     * JVM class initialization running the constructor once.
     */
    private static class SingletonHolder {
        private static final Camera INSTANCE = new Camera();
    }
}
