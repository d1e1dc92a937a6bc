/*
 * Passes finished MMS content to the gateway's user-interaction manager, from sender to receiver;
 * dispose drops the manager, so it must be the last call.
 */
package tourguide;

import com.ericsson.hosasdk.api.hui.IpHosaUIManager;

/**
 * Sends MMS messages.
 */
class MMSProcessor {

    private IpHosaUIManager itsHosaUIManager;

    public MMSProcessor(IpHosaUIManager aHosaUIManager, ServiceLogic aService) {
        itsHosaUIManager = aHosaUIManager;
    }

    /**
     * Sends MMS. A delivery error is thrown to the caller, which prints it.
     * 
     * @param aSender phone number of the sender
     * @param aReceiver phone number of the receiver
     * @param aContent MIME content, as built by PointsOfInterest.createMimeContent
     * @param aSubject subject
     */
    public void sendMMS(String aSender, String aReceiver, byte[] aContent, String aSubject) {
        // The gateway takes the subject before the content, the reverse of this method's parameter
        // order; the bytes go through untouched.
        itsHosaUIManager.sendMMS(aSender, aReceiver, aSubject, aContent);
    }

    public void dispose() {
        itsHosaUIManager = null;
    }
}
