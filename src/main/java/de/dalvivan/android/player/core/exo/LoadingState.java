/*
 * Three buffer levels, judged against loading watermarks.
 */
package de.dalvivan.android.player.core.exo;

public enum LoadingState {
    BELOW_WATERMARK, BETWEEN_WATERMARK, ABOVE_WATERMARK
}
