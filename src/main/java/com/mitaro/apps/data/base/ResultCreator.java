/*
 * Parcel creator for the base Result: each entry is rebuilt by Result's Parcel constructor, and
 * arrays are Result arrays.
 */
package com.mitaro.apps.data.base;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Result(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new Result[size];
	}
}
