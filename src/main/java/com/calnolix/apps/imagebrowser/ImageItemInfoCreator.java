/*
 * Parcelable creator that rebuilds an ImageItemInfo from one string read from the parcel; the
 * Object-typed overrides delegate to typed helpers.
 */
package com.calnolix.apps.imagebrowser;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageItemInfoCreator implements Parcelable.Creator
{
    public ImageItemInfo createItem(Parcel parcel)
    {
        return new ImageItemInfo(parcel.readString());
    }

    public ImageItemInfo[] createArray(int size)
    {
        // Entries start null, as newArray requires.
        return new ImageItemInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return this.createItem(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return this.createArray(size);
    }
}
