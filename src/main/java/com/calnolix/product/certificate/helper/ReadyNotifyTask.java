/*
 * Posted by the looper thread once its handler exists; logs and calls onReady, after which
 * requests reach the handler.
 */
package com.calnolix.product.certificate.helper;

class ReadyNotifyTask implements Runnable
{
    final CertificateLooperThread certThread;

    ReadyNotifyTask(CertificateLooperThread t)
    {
        certThread = t;
    }

    @Override
    public void run()
    {
        CertificateHelper.logInfo("-- Ready");
        certThread.helper.listener.onReady();
    }
}
