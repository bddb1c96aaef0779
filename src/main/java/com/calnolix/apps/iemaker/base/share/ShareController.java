/*
 * Sends playback and pen commands to share clients as JSON packets. Each public method builds a
 * JSON object whose "sortid" field names the command, turns it into bytes and calls broadcast.
 * broadcast writes those bytes through one ConnectionSender to each enabled ShareClient in
 * clients, but only while connected is true. shareVideo and shareAudio also serve a local file
 * over HTTP on port 10020: they point the media server's root at the file's folder and send a URL
 * built from the device's IPv4 address. A JSONException is caught and printed, and that packet is
 * not sent.
 */
package com.calnolix.apps.iemaker.base.share;

import android.graphics.PointF;
import android.os.Handler;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.oozic.net.share.ConnectionSender;
import com.oozic.library.http.MediaServer;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareController {

    // 向客户端发送数据
    private ConnectionSender sender = new ConnectionSender();

    // class instance
    private static ShareController instance = null;

    // 主线程handler
    private static Handler handler = null;

    /**
     * connected gates every send in broadcast, and shareVideo and shareAudio return their URL only
     * when it is true.
     */
    private boolean connected;

    private String currentUrl;

    /**
     * Holds ShareClient objects; getClients returns this same list, so clients added or removed
     * through it are the ones broadcast iterates.
     */
    ArrayList clients = new ArrayList();

    /**
     * A single server is reused: each share call moves its root to the shared file's folder and
     * calls start again.
     */
    private MediaServer mediaServer = new MediaServer();
    
    private void startMediaServer(String path) {
        // Nothing starts for a null or empty path; File.getParent returns null for a bare file
        // name, so such a file is not served.
        if(path == null || path.equals("")) {
            return ;
        }
        
        mediaServer.setRoot(path);
        mediaServer.start();
    }

    private void broadcast(byte[] bytes) {
        if (connected) {
            // The count is read once; disabled clients are skipped, and each enabled client gets
            // the same bytes, in list order.
            int connectionCount = clients.size();
            
            for(int n=0; n < connectionCount; ++n) {
                ShareClient client = (ShareClient)clients.get(n);
                if(client.isEnabled()) {
                    sender.send(client.connection, bytes);
                }
            }
        }
    }

    /**
     * 交互协议接口
     */

    public String shareVideo(String path, int seekto) {
        // Returns null unless there is a client, the file exists and the packet was broadcast
        // while connected.
        String sharedUrl = null;
        // With no clients, nothing is checked or served and null is returned; a missing file also
        // gives null.
        if(clients.size() > 0) {
            currentUrl = null;
            
            File mediaFile = new File(path);
            if(mediaFile.exists()) {
                String ipaddr = NetworkAddress.getLocalIpAddress(true);
                startMediaServer(mediaFile.getParent());               
                // The URL joins the IPv4 address, port 10020 and the bare file name, so "a.mp4" in
                // any folder is requested as "/a.mp4" from the root set just before.
                String url = "http://" + ipaddr + ":10020/" + mediaFile.getName();             
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sortid", "videoplay");
                    jsonObject.put("url", url);
                    jsonObject.put("seekto", seekto);
                    // getBytes encodes with the platform default charset.
                    byte[] bytes = jsonObject.toString().getBytes();
                    if (bytes != null) {
                        broadcast(bytes);
                        // Only a connected controller has sent it.
                        if (connected)
                            sharedUrl = url;
                    }  
                } catch (JSONException e) {
                    e.printStackTrace();
                }                              
            }      
        }
        return sharedUrl;
    }

    /**
     * Sent regardless of how many clients there are; broadcast decides whether anything goes out.
     */
    public void stopVideo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortid", "videostop");
            String packet = jsonObject.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * put throws JSONException for a NaN or infinite value, so such a packet is dropped and the
     * stack trace is printed.
     */
    public void sendHandScale(float scale, float x, float y) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortid", "handscale");
            // "handscale" carries the scale. The single point carries x as relativex and y as
            // relativey.
            jsonObject.put("handscale", scale);
            JSONArray contentObjs = new JSONArray();
            JSONObject mb = new JSONObject();
            mb.put("relativex", x);
            mb.put("relativey", y);
            contentObjs.put(mb);
            // "scalepoint" is an array that holds this single point object.
            jsonObject.put("scalepoint", contentObjs);
            String packet = jsonObject.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The packet holds one point in the "laser" array, with "show" set to "no" when hidePen is
     * true and to "yes" otherwise; a NaN coordinate drops the packet, as in sendHandScale.
     */
    public void sendLaser(float x, float y, boolean hidePen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortid", "laser");
            JSONArray contentObjs = new JSONArray();
            JSONObject mb = new JSONObject();
            mb.put("relativex", x);
            mb.put("relativey", y);
            contentObjs.put(mb);
            jsonObject.put("laser", contentObjs);
            if (hidePen){
                jsonObject.put("show", "no");
            }else{
                jsonObject.put("show", "yes");
            }
            String packet = jsonObject.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startPen(float penSize, int penColor, int pencilStyle, float scale) {

        // Convert ARGB to RGBA, widened to long
        int rgb = 0xFFFFFF & penColor;
        // Example for 0x80FF0000: rgb is 0xFF0000; the arithmetic shift gives 0xFFFFFF80, which
        // the mask turns into alpha 0x80; color is then 0xFF000080, which stays positive as a long
        // (4278190208), while the same bits in an int would be negative.
        int alpha = (penColor >> 24) & 0xFF;
        int rgba = rgb << 8 | alpha;
        long color = alpha | (long) rgb << 8;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortid", "startpen");
            jsonObject.put("pencolor", color);
            // The width is scaled here, so size 4 at scale 1.5 is sent as 6.0.
            jsonObject.put("penwidth", penSize * scale);
            jsonObject.put("penindex", pencilStyle);
            String packet = jsonObject.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The packet holds only its sortid, "penclear".
     */
    public void clearPen(int pageid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortid", "penclear");
            String packet = jsonObject.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send a free pen package
     * 
     * @param ptl       Point list include the location of pen points
     */
    public void sendFreePen(ArrayList ptl) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sortid", "freepen");
            
            JSONArray contentObjs = new JSONArray();
            for (int i = 0; i < ptl.size(); i++) {
                JSONObject mb = new JSONObject();
                mb.put("relativex", ((PointF) ptl.get(i)).x);
                mb.put("relativey", ((PointF) ptl.get(i)).y);
                contentObjs.put(mb);
            }
            jsonObj.put("freepen", contentObjs);
            
            String packet = jsonObj.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the call, then sends a packet that holds only the sortid "audiostop".
     */
    public void stopAudio() {

        BaseUtils.log("share", "sendAudioStop ");

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sortid", "audiostop");
            String packet = jsonObj.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike shareVideo, the url is sent exactly as given, with no file check and no media server,
     * and only when clients is not empty.
     */
    public void sendVideoPlay(String streamname, int seekto) {
        if(clients.size() > 0) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("sortid", "videoplay");
                jsonObj.put("url", streamname);
                jsonObj.put("seekto", seekto);
    
                byte[] bytes = jsonObj.toString().getBytes();
                if (bytes != null)
                    broadcast(bytes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same steps as shareVideo, using sortid "audioplay" and seek as seekto; it
     * returns the URL only after a broadcast made while connected.
     */
    public String shareAudio(String streamname, int seek) {

        BaseUtils.log("share", "sendAudioPlay " + streamname + " " + seek);
        
        String sharedUrl = null;
        if(clients.size() > 0) {
            currentUrl = null;
            
            File mediaFile = new File(streamname);
            if(mediaFile.exists()) {
                String ipaddr = NetworkAddress.getLocalIpAddress(true);
                startMediaServer(mediaFile.getParent());               
                String url = "http://" + ipaddr + ":10020/" + mediaFile.getName();             
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sortid", "audioplay");
                    jsonObject.put("url", url);
                    jsonObject.put("seekto", seek);
                    byte[] bytes = jsonObject.toString().getBytes();
                    if (bytes != null) {
                        broadcast(bytes);
                        // Only a connected controller has sent it.
                        if (connected)
                            sharedUrl = url;
                    }  
                } catch (JSONException e) {
                    e.printStackTrace();
                }                              
            }      
        }
        return sharedUrl;
    }

    /**
     * The packet holds only its sortid, "endpen".
     */
    public void endPen() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sortid", "endpen");
            String packet = jsonObj.toString();
            byte[] bytes = packet.getBytes();
            broadcast(bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getClients() {
        return clients;
    }

    /**
     * Uses the same "audioplay" sortid as shareAudio and passes streamname through unchanged as
     * the url, with the new seekto; nothing is sent when there are no clients.
     */
    public void seekAudio(String streamname, int seekto) {
        BaseUtils.log("share", "sendAudioSeek " + streamname + " " + seekto);
        if(clients.size() > 0) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("sortid", "audioplay");
                jsonObj.put("url", streamname);
                jsonObj.put("seekto", seekto);
    
                byte[] bytes = jsonObj.toString().getBytes();
                if (bytes != null)
                    broadcast(bytes);
    
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
