/*
 * Status fields common to every API reply; isDataValid checks they agree: success must carry no
 * positive error_code and no message, failure at least one of them.
 */
package de.dalvivan.android.network.api;

import android.text.TextUtils;

import de.dalvivan.android.utils.Timber;

public abstract class ResponseBase
{
	public boolean success;
	public int error_code;
	public String error_message;

	public boolean isDataValid()
	{
		boolean isDataValid = true;

		if (success)
		{
			if (error_code > 0 || !TextUtils.isEmpty(error_message))
			{
				Timber.e("success == true, but error_code or error_message not empty | %d | %s", error_code, error_message);
				isDataValid = false;
			}
		}
		else if (error_code == 0 && TextUtils.isEmpty(error_message))
		{
			Timber.e("success == false, but error_code and error_message empty | %d | %s", error_code, error_message);
			isDataValid = false;
		}

		return isDataValid;
	}
}
