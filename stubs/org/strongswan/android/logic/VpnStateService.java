// Stand-in for strongSwan's VPN state service (the VPN service, not part of this library): holds
// the VPN state and error state and tells registered listeners when they change.
package org.strongswan.android.logic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStateService {
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    private final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile State state = State.DISABLED;
    private volatile ErrorState errorState = ErrorState.NO_ERROR;

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    /** Stores both states, then calls stateChanged on every registered listener. */
    public void setState(State state, ErrorState errorState) {
        this.state = state;
        this.errorState = errorState;
        // Listeners are called at once on the calling thread; strongSwan's service posts them to
        // its main-thread handler instead.
        for (VpnStateListener listener : listeners) {
            listener.stateChanged();
        }
    }
}
