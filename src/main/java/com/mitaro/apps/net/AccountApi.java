/*
 * Account calls to the server: each static method builds name-value parameters, sends them through
 * requestJson or postMultipart to a path joined onto a base URL, and parses the reply into a
 * Result or subclass. A method returns null when no reply arrives, so callers must tell that apart
 * from a failed result. On success, login, register and the two update calls merge values into the
 * stored UserInfo from getAccountManager, creating one if none is stored, and logout clears it.
 * Calls that need a token read it from getCurrentUser before the request.
 */
package com.mitaro.apps.net;

import android.content.Context;

import com.mitaro.common.util.ParamBuilder;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.data.RegisterResult;
import com.mitaro.apps.data.UserDetails;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.net.base.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi extends BaseApi {
	
	/**
	 * Sends email, password and equipmentType 1 by POST; on success the stored UserInfo keeps the
	 * email and password given here and takes token, id, name and type from the result.
	 */
	public static LoginResult login(Context context, String email, String password) {
		LoginResult result = null;
		List params = new ArrayList();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair(new ParamBuilder().build("equipmentType", 1), String.valueOf(1)));
		JSONObject response = requestJson(context, buildLoginUrl(context),
				buildParams(params), HttpMethod.HTTP_POST, null);
		if (response != null) {
			result = new LoginResult();
			result.parseJson(response);
			if (result.isSuccess()) {
				// Reusing the stored object keeps fields the reply does not carry, such as
				// thumbnail, instead of dropping them.
				UserInfo info = getAccountManager(context).getUserInfo();
				if (info == null) {
					info = new UserInfo();
				}
				info.setEmail(email);
				info.setPassword(password);
				info.setUserType(result.getUserType());
				info.updateFromLogin(result);
				getAccountManager(context).setUserInfo(info);
			}
		}
		return result;
	}

	/**
	 * Registers by POST, sending empty userNo, company and createName and zero right and createId;
	 * a negative type is sent as 0, e.g. -1 becomes 0.
	 */
	public static RegisterResult register(Context context, String name, String password, String email, int type) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("email", email));
		int userType = type >= 0 ? type : 0;
		params.add(new BasicNameValuePair(new ParamBuilder().build("userType", userType), String.valueOf(userType)));
		params.add(new BasicNameValuePair("userNo", ""));
		params.add(new BasicNameValuePair("company", ""));
		int right = 0;
		params.add(new BasicNameValuePair(new ParamBuilder().build("right", right), String.valueOf(right)));
		int createId = 0;
		params.add(new BasicNameValuePair(new ParamBuilder().build("createId", createId), String.valueOf(createId)));
		params.add(new BasicNameValuePair("createName", ""));
		JSONObject response = requestJson(context, buildRegisterUrl(context),
				buildParams(params), HttpMethod.HTTP_POST, null);
		RegisterResult result = null;
		if (response != null) {
			result = new RegisterResult();
			result.parseJson(response);
			if (result.isSuccess()) {
				UserInfo info = getAccountManager(context).getUserInfo();
				if (info == null) {
					info = new UserInfo();
				}
				info.setName(name);
				info.setEmail(email);
				info.setPassword(password);
				info.setUserType(type);
				// Only the id comes from the reply; name, email, password and type are the values
				// passed in.
				info.updateFromRegister(result);
				getAccountManager(context).setUserInfo(info);
			}
		}
		return result;
	}
	
	/**
	 * Sends only the email by GET to the service base URL rather than the API one; nothing stored
	 * changes.
	 */
	public static Result requestPasswordReset(Context context, String email) {
		Result result = null;
		List params = new ArrayList();
		params.add(new BasicNameValuePair("email", email));
		JSONObject response = requestJson(context, buildResetPasswordUrl(context),
				buildParams(params), HttpMethod.HTTP_GET, null);
		if (response != null) {
			result = new Result();
			result.parseJson(response);
		}
		return result;
	}
	
	/**
	 * Posts the file as multipart with a JSON string holding the current token and, when id is 0
	 * or more, the id; e.g. id -1 sends only the token.
	 */
	public static Result uploadThumbnail(Context context, String filepath, int id, String thumbnailName) {
		String token = getCurrentUser(context).getToken();
		Map object = new HashMap();
	    object.put("token", token);
	    if (id > -1) {
	    	object.put("id", id);
	    }
	    String data = toJsonObject(object).toString();
		Result result = null;
		try {
			// Transport failures and a reply that is not JSON are caught below, and the method
			// then returns null.
			String response = BaseApi.postMultipart(context, buildUploadThumbnailUrl(context), filepath, null, data);
			JSONObject json = new JSONObject(response);
			if (json != null) {
				result = new Result();
				result.parseJson(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends userId, the current token and the new name; on success the stored user takes these
	 * three values while its other fields stay.
	 */
	public static Result updateUserInfo(Context context, String userId, String unused, String newName) {
		Result result = null;
		String token = getCurrentUser(context).getToken();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("name", newName));
		JSONObject response = requestJson(context, buildUpdateUserUrl(context),
				buildParams(params), HttpMethod.HTTP_GET, null);
		if (response != null) {
			result = new Result();
			result.parseJson(response);
			if (result.isSuccess()) {
				UserInfo info = getAccountManager(context).getUserInfo();
				if (info == null) {
					info = new UserInfo();
				}
				info.setUserId(userId);
				info.setToken(token);
				info.setName(newName);
				getAccountManager(context).setUserInfo(info);
			}
		}
		return result;
	}
	
	/**
	 * Same pattern as updateUserInfo but over POST, storing newPassword in the local user on
	 * success.
	 */
	public static Result updatePassword(Context context, String userId, String unused, String oldPassword, String newPassword) {
		Result result = null;
		String token = getCurrentUser(context).getToken();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("oldPassword", oldPassword));
		params.add(new BasicNameValuePair("newPassword", newPassword));
		JSONObject response = requestJson(context, buildUpdatePasswordUrl(context),
				buildParams(params), HttpMethod.HTTP_POST, null);
		if (response != null) {
			result = new Result();
			result.parseJson(response);
			if (result.isSuccess()) {
				UserInfo info = getAccountManager(context).getUserInfo();
				if (info == null) {
					info = new UserInfo();
				}
				info.setUserId(userId);
				info.setToken(token);
				info.setPassword(newPassword);
				getAccountManager(context).setUserInfo(info);
			}
		}
		return result;
	}
	
	/**
	 * Uses the userId and token passed in rather than the stored user; stored info is cleared only
	 * when the server reports success, so a failed or missing reply keeps the session.
	 */
	public static Result logout(Context context, String userId, String token) {
		Result result = null;
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		JSONObject response = requestJson(context, buildLogoutUrl(context),
				buildParams(params), HttpMethod.HTTP_GET, null);
		if (response != null) {
			result = new Result();
			result.parseJson(response);
			if (result.isSuccess()) {
				getAccountManager(context).clearUserInfo();
			}
		}
		return result;
	}

	/**
	 * The path is appended with no separator, so any slash between base and path must come from
	 * getApiBaseUrl.
	 */
	static String buildLoginUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("account/login").toString();
	}

	static String buildRegisterUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("account/register").toString();
	}

	/**
	 * Null values are written as JSONObject.NULL so their keys still appear; a put failure, such
	 * as a non-finite double, becomes an unchecked exception.
	 */
	private static JSONObject toJsonObject(Map map) {
		JSONObject json = new JSONObject();
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			try {
				json.put((String) entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
			} catch (JSONException e) {
				throw new RuntimeException("A value is a String, Boolean, Integer, Long, Double.", e);
			}
		}
		return json;
	}

	/**
	 * Fetches a user by numeric id with the current token; a userId that is not an integer throws
	 * NumberFormatException to the caller before any request.
	 */
	public static UserDetails fetchUser(Context context, String userId, String password) {
		UserDetails result = null;
		String token = getCurrentUser(context).getToken();
		List params = new ArrayList();
		Integer id = Integer.valueOf(userId);
		params.add(new BasicNameValuePair(new ParamBuilder().build("id", id), String.valueOf(id.intValue())));
		params.add(new BasicNameValuePair("token", token));
		JSONObject response = requestJson(context, buildGetUserUrl(context),
				buildParams(params), HttpMethod.HTTP_GET, null);
		if (response != null) {
			result = new UserDetails();
			result.parseJson(response);
		}
		return result;
	}

	static String buildLogoutUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("account/logout").toString();
	}

	static String buildGetUserUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("user/getUserById").toString();
	}
	
	static String buildUpdateUserUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("user/updateUserInfo").toString();
	}
	
	static String buildUpdatePasswordUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("account/updatePassWord").toString();
	}
	
	static String buildResetPasswordUrl(Context context) {
		// Unlike the other paths, this one is built on getServiceBaseUrl.
		return new StringBuilder(getServiceBaseUrl(context)).append("forgetPassword/serviceResetPassword").toString();
	}
	
	static String buildUploadThumbnailUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("user/uploadThumbnail").toString();
	}
}
