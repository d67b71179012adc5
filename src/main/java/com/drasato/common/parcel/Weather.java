/*
 * Holds a city's weather, its name, code, current, minimum and maximum temperature and time, all
 * as strings. The private parcel constructor reads the six fields in the order writeToParcel
 * writes them, and CREATOR is the path that reaches it.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class Weather implements Parcelable {
    // City Name, 나중에 하면 된다.. /위치정보/도시이름
    public String name = null;
    // City Code, 나중에 하면된다. /위치정보/도시코드
    public String code = null;
    // 현재 온도
    public String degree = null;
    // 최저 온도
    public String min = null;
    // 최고 온도
    public String max = null;
    // 시간
    public String time = null;

    public Weather() {
    }

    /**
     * Private, so outside this class a Weather comes from a parcel only through CREATOR.
     */
    private Weather(Parcel in) {
        name = in.readString();
        code = in.readString();
        degree = in.readString();
        min = in.readString();
        max = in.readString();
        time = in.readString();
    }

    public static final Parcelable.Creator<Weather> CREATOR = new Parcelable.Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };

    /**
     * Six strings in the order the private constructor reads them; changing one side alone shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(degree);
        dest.writeString(min);
        dest.writeString(max);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
