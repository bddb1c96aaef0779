/*
 * Static helpers that build a language or language-country tag from the default locale,
 * Base64-encode a string's UTF-8 bytes without line wrapping, and join a base path to a sub path
 * with a single separating slash.
 */
package com.calnolix.oopass.core.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;

/**
 * 工具类
 */
public final class CoreUtils {

    /**
     * 获取地域信息
     *
     * @return 地域信息
     */
    public static String getLocaleTag() {
        String tag;

        tag = Locale.getDefault().getLanguage();

        String country = Locale.getDefault().getCountry();
        // The country can be empty, so a locale with only "en" gives "en", while "en" with "US"
        // gives "en-US".
        if (!TextUtils.isEmpty(country)) {
            tag += "-" + country;
        }
        return tag;
    }

    /**
     * Base64编码
     *
     * @param content 待编码内容
     * @return Base64编码后内容
     */
    public static String encodeBase64(String content) {
        try {
            byte[] strBuff = content.getBytes("UTF-8");
            // NO_WRAP keeps the output on one line, and any failure is rethrown unchecked with
            // only its message kept.
            return Base64.encodeToString(strBuff, Base64.NO_WRAP);
        } catch (Exception err) {
            throw new RuntimeException(err.getMessage());
        }
    }

    public static String joinPath(String base, String subPath) {
        String result = null;
        // Only the base is checked, so joinPath("a", "b") gives "a/b" and joinPath("a/", "b") also
        // gives "a/b".
        if (base.endsWith("/")) {
            result = base + subPath;
        } else {
            result = base + "/" + subPath;
        }
        return result;
    }

}
