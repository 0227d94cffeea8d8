/*
 * Holds one content source's id, name, summary, image, likes, ad link and type, and converts it to
 * and from JSON and Parcel form. fromJson and toJson use the same keys, so toJson output can be
 * fed back to fromJson. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. Identity is the pair of source id and type.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSource implements Parcelable {

    private int sourceId;

    private String name;

    private String img;

    private String summary;

    private int likes;

    private String adUrl;

    private int srcType;

    /**
     * Copies every field from another source through its getters; a null argument throws
     * NullPointerException.
     */
    public BaseSource(BaseSource source) {
        this.sourceId = source.getSourceId();
        this.name = source.getName();
        this.img = source.getImg();
        this.summary = source.getSummary();
        this.likes = source.getLikes();
        this.adUrl = source.getAdUrl();
        this.srcType = source.getSrcType();
    }

    /**
     * The arguments run name, summary, img, not in field order, so callers must keep summary ahead
     * of img.
     */
    public BaseSource(int sourceId, String name, String summary, String img, int likes, String adUrl, int srcType) {
        this.sourceId = sourceId;
        this.name = name;
        this.img = img;
        this.summary = summary;
        this.likes = likes;
        this.adUrl = adUrl;
        this.srcType = srcType;
    }

    /**
     * Must read in the same order writeToParcel writes: id, name, summary, img, likes, adUrl,
     * type.
     */
    protected BaseSource(Parcel in) {
        sourceId = in.readInt();
        name = in.readString();
        summary = in.readString();
        img = in.readString();
        likes = in.readInt();
        adUrl = in.readString();
        srcType = in.readInt();
    }

    public static BaseSource fromJson(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw JSONException when srcid, name, abstract, img or likes is
        // missing, so these keys are required.
        int sourceId = jsonObject.getInt("srcid");
        String name = jsonObject.getString("name");
        String summary = jsonObject.getString("abstract");
        String img = jsonObject.getString("img");
        int subscribedCount = jsonObject.getInt("likes");
        String adUrl = jsonObject.optString("adUrl");
        // A missing adUrl or srctype is allowed; srctype then defaults to the subscription type's
        // value.
        int srcType = jsonObject.optInt("srctype", SourceType.SUBSCRIPTION.getValue());

        return new BaseSource(sourceId, name, summary, img, subscribedCount, adUrl, srcType);
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        // A JSONException from put is ignored, and the object built so far is returned.
        try {
            object.put("srcid", sourceId);
            object.put("name", name);
            object.put("abstract", summary);
            object.put("img", img);
            object.put("likes", likes);
            object.put("adUrl", adUrl);
            object.put("srctype", srcType);
        } catch (JSONException e) {
        }

        return object;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getLikes() {
        return likes;
    }

    public String getImg() {
        return img;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getSrcType() {
        return srcType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceId);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(img);
        dest.writeInt(likes);
        dest.writeString(adUrl);
        dest.writeInt(srcType);
    }

    @Override
    public boolean equals(Object o) {
        boolean isSame = false;

        if (o instanceof BaseSource) {
            BaseSource other = (BaseSource) o;
            // Only id and type decide equality, so sources that share an id but differ in type
            // stay distinct.
            isSame = other.getSourceId() == sourceId && other.getSrcType() == srcType;
        }

        return isSame;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals; for example, id 5 and type 2 give (31 + 5) * 31 + 2
        // = 1118.
        int result = 31 + sourceId;
        result = 31 * result + srcType;
        return result;
    }

    public static final Creator<BaseSource> CREATOR = new BaseSourceCreator();
}
