/*
 * Base type for bus events. EventBusImpl log lines show its simple class name.
 */
package de.dalvivan.android.utils;

public class EventBase
{
	@Override
	public String toString()
	{
		return getClass().getSimpleName();
	}
}
