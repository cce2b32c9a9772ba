/*
 * Downloads one hot button's MP3 in two network steps. checkForUpdate reports DOWNLOAD_CREATE_URL.
 * getUrlAsync then fetches a media listing and reads an audio file path from it through
 * ComedyResponse. The lambda builds the download call, and startDownload gives a 200 body to
 * downloadFile. Any failure along the way reports DOWNLOAD_FAILED. cancel sets a flag that every
 * network callback checks first, and checkForUpdate clears it.
 */
package de.dalvivan.android.mp3;

import android.content.Context;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComedyMp3File extends Mp3FileBase {
	/**
	 * Set by cancel and cleared by checkForUpdate. While it is set, every response or failure
	 * callback returns at once and reports nothing.
	 */
	private boolean isCancelled;

	public ComedyMp3File(HotButtonType type) {
		super(type);
	}

	@Override
	void getUrlAsync(Context context, AsyncUrlCallback asyncUrlCallback) {
		Timber.d(false, "getUrlAsync()");
		// The listing is parsed as ComedyResponse. A null body, or a getFilename result of null,
		// counts as a failed download.
		DalvivanApiServiceImpl.getInstance().downloadMP3Header("https://api.radio.example/api/mediathek/1.0/media?&types=audio&sources=digas&tags=674&limit=1&apikey=YOUR_API_KEY")
				.enqueue(new Callback<ComedyResponse>() {
					@Override
					public void onResponse(Call<ComedyResponse> call, Response<ComedyResponse> response) {
						if (isCancelled) {
							return;
						}
						ComedyResponse body = response.body();
						if (body == null || body.getFilename() == null) {
							Timber.w("No header value for file path: " + response);
							downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
						} else {
							String downloadPath = body.getFilename();
							asyncUrlCallback.onUrlReady(downloadPath);
						}
					}

					@Override
					public void onFailure(Call<ComedyResponse> call, Throwable t) {
						if (isCancelled) {
							return;
						}
						downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
					}
				});
	}

	@Override
	void checkForUpdate(Mp3FileCallback callback, Context context) {
		Timber.i(false, "checkForUpdate() | %s", this);
		this.callback = callback;
		isCancelled = false;
		downloadStatusCallback(Mp3FileStatus.DOWNLOAD_CREATE_URL, context);
		getUrlAsync(context, (urlToDownload) -> {
			Timber.d(false, "onUrlReady() | %s", urlToDownload);

			// The inherited call field must be assigned before startDownload, which reads it for
			// logging and enqueueing.
			call = DalvivanApiServiceImpl.getInstance().downloadMP3(urlToDownload);
			startDownload(context);
		});
	}

	@Override
	protected void cancel() {
		isCancelled = true;
	}

	private void startDownload(final Context context) {
		Timber.d(false, "startDownload() | request %s | %s", call.request(), this);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (isCancelled) {
					return;
				}
				// Only code 200 counts as success; every other code, including other 2xx codes, is
				// reported as DOWNLOAD_FAILED.
				if (response.code() == 200) {
					Timber.d(false, "Response 200 | %s", this);
					downloadFile(response.body(), -1, context);
				} else {
					Timber.w(false, "response code %d | %s", response.code(), this);
					downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable e) {
				if (isCancelled) {
					return;
				}
				// An IOException is only logged as a warning. Any other throwable is also sent to
				// the error reporter. Both cases end in DOWNLOAD_FAILED.
				if (e instanceof IOException) {
					Timber.w(false, "%s.IOException", type);
				} else {
					Timber.e("%s.Exception | %s", type, e);
					ExceptionUtils.send(e);
				}
				downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
			}
		});
	}

	@Override
	boolean canResume(Context context) {
		// Resuming is allowed unconditionally for this type; GeoMp3File, by contrast, limits it by
		// the time since its last download.
		return true;
	}
}
