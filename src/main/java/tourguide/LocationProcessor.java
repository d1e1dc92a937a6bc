/*
 * Bridges the gateway's user-location manager and ServiceLogic. requestLocation passes this object
 * as the callback, so the manager answers through locationReportRes or locationReportErr. A
 * position is handed on to ServiceLogic.locationReceived, but an error is only printed, so the
 * service hears nothing for that user. dispose drops both references and must be the last call.
 */
package tourguide;

import com.ericsson.hosasdk.api.mm.ul.IpAppUserLocation;
import com.ericsson.hosasdk.api.mm.ul.IpUserLocation;

/**
 * Asks for users' locations and hands the answers to the service.
 */
class LocationProcessor implements IpAppUserLocation {

    private IpUserLocation itsHosaULManager;
    private ServiceLogic itsService;

    public LocationProcessor(IpUserLocation aHosaULManager, ServiceLogic aService) {
        itsHosaULManager = aHosaULManager;
        itsService = aService;
    }

    public void requestLocation(String aUser) {
        itsHosaULManager.locationReportReq(this, aUser);
    }

    /* (non-Javadoc)
     * @see com.ericsson.hosasdk.api.mm.ul.IpAppUserLocation#locationReportRes
     */
    public void locationReportRes(String aUser, float aLatitude, float aLongitude) {
        itsService.locationReceived(aUser, aLatitude, aLongitude);
    }

    /* (non-Javadoc)
     * @see com.ericsson.hosasdk.api.mm.ul.IpAppUserLocation#locationReportErr
     */
    public void locationReportErr(String aUser, String anError) {
        System.out.println("LocationProcessor: no location of " + aUser + ": " + anError);
    }

    public void dispose() {
        itsHosaULManager = null;
        itsService = null;
    }
}
