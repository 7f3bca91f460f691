/*
 * Gathers CPU facts from sysfs, /proc/cpuinfo, system properties and a shell getprop call. The
 * core count comes from the possible range, then the present range, then a count of cpuN
 * directories. That count drives both the per-core max-frequency scan and the per-zone temperature
 * string. Frequency falls back to the cpu MHz line of /proc/cpuinfo, parsed with a byte-level line
 * matcher. Failures are caught and come back as -1, 0, an empty string or "unknow" rather than
 * being thrown.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 获取手机CPU信息的工具类
 */
public class CpuUtils {
    public static final int DEVICEINFO_UNKNOWN = -1;
    private static final String TAG = "CpuUtils";
    /**
     * Accepts names made of "cpu" followed only by digits, such as cpu0 or cpu12, which rejects
     * cpufreq and cpuidle; a bare "cpu" also passes, because the digit loop never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    private static final String CPU_INFO_PATH = "/proc/cpuinfo";

    /**
     * 获取手机的cpu核数
     */
    public static int getNumberOfCpuCores() {
        // API level 10 and below are reported as one core without reading any file.
        final int SDK_VER = Build.VERSION.SDK_INT;
        if (SDK_VER <= 10) {
            return 1;
        }
        //获取CPU核数
        int cores = DEVICEINFO_UNKNOWN;
        try {
            // Each source is tried only while the previous one gave DEVICEINFO_UNKNOWN.
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromCpuFileList();
            }
        } catch (Exception e) {

        }
        return cores;
    }

    private static int getCoresFromFileInfo(String fileLocation) {
        BufferedReader reader = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(fileLocation);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            return getCoresFromFileString(line);
        } catch (IOException e) {
        } finally {
            CloseUtils.close(reader);
            CloseUtils.close(is);
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Converts a CPU core information ("0-1", "0-3", etc) to an integer.
     *
     * @param str CPU core information in the format [X]-[Y]
     * @return the number of cores represented by this string
     */
    private static int getCoresFromFileString(String str) {
        // Only ranges that start at 0 are accepted, so "0-7" gives 8. A single "0" or a list such
        // as "0-3,5" gives DEVICEINFO_UNKNOWN, so the caller tries the next source.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 0 if failed to get result
     */
    private static int getCoresFromCpuFileList() {
        try {
            File dir = new File("/sys/devices/system/cpu/");

            // A null listing, from an unreadable directory, is reported as 0 rather than -1, so
            // getNumberOfCpuCores can return 0 as well as -1.
            File[] files = dir.listFiles(CPU_FILTER);
            if (files == null) {
                return 0;
            }
            return files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the non-empty lines in file order. An unreadable file yields an empty list, never
     * null.
     */
    public static List<String> readFileLines(String path) {
        List<String> result = new ArrayList<>();
        BufferedReader bufferedReader = null;
        FileReader reader = null;
        try {
            reader = new FileReader(path);
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    result.add(line);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(reader);
            CloseUtils.close(bufferedReader);
        }
        return result;
    }

    /**
     * Reads the maximum CPU frequency from the system file
     * "/sys/devices/system/cpu/cpu#/cpufreq/cpuinfo_max_freq" and,
     * if no value is found there, falls back to "/proc/cpuinfo" for the
     * "cpu MHz" entry. The maximum across all cores is returned.
     *
     * @return The frequency or -1 if it could not be obtained
     */
    public static int getCpuMaxFreqKhz() {
        int maxFreq;
        try {
            // Starts below any real frequency, so -1 remaining after the loop means no per-core
            // file gave a number.
            int max = -1;
            for (int i = 0; i < getNumberOfCpuCores(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/" + "cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > max) {
                            max = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        CloseUtils.close(stream);
                    }
                }
            }
            if (max != -1) {
                maxFreq = max;
            } else {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(CPU_INFO_PATH);
                    // The MHz value times 1000 matches the kHz of the per-core files, so 1804
                    // becomes 1804000. When the line is missing, -1 times 1000 is -1000, which is
                    // not above -1, so the result stays -1.
                    int freq = parseFileForValue("cpu MHz", stream) * 1000;
                    if (freq > max) {
                        max = freq;
                    }

                    maxFreq = max;
                } finally {
                    CloseUtils.close(stream);
                }
            }
        } catch (Exception e) {
            // Any other exception, such as an I/O failure on a frequency file, maps to -1.
            maxFreq = -1;
        }
        return maxFreq;
    }

    /**
     * Helper method for reading values from system files, using a minimised buffer.
     *
     * @param textToMatch Text in the system files to read for.
     * @param stream      FileInputStream of the system file being read from.
     * @return A numerical value following textToMatch in specified the system file.
     * -1 if the file or desired value does not exist.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        // Only one read of up to 1024 bytes is scanned, so a line beyond what that read returns is
        // not found.
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                // Matching starts at the buffer's first byte and right after each newline, so
                // textToMatch must begin a line.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        //Text doesn't match query at some point.
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        //Text matches query here.
                        if (textIndex == textToMatch.length() - 1) {
                            // j is the last matched byte; extractValue scans from there to the end
                            // of that line.
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            //Ignore any exceptions and fall through to return unknown value.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Helper method for extracting an integer from the given bytes.
     *
     * @param buffer The bytes to scan.
     * @param index  Offset of first byte to look at.
     * @return The extracted value, else -1.
     */
    private static int extractValue(byte[] buffer, int index) {
        // Returns the first run of decimal digits before the next newline, so "cpu MHz\t\t:
        // 1804.000" gives 1804 and the fraction is dropped. It gives -1 when the line has no
        // digit.
        while (index < buffer.length && buffer[index] != '\n') {
            if (Character.isDigit(buffer[index])) {
                int start = index;
                index++;
                while (index < buffer.length && Character.isDigit(buffer[index])) {
                    index++;
                }
                // This four-argument constructor makes each char from one byte with a zero high
                // byte, which fits the ASCII digits being parsed.
                String str = new String(buffer, 0, start, index - start);
                return Integer.parseInt(str);
            }
            index++;
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Returns the value of the first "hardware" or "vendor_id" line, with the key compared in
     * lower case. Lines whose value itself has a colon split into more than two parts and are
     * skipped. Returns "" when nothing matches.
     */
    public static String getVendor() {
        List<String> lines = readFileLines(CPU_INFO_PATH);
        String parts[];
        for (String line : lines) {
            parts = line.split(":");
            if (parts != null && 2 == parts.length) {
                String key = parts[0].trim().toLowerCase();
                String value = parts[1].trim();
                if (TextUtils.equals("hardware", key) || TextUtils.equals("vendor_id", key)) {
                    return value;
                }
            }
        }
        return "";
    }

    public static String getModel() {
        List<String> lines = readFileLines(CPU_INFO_PATH);
        String parts[];
        for (String line : lines) {
            parts = line.split(":");
            if (parts != null && 2 == parts.length) {
                String key = parts[0].trim().toLowerCase();
                String value = parts[1].trim();
                // The length check skips per-core index lines such as "processor : 0", so a
                // descriptive "Processor" or "model name" value is returned instead.
                if ((TextUtils.equals("processor", key) || TextUtils.equals("model name", key))
                        && !TextUtils.isEmpty(value) && value.length() > 3) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 获取手机CPU架构
     * ARM:armeabi,armeabi-v7a,arm64-v8a
     * X86:x86
     * MIPS:mips
     */
    public static String getCpuArch() {
        // Combines the process architecture from os.arch with the device's chip ABI and reduces
        // them to "x86", "arm", "mips" or "unknow".
        final String arch = System.getProperty("os.arch");
        //进程运行的架构
        String processAbi = "";
        if (arch != null) {
            processAbi = arch.toUpperCase(Locale.ENGLISH);
        }

        //检查进程、线程所在的芯片的架构
        String processChip = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            processChip = Build.CPU_ABI;
        } else {
            // On a device with no 64-bit ABI, the chip string stays empty and only os.arch
            // decides.
            if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                processChip = Build.SUPPORTED_64_BIT_ABIS[0];
            }
        }
        processChip = processChip.toUpperCase(Locale.ENGLISH);

        boolean isX86 = false;
        boolean isARM = false;
        boolean isMips = false;

        // The else-if chain sets at most one flag, so the order of the return checks below never
        // changes the result; MIPS wins only through os.arch.
        if (processAbi.startsWith("MIPS")) {
            isMips = true;
        } else if (processAbi.equals("AARCH64") || processAbi.startsWith("ARM") ||
                processChip.startsWith("ARM")) {
            isARM = true;
        } else if (processAbi.equals("I686") || processAbi.equals("X86_64") || processChip.startsWith("X86")) {
            isX86 = true;
        }

        if (isX86) {
            return "x86";
        } else if (isARM) {
            return "arm";
        } else if (isMips) {
            return "mips";
        } else {
            return "unknow";
        }
    }

    /**
     * 获取当前设备位数
     *
     * @return 32or64  为-1时表示出错
     */
    public static int getCpuInstrctionType() {
        int instructionType;
        // Any ABI containing "64", such as arm64-v8a or x86_64, counts as 64-bit; anything else
        // returns 32. Empty shell output returns -1.
        String result = ShellUtils.execCmd("getprop ro.product.cpu.abi", false).successMsg;
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("64")) {
                instructionType = 64;
            } else {
                instructionType = 32;
            }
        } else {
            instructionType = -1;
        }
        return instructionType;
    }

    private static String formatTemperatureToString(float temperature) {
        if (temperature <= 0) {
            return "";
        }
        // Without an explicit locale, the decimal separator follows the device's default locale.
        String tempstr = String.format("%.1f°C", temperature);
        return tempstr;
    }

    private static int readFisrtLineFromSystemFile(String path) {
        // Stays -1 when the file is missing or its first line is not an integer, and
        // getTemperatureStr then returns "".
        int brightness = -1;
        File file = new File(path);
        if (file.exists()) {
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String text = br.readLine();
                brightness = Integer.valueOf(text);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                CloseUtils.close(br);
                CloseUtils.close(fr);
            }
        }

        return brightness;
    }

    private static String getTemperatureStr(String path) {
        int temperature = readFisrtLineFromSystemFile(path);
        float result = 0;
        // Guesses the unit from the size of the raw value: 4500000 gives 45.0, 45000 gives 45.0,
        // 45 stays 45, and 450 gives 45.0. Values from 2001 to 15000 and from 200001 to 1500000,
        // along with non-positive values or values above 20000000, become 0, which formats as "".
        if ((temperature > 0) && (temperature <= 20000000)) {
            if (temperature > 1500000) {
                result = temperature / (float) 100000;
            } else if (temperature > 200000) {
                result = 0;
            } else if (temperature > 15000) {
                result = temperature / (float) 1000;
            } else if (temperature <= 150) {
                result = temperature;
            } else if (temperature > 2000) {
                result = 0;
            } else {
                result = temperature / (float) 10;
            }
        }

        return formatTemperatureToString(result);
    }

    public static String getTemperature() {
        int cpuCount = getNumberOfCpuCores();
        return getTemperature(cpuCount);
    }

    public static String getTemperature(int cpuCount) {
        StringBuilder temperature = new StringBuilder();
        for (int i = 0; i < cpuCount; i++) {
            // Pairs core index i with thermal_zone i and builds "cpu0:45.0°C,cpu1:,", keeping the
            // trailing comma. A core count of 0 or -1 gives an empty string.
            temperature.append(String.format(Locale.ENGLISH, "cpu%d:", i))
                    .append(getTemperatureStr("/sys/class/thermal/thermal_zone" + i + "/temp"))
                    .append(",");
        }
        return temperature.toString();
    }

    /**
     * 获取cpu信息
     */
    public static String getCpuInfo() {
        FileInputStream fis = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            fis = new FileInputStream(CPU_INFO_PATH);

            bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String text;
            String[] content;
            while ((text = bufferedReader.readLine()) != null) {
                // The limit of 2 keeps any later colons inside the value.
                content = text.split(":", 2);
                if (content != null && content.length >= 2) {
                    // Pairs are appended with no separator between lines, so the output is one
                    // continuous "key=value" run.
                    sb.append(content[0].trim() + "=" + content[1].trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(fis);
            CloseUtils.close(bufferedReader);
        }
        return sb.toString();
    }
}
