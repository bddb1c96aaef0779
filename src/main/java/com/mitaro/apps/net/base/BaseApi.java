/*
 * Static HTTP helpers: request turns an encoded parameter string into a URL query or a form body,
 * send performs the call over HttpURLConnection and returns the reply text, and that text is
 * parsed into a JSONObject. postMultipart uploads a file with the Apache client, and downloadFile
 * streams a URL to disk, reporting progress through post. All server URLs come from getBaseUrl,
 * and the only static state is the debug flag that gates logging.
 */
package com.mitaro.apps.net.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.cache.CacheHolder;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.task.DownloadListener;
import com.mitaro.json.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Requests to the app's server. The base URL is the main server of the app's settings.
 */
public class BaseApi {
    private static final String TAG = "BaseApi";
    /**
     * In milliseconds, applied separately to connecting and to each read, so a slow trickle of
     * data can run well past 30 s in total.
     */
    private static final int TIMEOUT = 30000;
    /**
     * When true, send logs every URL with its reply body, and both send and downloadFile log their
     * failures.
     */
    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    static BaseApplication getApp(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    public static String getBaseUrl(Context context) {
        return getApp(context).getServiceManager().getMainServer();
    }

    public static String getApiBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getServiceBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    public static UserInfo getAccount(Context context) {
        return getApp(context).getUserInfo();
    }

    public static UserInfo getCurrentUser(Context context) {
        return getAccount(context);
    }

    public static BaseApplication getAccountManager(Context context) {
        return getApp(context);
    }

    public static CacheHolder getDataCache(Context context) {
        return getApp(context).getPushManager();
    }

    /**
     * The pairs as a URL-encoded query string, "a=1&b=x+y"; null when there are none.
     */
    public static String encodeParams(List<NameValuePair> params) {
        // Returns null rather than "" when there are no pairs, and request treats both the same
        // through TextUtils.isEmpty.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value becomes "name="; e.g. (a,1), (b,x y), (c,null) gives a=1&b=x+y&c=.
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String buildParams(List params) {
        return encodeParams(params);
    }

    /**
     * Sends the request and parses the reply as a JSON object; null when no server answers or the
     * reply is not a JSON object.
     */
    public static JSONObject request(Context context, String url, String params, HttpMethod method, Object unused) {
        // POST puts params in the body, and both other methods append them to the URL, e.g.
        // /list?page=1 plus n=2 gives /list?page=1&n=2, while a URL without ? gets one.
        if (method == HttpMethod.HTTP_POST) {
            return JsonUtils.parseJsonObject(send(url, method, params));
        }
        String full = TextUtils.isEmpty(params) ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + params;
        return JsonUtils.parseJsonObject(send(full, method, null));
    }

    public static JSONObject requestJson(Context context, String url, String params, HttpMethod method, Object unused) {
        return request(context, url, params, method, unused);
    }

    private static String send(String url, HttpMethod method, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Every value other than HTTP_GET, including HTTP_POST_WITH_PARAMS_IN_URL, is sent as
            // POST.
            conn.setRequestMethod(method == HttpMethod.HTTP_GET ? "GET" : "POST");
            if (method == HttpMethod.HTTP_POST_WITH_PARAMS_IN_URL) {
                conn.setDoOutput(true);
                // Fixed length 0 declares an empty body; nothing is written for this method.
                conn.setFixedLengthStreamingMode(0);
            } else if (method == HttpMethod.HTTP_POST) {
                byte[] body = (form == null ? "" : form).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The fixed length is the UTF-8 byte count, not the string length; the two differ
                // for any non-ASCII character.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // A status of 400 or above still yields a body, read from the error stream, so server
            // error JSON reaches the caller; that stream can be null, which gives a null body.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? null : new String(readAll(in), "UTF-8");
            if (debug) {
                Log.d(TAG, url + " -> " + body);
            }
            return body;
        } catch (IOException e) {
            if (debug) {
                Log.d(TAG, url + " failed", e);
            }
            // Every I/O failure, timeouts included, collapses into null, as does an error status
            // without an error stream.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Posts the file as part "file" and the text as part "data", and returns the reply body.
     */
    public static String postMultipart(Context context, String url, String filePath, String fileName, String data)
            throws ClientProtocolException, IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));
        File file = new File(filePath);
        // Without a fileName the file's own name is sent, typed application/octet-stream.
        builder.addBinaryBody("file", file, ContentType.DEFAULT_BINARY,
                TextUtils.isEmpty(fileName) ? file.getName() : fileName);
        if (data != null) {
            builder.addTextBody("data", data, ContentType.create("text/plain", "UTF-8"));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        // A new client per call; the body is returned whatever the status code, and exceptions
        // reach the caller.
        HttpResponse response = new DefaultHttpClient().execute(post);
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /**
     * Saves what the URL serves at localPath; true when the whole file arrived.
     */
    public static boolean downloadFile(String url, String localPath) {
        return !TextUtils.isEmpty(downloadFile(null, url, localPath, null, null, 1));
    }

    /**
     * Downloads the URL into path, telling the listener (on the handler's thread when one is given)
     * of the start, each whole percent and the end. One try, into a temporary file of its own that
     * then replaces path in one atomic rename, so that downloads of the same file never remove
     * each other's and a reader never finds path missing; returns the path, or "" when it failed.
     */
    public static String downloadFile(Context context, String url, final String path, Handler handler,
            final DownloadListener listener, int attempts) {
        // The start event goes out before any network work, so even a failed download sends it;
        // only success sends the finish event.
        post(handler, listener, path, -1);
        // Made absolute so that getParentFile is non-null even for a bare file name such as
        // "a.mp4".
        File target = new File(path).getAbsoluteFile();
        File part = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200, e.g. 206 or 404, returns "" before any file is touched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            // This is -1 when the server sends no length or the length exceeds Integer.MAX_VALUE,
            // which turns off both the percent events and the size check below.
            long length = conn.getContentLength();
            target.getParentFile().mkdirs();
            // Created beside the target, so the move below stays within one file system as
            // ATOMIC_MOVE requires; the unique name keeps parallel downloads of one path apart.
            part = File.createTempFile("download", ".part", target.getParentFile());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                long done = 0;
                byte[] buf = new byte[8192];
                for (int n, percent = 0; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                    done += n;
                    // An event goes out only when the whole percent rises, so values can jump:
                    // with length 20000 and full 8192-byte reads, the listener gets 40, 81 and
                    // 100.
                    if (length > 0 && done * 100 / length > percent) {
                        percent = (int) (done * 100 / length);
                        post(handler, listener, path, percent);
                    }
                }
                // A transfer that ends short of a known length returns "", and the finally block
                // deletes the part file; with length -1 any size is accepted.
                if (length >= 0 && done != length) {
                    return "";
                }
            }
            // Only here does the target change; on every earlier exit the previous file at path is
            // left as it was.
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
            post(handler, listener, path, 101);
            return path;
        } catch (IOException e) {
            if (debug) {
                Log.d(TAG, url + " failed", e);
            }
            return "";
        } finally {
            if (part != null) {
                // After a successful move the part file no longer exists, so this delete does
                // nothing; on failure it removes the temporary file.
                part.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** progress -1 is the start, 101 the end, anything else a percentage. */
    private static void post(Handler handler, final DownloadListener listener, final String path, final int progress) {
        if (listener == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (progress < 0) {
                    listener.onDownloadStart(path);
                } else if (progress > 100) {
                    listener.onDownloadFinish(path);
                } else {
                    listener.onDownloadProgress(path, progress);
                }
            }
        };
        // With a handler, the event runs later on the handler's thread, possibly after
        // downloadFile has returned; without one, it runs at once on the downloading thread.
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
