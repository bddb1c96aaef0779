/*
 * Runnable that reports onErrorReported(2) to the given listener; the thread argument is not kept.
 */
package com.calnolix.product.certificate.helper;

class ErrorTask implements Runnable
{
    private final CertificateListener listener;

    ErrorTask(CertificateCheckThread hr, CertificateListener l)
    {
        listener = l;
    }

    @Override
    public void run()
    {
        listener.onErrorReported(2);
    }
}
