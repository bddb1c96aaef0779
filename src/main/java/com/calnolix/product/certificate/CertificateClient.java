/*
 * Connects to the certificate service through an explicit component in the certificate package and
 * exposes it as a CertificateProxy once the binding arrives. Callers call bindService (and
 * optionally startService), then either poll getService until it is non-null or queue Runnables in
 * pendingTasks. onServiceConnected builds the proxy and then drains the queue, either posting each
 * task to the handler or running it inline. Disconnecting or unbinding resets the proxy to null,
 * and disconnecting also drops queued tasks. The pendingTasks list is guarded by its own monitor
 * in every method here that touches it.
 */
package com.calnolix.product.certificate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class CertificateClient implements ServiceConnection
{
    protected Context context = null;
    protected CertificateProxy service = null;
    protected Handler handler = null;
    /**
     * Raw list of Runnable objects waiting for a connection, locked on itself when it is cleared
     * or drained.
     */
    protected ArrayList pendingTasks;

    public CertificateClient(Context context, Handler handler)
    {
        this.context     = context;
        this.handler     = handler;
        this.pendingTasks = new ArrayList();
    }

    public void clearPendingTasks()
    {
        synchronized (pendingTasks)
        {
            pendingTasks.clear();
        }
    }

    public CertificateProxy getService()
    {
        return service;
    }

    public void startService()
    {
        Intent intent = new Intent();
        intent.setClassName("com.calnolix.product.certificate", "com.calnolix.product.certificate.CertificateService");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    public boolean bindService()
    {
        Intent intent = new Intent();
        intent.setClassName("com.calnolix.product.certificate", "com.calnolix.product.certificate.CertificateService");
        // The return value only says whether binding started; service stays null until
        // onServiceConnected runs, which is why callers poll getService.
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void unbindService()
    {
        // Unbinding happens only after a connection has set service, so a bind that never
        // connected is not unbound here.
        if (service != null)
        {
            try
            {
                context.unbindService(this);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Cleared even when unbindService throws, so getService reports no connection
            // afterwards.
            service = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name,  IBinder service)
    {
        // The same handler is passed to the proxy, and the proxy resolves the raw binder into an
        // ICertificateManager.
        this.service = new CertificateProxy(service, handler);
        synchronized (pendingTasks)
        {
            for (Object task : pendingTasks)
            {
                // With no handler the task runs synchronously inside this callback while the
                // pendingTasks lock is still held.
                if (handler != null)
                    handler.post((Runnable)task);
                else
                    ((Runnable)task).run();
            }
            // Emptied after the loop so that each queued task is dispatched once per connection.
            pendingTasks.clear();
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Queued tasks are discarded rather than kept for a later reconnection.
        service = null;
        synchronized (pendingTasks)
        {
            pendingTasks.clear();
        }
    }
}
