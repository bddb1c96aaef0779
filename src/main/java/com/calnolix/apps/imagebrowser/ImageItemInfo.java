/*
 * Parcelable wrapper for one image location passed to the image browser.
 */
package com.calnolix.apps.imagebrowser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image for the browser: a server URL or a local file path.
 */
public class ImageItemInfo implements Parcelable
{
    public String path;

    public ImageItemInfo(String path)
    {
        this.path = path;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only path is written, so CREATOR must read back exactly one string.
        dest.writeString(path);
    }

    public static final Parcelable.Creator CREATOR = new ImageItemInfoCreator();
}
