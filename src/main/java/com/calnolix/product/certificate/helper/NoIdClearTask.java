/*
 * Posted when a clear arrives before an identifier is known; calls onCleared on the main thread.
 */
package com.calnolix.product.certificate.helper;

class NoIdClearTask implements Runnable
{
    final CertificateHandler handler;

    NoIdClearTask(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void run()
    {
        handler.helper.listener.onCleared();
    }
}
