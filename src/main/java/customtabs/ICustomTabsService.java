/*
 * Declares a Binder interface with two boolean calls and a client-side Proxy that sends each call
 * to a remote IBinder. Each proxy method obtains a request and a reply Parcel and writes the
 * interface descriptor token, then any argument. It then transacts with a fixed code, lets the
 * reply rethrow any remote exception, and reads an int as the boolean result. Both parcels are
 * recycled in a finally block, so they are returned even when the transaction or readException
 * throws.
 */
package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import browser.TabsCallbackBinder;

public interface ICustomTabsService extends IInterface
{

	public static abstract class Stub extends Binder implements ICustomTabsService
	{
		public static final int defaultFlags;

		static
		{
			defaultFlags = 0;
		}

		public static final class Proxy implements ICustomTabsService
		{

			/**
			 * The binder that every proxy call is sent through; asBinder returns it unchanged.
			 */
			public IBinder remote;

			public Proxy(final IBinder paramIBinder)
			{
				remote = paramIBinder;
			}

			@Override
			public final IBinder asBinder()
			{
				return remote;
			}

			@Override
			public final boolean newSession(final TabsCallbackBinder paramCallback) throws RemoteException
			{
				final Parcel localParcel1 = Parcel.obtain();
				final Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					localParcel1.writeStrongBinder(paramCallback);
					// Transaction code 3 selects newSession on the remote side, and flag 0 makes
					// this a blocking call that waits for the reply parcel to be filled.
					if (!remote.transact(3, localParcel1, localParcel2, 0))
					{
						int flags = defaultFlags;
					}
					// Must come before readInt: a reply carries its exception header first, and
					// this call rethrows a remote failure as a local exception.
					localParcel2.readException();
					// Any nonzero int counts as true, so a remote reply of 2 or -1 also gives
					// true.
					return localParcel2.readInt() != 0;
				}
				finally
				{
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public final boolean warmup() throws RemoteException
			{
				final Parcel localParcel1 = Parcel.obtain();
				final Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					// The only argument sent is a long of 0, written after the token in the order
					// the remote side reads it.
					localParcel1.writeLong(0);
					if (!remote.transact(2, localParcel1, localParcel2, 0))
					{
						int flags = defaultFlags;
					}
					localParcel2.readException();
					return localParcel2.readInt() != 0;
				}
				finally
				{
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}

	boolean newSession(TabsCallbackBinder paramCallback) throws RemoteException;

	boolean warmup() throws RemoteException;
}
