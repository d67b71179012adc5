/*
 * Holds one section's id, its article count and its articles, and is the element type of MyMatch's
 * list. The creator reads id, count and list in the same order writeToParcel writes them. Each
 * Article in the list rebuilds itself through its own CREATOR.
 */
package com.drasato.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Section implements Parcelable {
    @JsonProperty("section_id")
    public String sectionId = null;
    @JsonProperty("article_total")
    public String articleTotal = null;
    @JsonProperty("articles")
    public ArrayList<Article> articleList;

    /**
     * The creator is placed before writeToParcel, but the field order it reads still matches the
     * write order below.
     */
    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        @SuppressWarnings("unchecked")
        public Section createFromParcel(Parcel source) {
            Section section = new Section();
            section.sectionId = source.readString();
            section.articleTotal = source.readString();
            // Article's class loader lets each nested article be rebuilt; a null list comes back
            // null.
            section.articleList = source.readArrayList(Article.class.getClassLoader());
            return section;
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionId);
        dest.writeString(articleTotal);
        // The list is written last, so any added string field must go before it on both sides.
        dest.writeList(articleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
