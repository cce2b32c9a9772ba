package de.dalvivan.android.player;

/**
 * Lifecycle of PlayerView's measuring; open() requests before MEASURED are postponed.
 */
enum PlayerViewState {
    // PlayerView hasn't been measured yet
    PRE_MEASURE,

    // open has been called before the PlayerView was measured
    SHOULD_OPEN,

    // PlayerView has been attached and measured
    MEASURED
}
