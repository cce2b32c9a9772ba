/*
 * Gson model of the media listing reply. getFilename returns the file of the first data entry
 * whose type is "audio". It returns null, and logs why, when success is false, when data is
 * absent, or when no entry has type "audio". Entries with a null type are skipped.
 */
package de.dalvivan.android.mp3;

import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class ComedyResponse {
	@SerializedName("success")
	private boolean success;
	@SerializedName("message")
	private String message;
	@SerializedName("data")
	private Data[] allData;


	String getFilename() {
		if (!success) {
			Timber.e("success == false | %s", message);
			return null;

		}
		if (allData == null) {
			ExceptionUtils.logAndSend("data == null, but success = true");
			return null;
		}
		for (Data data : allData) {
			if (data.type != null && data.type.equals("audio")) {
				return data.file;
			}
		}
		Timber.e("No data element of type audio found");
		return null;
	}

	public class Data {
		public String type;
		public String file;
	}
}
