/*
 * Shows the player core's statistics in a debug overlay: connection counts, transferred bytes and
 * a buffer bar. Child views are looked up once inflation finishes. The view is subscribed to the
 * event bus only while attached to a window. Each CoreStatisticsEvent overwrites every displayed
 * value.
 */
package de.dalvivan.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.player.core.CoreStatisticsEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.log.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerDebugView extends LinearLayout {
  private ProgressBar bufferProgressBar;
  private TextView bufferTextView;
  private View bufferContainer;

  private TextView totalBytesTransferredTextView;
  private TextView successConnectionsTextView;
  private TextView failedConnectionsTextView;

  public PlayerDebugView(Context context) {
    super(context);
  }

  public PlayerDebugView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    bufferProgressBar = findViewById(R.id.view_player_debug_bufferProgressBar);
    bufferTextView = findViewById(R.id.view_player_debug_bufferTextView);
    bufferContainer = findViewById(R.id.view_player_debug_bufferContainer);

    totalBytesTransferredTextView = findViewById(R.id.view_player_debug_transferredBytes);
    successConnectionsTextView = findViewById(R.id.view_player_debug_successConnectionCount);
    failedConnectionsTextView = findViewById(R.id.view_player_debug_failedConnectionCount);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Subscribing on attach and unsubscribing on detach limits updates to a view that is in a
    // window and keeps the bus from holding on to a detached view.
    EventBusImpl.register(this);
  }


  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBusImpl.unregister(this);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayerStatistics(CoreStatisticsEvent coreStatisticsEvent) {
    String totalBytes = LogUtils.readableFileSize(
        coreStatisticsEvent.totalBytesTransferred);
    successConnectionsTextView.setText(String.valueOf(coreStatisticsEvent.successConnectionCount));
    failedConnectionsTextView.setText(String.valueOf(coreStatisticsEvent.failedConnectionCount));
    totalBytesTransferredTextView.setText(totalBytes);

    //Buffer Progress bar
    int max = (int) (coreStatisticsEvent.msBufferMax / 10);
    int progress = (int) (coreStatisticsEvent.msBuffer / 10);
    int displayMax = (int) (coreStatisticsEvent.msBufferMax / 1000);
    int displayProgress = (int) (coreStatisticsEvent.msBuffer / 1000);
    bufferProgressBar.setMax(max);
    bufferProgressBar.setProgress(progress);
    bufferTextView.setText(displayProgress + "/" + displayMax);

    // The background is orange while the core reports loading and green otherwise.
    if (coreStatisticsEvent.isLoading) {
      bufferContainer.setBackgroundResource(R.color.orange);
    } else {
      bufferContainer.setBackgroundResource(R.color.green);
    }
  }
}
