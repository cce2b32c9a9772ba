/*
 * Holds one moderator entry from the show JSON; only a non-empty name is required, and toString
 * yields that name.
 */
package de.dalvivan.android.network.api;

import android.text.TextUtils;

import de.dalvivan.android.utils.Timber;

public class ModeratorApiData
{
	public String name;
	public String avatar;
	public String profilelink;

	public boolean isDataValid()
	{
		boolean isValid = true;

		if (TextUtils.isEmpty(name))
		{
			Timber.e("name == empty");
			isValid = false;
		}

		return isValid;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
