/*
 * Sends messaging requests to the server: image upload, message count, marking as read, deleting,
 * listing and sending. Every call except the upload builds name-value pairs starting with the
 * account token, passes them through encodeParams to request as an HTTP GET on getBaseUrl plus a
 * fixed path, and parses a non-null JSON reply into Result, MessageCountResult or a DataList of
 * Message. A null reply gives null. The upload instead posts a multipart body with its own
 * DefaultHttpClient, sends no token, and parses the reply text with JsonUtils.
 */
package com.mitaro.apps.net;

import android.content.Context;
import android.text.TextUtils;

import com.mitaro.apps.data.Image;
import com.mitaro.apps.data.Message;
import com.mitaro.apps.data.MessageCountResult;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.net.base.HttpMethod;
import com.mitaro.json.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MessageApi extends BaseApi {

	/**
	 * imgName, trimmed and URL-encoded as UTF-8, goes into the query string as j. A null or empty
	 * imgName leaves the URL as built. Any IOException, or a null from JsonUtils.parseJsonObject,
	 * returns null.
	 */
	public static Image uploadImage(Context context, String path, String imgName) {
		String url = uploadImageUrl(context);
		StringBuilder sb = new StringBuilder(url.trim());
	
		JSONObject respObj;
		if (imgName != null && !imgName.equals("")) {
			try {
				sb.append("?j=").append(java.net.URLEncoder.encode(imgName.trim(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = sb.toString().trim();
		}
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			
			MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
			entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			entityBuilder.setCharset(Charset.forName("UTF-8"));
	        // A null, empty or nonexistent path still posts, just with no imgFile part in the
	        // body.
	        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
	        	File f = new File(path);
	        	// Sent as generic binary under the part name imgFile, using the file's own name
	        	// rather than imgName.
	        	entityBuilder.addBinaryBody("imgFile", f, ContentType.DEFAULT_BINARY, f.getName());
	        }
	        httppost.setEntity(entityBuilder.build());

	        // execute blocks the calling thread until the response arrives.
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity resEntity = response.getEntity();
	        // The status code is not examined, so whatever body comes back is read whole as UTF-8
	        // and handed to the JSON parser.
	        String str = EntityUtils.toString(resEntity, "UTF-8");
	        
			respObj = JsonUtils.parseJsonObject(str);
			if (respObj != null) {
				Image result = new Image(); 
				result.parseJson(respObj);
				return result;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

    static String uploadImageUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/uploadImage").toString();
    }

	/**
	 * 获取消息数量
	 */
	public static MessageCountResult getMessageCount(Context context, String userId) {
		MessageCountResult result = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the token is sent.
		params.add(new BasicNameValuePair("token", token));
		
		JSONObject reponse = request(context, getMessageCountUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (reponse != null) {
			result = new MessageCountResult();
			result.parseJson(reponse);
		}
		return result;
	}

    static String getMessageCountUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/getMessageCount").toString();
    }

	public static Result setReaded(Context context, String userId, String messageIds, String userIds) {
		Result result = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		// messageIds and userIds each pass through as a single string, in whatever joined form the
		// caller built. Each is left out when null or empty, so with both empty only the token is
		// sent.
		if (!TextUtils.isEmpty(messageIds)) {
			params.add(new BasicNameValuePair("messageIds", messageIds));
		}
		if (!TextUtils.isEmpty(userIds)) {
			params.add(new BasicNameValuePair("userIds", userIds));
		}
		
		JSONObject reponse = request(context, setReadedUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (reponse != null) {
			result = new Result();
			result.parseJson(reponse);
		}
		return result;
	}

    static String setReadedUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/setReaded").toString();
    }

	/**
	 * 删除消息
	 */
	public static Result deleteMessages(Context context, String userId, String messageIds, String userIds) {
		Result result = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		if (!TextUtils.isEmpty(messageIds)) {
			params.add(new BasicNameValuePair("messageIds", messageIds));
		}
		if (!TextUtils.isEmpty(userIds)) {
			params.add(new BasicNameValuePair("userIds", userIds));
		}
		JSONObject reponse = request(context, deleteMsgUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (reponse != null) {
			result = new Result();
			result.parseJson(reponse);
		}
		return result;
	}

    static String deleteMsgUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/deleteMsgByIds").toString();
    }

	/**
	 * @param type 消息类型，默认1
	 */
	public static DataList getMessages(Context context, String token, int type,
			int pageIndex, int pageSize) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The stored token, read when the request is made, so that a retry after re-login sends the
		// new one.
		params.add(new BasicNameValuePair("token", getAccount(context).getToken()));
		// A type of zero or less falls back to 1. pageIndex 0 is kept, while a negative index or a
		// size that is not positive goes out as an empty string.
		params.add(new BasicNameValuePair("type", String.valueOf(type > 0 ? type : 1)));
		params.add(new BasicNameValuePair("pageIndex", pageIndex >= 0 ? String.valueOf(pageIndex) : ""));
		params.add(new BasicNameValuePair("pageSize", pageSize > 0 ? String.valueOf(pageSize) : ""));
		
		JSONObject reponse = request(context, getLastMessageUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		DataList dl = null;
		if (reponse != null) {
			// Unlike the course lists, this DataList gets no setPage call before parsing.
			dl = new DataList(Message.class);
			dl.parseJson(reponse);
		}
		return dl;
	}

    static String getLastMessageUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/getLastMessage").toString();
    }

	/**
	 * 获取消息列表-按人分组
	 */
	public static DataList getMessagesByUser(Context context, String token, String userId, int pageIndex, int pageSize) {
		DataList dl = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", getAccount(context).getToken()));
		// userId is always added, even when null or empty, unlike the optional ids in setReaded.
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("pageIndex", pageIndex >= 0 ? String.valueOf(pageIndex) : ""));
		params.add(new BasicNameValuePair("pageSize", pageSize > 0 ? String.valueOf(pageSize) : ""));
		
		JSONObject jobject = request(context, getMessageByUserUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (jobject != null) {
			dl = new DataList(Message.class);
			dl.parseJson(jobject);
		}
		return dl;
	}

    static String getMessageByUserUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/getMessageByUser").toString();
    }

	/**
	 * 发送消息
	 * 
	 * @param title
	 *            标题 选填
	 * @param content
	 *            发送内容
	 * @param users
	 *            发送给对象
	 * @param type
	 *            发送消息类型
	 */
	public static Result sendMessage(Context context, String userId, String users, String title,
			String content, int type) {
		Result result = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		// users and content are always added, even when null or empty; only title is optional.
		params.add(new BasicNameValuePair("users", users));
		if (!TextUtils.isEmpty(title)) {
			params.add(new BasicNameValuePair("title", title));
		}
		params.add(new BasicNameValuePair("content", content));
		// type is sent as given with no default, unlike getMessages, so a type of 0 goes out as
		// "0".
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		
		JSONObject reponse = request(context, sendMessageUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (reponse != null) {
			result = new Result();
			result.parseJson(reponse);
		}
		return result;
	}
	
    static String sendMessageUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("message/sendMessage").toString();
    }
}
