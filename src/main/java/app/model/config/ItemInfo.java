/*
 * Carries one item's display data as public final fields that the constructor sets once: title,
 * subtitle, author, image URL, media, source name, body, link and a count. Nothing is checked, so
 * any reference field holds whatever was passed, null included.
 */
package app.model.config;

import app.model.media.Media;

public class ItemInfo {


    public final String title;
    public final String subtitle;
    public final String author;
    public final String imageUrl;
    public final Media media;
    public final String sourceName;
    public final String body;
    public final String link;
    public final int count;

    public ItemInfo(String title, String subtitle, String author, String imageUrl, Media media, String sourceName, String body, String link, int count) {
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.imageUrl = imageUrl;
        this.media = media;
        this.sourceName = sourceName;
        this.body = body;
        this.link = link;
        this.count = count;
    }

}
