/*
 * Builds the upload payload for a local book file. newInstance hashes the file with MD5Tool and
 * strips a recognised .epub or .txt suffix from the file name to get the name. It sets
 * bookFileType to 1 for epub or 2 for txt, and to 2 when no suffix matches. It returns null only
 * for a null path.
 */
package com.ximalaya.ting.android.host.model.localtts;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;

import java.io.File;
import java.io.Serializable;

public class ReportBook implements Serializable {

    public String md5;

    public String name;

    public long total;

    public String url;

    public String cover;

    public String auditUrl;

    /**
     * 1 = epub，2 = txt
     */
    public int bookFileType;

    public ReportBook(String md5, String name, long total, String url, String cover, String auditUrl, int bookFileType) {
        this.md5 = md5;
        this.name = name;
        this.total = total;
        this.url = url;
        this.cover = cover;
        this.auditUrl = auditUrl;
        this.bookFileType = bookFileType;
    }

    public static ReportBook newInstance(String localFilePath, String url, String coverUrl, String auditUrl, long total) {
        if (localFilePath == null) {
            return null;
        }

        String type = null;
        // 后缀已按文件名识别并去除时为 true
        boolean isFromFilePath = false;
        File file = new File(localFilePath);
        String md5 = MD5Tool.md5(file);

        String name = file.getName();
        int suffixIndex = name.lastIndexOf(".");
        int bookFileType = 2;
        if (suffixIndex != -1) {
            try {
                type = name.substring(suffixIndex);
                // Epub is matched case-insensitively here but txt only in lower case, so "a.TXT"
                // falls through to the second pass.
                if (type.toLowerCase().endsWith(".epub")) {
                    bookFileType = 1;
                    name = name.replace(type, "");
                    isFromFilePath = true;
                } else if (type.endsWith(".txt")) {
                    bookFileType = 2;
                    name = name.replace(type, "");
                    isFromFilePath = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The second pass runs when no suffix was stripped, and with no dot in the name the whole
        // name is tested. For "a.TXT", type is ".TXT", giving bookFileType 2 and name "a"; for
        // "notes" nothing matches, so bookFileType stays 2 and the name is unchanged.
        if (!isFromFilePath) {
            if (TextUtils.isEmpty(type)) {
                type = name;
            }

            if (type.endsWith(".epub") || type.endsWith(".EPUB")) {
                bookFileType = 1;
                name = name.replace(".epub", "").replace(".EPUB", "");
            } else if (type.endsWith(".txt") || type.endsWith(".TXT")) {
                bookFileType = 2;
                name = name.replace(".txt", "").replace(".TXT", "");
            }

        }

        return new ReportBook(md5, name, total, url, coverUrl, auditUrl, bookFileType);
    }
}
