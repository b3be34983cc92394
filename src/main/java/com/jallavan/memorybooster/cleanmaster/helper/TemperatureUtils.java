/*
 * Estimates CPU temperature in whole degrees from sysfs files. It tries a path cached under
 * "global_temp_path" first, then scans thermal zones, then hwmon entries, then a fixed list of
 * files. Raw readings are divided by 10 until they are at most 100, so millidegree values become
 * degrees. Whichever scan finds a value caches its file path, so later calls read that path
 * directly. The result is 0 when nothing usable is found.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

import android.text.TextUtils;

import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class TemperatureUtils {

    /**
     * 读取 CPU 温度
     */
    public static int readTemperature() {
        int temp = 0;

        // 尝试从缓存里获取温度路径
        String tampPath = PrefsStore.INSTANCE.getString("global_temp_path", null);
        DebugLog.logDebug("tampPath = " + tampPath);
        // The cached path is used only when it is present; a missing or empty path goes straight
        // to scanning.
        if (!TextUtils.isEmpty(tampPath)) {
            try {
                String tempStr = readFileText(tampPath).trim();
                if (isNumeric(tempStr)) {
                    temp = Integer.parseInt(tempStr);
                    // Strips decimal digits: 45000 becomes 4500, then 450, then 45.
                    while (temp > 100) {
                        temp = temp / 10;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Values of 20 or less are doubled until above 20: 12 becomes 24, and 5 becomes 10,
            // 20, then 40. The scanners below do not apply this to their own results.
            while (temp <= 20 && temp > 0) {
                temp = temp * 2;
            }
            // A zero or failed reading from the cached path falls through to the scans, which may
            // cache a new path.
            if (temp > 0) {
                return temp;
            }
        }

        // 尝试遍历 /sys/class/thermal/
        temp = findSensorTemperature("/sys/class/thermal/", "thermal_zone", "type", "temp");
        if (temp > 0) {
            return temp;
        }

        // 尝试遍历 /sys/class/hwmon/
        temp = findSensorTemperature("/sys/class/hwmon/", "hwmon", "name", "temp1_input");
        if (temp > 0) {
            return temp;
        }

        // 尝试用白名单方式
        ArrayList<String> list = new ArrayList<>();
        list.add("/sys/class/i2c-adapter/i2c-4/4-004c/temperature");
        list.add("/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp");
        list.add("/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp");
        list.add("/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature");
        list.add("/sys/devices/platform/omap/omap_temp_sensor.0/temperature");
        list.add("/sys/devices/platform/tegra_tmon/temp1_input");
        list.add("/sys/devices/platform/s5p-tmu/temperature");
        list.add("/sys/kernel/debug/tegra_thermal/temp_tj");
        list.add("/sys/class/hwmon/hwmon1/device/soc_temp_input");
        list.add("/sys/class/hwmon/hwmon2/device/soc_temp_input");
        list.add("/sys/devices/platform/s5p-tmu/curr_temp");
        temp = readTemperatureFromList(list);

        return temp;
    }

    /**
     * Walks the child directories of basePath whose names start with typePrefix. It skips entries
     * with no type file or whose type names a battery, charger, board, GPU, memory or similar
     * sensor. It returns the first positive all-digit reading from tempFile, scaled to 100 or
     * less, and caches that file's path. The result is 0 if none qualifies.
     */
    private static int findSensorTemperature(String basePath, String typePrefix, String typeFile, String tempFile) {
        String tempStr;
        int temp = 0;
        try {
            File file = new File(basePath);
            if (file.exists()) {
                File[] files = file.listFiles();
                // Sorting fixes the scan order, which is lexicographic, so thermal_zone10 comes
                // before thermal_zone2. A null listing throws inside the try and yields 0.
                Arrays.sort(files);
                for (File child : files) {

                    if (!child.isDirectory() || !child.getName().startsWith(typePrefix))
                        continue;

                    File typeFileObj = new File(child.getAbsolutePath() + File.separator + typeFile);
                    if (!typeFileObj.exists()) continue;

                    String type = readFileText(typeFileObj.getAbsolutePath());
                    // readFileText ends each line with "\n", so the exact comparisons include it.
                    // The contains and startsWith checks match regardless of line endings.
                    if (type.equalsIgnoreCase("battery\n") || type.equalsIgnoreCase("bms\n") || type.equalsIgnoreCase("ti-charger\n") || type.equalsIgnoreCase("ti-bms\n") || type.equalsIgnoreCase("mtktswmt\n") || type.equalsIgnoreCase("mtktspmic\n") ||
                            type.equalsIgnoreCase("mtktsabb\n") || type.equalsIgnoreCase("mtktsbattery\n") || type.equalsIgnoreCase("mtktsbuck\n") || type.equalsIgnoreCase("mtktsAP\n") || type.equalsIgnoreCase("GPU-therm\n") || type.equalsIgnoreCase("MEM-therm\n") || type.equalsIgnoreCase("PLL-therm\n") || type
                            .equalsIgnoreCase("Tboard-therm\n") || type.equalsIgnoreCase("Tboard_tegra\n") || type.equalsIgnoreCase("Tdiode_tegra\n") || type.contains("mpp2_div1") || type.equalsIgnoreCase("therm_est\n") || type.equalsIgnoreCase("emmc_therm\n") || type
                            .startsWith("pm8") || type.equalsIgnoreCase("pa_therm\n") || type.equalsIgnoreCase("chg_therm\n") || type.equalsIgnoreCase("wchg_therm\n") || type.contains("battery") || type.contains("max77854-fuelgauge")) {
                        continue;
                    }

                    File tempFileObj = new File(child.getAbsolutePath() + File.separator + tempFile);
                    if (!tempFileObj.exists()) continue;

                    tempStr = readFileText(tempFileObj.getAbsolutePath());
                    // Only plain digit strings pass, so negative or decimal readings are skipped.
                    if (isNumeric(tempStr.trim()) && Integer.parseInt(tempStr.trim()) > 0) {
                        temp = Integer.parseInt(tempStr.trim());
                        while (temp > 100) {
                            temp = temp / 10;
                        }
                        PrefsStore.INSTANCE.putString("global_temp_path", tempFileObj.getAbsolutePath());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    private static int readTemperatureFromList(ArrayList<String> list) {
        String tempStr;
        int temp = 0;
        for (String item : list) {
            // A missing file reads as an empty string, which fails isNumeric and moves on to the
            // next item.
            tempStr = readFileText(item);
            if (isNumeric(tempStr.trim()) && Integer.parseInt(tempStr.trim()) > 0) {
                temp = Integer.parseInt(tempStr.trim());
                while (temp > 100) {
                    temp = temp / 10;
                }
                while (temp <= 20 && temp > 0) {
                    temp = temp * 2;
                }
                PrefsStore.INSTANCE.putString("global_temp_path", item);
                break;
            }
        }
        return temp;
    }

    /**
     * Returns the whole file with every line ending in "\n". A missing file gives an empty string,
     * and an IOException keeps whatever was read before it.
     */
    public static String readFileText(String fullPath) {
        StringBuffer sb = new StringBuffer();
        if (new File(fullPath).exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(new File(fullPath)))) {
                String line;
                while (true) {
                    line = br.readLine();
                    if (line == null) break;
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    private static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Accepts only ASCII digits: "45" passes, while "-5" and "45.0" fail. Empty or null input
        // was rejected above.
        return str.matches("^[0-9]*$");
    }

}
