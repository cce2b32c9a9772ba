/*
 * Holds the action bar's title, share info and layout identifier in one process-wide instance and
 * passes changes on to the ActionBarView that is currently attached. Callers set fields and then
 * call notifyView, which makes the view re-read them through onDataUpdated; the setters and clear
 * do not notify on their own. The view is held weakly, so this singleton does not keep a discarded
 * view alive, and the view's attach and detach calls keep the reference current.
 */
package de.dalvivan.android.actionbar;

import android.text.TextUtils;

import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.utils.ShareInfo;
import de.dalvivan.android.utils.Timber;

import java.lang.ref.WeakReference;

/**
 * A container for all necessary info to provide by users of the ActionBarView.
 */
public class ActionBarDataObject {

    private static final ActionBarDataObject instance = new ActionBarDataObject();

    private String title;
    private ShareInfo shareInfo;
    private LayoutIdentifier identifier;

    /**
     * Starts empty, so a notifyView call before any view is attached only logs a warning instead
     * of failing.
     */
    private WeakReference<ActionBarView> attachedView = new WeakReference<>(null);

    public static ActionBarDataObject getInstance() {
        return instance;
    }

    public void attachView(ActionBarView attachedView) {
        this.attachedView = new WeakReference<>(attachedView);
    }

    /**
     * Clears the reference only if the passed view is the one currently attached, so detaching an
     * older view keeps a newer one.
     */
    public void detachView(ActionBarView attachedView) {
        if (this.attachedView.get() == attachedView) {
            this.attachedView = new WeakReference<>(null);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the previous title
        // in place; to blank the title on purpose, use showHybridErrorTitle.
        if (TextUtils.isEmpty(title)) {
            Timber.e("setTitle(EMPTY)");
            return;
        }

        this.title = title;
    }

    public void showHybridErrorTitle() {
        // An empty but non-null title makes the view show blank text instead of falling back to
        // the app name.
        this.title = "";
    }

    public void clear() {
        // With all three fields null, the next onDataUpdated shows the app name and hides the
        // share and profile icons.
        title         = null;
        shareInfo     = null;
        identifier    = null;

    }

    //------------------------------------------------------------------------------------------------------------------
    // data update notification
    //------------------------------------------------------------------------------------------------------------------

    ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void notifyView() {
        ActionBarView actionBarView = attachedView.get();

        if (actionBarView != null) {
            actionBarView.onDataUpdated();
        } else {
            Timber.w(false, "no view attached");
        }
    }


    @Override
    public String toString() {
        return "ActionBarStateEvent{" +
         " title='" + title + "', shareInfo=" + shareInfo + "}";
    }

    public LayoutIdentifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(LayoutIdentifier identifier) {
        this.identifier = identifier;
    }
}
