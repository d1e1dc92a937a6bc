/*
 * Stand-in for the gateway and its network, not the vendor's code. Simulated phones are driven by
 * commands, one a line, read from standard input or given to command(String):
 *   at PHONE LATITUDE LONGITUDE   puts a phone at a place (fractions 0..1 of the map)
 *   sms FROM TO TEXT...           a phone texts a number
 * Each instance is a manager that FWproxy hands out, for user interaction and user location.
 * Each MMS sent is written, unchanged, to a new file in the outbox folder.
 */
package com.ericsson.hosasdk.utility.framework;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.ericsson.hosasdk.api.HOSAMonitor;
import com.ericsson.hosasdk.api.hui.IpAppHosaUIManager;
import com.ericsson.hosasdk.api.hui.IpHosaUIManager;
import com.ericsson.hosasdk.api.mm.ul.IpAppUserLocation;
import com.ericsson.hosasdk.api.mm.ul.IpUserLocation;
import com.ericsson.hosasdk.utility.log.ObjectWriter;

public class SimulatedNetwork implements IpHosaUIManager, IpUserLocation {

    private static final String USAGE = "Commands: at PHONE LATITUDE LONGITUDE | sms FROM TO TEXT...";

    private static final Map<String, float[]> itsPhones = new ConcurrentHashMap<String, float[]>();
    private static final Map<Integer, Notification> itsNotifications = new ConcurrentHashMap<Integer, Notification>();
    private static final AtomicInteger itsLastAssignment = new AtomicInteger();
    private static File itsOutbox;
    private static Thread itsConsole;

    private final String itsName;
    private boolean itsReleased;

    private static class Notification {
        final SimulatedNetwork manager;
        final IpAppHosaUIManager app;
        final String address;

        Notification(SimulatedNetwork aManager, IpAppHosaUIManager anApp, String anAddress) {
            manager = aManager;
            app = anApp;
            address = anAddress;
        }
    }

    SimulatedNetwork(String aName) {
        itsName = aName;
    }

    /**
     * Sets the outbox and, the first time, starts reading commands from standard input.
     */
    static synchronized void connect(File anOutbox) {
        itsOutbox = anOutbox;
        if (itsConsole == null) {
            itsConsole = new Thread(SimulatedNetwork::readConsole, "Simulated phones");
            itsConsole.setDaemon(true);
            itsConsole.start();
        }
    }

    private static void readConsole() {
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println(ObjectWriter.print(e));
                }
            }
        } catch (IOException e) {
            System.out.println(ObjectWriter.print(e));
        }
    }

    /**
     * Carries out one command line.
     */
    public static void command(String aLine) {
        String[] words = aLine.trim().split("\\s+", 4);
        try {
            if (words.length == 4 && words[0].equals("at")) {
                itsPhones.put(words[1], new float[] {Float.parseFloat(words[2]), Float.parseFloat(words[3])});
                System.out.println("Phone " + words[1] + " is at " + words[2] + " " + words[3]);
                return;
            }
        } catch (NumberFormatException e) {
            // falls through to the usage
        }
        if (words.length >= 3 && words[0].equals("sms")) {
            deliverSMS(words[1], words[2], words.length == 4 ? words[3] : "");
        } else {
            System.out.println(USAGE);
        }
    }

    private static void deliverSMS(String aFrom, String aTo, String aText) {
        for (Map.Entry<Integer, Notification> entry : itsNotifications.entrySet()) {
            if (entry.getValue().address.equals(aTo)) {
                HOSAMonitor.report("IpAppHosaUIManager", "reportNotification", entry.getKey(), aFrom, aTo, aText);
                entry.getValue().app.reportNotification(entry.getKey(), aFrom, aTo, aText);
                return;
            }
        }
        System.out.println("SMS from " + aFrom + " to " + aTo + " undelivered: nobody listens at " + aTo);
    }

    public int enableNotifications(IpAppHosaUIManager anApp, String anAddress) {
        use("IpHosaUIManager", "enableNotifications", anAddress);
        int assignmentId = itsLastAssignment.incrementAndGet();
        itsNotifications.put(assignmentId, new Notification(this, anApp, anAddress));
        return assignmentId;
    }

    public void disableNotifications(int anAssignmentId) {
        use("IpHosaUIManager", "disableNotifications", anAssignmentId);
        if (itsNotifications.remove(anAssignmentId) == null) {
            throw new IllegalArgumentException("No notifications with assignment id " + anAssignmentId);
        }
    }

    public void sendMMS(String aFrom, String aTo, String aSubject, byte[] aContent) {
        use("IpHosaUIManager", "sendMMS", aFrom, aTo, aSubject, aContent);
        try {
            itsOutbox.mkdirs();
            File file = File.createTempFile("mms-" + aTo + "-", ".mime", itsOutbox);
            Files.write(file.toPath(), aContent);
            System.out.println("MMS from " + aFrom + " to " + aTo + " \"" + aSubject + "\" "
                    + aContent.length + " bytes: " + file.getPath());
        } catch (IOException e) {
            throw new UncheckedIOException("MMS to " + aTo + " not delivered", e);
        }
    }

    public void locationReportReq(IpAppUserLocation anApp, String aUser) {
        use("IpUserLocation", "locationReportReq", aUser);
        float[] place = itsPhones.get(aUser);
        if (place == null) {
            HOSAMonitor.report("IpAppUserLocation", "locationReportErr", aUser);
            anApp.locationReportErr(aUser, "Unknown location of " + aUser);
        } else {
            HOSAMonitor.report("IpAppUserLocation", "locationReportRes", aUser, place[0], place[1]);
            anApp.locationReportRes(aUser, place[0], place[1]);
        }
    }

    /**
     * Reports a call on this manager, and refuses it once the manager is released.
     */
    private void use(String anInterface, String aMethod, Object... anArgs) {
        HOSAMonitor.report(anInterface, aMethod, anArgs);
        if (itsReleased) {
            throw new IllegalStateException(itsName + " was released");
        }
    }

    /**
     * Ends this manager: the notifications it started stop and its calls are refused.
     */
    void release() {
        itsReleased = true;
        itsNotifications.values().removeIf(n -> n.manager == this);
    }

    public String toString() {
        return itsName;
    }
}
