/*
 * Logging hooks with empty bodies, so every call discards its message.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

public class DebugLog {

    public static void logInfo(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logWarn(String msg) {
    }

}
