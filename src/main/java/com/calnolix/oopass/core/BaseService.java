/*
 * Holds the base URL that service subclasses append method names to, fixed once at construction.
 * The URL comes from the service_server app setting when present, otherwise from the test or
 * regular host. testMode is kept so subclasses can use it too.
 */
package com.calnolix.oopass.core;

import android.content.Context;

public class BaseService {
    /**
     * ProductService passes this to ApiRequest.setDebug, so test mode also enables request
     * logging.
     */
    final protected boolean testMode;
    final protected String baseUrl;
    protected Context context;

    /*
     * 使用正式服务器
     */
    protected BaseService(Context context, String apiBase) {
        this(context, false, apiBase);
   }

    /*
     * testMode 为 true 时使用测试服务器
     */
    protected BaseService(Context context, boolean testMode, String apiBase) {
        this.testMode = testMode;
        this.context = context;
        // The app setting service_server ("http://host:port/") replaces the host named here.
        String server = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("service_server", "");
        // A non-empty setting wins over testMode and is used as given, so it needs its own
        // trailing slash; for example, server "S/" with apiBase "P" gives "S/P/".
        if(server.length() > 0) {
            this.baseUrl = server + apiBase + "/";
        } else if(testMode) {
            this.baseUrl = "http://203.0.113.10:8080/" + apiBase + "/";
        } else {
            this.baseUrl = "http://service.example:8080/" + apiBase + "/";
        }
    }
}
