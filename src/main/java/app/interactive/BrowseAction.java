/*
 * Opens the URL from an ad action's browse parameters through a VIEW intent and reports the
 * outcome to a weakly held listener. start() reports STARTED after firing the intent, or ERROR
 * when validation fails or no activity handles it. The listener is re-read from the weak reference
 * at each report, so one that is unset or collected receives nothing.
 */
package app.interactive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.ad.core.AdSDK;
import com.obleno.interactivead.internal.action.Action;
import com.obleno.interactivead.internal.model.ActionTypeData;
import com.obleno.interactivead.internal.model.BrowseParams;
import com.obleno.interactivead.internal.model.Params;

import java.lang.ref.WeakReference;

import state.ActionState;

public final class BrowseAction implements Action {
    public final ActionTypeData actionTypeData;
    /**
     * Null until setListener is called, and the referent may also be cleared by the garbage
     * collector.
     */
    public WeakReference<Action.b_2> listenerRef;

    public BrowseAction(ActionTypeData actionTypeData) {

        this.actionTypeData = actionTypeData;
    }

    @Override
    public void start() {
        try {
            try {
                // Without a valid web URL the action fails
                Params params = b().getParams();
                // Parameters of any other type become null and take the error path below.
                BrowseParams browseParams = params instanceof BrowseParams ? (BrowseParams) params : null;
                if (browseParams == null || TextUtils.isEmpty(browseParams.getUrl()) || !Patterns.WEB_URL.matcher(browseParams.getUrl()).matches()) {
                    WeakReference<Action.b_2> reference = this.getListenerRef();
                    Action.b_2 listener = reference != null ? reference.get() : null;
                    if (listener == null) {
                        return;
                    }

                    Action.b_2.a_2.a(listener, this, ActionState.ERROR, null, 4, null);
                    return;
                }

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(Uri.parse(browseParams.getUrl()));

                Context context = AdSDK.INSTANCE.getApplicationContext();
                // With no application context the intent is skipped, but the flow still continues
                // to the STARTED report.
                if (context != null) {
                    context.startActivity(intent);
                }

                WeakReference<Action.b_2> reference = this.getListenerRef();
                Action.b_2 listener = reference != null ? reference.get() : null;
                if (listener == null) {
                    return;
                }

                Action.b_2.a_2.a(listener, this, ActionState.STARTED, null, 4, null);
            } catch (ActivityNotFoundException activityNotFoundException) {
                WeakReference<Action.b_2> reference = this.getListenerRef();
                Action.b_2 listener = reference != null ? reference.get() : null;
                if (listener == null) {
                    return;
                }

                Action.b_2.a_2.a(listener, this, ActionState.ERROR, null, 4, null);
            }
        } finally {
            // Runs on every exit, including the early returns above, so h is called on a reachable
            // listener after any state report.
            WeakReference<Action.b_2> reference = this.getListenerRef();
            Action.b_2 listener = reference != null ? reference.get() : null;
            if (listener != null) {
                listener.h(this);
            }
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
}
