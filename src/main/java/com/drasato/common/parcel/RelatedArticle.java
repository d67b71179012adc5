/*
 * Holds a short reference to another article, two ids and a title. The parcel constructor reads
 * the three strings in the order writeToParcel writes them, and CREATOR calls that constructor.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatedArticle implements Parcelable{

    public String id = null;
    public String artid = null;
    public String title = null;

    /**
     * Reads id, artid, title in the same order writeToParcel writes them.
     */
    public RelatedArticle(Parcel parcel){
        id = parcel.readString();
        artid = parcel.readString();
        title = parcel.readString();
    }

    /**
     * No-argument constructor for building an instance and setting its fields directly.
     */
    public RelatedArticle(){}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(artid);
        parcel.writeString(title);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RelatedArticle> CREATOR = new Parcelable.Creator<RelatedArticle>() {
        public RelatedArticle createFromParcel(Parcel parcel) {
            return new RelatedArticle(parcel);
        }

        public RelatedArticle[] newArray(int size) {
            return new RelatedArticle[size];
        }
    };

}
