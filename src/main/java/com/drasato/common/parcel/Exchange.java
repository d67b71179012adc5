/*
 * Holds one currency's exchange figures parsed from JSON, with every value kept as a string as
 * received. Its seven fields go into the parcel in a fixed order, and the creator reads them back
 * in that same order into a new instance.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Exchange implements Parcelable {
    // 화폐 Name
    public String name = null;
    // 화폐 Code ex) KRW...
    public String code = null;
    /**
     * Kept as a raw string and written third, between code and cashBuy.
     */
    public String base = null;
    // 살때
    @JsonProperty("cashbuy")
    public String cashBuy = null;
    // 팔때
    @JsonProperty("cashsell")
    public String cashSell = null;
    // DP
    public String compare = null;
    /**
     * Time of the figures as received, stored unparsed and written last.
     */
    public String time = null;

    /**
     * The order here is the only record of the layout; createFromParcel must read the same seven
     * strings in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(base);
        dest.writeString(cashBuy);
        dest.writeString(cashSell);
        dest.writeString(compare);
        dest.writeString(time);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Exchange> CREATOR = new Parcelable.Creator<Exchange>() {
        @Override
        public Exchange createFromParcel(Parcel in) {
            // Fields are assigned in write order; a parcel with fewer strings than written leaves
            // the later fields null.
            Exchange exchange = new Exchange();
            exchange.name = in.readString();
            exchange.code = in.readString();
            exchange.base = in.readString();
            exchange.cashBuy = in.readString();
            exchange.cashSell = in.readString();
            exchange.compare = in.readString();
            exchange.time = in.readString();
            return exchange;
        }

        @Override
        public Exchange[] newArray(int size) {
            return new Exchange[size];
        }
    };
}
