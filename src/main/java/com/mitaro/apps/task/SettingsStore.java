/*
 * Reads and writes user and app settings in the private SharedPreferences file "app_settings". The
 * typed get helpers return the given default, and the put helpers return false, when prefs is null
 * or the key is empty; the puts commit right away and report whether the write worked. loadUser
 * and saveUser map a UserInfo onto fixed keys, storing the password as the hex form of its bytes,
 * while clearCredentials blanks only the token and the password.
 */
package com.mitaro.apps.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.Logger;

public class SettingsStore {
    
    private static final String STORE_NAME = "app_settings";
    
    private Context context = null;
    
    public SettingsStore(Context context) {
        this.context = context;
        init();
    }
    
    private void init() {
    
    }
    
    private SharedPreferences getPrefs() {
        return getSharedPrefs(STORE_NAME);
    }
    
    public int getIntPref(SharedPreferences prefs, String key, int defaultValue) {
        return prefs != null && !TextUtils.isEmpty(key) 
                ? prefs.getInt(key, defaultValue) : defaultValue;
    }
    
    public SharedPreferences getSharedPrefs(String name) {
        // Returns null for an empty name, which the get helpers turn into defaults and the put
        // helpers into false.
        return !TextUtils.isEmpty(name) ?
                context.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }
    
    public String getStringPref(SharedPreferences prefs, String key, String defaultValue) {
        return prefs != null && !TextUtils.isEmpty(key) 
                ? prefs.getString(key, defaultValue) : defaultValue;
    }
    
    public void reset() {

    }
    
    /**
     * 加载用户信息
     * 
     * @return 用户信息
     */
    public UserInfo loadUser() {
        SharedPreferences prefs = getPrefs();
        // Missing keys load as empty strings and a user type of 0, so a store with nothing saved
        // still yields a UserInfo with empty fields rather than null.
        String email = getStringPref(prefs, "email", "");
        String userId = getStringPref(prefs, "user_id", "");
        String name = getStringPref(prefs, "user_name", "");
        String password = getStringPref(prefs, "password", "");
        String token = getStringPref(prefs, "token", "");
        int userType = getIntPref(prefs, "user_type", 0);
        UserInfo userInfo = new UserInfo();
        userInfo.setEmail(email);
        userInfo.setUserId(userId);
        userInfo.setName(name);
        userInfo.setToken(token);
        userInfo.setUserType(userType);
        if (!TextUtils.isEmpty(password)) {
            // Reverses saveUser's hex encoding; both directions use the platform default charset,
            // through getBytes and new String.
            userInfo.setPassword(new String(Logger.hexToBytes(password.trim())));
        }
        return userInfo;
    }
    
    public boolean putIntPref(SharedPreferences prefs, String key, int value) {
        return prefs != null && !TextUtils.isEmpty(key) 
                ? prefs.edit().putInt(key, value).commit() : false;
    }
    
    public boolean putStringPref(SharedPreferences prefs, String key, String value) {
        return prefs != null && !TextUtils.isEmpty(key) 
                ? prefs.edit().putString(key, value).commit() : false;
    }
    
    public boolean clearCredentials() {
        // Uses & rather than &&, so both writes are attempted even if the first fails; the result
        // is true only if both succeed.
        boolean result = true;
        result &= putStringPref(getPrefs(), "token", ""); 
        result &= putStringPref(getPrefs(), "password", "");
        return result;
    }
    
    public int getViewMode() {
        return getIntPref(getPrefs(), "view_mode", 0);
    }
    
    public boolean setViewMode(int mode) {
        return putIntPref(getPrefs(), "view_mode", mode);
    }
    
    public boolean saveUser(UserInfo userInfo) {
        SharedPreferences prefs = getPrefs();
        boolean result = true;
        // A null user writes nothing and returns true.
        if (userInfo != null) {
            result &= putStringPref(prefs, "email", userInfo.getEmail() == null ? "" : userInfo.getEmail());
            result &= putStringPref(prefs, "user_id", userInfo.getUserId() == null ? "" : userInfo.getUserId());
            result &= putStringPref(prefs, "user_name", userInfo.getName() == null ? "" : userInfo.getName());
            String password = null;
            if (userInfo.getPassword() != null) {
                // The password is trimmed before encoding, so surrounding spaces never reach the
                // store.
                password = Logger.bytesToHex(userInfo.getPassword().trim().getBytes());
            }
            if (password == null) {
                password = "";
            }
            result &= putStringPref(prefs, "password", password);
            result &= putIntPref(prefs, "user_type", userInfo.getUserType());
            result &= putStringPref(prefs, "token", userInfo.getToken() == null ? "" : userInfo.getToken());
        }
        return result;
    }
    
    public String getMainServer() {
        return getStringPref(getPrefs(), "main_server", "");
    }
    
    public String getBackupServer() {
        return getStringPref(getPrefs(), "backup_server", "");
    }
    
    public int getSortType() {
        // The default of 2 applies only when no sort type has been saved.
        return getIntPref(getPrefs(), "sort_type", 2);
    }
    
    public boolean setSortType(int type) {
        return putIntPref(getPrefs(), "sort_type", type);
    }
    
}
