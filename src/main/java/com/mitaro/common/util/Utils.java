/*
 * Thin static forwarders to Logger's tag building and info logging, adding no behaviour of their
 * own.
 */
package com.mitaro.common.util;

import com.mitaro.common.Logger;

public class Utils {
    public static String buildTag(Class<?> cls, String head) {
        return Logger.buildTag(cls, head);
    }

    public static void logInfo(String type, String message) {
        Logger.logInfo(type, message);
    }
}
