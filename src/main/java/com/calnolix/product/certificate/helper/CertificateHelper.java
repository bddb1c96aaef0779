package com.calnolix.product.certificate.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.calnolix.oopass.product.ProductService;

public class CertificateHelper
{
    /**
     * Off by default. All three log methods below stay silent until this is set true.
     */
    static boolean debugEnabled = false;

    static final void logInfo(String info)
    {
        if (debugEnabled == true)
            Log.i("CertificateHelper", info);
    }

    static final void logWarning(String info)
    {
        if (debugEnabled == true)
            Log.w("CertificateHelper", info);
    }

    static final void logError(String info)
    {
        if (debugEnabled == true)
            Log.e("CertificateHelper", info);
    }

    Handler handler;
    CertificateListener listener;

    CertificateLooperThread certThread;
    BroadcastReceiver networkReceiver;

    ProductService licenseClient;
    CertificateStore store;
    Context context;

    String packageName;
    String module;
    String brand;

    String identifier;

    /**
     * opDuration is written by the submit thread as uptime elapsed since opStartTime.
     */
    long opDuration;
    long opStartTime;

    long offlineCheckTime;
    long licenseCheckTime;

    /**
     * initDuration is written by the looper thread as uptime elapsed since startTime.
     */
    long initDuration;
    long startTime;

    /**
     * Only queues a quit on the looper thread. The reference is dropped at once, so a second call
     * does nothing.
     */
    public void destroy()
    {
        // Destroy Certificate Thread
        if (certThread != null)
        {
            certThread.quit();
            certThread = null;
        }

        CertificateHelper.logInfo("-- Destroy Certificate Helper");
    }
}
