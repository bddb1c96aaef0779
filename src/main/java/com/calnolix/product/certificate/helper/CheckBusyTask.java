/*
 * Posted when a check finds a worker busy; reports onStatusChanged(0) to the listener on the main
 * thread.
 */
package com.calnolix.product.certificate.helper;

class CheckBusyTask implements Runnable
{
    final CertificateHandler handler;

    CheckBusyTask(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void run()
    {
        handler.helper.listener.onStatusChanged(0);
    }
}
