/*
 * Turns a list of CookieCardData into RecyclerView rows built from the cookie_card layout.
 * onCreateViewHolder inflates a row and CookieViewHolder looks up its four text views once;
 * onBindViewHolder then reuses those references for each position. Each row shows the card title
 * and the entries of its content list, and is styled at bind time from the shared Theme object.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.main.R

class CookieInformationAdapter(
    private val currentContext: Context,
    private val data: List<CookieCardData>
) :
    RecyclerView.Adapter<CookieInformationAdapter.CookieViewHolder>() {

    /**
     * Keeps the looked-up views so that binding a recycled row does not search the view tree
     * again.
     */
    class CookieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var duration: TextView
        var type: TextView
        var domain: TextView

        init {
            title = itemView.findViewById(R.id.cookieCardTitle)
            duration = itemView.findViewById(R.id.cookieCardDuration)
            type = itemView.findViewById(R.id.cookieCardType)
            domain = itemView.findViewById(R.id.cookieCardDomain)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookieViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        val itemView: View =
            LayoutInflater.from(currentContext).inflate(R.layout.cookie_card, parent, false)

        return CookieViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onBindViewHolder(holder: CookieViewHolder, position: Int) {
        val cardData = this.data[position]

        holder.title.text = cardData.title
        holder.title.setTextColor(Theme.fontColorPalette.primary)
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        holder.title.setBackgroundColor(Theme.fontColorPalette.quaternary)

        // content must hold at least two entries, which fill the duration and type views; the
        // third entry is optional.
        holder.duration.text = cardData.content[0]
        holder.duration.setTextColor(Theme.fontColorPalette.primary)
        holder.duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)

        holder.type.text = cardData.content[1]
        holder.type.setTextColor(Theme.fontColorPalette.primary)
        holder.type.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)

        // Visibility is set in both branches because holders are recycled; a row that once hid its
        // domain view must show it again.
        if (cardData.content.size > 2) {
            holder.domain.text = cardData.content[2]
            holder.domain.setTextColor(Theme.fontColorPalette.primary)
            holder.domain.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
            holder.domain.visibility = View.VISIBLE
        } else {
            holder.domain.visibility = View.GONE
            // With the domain view gone, type is the last visible line, so it gets 8dp of top
            // padding and 12dp of bottom padding, converted to pixels.
            holder.type.setPadding(
                0,
                getIntPixels(currentContext, 8),
                0,
                getIntPixels(currentContext, 12)
            )
        }
    }
}
