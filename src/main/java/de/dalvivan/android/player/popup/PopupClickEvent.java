/*
 * Posted by the sleeptimer popup on a tap; entry is one PopupEntry constant, and only this package
 * can construct it.
 */
package de.dalvivan.android.player.popup;

import de.dalvivan.android.player.popup.SleeptimerPopupView.PopupEntry;
import de.dalvivan.android.utils.EventBase;

public class PopupClickEvent extends EventBase {
    public final @PopupEntry
    int entry;

    PopupClickEvent(@PopupEntry int entry) {
        this.entry = entry;
    }
}
