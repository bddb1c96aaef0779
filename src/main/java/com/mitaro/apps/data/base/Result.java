/*
 * Base reply with a status code and message: parseJson reads both, the status checks test the
 * code, and the Parcel constructor and writeToParcel carry code then message, which subclasses
 * extend by appending their own fields.
 */
package com.mitaro.apps.data.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Result extends HashKeyed implements Parcelable {
	
	protected int code;
	
	protected String message;

	public Result() {
		
	}
	
	public Result(Parcel in) {
		code = in.readInt();
		message = in.readString();
	}
	
	public static int toErrorCode(int index) {
		// E.g. index 3 gives -8003; any index of 0 or more yields a code for which both
		// isServerError and isFailure are true.
		return -8000 - index;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isSuccess() {
		return code == 0;
	}
	
	public boolean isFailure() {
		return ! isSuccess();
	}
	
	public boolean isSessionInvalid() {
		return code == 2017;
	}
	
	public boolean isServerError() {
		return code <= -1000;
	}
	
	public void parseJson(JSONObject json) {
		parseStatus(json);
	}

	/** Reads the reply's status: its code and message. */
	protected void parseStatus(JSONObject json) {
		// A reply without a code reads as 0 and so counts as success.
		code = json.optInt("code");
		message = json.optString("message");
	}
	
	/**
	 * Returns the value of the first non-empty key, in list order, that the object has, or null
	 * when the list is null, empty or has no match.
	 */
	protected String findFirstPresentString(JSONObject json, List keys) {
		if (keys != null && keys.size() > 0) {
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (! TextUtils.isEmpty(key) && json.has(key)) {
					return json.optString(key);
				}
			}
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(message == null ? "" : message);
	}
	
	public static final Parcelable.Creator CREATOR = new ResultCreator();
}
