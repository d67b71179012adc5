/*
 * Wraps one page of an article list, a total count kept as a string plus the parsed Article
 * objects. The creator reads the two fields back in the order writeToParcel writes them.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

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
        // Elements are written as Parcelables, so every entry must be an Article or another
        // parcelable value.
        dest.writeList(articleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Articles> CREATOR = new Parcelable.Creator<Articles>() {
        @Override
        @SuppressWarnings("unchecked")
        public Articles createFromParcel(Parcel in) {
            // Built with the implicit no-argument constructor, and the fields are then set in
            // write order.
            Articles articles = new Articles();
            articles.articleTotal = in.readString();
            // Article's class loader lets the parcel find Article.CREATOR for each element; a null
            // list written as length -1 comes back null.
            articles.articleList = in.readArrayList(Article.class.getClassLoader());
            return articles;
        }

        @Override
        public Articles[] newArray(int size) {
            return new Articles[size];
        }
    };
}
