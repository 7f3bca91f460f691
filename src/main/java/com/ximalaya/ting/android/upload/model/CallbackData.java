package com.ximalaya.ting.android.upload.model;

/** What the server made of an uploaded file (old upload): its id and, for audio, its duration. */
public class CallbackData {
    private long fileId;
    private ProcessResult processResult;

    public long getFileId() {
        return fileId;
    }

    public ProcessResult getProcessResult() {
        return processResult;
    }

    public static class ProcessResult {
        private float duration;

        public float getDuration() {
            return duration;
        }
    }
}
