/*
 * Background thread that runs one license check for its CertificateHelper and reports the outcome
 * through the owner's handler. It first looks for NetService and registers with it; if that
 * service is absent it falls back to the product certificate service, and either outcome sets
 * certSucceeded. It then loads the stored LicenseData, checks the network and the deadline,
 * validates the license with ProductService, downloads properties, saves the record and posts a
 * ResultTask, StatusTask, ErrorTask or CheckStartTask. run is a chain of blocks keyed on nextStep:
 * each block runs only when nextStep holds its value, and it sets the value for the blocks below.
 * Store access is synchronized on the store, and on exit the thread clears the checkThread field
 * of owner.certThread.handler.
 */
package com.calnolix.product.certificate.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;

import com.calnolix.oopass.core.OoPassException;
import com.calnolix.oopass.product.ProductService;
import com.calnolix.product.certificate.CertificateClient;
import com.calnolix.product.certificate.CertificateProxy;
import com.oozic.apps.inc.stage.sharebox.netservice.NetServiceConnection;
import com.oozic.apps.inc.stage.sharebox.netservice.NetServiceManager;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class CertificateCheckThread extends Thread
{
    /**
     * Shared with the rest of the helper: the thread reads its listener, store, context, handler,
     * license client and identifiers, and writes brand, module and licenseCheckTime into it.
     */
    CertificateHelper owner;
    /**
     * When true, the loaded offline count is zeroed, so the deadline window cannot skip the server
     * and an offline or server error cannot fall back on stored data.
     */
    private boolean resetOffline;
    
    public CertificateCheckThread(CertificateHelper owner, boolean resetOffline)
    {
        this.owner = owner;
        this.resetOffline = resetOffline;
        setName("CertificateHelper:CertificateCheckThread");
    }

    /**
     * Returns true only when the certificate service reports 1 (valid). The brand and module
     * request that follows is best-effort and does not change the result.
     */
    private boolean checkProductCertificate(Context context)
    {
        boolean succeeded = true;

        CertificateClient certClient = new CertificateClient(context, null);
        certClient.clearPendingTasks();
        // Binding starts before startService, and the loop below waits for onServiceConnected to
        // fill in the proxy.
        certClient.bindService();
        certClient.startService();
        CertificateProxy proxy = null;
        int cerResult = 0;
        try
        {
            // Polls every 100 ms with no upper limit, so this loop ends only when the connection
            // arrives or when an exception such as an interrupt escapes Thread.sleep.
            while (true)
            {
                proxy = certClient.getService();
                if (proxy != null)
                {
                    cerResult = proxy.checkCertificate(owner.packageName);
                    break;
                }
                Thread.sleep(100);
            }

            if (cerResult == 1)
                CertificateHelper.logInfo("ProductCertificateService:Success!");
            else if (cerResult == 0)
            {
                CertificateHelper.logError("ProductCertificateService:Failed!");
                succeeded = false;
            }
            else if (cerResult == -2)
            {
                CertificateHelper.logError("ProductCertificateService:Interface error!");
                succeeded = false;
            }
            else if (cerResult == -4)
            {
                CertificateHelper.logError("ProductCertificateService:Service error!");
                succeeded = false;
            }
            else
                succeeded = false;
        }
        catch (Exception e)
        {
            // The early return unbinds here because the unbind call further down is skipped.
            succeeded = false;
            e.printStackTrace();
            certClient.unbindService();
            return succeeded;
        }

        try
        {
            // Asks the service for brand and module with a null package name, and UpdateBrandInfo
            // stores whatever comes back; any exception is ignored.
            proxy.requestCertificate(null, new CertificateCheckThread$UpdateBrandInfo(this));
        }
        catch (Exception ex)
        {
        }

        certClient.unbindService();

        return succeeded;
    }

    /**
     * Registers this package with NetService and returns true only when registration returns -1.
     * The wait for a manager is bounded to 100 polls of 100 ms each, about 10 seconds.
     */
    private boolean checkNetService(Context context)
    {
        boolean succeeded = true;
        boolean error = false;
        int timeout = 100;

        NetServiceConnection client = new NetServiceConnection(context, null);
        client.clearOnConnectRunnable();
        client.connect();
        try
        {
            while (true)
            {
                NetServiceManager manager = client.getManager();
                if (manager != null)
                {                               
                    int result = manager.registerApplicationUser(owner.packageName, "CertificateHelper", null);
                    // In this call -1 means success; -5, -2, -4 and any other value are errors.
                    if (result == -1)
                    {
                        error = false;
                        CertificateHelper.logInfo("NetService:Success!");
                        break;
                    }
                    else if (result == -5)
                    {
                        CertificateHelper.logError("NetService:Failed!");
                        error = true;
                        break;
                    }
                    else if (result == -2)
                    {
                        CertificateHelper.logError("NetService:Interface error!");
                        error = true;
                        break;
                    }
                    else if (result == -4)
                    {
                        CertificateHelper.logError("NetService:Service error!");
                        error = true;
                        break;
                    }
                    else
                    {
                        error = true;
                        break;
                    }
                }
                Thread.sleep(100);
                // The pre-decrement reaches 0 after the hundredth sleep, which ends the wait as an
                // error.
                if (--timeout <= 0)
                {
                    error = true;
                    break;
                }
            }
            
            // Only the timeout branch can leave timeout at 0, because every other break happens
            // before the decrement of that pass, so the value is at least 1 there.
            if (timeout == 0)
                CertificateHelper.logError("Operation to connect NetService is timeout!");
        }
        catch (Exception e)
        {
            error = true;
            e.printStackTrace();
        }
        
        if (error)
            succeeded = false;
        
        // Reached on success, error and exception alike, so the connection is released in each of
        // these cases.
        client.disconnect();
        
        return succeeded;
    }

    @Override
    public void run()
    {
        try
        {
            LicenseData licData = null;            
            int errorCode = 0;
            // Set to 1 only when the server rejects the license or the activation time does not
            // match, and passed to StatusTask on the invalid path.
            int certError = 0;
            CertificateListener listener = owner.listener;
            CertificateStore certStore = owner.store;
            Context context = owner.context;
            Handler handler = owner.handler;
            ProductService licenseService = owner.licenseClient;
            String packageName = owner.packageName;
            String deviceId = owner.identifier;
            boolean certSucceeded = false;
            
            // -1: invalid certificate, -2: offline or server error, 100: license available
            int nextStep = 0;
            PackageManager packageManager = context.getPackageManager();

            ComponentName netService = new ComponentName("com.oozic.apps.inc.stage.sharebox.netservice", "com.oozic.apps.inc.stage.sharebox.netservice.NetService");
            try
            {
                // Used only as an existence test; it throws NameNotFoundException when no such
                // service is installed.
                packageManager.getServiceInfo(netService, 0);
            }
            catch (PackageManager.NameNotFoundException nnfe)
            {
                CertificateHelper.logWarning("NetService is not found!");
                nextStep = 1;
            }

            if (nextStep == 0)
            {
                CertificateHelper.logWarning("NetService is found!");
                // When NetService exists, its registration result alone sets certSucceeded and the
                // certificate service is never queried.
                certSucceeded = checkNetService(context);
                
                nextStep = 2;
            }
            
            if (nextStep == 1)
            {
                ComponentName productCertificateService = new ComponentName("com.calnolix.product.certificate", "com.calnolix.product.certificate.CertificateService");
                try
                {
                    packageManager.getServiceInfo(productCertificateService, 0);
                }
                catch (PackageManager.NameNotFoundException nnfe)
                {
                    CertificateHelper.logWarning("ProductCertificateService is not found!");
                    // With neither service installed, certSucceeded stays false and the check goes
                    // on with whatever the store already holds.
                    nextStep = 2;
                }
            }

            if (nextStep == 1)
            {
                CertificateHelper.logWarning("ProductCertificateService is found!");
                certSucceeded = checkProductCertificate(context);
                nextStep = 2;
            }

            if (nextStep == 2)
            {
                // Seeds an empty store with a record whose license string is the package name, but
                // only when a service check succeeded; otherwise an empty store leads to step -1.
                if (!certStore.hasData() && certSucceeded)
                {
                    LicenseData licDataSerialize = new LicenseData(packageName);
                    synchronized (certStore)
                    {
                        certStore.save(licDataSerialize);
                    }
                }

                synchronized (certStore)
                {
                    if (certStore.hasData())
                        nextStep = 3;
                    else
                        nextStep = -1;
                }
            }

            if (nextStep == 3)
            {
                synchronized (certStore)
                {
                    licData = certStore.load();
                }
                // A store that reports data but fails to load is treated as an invalid
                // certificate.
                if (licData == null)
                    nextStep = -1;
                else
                {
                    if (resetOffline)
                        licData.offlineCount = 0;
                    nextStep = 4;
                }
            }

            if (nextStep == 4)
            {
                // With no network the check jumps straight to the offline handling in step -2.
                if (DeviceUtils.isNetworkConnected(context))
                    nextStep = 5;
                else
                    nextStep = -2;
            }
            
            if (nextStep == 5)
            {
                // Check end date
                long curDate = Calendar.getInstance(Locale.UK).getTimeInMillis();

                long endDate;
                synchronized (certStore)
                {
                    endDate = certStore.getDeadline();
                }
                // Positive while the deadline is still ahead, and negative once it has passed.
                long timeRemain = endDate - curDate;
            
                // The window is from 7 days (604800000 ms) before the deadline to 12 hours
                // (43200000 ms) after it; outside it the license is always validated online.
                if (timeRemain <= 604800000L && timeRemain >= -43200000L)
                {
                    // Inside the window a stored offline credit avoids the server: for example,
                    // with 3 days left and offlineCount 5 the count drops to 4, is saved, and the
                    // check succeeds.
                    if (licData.offlineCount > 0)
                    {
                        licData.offlineCount--;
                        synchronized (certStore)
                        {
                            certStore.save(licData);
                            certStore.commit();
                        }
                        nextStep = 100;
                    }
                    else
                        nextStep = 6;
                }
                else
                    nextStep = 6;
            }

            if (nextStep == 6)
            {
                try
                {
                    // Three paths. With a service success and a new key from the server, the key
                    // replaces the stored license and its activation time is adopted. With a
                    // service success but no key, the stored license is checked and its activation
                    // time must equal the stored birthTime. With no service success, the stored
                    // license is checked and the server's time is adopted.
                    if (certSucceeded)
                    {
                        // Brand and module may have been filled in by UpdateBrandInfo during
                        // checkProductCertificate.
                        String license = licenseService.getLicenceKey(deviceId, packageName, licenseService.getActivateDateByDeviceInfo(deviceId, owner.brand, owner.module), owner.brand, owner.module);
                        if (license == null)
                        {
                            CertificateHelper.logWarning("-- Cannot get license key of application!");
                            if (licenseService.validateLicence(deviceId, packageName, licData.license, owner.brand, owner.module))
                            {
                                CertificateHelper.logInfo("-- (3)License OK!");
                                long birthTime = licenseService.getActivateDateByMac(licData.license, deviceId);
                                CertificateHelper.logInfo("-- Birth time is " + birthTime + ":" + (new Date(birthTime)).toString());
                                // A changed activation time is treated as a rejected license, so
                                // certError is 1 and the store is cleared at step -1.
                                if (licData.birthTime == birthTime)
                                    nextStep = 7;
                                else
                                {
                                    certError = 1;
                                    nextStep = -1;
                                }
                            }
                            else
                            {
                                certError = 1;
                                nextStep = -1;
                            }
                        }
                        else
                        {
                            CertificateHelper.logInfo("-- Update certificate license and time!");
                            licData.license = license;
                            if (licenseService.validateLicence(deviceId, packageName, licData.license, owner.brand, owner.module))
                            {
                                CertificateHelper.logInfo("-- (2)License OK!");
                                long birthTime = licenseService.getActivateDateByMac(license, deviceId);
                                CertificateHelper.logInfo("-- Birth time is " + birthTime + ":" + (new Date(birthTime)).toString());
                                licData.birthTime = birthTime;
                                nextStep = 7;
                            }
                            else
                            {
                                CertificateHelper.logWarning("-- (2)License Error!");
                                certError = 1;
                                nextStep = -1;
                            }
                        }
                    }
                    else
                    {
                        if (licenseService.validateLicence(deviceId, packageName, licData.license, owner.brand, owner.module))
                        {
                            CertificateHelper.logInfo("-- License OK!");
                            long birthTime = licenseService.getActivateDateByMac(licData.license, deviceId);
                            CertificateHelper.logInfo("-- Birth time is " + birthTime + ":" + (new Date(birthTime)).toString());
                            licData.birthTime = birthTime;
                            nextStep = 7;
                        }
                        else
                        {
                            CertificateHelper.logWarning("-- License Error!");
                            certError = 1;
                            nextStep = -1;
                        }
                    }
                }
                catch (OoPassException licenseError)
                {
                    CertificateHelper.logError(licenseError.toString());
                    errorCode = licenseError.getErrorCode();
                    CertificateHelper.logError("Error Number:" + errorCode);
                    if (errorCode == HttpURLConnection.HTTP_NOT_FOUND)
                        CertificateHelper.logWarning("-- HTTP Error 404!!");
                    else if (errorCode == 300)
                        CertificateHelper.logWarning("-- Server Internal Error!!");
                    nextStep = -2;
                }
            }

            if (nextStep == 7)
            {
                try
                {
                    CertificateHelper.logInfo("-- Download Properties!");
                    String strProps = licenseService.getLicenceAttribute(deviceId, licData.license);
                    CertificateHelper.logInfo("Properties:\n" + strProps);
                    // The downloaded properties replace the old list rather than being merged into
                    // it, and a null reply leaves the list empty.
                    licData.properties.clear();
                    if (strProps != null)
                        licData.parseProperties(strProps);

                    CertificateHelper.logInfo("-- Reset offline count!");
                    // After a full online success the record gets 1200 offline credits, and later
                    // offline or near-deadline runs spend them one at a time.
                    licData.offlineCount = 1200;
                    
                    synchronized (certStore)
                    {
                        // The store is reset before the updated record is saved and committed
                        // under one lock, so no reader sees a partial update.
                        certStore.reset();
                        certStore.save(licData);
                        certStore.commit();
                    }
                    nextStep = 100;
                }
                catch (OoPassException licenseError)
                {
                    errorCode = licenseError.getErrorCode();
                    if (errorCode == HttpURLConnection.HTTP_NOT_FOUND)
                        CertificateHelper.logWarning("-- HTTP Error 404!!");
                    else if (errorCode == 300)
                        CertificateHelper.logWarning("-- Server Internal Error!!");
                    nextStep = -2;
                }
            }

            if (nextStep == -1)
            {
                synchronized (certStore)
                {
                    certStore.clear();
                }
                // Elapsed uptime since the owner's offlineCheckTime is recorded before the
                // listener is told.
                owner.licenseCheckTime = SystemClock.uptimeMillis() - owner.offlineCheckTime;

                // In both branches the posted status equals certError: 0 when stored data was
                // missing or unreadable, and 1 when the server rejected the license.
                if (certSucceeded)
                    handler.post(new StatusTask(this, listener, certError));
                else
                {
                    if (certError == 0)
                        handler.post(new StatusTask(this, listener, 0));
                    else
                        handler.post(new StatusTask(this, listener, 1));
                }
            }

            if (nextStep == -2)
            {
                // An offline or server error still succeeds with stored data while credit remains;
                // for example, offlineCount 1 becomes 0, is saved, and the check goes on to step
                // 100.
                if (licData.offlineCount > 0)
                {
                    licData.offlineCount--;
                    synchronized (certStore)
                    {
                        certStore.save(licData);
                        certStore.commit();
                    }
                    nextStep = 100;
                }
                else
                {
                    owner.licenseCheckTime = SystemClock.uptimeMillis() - owner.offlineCheckTime;

                    // Once credit is used up, a service success posts an ErrorTask and a failure
                    // posts a CheckStartTask, and the stored record is kept either way.
                    if (certSucceeded)
                        handler.post(new ErrorTask(this, listener));
                    else
                        handler.post(new CheckStartTask(this, listener));
                }
            }

            if (nextStep == 100)
            {
                // The listener gets a fresh LicenseData, not the stored one: its properties are
                // the stored property string remapped by a HexEncoder keyed on birthTime, and only
                // these properties are filled in.
                LicenseData appLicData = new LicenseData();
                HexEncoder encoder = new HexEncoder(licData.birthTime);
                appLicData.parseProperties(encoder.remap(licData.toPropertyString()));
                encoder.release();
                owner.licenseCheckTime = SystemClock.uptimeMillis() - owner.offlineCheckTime;
                // Results reach the listener only through handler.post, so listener code runs on
                // the handler's thread and not on this one.
                handler.post(new ResultTask(this, listener, appLicData));
            }
        }
        catch (Exception ex)
        {
            // An unexpected exception ends the check without any listener callback.
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                // Runs on every exit; the field is cleared while holding that handler's lock, and
                // any exception while doing so is ignored.
                synchronized (owner.certThread.handler)
                {
                    owner.certThread.handler.checkThread = null;
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
}
