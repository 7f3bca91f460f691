/*
 * Adapts an ImageManager.Transformation to Picasso's Transformation interface. When the wrapped
 * transformation returns a different bitmap, the source is recycled and the new bitmap returned. A
 * missing transformation, a null result or the same bitmap leaves the source untouched and returns
 * it. The cache key is the transformation's own key, or defaultKey when it gives none.
 */
package com.ximalaya.ting.android.framework.manager;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class RecycledTransformation implements Transformation {

    ImageManager.Transformation transformation;
    String defaultKey;

    public RecycledTransformation(String defaultKey, ImageManager.Transformation transformation){
        this.transformation = transformation;
        this.defaultKey = defaultKey;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = null;
        if(transformation != null){
            bitmap = transformation.transfrom(source);
        }
        if (bitmap != null && bitmap != source) {
            if(!source.isRecycled()){
                source.recycle();
            }
            return bitmap;
        }
        return source;
    }

    @Override
    public String key() {
        String key = defaultKey;
        if (transformation != null && transformation.key() != null) {
            key = transformation.key();
        }
        return key;
    }
}
