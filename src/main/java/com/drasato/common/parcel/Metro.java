/*
 * Holds a dated set of images, a total count and MetroItem entries, parsed from JSON and passed
 * through Parcels. writeToParcel puts date first and imgTotal second, unlike the field order, and
 * the creator reads them in that written order.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Metro implements Parcelable {
    // 토탈 이미지 개수
    @JsonProperty("img_total")
    public String imgTotal = null;
    // 날짜(yyyy/MM/dd)
    public String date = null;
    // 이미지 URL과 제목을 담고 있는 List
    @JsonProperty("images")
    public ArrayList<MetroItem> itemList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Date goes before imgTotal, so reversing either side alone would swap the two values.
        dest.writeString(date);
        dest.writeString(imgTotal);
        dest.writeList(itemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Metro> CREATOR = new Parcelable.Creator<Metro>() {
        @Override
        @SuppressWarnings("unchecked")
        public Metro createFromParcel(Parcel in) {
            Metro metro = new Metro();
            metro.date = in.readString();
            metro.imgTotal = in.readString();
            // MetroItem's class loader lets the parcel find MetroItem.CREATOR for each list
            // element.
            metro.itemList = in.readArrayList(MetroItem.class.getClassLoader());
            return metro;
        }

        @Override
        public Metro[] newArray(int size) {
            return new Metro[size];
        }
    };
}
