/*
 * Lets a fragment obtain a picture from the camera or an in-app photo chooser, optionally crops it
 * square with UCrop, and hands back a downsampled, EXIF-oriented Bitmap with its Uri through
 * PickPicCallback. openCamera and openGallery first ask for permission. Camera and crop results
 * come back through handleActivityResult, which the owning fragment must forward; gallery picks
 * arrive through the chooser's callback. Temporary capture and crop files sit in the app's
 * external pictures directory and stay referenced in fields until clearTempFiles deletes them.
 */
package com.ximalaya.ting.android.host.util;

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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.launcher.FragmentLauncher;
import com.ximalaya.ting.android.host.manager.permission.PermissionRequester;
import com.ximalaya.ting.android.opensdk.httputil.util.MarkableInputStream;
import com.ximalaya.ting.android.xmutil.ExceptionLogger;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.ImageHeaderParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PickPicHelper {

    /**
     * These codes are matched in handleActivityResult alongside UCrop.REQUEST_CROP, so they must
     * not collide with other request codes the fragment uses.
     */
    public final static int requestPickImage = 10;
    public final static int requestCapture = 11;

    private final BaseFragment2 fragment;
    private final boolean crop;

    /**
     * These fields are set when a capture or crop starts and are read later, when the result
     * arrives in handleActivityResult.
     */
    private File captureFile;
    private File cropFile;
    private Uri captureUri;
    private Uri cropUri;
    private File pictureDir;

    private PickPicCallback callback;

    public interface PickPicCallback {
        void onResult(Bitmap bmp, Uri uri);
    }

    public PickPicHelper(BaseFragment2 fragment, boolean needCrop) {
        this.fragment = fragment;
        this.crop = needCrop;
        // Resolved once at construction. getPicturesDir falls back to the application context when
        // the fragment has no context yet.
        this.pictureDir = getPicturesDir(fragment.getContext());
    }

    public void setCallback(PickPicCallback callback) {
        this.callback = callback;
    }

    public void openCamera() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        Map<String, Integer> per = new HashMap<>();
        per.put(Manifest.permission.CAMERA, R.string.host_record_permission_camera);
        // The activity is cast to ISetRequestPermissionCallBack, so the hosting activity must
        // implement that interface.
        PermissionRequester.requestPermissions(fragment.getActivity(),
                (IMainFunctionAction.ISetRequestPermissionCallBack) fragment.getActivity(),
                per,
                new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Ensure that there's a camera activity to handle the intent
                        boolean has = intent.resolveActivity(BaseApplication.getMyApplicationContext().getPackageManager()) != null;
                        if (has) {
                            // Gives each capture a timestamped file. The camera app writes into it
                            // through the FileProvider uri, whose authority is the package name
                            // plus ".fileprovider".
                            captureFile = new File(pictureDir, System.currentTimeMillis() + ".jpg");
                            captureUri = FileProvider.getUriForFile(BaseApplication.getMyApplicationContext(),
                                    BaseApplication.getMyApplicationContext().getPackageName() + ".fileprovider", captureFile);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                            fragment.startActivityForResult(intent, requestCapture);
                        }
                    }

                    // A refusal is ignored, so the callback is never invoked.
                    @Override
                    public void userReject(Map<String, Integer> noRejectPermiss) {

                    }
                },
                "\u201cMyClub\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\uff0c\u62cd\u6444\u7167\u7247\u4f5c\u4e3a\u5934\u50cf\u6216\u9ea6\u5708\u5c01\u9762\u7b49\u3002");
    }

    /**
     * Returns the input unchanged only for rotation 0 with flipScale 1, the defaults loadBitmap
     * uses. Otherwise it builds a new bitmap, rotating first and then mirroring horizontally when
     * flipScale is not 1.
     */
    private static Bitmap applyOrientation(Bitmap bmp, int rotation, int flipScale) {
        if (rotation == 0 && flipScale == 1) {
            return bmp;
        }

        // preRotate followed by postScale applies the rotation first and then mirrors the x axis.
        // For example, TRANSPOSE gives rotation 90 with flipScale -1.
        Matrix mtx = new Matrix();
        if (rotation != 0) {
            mtx.preRotate(rotation);
        }

        if (flipScale != 1) {
            mtx.postScale(flipScale, 1);
        }

        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
    }

    /**
     * Returns 1 when the bitmap already fits. A zero requested side makes only the other side
     * count; otherwise fix takes the larger ratio and non-fix the smaller. Example: 4000x3000
     * against a 2000x3000 request gives heightRatio 1 and widthRatio 2, so fix yields 2. Because
     * ratios are floored, 3999 against 2000 still yields 1.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, int bmpWidth, int bmpHeight,
                                             boolean fix) {
        //缩放的比例
        int scale = 1;
        if (bmpHeight > reqHeight || bmpWidth > reqWidth) {
            if (reqHeight == 0) {
                scale = (int) Math.floor((float)bmpWidth / reqWidth);
            } else if (reqWidth == 0) {
                scale = (int) Math.floor((float)bmpHeight / reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float)bmpHeight / reqHeight);
                final int widthRatio = (int) Math.floor((float)bmpWidth / reqWidth);
                scale = fix ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }

        return scale;
    }

    private void startCrop(@NonNull Uri source, @NonNull Uri destination) {
        UCrop.Options options = new UCrop.Options();

        options.setCircleDimmedLayer(true);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setHideBottomControls(true);

        // Locks the crop to 1:1 and caps the output at 5120x5120. Starting from the fragment
        // routes the UCrop.REQUEST_CROP result to it.
        UCrop.of(source, destination)
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(5 * 1024, 5 * 1024)
                .start(fragment.getActivity(), this.fragment);
    }

    /**
     * Decodes in two passes over one stream. The first pass reads only the bounds, then the stream
     * is rewound to the saved mark so the second pass can decode pixels with the computed sample
     * size. Marks stay non-expiring between savePosition and reset so the rewind stays possible.
     */
    private static Bitmap decodeSampledBitmap(InputStream ins, int size, boolean crop) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = false;//inPurgable is false, this is useless.
        options.inPurgeable = false;
        final MarkableInputStream markIns = new MarkableInputStream(ins);
        markIns.allowMarksToExpire(false);
        long mark = markIns.savePosition(1024);
        BitmapFactory.decodeStream(markIns, null, options);

        final int bmpw = options.outWidth;
        final int bmph = options.outHeight;

        // 只限制长边不超过size
        int reqWidth, reqHeight;
        // Caps only the long side. The short side is requested at its own size, so it never forces
        // scaling. Example: 3000x4000 with size 2000 gives a 3000x2000 request, ratios 1 and 2,
        // and fix picks 2, for about 1500x2000.
        if (bmpw > bmph) {
            reqWidth = size;
            reqHeight = bmph;
        } else {
            reqWidth = bmpw;
            reqHeight = size;
        }

        options.inSampleSize =
                calculateInSampleSize(reqWidth, reqHeight, bmpw, bmph, crop);
        // The second pass decodes real pixels using the computed sample size.
        options.inJustDecodeBounds = false;

        markIns.reset(mark);
        markIns.allowMarksToExpire(true);
        return (BitmapFactory.decodeStream(markIns, null, options));
    }

    /**
     * Returns null when the activity is gone or any step throws; the exception is logged. The
     * orientation is read from one stream and the pixels from a freshly opened one, because each
     * reader consumes its stream. The long side is capped near 2000 pixels.
     */
    public Bitmap loadBitmap(Uri uri) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return null;
        }

        try {
            ContentResolver cr = fragment.getActivity().getContentResolver();
            InputStream ins;

            int orientation = readExifOrientation(cr, uri);
            int rotation = 0;
            int flipScale = 1;

            // An undefined orientation keeps rotation 0 and flip 1, so applyOrientation returns
            // the decoded bitmap as is.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                rotation = orientationToDegrees(orientation);
                flipScale = getFlipScale(orientation);
            }

            ins = cr.openInputStream(uri);
            Bitmap bmp;
            try {
                // The finally block closes the stream even when decoding throws.
                bmp = decodeSampledBitmap(ins, 2000, true);
            } finally {
                ins.close();
            }

            return applyOrientation(bmp, rotation, flipScale);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        return null;
    }

    private void deliverResult(Uri uri) {
        if (this.callback != null) {
            // The bitmap can be null here when loadBitmap fails, so callbacks must accept a null
            // bmp.
            this.callback.onResult(loadBitmap(uri), uri);
        }
    }

    private static int readExifOrientation(ContentResolver cr, Uri uri) throws Exception {
        InputStream ins = cr.openInputStream(uri);
        int orientation;
        try {
            // On API 24 and above this uses the platform ExifInterface stream constructor,
            // defaulting to NORMAL when the tag is missing; older versions use UCrop's
            // ImageHeaderParser.
            orientation =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                    new ExifInterface(ins).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) :
                    new ImageHeaderParser(ins).getOrientation();
        } finally {
            ins.close();
        }
        return orientation;
    }

    /**
     * Mirrored orientations share the rotation of a plain one and take their flip from
     * getFlipScale. FLIP_VERTICAL becomes 180 plus a mirror, TRANSPOSE 90 plus a mirror,
     * TRANSVERSE 270 plus a mirror, and FLIP_HORIZONTAL 0 plus a mirror. Any other value gives 0.
     */
    private static int orientationToDegrees(int orientation) {
        int result = 0;

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                result = 180;
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
        }

        return result;
    }

    /**
     * Returns -1 for exactly the four mirrored orientations and 1 for all others.
     */
    private static int getFlipScale(int orientation) {
        int result = 1;
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                result = -1;
                break;
        }

        return result;
    }

    /**
     * A delivered uri may point at one of these files, so call this only once the callback no
     * longer needs it.
     */
    public void clearTempFiles() {
        if (captureFile != null) {
            captureFile.delete();
            captureFile = null;
        }

        if (cropFile != null) {
            cropFile.delete();
            cropFile = null;
        }

        captureUri = null;
        cropUri = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early without calling the callback.
        if (resultCode != Activity.RESULT_OK) {
            //do nothing
            return;
        }

        if (requestCode == requestPickImage) {
            if (data == null) {
                return;
            }

            if (fragment.getActivity() == null) {
                return;
            }

            Uri dataUri = data.getData();
            // The picked uri passes through FileProviderUtil before it is cropped or delivered.
            Uri uri = FileProviderUtil.replaceUriFromPickImage(fragment.getActivity(), dataUri);

            if (crop) {
                cropFile = new File(pictureDir, System.currentTimeMillis() + ".jpg");
                cropUri = Uri.fromFile(cropFile);
                startCrop(uri, cropUri);
            } else {
                deliverResult(uri);
            }
        } else if (requestCode == requestCapture) {
            if (crop) {
                cropFile = new File(pictureDir, System.currentTimeMillis() + ".jpg");
                cropUri = Uri.fromFile(cropFile);
                // Reuses the captureUri saved in openCamera, which the camera app wrote into.
                startCrop(captureUri, cropUri);
            } else {
                deliverResult(captureUri);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (fragment != null) {
                // Clears fragments stacked above the owner, such as a still-open photo chooser,
                // before the cropped result is delivered.
                fragment.clearFragmentsAboveThis();
            }
            deliverResult(UCrop.getOutput(data));
        }
    }

    public void openGallery() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        Map<String, Integer> per = new HashMap<>(1);
        per.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_record_permission_read_storage);
        PermissionRequester.requestPermissions(fragment.getActivity(),
                (IMainFunctionAction.ISetRequestPermissionCallBack) fragment.getActivity(),
                per,
                new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {
                        // This local fragment shadows the field, so the field is reached as
                        // PickPicHelper.this.fragment.
                        final PhotoChooseFragment fragment = new PhotoChooseFragment();
                        fragment.setCallback(new PhotoChooseFragment.IPhotoChooseCallback() {
                            @Override
                            public void onPhotoChosen(String path) {
                                if (TextUtils.isEmpty(path)) return;
                                Uri uri = FileProviderUtil.getUriFromPickImage(PickPicHelper.this.fragment.getActivity(), path);
                                if (uri == null) return;

                                // In the crop case the chooser is not finished here; it is cleared
                                // when the crop result arrives. Without cropping, it is finished
                                // right after the result is delivered.
                                if (crop) {
                                    PickPicHelper.this.cropFile = new File(PickPicHelper.this.pictureDir, System.currentTimeMillis() + ".jpg");
                                    PickPicHelper.this.cropUri = Uri.fromFile(cropFile);
                                    PickPicHelper.this.startCrop(uri, PickPicHelper.this.cropUri);
                                } else {
                                    PickPicHelper.this.deliverResult(uri);
                                    fragment.finish();
                                }
                            }
                        });
                        FragmentLauncher.startFragment(fragment);
                    }

                    @Override
                    public void userReject(Map<String, Integer> noRejectPermiss) {
                    }
                },
                "\u201cMyClub\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u76f8\u518c\uff0c\u4ee5\u4fbf\u80fd\u4e0a\u4f20\u56fe\u7247\u4f5c\u4e3a\u5934\u50cf\u6216\u9ea6\u5708\u5c01\u9762\u7b49\u3002");
    }

    private static File getPicturesDir(Context context) {
        return getExternalDirOrFallback(context == null ? BaseApplication.getMyApplicationContext() : context, Environment.DIRECTORY_PICTURES);
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable. The fallback then
     * builds the same Android/data/<package>/files/<name> path under the external storage root.
     */
    private static File getExternalDirOrFallback(@NonNull Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir != null) {
            return dir;
        }
        return new File(Environment.getExternalStorageDirectory().getPath() +
                "/Android/data/" +
                context.getApplicationContext().getPackageName() +
                "/files/" + name);
    }
}
