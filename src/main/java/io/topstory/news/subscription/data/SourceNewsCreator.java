/*
 * Rebuilds SourceNews objects from a Parcel through the SourceNews(Parcel) constructor, and gives
 * typed arrays of the requested size.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceNewsCreator implements Parcelable.Creator<SourceNews> {

    @Override
    public SourceNews createFromParcel(Parcel source) {
        return new SourceNews(source);
    }

    @Override
    public SourceNews[] newArray(int size) {
        return new SourceNews[size];
    }
}
