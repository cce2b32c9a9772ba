/*
 * Callback that receives each media event as a v_2 value.
 */
package app.mediaroute;

import ag.v_2;

public interface MediaRouteListener {
    void onMediaEvent(v_2 event);
}
