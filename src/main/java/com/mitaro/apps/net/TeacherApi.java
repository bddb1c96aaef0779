/*
 * Fetches the current user's teachers and groups from the server. Both calls send the account
 * token through encodeParams to request as an HTTP GET. A non-null JSON reply is parsed into a
 * DataList of Teacher or a GroupList, and a null reply gives null.
 */
package com.mitaro.apps.net;

import android.content.Context;

import com.mitaro.apps.data.GroupList;
import com.mitaro.apps.data.Teacher;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.net.base.HttpMethod;
import com.mitaro.common.util.ParamBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TeacherApi extends BaseApi {
	
	public static DataList getTeachers(Context context, String studentId) {
    	// Always asks for type 5.
    	return getTeachersByType(context, studentId, 5);
	}

	static DataList getTeachersByType(Context context, String studentId, int type) {
    	DataList list = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		// A type of zero or less sends only the token, with no type key. A positive type is boxed
		// and keyed through ParamBuilder.buildKey, like the ids in CourseApi.
		if (type > 0) {
			Integer code = Integer.valueOf(type);
			params.add(new BasicNameValuePair(new ParamBuilder().buildKey("type", code), String.valueOf(code)));
		}
    	
        JSONObject respObj = request(context, getTeachersUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (respObj != null) {
			list = new DataList(Teacher.class);
			list.parseJson(respObj);
        }
		return list;
    }

    /**
     * The groups of the current user, each followed by its members.
     */
    public static GroupList getGroups(Context context) {
        GroupList list = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the token is sent; the token is read from the stored account at request time.
        params.add(new BasicNameValuePair("token", getAccount(context).getToken()));
        JSONObject respObj = request(context, getGroupsUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
        if (respObj != null) {
            list = new GroupList();
            list.parseJson(respObj);
        }
        return list;
    }

    static String getGroupsUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("userGroup/getMyGroups").toString();
    }

    static String getTeachersUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("userGroup/getAllMyTeachers").toString();
	}
}
