/*
 * Describes a subscription category by id, name and order, read from JSON and passed on as a
 * Parcel or through Java serialization. Categories sort by order, and equality needs id, order and
 * name all to match.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionCategory implements Parcelable, Serializable, Comparable {

    /**
     * Set to Integer.MIN_VALUE; a category with this order sorts ahead of every category with any
     * other order.
     */
    public static int unsetOrder = Integer.MIN_VALUE;

    private int categoryId;

    private String name;

    private int order;

    public SubscriptionCategory(int categoryId, String name, int order) {
        this.categoryId = categoryId;
        this.name = name;
        this.order = order;
    }

    SubscriptionCategory(Parcel in) {
        categoryId = in.readInt();
        name = in.readString();
        order = in.readInt();
    }

    public static SubscriptionCategory fromJson(JSONObject jsonObject) throws JSONException {
        // cid, name and order are all required; a missing key throws JSONException.
        int categoryId = jsonObject.getInt("cid");
        String name = jsonObject.getString("name");
        int order = jsonObject.getInt("order");
        return new SubscriptionCategory(categoryId, name, order);
    }

    @Override
    public boolean equals(Object o) {
        boolean isSame = false;
        if (o instanceof SubscriptionCategory) {
            SubscriptionCategory another = (SubscriptionCategory) o;
            // TextUtils.equals treats two null names as equal.
            isSame = categoryId == another.categoryId && order == another.order && TextUtils.equals(name, another.name);
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Uses only order, which equals always compares, so equal categories hash alike;
        // categories that share an order collide.
        return order;
    }

    @Override
    public int compareTo(Object another) {
        return compareByOrder((SubscriptionCategory) another);
    }

    public int compareByOrder(SubscriptionCategory another) {
        // A null argument sorts this category first; for example, order 1 against 3 gives -1.
        if (another == null || this.order < another.order) {
            return -1;
        }

        return this.order > another.order ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads: id, name, order.
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeInt(order);
    }

    public static final Creator<SubscriptionCategory> CREATOR = new SubscriptionCategoryCreator();
}
