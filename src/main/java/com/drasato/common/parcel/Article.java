/*
 * Holds one news article that Jackson fills from JSON and that can be flattened into an Android
 * Parcel and rebuilt from it. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, ending with the related list, which nests further Article objects
 * written and read the same way. toArrays gives the article as a fixed-order string array for SQL
 * binding.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * When reading JSON, Jackson skips the itemtype and like keys instead of failing on them.
 */
@JsonIgnoreProperties({"itemtype", "like"})
public class Article implements Parcelable {
    // These integer codes sit beside the String field type; compare them with that field only
    // after converting it.
    public static final int TYPE_GENERAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_FLASH = 2;
    public static final int TYPE_MAJOR = 3;
    public String id = null;
    public String artid = null;
    public String type = null;
    // 제목
    public String title = null;
    // 소제목
    public String description = null;
    // 프로그램
    public String program = null;
    // 분류
    public String section = null;
    // 코너
    public String corner = null;
    // 기자
    public String author = null;
    // URL_Large
    @JsonProperty("imgurl_l")
    public String imgurlL = null;
    // URL_Small
    @JsonProperty("imgurl_s")
    public String imgurlS = null;
    // URL_Thumbnail
    @JsonProperty("imgurl_t")
    public String imgurlT = null;
    // video url
    public String vodurl = null;
    // web url
    public String weburl = null;
    // 본문
    public String text = null;
    // 날짜 yyyy/MM/dd
    public String date = null;
    // Read and written between date and snsid, in the same slot as in the parcel and SQL orders.
    public String sns = null;
    // SNS 아이디
    public String snsid = null;
    // 관련기사
    @JsonProperty("related")
    public ArrayList<Article> relatedList;


    // Each read consumes the next value, so this order must match writeToParcel field for field;
    // moving or adding one field on one side only shifts every later value into the wrong field.
    public Article(Parcel parcel) {
        id = parcel.readString();
        artid = parcel.readString();
        type = parcel.readString();

        title = parcel.readString();

        description = parcel.readString();

        program = parcel.readString();

        section = parcel.readString();

        corner = parcel.readString();

        author = parcel.readString();

        imgurlL = parcel.readString();
        imgurlS = parcel.readString();
        imgurlT = parcel.readString();

        vodurl = parcel.readString();

        weburl = parcel.readString();

        text = parcel.readString();

        date = parcel.readString();

        sns = parcel.readString();
        snsid = parcel.readString();

        // 관련기사는 Article 객체이므로 앱 클래스로더로 읽어야 한다
        relatedList = parcel.readArrayList(Article.class.getClassLoader());
    }

    // Jackson creates instances through this no-argument constructor and then sets the public
    // fields.
    public Article() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(artid);
        parcel.writeString(type);

        parcel.writeString(title);

        parcel.writeString(description);

        parcel.writeString(program);

        parcel.writeString(section);

        parcel.writeString(corner);

        parcel.writeString(author);

        parcel.writeString(imgurlL);
        parcel.writeString(imgurlS);
        parcel.writeString(imgurlT);

        parcel.writeString(vodurl);

        parcel.writeString(weburl);

        parcel.writeString(text);

        parcel.writeString(date);

        parcel.writeString(sns);
        parcel.writeString(snsid);

        // A null list is written as length -1 and comes back null from readArrayList; each element
        // is written as a Parcelable and rebuilt through CREATOR.
        parcel.writeList(relatedList);
    }

    // Returns 0 because no field holds a file descriptor.
    public int describeContents() {
        return 0;
    }

    // Android finds this static field by name when reading Articles, including the elements of
    // relatedList.
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        public Article createFromParcel(Parcel parcel) {
            return new Article(parcel);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };


    // Returns 17 values; id and relatedList are left out, and the order must match the
    // placeholders of the statement they are bound to.
    public final String[] toArrays() {

        // The values are bound as SQL arguments, so text goes in as it is. URL and SNS fields
        // become "" when null. The other fields pass through unchanged and may be null.
        return new String[]{artid, type, title, description,
                program, section, corner, author,
                StringUtils.defaultString(imgurlL), StringUtils.defaultString(imgurlS), StringUtils.defaultString(imgurlT), StringUtils.defaultString(vodurl), StringUtils.defaultString(weburl),
                text, date, StringUtils.defaultString(sns), StringUtils.defaultString(snsid)};
    }
}
