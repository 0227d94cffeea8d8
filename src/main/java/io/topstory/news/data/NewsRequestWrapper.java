/*
 * Builds and sends the app's news API requests through one shared OkHttp client. Each request
 * method starts from a path on getApiHost(), adds query parameters with Uri.Builder, appends the
 * analysis parameters from the base class, then enqueues the call so the given callback runs when
 * it completes, without blocking the caller. Read requests are GETs. Like, dislike, share and
 * read-position reports are POSTs, and the last three share one user-data endpoint with a JSON
 * body. Static helpers also build the detail-page URL that a News item opens.
 */
package io.topstory.news.data;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;
import com.caribbean.util.Log;

import io.topstory.news.ConfigProvider;
import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.common.JsonArrayCallback;
import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;
import io.topstory.news.common.data.DisplayStyle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsRequestWrapper extends RequestWrapper {

	private static final String TAG = "NewsRequestWrapper";

	/**
	 * Created eagerly when the class loads; getInstance always returns this one object, so every
	 * caller shares its HTTP client.
	 */
	private static NewsRequestWrapper sharedInstance = new NewsRequestWrapper();

	/**
	 * Taken from the base class once in the constructor and reused for every call.
	 */
	private final OkHttpClient httpClient;

	/**
	 * Item count sent as "c" by requestAtlasRelatedNews.
	 */
	private final int pageSize = 6;

	private NewsRequestWrapper() {
		httpClient = getHttpClient();
	}

	public static NewsRequestWrapper getInstance() {
		return sharedInstance;
	}

	private static String getTabsUrl() {
		return getApiHost() + "/api/v2/infostream/tabs.json";
	}

	private static String getTabInfosUrl() {
		return getApiHost() + "/api/v3/infostream/tab/infos.json";
	}

	private static String getTopUrl() {
		return getApiHost() + "/api/infostream/top.json";
	}

	private static String getDetailBaseUrl(News info) {
		String newsLocale = info.getLocale();
		// Falls back to the app's news locale when the item carries no locale of its own.
		newsLocale = TextUtils.isEmpty(newsLocale) ? getNewsLocale() : newsLocale;
		return buildDetailUrl(String.valueOf(info.getNewsId()), newsLocale);
	}

	private static String buildDetailUrl(String newsId, String newsLocale) {
		StringBuilder sb = new StringBuilder();
		// Yields host + "/" + locale + "/detail.html#detail" + id, e.g. locale en and id 42 give
		// "<host>/en/detail.html#detail42".
		sb.append(getApiHost()).append("/").append(newsLocale).append("/detail.html#detail").append(newsId);
		return sb.toString();
	}

	public void requestTabs(JsonArrayCallback callback) {

		String url = getTabsUrl();
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// "ur" carries YesNoFlag.YES, whose value is 0, not 1.
		builder.appendQueryParameter("ur", String.valueOf(YesNoFlag.YES.getValue()));
		builder.appendQueryParameter("sc", String.valueOf(14));
		appendAnalysisParam(builder, getHomeNewsClientSource(), RequestType.TABS.getCode(), getNewsLocale());

		url = builder.build().toString();
		Log.d(TAG, "Request news tabs: %s", url);

		Request request = new Request.Builder().url(url).build();
		// enqueue returns at once; the callback is invoked later from OkHttp's worker thread, not
		// the caller's thread.
		httpClient.newCall(request).enqueue(callback);
	}

	/**
	 * Uses the home-news client source and leaves srcId out.
	 */
	public static String getNewsUrl(News news, int requestType) {
		return getNewsUrlForSource(news, getHomeNewsClientSource(), requestType);
	}

	public static String getNewsUrlForSource(News news, String clientSource, int requestType) {
		return getNewsUrlForSourceAndId(news, clientSource, requestType, -1);
	}

	/**
	 * Index items (news.isIndex()) return their own link untouched; all others get the detail-page
	 * URL with tab, type, data-origin and source parameters. srcId is added only when it is zero
	 * or more, so the -1 passed by getNewsUrlForSource leaves it out.
	 */
	public static String getNewsUrlForSourceAndId(News news, String clientSource, int requestType, int srcId) {
		String url;
		if (news.isIndex()) {
			url = news.getLink();
		} else {
			String newsDetailUrl = getDetailBaseUrl(news);
			Uri.Builder builder = Uri.parse(newsDetailUrl).buildUpon();
			NewsTab type = news.getTabType();
			// A missing tab type is sent as tabid=-1.
			builder.appendQueryParameter("tabid", String.valueOf(type == null ? -1 : type.id));
			builder.appendQueryParameter("type", String.valueOf(news.getNewsType()));
			builder.appendQueryParameter("ds", news.getDataOrigin());
			if (srcId >= 0) {
				builder.appendQueryParameter("srcId", String.valueOf(srcId));
			}
			// videoId is added only for video items (type 14) that have a non-empty id.
			if (news.getNewsType() == NewsType.VIDEO.getValue()) {
				String videoId = news.getVideoId();
				if (!TextUtils.isEmpty(videoId)) {
					builder.appendQueryParameter("videoId", String.valueOf(videoId));
				}
			}
			// Passes no locale to the analysis parameters here, since the locale is already in the
			// path.
			appendSourceParam(builder, clientSource, requestType);
			url = builder.build().toString().replace("%23?", "#");
		}
		Log.d(TAG, url);
		return url;
	}

	// 获取文章列表
	public void requestNewsList(NewsTab tab, int up, long upid, long downid, int mcount, long rti, int refreshMode, boolean isAuto,
			NewsResponseHandler listener) {

		// A null tab returns without sending anything, so the listener is never called.
		if (tab == null) {
			return;
		}

		// Funny-style tabs ask for full content: this flag becomes dtl=1 in the page request.
		boolean isFunny = tab.type == DisplayStyle.FUNNY.getCode();
		// mcount travels on as withImage and is sent as "c" only when positive.
		requestNewsPage(tab.id, tab.feature, tab.name, up, upid, downid, mcount, rti, refreshMode, isAuto, isFunny, listener);
	}

	// 获取文章列表
	public void requestNewsPage(int tid, int feature, String name, int up, long upid, long downid, int withImage,
			long rti, int refreshMode, boolean isAuto, boolean showFull, NewsResponseHandler listener) {
		String requestUrl = getTabInfosUrl();
		requestNewsPageFromUrl(tid, feature, name, up, upid, downid, withImage, rti, refreshMode, isAuto, showFull, listener, requestUrl);
	}

	/**
	 * Builds the tab page query and enqueues it on listener. The analysis request type is the
	 * tab's feature for a user request, and LOAD_MORE when isAuto is true.
	 */
	private void requestNewsPageFromUrl(int tid, int feature, String name, int up, long upid, long downid, int withImage,
			long rti, int refreshMode, boolean isAuto, boolean showFull, NewsResponseHandler listener, String requestUrl) {

		Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
		builder.appendQueryParameter("tid", String.valueOf(tid));
		builder.appendQueryParameter("up", String.valueOf(up));
		appendAnalysisParam(builder, getHomeNewsClientSource(),
				isAuto ? RequestType.LOAD_MORE.getCode() : feature, getNewsLocale());
		// Non-positive upid is sent as 0, e.g. upid -1 gives id=0.
		builder.appendQueryParameter("id", String.valueOf(upid > 0 ? upid : 0));
		// mid is omitted when downid is negative, so passing -1 leaves it out.
		if (downid >= 0) {
			builder.appendQueryParameter("mid", String.valueOf(downid));
		}
		if (withImage > 0) {
			builder.appendQueryParameter("c", String.valueOf(withImage));
		}
		builder.appendQueryParameter("rti", String.valueOf(rti));
		builder.appendQueryParameter("refresh", String.valueOf(refreshMode));
		// Image format and device model are sent only on API level 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.appendQueryParameter("img", "webp");
			builder.appendQueryParameter("model", Build.MODEL);
		}
		builder.appendQueryParameter("dtl", String.valueOf(showFull ? 1 : 0));

		builder.appendQueryParameter("hot", "1");

		requestUrl = builder.build().toString();
		Log.d(TAG, requestUrl);

		// Tagging with the tab name lets calls for one tab be cancelled by that tag through the
		// client.
		Request request = new Request.Builder().tag((Object) name).url(requestUrl).build();
		httpClient.newCall(request).enqueue(listener);
	}

	/**
	 * Fetches top news with the top-news client source; c is sent only when withImage is positive,
	 * and cid only when it is zero or more, e.g. cid -1 omits it.
	 */
	public void requestTopNews(int withImage, int cid, int requestType, NewsResponseHandler listener) {
		Uri.Builder builder = Uri.parse(getTopUrl()).buildUpon();
		if (withImage > 0) {
			builder.appendQueryParameter("c", String.valueOf(withImage));
		}
		if (cid >= 0) {
			builder.appendQueryParameter("cid", String.valueOf(cid));
		}
		builder.appendQueryParameter("at", "1");
		appendAnalysisParam(builder, getTopNewsClientSource(), requestType, getNewsLocale());

		String newsTopUrl = builder.build().toString();
		Log.d(TAG, "Visit top news: %s", newsTopUrl);

		Request request = new Request.Builder().url(newsTopUrl).build();
		httpClient.newCall(request).enqueue(listener);
	}

	/**
	 * Adds the analysis parameters with a null locale, for URLs whose locale is in the path or is
	 * appended separately.
	 */
	private static void appendSourceParam(Uri.Builder builder, String clientSource, int requestType) {
		appendAnalysisParam(builder, clientSource, requestType, null);
	}

	/**
	 * c is sent only when withImage is positive; the analysis type is always RELATED_NEWS.
	 */
	public void requestRelatedNews(long articleId, int withImage, JsonArrayCallback listener) {
		Uri.Builder builder = Uri.parse(getRelatedUrl()).buildUpon();
		if (withImage > 0) {
			builder.appendQueryParameter("c", String.valueOf(withImage));
		}
		builder.appendQueryParameter("id", String.valueOf(articleId));
		appendAnalysisParam(builder, getHomeNewsClientSource(), RequestType.RELATED_NEWS.getCode(), getNewsLocale());
		String url = builder.build().toString();
		Log.d(TAG, "Visit related news: %s", url);
		Request request = new Request.Builder().url(url).build();
		httpClient.newCall(request).enqueue(listener);
	}

	private static String getRelatedUrl() {
		return getApiHost() + "/api/infostream/relevance.json";
	}

	/**
	 * Asks the latest-news endpoint for pageSize (6) atlas items (tid 5) around newsId. The
	 * analysis type is fixed to RELATED_NEWS; requestType only decides whether wid goes out as
	 * fid, which also needs wid to be positive.
	 */
	public void requestAtlasRelatedNews(long newsId, long wid, int requestType, int biTrackEnabled,
			JsonArrayCallback listener) {
		Uri.Builder builder = Uri.parse(getLatestUrl()).buildUpon();
		builder.appendQueryParameter("c", String.valueOf(pageSize));
		builder.appendQueryParameter("tid", String.valueOf(NewsType.ATLAS.getValue()));
		builder.appendQueryParameter("id", String.valueOf(newsId));
		if (wid > 0 && requestType == RequestType.RELATED_NEWS.getCode()) {
			builder.appendQueryParameter("fid", String.valueOf(wid));
		}
		builder.appendQueryParameter("isBiTrack", "false");
		appendAnalysisParam(builder, getHomeNewsClientSource(), RequestType.RELATED_NEWS.getCode(), getNewsLocale());
		String url = builder.build().toString();
		Log.d(TAG, "Visit atlas related news: %s", url);
		Request request = new Request.Builder().url(url).build();
		httpClient.newCall(request).enqueue(listener);
	}

	private static String getLatestUrl() {
		return getApiHost() + "/api/infostream/latest.json";
	}

	/**
	 * Requests one item's detail content: newsId is sent under the name wid, and the wid argument
	 * goes out as fid only when it is positive and requestType is RELATED_NEWS.
	 */
	public void requestWeiboNews(long newsId, long wid, int requestType, boolean biTrackEnabled,
			JsonObjectCallback callback) {
		Uri.Builder builder = Uri.parse(getWeiboUrl()).buildUpon();
		builder.appendQueryParameter("wid", String.valueOf(newsId));
		if (wid > 0 && requestType == RequestType.RELATED_NEWS.getCode()) {
			builder.appendQueryParameter("fid", String.valueOf(wid));
		}
		builder.appendQueryParameter("isBiTrack", biTrackEnabled ? "true" : "false");
		appendAnalysisParam(builder, getHomeNewsClientSource(), requestType, getNewsLocale());
		String url = builder.build().toString();
		Log.d(TAG, "Visit news detail content: %s", url);
		Request request = new Request.Builder().url(url).build();
		httpClient.newCall(request).enqueue(callback);
	}

	private static String getWeiboUrl() {
		return getApiHost() + "/api/v2/infostream/weibo.json";
	}

	private static String getLikeUrl() {
		return getApiHost() + "/api/infostream/like.json";
	}

	/**
	 * Posts the like state as a form body, with only the locale in the query string. The body
	 * carries the item id, like=1 or 0, account id, version name and code, channel id, and wid as
	 * the token, which is empty when wid is null.
	 */
	public void postLikeStatus(boolean up, long newsId, String wid, JsonObjectCallback listener) {
		Uri.Builder builder = Uri.parse(getLikeUrl()).buildUpon();
		builder.appendQueryParameter("lc", getNewsLocale());
		ConfigProvider appInfo = ConfigProviderProxy.getInstance();
		RequestBody body = new FormEncodingBuilder().add("id", String.valueOf(newsId)).add("like", up ? "1" : "0")
																.add("did", appInfo.getAccountId()).add("pn", appInfo.getVersionName())
																.add("appvc", String.valueOf(appInfo.getVersionCode())).add("chn", appInfo.getChannelId())
																.add("token", wid == null ? "" : wid).build();
		String url = builder.build().toString();
		Log.d(TAG, "post like status: %s", url);
		Request request = new Request.Builder().url(url).post(body).build();
		httpClient.newCall(request).enqueue(listener);
	}

	/**
	 * Sends {"unitd": {"id": newsId, "reason": [...]}} with reasons in list order; on a JSON error
	 * it logs and returns, so callback is never called.
	 */
	public void postDislikeReason(long newsId, List<String> reasons, JsonObjectCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("id", newsId);
			JSONArray jReasons = new JSONArray();
			for (int i = 0; i < reasons.size(); i++) {
				jReasons.put(i, reasons.get(i));
			}
			jobj.put("reason", jReasons);
			jsonObject.put("unitd", jobj);
		} catch (JSONException e) {
			Log.e(TAG, "send dislike news reason occurs json exception.");
			return;
		}
		postUserData(jsonObject, callback, httpClient);
	}

	/**
	 * Sends {"share": newsId}; on a JSON error it returns without calling callback.
	 */
	public void postShare(long newsId, JsonObjectCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("share", newsId);
		} catch (JSONException e) {
			Log.e(TAG, "postShareDatas occurs json exception.");
			return;
		}
		postUserData(jsonObject, callback, httpClient);
	}

	/**
	 * Sends {"read": {...}} with newsType as feature, itemsetWid as position and favoriteTime as
	 * time; a JSON error returns without calling callback.
	 */
	public void postReadPosition(int newsType, String newsId, String itemsetWid, long favoriteTime,
			JsonObjectCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject read = new JSONObject();
			read.put("feature", newsType);
			read.put("id", newsId);
			read.put("position", itemsetWid);
			read.put("time", favoriteTime);
			jsonObject.put("read", read);
		} catch (JSONException e) {
			Log.w(TAG, "Send read position occurs json exception.", e);
			return;
		}
		postUserData(jsonObject, callback, httpClient);
	}

	/**
	 * Shared POST path for user reports: the JSON goes as the body with the base class's JSON
	 * media type, and the analysis type is always INVALID.
	 */
	private void postUserData(JSONObject jsonObject, JsonObjectCallback callback, OkHttpClient httpclient) {
		String url = getApiHost() + "/api/infostream/user.json";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		appendAnalysisParam(builder, getHomeNewsClientSource(), RequestType.INVALID.getCode(), getNewsLocale());
		RequestBody body = RequestBody.create(JSON, jsonObject.toString());
		Request request = new Request.Builder().url(builder.build().toString()).post(body).build();
		httpclient.newCall(request).enqueue(callback);
	}

	/**
	 * Fetches a topic by id, sent as wid; unlike the other GETs, source and locale are appended by
	 * two separate calls.
	 */
	public void requestTopic(long id, JsonObjectCallback listener) {
		Uri.Builder builder = Uri.parse(getApiHost() + "/api/v2/infostream/topic.json").buildUpon();
		builder.appendQueryParameter("wid", String.valueOf(id));

		appendSourceParam(builder, getHomeNewsClientSource(), RequestType.TOPIC.getCode());
		appendClientParam(builder, getNewsLocale());

		String topicUrl = builder.build().toString();
		Log.d(TAG, "Visit TopicNews url : %s", topicUrl);

		Request request = new Request.Builder().url(topicUrl).build();
		httpClient.newCall(request).enqueue(listener);
	}

}
