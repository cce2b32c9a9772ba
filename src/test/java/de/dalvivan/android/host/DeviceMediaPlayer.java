package de.dalvivan.android.host;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media player (robolectric.properties names this shadow): what it is given to play lasts as long as
 * its WAV header says (the bulletins the backend serves, the app's raw sounds). Robolectric's own MediaPlayer plays
 * only what a test gave a media info of its own.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Override
    @Implementation
    protected void setDataSource(String path) throws IOException {
        Uri uri = Uri.parse(path);
        try (InputStream in = ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())
                ? RuntimeEnvironment.getApplication().getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
                : new FileInputStream(path)) {
            ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            // the data chunk's length over the bytes a second (sample rate x channels x bits / 8)
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0));
        }
        super.setDataSource(path);
    }
}
