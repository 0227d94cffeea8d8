/*
 * Rebuilds SubscriptionCategory objects from a Parcel through the SubscriptionCategory(Parcel)
 * constructor, and newArray gives an empty typed array of the requested size.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscriptionCategoryCreator implements Parcelable.Creator<SubscriptionCategory> {

    @Override
    public SubscriptionCategory createFromParcel(Parcel source) {
        return new SubscriptionCategory(source);
    }

    @Override
    public SubscriptionCategory[] newArray(int size) {
        return new SubscriptionCategory[size];
    }
}
