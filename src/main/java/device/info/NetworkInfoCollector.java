/*
 * Gathers network, radio and location readings from the device and exposes each as a string under
 * a fixed key. registerCallables fills elementFactories with one supplier per key, most of them
 * closing over the Application, and registerKeys lists the same seventeen keys in supportedKeys,
 * so the two lists must be edited together. Every reader catches its own failures and returns an
 * empty or default string rather than throwing. Several readers share getIpAddress,
 * getCellLocationInfo and filterValidValue.
 */
package device.info;

import app.util.IoUtils;
import app.util.Logger2;
import app.util.SystemUtils2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;
import com.ximalaya.xuid.IOptionProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NetworkInfoCollector extends BaseElementProvider {
    public final String tag2 = NetworkInfoCollector.class.getSimpleName();

    @SuppressLint("MissingPermission")
    @Override
    public void registerCallables(final Application application) {
        // Clearing first makes repeated registration replace the suppliers instead of piling up.
        // Each entry is a deferred call, so nothing is read from the device until a supplier is
        // invoked.
        elementFactories.clear();
        elementFactories.put("ipv6", this::getIpv6Address);
        elementFactories.put("ssid", () -> getWifiSsid(application));
        elementFactories.put("bssid", () -> getBssid(application));
        elementFactories.put("wifi_name", this::getWifiName);
        elementFactories.put("wifi_mac", () -> getWifiMac(application));
        elementFactories.put("carrier", () -> getCarrierOperator(application));
        elementFactories.put("near_wifi", () -> scanNearbyWifi(application));
        elementFactories.put("near_macs", this::getNearMacs);
        elementFactories.put("gps", () -> getGpsLocation(application));
        elementFactories.put("base_station", () -> getBaseStation(application));
        elementFactories.put("bts_cell_loc", this::getBtsCellLoc);
        elementFactories.put("net_type", () -> getNetworkType(application));
        elementFactories.put("bluetooth_mac", () -> getBluetoothMac(application));
        elementFactories.put("netstat", this::getNetstat);
        elementFactories.put("local_ip", this::getIpv4Address);
        elementFactories.put("vpn", () -> isVpnConnected(application));
        elementFactories.put("proxy", this::getProxy);
    }

    @Override
    public void registerKeys() {
        String[] keys = {
                "ipv6",
                "ssid",
                "bssid",
                "wifi_name",
                "wifi_mac",
                "carrier",
                "near_wifi",
                "near_macs",
                "gps",
                "base_station",
                "bts_cell_loc",
                "net_type",
                "bluetooth_mac",
                "netstat",
                "local_ip",
                "vpn",
                "proxy"
        };
        // Cleared before refilling so that calling this twice still leaves exactly one copy of
        // each key.
        supportedKeys.clear();
        supportedKeys.addAll(Arrays.asList(keys));
    }

    public final String getNetstat() {
        return "";
    }

    public final String getIpv6Address() {
        // Passing false selects the IPv6 branch of getIpAddress.
        String ipv6Address = getIpAddress(false);
        return ipv6Address == null ? "" : ipv6Address;
    }

    public final String getNearMacs() {
        Map<String, String> nearMacs = new HashMap<>();
        Process process = null;
        try {
            // Runs the shell command and waits for it to exit before reading its output. The exit
            // value is fetched but not used.
            process = Runtime.getRuntime().exec("ip neigh show");
            process.waitFor();
            process.exitValue();
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(isr);

            String line;
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.split(" ");
                if (tokens.length < 5) {
                    continue;
                }
                // Keyed by IP, so a repeated IP keeps only its last address, and the HashMap gives
                // no fixed output order.
                nearMacs.put(tokens[0], tokens[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed whether or not reading succeeded.
            if (process != null) {
                process.destroy();
            }
        }

        if (nearMacs.size() == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();

            // Joins the collected addresses with commas and no trailing separator, e.g. two
            // entries give "X,Y".
            for (String address : nearMacs.values()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }

                if (address != null) {
                    builder.append(address);
                }
            }

            return builder.toString();
        }
    }

    public final String getIpv4Address() {
        final String localIpAddress = getIpAddress(true);
        return localIpAddress == null ? "" : localIpAddress;
    }

    public final String getProxy() {
        try {
            String hostName = System.getProperty("http.proxyHost");

            String portString = System.getProperty("http.proxyPort");
            int port;
            port = Integer.parseInt(portString == null ? "-1" : portString);
            if (TextUtils.isEmpty(hostName) || port == -1)
                return "";
            return hostName + ":" + port;
        } catch (Exception e) {
            Logger2.logError(tag2, e.getMessage());
            return "";
        }
    }

    public final String getWifiName() {
        return "";
    }

    private String getWifiSsid(Application application) {
        String ssid = null;
        try {
            WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return "";
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null)
                return "";
            ssid = wifiInfo.getSSID();
            if (TextUtils.isEmpty(ssid)) {
                return "";
            }
            // The platform reports SSIDs wrapped in double quotes, so "\"Home\"" becomes "Home".
            // The length check needs more than two characters, so a bare pair of quotes is
            // returned unchanged.
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                return ssid.substring(1, ssid.length() - 1);
            }
        } catch (Exception e) {
        }
        return ssid != null ? ssid : "";
    }

    private String getBssid(final Application application) {
        String bssid = null;
        try {
            WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return "";
            // With Wi-Fi off, bssid stays null and "" is returned. A null BSSID makes the length
            // call throw, which the catch turns into "".
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null)
                    return "";
                bssid = wifiInfo.getBSSID();
                if (bssid.length() > 2 && bssid.charAt(0) == '"' && bssid.charAt(bssid.length() - 1) == '"') {
                    return bssid.substring(1, bssid.length() - 1);
                }
            }
        } catch (Exception e) {
        }
        return bssid != null ? bssid : "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getWifiMac(final Application application) {
        String wifiMac = null;
        try {
            WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return "";
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null)
                    return "";
                // Without fine location permission the method returns "" before reading the MAC.
                if (ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    return "";
                wifiMac = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return wifiMac != null ? wifiMac : "";
    }

    private String scanNearbyWifi(final Application application) {
        StringBuilder nearWifi = new StringBuilder();
        try {
            // Any failure here, including a null manager, is caught as a Throwable, and whatever
            // was appended so far is returned.
            WifiManager wifiManager = (WifiManager) application.getSystemService(
                    Context.WIFI_SERVICE);
            assert wifiManager != null;
            // The outcome of startScan is not checked; getScanResults returns whatever results the
            // system currently holds.
            wifiManager.startScan();
            List<ScanResult> mScanResults = wifiManager.getScanResults();
            int i = 0;
            for (ScanResult scanResult : mScanResults) {
                // Each network becomes "{SSID,level}", and commas separate entries, e.g.
                // "{A,-50},{B,-70}".
                nearWifi.append("{").append(scanResult.SSID).append(",").append(scanResult.level).append("}");
                if (i != mScanResults.size() - 1) {
                    nearWifi.append(",");
                }
                i++;
            }
        } catch (Throwable e) {
            Logger2.logError(tag2, e.getMessage());
        }
        return nearWifi.toString();
    }

    private String getCarrierOperator(final Application application) {
        String carrierOperator = null;
        try {
            final TelephonyManager telManager =
                    (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // getNetworkOperator yields the MCC and MNC digits as one string, such as "46000".
                carrierOperator = telManager.getNetworkOperator();
            }
        } catch (Exception e) {
        }
        return carrierOperator == null ? "" : carrierOperator;
    }

    @SuppressLint("MissingPermission")
    private String getGpsLocation(final Application application) {
        String gpsLocation = null;
        try {
            // Only reads when fine location is granted and the GPS provider is enabled; otherwise
            // "" is returned.
            if (SystemUtils2.hasPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    String provider;
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setSpeedRequired(false);
                    criteria.setCostAllowed(false);
                    criteria.setBearingRequired(false);
                    criteria.setAltitudeRequired(false);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    // The criteria ask for a fine, low-power, no-cost provider among enabled ones,
                    // and only its cached last fix is read, so no new fix is requested.
                    provider = locationManager.getBestProvider(criteria, true);
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        // Longitude comes before latitude, e.g. "116.3,39.9".
                        gpsLocation = location.getLongitude() + "," + location.getLatitude();
                    }
                }
            }
        } catch (Exception e) {
        }
        return gpsLocation == null ? "" : gpsLocation;
    }

    private String getBaseStation(final Application application) {
        String baseStation = null;
        try {
            final TelephonyManager telManager =
                    (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // Delegates all cell formatting to getCellLocationInfo.
                baseStation = getCellLocationInfo(application, telManager);
            }
        } catch (Exception e) {
        }
        return baseStation == null ? "" : baseStation;
    }

    public final String getBtsCellLoc() {
        return "";
    }

    /**
     * 获取当前活动网络的类型
     *
     * @param application Application
     * @return 网络类型
     */
    private String getNetworkType(final Application application) {
        // Stays 0 when there is no connectivity manager or active network; otherwise it holds the
        // ConnectivityManager type constant of the active network as a decimal string.
        int networkType = 0;
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    application.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null) {
                    networkType = networkInfo.getType();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(tag2, e.getMessage());
        }
        return String.valueOf(networkType);
    }

    @SuppressLint("HardwareIds")
    private String getBluetoothMac(final Application application) {
        String result = null;
        // The option provider is tried first; the fallbacks below run only if it is absent or
        // gives an empty value.
        IOptionProvider optionProvider = XuidManager2.getInstance().optionProvider;
        if (optionProvider != null) {
            result = optionProvider.getBluetoothAddress();
        }
        if (TextUtils.isEmpty(result)) {
            try {
                // First fallback: the secure setting, read through the hook proxy and passed
                // through filterValidValue so placeholder or mostly-zero values are rejected.
                String mac8 = SettingsSecureHookProxy.getString(application.getContentResolver(), "bluetooth_address");
                mac8 = filterValidValue(mac8);
                if (!TextUtils.isEmpty(mac8)) {
                    return mac8;
                }
            } catch (Throwable e) {
                Logger2.logError(tag2, e.getMessage());
            }

            try {
                // Second fallback: a file read only when external storage read permission is held;
                // its text is normalised into MAC form before filtering.
                if (SystemUtils2.hasPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String mac16 = IoUtils.readFileText(new File("/efs/bluetooth/bt_addr"));
                    mac16 = SystemUtils2.normalizeMacAddress(mac16);
                    mac16 = filterValidValue(mac16);
                    if (!TextUtils.isEmpty(mac16)) {
                        return mac16;
                    }
                }
            } catch (Throwable e) {
                Logger2.logError(tag2, e.getMessage());
            }

            try {
                // Last fallback: the default adapter's address, normalised and filtered. A null
                // adapter throws, the error is logged, and result stays as before.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                String mac17 = mBluetoothAdapter.getAddress();
                mac17 = SystemUtils2.normalizeMacAddress(mac17);
                mac17 = filterValidValue(mac17);
                result = !TextUtils.isEmpty(mac17) ? mac17 : "";
            } catch (Throwable e) {
                Logger2.logError(tag2, e.getMessage());
            }
        }
        return result != null ? result : "";
    }

    private String isVpnConnected(final Application application) {
        String value;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            // Returns "1" when a VPN network is connected or connecting and "0" otherwise. On an
            // exception the value is the string "false" instead.
            value = networkInfo != null && networkInfo.isConnectedOrConnecting() ? "1" : "0";
        } catch (Exception e) {
            Logger2.logError(tag2, e.getMessage());
            value = "false";
        }
        return value;
    }

    /**
     * Returns the first non-loopback address of the requested family from interfaces that are up
     * and not loopback, or "" if none or on SocketException.
     */
    public final String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            LinkedList<InetAddress> adrList = new LinkedList<>();
            for (NetworkInterface intf : interfaces) {
                if (!intf.isUp() || intf.isLoopback()) continue;
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    // addFirst reverses the order of discovery, so the address enumerated last is
                    // the one checked first and returned.
                    adrList.addFirst(enumIpAddr.nextElement());
                }
            }
            for (InetAddress addr : adrList) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    // A colon marks an IPv6 address; any address without one is treated as IPv4.
                    boolean isIPv4 = !(sAddr.indexOf(':') >= 0);
                    if (useIPv4) {
                        if (isIPv4)
                            return sAddr;
                    } else {
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            // The zone suffix after '%' is removed and hex digits are upper-cased,
                            // e.g. "fe80::1%wlan0" becomes "FE80::1".
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final String getCellLocationInfo(final Context context, final TelephonyManager telManager) {
        // Samsung devices on API level 23 always get "" without any telephony call. The brand test
        // is case-sensitive substring matching.
        if (Build.BRAND.contains("samsung") && Build.VERSION.SDK_INT == 23) {
            return "";
        }
        StringBuilder baseStation;
        try {
            baseStation = new StringBuilder();
            // Either coarse or fine location permission is enough; with neither, "" is returned.
            if (!SystemUtils2.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && !SystemUtils2.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                return "";
            }
        } catch (Exception e) {
            Logger2.logError(tag2, e.getMessage());
            return "";
        }

        // Both values are shared by the serving-cell block and the neighbour loop below, which
        // overwrites them per cell.
        int cellId = 0;
        int locationAreaCode = 0;
        try {
            try {
                CellLocation cellLocation = telManager.getCellLocation();
                if (cellLocation != null) {
                    //网络制式
                    if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                        cellId = location.getBaseStationId();
                        locationAreaCode = location.getNetworkId();
                    } else {
                        GsmCellLocation location = (GsmCellLocation) cellLocation;
                        cellId = location.getCid();
                        locationAreaCode = location.getLac();
                    }

                    String mobileCountryCode = "";
                    String mobileNetworkCode = "";
                    // 返回值MCC + MNC
                    String operator = telManager.getNetworkOperator();

                    // The operator string is MCC then MNC, e.g. "46000" gives MCC "460" and MNC
                    // "00". Shorter strings leave both empty.
                    if (operator.length() >= 5) {
                        mobileCountryCode = operator.substring(0, 3);
                        mobileNetworkCode = operator.substring(3, 5);
                    }

                    // The serving cell is written as "{MCC,MNC,area,cell}". If getCellLocation
                    // returns null, nothing is written and the output starts with the ",{" of the
                    // first neighbour entry.
                    baseStation.append("{")
                            .append(mobileCountryCode)
                            .append(",")
                            .append(mobileNetworkCode)
                            .append(",")
                            .append(locationAreaCode)
                            .append(",")
                            .append(cellId)
                            .append("}");
                }
            } catch (Exception e) {
                Logger2.logError(tag2, e.getMessage());
            }

            try {
                // 通过getAllCellInfo()获取CellInfo
                List<CellInfo> cellInfos = telManager.getAllCellInfo();
                if (cellInfos != null) {
                    int signal = 0;
                    for (CellInfo info : cellInfos) {
                        // The cell type is picked by matching the toString text of each CellInfo
                        // before casting; entries that match none of the three names are skipped.
                        if (info.toString().contains("CellInfoLte")) {
                            CellInfoLte cellInfoLte = (CellInfoLte) info;
                            CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                            cellId = cellIdentityLte.getCi();
                            locationAreaCode = cellIdentityLte.getTac();
                            signal = cellInfoLte.getCellSignalStrength().getDbm();
                        } else if (info.toString().contains("CellInfoGsm")) {
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) info;
                            CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                            cellId = cellIdentityGsm.getCid();
                            locationAreaCode = cellIdentityGsm.getLac();
                            signal = cellInfoGsm.getCellSignalStrength().getDbm();
                        } else if (info.toString().contains("CellInfoCdma")) {
                            CellInfoCdma cellInfoCdma = (CellInfoCdma) info;
                            CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                            cellId = cellIdentityCdma.getBasestationId();
                            signal = cellInfoCdma.getCellSignalStrength().getDbm();
                            // CDMA entries carry no area code here, so 0 is written in that slot.
                            locationAreaCode = 0;
                        } else {
                            continue;
                        }
                        // Each recognised cell adds ",{area,cell,dBm}", so one serving cell and
                        // one LTE neighbour look like "{460,00,L,C},{T,C2,-90}".
                        baseStation.append(",{").append(locationAreaCode).append(",").append(cellId).append(",").append(signal).append("}");
                    }
                }
            } catch (Exception e) {
                Logger2.logError(tag2, e.getMessage());
            }
            // Failures in either block are logged separately, so whatever part succeeded is still
            // returned.
            return baseStation.toString();
        } catch (Exception e) {
            Logger2.logError(tag2, e.getMessage());
        }

        return "";
    }

    /**
     * Returns "" for input that looks like a placeholder and the input itself otherwise.
     */
    public final String filterValidValue(String input) {
        try {
            if (TextUtils.isEmpty(input))
                return "";
            // Any input containing "unknown", "null" or "nil" anywhere is rejected.
            if (input.contains("unknown") || input.contains("null") || input.contains("nil")) {
                return "";
            }
            int zeroCount = 0;
            for (int i = 0; i <= input.length() - 1; i++) {
                // Rejects when zeros exceed half the length, using integer division. For
                // "00:00:00:00:00:00", 17 characters give a limit of 8, so the ninth zero triggers
                // "". The same holds for "02:00:00:00:00:00", which has eleven zeros.
                if ('0' == input.charAt(i) && ++zeroCount > input.length() / 2)
                    return "";
            }
        } catch (Throwable e) {
            Logger2.logError(tag2, e.getMessage());
        }
        return input;
    }
}
