package tourguide;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.imageio.ImageIO;

/**
 * Image/JPEG data source.
 */
class JpegDataSource implements DataSource {

    private static String TYPE = "jpeg";
    
    private byte[] buffer;

    /**
     * Converts image into JPEG image and makes it available
     * as data source.
     * 
     * @param img Image to be converted.   
     */
    public JpegDataSource(BufferedImage img) throws IOException {
        // The image is encoded once here. Each getInputStream call returns a new stream over the
        // same bytes.
        ByteArrayOutputStream bst = new ByteArrayOutputStream();
        ImageIO.write(img, TYPE, bst);
        buffer = bst.toByteArray();
    }

    /* (non-Javadoc)
     * @see javax.activation.DataSource#getContentType()
     */
    public String getContentType() {
        return "image/" + TYPE;
    }
    
    /* (non-Javadoc)
     * @see javax.activation.DataSource#getInputStream()
     */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(buffer);
    }
    
    /* (non-Javadoc)
     * @see javax.activation.DataSource#getName()
     */
    public String getName() {
        // The name is the object's default string, not a file name.
        return toString();
    }

    /* (non-Javadoc)
     * @see javax.activation.DataSource#getOutputStream()
     */
    public OutputStream getOutputStream() {
        // This source is read-only.
        throw new RuntimeException("Not supported");
    }
}
