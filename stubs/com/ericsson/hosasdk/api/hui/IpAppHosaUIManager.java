/*
 * Stand-in for the gateway SDK's user-interaction callback, not the vendor's code: the
 * application implements it.
 */
package com.ericsson.hosasdk.api.hui;

public interface IpAppHosaUIManager {

    /**
     * An SMS was sent to an address that the assignment covers.
     */
    void reportNotification(int anAssignmentId, String aFrom, String aTo, String aText);
}
