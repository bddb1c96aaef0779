/*
 * A titled, described item with an update time that extends SortableItem and can be written to and
 * read back from an Android Parcel. writeToParcel and the Parcel constructor use the same field
 * order: title, description, updateTime, then the inherited name and time. NormalPropertyCreator
 * builds instances through that constructor.
 */
package com.calnolix.apps.iemaker.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnolix.apps.iemaker.base.SortableItem;

public class NormalProperty extends SortableItem implements Parcelable {
	
	public String title = "";
	public String description = "";
	public long updateTime = 0L;

	
    public static final Parcelable.Creator CREATOR = new NormalPropertyCreator();
    public NormalProperty() {
	}
    
    /**
     * Fields are read in exactly the order writeToParcel writes them. The writer replaces null
     * strings with "", so data it produced always gives trim a non-null string.
     */
    public NormalProperty(Parcel parcel) {
		title = parcel.readString().trim();
		description = parcel.readString().trim();
		updateTime = parcel.readLong();
		name = parcel.readString().trim();
		time = parcel.readLong();
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString((title != null ? title : ""));
		parcel.writeString((description != null ? description : ""));
		parcel.writeLong(updateTime);
		parcel.writeString((name != null ? name : ""));
		parcel.writeLong(time);
	}
}
