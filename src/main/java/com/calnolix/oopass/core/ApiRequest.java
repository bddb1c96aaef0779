/*
 * Builds a JSON request, signs it with MD5, posts it to one endpoint and returns the reply after
 * checking it. Callers add parameters with addParam and then call send. send writes nounce,
 * timestamp, apiversion and signature into the same params map, and execute then serialises that
 * map. The reply is checked for an errorCode and then for its own signature, which is computed by
 * the same computeSignature routine. Every failure, from HTTP status to JSON parsing, becomes an
 * OoPassException with a numeric code.
 */
package com.calnolix.oopass.core;

import android.util.Log;

import com.calnolix.oopass.core.util.HexEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    private String endpoint;
    /**
     * Values go into a JSONObject unchanged, so they must be types JSONObject accepts; send adds
     * its signing fields to this same map.
     */
    private Map params;
    /**
     * Maps a part name to an InputStream; any entry switches execute from a form body to a
     * multipart body.
     */
    private Map files;
    private boolean debug;
    private boolean verifySignature;

    public ApiRequest(String endpoint) {
        this.endpoint = endpoint;
        this.params = new HashMap();
        this.files = new HashMap();
        this.debug = true;
        this.verifySignature = true;
    }

    /**
     * Java null becomes JSONObject.NULL, so the key still appears in the JSON text with a null
     * value.
     */
    private String toJson(Map map) {
        JSONObject jobj = new JSONObject();
        for(Iterator it=map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            try {
                jobj.put((String)e.getKey(), e.getValue() == null? JSONObject.NULL: e.getValue());
            } catch (JSONException e1) {
                // JSONObject.put rejects, for example, NaN or infinite doubles; this is thrown
                // unchecked rather than as an OoPassException.
                throw new RuntimeException("A value is a String, Boolean, Integer, Long, Double.", e1);
            }
        }
        return jobj.toString();
    }

    private void addSignature(Map map, String apiuser, String apikey) {
        // Epoch milliseconds taken from the device clock at signing time.
        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        // Math.abs keeps the value non-negative except for Long.MIN_VALUE, which stays negative.
        map.put("nounce", String.valueOf(Math.abs(new Random().nextLong())));
        map.put("timestamp", timestamp);
        map.put("apiversion", "2");
        // Must run after the three puts above so that nounce, timestamp and apiversion are covered
        // by the digest.
        map.put("signature", computeSignature(map, apiuser, apikey));
    }

    /*
     * 按键名排序后拼接参数，计算 MD5 签名
     */
    private String computeSignature(Map map, String apiuser, String apikey) {
        // The digest input is apiuser (when not null), then apikey, then each key followed by its
        // value in ascending key order, with no separators. For example, apikey "k" with params
        // {b=2, a=1} gives "ka1b2"; the MD5 bytes are then hex-encoded.
        StringBuffer sb = new StringBuffer();

        if(apiuser != null) {
            sb.append(apiuser);
        }
        sb.append(apikey);

        // Sorting a copy of the entries makes the digest independent of HashMap iteration order.
        List entries = new ArrayList(map.entrySet());
        Collections.sort(entries, new EntryKeyComparator(this));
        for(Iterator it=entries.iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            // String concatenation turns a null value into "null" and a number into its decimal
            // form.
            sb.append((String) e.getKey() + e.getValue());
        }

        MessageDigest md5;
        String signature = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            signature = HexEncoder.encode(md5.digest(sb.toString().getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return signature;
    }
    
    private JSONObject execute() throws OoPassException {
        if(debug) {
            Log.d("OoPassService", "Endpoint: " + endpoint);
        }

        // Serialised only after send has added the signing fields, so they travel inside j.
        String jreq = toJson(params);

        HttpParams httpParams = new BasicHttpParams();
        // Waits for a pooled connection, connecting and socket reads are each capped at 30
        // seconds.
        ConnManagerParams.setTimeout(httpParams, 30000); 
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        HttpPost httppost = new HttpPost(endpoint);

        if(debug) {
            Log.d("OoPassService", "Requestdump: j="+jreq);
        }

        // With no files, the JSON is sent as a single URL-encoded form field named j. Otherwise j
        // becomes one multipart part, and each stream becomes another part named after its map
        // key.
        if(files.isEmpty()){
            List<NameValuePair> params =new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("j", jreq));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else {
            MultipartEntity entity = new MultipartEntity();
            try {
                entity.addPart("j", new StringBody(jreq));
                for(Iterator it=files.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry e = (Map.Entry) it.next();
                    if(debug) {
                        Log.d("OoPassService", "File: " + e.getKey());
                    }
                    // The map key serves as both the part name and the file name.
                    entity.addPart((String) e.getKey(), 
                            new InputStreamBody((InputStream) e.getValue(), (String)e.getKey()));
                }
                httppost.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        String responseJson;
        try {
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity resEntity = httpresponse.getEntity();
            // The body is read before the status check, so it is logged even for error responses.
            responseJson = EntityUtils.toString(resEntity, "UTF-8");
            if(debug) {
                Log.d("OoPassService", "Responsedump: "+responseJson);
            }

            // 404 maps to code 404, and any status other than 200 or 500 maps to code 300. A 500
            // falls through so its JSON body, which may carry errorCode, is still parsed.
            int statusCode = httpresponse.getStatusLine().getStatusCode();
            if(statusCode == 404) {
                throw new OoPassException(404, "HTTP 404 error");
            } else if(statusCode != 200 && statusCode != 500) {
                throw new OoPassException(300, "server internal error");
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is an IOException subclass; catching it first keeps it from
            // being reported as network error 202.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new OoPassException(202, "network error", e);
        }

        JSONObject jretval;
        try {
            jretval = (JSONObject)new JSONObject(responseJson);
        } catch (JSONException e) {
            throw new OoPassException(300, "server internal error", e);
        }

        // A server error takes priority over signature checking; an errorCode without a readable
        // errorMessage becomes code 300.
        if(jretval.has("errorCode")) {
            int errorCode;
            String errorMessage;
            try {
                errorCode = jretval.getInt("errorCode");
                errorMessage = jretval.getString("errorMessage");
            } catch (JSONException e) {
                throw new OoPassException(300, "server internal error", e);
            }
            throw new OoPassException(errorCode, errorMessage);
        } 

        if(this.verifySignature) {
            // A missing signature is treated the same as a wrong one, code 301.
            if(!jretval.has("signature")) {
                throw new OoPassException(301, "server signature error");
            }
            try {
                // Every reply field except signature is re-signed with the fixed key and no user,
                // mirroring the request. Nested values are concatenated in their toString form,
                // and hex case is ignored when comparing.
                Map cmap = new HashMap();
                String recvSignature = jretval.getString("signature");
                for(Iterator it=jretval.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    if(!key.equals("signature")) {
                        cmap.put(key, jretval.get(key));
                    }
                }
                String computedSignature = computeSignature(cmap, null, "YOUR_API_SECRET");
                if(!computedSignature.equalsIgnoreCase(recvSignature)) {
                    throw new OoPassException(301, "server signature error");
                }
            } catch (JSONException e) {
                throw new OoPassException(300, "server internal error");
            }
        }

        return jretval;
    }

    /**
     * Signs the current params and then performs the call; a parameter added after send is not
     * covered by that signature.
     */
    public JSONObject send() throws OoPassException {
        addSignature(params, null, "YOUR_API_SECRET");
        return execute();
    }

    public void addParam(String key, Object value) {
        this.params.put(key, value);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
