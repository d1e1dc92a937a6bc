/*
 * Drives the admin window's buttons and the simulated gateway's text commands. It then checks the
 * status bar, the console, and the MMS files that the gateway writes to a temporary outbox. Each
 * test builds its own ServiceLogic and AdminGui, starts the service by clicking, and feeds phone
 * positions and SMS through SimulatedNetwork.command. Any MMS is read back with JavaMail to
 * inspect the image and the list of points. The last test calls PointsOfInterest directly, on a
 * map and list written into the temporary folder.
 */
package tourguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ericsson.hosasdk.utility.framework.SimulatedNetwork;

/**
 * Runs the service as TourGuide joins it, against the simulated gateway in stubs/.
 */
public class TourGuideTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File outbox;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the configuration file and then points the outbox at a fresh
        // temporary folder, so counts of sent files begin at zero.
        Configuration.PROPERTIES.load("config/config.ini");
        outbox = folder.newFolder("outbox");
        Configuration.PROPERTIES.setProperty("outbox", outbox.getPath());
    }

    /**
     * Joins the service and its window as TourGuide does, without showing it.
     */
    private static AdminGui window() {
        ServiceLogic service = new ServiceLogic();
        AdminGui gui = new AdminGui(service);
        service.setGui(gui);
        return gui;
    }

    private static MimeMultipart parse(byte[] content) throws Exception {
        // The MMS bytes are one whole MIME entity, so parsing them as a message and asking for its
        // content gives the multipart: part 0 is the image and part 1 is the text.
        return (MimeMultipart) new MimeMessage(null, new ByteArrayInputStream(content)).getContent();
    }

    @Test
    public void smsToServiceNumberBringsMapAndPointsInView() throws Exception {
        AdminGui gui = window();
        // doClick runs the button's listeners on this thread before it returns, so the service has
        // started by the time the commands below are sent.
        gui.startButton.doClick();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The gateway prints each sent MMS through System.out when it is called, so swapping the
        // stream catches that line; the finally block restores the stream even if a command
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // near the right edge: the view is shifted back inside the map
            SimulatedNetwork.command("at 555 0.98 0.35");
            // The stub calls back on this same thread, so the test expects the location request
            // and the MMS to be finished when command returns.
            SimulatedNetwork.command("sms 555 777 where am I");
            // a phone never placed gets nothing
            SimulatedNetwork.command("sms 556 777 where am I");
        } finally {
            System.setOut(console);
            // The stub keeps notifications in static state shared by all tests, so stopping here
            // keeps a later test's SMS to 777 from reaching this window's service.
            gui.stopButton.doClick();
            gui.dispose();
        }
        // Two SMS came in, but the count is 1 and only one file is sent. Phone 556 was never
        // placed, so the gateway answers with locationReportErr, which LocationProcessor only
        // prints.
        assertEquals(" \"Stopped\"  Total calls: 1 ", gui.statusBar.getText());
        assertTrue(printed.toString(), printed.toString().contains("MMS from 777 to 555 \"Current location\""));
        File[] sent = outbox.listFiles();
        assertEquals(1, sent.length);

        MimeMultipart mms = parse(Files.readAllBytes(sent[0].toPath()));
        BufferedImage view = ImageIO.read(mms.getBodyPart(0).getInputStream());
        assertEquals(320, view.getWidth());
        assertEquals(320, view.getHeight());
        // The phone near the right edge is expected at x 300 rather than at the centre, 160,
        // because the view was shifted back inside the map; its y stays central.
        Color marker = new Color(view.getRGB(300, 160));
        assertTrue(marker.toString(), marker.getRed() > marker.getGreen() + 60);
        // Points are listed by number, right-aligned to two places, as " 8." next to "17.".
        assertEquals(" 8. Dallas Arboretum\n17. White Rock Lake\n", mms.getBodyPart(1).getContent());
    }

    @Test
    public void startAndStopButtonsFollowTheService() throws Exception {
        AdminGui gui = window();
        try {
            // Starting the service is expected to replace the typed 42 with 777.
            gui.servicePhone.setText("42");
            gui.startButton.doClick();
            assertEquals("777", gui.servicePhone.getText());
            assertEquals(" \"Active\"  Total calls: 0 ", gui.statusBar.getText());
            assertFalse(gui.startButton.isEnabled());
            assertTrue(gui.stopButton.isEnabled());

            gui.stopButton.doClick();
            assertTrue(gui.startButton.isEnabled());
            assertFalse(gui.stopButton.isEnabled());
            // After stop, no notification covers 777, so the stub only prints that the SMS went
            // undelivered and the outbox stays empty.
            SimulatedNetwork.command("at 555 0.5 0.5");
            SimulatedNetwork.command("sms 555 777 where am I");
            assertEquals(0, outbox.list().length);
        } finally {
            gui.dispose();
        }
    }

    @Test
    public void unreachableGatewayIsFatal() throws Exception {
        // Without an outbox, the stub's FWproxy constructor throws. The service is expected to
        // show this as a fatal error with both buttons disabled.
        Configuration.PROPERTIES.remove("outbox");
        AdminGui gui = window();
        try {
            gui.startButton.doClick();
            assertEquals(" \"Fatal error - please exit!\"", gui.statusBar.getText());
            assertFalse(gui.startButton.isEnabled());
            assertFalse(gui.stopButton.isEnabled());
        } finally {
            gui.dispose();
        }
    }

    @Test
    public void poiListGivesThePointsInView() throws Exception {
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("map.png"));
        File list = folder.newFile("list.conf");
        Files.write(list.toPath(), ("map.png\n"
                + "0.5 0.5 2 \"Second\"\n"
                + "0.4 0.5 1 \"First\"\n"
                + "0.6 0.5 three \"Broken\"\n"
                + "0.55 0.5 4 \"After\"\n").getBytes());
        MimeMultipart mms = parse(new PointsOfInterest(list.getPath()).createMimeContent(0.5, 0.5, 320, 320));
        // The points come in number order, not file order. Both the line whose number is "three"
        // and the "After" line that follows it are expected to be left out.
        assertEquals(" 1. First\n 2. Second\n", mms.getBodyPart(1).getContent());

        // points on the view's left edge, among which the binary search lands, are all listed
        Files.write(list.toPath(), "map.png\n0 0.5 1 A\n0 0.6 2 B\n0 0.7 3 C\n".getBytes());
        // All three points share the first coordinate 0 and differ only in the second, so they tie
        // on the first; all three are expected, in number order.
        mms = parse(new PointsOfInterest(list.getPath()).createMimeContent(0.1, 0.5, 320, 320));
        assertEquals(" 1. A\n 2. B\n 3. C\n", mms.getBodyPart(1).getContent());
    }
}
