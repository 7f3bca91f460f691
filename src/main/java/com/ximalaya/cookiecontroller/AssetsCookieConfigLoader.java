/*
 * Reads cookie config text from the app's assets for URLs that have no scheme or the file scheme.
 * canHandle decides by scheme alone. loadConfig turns a file URL into an asset path by cutting its
 * path up to and including the first "assets" plus one following character, and uses a schemeless
 * URL directly as the asset name. It then reads the whole asset as UTF-8. Read failures are
 * printed and give a null result.
 */
package com.ximalaya.cookiecontroller;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsCookieConfigLoader implements ICookieConfigLoader {

    private static final String ASSETS_NAME = "assets";
    private static final String ENCODE = "UTF-8";
    private Context context;

    public AssetsCookieConfigLoader(Context context){
        // Keeps the application context when there is one, so the loader does not hold on to an
        // Activity.
        this.context = context.getApplicationContext()!=null?context.getApplicationContext():context;
    }

    private String readAssetFileData(Context context,String fileName) throws IOException {
        // A null context yields an empty string rather than an exception.
        if (context == null) return "";
        AssetManager assets = context.getResources().getAssets();
        InputStream is = null;
        try {
            is = assets.open(fileName);
            // read until the end of the opened stream
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), ENCODE);
        } catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if(TextUtils.isEmpty(scheme) || TextUtils.equals(scheme,"file")){
            return true;
        }
        return false;
    }

    @Override
    public String loadConfig(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String result = null;
        if(TextUtils.equals(scheme,"file")){
            String filePath = uri.getPath();
            int i = filePath!=null?filePath.indexOf(ASSETS_NAME):-1;
            if(i!=-1){
                // Skips "assets" and the separator after it: for path "/assets/cookie.json", i is
                // 1 and substring(8) gives "cookie.json".
                filePath = filePath.substring(i + ASSETS_NAME.length() + 1);
                try {
                    result = readAssetFileData(context,filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if(TextUtils.isEmpty(scheme)){ //去文件
            try {
                result = readAssetFileData(context,url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
