/*
 * Builds a time-sorted RadEvent list from a JSON event schedule and stores each event once
 * playback passes it. loadEvents parses the model with Moshi and splits its params into tracking
 * URLs, event maps and shared metadata. It then waits for RadSession to supply a session id before
 * building the events and reporting through block whether anything can be tracked. updateTime
 * takes the playback position in seconds. On steady forward progress it stamps each newly passed
 * event with a UTC time and stores it once per tracking URL; on a seek or stall it only moves the
 * lastSavedIndex cursor.
 */
package app.tracking;

import com.ad.core.utils.common.extension.String_UtilsKt;
import com.obleno.core.podcast.internal.model.RadModelAdapter;

import dp.Unit;

import ep.CollectionsKt;
import ep.MapsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

import js.StringsKt;

import model.RadModel;

import of.JsonAdapter;
import of.Moshi;
import of.k_2;

import pp.Function1;

import qp.ObjectRef;

import obleno.podcast.rad.RadEvent;
import obleno.podcast.rad.RadPersistentStore;
import obleno.podcast.rad.RadSession;

public final class EventTracker {
    /**
     * Expected gap between updateTime calls in ms; forward steps under 1.25 times this value count
     * as continuous playback.
     */
    public final long intervalMillis;
    /**
     * Kept in ascending eventTime order, in seconds, as findEventIndex needs. loadEvents appends
     * without clearing, and the list stays empty until the session callback runs.
     */
    public final List<RadEvent> events;
    public List<String> trackingUrls;
    /**
     * Every model param other than trackingUrls and events; it is also handed to each RadEvent
     * that loadEvents builds.
     */
    public Map<String, ? extends Object> metadata;
    public double lastTimeMillis;
    /**
     * Index of the last event already handled, or -1 for none; updateTime stores only events after
     * it.
     */
    public long lastSavedIndex;
    public String streamUrl;

    public EventTracker(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        events = new ArrayList<>();
        trackingUrls = CollectionsKt.emptyList();
        metadata = MapsKt.emptyMap();
        lastSavedIndex = -1;
        streamUrl = "";
    }

    /**
     * Walks backward and returns the index of the last event whose eventTime is strictly below
     * time, or -1. For example, with event times 5, 10 and 20, time 12 gives 1, while time 5 gives
     * -1 because equality does not count.
     */
    public final long findEventIndex(double time) {
        List<RadEvent> reversed = events;
        ListIterator<RadEvent> iterator = reversed.listIterator(reversed.size());
        RadEvent event = null;
        while (true) {
            if (iterator.hasPrevious()) {
                RadEvent t = iterator.previous();
                if (!(time > t.getEventTime())) {
                    continue;
                }
                event = t;
            }
            break;
        }
        if (event != null) {
            return events.indexOf(event);
        }
        return -1;
    }

    public final void updateTime(double time) {
        double timeMillis = time * 1000;

        // With an interval of 1000 and a last position of 10000, time 11.2 is a 1200 ms step,
        // under the 1250 limit, so events are stored. Time 12.0 is a 2000 ms step, so the tracker
        // only resyncs.
        if (timeMillis > lastTimeMillis && timeMillis - lastTimeMillis < intervalMillis * 1.25) {
            long eventIndex = findEventIndex(time);
            if (eventIndex > lastSavedIndex) {
                // Each event passed since the previous call is stored in order, so one update can
                // store several.
                for (long i = lastSavedIndex + 1; i <= eventIndex; i++) {
                    RadEvent event = events.get((int) i);
                    event.setTriggerTime(new Date());
                    TimeZone timeZone = TimeZone.getTimeZone("UTC");
                    // The quoted 'Z' is literal text, which is correct only because the
                    // formatter's zone is set to UTC.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    dateFormat.setTimeZone(timeZone);
                    event.setTriggerTimestampIso(dateFormat.format(event.getTriggerTime()));
                    // With no tracking URLs the event is still stamped and lastSavedIndex still
                    // advances, but nothing is stored.
                    for (String trackingUrl : trackingUrls) {
                        System.out.println("RadPersistentStore save event " + streamUrl + " " + trackingUrl + " " + event);
                        RadPersistentStore.instance.storeEvent(trackingUrl, streamUrl, event);
                    }
                }
                lastSavedIndex = eventIndex;
            }
        } else {
            // Backward seeks, repeated positions and large forward jumps resync the cursor without
            // storing, so events that were jumped over are never stored.
            lastSavedIndex = findEventIndex(time);
        }
        lastTimeMillis = timeMillis;
    }

