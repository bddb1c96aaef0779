/*
 * Public entry point that owns the certificate looper thread and forwards requests to it as
 * messages. The constructor starts the thread, which creates its handler and then posts onReady.
 * check and submit stamp their start times and send messages, which are dropped while the thread's
 * handler does not exist, before it is created or after destroy. Shared fields such as identifier
 * and the timing values are written by the looper and worker threads.
 */
package com.calnolix.product.certificate.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.calnolix.oopass.product.ProductService;

public class CertificateHelper
{
    /**
     * False by default, which silences all three log helpers.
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

    long opDuration;
    long opStartTime;

    long offlineCheckTime;
    long licenseCheckTime;

    long initDuration;
    long startTime;

    /**
     * Starts the certificate thread; the listener hears onReady once requests can be sent, and
     * every later outcome, on the main thread.
     */
    public CertificateHelper(Context context, CertificateListener listener)
    {
        // Keeping the application context means the helper and its registered receiver hold no
        // reference to a shorter-lived caller context.
        this.context = context.getApplicationContext();
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        licenseClient = new ProductService(this.context);
        store = new CertificateStore(this.context);
        packageName = this.context.getPackageName();
        // initDuration is later measured from startTime, and opDuration from opStartTime as reset
        // by each submit.
        startTime = offlineCheckTime = opStartTime = SystemClock.uptimeMillis();
        certThread = new CertificateLooperThread();
        certThread.helper = this;
        certThread.start();
    }

    /**
     * Checks the stored licence; force spends no offline credit.
     */
    public void check(boolean force)
    {
        offlineCheckTime = SystemClock.uptimeMillis();
        send(CertificateHandler.MSG_CHECK_CERTIFICATE, force ? 1 : 0, null);
    }

    /**
     * Sends the key to the licence service; the listener hears onResult.
     */
    public void submit(String key)
    {
        opStartTime = SystemClock.uptimeMillis();
        send(CertificateHandler.MSG_SUBMIT_LICENSE, 0, key);
    }

    private void send(int what, int arg, Object obj)
    {
        if (certThread != null && certThread.handler != null)
            certThread.handler.obtainMessage(what, arg, 0, obj).sendToTarget();
    }

    /**
     * After destroy certThread is null, so later check and submit calls are dropped by send.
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
