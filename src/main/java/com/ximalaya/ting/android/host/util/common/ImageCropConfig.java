/*
 * Holds the settings for one image crop: aspect ratio, output size, scaling flags, output format,
 * and whether free-style cropping and a crop grid are on. The nested Builder starts from defaults,
 * callers chain its setters, and build() creates a config and copies every builder value into it
 * through apply. The free-style and grid setters on the config are private, so those two values
 * can only come from a Builder. The other fields also have public setters and can still be changed
 * after building.
 */
package com.ximalaya.ting.android.host.util.common;

import android.graphics.Bitmap;

public class ImageCropConfig {

    /**
     * Together with aspectY this is the crop ratio. A built config holds 1:1 or 9998:9999,
     * depending on the Builder default, unless the caller overrides it.
     */
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean scale;
    private boolean scaleUpIfNeeded;
    private String outputFormat;
    private boolean freeStyleEnabled;
    private boolean showCropGrid;

    public boolean isFreeStyleEnabled() {
        return freeStyleEnabled;
    }

    /**
     * Private, so only apply writes this flag. Callers cannot toggle it on a config that is
     * already built.
     */
    private void setFreeStyleEnabled(boolean freeStyleEnabled) {
        this.freeStyleEnabled = freeStyleEnabled;
    }

    public boolean isShowCropGrid() {
        return showCropGrid;
    }

    private void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    public boolean isScale() {
        return scale;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public boolean isScaleUpIfNeeded() {
        return scaleUpIfNeeded;
    }

    public void setScaleUpIfNeeded(boolean scaleUpIfNeeded) {
        this.scaleUpIfNeeded = scaleUpIfNeeded;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    /**
     * Copies all nine builder values and overwrites anything set before, so calling it again fully
     * replaces the state. It can read the builder's private getters because a nested class's
     * private members are visible to its enclosing class.
     */
    public void apply(Builder builder) {
        setAspectX(builder.getAspectX());
        setAspectY(builder.getAspectY());
        setOutputX(builder.getOutputX());
        setOutputY(builder.getOutputY());
        setScale(builder.isScale());
        setScaleUpIfNeeded(builder.isScaleUpIfNeeded());
        setOutputFormat(builder.getOutputFormat());

        setFreeStyleEnabled(builder.isFreeStyleEnabled());
        setShowCropGrid(builder.isShowCropGrid());
    }

    public static class Builder{

        // Huawei devices get a 9998:9999 ratio instead of 1:1
        private static final int DEFAULT_ASPECT_X = DeviceUtil.isHuaWei() ? 9998 : 1;
        /**
         * Both defaults are computed once, when Builder is first initialized. After that the
         * device check is fixed for the rest of the process.
         */
        private static final int DEFAULT_ASPECT_Y = DeviceUtil.isHuaWei() ? 9999 : 1;
        /**
         * Without overrides, output is 640 by 640.
         */
        private static final int DEFAULT_OUTPUT_X = 640;
        private static final int DEFAULT_OUTPUT_Y = 640;

        private int aspectX = DEFAULT_ASPECT_X;
        private int aspectY = DEFAULT_ASPECT_Y;
        private int outputX = DEFAULT_OUTPUT_X;
        private int outputY = DEFAULT_OUTPUT_Y;
        private boolean scale = true;
        private boolean scaleUpIfNeeded = true;
        /**
         * Stored as the enum constant's string form, not as the enum itself. setOutputFormat
         * accepts any string, including null, without checking it.
         */
        private String outputFormat = Bitmap.CompressFormat.JPEG.toString();

        private boolean freeStyleEnabled =  true;

        /**
         * Private and read only by ImageCropConfig.apply. External code cannot inspect this
         * builder value.
         */
        private boolean isFreeStyleEnabled() {
            return freeStyleEnabled;
        }

        public Builder setFreeStyleEnabled(boolean freeStyleEnabled) {
            this.freeStyleEnabled = freeStyleEnabled;
            return this;
        }

        private boolean showCropGrid = true;

        private boolean isShowCropGrid() {
            return showCropGrid;
        }

        public Builder setShowCropGrid(boolean showCropGrid) {
            this.showCropGrid = showCropGrid;
            return this;
        }

        public int getAspectX() {
            return aspectX;
        }

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public int getAspectY() {
            return aspectY;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public int getOutputX() {
            return outputX;
        }

        public Builder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public int getOutputY() {
            return outputY;
        }

        public Builder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        public boolean isScale() {
            return scale;
        }

        public Builder setScale(boolean scale) {
            this.scale = scale;
            return this;
        }

        public boolean isScaleUpIfNeeded() {
            return scaleUpIfNeeded;
        }

        public Builder setScaleUpIfNeeded(boolean scaleUpIfNeeded) {
            this.scaleUpIfNeeded = scaleUpIfNeeded;
            return this;
        }

        public String getOutputFormat() {
            return outputFormat;
        }

        public Builder setOutputFormat(String outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

        /**
         * Each call returns a new config. The copied fields are primitives and a String, so later
         * changes to this builder do not affect configs that were already built.
         */
        public ImageCropConfig build() {
            ImageCropConfig imageCropConfig = new ImageCropConfig();
            imageCropConfig.apply(this);
            return imageCropConfig;
        }

    }

}
