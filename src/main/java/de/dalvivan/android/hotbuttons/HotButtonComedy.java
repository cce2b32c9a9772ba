package de.dalvivan.android.hotbuttons;

import de.dalvivan.android.mp3.Mp3Factory;

public interface HotButtonComedy {

    /**
     * Binds the hotbutton view to the comedy data source
     * obj.
     *
     * @param mp3Factory the factory to get the mp3 instances from
     */
    void bind(Mp3Factory mp3Factory);
}
