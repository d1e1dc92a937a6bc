/*
 * Subscribes to SMS sent to a service number and forwards each one to ServiceLogic.smsReceived.
 * startNotifications registers this object as the gateway's callback and returns the assignment id
 * that stopNotifications later needs. The gateway then calls reportNotification once per message.
 * dispose drops both references, so notifications should be stopped first, or a later report finds
 * no service.
 */
package tourguide;

import com.ericsson.hosasdk.api.hui.IpAppHosaUIManager;
import com.ericsson.hosasdk.api.hui.IpHosaUIManager;

/**
 * Receives SMS sent to the service number and hands them to the service.
 */
class SMSProcessor implements IpAppHosaUIManager {

    private IpHosaUIManager itsHosaUIManager;
    private ServiceLogic itsService;

    public SMSProcessor(IpHosaUIManager aHosaUIManager, ServiceLogic aService) {
        itsHosaUIManager = aHosaUIManager;
        itsService = aService;
    }

    /**
     * Starts notifications of SMS sent to the number.
     * 
     * @param aNumber phone number
     * @return assignment id that stops them
     */
    public int startNotifications(String aNumber) {
        return itsHosaUIManager.enableNotifications(this, aNumber);
    }

    public void stopNotifications(int anAssignmentId) {
        itsHosaUIManager.disableNotifications(anAssignmentId);
    }

    /* (non-Javadoc)
     * @see com.ericsson.hosasdk.api.hui.IpAppHosaUIManager#reportNotification
     */
    public void reportNotification(int anAssignmentId, String aFrom, String aTo, String aText) {
        // The assignment id is not passed on, so messages from every assignment on this processor
        // reach the service alike.
        itsService.smsReceived(aFrom, aTo, aText);
    }

    public void dispose() {
        itsHosaUIManager = null;
        itsService = null;
    }
}
