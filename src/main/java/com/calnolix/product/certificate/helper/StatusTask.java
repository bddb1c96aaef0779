/*
 * Runnable that passes its stored code to onErrorReported on the given listener; the thread
 * argument is not kept.
 */
package com.calnolix.product.certificate.helper;

class StatusTask implements Runnable
{
    private final CertificateListener listener;
    private final int status;

    StatusTask(CertificateCheckThread hr, CertificateListener l, int s)
    {
        listener = l;
        status = s;
    }

    @Override
    public void run()
    {
        listener.onErrorReported(status);
    }
}
