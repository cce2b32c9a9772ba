/*
 * Stream-to-string helper plus byte size constants in 1024-based units.
 */
package de.dalvivan.android.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

	public static String readInputStream(InputStream inputStream) {
		String inputStreamString = "";

		BufferedReader streamReader = null;
		try {
			streamReader = new BufferedReader(new InputStreamReader(inputStream));
			String inputStr;
			while ((inputStr = streamReader.readLine()) != null) {
				// readLine strips line terminators, so lines are joined without separators, e.g.
				// "a\nb" becomes "ab".
				inputStreamString += inputStr;
			}
		} catch (Exception e) {
			// On a read error the text read so far is returned, never null. The reader is closed
			// in the finally block either way.
			ExceptionUtils.logAndSend(e);
		} finally {
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (Exception e) {
					Timber.e("onError while closing stream reader!", e);
				}
			}
		}
		return inputStreamString;
	}

    public static final long ONE_KB = 1024;
    public static final long TEN_KB = ONE_KB * 10;
    public static final long TWENTY_KB = ONE_KB * 20;
    public static final long ONE_HUNDRED_KB = ONE_KB * 100;
    public static final long TWO_HUNDRED_KB = ONE_KB * 200;
    public static final long FOUR_HUNDRED_KB = ONE_KB * 400;
    public static final long FIVE_HUNDRED_KB = ONE_KB * 500;
    public static final long THREE_HUNDRED_KB = FIVE_HUNDRED_KB;
    /**
     * 1024 × 1024 = 1048576 bytes; FIVE_MB is 5242880.
     */
    public static final long ONE_MB = ONE_KB * 1024;
    public static final long FIVE_MB = ONE_MB * 5;
}
