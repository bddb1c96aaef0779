/*
 * Runnable that calls onConnectionLost on the given listener; the thread argument is not kept.
 */
package com.calnolix.product.certificate.helper;

class ReadyTask implements Runnable
{
    private final CertificateListener listener;

    ReadyTask(CertificateCheckThread hr, CertificateListener l)
    {
        listener = l;
    }

    @Override
    public void run()
    {
        listener.onConnectionLost();
    }
}
