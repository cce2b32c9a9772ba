package de.dalvivan.android.utils;

import android.content.Context;
import android.content.Intent;

/** What the action bar's share icon shares: a URL, handed to the system's share sheet. */
public class ShareInfo {

    private final String urlToShare;

    public ShareInfo(String urlToShare) {
        this.urlToShare = urlToShare;
    }

    public String getUrlToShare() {
        return urlToShare;
    }

    public void onClick(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, urlToShare);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
