/*
 * Binder base that registers itself under a descriptor and routes incoming calls. System codes go
 * to Binder first. User codes have their interface token checked. Both then fall through to
 * `dispatchTransaction`, which subclasses override.
 */
package location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface
{
	/**
	 * @param descriptor 바인더 인터페이스 descriptor
	 */
	protected BaseStub(String descriptor)
	{
		// Makes `queryLocalInterface` return this object for the descriptor, and gives
		// `getInterfaceDescriptor` the token that is checked below.
		this.attachInterface(this, descriptor);
	}

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
	{
		throw null;
	}
	

	@Override
    public final IBinder asBinder()
    {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException
    {
        // 사용자 트랜잭션 범위를 넘는 코드는 상위 Binder 에 먼저 맡긴다.
        if (code > IBinder.LAST_CALL_TRANSACTION)
        {
            if (super.onTransact(code, parcel, reply, flags))
            {
                return true;
            }
        }
        else
        {
        	// `enforceInterface` throws `SecurityException` when the caller's token differs, so
        	// the handler never sees a mismatched parcel.
        	parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        // Also reached for system codes that `super.onTransact` declined.
        return this.dispatchTransaction(code, parcel, reply, flags);
    }
	
}
