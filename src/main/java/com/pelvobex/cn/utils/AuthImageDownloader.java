/*
 * Passes the context to BaseImageDownloader unchanged, so images are fetched with that library's
 * default behaviour.
 */
package com.pelvobex.cn.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * ImageLoader 的图片下载器（PelvoBexApplication.initImageLoader 中设置）
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }
}
