/*
 * Turns a news item's stored detail JSON into a NewsDetail and then into a full HTML page for the
 * detail view. parseNewsDetail fills fields of the News from the detail; buildDetailHtml loads the
 * detail.html asset template, fills locale, summary, night mode and font size, and inserts the
 * article body. The body comes from fillMediaPlaceholders, which replaces image and video markers
 * in the content with div markup and collects each matched image's source URL into the caller's
 * list as it goes.
 */
package io.topstory.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;

import io.topstory.news.TextZoomManager;
import io.topstory.news.data.ContentImage;
import io.topstory.news.data.ContentVideo;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.helpers.NightModeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * news detail view's html source builder.
 */
public class DetailHtmlBuilder {

    public static NewsDetail parseNewsDetail(News news) {
        if (news == null) {
            return null;
        }
        // A null news or a null result from loadDetail ends here without touching the news.
        JSONObject details = news.loadDetail();
        if (details == null) {
            return null;
        }

        NewsDetail detail = null;
        try {
            detail = NewsDetail.parse(details);
            // An empty title marks a news item that lacks list data, so images, like count and
            // share count are copied from the detail only then; title and author are overwritten
            // every time, and the link only when the detail has one.
            if (TextUtils.isEmpty(news.getTitle())) {
                news.setImages(detail.getBigImageUrls());
                news.setLikeCount(detail.getLikeCount());
                news.setSharedNum(detail.getSharedCount());
            }
            news.setTitle(detail.getTitle());
            news.setAuthor(detail.getAuthor());
            String link = detail.getLink();
            if (!TextUtils.isEmpty(link)) {
                news.setLink(link);
            }

        } catch (JSONException e) {
            // A parse failure is only logged; detail stays null in that case, so callers must
            // handle a null result.
            Log.e(e);
        }
        return detail;
    }

    public static String buildDetailHtml(Context context, NewsDetail detail, ArrayList<String> urls) {
        String html = null;
        if (detail != null) {
            String template = IOUtilities.loadAssetContent(context, getTemplateDir() + "detail.html");

            if (template != null) {
                // The body is built first, which also fills urls with image source URLs in content
                // order; a null body returns null before the template is used.
                html = fillMediaPlaceholders(detail, urls);
                if (html == null) {
                    return html;
                }
                template = replaceIfNotNull(template, "{{$locale}}", LocaleHelper.getCurrentLocaleTag());
                String summary = detail.getSummary();
                // The literal string "null" counts as empty, and the summary div is removed only
                // if the template holds exactly this markup; otherwise the placeholder text stays.
                if (TextUtils.isEmpty(summary) || TextUtils.equals(summary, "null")) {
                    template = template.replace(
                            "<div class=\"detail-content-summary\">" + "{{$content.ncs}}" + "</div>"
                            , "");
                } else {
                    template = replaceIfNotNull(template, "{{$content.ncs}}", summary);
                }
                if (NightModeUtils.isNightMode()) {
                    template = replaceIfNotNull(template, "<html>", "<html mode=\"nightmode\">");
                }
                // The body goes in after the locale and summary replacements, so placeholder-like
                // text inside the article is left as written.
                html = replaceIfNotNull(template, "{{$content.htmlContent}}", html);
                // The font class is matched across the whole page and a zoom suffix appended; a
                // zoom of 120 gives a class list ending in fontsize-120.
                html = replaceIfNotNull(html, "detail-content detail-content-font-normal contentpad"
                        , "detail-content detail-content-font-normal contentpad"
                        + " " + "fontsize-" + TextZoomManager.getInstance().getTextZoom());
            }
        }
        return html;
    }

    /**
     * Leaves the string unchanged when any argument is null, so a missing locale tag or summary
     * never throws.
     */
    private static String replaceIfNotNull(String template, CharSequence target, CharSequence replacement) {
        if (template != null && target != null && replacement != null) {
            return template.replace(target, replacement);
        } else {
            return template;
        }
    }

    private static String getTemplateDir() {
        return "template/";
    }

