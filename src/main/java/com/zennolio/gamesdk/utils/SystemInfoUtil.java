/*
 * Collects device hardware figures: CPU frequency, hardware name, core count, RAM, internal
 * storage and screen resolution. Memory and storage sizes are byte counts divided by UNIT. CPU and
 * memory lookups return "" or 0 on failure instead of throwing. The storage and resolution methods
 * have no try block.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.util.regex.Pattern;

public class SystemInfoUtil {
    /**
     * The divisor is 1000 above Android N and 1024 on N and below, so the same byte count gives
     * different figures by version. For example, 8,192,000 bytes gives 8192 with 1000 and 8000
     * with 1024.
     */
    private static final int UNIT=(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? 1000 : 1024;
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // The whole name must match, so entries such as cpufreq or cpuidle are excluded.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    /**
     * 获取CPU最大频率(MHz)。
     *
     * @return String
     */
    public static String getCpuMaxFreq() {
        String shell = "";
        try {
            // The kernel file reports the value in kHz. It is read through a separate cat process,
            // and the output is collected in 24-byte chunks.
            String[] cmd = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            InputStream in = processBuilder.start().getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                shell = shell + new String(re);
            }
            in.close();
            if( !TextUtils.isEmpty(shell) ){
                // Converts kHz to MHz and truncates; for example, "1804800" becomes 1804.8 and
                // then "1804".
                double dv = Double.parseDouble(shell)/1000;
                shell = String.valueOf( (int)dv );
            }
        } catch (Exception ex) {
            // Any failure, such as a missing file or text that cannot be parsed, ends in "".
            shell = "";
        }
        return shell.trim();
    }

    /**
     * 获取处理器型号。
     *
     * @return String
     */
    public static String getCpuHardware() {
        return ( Build.HARDWARE );
    }


    /**
     * 获取处理器核数。
     * @return int
     */
    public static int getCpuCoreCount() {
        // 获取CPU核数
        int nCores = 0;
        try {
            // 获取CPU的目录
            File dirCpu = new File("/sys/devices/system/cpu/");
            // 筛选出CPU的核
            File[] listFiles = dirCpu.listFiles(CPU_FILTER);
            // listFiles returns null when the directory cannot be read. The resulting exception is
            // caught and yields 0.
            nCores = listFiles.length;
        } catch (Exception e) {
            nCores = 0;
        }
        return nCores;
    }

    /**
     * 获取物理内存总数。
     *
     * @param context
     * NonNull
     * Context
     * @return String
     */
    public static String getTotalMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // Without an ActivityManager, MemoryInfo keeps its zero fields and "0" is returned.
            if(am != null ){
                am.getMemoryInfo(info);
            }
            // For example, 4,000,000,000 bytes divided by 1000 gives "4000000".
            long ram = info.totalMem / UNIT;
            return ("" + ram);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取可用内存大小
     *
     * @param context
     * NonNull
     * Context
     * @return String
     */
    public static String getAvailableMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if(am != null ){
                am.getMemoryInfo(info);
            }
            long ram = info.availMem / UNIT;
            return ("" + ram);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取硬盘空间总容量。单位（KB）
     *
     * @return String
     */
    @SuppressWarnings("deprecation")
    public static String getTotalInternalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, giving "4096000"
        // with a divisor of 1000 and "4000000" with 1024.
        long rom =  totalBlocks * blockSize / (UNIT);
        return String.valueOf(rom);
    }

    /**
     * 获取硬盘空间可用容量。单位（KB）
     *
     * @return String
     */
    @SuppressWarnings("deprecation")
    public static String getAvailableInternalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // The long variant exists from JELLY_BEAN_MR2 on, and older versions fall back to the int
        // count.
        long availableBlocks= Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2?
                stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
        long rom =  availableBlocks * blockSize / (UNIT);
        return String.valueOf(rom);
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context
     * NonNull
     * Context
     * @return String
     */
    public static String getScreenResolution(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Width and height in pixels joined by "x", for example "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
