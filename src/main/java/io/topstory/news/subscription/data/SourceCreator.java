/*
 * Rebuilds Source objects from a Parcel through the Source(Parcel) constructor, and gives typed
 * arrays of the requested size.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceCreator implements Parcelable.Creator<Source> {

    @Override
    public Source createFromParcel(Parcel source) {
        return new Source(source);
    }

    @Override
    public Source[] newArray(int size) {
        return new Source[size];
    }
}
