/*
 * Runnable that hands the given LicenseData's properties list to onModulesLoaded; the thread
 * argument is not kept.
 */
package com.calnolix.product.certificate.helper;

class ResultTask implements Runnable
{
    private final CertificateListener listener;
    private final LicenseData result;

    ResultTask(CertificateCheckThread hr, CertificateListener l, LicenseData r)
    {
        listener = l;
        result = r;
    }

    @Override
    public void run()
    {
        listener.onModulesLoaded(result.properties);
    }
}
