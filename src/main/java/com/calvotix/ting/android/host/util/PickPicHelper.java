/*
 * Gets one image for a fragment, from the camera or from an in-app photo chooser, optionally crops
 * it to a circle with UCrop, and hands a downscaled, EXIF-corrected Bitmap plus its Uri to a
 * PickPicCallback. takePhoto and pickPic first check a runtime permission. The camera and crop
 * screens report back through the host fragment's activity results, which must be forwarded to
 * handleActivityResult on the same instance, because the file and Uri fields set before launching
 * are read there. deleteFile removes the temporary files.
 */
package com.calvotix.ting.android.host.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.opensdk.httputil.util.MarkableInputStream;
import com.ximalaya.ting.android.xmutil.Logger;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.ImageHeaderParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 从相册选照片或拍照
 */
public class PickPicHelper {
    /**
     * These request codes are used with startActivityForResult and matched in
     * handleActivityResult. Crop results arrive under UCrop.REQUEST_CROP instead.
     */
    public static final int REQUEST_CODE_PICK_PIC = 10;
    public static final int REQUEST_CODE_TAKE_PHOTO = 11;

    private final BaseFragment2 mFragment;
    /**
     * When true, every picked or captured image goes through cropWithOther before the callback;
     * otherwise it is delivered as is.
     */
    private final boolean mCrop;

    /**
     * Directory for camera captures and crop output, fixed at construction.
     */
    private File mPictureDir;
    /**
     * Set for each capture in takePhoto, read back when the camera result arrives, and cleared by
     * deleteFile.
     */
    private File mPhotoFile;
    private Uri mPhotoUri;
    /**
     * Crop destination, recreated with a fresh timestamp name for each crop.
     */
    private File mCroppedFile;
    private Uri mCroppedUri;

    public PickPicHelper(BaseFragment2 fragment, boolean crop) {
        mFragment = fragment;
        mCrop = crop;

        mPictureDir = getPictureDir(fragment.getContext());
    }

    private PickPicCallback pickPicCallback;

    public void setPickPicCallback(PickPicCallback pickPicCallback) {
        this.pickPicCallback = pickPicCallback;
    }

    /**
     * 获取与App匹配的图片目录
     */
    private static File getPictureDir(Context context) {
        // Falls back to the application context when the fragment has no context yet.
        context = context != null ? context : BaseApplication.getMyApplicationContext();
        return getExternalFilesDir(context, Environment.DIRECTORY_PICTURES);
    }

    public void takePhoto() {
        if (mFragment.getActivity() == null || mFragment.getActivity().isFinishing())
            return;
        Map<String, Integer> permissionMap = new HashMap<>();
        permissionMap.put(Manifest.permission.CAMERA, R.string.host_record_permission_camera);
        // The activity must implement ISetRequestPermissionCallBack, or the cast throws. A
        // rejection does nothing, so the caller gets no callback.
        PermissionManager.checkPermission(mFragment.getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) mFragment.getActivity(), permissionMap, new IMainFunctionAction.IPermissionListener() {

            @Override
            public void havedPermissionOrUseAgree() {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app handles ACTION_IMAGE_CAPTURE, the request ends silently.
                if (takePhotoIntent.resolveActivity(BaseApplication.getMyApplicationContext().getPackageManager()) == null) {
                    return;
                }

                // The capture file is named after the current time in milliseconds, so repeated
                // captures do not overwrite each other.
                mPhotoFile = new File(mPictureDir, System.currentTimeMillis() + ".jpg");

                // The camera writes into this file through a content URI under the package's
                // ".fileprovider" authority. That URI is kept for handleActivityResult.
                mPhotoUri = FileProvider.getUriForFile(BaseApplication.getMyApplicationContext(), BaseApplication.getMyApplicationContext().getPackageName() + ".fileprovider", mPhotoFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                mFragment.startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
            }

            @Override
            public void userReject(Map<String, Integer> permissionMap) {

            }
        }, "“MyClub”想访问您的相机，拍摄照片作为头像或麦圈封面等。");
    }

