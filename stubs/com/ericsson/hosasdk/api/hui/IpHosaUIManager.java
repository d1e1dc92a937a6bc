/*
 * Stand-in for the gateway SDK's user-interaction manager, not the vendor's code.
 */
package com.ericsson.hosasdk.api.hui;

public interface IpHosaUIManager {

    /**
     * Starts reporting each SMS sent to the address to the application.
     *
     * @return assignment id that stops the notifications
     */
    int enableNotifications(IpAppHosaUIManager anApp, String anAddress);

    void disableNotifications(int anAssignmentId);

    /**
     * Sends an MMS whose content is a MIME entity. A delivery error is thrown.
     */
    void sendMMS(String aFrom, String aTo, String aSubject, byte[] aContent);
}
