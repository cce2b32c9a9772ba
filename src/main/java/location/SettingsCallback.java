/*
 * Callback interface for settings check results.
 */
package location;

import android.os.IInterface;

public interface SettingsCallback extends IInterface
{
	public void onSettingsResult(mb.o_2 result);
}
