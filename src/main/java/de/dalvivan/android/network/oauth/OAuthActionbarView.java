/*
 * Custom action bar for the login screen whose child views are bound by ButterKnife after
 * inflation. Tapping the menu icon posts a BACK ActionBarClickEvent on the event bus instead of
 * acting directly, and OAuthActivity turns that into a back press. The title setters require
 * inflation to have finished, since the fields stay null until binding.
 */
package de.dalvivan.android.network.oauth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.actionbar.ActionBarClickEvent;
import de.dalvivan.android.actionbar.ActionBarClickType;
import de.dalvivan.android.utils.EventBusImpl;

public class OAuthActionbarView extends RelativeLayout {

    public OAuthActionbarView(Context context) {
        super(context);
    }

    public OAuthActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OAuthActionbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.action_bar_oauth_menu_icon)
    ImageView menuView;

    @BindView(R.id.action_bar_oauth_title)
    TextView titleView;

    /**
     * Binding happens here because the child views exist only after inflation completes.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        menuView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                EventBusImpl.post(new ActionBarClickEvent(ActionBarClickType.BACK));
            }
        });
    }

    /**
     * Package-private; usable only after onFinishInflate has bound titleView.
     */
    void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a string resource id, which TextView resolves itself.
     */
    void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

}
