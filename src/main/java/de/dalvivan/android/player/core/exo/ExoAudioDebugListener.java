/*
 * Writes a verbose log line for most of the audio events that ExoPlayer's analytics reports,
 * without reading any of the event arguments. It holds no state, so calls may come in any order.
 * Underruns are the exception and leave no trace.
 */
package de.dalvivan.android.player.core.exo;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

import de.dalvivan.android.utils.Timber;

public class ExoAudioDebugListener implements AnalyticsListener {

    public ExoAudioDebugListener() {}

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
        Timber.v(false, "onAudioEnabled");
    }

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int sessionId) {
        Timber.v(false, "onAudioSessionId");
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {
        Timber.v(false, "onAudioDecoderInitialized");
    }

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format) {
        Timber.v(false, "onAudioInputFormatChanged");
    }

    /**
     * Underrun callbacks produce no log output.
     */
    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
        Timber.v(false, "onAudioDisabled");
    }
}
