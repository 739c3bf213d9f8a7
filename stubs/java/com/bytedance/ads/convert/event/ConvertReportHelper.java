package com.bytedance.ads.convert.event;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the ad-conversion SDK's event reports, which is not rebuilt: records the register reports (method → success). */
public class ConvertReportHelper {
    public static final Map<String, Boolean> registers = new LinkedHashMap<>();

    public static void onEventRegister(String method, boolean success) {
        registers.put(method, success);
    }
}
