/*
 * Describes one page of content with its paging counters, header data, version string and either
 * an article list or a title list. Jackson fills it from JSON, and the parcel constructor reads
 * ten strings and then two lists in the exact order writeToParcel writes them. The two lists are
 * written even when null, so the layout stays fixed.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Page implements Parcelable {
    public String title = null;
    // 전체 페이지
    @JsonProperty("page_total")
    public String pageTotal = null;
    /**
     * Current page number as a string; like pageTotal it is not parsed here.
     */
    @JsonProperty("page_cur")
    public String pageCur = null;
    // 전체 기사 개수
    @JsonProperty("article_total")
    public String articleTotal = null;
    /**
     * Current article position as a string, stored next to articleTotal.
     */
    @JsonProperty("article_cur")
    public String articleCur = null;
    // date는 yyyy/MM/dd 형태
    public String date = null;
    // url  없다면 "" 값으로 온다
    public String url = null;
    // Head 이미지 URL Middle, Main 3가지중 하나...Main은 Head에 필요없고,,,
    public String head = null;
    // 하단 Text...없을수도 있따
    public String text = null;
    // Min Version
    @JsonProperty("min_version")
    public String minVersion  = null;

    /**
     * Leaf 페이지에서만 사용 - 기사리스트
     */
    @JsonProperty("articles")
    public ArrayList<Article> articleList;

    /**
     * Root, Branch 페이지에서만 사용 - Leaf에 대한 Title
     */
    @JsonProperty("titles")
    public ArrayList<String> titleList;

    /**
     * Every read takes the next value in the parcel, so this sequence must mirror writeToParcel
     * exactly.
     */
    public Page(Parcel parcel){
        title = parcel.readString();
        pageTotal = parcel.readString();
        pageCur = parcel.readString();
        articleTotal = parcel.readString();
        articleCur = parcel.readString();
        date = parcel.readString();
        url = parcel.readString();
        head = parcel.readString();
        text = parcel.readString();
        minVersion = parcel.readString();
        articleList = parcel.readArrayList(Article.class.getClassLoader());
        // The list holds plain strings, which the parcel reads without a custom class loader.
        titleList = parcel.readArrayList(ArrayList.class.getClassLoader());
    }

    /**
     * Jackson builds pages with this constructor before setting the fields.
     */
    public Page(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(pageTotal);
        dest.writeString(pageCur);
        dest.writeString(articleTotal);
        dest.writeString(articleCur);
        dest.writeString(date);
        dest.writeString(url);
        dest.writeString(head);
        dest.writeString(text);
        dest.writeString(minVersion);
        // The article list comes before the title list; a page usually sets only one of them, and
        // the other is written as null.
        dest.writeList(articleList);
        dest.writeList(titleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        public Page createFromParcel(Parcel parcel) {
            return new Page(parcel);
        }

        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
