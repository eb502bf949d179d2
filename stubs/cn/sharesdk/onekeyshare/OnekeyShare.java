/*
 * Stand-in for ShareSDK's OnekeyShare, which no package registry serves. The share service can't
 * be reached here: show() hands the share to the phone's own share sheet as plain text and an
 * image path, and reports the result as cancelled.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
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

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imagePath == null ? "text/plain" : "image/*");
        if (title != null) intent.putExtra(Intent.EXTRA_SUBJECT, title);
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{text, titleUrl, url}) {
            if (part != null) body.append(part).append('\n');
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        if (imagePath != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The platform name only titles the phone's chooser in this stub, whereas ShareSDK's
        // OnekeyShare shares straight to the platform that was set.
        context.startActivity(Intent.createChooser(intent, platform).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // This runs at once, before the user picks anything, with action 0.
        if (callback != null) callback.onCancel(new Platform(platform), 0);
    }
}
