/*
 * Holds one road segment's traffic reading, its code, direction, sequence, endpoints, speed,
 * travel time and congestion, all as strings. The protected parcel constructor reads the eight
 * fields in the order writeToParcel writes them, and CREATOR is the only shown caller of that
 * constructor.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Road implements Parcelable {
    /**
     * Codes for the direction field, which holds them as strings.
     */
    public static final int DIRECTION_DOWN = 0;
    public static final int DIRECTION_UP = 1;
    // 딱지
    public String code = null;
    // Direction ( 0=하행 , 1=상행 )
    public String direction = null;
    /**
     * Position of the segment as a string; it is not parsed here.
     */
    public String seq = null;
    // 시작
    public String start = null;
    // 종료
    public String end = null;
    // 예상 평균속도 ( km ), 값이 구간추월(7000 이상) 일수 있음
    public String speed = null;
    // 통행 소요 시간 ( 분 )
    @JsonProperty("traveltime")
    public String travelTime = null;

    /**
     * Congestion codes skip 3, so a congestion value of 3 or anything else matches none of these
     * constants.
     */
    public static final int TRAFIIC_SMOOTH = 1;
    public static final int TRAFIIC_SLOW_DOWN = 2;
    public static final int TRAFFIC_TIE_UP = 4;
    // 혼잡도 ( 1:원활 , 2:서행 , 4:정체 , 기타 )
    public String congestion = null;

    public Road() {
    }

    /**
     * Protected, so other classes outside the package and subclasses get instances through CREATOR
     * or the public constructor.
     */
    protected Road(Parcel in) {
        code = in.readString();
        direction = in.readString();
        seq = in.readString();
        start = in.readString();
        end = in.readString();
        speed = in.readString();
        travelTime = in.readString();
        congestion = in.readString();
    }

    public static final Creator<Road> CREATOR = new Creator<Road>() {
        @Override
        public Road createFromParcel(Parcel in) {
            return new Road(in);
        }

        @Override
        public Road[] newArray(int size) {
            return new Road[size];
        }
    };


    /**
     * Eight strings in the order the parcel constructor reads them; code first, congestion last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(direction);
        dest.writeString(seq);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(speed);
        dest.writeString(travelTime);
        dest.writeString(congestion);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
