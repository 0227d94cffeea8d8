/*
 * Pairs a subscribed Source with its list of news items, built from one JSON object and carried
 * across a Parcel. fromJson reads the object twice: once as a Source with its per-news images, and
 * once for the full news list.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.topstory.news.common.data.BaseNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceNews implements Parcelable {

    private Source subscribedSource;

    private List<BaseNews> newsList;

    public SourceNews() {
    }

    public static SourceNews fromJson(JSONObject jsonObject) throws JSONException {
        SourceNews sourceNews = new SourceNews();
        sourceNews.subscribedSource = Source.fromJsonWithNews(jsonObject);

        // Unlike the Source parse, this throws JSONException when the "news" array is missing.
        JSONArray newsList = jsonObject.getJSONArray("news");
        sourceNews.newsList = BaseNews.parseNewsList(newsList);

        return sourceNews;
    }

    SourceNews(Parcel in) {
        subscribedSource = in.readParcelable(Source.class.getClassLoader());

        // Reads the count written by writeToParcel, then that many news entries.
        int size = in.readInt();

        newsList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            newsList.add((BaseNews) in.readParcelable(BaseNews.class.getClassLoader()));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Sources compare by id and type only; lists compare element by element, with null handled
        // on either side.
        boolean isSame = o == this;
        if (!isSame) {
            if (o instanceof SourceNews) {
                SourceNews other = (SourceNews) o;
                isSame = (other.newsList == null ? newsList == null : other.newsList.equals(newsList))
                        && (other.subscribedSource == null ? subscribedSource == null : other.subscribedSource.equals(subscribedSource));
            }
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Skips null fields, so equal objects, which must share their null fields, still hash
        // alike.
        int result = 1;

        if (subscribedSource != null) {
            result = 31 * result + subscribedSource.hashCode();
        }

        if (newsList != null) {
            result = 31 * result + newsList.hashCode();
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(subscribedSource, flags);

        // A null list is written as count 0, so it comes back from the Parcel as an empty list.
        int size = newsList != null ? newsList.size() : 0;
        dest.writeInt(size);

        for (int i = 0; i < size; i++) {
            dest.writeParcelable(newsList.get(i), flags);
        }
    }

    public static final Creator<SourceNews> CREATOR = new SourceNewsCreator();
}
