/*
 * Parcelable creator for Message: createFromParcel and newArray forward to typed helpers that
 * rebuild an item through the Message(Parcel) constructor or allocate a Message array.
 */
package com.mitaro.apps.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {
	public Message createMessage(Parcel source) {
		return new Message(source);
	}

	public Message[] newMessageArray(int size) {
		return new Message[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createMessage(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newMessageArray(size);
	}
}
