/*
 * Posted when a check arrives before an identifier is known; calls onCleared on the main thread.
 */
package com.calnolix.product.certificate.helper;

class NoIdCheckTask implements Runnable
{
    final CertificateHandler handler;

    NoIdCheckTask(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void run()
    {
        handler.helper.listener.onCleared();
    }
}
