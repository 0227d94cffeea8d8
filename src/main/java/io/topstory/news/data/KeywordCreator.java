/*
 * Parcelable creator for Keyword. The untyped overrides forward to typed helpers, so
 * createFromParcel goes through the Keyword parcel constructor and newArray returns a Keyword
 * array of the given size.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

final class KeywordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createKeyword(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newKeywordArray(size);
    }

    public Keyword createKeyword(Parcel source) {
        return new Keyword(source);
    }

    public Keyword[] newKeywordArray(int size) {
        return new Keyword[size];
    }
}
