/*
 * Comment calls for a course: fetchComments reads a list of Comment items by GET, and addComment
 * posts one comment text. Both take the token from the current user and convert courseId to an
 * integer while building the request, so a non-numeric id throws NumberFormatException to the
 * caller; each returns null when no reply arrives.
 */
package com.mitaro.apps.net;

import android.content.Context;
import android.text.TextUtils;

import com.mitaro.common.util.ParamBuilder;
import com.mitaro.apps.data.Comment;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.net.base.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CommentApi extends BaseApi {
	
	static String buildCommentListUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("CourseComment/getCommentList").toString();
	}
	
	public static DataList fetchComments(Context context, String unused, String courseId) {
		DataList result = null;
		String token = getCurrentUser(context).getToken();
		List params = new ArrayList();
		// Sent even when empty, unlike addComment, which omits an empty token.
		params.add(new BasicNameValuePair("token", token));
		Integer id = Integer.valueOf(courseId);
		params.add(new BasicNameValuePair(new ParamBuilder().build("courseId", id), String.valueOf(id.intValue())));
		JSONObject response = requestJson(context, buildCommentListUrl(context),
				buildParams(params), HttpMethod.HTTP_GET, null);
		if (response != null) {
			// Items come from the reply's data array and the count from total, the default keys of
			// DataList.
			result = new DataList(Comment.class);
			result.parseJson(response);
		}
		return result;
	}
	
	static String buildAddCommentUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("CourseComment/addComment").toString();
	}
	
	public static Result addComment(Context context, String unused, String courseId, String content) {
		Result result = null;
		String token = getCurrentUser(context).getToken();
		List params = new ArrayList();
		if (! TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		Integer id = Integer.valueOf(courseId);
		params.add(new BasicNameValuePair(new ParamBuilder().build("courseId", id), String.valueOf(id.intValue())));
		params.add(new BasicNameValuePair("comment", content));
		// Only this call uses HTTP_POST_WITH_PARAMS_IN_URL; the parameters built above are sent
		// with it.
		JSONObject response = requestJson(context, buildAddCommentUrl(context),
				buildParams(params), HttpMethod.HTTP_POST_WITH_PARAMS_IN_URL, null);
		if (response != null) {
			result = new Result();
			result.parseJson(response);
		}
		return result;
	}
}
