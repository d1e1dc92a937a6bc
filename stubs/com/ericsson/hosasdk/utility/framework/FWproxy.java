/*
 * Stand-in for the gateway SDK's framework proxy, not the vendor's code: connects to the
 * simulated network and hands out its managers.
 */
package com.ericsson.hosasdk.utility.framework;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.ericsson.hosasdk.api.HOSAMonitor;

public class FWproxy {

    private final List<SimulatedNetwork> itsManagers = new ArrayList<SimulatedNetwork>();
    private boolean itsAccessEnded;

    /**
     * Reads the setting "outbox", the folder where delivered MMS are written.
     */
    public FWproxy(Properties aSettings) {
        String outbox = aSettings.getProperty("outbox");
        if (outbox == null) {
            throw new RuntimeException("Missing setting: outbox");
        }
        HOSAMonitor.report("FWproxy", "FWproxy", outbox);
        SimulatedNetwork.connect(new File(outbox));
    }

    /**
     * Hands out the manager of "SP_HOSA_USER_INTERACTION" or "P_USER_LOCATION".
     */
    public Object obtainSCF(String aName) {
        HOSAMonitor.report("FWproxy", "obtainSCF", aName);
        if (itsAccessEnded) {
            throw new IllegalStateException("Access to the framework has ended");
        }
        if (!aName.equals("SP_HOSA_USER_INTERACTION") && !aName.equals("P_USER_LOCATION")) {
            throw new IllegalArgumentException("No such service: " + aName);
        }
        SimulatedNetwork manager = new SimulatedNetwork(aName);
        itsManagers.add(manager);
        return manager;
    }

    public void releaseSCF(Object aManager) {
        HOSAMonitor.report("FWproxy", "releaseSCF", aManager);
        itsManagers.remove(aManager);
        ((SimulatedNetwork) aManager).release();
    }

    /**
     * Ends every manager still handed out; no more are handed out.
     */
    public void endAccess() {
        HOSAMonitor.report("FWproxy", "endAccess");
        for (SimulatedNetwork manager : itsManagers) {
            manager.release();
        }
        itsManagers.clear();
        itsAccessEnded = true;
    }

    public void dispose() {
        HOSAMonitor.report("FWproxy", "dispose");
        if (!itsAccessEnded) {
            endAccess();
        }
    }
}
