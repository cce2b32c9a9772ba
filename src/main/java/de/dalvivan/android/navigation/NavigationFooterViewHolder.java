/*
 * Shows the four footer links at the bottom of the drawer list. bind sets each label from its
 * string resource and attaches a click listener that posts a NavigationItemSelectedEvent on the
 * bus. NavigationController receives those events and closes the drawer, so a footer tap travels
 * the same way as a tap on a regular item.
 */
package de.dalvivan.android.navigation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.EventBusImpl;

public class NavigationFooterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.navigation_footer_contact)
    TextView contacts;
    @BindView(R.id.navigation_footer_impress)
    TextView impress;
    @BindView(R.id.navigation_footer_faq)
    TextView faq;
    @BindView(R.id.navigation_footer_privacy)
    TextView privacy;

    public NavigationFooterViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * This may run on every rebind of a recycled holder, because setOnClickListener replaces the
     * earlier listener instead of adding a second one.
     */
    public void bind(Context context) {
        contacts.setText(context.getString(R.string.navigation_footer_contact));
        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer posts NavigationItemDescriptor values, so subscribers tell footer
                // taps apart from other rows by descriptor alone.
                EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.CONTACT));
            }
        });

        impress.setText(context.getString(R.string.navigation_footer_impress));
        impress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.IMPRINT));
            }
        });

        faq.setText(context.getString(R.string.navigation_footer_faq));
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.FAQ));
            }
        });

        privacy.setText(context.getString(R.string.navigation_footer_privacy));
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.PRIVACY));
            }
        });
    }
}
