/*
 * Holds the show list reply. The two forError factories build failed instances from an HTTP error
 * response or from a thrown exception. createUpcomingShowList turns a fully valid reply into Show
 * objects for shows that have not yet started.
 */
package de.dalvivan.android.network.api;

import de.dalvivan.android.shows.data.Show;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

import retrofit2.Response;

public class ShowListResponse extends ResponseBase
{
	public ShowApiData[] data;

	/**
	 * success keeps its default false; code and message come from the HTTP status, for example 404
	 * with its reason phrase.
	 */
	public static ShowListResponse forError(Response<ShowListResponse> response)
	{
		int error_code = response.code();
		String error_message = response.message();

		ShowListResponse result = new ShowListResponse();
		result.error_code = error_code;
		result.error_message = error_message;
		return result;
	}


	/**
	 * With a null Throwable the result has no code and no message, so isDataValid reports it as
	 * inconsistent: success false, error_code 0, message empty.
	 */
	public static ShowListResponse forError(Throwable t)
	{
		ShowListResponse result = new ShowListResponse();
		result.success = false;
		if (t != null)
		{
			result.error_code = DalvivanApiServiceImpl.ERROR_THROWABLE;
			result.error_message = t.getMessage();
		}
		return result;
	}

	@Override
	public boolean isDataValid()
	{
		boolean isDataValid = super.isDataValid();
		if (!isDataValid) return false;

		if (data == null)
		{
			Timber.e("data == null | no shows in data");
			return false;
		}

		isDataValid = true;
		// One bad show invalidates the whole list rather than being skipped.
		for (ShowApiData show : data)
		{
			if (!show.isDataValid())
			{
				isDataValid = false;
			}
		}
		return isDataValid;
	}


	public ArrayList<Show> createUpcomingShowList()
	{
		// Any invalid entry yields an empty list, not a partial one.
		if (!isDataValid())
		{
			return new ArrayList<>();
		}

		ArrayList<Show> result = new ArrayList<>();
		for (ShowApiData showApiData : data)
		{
			if (showApiData.hasStartInFuture())
			{
				result.add(showApiData.toShow());
			}
		}
		return result;
	}
}
