/*
 * Formats a millisecond duration as days, hours, minutes, seconds and ms, skipping zero units. For
 * example, 90061001 gives "1d1h1m1s1ms". `formatDuration` reuses one static buffer under its lock,
 * while `appendDuration` writes into the caller's builder.
 */
package location;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormatter {

	private static final StringBuilder builderBuffer = new StringBuilder(33);

	private static final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);

	private static final SimpleDateFormat preciseFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);

	public static String formatDuration(long duration) 
	{
		StringBuilder sb = builderBuffer;
		
		// The lock keeps concurrent calls from interleaving in the shared buffer, and `toString`
		// copies the text before it is released.
		synchronized (sb) 
		{
			sb.setLength(0);
			appendDuration(duration, sb);
			
			return sb.toString();
		}
	}

	public static void appendDuration(long duration,  StringBuilder sb)
	{
		long timeToAppend;
		int increase = 0;
		
		// Without this case every unit would be skipped and nothing appended.
		if (duration == 0)
		{
			sb.append("0s");
			return;
		}
		
		sb.ensureCapacity(sb.length() + 27); /*max len*/
		
		if (duration < 0) 
		{
			sb.append("-");
			// Negating `Long.MIN_VALUE` overflows back to itself, so `MAX_VALUE` is used and
			// `increase` flags the case.
			timeToAppend = (duration == Long.MIN_VALUE ? Long.MAX_VALUE : -duration);
			if (duration == Long.MIN_VALUE)
				++increase;
		}
		else 
		{
			timeToAppend = duration;
		}
		
		if (timeToAppend >= 86400000/*TimeUnit.DAYS*/) 
		{
			/*days*/sb.append(timeToAppend / 86400000/*TimeUnit.DAYS*/);
			sb.append("d");
			timeToAppend %= 86400000/*TimeUnit.DAYS*/;
		}
		
		// Long.MIN_VALUE 는 MAX_VALUE 로 계산했으므로 하루 미만 나머지를 보정한다.
		if (1 == increase)
		{
			// The magnitude of `Long.MIN_VALUE` mod 86400000 is 25975808, one more than for
			// `MAX_VALUE`. The output is therefore "-106751991167d7h12m55s808ms".
			timeToAppend = 25975808L;
		}

		if (timeToAppend >= 3600000/*TimeUnit.HOURS*/) 
		{
			sb.append(timeToAppend / 3600000/*TimeUnit.HOURS*/);
			sb.append("h");
			timeToAppend %= 3600000/*TimeUnit.HOURS*/;
		}

		if (timeToAppend >= 60000/*TimeUnit.MINUTES*/) 
		{
			sb.append(timeToAppend / 60000/*TimeUnit.MINUTES*/);
			sb.append("m");
			timeToAppend %= 60000/*TimeUnit.MINUTES*/;
		}

		if (timeToAppend >= 1000/*TimeUnit.SECONDS*/) 
		{
			sb.append(timeToAppend / 1000/*TimeUnit.SECONDS*/);
			sb.append("s");
			timeToAppend %= 1000/*TimeUnit.SECONDS*/;
		}

		// A zero remainder adds no "ms" part; for example, 60000 gives "1m".
		if (timeToAppend <= 0) 
		{
			return;
		}
		
		sb.append(timeToAppend);
		sb.append("ms");
	}
}
