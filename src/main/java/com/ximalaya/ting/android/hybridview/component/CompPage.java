package com.ximalaya.ting.android.hybridview.component;

import android.net.Uri;

import java.io.File;

/**
 * One page of an installed component: its name, its html file and whether the user must be
 * signed in to see it.
 */
public class CompPage {

    private final String name;
    private final File file;
    private final boolean needLogin;

    public CompPage(String name, File file, boolean needLogin) {
        this.name = name;
        this.file = file;
        this.needLogin = needLogin;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    /** The page file as a file:// url. */
    public String getInstaledlFileUrl() {
        return Uri.fromFile(file).toString();
    }

    public boolean needLogin() {
        return needLogin;
    }

    public boolean exists() {
        return file != null && file.isFile();
    }
}
