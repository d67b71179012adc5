package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * articleTotal is text from the JSON and is written before the article list, so a reader must take
 * them in that order.
 */
public class Articles implements Parcelable {
    // 전체 데이터 개수
    @JsonProperty("articles_total")
    public String articleTotal;
    // 리스트 형식으로 들어오짐
    @JsonProperty("articles")
    public ArrayList<Article> articleList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleTotal);
        dest.writeList(articleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
