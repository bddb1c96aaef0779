/*
 * Processes certificate requests one message at a time on the certificate looper thread. The
 * constructor queues an identifier lookup first, and until helper.identifier is set, check, submit
 * and clear requests are answered with onCleared. Checks and submits share the checkThread slot,
 * so a worker starts only when the slot is empty, and a request that finds it taken gets a busy
 * status instead. Replies are Runnable tasks posted to helper.handler. The wifi receiver
 * registered after the first successful lookup nulls the identifier and queues a new lookup.
 */
package com.calnolix.product.certificate.helper;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CertificateHandler extends Handler
{
    /**
     * The implicit Handler() super call binds this handler to the calling thread's looper, so it
     * must be built on a thread that has run Looper.prepare; the queued lookup is then processed
     * before any request sent afterwards.
     */
    public CertificateHandler(CertificateHelper helper)
    {
        this.helper = helper;
        sendEmptyMessage(MSG_GET_IDENTIFIER);
    }

    private void handleClear(Message msg)
    {
        //Make sure mutually exclusive handling of message
        synchronized (CertificateHandler.this)
        {
            // Holding the handler lock keeps this decision consistent with the receiver nulling
            // the identifier and the submit worker clearing checkThread; a clear that finds no
            // worker empties the store directly and posts no callback, while a busy worker yields
            // onStatusChanged(2).
            if (helper.identifier == null)
                helper.handler.post(new NoIdClearTask(CertificateHandler.this));
            else if (checkThread == null)
            {
                synchronized (helper.store)
                {
                    helper.store.clearCertificate();
                }
            }
            else
                helper.handler.post(new ClearStatusTask(CertificateHandler.this));
        }
    }

    private void handleGetIdentifier(Message msg)
    {
        //Skip if the identifier is already known.
        synchronized (CertificateHandler.this)
        {
            // A repeated lookup message after success does nothing; only the receiver, by nulling
            // the identifier, lets a later lookup run again.
            if (helper.identifier != null)
                return;
        }

        //Try to get device id, and if failed then use default.
        String id = DeviceUtils.getMacAddress(helper.context);
        if (id == null)
        {
            synchronized (helper.store)
            {
                id = helper.store.getDefaultIdentifier();
            }
        }

        if (id != null)
        {
            CertificateHelper.logInfo("-- Get identifier! " + id);

            //Save identifier information
            synchronized (CertificateHandler.this)
            {
                helper.identifier = id;
                synchronized (helper.store)
                {
                    helper.store.setIdentifier(helper.identifier);
                }

                //Create a new broadcast receiver to listen network state change.
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.STATE_CHANGE");
                // The receiver is created and registered only once, so lookups it triggers itself
                // do not register a second copy.
                if (helper.networkReceiver == null)
                {
                    helper.networkReceiver = new NetworkChangeReceiver(CertificateHandler.this);
                    helper.context.registerReceiver(helper.networkReceiver, filter);
                }
            }
        }
        else
        {
            CertificateHelper.logInfo("-- Schedule next get process of identifier!");
            // With neither a MAC address nor a stored default, the lookup is retried every 500 ms
            // with no retry limit, and requests arriving meanwhile get onCleared.
            sendEmptyMessageDelayed(MSG_GET_IDENTIFIER, 500);
        }
    }

    private void handleSubmitLicense(Message msg)
    {
        // A missing or non-String key is dropped without any callback.
        if (msg.obj != null && (msg.obj instanceof String))
        {
            String license = (String)msg.obj;

            synchronized (CertificateHandler.this)
            {
                // A submit is refused with onStatusChanged(1) while any check or submit worker
                // still occupies checkThread.
                if (helper.identifier == null)
                    helper.handler.post(new NoIdSubmitTask(CertificateHandler.this));
                else if (checkThread == null)
                {
                    checkThread = new LicenseSubmitThread(helper, license);
                    checkThread.start();
                }
                else
                    helper.handler.post(new SubmitBusyTask(CertificateHandler.this));
            }
        }
    }

    private void handleCheckCertificate(Message msg)
    {
        //Make sure mutually exclusive handling of message
        synchronized (CertificateHandler.this)
        {
            if (helper.identifier == null)
                helper.handler.post(new NoIdCheckTask(CertificateHandler.this));
            else if (checkThread == null)
            {
                boolean boolForce = (msg.arg1 != 0)? true : false;
                if (boolForce == true)
                    CertificateHelper.logInfo("-- Zero offline count!");

                //Create the thread to check license.
                checkThread = new CertificateCheckThread(helper, boolForce);
                checkThread.start();
            }
            else
                helper.handler.post(new CheckBusyTask(CertificateHandler.this));
        }
    }

    private void handleQuit(Message message)
    {
        //Release resource and quit
        synchronized (CertificateHandler.this)
        {
            //Deregister broadcast receiver.
            if (helper.networkReceiver != null)
            {
                // Unregistering pairs with the registration in handleGetIdentifier; the field is
                // nulled so a later quit does not unregister again.
                helper.context.unregisterReceiver(helper.networkReceiver);
                helper.networkReceiver = null;
            }

            //Drop the reference to the worker thread.
            if (checkThread != null)
                checkThread = null;
        }

        //Quit the handler.
        Looper.myLooper().quit();
    }

    CertificateHelper helper = null;
    /**
     * Busy slot for the one check or submit worker; it is written here under this handler's lock
     * and cleared by the submit worker under the same lock.
     */
    Thread checkThread = null;

    static final int MSG_CHECK_CERTIFICATE = 0;
    static final int MSG_SUBMIT_LICENSE = 1;
    static final int MSG_GET_IDENTIFIER = 2;
    static final int MSG_CLEAR_CERTIFICATE = 3;

    /**
     * Queues the -1 quit message, so requests queued before it are still handled before the looper
     * stops.
     */
    void quit2()
    {
        sendEmptyMessage(-1);
    }

    @Override
    public void handleMessage(Message msg)
    {
        //Process message from msg queue.
        switch (msg.what)
        {
            case MSG_CHECK_CERTIFICATE:
                CertificateHelper.logInfo("MSG_CHECK_CERTIFICATE");
                handleCheckCertificate(msg);
                break;

            case MSG_SUBMIT_LICENSE:
                CertificateHelper.logInfo("MSG_SUBMIT_LICENSE");
                handleSubmitLicense(msg);
                break;

            case MSG_GET_IDENTIFIER:
                CertificateHelper.logInfo("MSG_GET_IDENTIFIER");
                handleGetIdentifier(msg);
                break;

            case MSG_CLEAR_CERTIFICATE:
                CertificateHelper.logInfo("MSG_CLEAR_CERTIFICATE");
                handleClear(msg);
                break;

            case -1:
                handleQuit(msg);
                break;
        }
    }
}
