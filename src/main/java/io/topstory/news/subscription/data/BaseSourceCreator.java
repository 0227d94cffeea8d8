/*
 * Rebuilds BaseSource objects from a Parcel through the BaseSource(Parcel) constructor, and sizes
 * the arrays the Parcel reads them into.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseSourceCreator implements Parcelable.Creator<BaseSource> {

    @Override
    public BaseSource createFromParcel(Parcel source) {
        return new BaseSource(source);
    }

    @Override
    public BaseSource[] newArray(int size) {
        return new BaseSource[size];
    }
}