    public void pickPic() {
        if (mFragment.getActivity() == null || mFragment.getActivity().isFinishing())
            return;
        Map<String, Integer> permissionMap = new HashMap<>(1);
        permissionMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_record_permission_read_storage);
        PermissionManager.checkPermission(mFragment.getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) mFragment.getActivity(), permissionMap, new IMainFunctionAction.IPermissionListener() {

            @Override
            public void havedPermissionOrUseAgree() {
                PhotoChooseFragment fragment = new PhotoChooseFragment();
                fragment.setPhotoChooseCallback(new PhotoChooseFragment.IPhotoChooseCallback() {
                    @Override
                    public void onPhotoChosen(String path) {
                        if (TextUtils.isEmpty(path))
                            return;

                        // The chooser returns a path, which is turned into a content Uri here. A
                        // null Uri ends the selection with no callback.
                        Uri uri = ChitFileProvider.getUriFromPickImage(mFragment.getActivity(), path);
                        if (uri == null)
                            return;

                        // In the crop branch the chooser stays open and is cleared when the crop
                        // result arrives. Without cropping, the result is delivered and the
                        // chooser is finished at once.
                        if (mCrop) {
                            mCroppedFile = new File(mPictureDir, System.currentTimeMillis() + ".jpg");
                            mCroppedUri = Uri.fromFile(mCroppedFile);
                            cropWithOther(uri, mCroppedUri);
                        } else {
                            deliverResult(uri);
                            fragment.finish();
                        }
                    }
                });
                FragmentStarter.checkActivityAndStartFragment(fragment);
            }

            @Override
            public void userReject(Map<String, Integer> permissionMap) {

            }
        }, "“MyClub”想访问您的相册，以便能上传图片作为头像或麦圈封面等。");
    }

    /**
     * Deletes both temporary files, ignoring the delete results, and resets all four fields so a
     * later result cannot reuse them.
     */
    public void deleteFile() {
        if (mPhotoFile != null) {
            mPhotoFile.delete();
            mPhotoFile = null;
        }
        if (mCroppedFile != null) {
            mCroppedFile.delete();
            mCroppedFile = null;
        }
        mPhotoUri = null;
        mCroppedUri = null;
    }

    private void deliverResult(Uri uri) {
        if (pickPicCallback != null) {
            // decode runs on the calling thread, so the callback receives a possibly null bitmap
            // together with the uri.
            pickPicCallback.onResult(decode(uri), uri);
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera or crop screen, are ignored, and
     * any temporary file stays until deleteFile.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PIC) {
                if (data == null || mFragment.getActivity() == null)
                    return;
                Uri uri = data.getData();
                // The picker's uri is passed through FileProviderUtil before it is cropped or
                // decoded.
                uri = FileProviderUtil.replaceUriFromPickImage(mFragment.getActivity(), uri);
                if (mCrop) {
                    mCroppedFile = new File(mPictureDir, System.currentTimeMillis() + ".jpg");
                    mCroppedUri = Uri.fromFile(mCroppedFile);
                    cropWithOther(uri, mCroppedUri);
                } else {
                    deliverResult(uri);
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // The capture written by the camera is read back through mPhotoUri, which
                // takePhoto set on this instance.
                if (mCrop) {
                    mCroppedFile = new File(mPictureDir, System.currentTimeMillis() + ".jpg");
                    mCroppedUri = Uri.fromFile(mCroppedFile);
                    // 其它裁剪
                    cropWithOther(mPhotoUri, mCroppedUri);
                } else {
                    deliverResult(mPhotoUri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Removes fragments stacked above the host, such as the chooser kept open in
                // pickPic's crop branch, before the cropped file's Uri is delivered.
                if (mFragment != null) {
                    mFragment.clearFragmentsAboveThis();
                }
                final Uri resultUri = UCrop.getOutput(data);
                deliverResult(resultUri);
            }
        }
    }

    private void cropWithOther(Uri sourceUri, Uri targetUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);//将显示的区域设置为圆
        options.setShowCropGrid(false);//是否显示裁剪网格
        options.setShowCropFrame(false);//是否显示裁剪边框
        options.setHideBottomControls(true);//是否隐藏底部菜单
        // The crop is fixed at a 1:1 ratio with output capped at 5120 x 5120. Starting with the
        // fragment routes the result to that fragment as UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, targetUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(5 * 1024, 5 * 1024)
                .start(mFragment.getActivity(), mFragment);
    }

    // 按Exif方向缩小解码图片
    public Bitmap decode(Uri uri) {
        // Returns null when the activity is gone, or on any failure while reading, decoding or
        // transforming; failures are logged.
        if (mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) return null;
        // Target size for the longer side, passed to decodeStream as max.
        final int size = 2000;
        try {
            ContentResolver resolver = mFragment.getActivity().getContentResolver();
            InputStream is;
            int degreesRotate = 0;
            int scaleX = 1;
            // Orientation is read from its own stream before the pixel stream is opened.
            int orientation = getExifOrientation(resolver, uri);
            // An orientation of 0 keeps degreesRotate 0 and scaleX 1, the pair transformBitmap
            // returns untouched.
            if (orientation != 0) {
                degreesRotate = getExifRotation(orientation);
                scaleX = getExifTranslation(orientation);
            }

            // 直接缩小
            is = resolver.openInputStream(uri);
            Bitmap bm;
            try {
                // Passing true selects the larger ratio in calculateInSampleSize, which favours a
                // smaller bitmap.
                bm = decodeStream(is, size, true);
            } finally {
                is.close();
            }

            return transformBitmap(bm, degreesRotate, scaleX);
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    /**
     * (0, 1) returns the input itself. Otherwise it rotates first, then scales x by scaleX: -1
     * mirrors horizontally, 1 leaves x as is.
     */
    private static Bitmap transformBitmap(Bitmap bitmap, int degrees, int scaleX) {
        if (degrees == 0 && scaleX == 1) {
            return bitmap;
        }
        final Matrix matrix = new Matrix();
        if (degrees != 0) {
            // preRotate followed by postScale applies the rotation first and the horizontal mirror
            // after it, matching the pairs returned by getExifRotation and getExifTranslation.
            matrix.preRotate(degrees);
        }
        if (scaleX != 1) {
            matrix.postScale(scaleX, 1);
        }
        // The transformed result is a new bitmap, filtered while it is resampled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int getExifOrientation(ContentResolver resolver, Uri uri)
            throws Exception {
        int orientation = 0;
        InputStream is = resolver.openInputStream(uri);
        try {
            // ExifInterface(InputStream) needs API 24; older versions use UCrop's
            // ImageHeaderParser. On API 24 and up a missing tag yields ORIENTATION_NORMAL, which
            // maps to no transform.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                ExifInterface exif = new ExifInterface(is);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } else {
                ImageHeaderParser imageHeaderParser = new ImageHeaderParser(is);
                orientation = imageHeaderParser.getOrientation();
            }
        } finally {
            is.close();
        }
        return orientation;
    }

    private static File getExternalFilesDir(Context context, String type) {
        // When the type directory is null, the fallbacks build a path under another app-specific
        // directory instead.
        File result = context.getExternalFilesDir(type);
        if (result != null) return result;
        String path = "Android/data/" + context.getApplicationContext().getPackageName() + "/files/" + type;
        // On API 29 and up, the path Android/data/<package>/files/<type> is rebuilt under the
        // Documents files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            return new File(dir, path);
        }
        // Below API 29 the fallback is the type-named child of the root external files directory.
        return new File(context.getExternalFilesDir(null), type);
    }

    private static Bitmap decodeStream(InputStream is, int max, boolean scaleDown_Up) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = false;
        options.inPurgeable = false;

        // The stream is read twice, once for bounds and once for pixels. A mark is saved before
        // the first pass, and marks are kept from expiring until the stream is rewound.
        MarkableInputStream mis = new MarkableInputStream(is);
        mis.allowMarksToExpire(false);
        final long markPos = mis.savePosition(1024);

        BitmapFactory.decodeStream(mis, null, options);

        int width = options.outWidth;
        int height = options.outHeight;
        // Only the longer side is capped at max; the other requested side keeps its real size.
        // Example: a 4000 x 3000 image with max 2000 requests 2000 x 3000, which gives ratios of 2
        // for width and 1 for height, so inSampleSize is 2.
        if (width > height) {
            width = max;
        } else {
            height = max;
        }
        options.inSampleSize = calculateInSampleSize(width, height, options.outWidth, options.outHeight, scaleDown_Up);
        options.inJustDecodeBounds = false;
        // Rewinds to the start for the full decode, then lets marks expire so the stream stops
        // keeping the bytes it has read.
        mis.reset(markPos);
        mis.allowMarksToExpire(true);

        return BitmapFactory.decodeStream(mis, null, options);
    }

    private static int calculateInSampleSize(int reqWidth, int reqHeight, int width,
            int height, boolean scaleDown_Up) {
        int inSampleSize = 1;
        // Returns 1 when the image already fits. A requested side of 0 uses the other side's ratio
        // alone. Otherwise scaleDown_Up true picks the larger ratio and false picks the smaller
        // one. Ratios are floored, so a width of 3000 against 2000 gives 1 and no reduction.
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                inSampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                inSampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                inSampleSize = scaleDown_Up ? Math.max(heightRatio, widthRatio) : Math
                        .min(heightRatio, widthRatio);
            }
        }
        return inSampleSize;
    }

    /**
     * Gives the rotation part of an EXIF orientation. Each flip variant shares the angle of the
     * rotation it is combined with, and unknown values give 0.
     */
    private static int getExifRotation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Gives the horizontal scale part: -1 for the four mirrored orientations, 1 otherwise.
     * Combined with getExifRotation, TRANSPOSE becomes a 90-degree rotation then a mirror, and
     * FLIP_VERTICAL becomes 180 degrees then a mirror.
     */
    private static int getExifTranslation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 1;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return -1;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 1;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return -1;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return -1;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 1;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 1;
            default:
                return 1;
        }
    }

    public interface PickPicCallback {

        /**
         * bitmap is null when decoding fails or the activity is gone; uri is the picked, captured
         * or cropped image.
         */
        void onResult(Bitmap bitmap, Uri uri);
    }
}
