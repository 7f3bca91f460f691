/*
 * Error report for upload that holds the module, process, code, an optional HTTP code and a
 * description, and can cross process boundaries as an Android Parcelable. Builder collects these
 * values plus any number of extra key-value pairs, and build folds those pairs into the
 * description text, so the pairs themselves are not kept as a map. The two nested annotation types
 * only hold string constants for the module and process fields.
 */
package com.ximalaya.ting.android.im.core.model.errinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 错误上报信息
 */
public class IMErrUploadInfo implements Parcelable {

    public String errModule;
    public String errProcess;
    public int errCode;
    public boolean isHttpErrInfo;
    public int httpErrCode;
    public String errDescrible;

    /**
     * Source-only retention means the annotation is gone after compiling; its constants are what
     * callers use, as values for errProcess.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrProcess {
        String IMLOGIN = "IM_Login";
        String IMREC = "IM_GetMsg";
        String IMSEND = "IM_SendMsg";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrModule {
        String IMCORE = "IMCore";
        String XCHAT = "IMXChat";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IM Error Happen! ")
                .append("errModule:").append(errModule).append("|")
                .append("errProcess:").append(errProcess).append("|")
                .append("errCode:").append(errCode).append("|");
        // The HTTP code is printed only when isHttpErrInfo is set, so a nonzero httpErrCode on its
        // own stays hidden.
        if (isHttpErrInfo) {
            sb.append("HttpErrorCode:").append(httpErrCode).append("|");
        }
        sb.append("errDescrible:").append(errDescrible);
        return sb.toString();
    }

    public static class Builder {
        private String errModule;
        private String errProcess;
        private int errCode;
        private boolean isHttpErrInfo;
        private int httpErrCode;
        private String errDescrible;
        private Map<String, String> errInfoMap;

        public Builder setErrModule(String errModule) {
            this.errModule = errModule;
            return this;
        }

        public Builder setErrProcess(String errProcess) {
            this.errProcess = errProcess;
            return this;
        }

        public Builder setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder setIsHttpErrInfo(boolean isHttpErrInfo) {
            this.isHttpErrInfo = isHttpErrInfo;
            return this;
        }

        public Builder setHttpErrCode(int httpErrCode) {
            this.httpErrCode = httpErrCode;
            return this;
        }

        public Builder setErrDescrible(String errDescrible) {
            this.errDescrible = errDescrible;
            return this;
        }

        /**
         * Adds one extra pair. The map is created on first use, and a repeated fieldName replaces
         * the earlier value.
         */
        public Builder setErrElement(String fieldName, String filed) {
            if (errInfoMap == null) {
                errInfoMap = new HashMap<>();
            }
            errInfoMap.put(fieldName, filed);
            return this;
        }

        public IMErrUploadInfo build() {
            IMErrUploadInfo target = new IMErrUploadInfo();
            target.errModule = errModule;
            target.errProcess = errProcess;
            target.errCode = errCode;
            target.isHttpErrInfo = isHttpErrInfo;
            target.httpErrCode = httpErrCode;
            // A null description becomes empty, so the pair text below never follows the word
            // null.
            target.errDescrible = errDescrible == null ? "" : errDescrible;
            if (errInfoMap != null && !errInfoMap.isEmpty()) {
                // Example: description timeout with the pair host:a gives timeout | host:a | .
                // With several pairs, their order follows HashMap iteration, which is not fixed.
                StringBuilder sb = new StringBuilder(" | ");
                for (String s : errInfoMap.keySet()) {
                    sb.append(s).append(":").append(errInfoMap.get(s)).append(" | ");
                }
                target.errDescrible += sb.toString();
            }
            return target;
        }
    }

    /**
     * Public no-arg constructor used by build, which then assigns every field.
     */
    public IMErrUploadInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reading constructor field for field: module, process, code,
     * description, HTTP flag as one byte, then HTTP code.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errModule);
        dest.writeString(this.errProcess);
        dest.writeInt(this.errCode);
        dest.writeString(this.errDescrible);
        dest.writeByte(this.isHttpErrInfo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.httpErrCode);
    }

    /**
     * Reads in the same order writeToParcel writes; any flag byte other than 0 reads back as true.
     */
    protected IMErrUploadInfo(Parcel in) {
        this.errModule = in.readString();
        this.errProcess = in.readString();
        this.errCode = in.readInt();
        this.errDescrible = in.readString();
        this.isHttpErrInfo = in.readByte() != 0;
        this.httpErrCode = in.readInt();
    }

    public static final Creator<IMErrUploadInfo> CREATOR = new Creator<IMErrUploadInfo>() {
        @Override
        public IMErrUploadInfo createFromParcel(Parcel source) {
            return new IMErrUploadInfo(source);
        }

        @Override
        public IMErrUploadInfo[] newArray(int size) {
            return new IMErrUploadInfo[size];
        }
    };
}
