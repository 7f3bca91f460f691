/*
 * Supplies app and platform facts as string elements keyed by name: registerKeys lists the twelve
 * keys it answers, and registerCallables binds each key to a lambda or method reference that reads
 * the value only when invoked. Package reads go through the PackageManager entry for the running
 * package, and a failed lookup yields a default string rather than an exception. The base class
 * constructor calls both registration methods when an Application is available, and computeElement
 * later runs the bound callables, caches their results and times them.
 */
package device.info;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import device.identity.BodyEncoder;

import com.ximalaya.xuid.nativelib.NativeLib;

public class AppInfoProvider extends BaseElementProvider {

    private String readPackageName(Application application) {
        return application.getPackageName();
    }

    /**
     * Returns the label the PackageManager loads for this package, or "" when the lookup throws or
     * returns null.
     */
    private String readAppLabel(Application application) {
        String pName = application.getPackageName();
        String label = "";
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pName, 0);
            if (info != null) {
                label = info.applicationInfo.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    private String readVersionName(Application application) {
        String pName = application.getPackageName();
        String versionName = "";
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pName, 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private String readVersionCode(Application application) {
        String pName = application.getPackageName();
        // Defaults to "-1", not "", when the lookup fails; otherwise it is the integer versionCode
        // rendered as decimal text.
        String versionCode = "-1";
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pName, 0);
            if (info != null) {
                versionCode = String.valueOf(info.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns lastUpdateTime (milliseconds since the epoch) as decimal text, or "" if the package
     * lookup throws.
     */
    private String readLastUpdateTime(Application application) {
        String info = "";
        String pName = application.getPackageName();
        try {
            info = String.valueOf(application.getPackageManager().getPackageInfo(pName, 0).lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same pattern as readLastUpdateTime, reading firstInstallTime instead.
     */
    private String readFirstInstallTime(Application application) {
        String firstInstallTime = "";
        String pName = application.getPackageName();
        try {
            firstInstallTime = String.valueOf(application.getPackageManager().getPackageInfo(pName, 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private String readSignature(Application application) {

        Signature[] signatures = null;
        String signature = null;

        try {
            PackageManager pm = application.getPackageManager();
            String pName = application.getPackageName();

            // From API 28 (P) the signing data comes from SigningInfo; older releases use the
            // GET_SIGNATURES flag and PackageInfo.signatures.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi = pm.getPackageInfo(pName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (pi != null) {
                    SigningInfo si = pi.signingInfo;
                    // With several signers the current APK content signers are used; with a single
                    // signer the signing certificate history is used instead.
                    signatures = si.hasMultipleSigners() ?
                            si.getApkContentsSigners() :
                            si.getSigningCertificateHistory();
                }
            } else {
                PackageInfo pi = pm.getPackageInfo(pName, PackageManager.GET_SIGNATURES);
                if (pi == null) {
                    // A null PackageInfo before P returns null here, unlike the "" returned for
                    // every other failure in this method.
                    return signature;
                }
                signatures = pi.signatures;
            }

            // Only the first certificate is hashed, by passing its encoded bytes to
            // BodyEncoder.md5Hex. Any exception, including a null SigningInfo on P and later,
            // falls through to the "" below.
            if (signatures != null && signatures.length != 0) {
                Signature sign = signatures[0];
                return BodyEncoder.md5Hex(sign.toByteArray());
            }

        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void registerKeys() {
        // The list is cleared first so that repeated registration doesn't leave duplicate keys in
        // the list that collectElements checks before serving a key.
        supportedKeys.clear();
        supportedKeys.add("pkg_name");
        supportedKeys.add("app_name");
        supportedKeys.add("app_version");
        supportedKeys.add("build_version");
        supportedKeys.add("install_time");
        supportedKeys.add("update_time");
        supportedKeys.add("os");
        supportedKeys.add("os_version");
        supportedKeys.add("api_version");
        supportedKeys.add("sdk_version");
        supportedKeys.add("so_version");
        supportedKeys.add("sign");
    }

    @Override
    public void registerCallables(final Application application) {
        // Each lambda captures application, so values are read when computeElement runs them, not
        // at registration. The key names don't match the method names: "api_version" is the
        // SDK_INT level and "sdk_version" is the constant from getLibVersion.
        elementFactories.clear();
        elementFactories.put("pkg_name", () -> readPackageName(application));
        elementFactories.put("app_name", () -> readAppLabel(application));
        elementFactories.put("app_version", () -> readVersionName(application));
        elementFactories.put("build_version", () -> readVersionCode(application));
        elementFactories.put("install_time", () -> readFirstInstallTime(application));
        elementFactories.put("update_time", () -> readLastUpdateTime(application));
        elementFactories.put("os", this::getOsName);
        elementFactories.put("os_version", this::getOsVersion);
        elementFactories.put("api_version", this::getSdkVersion);
        elementFactories.put("sdk_version", this::getLibVersion);
        elementFactories.put("so_version", this::getNativeId);
        elementFactories.put("sign", () -> readSignature(application));
    }

    public final String getOsName() {
        return "android";
    }

    /**
     * Platform API level as text, e.g. "33".
     */
    public final String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Fixed library version string, served under the "sdk_version" key.
     */
    public final String getLibVersion() {
        return "1.3.23";
    }

    public final String getNativeId() {
        return NativeLib.UyqbOaUeMm();
    }

}
