/*
 * Mutable, serializable bundle of strings describing one share request, plus a flag asking for the
 * link to be shortened. ShareHelper fills it in, ShareDialog and each platform read it, and
 * ShortenUrlTask may replace its url from a worker thread after the dialog is built.
 */
package io.topstory.news.share;

import java.io.Serializable;

public class ShareContent implements Serializable {
    private String title;
    private String subject;
    private String text;
    private String url;
    private String source;
    private String imageUrl;
    /**
     * When true, constructing ShareDialog immediately starts shortening the URL.
     */
    private boolean shortenUrl;
    /**
     * ShareDialog.createDialog copies this into the dialog's tag. ShareHelper sets it to
     * "ShareApp" for app sharing and leaves it null for news and link shares.
     */
    private String kind;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * ShortenUrlTask may overwrite this on a worker thread after ShareDialog is constructed.
     * Depending on timing, a reader sees either the long link or the shortened one.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShortenUrl(boolean shortenUrl) {
        this.shortenUrl = shortenUrl;
    }

    public boolean isShortenUrl() {
        return shortenUrl;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }
}
