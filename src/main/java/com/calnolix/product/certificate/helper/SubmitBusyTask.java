/*
 * Posted when a submit finds a worker busy; reports onStatusChanged(1) on the main thread.
 */
package com.calnolix.product.certificate.helper;

class SubmitBusyTask implements Runnable
{
    final CertificateHandler handler;

    SubmitBusyTask(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void run()
    {
        handler.helper.listener.onStatusChanged(1);
    }
}
