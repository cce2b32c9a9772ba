package de.dalvivan.android.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

/** Shows the app's recent log lines (developer settings). */
public class LogActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.log_activity_title);
        TextView logView = new TextView(this);
        logView.setTextIsSelectable(true);
        logView.setText(TextUtils.join("\n", Timber.recentLines()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(logView);
        setContentView(scrollView);
    }
}
