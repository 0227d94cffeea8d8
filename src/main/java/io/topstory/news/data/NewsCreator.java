/*
 * Parcelable creator for News. The untyped overrides forward to typed helpers that call the News
 * parcel constructor or allocate a News array of the given size.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class NewsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createNews(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newNewsArray(size);
    }

    public News createNews(Parcel source) {
        return new News(source);
    }

    public News[] newNewsArray(int size) {
        return new News[size];
    }
}
