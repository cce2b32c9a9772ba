/*
 * Header row for a hot button: it shows the content's title and, when the content type calls for
 * it, a settings icon that forwards clicks to the content. It implements HeaderTitleCallback, the
 * type that HotButtonContent.setTitleCallback takes, so content can push later title changes
 * through updateTitle. Child views are looked up in onFinishInflate, which must run before
 * bindView or updateTitle.
 */
package de.dalvivan.android.hotbuttons.shared.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.utils.Timber;

public class HotbuttonHeaderView extends LinearLayout implements HeaderTitleCallback {

    private TextView title;
    private View settings;

    public HotbuttonHeaderView(Context context) {
        // Constructors chain into the three-argument form with null attributes and default style
        // 0.
        this(context, null);
    }

    public HotbuttonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotbuttonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.hotbutton_header_title);
        settings = findViewById(R.id.hotbutton_header_icon);
    }

    public void bindView(final HotButtonContent content) {
        HotButtonType type = content.getType();
        String title = content.getTitle();

        Timber.v(false, "bindView() | HotButtonType == %s, title == %s", type, title);

        // The local title shadows the field, hence this.title.
        this.title.setText(title);

        // Without a settings icon the view is only hidden; no click handling is wired for that
        // content.
        if (type.hasSettingsIcon()) {
            settings.setVisibility(VISIBLE);
            settings.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    content.onSettingsClickCallback();
                }
            });
        } else {
            settings.setVisibility(GONE);
        }
    }

    @Override
    public void updateTitle(String title) {
        this.title.setText(title);
    }
}
