/*
 * Stand-in for the gateway SDK's user-location manager, not the vendor's code.
 */
package com.ericsson.hosasdk.api.mm.ul;

public interface IpUserLocation {

    /**
     * Asks for the user's location; the answer or an error goes to the application.
     */
    void locationReportReq(IpAppUserLocation anApp, String aUser);
}
