/*
 * Static logging and string helpers. logInfo writes through Android's info log under one fixed
 * tag, gated by a process-wide flag. The other methods convert between bytes and hex text, build
 * tags, check email syntax and split URL query strings.
 */
package com.mitaro.common;

import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 格式化日志的统一输出
 */
public class Logger {
    private static boolean enabled = true;

    /**
     * @param cls 标记所属的类
     * @param head
     * @return 返回一个代表类Log标记的字串
     */
    public static String buildTag(Class<?> cls, String head) {
        return new StringBuilder(head).append("@").append(cls.getCanonicalName()).toString();
    }

    /**
     * @param data
     * @return null if data is null or data.length <= 0
     *         否则返回字串形式的data
     */
    public static String bytesToHex(byte[] data) {
        String ret = null;
        if (null != data && data.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0x0f
                // after the shift handles negative bytes, so -1 gives "ff".
                sb.append(Integer.toHexString((data[i] >> 0x04) & 0x0f));
                sb.append(Integer.toHexString(data[i] & 0x0f));
            }
            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 具体的日志输出
     */
    public static void logInfo(String type, String message) {
        // Nothing is logged while setLogEnabled(false) is in effect, and the flag is shared by all
        // callers.
        if(enabled)
            Log.i("eLearning", type+"---->----"+message);
    }

    public static void setLogEnabled(boolean logEnabled) {
        Logger.enabled = logEnabled;
    }

    /**
     * @param src
     * @return null if src is empty or src.length % 2 != 0,
     *         otherwise return byte[] of hex (filled up to the point where a NumberFormatException occurred)
     */
    public static byte[] hexToBytes(String src) {
        if ( !TextUtils.isEmpty(src) && src.length()%2 == 0 ) {
            byte[] buf = src.getBytes();
            byte[] ret = new byte[buf.length / 2];
            try {
                for(int i = 0; i < ret.length; ++i) {
                    int n = 2 * i;
                    // The "#" prefix makes Integer.decode read the pair as hex, so "7f" becomes
                    // 127 and "ff" becomes 255, which casts to -1. On an invalid pair the loop
                    // stops and the remaining bytes stay 0.
                    String str = new StringBuilder("#").append((char) buf[n]).append((char) buf[n+1]).toString();
                    ret[i] = (byte) Integer.decode(str).intValue();
                }
            }
            catch (NumberFormatException ne) {
                ne.printStackTrace();
            }

            return ret;
        }
        else
            return null;

    }

    public static boolean isValidEmail(String input) {
        final String pattern = "^\\w+([-.]\\w+)*\\@[A-Za-z0-9]+([-.][A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
        return input.matches(Pattern.compile(pattern).pattern());
    }

    /** 独立解析URL的参数 */
    public static Map parseQueryParams (String url) {
        Map map;
        try {
            URL aUrl = new URL(url);
            String query = aUrl.getQuery();
            if (query != null) {
                String[] querys = query.split("&");
                if(querys != null && querys.length > 0) {
                    map = new HashMap();
                    for(int i = 0, len = querys.length; i < len; ++i) {
                        // For "a=1&b&c=2=3" the map holds a→"1", b→"" and c→"2". A repeated key
                        // keeps its last value.
                        String[] pairs = querys[i].split("=");
                        if(pairs.length > 1) {
                            map.put(pairs[0], pairs[1]);
                        }
                        else if(pairs.length > 0)// key without value
                            map.put(pairs[0], "");
                    }
                    return map;
                }
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Reached when the URL is malformed or has no query part.
        return null;
    }
}
