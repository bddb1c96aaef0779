/*
 * Teacher profile: the inherited user fields and status are read first, then subject, estimate and
 * student counts, taken from the nested data object when one is present.
 */
package com.mitaro.apps.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class Teacher extends UserInfo {
	
	protected String subjectName;
	protected int estimate;
	protected int estimateNumerator;
	protected int estimateDenominator;
	protected int studentTotal;
	protected int studentAnswered;
	protected int studentRead;
	
	public String getSubjectName() {
		return subjectName;
	}
	
	public int getEstimate() {
		return estimate;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			json = data;
		}
		subjectName = json.optString("subjectName".toLowerCase());
		// optInt yields 0 when estimate is a fraction string, since that is not a number; the
		// split below fills numerator and denominator instead.
		estimate = json.optInt("estimate");
		
		// parse e.g. "2/50"
		String strEstimate = json.optString("estimate");
		if(! TextUtils.isEmpty(strEstimate)) {
			String[] estimateDetail = strEstimate.split("/");
			// Each part has its own try, so a part that is not an integer leaves its field
			// unchanged while the other part is still read.
			try {
				if (estimateDetail.length > 0) estimateNumerator = Integer.valueOf(estimateDetail[0]);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				if (estimateDetail.length > 1) estimateDenominator = Integer.valueOf(estimateDetail[1]);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (json.has("estimate")) {
			studentTotal = json.optInt("estimate");
		}
		// Read last, so studentTotal wins when both keys exist.
		if (json.has("studentTotal")) {
			studentTotal = json.optInt("studentTotal");
		}
		studentAnswered = json.optInt("studentAnswered");
		studentRead = json.optInt("studentRead");
	}
}
