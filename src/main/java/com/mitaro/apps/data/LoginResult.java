/*
 * Reads the token, user id, name and type from the top level of a login reply. Each string falls
 * back to "" if the read gives null, and userType falls back to 0.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

public class LoginResult extends Result
{
	String token = "";
	String userId = "";
	String userName = "";
	int userType = 0;

	public String getToken()
	{
		return token;
	}

	@Override
	public void parseJson(JSONObject json)
	{
		super.parseJson(json);
		token = json.optString("token");
		token = (null == token) ? "" : token;
		userId = json.optString("userId");
		userId = (null == userId) ? "" : userId;
		userName = json.optString("userName");
		userName = (null == userName) ? "" : userName;
		userType = json.optInt("userType");
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public int getUserType()
	{
		return userType;
	}
}
