/*
 * Posted when a clear finds a worker busy; reports onStatusChanged(2) on the main thread.
 */
package com.calnolix.product.certificate.helper;

class ClearStatusTask implements Runnable
{
    final CertificateHandler handler;

    ClearStatusTask(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void run()
    {
        handler.helper.listener.onStatusChanged(2);
    }
}
