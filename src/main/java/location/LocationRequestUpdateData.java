/*
 * Deprecated parcelable bundling a legacy update request: a revision, an internal request, a
 * pending intent, up to three callback interfaces and a tag. The constructor turns raw binders
 * into interfaces, and a null binder stays null. `writeToParcel` turns them back into binders
 * under ids 1–6 and 8.
 */
package location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public final class LocationRequestUpdateData extends ta.a_2 
{
	/**
	 * Assigned in the static block below.
	 */
	public static final Parcelable.Creator<LocationRequestUpdateData> CREATOR;

	private final int revision;
	private final LocationRequestInternal internalRequest;
	private final PendingIntent pendingIntent;
	private final mb.h0_2 clientCallbackIface;

	private final mb.k0_2 listener;
	
	private final ResultCallback callback;
	
	private final String tag;

	static
	{
		CREATOR = new LocationRequestUpdateDataCreator();
	}

	LocationRequestUpdateData(int revision, LocationRequestInternal internalRequest, IBinder listenerBinder, IBinder clientCallbackBinder, PendingIntent pendingIntent, IBinder locationCallbackBinder, String context)
	{
		this.revision = revision;
		this.internalRequest = internalRequest;
		mb.h0_2 de_serializedCallback2 = null;
		// A null binder gives a null field, so id 3 is written as null later.
		this.listener = listenerBinder == null ? null : mb.j0_2.E0(listenerBinder);
		this.pendingIntent = pendingIntent;
		// Same rule for id 5.
		de_serializedCallback2 = clientCallbackBinder == null ? null : mb.g0_2.E0(clientCallbackBinder);
		this.clientCallbackIface = de_serializedCallback2;

		if (locationCallbackBinder == null)
		{
			callback = null;
		}
		else
		{
			// 같은 프로세스의 로컬 객체가 있으면 그대로 쓰고, 없으면 프록시로 감싼다.
			IInterface businessLogic = locationCallbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");

			// Also false when `queryLocalInterface` returns null, so remote binders always get the
			// proxy.
			if (businessLogic instanceof ResultCallback)
			{
				callback = (ResultCallback) businessLogic;
			}
			else
			{
				callback = new ResultCallbackProxy(locationCallbackBinder);
			}
		}

		// The `context` parameter is stored as the tag and written at id 8.
		this.tag = context;
	}

	public final void writeToParcel(Parcel parcel, int index)
	{
		int position = ta.c_2.a(parcel);

		// These ids must match the cases in `LocationRequestUpdateDataCreator`.
		ta.c_2.m(parcel, 1, this.revision);
		ta.c_2.t(parcel, 2, this.internalRequest, index, false);

		IInterface binder = this.listener;
		// Writes null when no listener was set, keeping the field present but empty.
		ta.c_2.l(parcel, 3, binder == null 
				? null
				: binder.asBinder(), 
				false);

		ta.c_2.t(parcel, 4, this.pendingIntent, index, false);

		binder = this.clientCallbackIface;
		ta.c_2.l(parcel, 5, binder == null ? null : binder.asBinder(), false);

		// Whether it is local or a proxy, the callback goes back to the parcel as its binder.
		IInterface binderLocatoinCallback = this.callback;
		ta.c_2.l(parcel, 6, binderLocatoinCallback == null ? null : binderLocatoinCallback.asBinder(), false);

		ta.c_2.u(parcel, 8, this.tag, false);

		ta.c_2.b(parcel, position);
	}
}
