/*
 * Rewrites image URLs on one image host so the server returns WebP scaled to a requested size,
 * under a flag from the configure center. A lazily created singleton reads the flag once at
 * construction, with a default of true, and refreshes it each time a config update succeeds.
 * fitNoWebpImage normalises the host and appends resize and format parameters after a "!"
 * separator. transformWebp2JPG swaps the format back to jpg.
 */
package com.ximalaya.ting.android.framework.manager;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class DynamicImageProcessor {
    /**
     * Volatile so that the double-checked locking in getSingleInstance publishes a fully
     * constructed instance.
     */
    private static volatile DynamicImageProcessor sDynamicImageProcessor;

    private boolean mIsFitNoWebpImage;

    public static DynamicImageProcessor getSingleInstance() {
        if (sDynamicImageProcessor == null) {
            synchronized (DynamicImageProcessor.class) {
                if (sDynamicImageProcessor == null) {
                    sDynamicImageProcessor = new DynamicImageProcessor();
                }
            }
        }
        return sDynamicImageProcessor;
    }

    private DynamicImageProcessor() {
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                // The two-argument lookup declares NonException; when it is thrown, the flag keeps
                // its previous value.
                try {
                    mIsFitNoWebpImage = ConfigureCenter.getInstance().getBool("android", "is_fit_no_webp_image_2");
                    Logger.i("cf_test", "mIsFitNoWebpImage=" + mIsFitNoWebpImage);
                } catch (NonException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError() {
            }
        });

        mIsFitNoWebpImage = ConfigureCenter.getInstance().getBool("android", "is_fit_no_webp_image_2", true);
    }

    public String fitNoWebpImage(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (!mIsFitNoWebpImage) {
            return url;
        }

        // The first host is rewritten to the second before the host check, so URLs on either host
        // are processed.
        if (url.contains("fdfs.xmcdn.com")) {
            url = url.replace("fdfs.xmcdn.com", "imagev2.xmcdn.com");
        }

        if (!url.contains("imagev2.xmcdn.com")) {
            return url;
        }

        // URLs that opt out of rewriting or already carry format or size parameters are returned
        // untouched, which also stops repeated calls from appending twice.
        if (url.contains("url_rewrite=0") || url.contains("xmagick") || url.contains("xcolumns") || url.contains("xrows")) {
            return url;
        }

        if (width <= 0 && height <= 0) {
            return fitNoWebpImageWithoutSize(url);
        }

        // Only remote URLs are changed, and an existing local path is left alone; width wins when
        // both sizes are given. Example: width 300 and no "!" in the URL appends
        // "!xcolumns=280&xmagick=webp".
        if (!new File(url).exists() && url.startsWith("http")) {
            int index = url.indexOf("!");
            StringBuilder builder = new StringBuilder(url);
            if (index < 0) {
                builder.append("!");
                if (width > 0) {
                    builder.append("xcolumns=").append(getFixWidthOrHeight(width));
                } else if (height > 0) {
                    builder.append("xrows=").append(getFixWidthOrHeight(height));
                }
            } else {
                if (width > 0) {
                    builder.append("&xcolumns=").append(getFixWidthOrHeight(width));
                } else if (height > 0) {
                    builder.append("&xrows=").append(getFixWidthOrHeight(height));
                }
            }
            builder.append("&xmagick=webp");
            url = builder.toString();
        }
        return url;
    }

    private String fitNoWebpImageWithoutSize(String url) {
        if (!mIsFitNoWebpImage) {
            return url;
        }

        if (!url.contains("imagev2.xmcdn.com")) {
            return url;
        }

        // 只适配非本地文件的网络图片
        if (!new File(url).exists() && url.startsWith("http") && !url.contains("webp")) {
            // 追加webp转换参数
            if (url.contains("!")) {
                // Parameters already follow a "!", so this one is joined with "&"; URLs mentioning
                // webp anywhere were skipped above.
                url += "&xmagick=webp";
            } else {
                url += "!xmagick=webp";
            }

        }
        return url;
    }

    /**
     * 将webp转换参数替换为jpg
     */
    public String transformWebp2JPG(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("magick=webp")) {
            return url.replace("magick=webp", "magick=jpg");
        }
        return url;
    }


    /**
     * 对请求的size做调整
     */
    private int getFixWidthOrHeight(int original) {
        // Sizes from 200 to 310 snap to 280 and sizes from 311 to 390 snap to 390; anything else
        // passes through, so 150 stays 150.
        if (original <= 310 && original >= 200) {
            return 280;
        } else if (original <= 390 && original > 310) {
            return 390;
        }
        return original;
    }

}
