/*
 * Implements the player's event listener by logging most events and turning playback state changes
 * into state names through PlayerStatePublisher. Track changes are scanned for attached media
 * objects, which go to the service's MetadataListener. The service supplies the player, the state
 * name holder and the metadata listener, so it must have those ready before events arrive.
 */
package app.radio;

import android.util.Log;

import core.PlayerStates;

import e7.i1_2;
import e7.k1_2;
import e7.p_2;
import e7.w1_2;

import i8.y0_2;
import i8.z0_2;

import app.util.AppLog;

/**
 * Forwards player events to the RadioService.
 */
public class PlayerEventListener implements k1_2.e_2
{
    private final RadioService service;

    /**
     * Create a PlayerEventListener.
     *
     * @param service the radio service to forward calls to
     */
    public PlayerEventListener(RadioService service)
    {
        this.service = service;
    }

    @Override
    public void A(boolean isPlaying) {
        AppLog.instance().traceEvent(null, false);
    }

    @Override
    public void U0(w1_2 timeline, Object manifest, int reason) {
        AppLog.instance().traceEvent(null, false);
    }

    @Override
    public void c(i1_2 error) {
        AppLog.instance().traceEvent(null, false);
    }

    @Override
    public void x0(boolean playWhenReady, int playbackState) {
        // The playWhenReady argument is ignored; h recomputes the playing flag from the service's
        // player.
        h(playbackState);
    }

    @Override
    public void h(int playbackState) {
        AppLog.instance().traceEvent("State: " + PlayerStates.describe(playbackState), false);
        // The flag is read from the service's player, not from the event, and becomes the
        // playWhenReady input of publishState.
        boolean isPlaying = service.playerHolder.get().x();
        PlayerStatePublisher.publishState(service, playbackState, isPlaying, service.stateName);
    }

    @Override
    public void h0(int event) {
        AppLog.instance().traceEvent(null, false);
    }

    @Override
    public void i0() {
        AppLog.instance().traceEvent(null, false);
    }

    @Override
    public void r(p_2 playbackError) {
        AppLog.instance().traceEvent(null, false);
        // Errors also go to the Android log at error level, unlike the other events.
        Log.e("Err", "player error: " + playbackError);
    }

    @Override
    public void t(z0_2 trackGroups, g9.k_2 trackSelections) {
        AppLog.instance().traceEvent(null, false);
        // Forward metadata carried by the tracks' formats
        for (int i = 0; i < trackGroups.a; i++)
        {
            // Every group and every entry in it is visited; only non-null media objects are
            // forwarded.
            y0_2 tg = trackGroups.a(i);

            for (int j = 0; j < tg.a; j++)
            {
                y7.a_2 media = tg.a(j).j;

                if (media != null)
                {
                    // MetadataListener's shared cache drops repeats, so identical metadata in
                    // several tracks produces one update.
                    service.metadataListener.u(media);
                }
            }
        }
    }

    @Override
    public void y(boolean isPlaying) {
        // The state is fixed at 3, so the event's flag alone chooses the name: true gives
        // "playerPlaying", false gives "playerPaused".
        AppLog.instance().traceEvent("" + isPlaying, false);
        // 3: ready state
        PlayerStatePublisher.publishState(service, 3, isPlaying, service.stateName);
    }
}
