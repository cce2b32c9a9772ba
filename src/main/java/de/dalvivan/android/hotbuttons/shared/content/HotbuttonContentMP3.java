/*
 * Shows the progress strip of an MP3 hot button: a status label, a progress bar and current and
 * maximum text fields that serve both the download phase and the playback phase. It observes both
 * phases, so the same bar and labels show kilobytes while downloading and mm:ss while playing.
 * setVisualState switches between the hidden, normal and error layouts, and entering DOWNLOADING
 * clears the previous figures. Child views are looked up in onFinishInflate, so the view must be
 * inflated from a layout holding those ids before any state or progress call.
 */
package de.dalvivan.android.hotbuttons.shared.content;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.dalvivan.android.R;
import de.dalvivan.android.mp3.MP3DownloadProgressObserver;
import de.dalvivan.android.mp3.Mp3PlaybackProgressObserver;
import de.dalvivan.android.mp3.Mp3State;

public class HotbuttonContentMP3 extends LinearLayout implements Mp3PlaybackProgressObserver, MP3DownloadProgressObserver {

    private TextView stateTextView;
    private ProgressBar progressBar;
    private View mp3Layout;
    private View errorLayout;
    private ImageView errorIcon;
    private TextView timeCurrent;
    private TextView timeMax;

    public HotbuttonContentMP3(Context context) {
        super(context);
    }

    public HotbuttonContentMP3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotbuttonContentMP3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stateTextView = findViewById(R.id.mp3_content_state);
        progressBar = findViewById(R.id.mp3_content_progress);
        // Tints the indeterminate spinner green; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), android.R.color.holo_green_light), PorterDuff.Mode.SRC_IN );
        mp3Layout = findViewById(R.id.mp3_content_layout);
        errorLayout = findViewById(R.id.mp3_error_layout);
        errorIcon = findViewById(R.id.mp3_error_icon);
        timeCurrent = findViewById(R.id.mp3_content_playback_current);
        timeMax = findViewById(R.id.mp3_content_playback_max);
    }

    public void setVisualState(Mp3State state) {
        switch (state) {
            // IDLE hides the whole view but leaves the normal layout selected, so the next visible
            // state starts from it.
            case IDLE:
                setVisibility(GONE);
                mp3Layout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            case DOWNLOADING:
                setVisibility(VISIBLE);
                stateTextView.setText(getContext().getString(R.string.hotbutton_loading));
                // Clears figures left from an earlier download or playback before new download
                // progress arrives.
                resetProgress();
                mp3Layout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            case PLAYING:
                setVisibility(VISIBLE);
                stateTextView.setText(getContext().getString(R.string.hotbutton_playing));
                mp3Layout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            case PAUSED:
                setVisibility(VISIBLE);
                stateTextView.setText(getContext().getString(R.string.hotbutton_paused));
                mp3Layout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            case ERROR:
                setVisibility(VISIBLE);
                mp3Layout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                break;
        }
    }

    private void resetProgress() {
        // Blank elapsed text and a placeholder maximum stay until the first progress callback
        // fills them in.
        timeCurrent.setText("");
        timeMax.setText("- KB");
        progressBar.setProgress(0);
        progressBar.setMax(0);
    }

    @Override
    public void onMp3ProgressInMS(int elapsedMS, int totalMS) {
        progressBar.setProgress(elapsedMS);
        progressBar.setMax(totalMS);
        timeCurrent.setText(milisecondsToMMSS(elapsedMS));
        timeMax.setText(milisecondsToMMSS(totalMS));
    }

    /**
     * Truncates to whole seconds, splits them into minutes and seconds, and zero-pads each to two
     * digits; e.g. 125000 ms gives 125 s, so 2 min 5 s, returning "02:05". Minutes are not wrapped
     * into hours, so 6000000 ms yields "100:00".
     */
    private String milisecondsToMMSS(int ms) {
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds - seconds) / 60;

        String sec = String.valueOf(seconds);
        String min = String.valueOf(minutes);

        // pad single digits to two places (mm:ss)
        if (sec.toCharArray().length == 1) {
            sec = "0" + sec;
        }
        if (min.toCharArray().length == 1) {
            min = "0" + min;
        }
        return min + ":" + sec;
    }

    @Override
    public void onDownloadProgress(long downloadedBytes, long totalBytes) {
        // Max is set before progress because ProgressBar clamps progress to its current max.
        progressBar.setMax(bytesToKb(totalBytes));
        progressBar.setProgress(bytesToKb(downloadedBytes));
        timeCurrent.setText(bytesToKb(downloadedBytes) + " KB");
        timeMax.setText(bytesToKb(totalBytes) + " KB");
    }

    /**
     * Whole kibibytes by integer division (3000000 bytes gives 2929), clamped to Integer.MAX_VALUE
     * because ProgressBar takes int values.
     */
    private static int bytesToKb(long bytes) {
        long kb = bytes / 1024;
        if (kb > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        return (int) kb;
    }
}
