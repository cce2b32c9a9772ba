package app.util2;

public final class TimeUnitsKt {

    public static final long millisToSeconds(long $this$millisToSeconds) {
        // Integer division truncates toward zero: 1999 gives 1, and -1999 gives -1.
        return $this$millisToSeconds / 1000L;
    }


    public static final long secondsToMillis(long $this$secondsToMillis) {
        return $this$secondsToMillis * 1000L;
    }

}
