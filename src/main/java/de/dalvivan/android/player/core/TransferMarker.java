package de.dalvivan.android.player.core;

/**
 * Byte thresholds in steps of 1024: 100, 200, 300, 400, 500 KiB, 1 MiB, 5 MiB.
 */
public enum  TransferMarker {
    K_0,
    K_100,
    K_200,
    K_300,
    K_400,
    K_500,
    K_1024,
    MB_5;

    /**
     * Gets the {@link TransferMarker} for the provided amount of transferred bytes.
     *
     * @param bytesTransferred amount of bytes already transferred
     *
     * @return the marker of the highest level the provided value has reached
     */
    public static TransferMarker getMarker(long bytesTransferred) {
        // Bounds are exclusive upward: 102399 bytes gives K_0, 102400 gives K_100; negative values
        // also give K_0.
        if (bytesTransferred < 100 * 1024) {
            return K_0;
        }

        if (bytesTransferred < 200 * 1024){
            return K_100;
        }

        if (bytesTransferred < 300 * 1024) {
            return K_200;
        }

        if (bytesTransferred < 400 * 1024) {
            return K_300;
        }

        if (bytesTransferred < 500 * 1024) {
            return K_400;
        }

        if (bytesTransferred < 1024 * 1024) {
            return K_500;
        }

        if (bytesTransferred < 5 * 1024 * 1024) {
            return K_1024;
        }

        // Anything from 5242880 bytes up is MB_5.
        return MB_5;
    }
}
