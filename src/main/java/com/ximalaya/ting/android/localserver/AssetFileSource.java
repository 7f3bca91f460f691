/*
 * Serves a file bundled in the app's assets as a proxy Source. The copy constructor takes the URL
 * from another HttpUrlSource and drops its first 14 characters to get the asset path. It then
 * opens the asset once, only to record its size. open(offset) closes any current stream and
 * reopens the asset positioned at offset, read pulls bytes from that stream, and close releases
 * it. All IOExceptions except those from closing are rethrown unchecked.
 */
package com.ximalaya.ting.android.localserver;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.localserver.headers.HeaderInjector;
import com.ximalaya.ting.android.localserver.sourcestorage.SourceInfoStorage;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets本地文件
 */

public class AssetFileSource extends HttpUrlSource {

    private static final String TAG = "AssetFileSource";
    private InputStream mInputStream;
    private long mLength;
    private String urlPath;
    private Context mContext;

    public AssetFileSource(HttpUrlSource other) {
        super(other);
        urlPath = other.getUrl();
        // strip the 14-character scheme prefix to get the asset path
        String assetPath = urlPath.substring(14);
        Logger.i(TAG, "urlPath=" + assetPath);

        mContext = BaseApplication.getMyApplicationContext();
        try {
            // The stream is first opened here; open(offset) reopens it at the requested offset.
            // A missing asset surfaces as a RuntimeException.
            mInputStream = mContext.getAssets().open(assetPath);
            // The size comes from available() right after opening, before any byte is read, and is
            // kept for length() even after later reopens.
            mLength = mInputStream.available();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This constructor sets neither urlPath nor mContext. So open() returns at once, read()
     * returns -1 because no stream exists, and length() reports 0.
     */
    public AssetFileSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        super(url, sourceInfoStorage, headerInjector);
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        if (urlPath == null) {
            return;
        }
        // Closes the previous stream before the field is overwritten, so each reopen leaves no
        // stream dangling.
        close();
        try {
            mInputStream = mContext.getAssets().open(urlPath.substring(14));
            long skipped = 0;
            // skip may move fewer bytes than asked, so it is repeated until the offset is reached.
            // For example, an offset of 10000 might take 8192 and then 1808. A result of 0 or less
            // ends the loop, which leaves the stream wherever it stopped, typically at its end.
            while (skipped < offset) {
                long n = mInputStream.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized long length() throws ProxyCacheException {
        // Reports the total asset size recorded when the stream was first opened.
        return mLength;
    }

    @Override
    public void close() throws ProxyCacheException {
        // An IOException from closing is only printed, not rethrown, so open() can always go on to
        // reopen.
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        // With no stream opened yet, -1 is returned, the usual end-of-data value.
        if (mInputStream != null) {
            try {
                return mInputStream.read(buffer);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "AssetFileSource{" +
                "urlPath='" + urlPath + '\'' +
                '}';
    }
}
