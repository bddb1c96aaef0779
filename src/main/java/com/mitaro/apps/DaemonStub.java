/*
 * Decodes incoming binder transactions by numeric code and dispatches them to the abstract
 * IDaemonService methods, writing the results into the reply parcel. Codes 1 to 5 map in order to
 * setHeartbeat, startTask, isRunning, getStatus and getDetails. Callers must write the arguments
 * in exactly the order they are read here.
 */
package com.mitaro.apps;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

public abstract class DaemonStub extends Binder implements IDaemonService {
    private final static String DESCRIPTOR = "com.mitaro.apps.IDaemonService";

    public DaemonStub() {
        // Registering this object under the descriptor lets an in-process queryLocalInterface call
        // return it directly instead of a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // enforceInterface throws SecurityException when the caller's interface token differs
            // from the descriptor.
            case 1: data.enforceInterface(DESCRIPTOR);
            this.setHeartbeat(data.readInt()); reply.writeNoException();
            return true;
            case 2: data.enforceInterface(DESCRIPTOR);
            boolean ok;
            // The receiver is preceded by an int flag: zero means null, and any other value means
            // a parcelled ResultReceiver follows.
            ok = this.startTask(data.readString(), data.readString(), data.readInt() != 0? ResultReceiver.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            // Booleans travel as ints, 1 for true and 0 for false.
            reply.writeInt(ok? 1 : 0);
            return true;
            case 3: data.enforceInterface(DESCRIPTOR);
            ok = this.isRunning();
            reply.writeNoException(); reply.writeInt(ok? 1 : 0);
            return true;
            case 4: data.enforceInterface(DESCRIPTOR);
            final String url = this.getStatus();
            reply.writeNoException(); reply.writeString(url);
            return true;
            case 5: data.enforceInterface(DESCRIPTOR);
            final String path = this.getDetails();
            reply.writeNoException(); reply.writeString(path);
            return true;
            case INTERFACE_TRANSACTION: reply.writeString(DESCRIPTOR);
            return true;
            default: return super.onTransact(code, data, reply, flags);
        }
    }
}
