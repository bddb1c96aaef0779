/*
 * Client for the product licensing web service. Each public method builds an ApiRequest for
 * baseUrl plus a method name, adds its parameters, sends it signed and reads fields from the
 * checked JSON reply. Request logging follows testMode. Errors raised by send propagate unchanged,
 * while failures reading the reply become code 300. buildDeviceInfo packs device properties into
 * one colon-separated string of Base64 fields.
 */
package com.calnolix.oopass.product;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.calnolix.oopass.core.ApiRequest;
import com.calnolix.oopass.core.BaseService;
import com.calnolix.oopass.core.OoPassException;
import com.calnolix.oopass.core.util.CoreUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductService extends BaseService {

    public ProductService(Context context) {
        // Uses the constructor with testMode false, so the regular host is used unless
        // service_server is set.
        super(context, "ProductWebService/Product");
    }

    /* 
     * 服务端未返回激活日期时结果为0
     */
    public long getActivateDateByMac(String productNum, String mac) 
            throws OoPassException {
        final String url = CoreUtils.joinPath(baseUrl, "GetProductActivateDateByMacAddrAndLicence");
        final ApiRequest request = new ApiRequest(url);
        request.setDebug(testMode);

        request.addParam("licence", productNum);
        request.addParam("macAddr", mac);

        JSONObject jret = request.send();
        try {
            // A missing or null activeDate yields 0, while a non-numeric value raises code 300;
            // this method reads activeDate, whereas getActivateDateByDeviceInfo reads
            // activateDate.
            long activeDate = jret.isNull("activeDate") ? 0 : jret.getLong("activeDate");
            return Long.valueOf(activeDate);
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        }
    }

    /*
     * 获取激活日期
     * 服务端未返回激活日期时结果为0
     */
    public long getActivateDateByDeviceInfo(String mac, String brand, String model) 
            throws OoPassException{
        final String url = CoreUtils.joinPath(baseUrl, "GetActivateDateByDeviceInfo");
        final ApiRequest request = new ApiRequest(url);
        request.setDebug(testMode);

        request.addParam("deviceInfo", buildDeviceInfo(context, brand, model));
        request.addParam("macAddr", mac);

        JSONObject jret = request.send();
        // Always replaced by the parsed value or abandoned by the exception.
        Long retVal = 0L;
        try {
            long activateDate = jret.isNull("activateDate") ? 0 : jret.getLong("activateDate");
            retVal = Long.valueOf(activateDate);
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        }
        return retVal;
    }

    /*
     * 返回结果可能为null表示没有更新
     */
    public UpdateInfo getNewVersion() throws OoPassException {
        final String packageName = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // The app's own package is queried, and a lookup failure is rethrown unchecked.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        final int versionCode = pi.versionCode;

        final String url = CoreUtils.joinPath(baseUrl, "RetrieveNewVersion");
        final ApiRequest request = new ApiRequest(url);
        request.setDebug(testMode);
        request.addParam("lang", CoreUtils.getLocaleTag());
        request.addParam("packageName", packageName);
        // Sent as an Integer, so the signature covers its decimal form.
        request.addParam("versionCode", versionCode);

        JSONObject jret = request.send();
        try {
            // 未返回 upToDate 时视为没有更新
            boolean upToDate = jret.isNull("upToDate") ? true : jret.getBoolean("upToDate");
            if(upToDate) {
                return null;
            }

            String versionName = jret.isNull("versionName") ? null : jret.getString("versionName");
            // The returned url is treated as relative and prefixed with baseUrl; for example, url
            // "f.apk" gives baseUrl + "f.apk".
            String downloadUrl = jret.isNull("url") ? null : baseUrl + jret.getString("url");
            String description = jret.isNull("desc") ? null : jret.getString("desc");
            // optLong gives 0 when length is absent or not numeric.
            long filesize = jret.optLong("length");
            UpdateInfo update = new UpdateInfo(versionName, downloadUrl, description, filesize);
            return update;
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        } 
    }

    public String getLicenceKey(String hMac, String vendor, long activeDate, String brand, String model) 
    		throws OoPassException {
        final String url = CoreUtils.joinPath(baseUrl, "GetLicenceKey");
        final ApiRequest request = new ApiRequest(url);
        request.setDebug(testMode);

        // vendor travels under the key packageName, and activeDate is sent as a Long.
        request.addParam("packageName", vendor);
        request.addParam("deviceMacAddr", hMac);
        request.addParam("brand", brand);
        request.addParam("model", model);
        request.addParam("activeDate", activeDate);
        JSONObject jret = request.send();
        try {
            // Reads the capitalised key LicenceKey; the result is null when the key is absent or
            // null.
            String key = jret.isNull("LicenceKey") ? null: jret.getString("LicenceKey");
            return key;
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        }
    }

    public boolean validateLicence(String identifier, String vendor, 
            String productKey, String brand, String model) throws OoPassException {
        // matches needs the whole string to be whitespace, so null, empty and blank keys are
        // rejected before any network call.
        if(productKey == null || productKey.matches("\\s*")) {
            throw new IllegalArgumentException("Parameter licence could not be null or empty");
        }

        // Only identifier is Base64-encoded before sending; the other fields are sent as given.
        identifier = CoreUtils.encodeBase64(identifier);

        final String url = CoreUtils.joinPath(baseUrl, "ValidateLicence");
        final ApiRequest request = new ApiRequest(url);
        request.setDebug(testMode);

        request.addParam("identifier", identifier);
        request.addParam("packageName", vendor);
        request.addParam("lid", productKey);
        request.addParam("brand", brand);
        request.addParam("model", model);
        JSONObject jret = request.send();
        try {
            // result is required; a missing value becomes code 300, and getBoolean also accepts
            // the strings "true" and "false".
            boolean result = jret.getBoolean("result");
            return result;
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        }
    }

    public String getLicenceAttribute(String mac, String productKey) throws OoPassException {
        final String url = CoreUtils.joinPath(baseUrl, "GetLicenceAttribute");
        final ApiRequest request = new ApiRequest(url);
        request.setDebug(testMode);

        request.addParam("licence", productKey);
        request.addParam("macAddr", mac);
        JSONObject jret = request.send();
        try {
            String attr = jret.isNull("LicenceAttr") ? null : jret.getString("LicenceAttr");
            return attr;
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        }
    }

    /*
     * 各项设备信息分别做 Base64 编码后以":"连接
     */
    private String buildDeviceInfo(Context context, String brand, String model) {
        TelephonyManager telephonyManager = 
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String manufacturer = Build.MANUFACTURER;
        String deviceModelDetail = Build.VERSION.INCREMENTAL;

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Raw pixel size of the default display; for example, 720 by 1280 gives "720*1280".
        int intwidth = display.getWidth();
        int intheight = display.getHeight();
        String screen = String.valueOf(intwidth) + "*" + String.valueOf(intheight);

        // Phone and network types are TelephonyManager int constants written as decimal strings;
        // mcc holds the network country ISO code.
        String phoneType = String.valueOf(telephonyManager.getPhoneType());
        String networkType = String.valueOf(telephonyManager.getNetworkType());
        String mcc= telephonyManager.getNetworkCountryIso();

        StringBuffer sb = new StringBuffer();
        // Eight fields in a fixed order, each null replaced by "", so every field keeps its
        // position in the result.
        List<String> senddata = new ArrayList<String> (10);
        senddata.add(manufacturer==null?"":manufacturer);
        senddata.add(deviceModelDetail==null?"":deviceModelDetail);
        senddata.add(model==null?"":model);
        senddata.add(brand==null?"":brand);
        senddata.add(screen==null?"":screen);
        senddata.add(phoneType==null?"":phoneType);
        senddata.add(networkType==null?"":networkType);
        senddata.add(mcc==null?"":mcc);		

        boolean isfirst=true;
        // Each field is Base64-encoded without line breaks and joined with ":". Base64 output
        // never contains ":", so an empty field shows as an empty segment, as in "a::b".
        for (String o : senddata) {
            String encordata;
            try {
                encordata = Base64.encodeToString(o.getBytes("UTF-8"),Base64.NO_WRAP);
            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException(ex);
            }

            if (isfirst){
                isfirst = false;
            }else {
                sb.append(":");
            }
            sb.append(encordata);				
        }
        return sb.toString();
    }
}
