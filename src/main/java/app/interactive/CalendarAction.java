/*
 * Adds a calendar event through the system insert intent, built from an ad action's calendar
 * parameters, and reports the outcome to a weakly held listener. start() needs an application
 * context and parameters with begin time, end time and title, checked in that order, and each
 * missing one reports ERROR. An optional recurrence rule is assembled from frequency and count.
 * Every path, thrown exceptions included, ends in the finally block that calls h.
 */
package app.interactive;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ad.core.AdSDK;
import com.obleno.interactivead.internal.action.Action;
import com.obleno.interactivead.internal.model.ActionTypeData;
import com.obleno.interactivead.internal.model.CalendarParams;
import com.obleno.interactivead.internal.model.Params;

import java.lang.ref.WeakReference;

import state.ActionState;

public final class CalendarAction implements Action {
    public final ActionTypeData actionTypeData;
    public WeakReference<Action.b_2> listenerRef;

    public CalendarAction(ActionTypeData actionTypeData) {

        this.actionTypeData = actionTypeData;
    }

    /**
     * Reports ERROR only when a listener is still reachable; with none set or collected it does
     * nothing.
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
        try {
            Params data = b().getParams();
            // Parameters of another type become null and are rejected once a context is confirmed.
            CalendarParams params = data instanceof CalendarParams ? (CalendarParams) data : null;
            Context context = AdSDK.INSTANCE.getApplicationContext();
            if (context != null) {
                if (params == null) {
                    notifyError();
                    return;
                }

                if (params.getBeginTime() == null) {
                    notifyError();
                    return;
                }

                if (params.getEndTime() == null) {
                    notifyError();
                    return;
                }

                if (params.getTitle() == null) {
                    notifyError();
                    return;
                }

                // The begin and end times can be unboxed with longValue because of the null checks
                // above; the remaining fields are copied into extras without checks.
                Intent i = new Intent("android.intent.action.INSERT")
                        .addFlags(268435456)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra("beginTime", params.getBeginTime().longValue())
                        .putExtra("endTime", params.getEndTime().longValue())
                        .putExtra("title", params.getTitle())
                        .putExtra("description", params.getDescription())
                        .putExtra("allDay", params.getAllDay())
                        .putExtra("availability", params.getAvailability())
                        .putExtra("eventLocation", params.getEventLocation())
                        .putExtra("android.intent.extra.EMAIL", params.getMail());

                // Uses whatever parts are present. Frequency WEEKLY with count 3 gives
                // FREQ=WEEKLY;COUNT=3, DAILY alone gives FREQ=DAILY; with its trailing semicolon,
                // and count 5 alone gives COUNT=5.
                StringBuilder rruleBuilder = new StringBuilder();
                String rFreq = params.getRFreq();
                if (rFreq != null) {
                    rruleBuilder.append("FREQ=" + rFreq + ";");
                }

                String rCount = params.getRCount();
                if (rCount != null) {
                    rruleBuilder.append("COUNT=" + rCount);
                }

                String rRule = rruleBuilder.toString();
                // When neither part is set the string stays empty and no rrule extra is added.
                if (!TextUtils.isEmpty(rRule)) {
                    i.putExtra("rrule", rRule);
                }

                context.startActivity(i);
                WeakReference<Action.b_2> listenerRef = getListenerRef();
                Action.b_2 listener = listenerRef != null ? listenerRef.get() : null;
                if (listener != null) {
                    // With no reachable listener the code falls through to notifyError, which then
                    // also finds no listener to report to.
                    Action.b_2.a_2.a(listener, this, ActionState.PRESENTED, null, 4, null);
                    return;
                }

                notifyError();
            } else {
                notifyError();
            }
        } catch (Exception e) {
            notifyError();
        } finally {
            // Runs after every return and after the catch, so h is called once per start whenever
            // the listener is reachable.
            WeakReference<Action.b_2> reference = this.getListenerRef();
            Action.b_2 listener = reference != null ? reference.get() : null;
            if (listener != null) {
                listener.h(this);
            }

        }
    }
}
