/*
 * Runnable that calls onIdentifierReset on the given listener; the thread argument is not kept.
 */
package com.calnolix.product.certificate.helper;

class IdentifierResetTask implements Runnable
{
    private final CertificateListener listener;

    IdentifierResetTask(CertificateCheckThread hr, CertificateListener l)
    {
        listener = l;
    }

    @Override
    public void run()
    {
        listener.onIdentifierReset();
    }
}
