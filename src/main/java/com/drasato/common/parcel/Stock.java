/*
 * Holds one market quote, a market code and current, previous, high and low values with a time,
 * all kept as strings. writeToParcel writes the six fields in a fixed order and the creator reads
 * them back in that order into a new instance.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson skips the ascentcount and descentcount keys instead of failing on them.
 */
@JsonIgnoreProperties({"ascentcount", "descentcount"})
public class Stock implements Parcelable {
    @JsonProperty("marketcode")
    public String marketCode = null;
    // Values stay as the received text; any arithmetic needs parsing first.
    public String current = null;
    public String previous = null;
    public String max = null;
    public String min = null;
    public String time = null;

    // Order of writes defines the layout; createFromParcel must read the same six fields in the
    // same sequence.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(marketCode);
        dest.writeString(current);
        dest.writeString(previous);
        dest.writeString(max);
        dest.writeString(min);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            // The fields are filled in write order: marketCode first, time last.
            Stock stock = new Stock();
            stock.marketCode = in.readString();
            stock.current = in.readString();
            stock.previous = in.readString();
            stock.max = in.readString();
            stock.min = in.readString();
            stock.time = in.readString();
            return stock;
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
