/*
 * Groups articles into sections, holding a section count as a string and a list of Section
 * objects. The creator reads the count and then the list, in the order writeToParcel writes them,
 * and each Section rebuilds its own articles.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MyMatch implements Parcelable {
    /**
     * The count arrives separately from the list and is not checked against its size.
     */
    @JsonProperty("section_total")
    public String sectionTotal = null;
    @JsonProperty("sections")
    public ArrayList<Section> sectionList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionTotal);
        dest.writeList(sectionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyMatch> CREATOR = new Parcelable.Creator<MyMatch>() {
        @Override
        @SuppressWarnings("unchecked")
        public MyMatch createFromParcel(Parcel in) {
            MyMatch match = new MyMatch();
            match.sectionTotal = in.readString();
            // Section's class loader lets each element be rebuilt through Section.CREATOR.
            match.sectionList = in.readArrayList(Section.class.getClassLoader());
            return match;
        }

        @Override
        public MyMatch[] newArray(int size) {
            return new MyMatch[size];
        }
    };
}
