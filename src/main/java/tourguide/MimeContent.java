/*
 * Collects the parts of an MMS in one MimeMultipart, in the order they are added, and turns them
 * into bytes. Callers add the image and text parts first and then call byteArrayContent, which
 * wraps the multipart in a MimeMessage with no Session and writes out its headers and body.
 * JavaMail's MessagingException becomes an IOException for images and an unchecked
 * RuntimeException elsewhere.
 */
package tourguide;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Content of MMS message: a multipart MIME entity.
 */
class MimeContent {

    /**
     * Every call to byteArrayContent reuses this object, so a second call writes the same parts
     * again, plus any added in between.
     */
    private MimeMultipart itsParts = new MimeMultipart();

    /**
     * Adds image as image/jpeg part.
     * 
     * @param img image
     * @throws IOException if the image can't be encoded or added
     */
    public void addImage(BufferedImage img) throws IOException {
        try {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new JpegDataSource(img)));
            itsParts.addBodyPart(part);
        } catch (MessagingException e) {
            throw new IOException(e);
        }
    }

    /**
     * Adds text/plain part.
     * 
     * @param text text
     */
    public void addTextMedia(String text) {
        try {
            MimeBodyPart part = new MimeBodyPart();
            part.setText(text);
            itsParts.addBodyPart(part);
        } catch (MessagingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds one text/plain part with one item a line, in the order given.
     * 
     * @param list items
     */
    public void addTextList(List list) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = list.iterator(); i.hasNext();) {
            // Each item goes through its toString, and a null item appears as "null". Every line
            // ends with a newline, the last one too. An empty list gives an empty text part.
            text.append(i.next()).append("\n");
        }
        addTextMedia(text.toString());
    }

    /**
     * Returns the whole content as one MIME entity: its headers, then its parts.
     * 
     * @return content bytes
     */
    public byte[] byteArrayContent() {
        try {
            MimeMessage message = new MimeMessage((Session) null);
            message.setContent(itsParts);
            // saveChanges fills in the headers from the content, including the multipart
            // Content-Type and its boundary, which a reader needs to split the parts again.
            message.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            return out.toByteArray();
        } catch (MessagingException e) {
            // Both failures become unchecked, so callers of this method declare nothing.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