    public final List<RadEvent> getEvents() {
        return events;
    }

    public final Map<String, Object> getMetadata() {
        return (Map<String, Object>) metadata;
    }

    public final List<String> getTrackingUrls() {
        return trackingUrls;
    }

    /**
     * Parses jsonString and reports through block. It reports false for a null model or a parse
     * exception; otherwise it reports the result from the session callback.
     */
    public final void loadEvents(final String uri, final String jsonString, Function1<? super Boolean, Unit> block) {
        Moshi moshi = new Moshi.Builder().add(new RadModelAdapter()).build();
        JsonAdapter<RadModel> adapter = moshi.adapter(RadModel.class);
        try {
            final RadModel model = adapter.fromJson(jsonString);
            if (model != null) {
                String.valueOf(model);
                // Holder so the anonymous callback can read the list assigned in the loop, since
                // Java captures only effectively final locals.
                final ObjectRef<List<Map<String, Object>>> eventsRef = new ObjectRef<>();
                eventsRef.element = (List) CollectionsKt.emptyList();
                Map destination = new LinkedHashMap();
                for (Map.Entry entry : model.getParams().entrySet()) {
                    if ("trackingUrls".equals(entry.getKey())) {
                        Object value = entry.getValue();
                        if (!(value instanceof List)) {
                            value = null;
                        }
                        List list = (List<String>) value;
                        if (list != null) {
                            this.trackingUrls = list;
                        }
                    } else if ("events".equals(entry.getKey())) {
                        Object value = entry.getValue();
                        if (!(value instanceof List)) {
                            value = null;
                        }
                        List list = (List<Map<String, Object>>) value;
                        if (list != null) {
                            eventsRef.element = list;
                        }
                    } else {
                        destination.put(entry.getKey(), entry.getValue());
                    }
                }
                this.metadata = destination;
                // Keeps the text before the first '?', so 'a?b=c' gives 'a', and a uri with no '?'
                // is used whole.
                final String uriBase = StringsKt.split(uri, new String[]{"?"}, false, 0).get(0);
                RadSession.instance.fetchSessionId(uriBase, new Function1() {
                    @Override
                    public Object invoke(Object x) {
                        String it = (String) x;
                        setStreamUrl(it);
                        for (Map map : eventsRef.element) {
                            Object eventTime = map.get("eventTime");
                            // Entries without eventTime are skipped. A null result from
                            // toTimeInMiliSeconds becomes 0.0 seconds.
                            if (eventTime != null) {
                                Double timeMs = String_UtilsKt.toTimeInMiliSeconds(eventTime.toString());
                                double time = timeMs != null ? timeMs.doubleValue() / 1000 : 0.0;
                                Map metadata = new LinkedHashMap();
                                for (Object o : map.entrySet()) {
                                    Map.Entry e = (Map.Entry) o;
                                    if (!"eventTime".equals(e.getKey())) {
                                        metadata.put(e.getKey(), e.getValue());
                                    }
                                }
                                getEvents().add(new RadEvent(time, eventTime.toString(), getMetadata(), metadata, null, null, null, null, 240, null));
                                List<RadEvent> list = getEvents();
                                if (list.size() > 1) {
                                    // Re-sorting after each add keeps the list ascending for
                                    // findEventIndex.
                                    CollectionsKt.sortWith(list, new EventTimeComparator<RadEvent>());
                                }
                            }
                        }
                        // True only when at least one event and at least one tracking URL exist.
                        Boolean bool = (getEvents().size() > 0 && getTrackingUrls().size() > 0) ? true : false;
                        block.invoke(bool);
                        return Unit.INSTANCE;
                    }
                });
                return;
            } else {
                block.invoke(false);
                return;
            }
        } catch (k_2 ex) {
            ex.toString();
            block.invoke(false);
        } catch (Exception ex) {
            ex.toString();
            block.invoke(false);
        }
    }

    public final void setStreamUrl(String str) {
        this.streamUrl = str;
    }
}
