/*
 * Worker thread that validates a submitted licence key with the licence service and, when it is
 * valid, replaces the stored certificate. It snapshots the helper's fields, then walks the status
 * code emsg through the steps: -2 for no network or a service error, -1 for a rejected key, 2 for
 * a valid key and 100 once the new certificate is saved. Each final status posts one task to the
 * main-thread handler. The finally block frees the handler's checkThread slot so the next check or
 * submit can start.
 */
package com.calnolix.product.certificate.helper;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.calnolix.oopass.product.ProductService;
import com.calnolix.oopass.core.OoPassException;

import java.util.Date;

class LicenseSubmitThread extends Thread
{
    public LicenseSubmitThread(CertificateHelper helper, String lic)
    {
        this.helper = helper;
        license = lic;

        setName("CertificateHelper:LicenseSubmitThread");
    }

    @Override
    public void run()
    {
        String tmpLicense;
        String tmpBrand;
        String tmpModule;

        try
        {
            //Save helper's information for thread safety.
            CertificateListener tListener = helper.listener;
            // Copying the fields once keeps this run on one set of values even if the looper
            // thread changes helper.identifier meanwhile.
            CertificateStore tStore = helper.store;

            Context tContext = helper.context;
            Handler tHandler = helper.handler;
            ProductService tService = helper.licenseClient;

            String tIdentifier = helper.identifier;
            String tPackage = helper.packageName;

            //Save license information for thread safety.
            tmpLicense = license;
            tmpBrand = helper.brand;
            tmpModule = helper.module;

            long st = 0;
            LicenseData result = null;
            // Without a connection both service calls are skipped and the run goes straight to the
            // server-error result.
            int emsg = DeviceUtils.isNetworkConnected(tContext) ? 1 : -2;
            if (emsg == 1)
            {
                try
                {
                    CertificateHelper.logInfo("-- id:" + tIdentifier);
                    CertificateHelper.logInfo("-- package:" + tPackage);
                    CertificateHelper.logInfo("-- License:" + tmpLicense);
                    CertificateHelper.logInfo("-- Brand:" + tmpBrand);
                    CertificateHelper.logInfo("-- Module:" + tmpModule);

                    if (tService.validateLicence(tIdentifier, tPackage, tmpLicense, tmpBrand, tmpModule) == false)
                    {
                        CertificateHelper.logWarning("-- Submited license is wrong!");
                        emsg = -1;
                    }
                    else
                    {
                        CertificateHelper.logInfo("-- Submited license is OK.");

                        //Try to get activate date of submitted license
                        st = tService.getActivateDateByMac(tmpLicense, tIdentifier);
                        CertificateHelper.logInfo("-- Birth time is " + new Date(st).toString());

                        //Set valid status.
                        emsg = 2;
                    }
                }
                catch (OoPassException e)
                {
                    // Error codes 404 and 300 only change the log text; every service error here
                    // ends as -2.
                    int error = e.getErrorCode();
                    if (error == 404)
                        CertificateHelper.logWarning("-- HTTP Error 404!!");
                    else if (error == 300)
                        CertificateHelper.logWarning("-- Server Internal Error!!");

                    emsg = -2;
                    result = null;
                }
            }

            //Create new license and save it to the store.
            if (emsg == 2)
            {
                try
                {
                    CertificateHelper.logInfo("-- Try to create a new certificate!");
                    result = new LicenseData(tmpLicense);
                    result.birthTime = st;

                    CertificateHelper.logInfo("-- Downlaod Properties!");
                    //Build properties via license information.
                    String strProperties = tService.getLicenceAttribute(tIdentifier, result.license);

                    //Parse the properties string and set properties of the result
                    result.properties.clear();
                    // The list is cleared before parsing, so a null reply leaves the certificate
                    // with no properties.
                    if (strProperties != null)
                    {
                        result.parseProperties(strProperties);
                    }

                    //Reset the specified offline count immediately
                    CertificateHelper.logInfo("-- Reset offline count!");
                    // Each certificate saved by this path starts with an offlineCount of 1200.
                    result.offlineCount = 1200;

                    //Clear old certificate data and add new data
                    synchronized (tStore)
                    {
                        // Removal, insertion and save happen under the store lock, so code that
                        // also locks the store does not see it between removal and insertion.
                        tStore.removeCertificates();
                        tStore.addCertificate(result);
                        tStore.save();
                    }

                    //Set check status.
                    emsg = 100;
                }
                catch (OoPassException e)
                {
                    int error = e.getErrorCode();
                    if (error == 404)
                        CertificateHelper.logWarning("-- HTTP Error 404!!");
                    else if (error == 300)
                        CertificateHelper.logWarning("-- Server Internal Error!!");

                    emsg = -2;
                    result = null;
                }

            }

            //Notify the invalid license result.
            if (emsg == -1)
            {
                // opDuration covers the time since submit stamped opStartTime and is set before
                // the result task is posted.
                helper.opDuration = SystemClock.uptimeMillis() - helper.opStartTime;
                tHandler.post(new InvalidLicenseTask(LicenseSubmitThread.this, tListener));
            }

            //Notify the network or server error result.
            if (emsg == -2)
            {
                helper.opDuration = SystemClock.uptimeMillis() - helper.opStartTime;
                tHandler.post(new ServerErrorTask(LicenseSubmitThread.this, tListener));
            }

            //Notify the success result.
            if (emsg == 100)
            {
                // The listener gets a separate LicenseData parsed from the property string after a
                // HexEncoder keyed on birthTime has remapped it; the saved certificate itself is
                // not remapped.
                LicenseData cl = new LicenseData();
                HexEncoder encoder = new HexEncoder(result.birthTime);
                cl.parseProperties(encoder.remap(result.toPropertyString()));
                encoder.release();

                helper.opDuration = SystemClock.uptimeMillis() - helper.opStartTime;
                tHandler.post(new SuccessTask(LicenseSubmitThread.this, tListener, cl));
            }
        }
        catch (Exception e)
        {
            // Any exception other than OoPassException lands here and is printed, and no result
            // task is posted for it.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Locking the handler matches the lock its message methods hold while reading
                // checkThread; if certThread is already null after destroy, the exception is
                // swallowed.
                synchronized (helper.certThread.handler)
                {
                    helper.certThread.handler.checkThread = null;
                }
            }
            catch (Exception e2)
            {
            }
        }
    }

    private CertificateHelper helper;
    private String license;
}
