/*
 * Reads the device advertising ID by binding to the Google Play services identifier service and
 * calling it through a hand-written Binder proxy. fetch binds with an explicit intent and then
 * blocks on a BinderQueueConnection until the connection callback hands over the binder. It wraps
 * that binder with AdvertisingIdServiceStub.asInterface and calls getId and then
 * setLimitAdTracking through the proxy, which marshals each call into Parcels. The ID is stored in
 * an AtomicReference that getAdvertisingId reads, so it stays null until a fetch gets that far.
 * The service is unbound whenever binding succeeded, whether the calls succeed or throw.
 */
package com.unity3d.mediation.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.unity3d.mediation.logger.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gets the Advertising ID.
 */
public class AdvertisingIdFetcher implements AdvertisingInfoProvider {
    /**
     * Holds the last fetched ID. It is null before any fetch reaches getId, and it is left
     * unchanged when a fetch fails earlier.
     */
    public AtomicReference<String> advertisingId = new AtomicReference<>();

    @Override
    public void fetch(Context context) {
        // A new connection is made for each fetch, because takeBinder refuses to run a second time
        // on the same connection.
        BinderQueueConnection serviceConnection = new BinderQueueConnection();
        Intent startServiceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Setting the package makes the intent explicit, so only a service in that package can
        // receive the bind.
        startServiceIntent.setPackage("com.google.android.gms");
        boolean isBindServiceSuccessful = false;
        try {
            // BIND_AUTO_CREATE starts the service if it is not running. A false return means no
            // connection will be delivered, so the method returns before waiting on the queue.
            isBindServiceSuccessful = context.bindService(startServiceIntent,
                serviceConnection, Context.BIND_AUTO_CREATE);
            if (!isBindServiceSuccessful) {
                Logger.error("Could not bind to identifier service intent.");
                return;
            }
            AdvertisingIdService service =
                AdvertisingIdService.AdvertisingIdServiceStub.asInterface(serviceConnection.takeBinder());
            if (service != null) {
                advertisingId.set(service.getId());

                // This runs after the ID is stored, so a RemoteException from this call still
                // leaves advertisingId set.
                service.setLimitAdTracking(true);
            }
        } catch (RemoteException | IllegalStateException | InterruptedException e) {
            Logger.error("Couldn't get advertising info: " + e);
            if (e instanceof InterruptedException) {
                // take() clears the interrupt flag when it throws, so it is set again here for
                // code further up the stack.
                Thread.currentThread().interrupt();
            }
        } finally {
            // Unbinds only after a successful bind. If bindService threw or returned false, the
            // flag is still false and nothing is unbound.
            if (isBindServiceSuccessful) {
                context.unbindService(serviceConnection);
            }
        }
    }

    @Override
    public String getAdvertisingId() {
        return advertisingId.get();
    }


    /**
     * Passes the binder from the connection callback to the thread waiting in fetch through a
     * blocking queue.
     */
    public class BinderQueueConnection implements ServiceConnection {
        public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
        /**
         * Set by the first takeBinder call. A second call throws instead of waiting on a queue
         * that may never be refilled.
         */
        public boolean bound = false;

        public IBinder takeBinder() throws InterruptedException, IllegalStateException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            try {
                // Each connect callback adds one binder, but only the first is ever taken, because
                // takeBinder works only once.
                binderQueue.put(binder);
            } catch (InterruptedException exception) {
                Logger.error("Couldn't put service to binder queue");
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * Describes the remote identifier service's two calls. The proxy maps getId to the first
     * transaction code and setLimitAdTracking to the next.
     */
    public interface AdvertisingIdService extends IInterface {
        String getId() throws RemoteException;
        boolean setLimitAdTracking(boolean limitAdTracking) throws RemoteException;

        /**
         * Gets the service
         */
        abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService {

            /**
             * Returns null for a null binder. Returns the local object when the binder belongs to
             * this process, and otherwise a proxy that forwards calls over Binder IPC.
             */
            public static AdvertisingIdService asInterface(IBinder binder) {
                if (binder == null) {
                    return null;
                }

                // The descriptor has to match the token the proxy writes with writeInterfaceToken,
                // because the service checks that token before it dispatches a call.
                IInterface iface =
                    binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal" +
                        ".IAdvertisingIdService");
                if (iface instanceof AdvertisingIdService) {
                    return (AdvertisingIdService) iface;
                } else {
                    return new AdvertisingIdService.AdvertisingIdServiceStub.AdvertisingIdServiceProxy(binder);
                }
            }

            /**
             * Each method writes the interface token and any arguments into a pooled Parcel, makes
             * a synchronous transact, and reads the reply in the order the service wrote it.
             */
            public static class AdvertisingIdServiceProxy implements AdvertisingIdService {
                public final IBinder remote;

                public AdvertisingIdServiceProxy(IBinder remote) {
                    this.remote = remote;
                }

                @Override
                public String getId() throws RemoteException {
                    String descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
                    // Both Parcels come from a shared pool, so they are recycled in finally even
                    // when transact or readException throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    String result;
                    try {
                        data.writeInterfaceToken(descriptor);
                        // The first and second call codes select the remote method. Flag 0 makes
                        // the call synchronous, so reply is filled when transact returns.
                        remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        // This must come first. The reply starts with an exception header, and
                        // readException rethrows a remote failure before any result is read.
                        reply.readException();
                        result = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }

                @Override
                public boolean setLimitAdTracking(boolean limitAdTracking) throws RemoteException {
                    String descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    boolean result;
                    try {
                        data.writeInterfaceToken(descriptor);
                        // Booleans travel as ints: true is written as 1 and false as 0.
                        data.writeInt(limitAdTracking ? 1 : 0);
                        remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                        reply.readException();
                        // Any non-zero int reads as true, so a reply of 1 gives true and 0 gives
                        // false.
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                }

                @Override
                public IBinder asBinder() {
                    return remote;
                }
            }
        }
    }
}
