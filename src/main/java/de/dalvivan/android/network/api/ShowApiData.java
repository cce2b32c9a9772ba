/*
 * Holds one show entry from the radio program JSON, filled by the Gson converter. isDataValid
 * checks it before use, and toShow converts it into a Show for display. hasStartInFuture lets the
 * list response keep only shows that have not yet begun.
 */
package de.dalvivan.android.network.api;

import android.net.Uri;
import android.text.TextUtils;

import de.dalvivan.android.shows.data.Show;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimestampInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

class ShowApiData
{
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy.dd.MM - HH:mm", Locale.GERMAN);

	private String title;  // titel der sendung
	private String image;  // bannerbild
	private String link;  // link der sendung (nullable)
	private long start;  // start- und endezeit der sendung in sekunden
	private long end;
	private ModeratorApiData[] moderators;  // liste der moderatoren (nullable)

	boolean isDataValid()
	{
		boolean isDataValid = true;

		if (TextUtils.isEmpty(title))
		{
			Timber.e("title is empty");
			isDataValid = false;
		}

		if (!TextUtils.isEmpty(link)) // link is optional
		{
			try
			{
				Uri.parse(link);
			}
			catch (Exception e)
			{
				Timber.e("link not valid, value was %s", link);
				isDataValid = false;
			}
		}

		// start and end are seconds, hence forSeconds; every check runs even after an earlier
		// failure, so all problems of an entry get logged.
		TimestampInfo beginTimestampInfo = TimestampInfo.forSeconds(start);
		if (beginTimestampInfo != TimestampInfo.VALID)
		{
			Timber.e("start is %s | %d | %s", beginTimestampInfo, start, title);
			isDataValid = false;
		}

		TimestampInfo endTimestampInfo = TimestampInfo.forSeconds(end);
		if (endTimestampInfo != TimestampInfo.VALID)
		{
			Timber.e("end is %s | %d | %s", endTimestampInfo, end, title);
			isDataValid = false;
		}

		// moderators is optional
		if (moderators == null)
		{
			Timber.w(false, "moderators == null");
		}
		else
		{
			// One moderator without a name makes the whole show invalid.
			for (ModeratorApiData moderator : moderators)
			{
				if (!moderator.isDataValid())
				{
					isDataValid = false;
				}
			}
		}

		return isDataValid;
	}


	Show toShow()
	{
		Show show = new Show();
		show.setTitle(title);
		// Converts seconds to the milliseconds Show expects, for example 3600 s becomes 3,600,000
		// ms.
		show.setTime(start * 1000);

		if (moderators != null && moderators.length > 0)
		{
			// TextUtils.join calls toString on each moderator, so two moderators named A and B
			// give the subtitle "A | B".
			show.setSubtitle(TextUtils.join(" | ", moderators));
		}

		return show;
	}


	boolean hasStartInFuture()
	{
		// Compared in milliseconds; a show starting exactly now does not count as upcoming.
		return System.currentTimeMillis() < (start * 1000);
	}


	@Override
	public String toString()
	{
		return "ShowApiData{" +
				"title='" + title + '\'' +
				", start=" + dateFormat.format(new Date(start*1000)) +
				", end=" + end +
				", moderators=" + Arrays.toString(moderators) +
				'}';
	}

}
