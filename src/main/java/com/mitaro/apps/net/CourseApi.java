/*
 * Sends course requests to the server and turns each JSON reply into a data object. Each request
 * method except getBanners fills a list of name-value pairs, passes it through encodeParams to
 * request as an HTTP GET on a URL made of getBaseUrl plus a fixed path, and parses a non-null
 * reply with parseJson into CourseDetails, CollectResult or a DataList of CourseInfo. getBanners
 * sends no parameters and parses into BannerResult. A null reply gives null in every case. Six of
 * the paged list methods are thin wrappers over queryCourses or getFolderCourseList, differing
 * only in fixed arguments and the default orderType. Some integer parameters, and needSubFolder,
 * go out under keys made by ParamBuilder.buildKey from the name and the boxed value.
 */
package com.mitaro.apps.net;

import android.content.Context;
import android.text.TextUtils;

import com.mitaro.common.util.ParamBuilder;
import com.mitaro.apps.data.BannerResult;
import com.mitaro.apps.data.CollectResult;
import com.mitaro.apps.data.CourseDetails;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.net.base.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CourseApi extends BaseApi {    
	
    /**
     * A courseId that is a decimal int goes out as that int; null, empty or text like "12a" goes
     * out as it is, and the server answers that there is no such course. The token is added only
     * when non-empty.
     */
    public static CourseDetails getCourseDetails(Context context, String userId, String courseId) {
    	CourseDetails result = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Here, as in collectCourse and cancelCollectCourse, the token is optional.
		// fetchCollectedCourses, getCoursesByDate and getFolderCourseList add it even when it is
		// empty or null, and queryCourses sends no token at all.
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		// 课程id
		Object code = courseId != null && courseId.matches("-?\\d{1,9}") ? Integer.valueOf(courseId) : courseId;
		// A number is re-rendered from the parsed Integer, so a courseId of "007" goes out as
		// "7". The key is built from both the name and that value.
		params.add(new BasicNameValuePair(new ParamBuilder().buildKey("courseId", code), String.valueOf(code)));
        JSONObject respObj = request(context, getCourseByIdUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		// Any null reply from request returns null rather than an empty CourseDetails, so callers
		// must treat null as a failed fetch.
		if (respObj != null) {
			result = new CourseDetails();
			result.parseJson(respObj);
		}
		return result;
	}

	/**
	 * Sends LastOrExcel 1 and searchType 1 with no text, grade or subject. An orderType of zero or
	 * less falls back to 1, so getLastOrExcelCourses(ctx, 0, 0, 20) asks for order 1, page 0, size
	 * 20.
	 */
	public static DataList getLastOrExcelCourses(Context context, int orderType, int pageIndex, int pageSize) {
		return queryCourses(context, 1, 1, null, null, null, (orderType > 0 ? orderType : 1), pageIndex, pageSize);
	}

	/**
	 * LastOrExcel 0 goes out as an empty string, because queryCourses blanks values that are not
	 * positive. q is the only filter, and orderType defaults to 2.
	 */
	public static DataList searchCourses(Context context, String q, int orderType, int pageIndex, int pageSize) {
		return queryCourses(context, 0, 1, q, null, null, (orderType > 0 ? orderType : 2), pageIndex, pageSize);
	}

	/**
	 * Same as searchCourses, but it filters by grade and subj instead of text. A null or empty
	 * grade or subject goes out as an empty string.
	 */
	public static DataList getCoursesByGradeSubject(Context context, String grade, String subject, int orderType, int pageIndex, int pageSize) {
		return queryCourses(context, 0, 1, null, grade, subject, (orderType > 0 ? orderType : 2), pageIndex, pageSize);
	}

	/**
	 * Passes a null teacherId, so getFolderCourseList adds no teacherId key.
	 */
	public static DataList getFolderCourses(Context context, String userId, String folderId, int searchType, int orderType, int pageIndex, int pageSize) {
		return getFolderCourseList(context, userId, null, folderId, searchType, orderType, pageIndex, pageSize);
	}

    /**
     * Same request as getFolderCourses, with a teacherId key added when teacherId is non-empty.
     * teacherId must then parse as an int.
     */
    public static DataList getFolderCoursesByParent(Context context, String userId, String teacherId, String folderId, int searchType, int orderType, int pageIndex, int pageSize) {
    	return getFolderCourseList(context, userId, teacherId, folderId, searchType, orderType, pageIndex, pageSize);
    }

    /**
     * LastOrExcel 2 with a default orderType of 3, where getLastOrExcelCourses uses 1 and 1.
     */
    public static DataList getExcelCourses(Context context, int orderType, int pageIndex, int pageSize) {
    	return queryCourses(context, 2, 1, null, null, null, (orderType > 0 ? orderType : 3), pageIndex, pageSize);
    }

	public static CollectResult collectCourse(Context context, String userId, String courseId) {
		return collectCourse(context, userId, 1, courseId);
	}

	/**
	 * Posts the token and type 1 to the collect-list URL. Like every CourseInfo list here, the
	 * DataList gets setPage(1) before parseJson.
	 */
	public static DataList getCollectedCourses(Context context, String userId, int orderType, int pageIndex, int pageSize) {
		JSONObject result = fetchCollectedCourses(context, userId, 1, orderType, pageIndex, pageSize);
		DataList dl = null;
		if (result != null) {
			dl = new DataList(CourseInfo.class);
			dl.setPage(1);
			dl.parseJson(result);
		}
		return dl;
	}

	/**
	 * Mirrors collectCourse with type 1, but sends to the cancel URL.
	 */
	public static CollectResult cancelCollectCourse(Context context, String userId, String courseId) {
		return cancelCollectCourse(context, userId, 1, courseId);
	}

    static String getCourseByDateUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("account/getCourseListByDate").toString();
    }

	/**
	 * Dates pass through as given, with no format check. The token pair is added even when the
	 * token is empty, and no pageIndex or pageSize is sent. An orderType of zero or less becomes
	 * 2.
	 */
	public static DataList getCoursesByDate(Context context, String userId, String beginDate, String endDate, int orderType) {
		DataList dl = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("createDateBegin", beginDate));
		params.add(new BasicNameValuePair("createDateEnd", endDate));
		params.add(new BasicNameValuePair("orderType", String.valueOf(orderType > 0 ? orderType : 2)));
		JSONObject respObj = request(context, getCourseByDateUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (respObj != null) {
			dl = new DataList(CourseInfo.class);
			dl.setPage(1);
			dl.parseJson(respObj);
		}
		return dl;
	}

	/*
	 * 获取收藏课程列表
	 */
	static JSONObject fetchCollectedCourses(Context context, String userId, int type, int orderType, int pageIndex, int pageSize) {
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		// type is boxed so that buildKey receives an Integer, the same form used for the ids in
		// this class.
		Integer code = Integer.valueOf(type);
		params.add(new BasicNameValuePair(new ParamBuilder().buildKey("type", code), String.valueOf(code)));
        params.add(new BasicNameValuePair("orderType", String.valueOf(orderType > 0 ? orderType : 2)));
        // pageIndex 0 is valid and sent as "0"; only a negative index becomes an empty string.
        // pageSize must be positive. For example, pageIndex -1 with pageSize 0 sends both as empty
        // strings.
        params.add(new BasicNameValuePair("pageIndex", pageIndex >= 0 ? String.valueOf(pageIndex) : ""));
        params.add(new BasicNameValuePair("pageSize", pageSize > 0 ? String.valueOf(pageSize) : ""));
		return request(context, getCollectUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
	}

	/*
	 * 收藏课程
	 * @param courseId 课程id
	 */
	static CollectResult collectCourse(Context context, String userId, int type, String courseId) {
		CollectResult cr = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		Integer code = Integer.valueOf(type);
		params.add(new BasicNameValuePair(new ParamBuilder().buildKey("type", code), String.valueOf(code)));
		// 课程id
		code = Integer.valueOf(courseId);
		// code now holds courseId parsed by Integer.valueOf. This throws NumberFormatException,
		// uncaught here, for null, empty or non-numeric text, whereas getCourseDetails sends such
		// ids as text.
		params.add(new BasicNameValuePair(new ParamBuilder().buildKey("courseId", code), String.valueOf(code)));
		
        JSONObject respObj = request(context, collectUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (respObj != null) {
			cr = new CollectResult();
			cr.parseJson(respObj);
		}
		return cr;
	}

	/*
	 * 取消收藏
	 * @param courseId 课程id
	 */
	static CollectResult cancelCollectCourse(Context context, String userId, int type, String courseId) {
		CollectResult cr = null;
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("token", token));
		}
		Integer code = Integer.valueOf(type);
		params.add(new BasicNameValuePair(new ParamBuilder().buildKey("type", code), String.valueOf(code)));
		// 课程id
		code = Integer.valueOf(courseId);
		// Same id rule as collectCourse: courseId must parse as an int, or the call throws before
		// any request is made.
		params.add(new BasicNameValuePair(new ParamBuilder().buildKey("courseId", code), String.valueOf(code)));
		
        // Only this URL differs from collectCourse. Both send the token when it is non-empty, plus
        // type and courseId.
        JSONObject respObj = request(context, cancelCollectUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		if (respObj != null) {
			cr = new CollectResult();
			cr.parseJson(respObj);
		}
		return cr;
	}

	/**
	 * Sends no token. Positive ints go out as digits and other values as empty strings, except
	 * orderType, which falls back to 2. Null or empty text filters become empty strings, so every
	 * key is always present.
	 */
	static DataList queryCourses(Context context, int lastOrExcel, 
			int searchType, String searchText, String grade, String subj, int orderType, int pageIndex, int pageSize) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A LastOrExcel of 0 goes out as an empty string rather than "0"; searchCourses and
		// getCoursesByGradeSubject rely on this.
		params.add(new BasicNameValuePair("LastOrExcel", lastOrExcel > 0 ? String.valueOf(lastOrExcel) : ""));
		params.add(new BasicNameValuePair("searchType", searchType > 0 ? String.valueOf(searchType) : ""));
		params.add(new BasicNameValuePair("searchText", TextUtils.isEmpty(searchText) ? "" : searchText));
		params.add(new BasicNameValuePair("grade", TextUtils.isEmpty(grade) ? "" : grade));
		params.add(new BasicNameValuePair("subj", TextUtils.isEmpty(subj) ? "" : subj));
		// Each wrapper already applies its own default, so 2 takes effect only when a direct
		// caller passes zero or less.
		params.add(new BasicNameValuePair("orderType", String.valueOf(orderType > 0 ? orderType : 2)));
		params.add(new BasicNameValuePair("pageIndex", pageIndex >= 0 ? String.valueOf(pageIndex) : ""));
		params.add(new BasicNameValuePair("pageSize", pageSize > 0 ? String.valueOf(pageSize) : ""));
		
		JSONObject respObj = request(context, getLastOrExcelUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		DataList dl = null;
		if (respObj != null) {
			dl = new DataList(CourseInfo.class);
			dl.setPage(1);
			dl.parseJson(respObj);
		}
		return dl;
	}

	static DataList getFolderCourseList(Context context, String userId, String teacherId,
			String folderId, int searchType, int orderType, int pageIndex, int pageSize) {
		
		String token = getAccount(context).getToken();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		
		if (!TextUtils.isEmpty(teacherId)) {
			// 老师id
			Integer id = Integer.valueOf(teacherId);
			// The key is built from the parsed Integer but the value is the raw text, so "007" is
			// keyed from 7 yet sent as "007", unlike getCourseDetails. A non-numeric teacherId
			// throws NumberFormatException.
			params.add(new BasicNameValuePair(new ParamBuilder().buildKey("teacherId", id), teacherId));
		}
		if (!TextUtils.isEmpty(folderId)) {
			// 自建文件夹Id
			Integer id = Integer.valueOf(folderId);
			// As with teacherId, folderId goes out under the key parentId, keyed from the parsed
			// int and valued with the raw text.
			params.add(new BasicNameValuePair(new ParamBuilder().buildKey("parentId", id), folderId));
		}
		
        // needSubFolder is always true. It is boxed so that buildKey gets a Boolean, and
        // String.valueOf turns it into "true".
        Boolean needSubFolder = new Boolean(true);
		params.add(new BasicNameValuePair(
			new ParamBuilder().buildKey("needSubFolder", needSubFolder), String.valueOf(needSubFolder)));
		// searchType is sent as given, even when zero or negative, whereas queryCourses blanks
		// values that are not positive.
		Integer code = Integer.valueOf(searchType);
		params.add(new BasicNameValuePair(
			new ParamBuilder().buildKey("searchType", code), String.valueOf(code)));
		params.add(new BasicNameValuePair("orderType",
			String.valueOf(orderType > 0 ? orderType : 2)));
		params.add(new BasicNameValuePair("pageIndex",
			pageIndex >= 0 ? String.valueOf(pageIndex) : ""));
		params.add(new BasicNameValuePair("pageSize",
			pageSize > 0 ? String.valueOf(pageSize) : ""));
		
		JSONObject respObj = request(context, getSelfCourseListUrl(context), encodeParams(params), HttpMethod.HTTP_GET, null);
		DataList dl = null;
		if (respObj != null) {
			dl = new DataList(CourseInfo.class);
			dl.setPage(1);
			dl.parseJson(respObj);
		}
		return dl;
	}

    /**
     * Each URL helper appends a path with no leading slash to getBaseUrl, so the base must end
     * with a separator for the two to join.
     */
    static String getSelfCourseListUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("account/getSelfCourseList/v2").toString();
    }

    static String getLastOrExcelUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("account/getLastOrExcelCourseList").toString();
    }

    static String getCollectUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("courseCollect/getCollect").toString();
    }

    static String getCourseByIdUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("account/getCourseById").toString();
    }

    static String collectUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("courseCollect/collect").toString();
    }

    static String cancelCollectUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("courseCollect/cancelCollect").toString();
    }

    static String getBannerUrl(Context context) {
        return new StringBuilder(getBaseUrl(context)).append("advertisement/getImageList").toString();
    }

    public static BannerResult getBanners(Context context) {
    	BannerResult result = null;
        // Passes null instead of encoded params, so no token or other field is sent.
        JSONObject respObj = request(context, getBannerUrl(context), null, HttpMethod.HTTP_GET, null);
        if (respObj != null) {
			result = new BannerResult();
			result.parseJson(respObj);
        }
        return result;
    }
}
