package com.ximalaya.chitchat.start;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.InputStream;

/**
 * Robolectric's BitmapFactory, with decodeResource as the platform has it: a resource that is not there gives null
 * (Android's BitmapFactory catches the failure to open it), where Robolectric's shadow throws. The app decodes the
 * id -1 for a share image's QR logo (McBagdeShareImageFragment, the schedule posters), which is null on a device.
 * And a stream decodes into the bitmap given for reuse (options.inBitmap), as the platform's decoder does: Fresco
 * decodes a picture into a bitmap of its pool, where Robolectric's shadow makes a new one (a picked picture showed
 * blank).
 * Under native drawing (the start command on x86-64) Robolectric's native BitmapFactory shadow is used as it is: it
 * runs the platform's decodeResource, which already gives that null, and its bitmaps are the native ones.
 */
@Implements(value = BitmapFactory.class, shadowPicker = ShadowBitmapFactoryResource.Picker.class)
public class ShadowBitmapFactoryResource extends ShadowBitmapFactory {

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowBitmapFactoryResource.class, ShadowNativeBitmapFactory.class);
        }
    }

    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeResource(res, id, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Implementation
    protected static Bitmap decodeStream(InputStream in, Rect outPadding, BitmapFactory.Options options) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(in, outPadding, options);
        if (decoded == null || options == null || options.inBitmap == null) {
            return decoded;
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        int[] pixels = new int[width * height];
        decoded.getPixels(pixels, 0, width, 0, 0, width, height);
        options.inBitmap.reconfigure(width, height, decoded.getConfig());
        options.inBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return options.inBitmap;
    }
}
