/*
 * The setters store share fields, and they can be called in any order before show. show then
 * merges title, text or comment, and url or titleUrl into one text intent and opens it through the
 * system chooser.
 */
package com.beldeto.core.util.share.onkeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：收集分享内容，show 时打开系统的分享选择（ACTION_SEND，纯文本；通知、图片、站点和静默设置用不到）
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String comment;
    private String url;

    public void setNotification(int iconResId, String title) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setSite(String site) {
    }

    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        // text wins over comment. With text "Nice place" and comment "x", the body is "Nice
        // place".
        String body = text != null ? text : comment;
        String link = url != null ? url : titleUrl;
        if (link != null && !body.contains(link)) {
            body = body + " " + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // title is used both as the subject extra and as the chooser heading.
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, title));
    }
}