    /**
     * HTML-escapes quotes, ampersands and angle brackets so a URL or ID cannot end the attribute
     * it is placed in.
     */
    private static String encodeAttribute(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Two passes, images then videos, each replace the ID between a head and tail marker with
     * generated markup and then strip every head and tail marker. Example: IMAGE_HEAD + 7 +
     * IMAGE_TAIL with an image of ID 7 becomes head, div, tail, and finally just the div; when no
     * image has ID 7 the whole marker collapses to an empty string.
     */
    private static String fillMediaPlaceholders(NewsDetail detail, ArrayList<String> imageSourceUrls) {
        String htmlText = detail.getContent();
        String prefix = "";
        String suffix = "";

        // Parses news detail html; only the marker's own ID is swapped, and each search resumes
        // after the markup it got.
        int start = 0;
        int end = 0;
        int pos = 0;
        final String IMAGE_HEAD = "<dolphinimagestart--";
        final String IMAGE_TAIL = "--dolphinimageend>";
        while ((start = htmlText.indexOf(IMAGE_HEAD, pos)) != -1) {
            end = htmlText.indexOf(IMAGE_TAIL, start);
            if (end != -1) {
                String divPlaceholder = htmlText.substring(start + IMAGE_HEAD.length(), end);
                String newStr = buildImageHtml(detail.getImages(), divPlaceholder, imageSourceUrls);
                if (TextUtils.isEmpty(newStr)) {
                    newStr = "";
                }
                htmlText = htmlText.substring(0, start + IMAGE_HEAD.length()) + newStr + htmlText.substring(end);
                // pos lands on the tail marker just after the inserted markup, so a generated div
                // is never searched again even if it contained the head text.
                pos = start + IMAGE_HEAD.length() + newStr.length();
            } else {
                // A head with no tail ends the pass; the stray head is then removed by the replace
                // below.
                break;
            }
        }

        // Markers are stripped only after the loop, since the loop needs the head marker to find
        // each ID; prefix and suffix are empty, so this deletes them.
        htmlText = htmlText.replace(IMAGE_HEAD, prefix).replace(IMAGE_TAIL, suffix);

        start = 0;
        end = 0;
        pos = 0;
        final String VIDEO_HEAD = "<dolphinvideostart--";
        final String VIDEO_TAIL = "--dolphinvideoend>";
        while ((start = htmlText.indexOf(VIDEO_HEAD, pos)) != -1) {
            end = htmlText.indexOf(VIDEO_TAIL, start);
            if (end != -1) {
                String videoPlaceholder = htmlText.substring(start + VIDEO_HEAD.length(), end);
                // Video markup needs the image list too, because buildVideoHtml takes each video's
                // thumbnail from the image at the same index.
                String newStr = buildVideoHtml(detail.getImages(), detail.getVideos(), videoPlaceholder);
                if (TextUtils.isEmpty(newStr)) {
                    newStr = "";
                }
                htmlText = htmlText.substring(0, start + VIDEO_HEAD.length()) + newStr + htmlText.substring(end);
                pos = start + VIDEO_HEAD.length() + newStr.length();
            } else {
                break;
            }
        }

        htmlText = htmlText.replace(VIDEO_HEAD, prefix).replace(VIDEO_TAIL, suffix);
        return htmlText;
    }

    /**
     * Returns markup for the first image whose ID equals the placeholder and records its source
     * URL, so a repeated ID adds the URL again; null when no image matches or the list is null.
     */
    private static String buildImageHtml(List<ContentImage> imgs, String placeholder, ArrayList<String> imageSourceUrls) {

        if (imgs != null) {
            for (ContentImage img : imgs) {
                if (TextUtils.equals(placeholder, img.getImageId())) {
                    if (imageSourceUrls != null) {
                        imageSourceUrls.add(img.getSourceUrl());
                    }

                    // The loading picture's file name suffix comes from
                    // ImageLoaderUtil.getRandomIndex, so different images may show different
                    // bundled placeholders.
                    return "<div class=\"detail-pic-w\" data-imgsrc=\"" +
                            encodeAttribute(img.getSourceUrl()) +
                            "\" " +
                            "data-width=" + img.getWidth() + " data-height=" + img.getHeight() + ">" +
                            " <div class=\"detail-pic-loading-w\"> " +
                            "<img src=\"file:///android_asset/template/img/default_image_loading_" + ImageLoaderUtil.getRandomIndex() + ".png\">" +
                            " </div> " +
                            "</div>";
                }
            }
        }
        return null;
    }

    private static String buildVideoHtml(List<ContentImage> imgs, List<ContentVideo> videos, String placeholder) {
        String thumbnailImage = null;
        int index = 0;
        String videoId = null;
        // Videos and images are walked by the same index, bounded by the shorter list; with 3
        // videos and 2 images the third video is never matched and its marker yields null.
        while (index < videos.size() && index < imgs.size()) {
            ContentVideo video = videos.get(index);
            videoId = video.getVideoId();
            if (TextUtils.equals(placeholder, videoId)) {
                thumbnailImage = "<div videoId=\"" +
                        encodeAttribute(videoId) + "\" " +
                        "class=\"video-pic detail-pic-w\" data-width=" + imgs.get(index).getWidth() +
                        " data-height=" + imgs.get(index).getHeight() +
                        " data-imgsrc=" +
                        "\"" + encodeAttribute(imgs.get(index).getSourceUrl()) +
                        "\"" +
                        "><div class=\"video-pic-button\"><img src=\"file:///android_asset/template/img/video-pic-button.png\"></div></div>";
                break;
            }
            index++;
        }
        return thumbnailImage;
    }
}
