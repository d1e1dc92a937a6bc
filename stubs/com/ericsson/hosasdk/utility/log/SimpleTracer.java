/*
 * Stand-in for the gateway SDK's tracer, not the vendor's code: prints each call that the
 * simulated gateway reports.
 */
package com.ericsson.hosasdk.utility.log;

import com.ericsson.hosasdk.api.HOSAMonitor;

public class SimpleTracer implements HOSAMonitor.Listener {

    public static final SimpleTracer SINGLETON = new SimpleTracer();

    /**
     * When true, each report is followed by the stack trace of the call.
     */
    public boolean PRINT_STACKTRACES = true;

    public void report(String aCall) {
        System.out.println("[trace] " + aCall);
        if (PRINT_STACKTRACES) {
            new Throwable(aCall).printStackTrace(System.out);
        }
    }
}
