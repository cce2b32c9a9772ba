/*
 * Builds the player as a chain of decorators: TrackingDecorator wraps AbyExoPlayer,
 * OblenoDecorator wraps that, and WakeLockDecorator is the outermost layer that callers receive.
 */
package de.dalvivan.android.player.core;

import android.content.Context;

import de.dalvivan.android.ads.obleno.OblenoDecorator;
import de.dalvivan.android.player.core.decorators.TrackingDecorator;
import de.dalvivan.android.player.core.decorators.WakeLockDecorator;
import de.dalvivan.android.player.core.exo.AbyExoPlayer;

public class PlayerFactory {
    public static Player createPlayer(Context context) {
        return new WakeLockDecorator(new OblenoDecorator(new TrackingDecorator(new AbyExoPlayer(context), context), context), context);
    }
}
