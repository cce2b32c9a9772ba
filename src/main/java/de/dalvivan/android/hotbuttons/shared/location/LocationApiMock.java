/*
 * Answers location requests with canned outcomes instead of querying the device, each after a wait
 * of about five seconds. The outcome is picked from MockState through
 * TimeValueUtils.iterateByCurrentMinuteValue. The possible outcomes are three fixed locations,
 * each of the four error types, and a case with no reply at all. A new request interrupts the
 * previous thread if it is still waiting, abandoning that request. Callbacks run on that
 * background thread, and maxAge is ignored.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.location.Location;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimeValueUtils;

import java.util.HashSet;

public class LocationApiMock implements LocationApi {

    private final String MOCK_PROVIDER = "mock_provider";

    /**
     * Fixed coordinate pairs set in initMockData; no time, accuracy or other fields are set.
     */
    private final Location LOCATION_A = new Location(MOCK_PROVIDER);
    private final Location LOCATION_B = new Location(MOCK_PROVIDER);
    private final Location LOCATION_C = new Location(MOCK_PROVIDER);

    private Thread delayThread;

    /**
     * Distinct states chosen so far; it only drives the wrap-around log and reset in getMockState.
     */
    private HashSet<MockState> statesDone = new HashSet<>();

    private MockState lastMockState;

    public LocationApiMock() {
        Timber.v(false, "LocationApiMock() - ctor");
        initMockData();
    }

    private void initMockData() {
        LOCATION_A.setLatitude(51.050407);
        LOCATION_A.setLongitude(13.737262);

        LOCATION_B.setLatitude(50.935173);
        LOCATION_B.setLongitude(6.953101);

        LOCATION_C.setLatitude(49.006889);
        LOCATION_C.setLongitude(8.403653);
    }

    @Override
    public void updateLocation(@NonNull final LocationApiCallback callback, final long maxAge) {
        Timber.v(false, "updateLocation() | starting mock wait, ignore maxAge");

        // Interrupting the older thread makes its sleep throw, so it returns without calling its
        // callback.
        if (delayThread != null) delayThread.interrupt();
        delayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // wait 5 seconds before answering, abort when interrupted
                final long start_WAIT = System.currentTimeMillis();
                // The deadline is the start plus 5 × 1000 ms; polling every 100 ms means roughly
                // 50 sleeps.
                long soonestDestroyAllowed = DateUtils.SECOND_IN_MILLIS * 5 + start_WAIT;
                while (soonestDestroyAllowed > System.currentTimeMillis()) {
                    try {
                        //noinspection BusyWait
                        Thread.sleep(DateUtils.SECOND_IN_MILLIS / 10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Catches an interrupt that arrives after the last sleep, before the answer is
                // sent.
                if (Thread.currentThread().isInterrupted()) return;

                // The callbacks below run on this background thread, not the caller's.
                MockState mockState = getMockState();
                Timber.v(false, "updateLocation() | Wait finished - mockState: %s", mockState);

                switch (mockState) {
                    case LOCATION_A:
                        callback.onLocationFound(LOCATION_A);
                        break;
                    case LOCATION_B:
                        callback.onLocationFound(LOCATION_B);
                        break;
                    case LOCATION_C:
                        callback.onLocationFound(LOCATION_C);
                        break;
                    case NO_LOCATION:
                        callback.onNoLocationFound(LocationErrorType.NO_LOCATION_FOUND);
                        break;
                    case NO_PERMISSIONS:
                        callback.onNoLocationFound(LocationErrorType.NO_PERMISSION);
                        break;
                    case NO_PLAY_SERVICES:
                        callback.onNoLocationFound(LocationErrorType.NO_LOCATION_SERVICES);
                        break;
                    case LOCATION_DISABLED:
                        callback.onNoLocationFound(LocationErrorType.LOCATION_SERVICES_DISABLED);
                        break;
                    case FAULTY_CALLBACK:
                        // no callback at all
                        break;
                    default:
                        Timber.e("Missed case in mock: " + mockState);
                        break;
                }
            }
        });
        delayThread.start();
    }

    private MockState getMockState() {
        // Once all 8 states have been seen, the set is cleared so the count starts over.
        if (statesDone.size() == MockState.values().length) {
            Timber.e("NO_ERROR (just a debugging help), but all values iterated, will start at beginning again");
            statesDone.clear();
        }

        MockState newState = TimeValueUtils.iterateByCurrentMinuteValue(MockState.values());
        // lastMockState starts null, so the first call always counts as a transition; the same
        // state twice in a row is not logged again.
        if (newState != lastMockState) {
            Timber.w(false, "getMockState() - transition from %s --> %s", lastMockState, newState);
            statesDone.add(newState);
        }
        lastMockState = newState;

        return newState;
    }

    private enum MockState {
        LOCATION_A,
        LOCATION_B,
        NO_LOCATION,
        LOCATION_C,
        LOCATION_DISABLED,
        NO_PERMISSIONS,
        NO_PLAY_SERVICES,
        FAULTY_CALLBACK
    }

}
