/*
 * Posted by the submit worker when there is no network or the service fails; delivers onResult(2)
 * on the main thread.
 */
package com.calnolix.product.certificate.helper;

class ServerErrorTask implements Runnable
{
    final LicenseSubmitThread submitThread;
    private final CertificateListener listener;

    ServerErrorTask(LicenseSubmitThread submitThread, CertificateListener l)
    {
        this.submitThread = submitThread;
        listener = l;
    }

    @Override
    public void run()
    {
        listener.onResult(2);
    }
}
