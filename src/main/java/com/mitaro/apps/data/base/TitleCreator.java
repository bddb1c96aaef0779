/*
 * Parcelable creator for Title: createFromParcel and newArray forward to typed helpers that
 * rebuild through Title(Parcel) or allocate a Title array.
 */
package com.mitaro.apps.data.base;

import android.os.Parcel;
import android.os.Parcelable;

final class TitleCreator implements Parcelable.Creator {
	public Title createTitle(Parcel source) {
		return new Title(source);
	}

	public Title[] newTitleArray(int size) {
		return new Title[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createTitle(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTitleArray(size);
	}
}
