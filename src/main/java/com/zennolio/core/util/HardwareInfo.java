/*
 * Reads device hardware facts from Build constants, sysfs and proc files, a child process,
 * ActivityManager, StatFs and display metrics, and returns most of them as strings for reporting.
 * The methods are static, independent and share only memoryUnit, which scales every memory and
 * storage figure. The file and process readers turn any exception into an empty string or zero
 * rather than throwing, while the Context-based and storage methods let failures propagate.
 */
package com.zennolio.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.InputStream;
import java.util.regex.Pattern;

public class HardwareInfo {
    /**
     * Fixed once at class load: SDK 24 or lower divides by 1024, later SDKs by 1000, so the same
     * byte count reports differently across versions.
     */
    private static final int memoryUnit = Build.VERSION.SDK_INT <= 24 ? 1024 : 1000;

    private static final FileFilter cpuFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Only "cpu" plus exactly one digit matches, such as cpu0 to cpu9; siblings like
            // cpufreq or cpuidle are excluded.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    public static String getCpuFrequency() {
        String frequency = "";
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")
                    .start();
            InputStream stream = process.getInputStream();
            byte[] readBuffer = new byte[24];
            while (stream.read(readBuffer) != -1) {
                frequency += new String(readBuffer);
            }
            stream.close();
            if (!TextUtils.isEmpty(frequency)) {
                // The value is read as a number and divided by 1000, so "1800000" becomes "1800";
                // a parse failure falls to the catch and yields "".
                double value = Double.parseDouble(frequency);
                frequency = String.valueOf((int) (value / 1000));
            }
        } catch (Exception ex) {
            frequency = "";
        } finally {
            // Ends the child and closes its streams, also when the read fails.
            if (process != null) {
                process.destroy();
            }
        }
        return frequency.trim();
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory can't be listed; the resulting
            // NullPointerException is caught and reported as 0.
            return cpuDir.listFiles(cpuFilter).length;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getTotalMemory() {
        long size = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String memInfoLine = bufferedReader.readLine();
            // Takes the second whitespace-separated token of the first line: "MemTotal: 2000 kB"
            // gives 2000, size 2048000, then 2000 on SDK 24 or lower or 2048 above.
            String numberStr = memInfoLine.split("\\s+")[1];
            size = 1024 * Long.valueOf(numberStr);
            bufferedReader.close();
        } catch (Exception e) {
        }
        // Any read or parse failure leaves size at 0, so the result is "0" rather than an error.
        return String.valueOf(size / memoryUnit);
    }

    public static String getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // If the service is missing, mi keeps its default availMem of 0 and the method returns
        // "0".
        if (am != null)
            am.getMemoryInfo(mi);
        return String.valueOf(mi.availMem / memoryUnit);
    }

    public static String getTotalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return String.valueOf(totalBlocks * blockSize / memoryUnit);
    }

    public static String getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // From JELLY_BEAN_MR2 the long getter is used; older devices fall back to the int form,
        // widened to long before the multiplication.
        long availableBlocks = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
        return String.valueOf(availableBlocks * blockSize / memoryUnit);
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return width + "x" + height;
    }
}
