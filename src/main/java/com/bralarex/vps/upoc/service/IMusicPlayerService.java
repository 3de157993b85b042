/*
 * Declares the player calls a bound client makes, plus a Stub base class that the service
 * implements. The Stub registers itself under DESCRIPTOR, and asInterface finds it again through
 * queryLocalInterface. There is no proxy, so every call is a direct Java call on the service's
 * object.
 */
package com.bralarex.vps.upoc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the audio player service (action "com.bralarex.vps.upoc.service.IMusicPlayerService"). The
 * service runs in the app's process and returns a Stub from onBind; a client gets it back with Stub.asInterface.
 */
public interface IMusicPlayerService extends IInterface {

    /** Plays the file or URL from its start. */
    void openFile(String path) throws RemoteException;

    void start() throws RemoteException;

    void pasue() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    abstract class Stub extends Binder implements IMusicPlayerService {
        private static final String DESCRIPTOR = "com.bralarex.vps.upoc.service.IMusicPlayerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder; null for a binder of anything else. */
        public static IMusicPlayerService asInterface(IBinder binder) {
            // queryLocalInterface returns null for a binder from another process, so asInterface
            // then yields null rather than a working proxy.
            return binder == null ? null : (IMusicPlayerService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
