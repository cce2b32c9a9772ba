package de.dalvivan.android.host;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output (robolectric.properties names this shadow): it plays the frames written at the
 * track's sample rate as the clock moves on and takes no more than its buffer holds. Robolectric's own
 * AudioTrack reports every written frame as played at once, so a live stream drains as fast as it arrives.
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;

    private long writtenFrames;
    private long playedFramesAtStart;
    private long startedAtMs = -1;

    private long playedFrames() {
        long played = playedFramesAtStart;
        if (startedAtMs >= 0) {
            played += (SystemClock.uptimeMillis() - startedAtMs) * track.getSampleRate() / 1000;
        }
        return Math.min(played, writtenFrames);
    }

    private int frameSize() {
        int encoding = track.getAudioFormat();
        int bytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return Math.max(1, track.getChannelCount()) * bytes;
    }

    private int room(int size) {
        long free = (track.getBufferSizeInFrames() - (writtenFrames - playedFrames())) * frameSize();
        return (int) Math.max(0, Math.min(size, free));
    }

    @Override
    @Implementation
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
        int written = super.native_write_byte(audioData, offsetInBytes, room(sizeInBytes), format, isBlocking);
        writtenFrames += Math.max(0, written) / frameSize();
        return written;
    }

    @Override
    @Implementation
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean blocking) {
        int written = super.native_write_native_bytes(audioData, positionInBytes, room(sizeInBytes), format, blocking);
        writtenFrames += Math.max(0, written) / frameSize();
        return written;
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) playedFrames();
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (startedAtMs < 0) {
            startedAtMs = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void native_pause() {
        playedFramesAtStart = playedFrames();
        startedAtMs = -1;
    }

    @Implementation
    protected void native_stop() {
        native_pause();
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        writtenFrames = playedFramesAtStart = playedFrames();
    }
}
