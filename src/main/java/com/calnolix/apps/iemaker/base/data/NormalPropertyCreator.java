/*
 * The Parcelable creator for NormalProperty. createFromParcel and newArray hand off to typed
 * helpers, which build a NormalProperty from a Parcel or allocate an array of the requested size.
 */
package com.calnolix.apps.iemaker.base.data;

import android.os.Parcel;

final class NormalPropertyCreator implements
		android.os.Parcelable.Creator {

    public NormalProperty fromParcel(Parcel parcel) {
        return new NormalProperty(parcel);
    }

    public NormalProperty[] newPropertyArray(int i) {
        return new NormalProperty[i];
    }

	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	public Object[] newArray(int size) {
		return newPropertyArray(size);
	}
}
