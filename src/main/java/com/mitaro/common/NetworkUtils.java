/*
 * Checks connectivity and Wi-Fi state through the system services and opens the matching settings
 * screen. checkNetworkOrPrompt ties these together: it reports availability at once and, when
 * there is no network, shows a setup dialog. That dialog's confirm listener opens Wi-Fi settings
 * if Wi-Fi is off, or the wider wireless settings otherwise. Each settings launch falls back to an
 * explicit settings component if the standard action has no handler.
 */
package com.mitaro.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 封装通用网络工具
 */
public class NetworkUtils {

    /**
     * Checks if Wi-Fi services is enabled
     */
    public static boolean isWifiEnabled(Context ctx) {
        WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager counts as Wi-Fi disabled.
        return wm != null? wm.isWifiEnabled() : false;
    }

    /** 获取当前网络信息 */
    public static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null? cm.getActiveNetworkInfo() : null;
    }

    /** 判断当前网络是否可用 */
    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        // No active network, or a missing ConnectivityManager, counts as unavailable.
        return null != info? info.isAvailable() : false;
    }

    public static void openWifiSettings(Context ctx) {
        try {
            ctx.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
            openWirelessSettingsFallback(ctx);
        }
    }

    public static void openWirelessSettings(Context ctx) {
        try {
            ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            openWirelessSettingsFallback(ctx);
        }
    }

    static void openWirelessSettingsFallback(Context ctx) {
        try {
            final String _WIRELESS_SETTINGS = "com.android.settings.WirelessSettings";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This is the last resort: if this component is also absent, the exception is only
            // printed and nothing opens.
            intent.setComponent(new ComponentName("com.android.settings", _WIRELESS_SETTINGS));
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkNetworkOrPrompt(Context ctx) {
        boolean netOk = isNetworkAvailable(ctx);
        if(!netOk) {
            if(!isWifiEnabled(ctx))
                DialogUtils.showNetworkSetupDialog(ctx, new WifiSettingsClickListener(ctx));
            else
                DialogUtils.showNetworkSetupDialog(ctx, new WirelessSettingsClickListener(ctx));
        }
        // The result reflects the state at call time, and the dialog is shown without waiting for
        // the user.
        return netOk;
    }
}
