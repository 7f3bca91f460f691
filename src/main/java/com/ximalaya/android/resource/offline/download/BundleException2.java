/*
 * Carries an integer error code for bundle download and install failures and maps it to a fixed
 * message text. DownloadTask2 reads the code and the message when it reports results.
 */
package com.ximalaya.android.resource.offline.download;

public final class BundleException2 extends Exception {

    int errorCode;

    public BundleException2(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * A message-only failure always gets code 3, the unzip-failure entry. BundleInstaller uses
     * this constructor for IOExceptions thrown while unzipping.
     */
    public BundleException2(String errorMessage) {
        super(errorMessage);
        errorCode = 3;
    }

    public String getErrorMessage() {
        switch (errorCode){
            case 1:
                return "zip包复制失败";
            case 2:
                return "zip包校验失败";
            case 3:
                return "解压失败";
            case 4:
                return "bundle入口文件丢失";
            case 5:
                return "解压后重命名失败";
            case 6:
                return "zip包不存在";
            case 7:
                return "保存到数据库失败";
            case 9:
                return "拷贝文件失败";
        }
        // Any code outside 1–7 and 9, such as the -1 that BundleTask records for unexpected
        // errors, falls through to the unknown-error text.
        return "未知错误";
    }
}
