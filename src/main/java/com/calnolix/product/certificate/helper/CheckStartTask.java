/*
 * Runnable that calls onCheckStarted on the listener passed in; the thread argument is not kept.
 */
package com.calnolix.product.certificate.helper;

class CheckStartTask implements Runnable
{
    private final CertificateListener listener;

    CheckStartTask(CertificateCheckThread hr, CertificateListener l)
    {
        listener = l;
    }

    @Override
    public void run()
    {
        listener.onCheckStarted();
    }
}
