package com.calvotix.ting.android.host.model.upload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The result of an upload of some files: the local paths sent and the URLs they got. */
public class ResultWrapper {
    private final List<String> filePaths = new ArrayList<>();
    private final List<String> fileUrls = new ArrayList<>();

    public ResultWrapper() {
    }

    public ResultWrapper(String... filePaths) {
        if (filePaths != null) {
            this.filePaths.addAll(Arrays.asList(filePaths));
        }
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public List<String> getFileUrls() {
        return fileUrls;
    }
}
