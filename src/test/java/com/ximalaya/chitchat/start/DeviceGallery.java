package com.ximalaya.chitchat.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's gallery, a stand-in for Android's media provider (authority "media"): MediaStore's images table lists
 * the picture files on the device's external storage, as the media scanner finds them (apps' own folders under
 * Android/ left out, and empty files, which the scanner can't read), newest first, each in the bucket of its folder
 * (the app's queries ask for all of them, or for those not empty: the selection is not read). The start puts one
 * plain picture there (DCIM/Camera/IMG_0001.png), as the server stand-in starts with its seed data.
 */
public class DeviceGallery extends ContentProvider {

    /** Registers the gallery with the app's content resolver and puts the seed picture on the storage. */
    static void install() throws IOException {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.png");
        if (!picture.exists()) {
            picture.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x2e, 0x7d, 0xd1));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] cols, String selection, String[] args, String order) {
        if (!uri.getPath().contains("/images/")) {
            return null;
        }
        String[] names = cols != null ? cols : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        List<File> pictures = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        File[] top = root.listFiles();
        for (int i = 0; top != null && i < top.length; i++) {
            if (!"Android".equals(top[i].getName())) {
                collect(top[i], pictures);
            }
        }
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        MatrixCursor cursor = new MatrixCursor(names);
        for (File picture : pictures) {
            Object[] row = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                row[i] = column(names[i], picture);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File file, List<File> pictures) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collect(child, pictures);
            }
        } else if (file.length() > 0 && file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
            pictures.add(file);
        }
    }

    private static Object column(String name, File picture) {
        switch (name) {
            case MediaStore.Images.Media._ID:
                return Math.abs(picture.getAbsolutePath().hashCode());
            case MediaStore.Images.Media.DATA:
                return picture.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME:
                return picture.getName();
            case MediaStore.Images.Media.BUCKET_ID:
                return picture.getParent().toLowerCase(Locale.ROOT).hashCode();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return picture.getParentFile().getName();
            case MediaStore.Images.Media.DATE_TAKEN:
                return picture.lastModified();
            case MediaStore.Images.Media.DATE_MODIFIED:
                return picture.lastModified() / 1000;
            case MediaStore.Images.Media.SIZE:
                return picture.length();
            case MediaStore.Images.Media.MIME_TYPE:
                return "image/" + picture.getName().substring(picture.getName().lastIndexOf('.') + 1)
                        .toLowerCase(Locale.ROOT).replace("jpg", "jpeg");
            default:
                return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
