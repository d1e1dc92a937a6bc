/*
 * Stand-in for the gateway SDK's call monitor, not the vendor's code: the simulated gateway
 * reports each call on its managers and each callback it makes to the listeners added here.
 */
package com.ericsson.hosasdk.api;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.ericsson.hosasdk.utility.log.ObjectWriter;

public class HOSAMonitor {

    /**
     * Receives one report a call.
     */
    public interface Listener {
        void report(String aCall);
    }

    private static final Set<Listener> itsListeners = new CopyOnWriteArraySet<Listener>();

    public static void addListener(Listener aListener) {
        itsListeners.add(aListener);
    }

    public static void removeListener(Listener aListener) {
        itsListeners.remove(aListener);
    }

    /**
     * Reports a call, such as "IpUserLocation.locationReportReq("555")", to the listeners.
     */
    public static void report(String anInterface, String aMethod, Object... anArgs) {
        StringBuilder call = new StringBuilder(anInterface + "." + aMethod + "(");
        for (int i = 0; i < anArgs.length; i++) {
            call.append(i > 0 ? ", " : "").append(ObjectWriter.print(anArgs[i]));
        }
        call.append(")");
        for (Listener listener : itsListeners) {
            listener.report(call.toString());
        }
    }
}
