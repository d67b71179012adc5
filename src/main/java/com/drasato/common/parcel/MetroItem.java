/*
 * Holds one image entry, an index, the image URL and a title, all as strings. writeToParcel and
 * the creator use the same three-field order, so the item can travel inside Metro's list.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MetroItem implements Parcelable {
    /**
     * Index kept as a string, as received; it is not parsed here.
     */
    public String index = null;
    // 이미지 URL
    @JsonProperty("imgurl")
    public String imageUrl = null;

    // 이미지 제목
    public String title = null;

    /**
     * The three strings go in index, URL, title order, which createFromParcel repeats.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(imageUrl);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MetroItem> CREATOR = new Parcelable.Creator<MetroItem>() {
        @Override
        public MetroItem createFromParcel(Parcel in) {
            MetroItem item = new MetroItem();
            item.index = in.readString();
            item.imageUrl = in.readString();
            item.title = in.readString();
            return item;
        }

        @Override
        public MetroItem[] newArray(int size) {
            return new MetroItem[size];
        }
    };
}
