/*
 * Stand-in for the gateway SDK's user-location callback, not the vendor's code: the application
 * implements it.
 */
package com.ericsson.hosasdk.api.mm.ul;

public interface IpAppUserLocation {

    void locationReportRes(String aUser, float aLatitude, float aLongitude);

    void locationReportErr(String aUser, String anError);
}
