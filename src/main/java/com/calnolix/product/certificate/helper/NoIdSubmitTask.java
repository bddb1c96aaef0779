/*
 * Posted when a submit arrives before an identifier is known; calls onCleared on the main thread.
 */
package com.calnolix.product.certificate.helper;

class NoIdSubmitTask implements Runnable
{
    final CertificateHandler handler;

    NoIdSubmitTask(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void run()
    {
        handler.helper.listener.onCleared();
    }
}
