/*
 * Posted by the submit worker when the service rejects the key; delivers onResult(1) to the
 * listener on the main thread.
 */
package com.calnolix.product.certificate.helper;

class InvalidLicenseTask implements Runnable
{
    final LicenseSubmitThread submitThread;
    private final CertificateListener listener;

    InvalidLicenseTask(LicenseSubmitThread submitThread, CertificateListener l)
    {
        this.submitThread = submitThread;
        listener = l;
    }

    @Override
    public void run()
    {
        listener.onResult(1);
    }
}
