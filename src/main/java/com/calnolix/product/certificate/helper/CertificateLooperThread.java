package com.calnolix.product.certificate.helper;

import android.os.Looper;
import android.os.SystemClock;

/**
 * helper must be set before start(), since run reads helper.startTime and helper.handler.
 */
class CertificateLooperThread extends Thread
{
    CertificateHelper helper;
    CertificateHandler handler;

    /**
     * handler is created inside run, so calling quit before that point does nothing.
     */
    void quit()
    {
        if (handler != null)
            handler.quit2();
    }

    @Override
    public void run()
    {
        //Create the MessageQueue associated with this thread.
        Looper.prepare();

        //Create the handler to process messages.
        handler = new CertificateHandler(helper);

        //Record how long the thread took to become ready.
        helper.initDuration = SystemClock.uptimeMillis() - helper.startTime;

        //Set the thread priority to normal.
        setPriority(Thread.NORM_PRIORITY);

        // onReady is posted only after handler exists, so requests sent from onReady find it.
        helper.handler.post(new ReadyNotifyTask(this));

        //Start loop until received quit message.
        boolean needRestart = false;
        // An exception from a message handler re-enters the loop. Only the quit message ends the
        // thread.
        do
        {
            try
            {
                Looper.loop();
                needRestart = false;
            }
            catch (Exception e)
            {
                //Don't care anything!
                needRestart = true;
            }
        }while (needRestart == true);
    }
}
