/*
 * Holds the picker's behaviour and look as public fields copied from a Builder, and ImgSelActivity
 * reads them directly. The Builder starts from defaults: multi-select of up to 9, a camera cell, a
 * remembered selection, and no crop with a 1:1 frame at 400x400. Each setter returns the builder
 * for chaining, and build() takes whatever values were set last.
 */
package com.pelvobex.cn.ImagePicker;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

/**
 * 图片选择配置: how the picture picker behaves (single or multiple choice, how many, camera cell,
 * crop and its size) and looks (title bar colours and texts). Built with Builder.
 */
public class ImgSelConfig implements Serializable {

    /**
     * When true, a single chosen or shot picture goes to a crop step before it is returned.
     */
    public boolean needCrop;
    public boolean multiSelect;
    /**
     * Keeps the shared selection between launches instead of clearing it on open and on return.
     */
    public boolean rememberSelected;
    /**
     * Upper bound on the multi-select selection, also shown in the submit text; 0 or less makes
     * every add hit the limit toast.
     */
    public int maxNum;
    public boolean needCamera;
    /** Open the camera straight away instead of the picture list. */
    public boolean takePhotoFirst;
    public int statusBarColor;
    /**
     * Back icon resource; only values above 0 replace the layout's icon.
     */
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public int btnBgColor;
    public int btnTextColor;
    /**
     * Crop ratio and output size, passed as the crop intent's aspectX, aspectY, outputX and
     * outputY extras.
     */
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    /**
     * Optional image loader; null makes the grid fall back to xUtils binding.
     */
    public ImageLoader loader;

    /**
     * Private, so configs come only from Builder.build.
     */
    private ImgSelConfig(Builder builder) {
        this.needCrop = builder.needCrop;
        this.multiSelect = builder.multiSelect;
        this.rememberSelected = builder.rememberSelected;
        this.maxNum = builder.maxNum;
        this.needCamera = builder.needCamera;
        this.takePhotoFirst = builder.takePhotoFirst;
        this.statusBarColor = builder.statusBarColor;
        this.backResId = builder.backResId;
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.titleBgColor = builder.titleBgColor;
        this.btnBgColor = builder.btnBgColor;
        this.btnTextColor = builder.btnTextColor;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.loader = builder.loader;
    }

    /**
     * Collects settings over defaults; each call overwrites the previous value of its field.
     */
    public static class Builder implements Serializable {

        private boolean needCrop = false;
        private boolean multiSelect = true;
        private boolean rememberSelected = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private boolean takePhotoFirst = false;
        /**
         * -1 means unset; for backResId it keeps the layout's own icon.
         */
        private int statusBarColor = -1;
        private int backResId = -1;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#3F51B5");
        private int btnBgColor = Color.TRANSPARENT;
        private int btnTextColor = Color.WHITE;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;
        private ImageLoader loader;

        /**
         * The context is not stored; only the loader is kept, and it may be null.
         */
        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder takePhotoFirst(boolean takePhotoFirst) {
            this.takePhotoFirst = takePhotoFirst;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        /**
         * Crop frame ratio aspectX:aspectY and the size of the saved picture.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            // Example: cropSize(16, 9, 1280, 720) asks for a 16:9 frame saved at 1280x720, in
            // place of the default 1:1 at 400x400.
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        /**
         * Copies the current values, so later builder calls do not change a config that is already
         * built.
         */
        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
