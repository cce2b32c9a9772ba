/*
 * Opens a pass file from an ad action in an app that handles its MIME type, and downloads an image
 * instead when no app can. start() needs an application context and pass parameters, then builds a
 * browsable VIEW intent and reports PRESENTED on success. When nothing resolves the intent but a
 * fallback image URL exists, it reports FALLBACK and hands off to a DownloadImageFileAction that
 * shares the same listener. Other failures report ERROR.
 */
package app.interactive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ad.core.AdSDK;
import com.obleno.interactivead.internal.action.Action;
import com.obleno.interactivead.internal.model.ActionTypeData;
import com.obleno.interactivead.internal.model.DownloadImageParams;
import com.obleno.interactivead.internal.model.DownloadPassParams;
import com.obleno.interactivead.internal.model.Params;

import java.lang.ref.WeakReference;

import state.ActionState;

public final class DownloadPassAction implements Action {
    public final ActionTypeData actionTypeData;
    public WeakReference<Action.b_2> listenerRef;

    public DownloadPassAction(ActionTypeData actionTypeData) {
        this.actionTypeData = actionTypeData;
    }

    /**
     * Sends ERROR only when the weak listener reference is set and still holds a listener.
     */
    public final void notifyError() {
        WeakReference<Action.b_2> reference = this.getListenerRef();
        Action.b_2 listener = reference != null ? reference.get() : null;
        if (listener != null) {
            Action.b_2.a_2.a(listener, this, ActionState.ERROR, null, 4, null);
        }
    }

    @Override
    public ActionTypeData b() {
        return this.actionTypeData;
    }

    public WeakReference<Action.b_2> getListenerRef() {
        return this.listenerRef;
    }

    @Override
    public void setListener(WeakReference<Action.b_2> listener) {
        this.listenerRef = listener;
    }

    @Override
    public void start() {
        // Read before the try, so an exception here skips the finally block and h is not called.
        Params params = b().getParams();
        DownloadPassParams downloadParams = params instanceof DownloadPassParams ? (DownloadPassParams) params : null;
        // There is no catch, so an exception from startActivity propagates once the finally block
        // has run.
        try {
            Context context = AdSDK.INSTANCE.getApplicationContext();
            if (context != null) {
                if (downloadParams == null) {
                    notifyError();
                    return;
                }

                Intent intent = new Intent();
                intent.setFlags(268435456);
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                // Both URL and MIME type are needed; if either is null this branch is skipped and
                // the notifyError after it runs.
                if (downloadParams.getPassFileUrl() != null && downloadParams.getPassMimeType() != null) {
                    intent.setDataAndType(Uri.parse(downloadParams.getPassFileUrl()), downloadParams.getPassMimeType());
                    // resolveActivity returns null when no installed activity matches the data and
                    // type, which selects the fallback branch.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        WeakReference<Action.b_2> listenerRef = getListenerRef();
                        Action.b_2 listener = listenerRef != null ? listenerRef.get() : null;

                        // The activity is only started when the listener does not handle the URI itself
                        if (!(listener != null ? listener.i(Uri.parse(downloadParams.getPassFileUrl())) : false)) {
                            context.startActivity(intent);
                        }

                        // The listener is read again from the weak reference before the PRESENTED
                        // report.
                        listenerRef = this.getListenerRef();
                        listener = listenerRef != null ? listenerRef.get() : null;
                        if (listener != null) {
                            Action.b_2.a_2.a(listener, this, ActionState.PRESENTED, null, 4, null);
                            return;
                        }

                        notifyError();
                    } else {
                        // FALLBACK is reported only when a listener is reachable, but the fallback
                        // itself runs either way.
                        if (downloadParams.getFallbackImageUrl() != null) {
                            WeakReference<Action.b_2> listenerRef = this.getListenerRef();
                            Action.b_2 listener = listenerRef != null ? listenerRef.get() : null;
                            if (listener != null) {
                                Action.b_2.a_2.a(listener, this, ActionState.FALLBACK, null, 4, null);
                            }

                            this.fallbackToImage(downloadParams);
                            return;
                        }

                        notifyError();
                    }

                    return;
                }

                this.notifyError();
            } else {
                notifyError();
            }
        } finally {
            WeakReference<Action.b_2> reference = this.getListenerRef();
            Action.b_2 listener = reference != null ? reference.get() : null;
            if (listener != null) {
                listener.h(this);
            }
        }
    }

    /**
     * Builds a DOWNLOAD_IMAGE_FILE action for the fallback image URL that reuses this action's
     * notifications and tracking events. It shares the same weak listener reference and starts at
     * once. Since this is called inside start's try block, this action's finally and its h call
     * come only after the image action's start returns.
     */
    public final void fallbackToImage(DownloadPassParams params) {
        DownloadImageParams imageParams = new DownloadImageParams(params.getFallbackImageUrl(), null, null, 6, null);
        ActionTypeData actionTypeData = new ActionTypeData(Action.ActionId.DOWNLOAD_IMAGE_FILE, imageParams,
                b().getNotifications(), b().getTrackingEvents());
        DownloadImageFileAction action = new DownloadImageFileAction(actionTypeData);

        action.setListener(this.getListenerRef());
        action.start();
    }
}
