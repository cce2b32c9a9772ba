package de.dalvivan.android.utils.ghostview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.R;

/** Shown in place of content that failed to load: a message and a retry button. */
public class LoadingErrorView extends LinearLayout {

    /** Called when the user presses retry. */
    public interface RetryCallback {
        void retry();
    }

    private final TextView messageView;
    private final Button retryButton;

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setText(R.string.loading_error_message);
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText(R.string.loading_error_retry);
        addView(messageView);
        addView(retryButton);
        setVisibility(GONE);
    }

    public void show(RetryCallback callback) {
        retryButton.setOnClickListener(v -> {
            hide();
            callback.retry();
        });
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
