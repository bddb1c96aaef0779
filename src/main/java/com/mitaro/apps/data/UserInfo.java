/*
 * The signed-in user's profile and session, filled from a JSON reply, from login and register
 * results or through setters, and checked with isAuthenticated, which needs both a non-empty email
 * and a non-empty token.
 */
package com.mitaro.apps.data;

import android.text.TextUtils;

import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

public class UserInfo extends Result {
	
	String userId = "";
	String token = "";
	String email;
	String password;
	String name = "";
	String thumbnail = "";
	int userType = 0;

	/**
	 * Copies token, id, name and type from a login result; a null result changes nothing. Returns
	 * this so calls can be chained.
	 */
	public UserInfo updateFromLogin(LoginResult result) {
		if (result != null) {
			this.token = result.getToken();
			this.userId = result.getUserId();
			this.name = result.getUserName();
			this.userType = result.getUserType();
		}
		return this;
	}

	public UserInfo updateFromRegister(RegisterResult result) {
		if (result != null) {
			this.userId = result.getId();
		}
		return this;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		// Status is read from the outer reply before a nested data object, if present, replaces
		// json for the profile fields.
		super.parseJson(json);
		JSONObject user = json.optJSONObject("data");
		if (user != null) {
			json = user;
		}
		// optString gives an empty string for a missing key, so after parsing email and password
		// are never null; token is not read here and keeps its value.
		email = json.optString("email");
		password = json.optString("password");
		userId = json.optString("id");
		name = json.optString("name");
		userType = json.optInt("userType");
		thumbnail = json.optString("thumbnail");
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getToken() {
		return token;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getName() {
		return name;
	}
	
	public int getUserType() {
		return userType;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}
	
	public boolean hasEmail() {
		return ! TextUtils.isEmpty(email);
	}
	
	public boolean isAuthenticated() {
		return hasEmail() && ! TextUtils.isEmpty(token);
	}
}
