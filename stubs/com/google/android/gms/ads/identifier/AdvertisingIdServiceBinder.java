// Stand-in for the device's advertising-id service (a Google Play services binder, not part of
// this library): answers the get-id (1) and set-limit-ad-tracking (2) transactions of
// IAdvertisingIdService through real Parcels.
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdServiceBinder extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int GET_ID = 1;
    private static final int SET_LIMIT_AD_TRACKING = 2;

    /** The device's advertising id, made once. */
    private static final String ADVERTISING_ID = UUID.randomUUID().toString();

    private int limitAdTracking;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case GET_ID:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(ADVERTISING_ID);
                return true;
            case SET_LIMIT_AD_TRACKING:
                data.enforceInterface(DESCRIPTOR);
                limitAdTracking = data.readInt();
                reply.writeNoException();
                reply.writeInt(limitAdTracking);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
