/*
 * A ConstraintLayout that, once its XML children are inflated, forwards clicks on its OK and More
 * buttons to a caller-supplied BannerCallback. Clicks are ignored until a callback is registered.
 */
package de.dalvivan.android.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.dalvivan.android.R;

public class EnergyBannerView extends ConstraintLayout {

    public interface BannerCallback {
        void onOkClick();

        void onMoreClick();
    }

    /**
     * Stays null until registerCallback is called, so each click listener checks it before
     * forwarding.
     */
    private BannerCallback callback;

    public EnergyBannerView(Context context) {
        super(context);
    }

    public EnergyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnergyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation finishes, so the buttons are looked up here rather
        // than in a constructor; the layout must contain both ids, or setOnClickListener throws a
        // NullPointerException.
        super.onFinishInflate();
        final AppCompatButton okButton = (AppCompatButton) findViewById(R.id.banner_ok_button);
        final AppCompatButton moreButton = (AppCompatButton) findViewById(R.id.banner_more_button);
        okButton.setOnClickListener(v -> {
            if (callback != null) callback.onOkClick();
        });
        moreButton.setOnClickListener(v -> {
            if (callback != null) callback.onMoreClick();
        });
    }

    /**
     * Replaces any earlier callback, and passing null switches forwarding off again; it can be
     * called before or after inflation because the listeners read the field at click time.
     */
    public void registerCallback(BannerCallback bannerCallback) {
        this.callback = bannerCallback;
    }
}
