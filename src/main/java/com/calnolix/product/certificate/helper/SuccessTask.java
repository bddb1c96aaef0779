/*
 * Posted by the submit worker after the new certificate is saved; calls onResult(0) and then
 * onModulesLoaded with the remapped copy's properties, in that order.
 */
package com.calnolix.product.certificate.helper;

class SuccessTask implements Runnable
{
    final LicenseSubmitThread submitThread;

    private final CertificateListener listener;
    private final LicenseData result;

    SuccessTask(LicenseSubmitThread submitThread, CertificateListener l, LicenseData r)
    {
        this.submitThread = submitThread;
        listener = l;
        result = r;
    }

    @Override
    public void run()
    {
        listener.onResult(0);
        listener.onModulesLoaded(result.properties);
    }
}
