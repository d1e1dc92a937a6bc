package tourguide;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class PointsOfInterest {
	
    /**
     * Point of interest.
     */
	static class Location extends Point2D.Double implements Comparable {
		public int id;
		public String text;
		
		/**
		 * Creates point of interest.
		 * 
		 * @param px x coordinate
		 * @param py y coordinate
		 * @param pid number of POI
		 * @param pt location name or description
		 */
		private Location(double px, double py, int pid, String pt) {
			super(px, py);
			text = pt;
			id = pid;
		}
		
		
		/**
		 * Compares by x coordinate.
		 */
		public int compareTo(Object o) {
			// Casts to Point2D.Double rather than Location, so a bare point can be used as a
			// search key.
			if (this.x < ((Point2D.Double)o).x) {
				return -1;
			} else if (this.x > ((Point2D.Double)o).x) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
    /**
     * Exception caused by invalid file format.
     */
    private static class PoiFormatException extends Exception {
        PoiFormatException(int lineno, String name) {
            super("[Line " + lineno + "] Invalid POI list format" + name);
        }
    }

    private BufferedImage map;
    private Rectangle mapRectangle = new Rectangle(0, 0, 0, 0);
    private ArrayList locationList = new ArrayList();

    /**
     * Loads map image from file.
     * 
     * @param mapFile image file
     * @throws IOException
     */
    private void loadMap(File mapFile) throws IOException {
		try {
		    map = ImageIO.read(mapFile);
		}
		catch (IOException e) {
		    System.out.println("IO Exception accessing: " + mapFile.getAbsolutePath());
		    throw e;
		}
		mapRectangle.width = map.getWidth();
		mapRectangle.height = map.getHeight();
    }
    
	/**
	 * Loads POI list.
	 * 
	 * @param fileName
	 */
	public PointsOfInterest(String fileName) {
		File poiFile = new File(fileName);
		try (FileInputStream is = new FileInputStream(poiFile)) {
		    Reader r = new BufferedReader(new InputStreamReader(is));
		    StreamTokenizer st = new StreamTokenizer(r);
		    double[] tv = new double[3];
		    st.slashSlashComments(true);
		    
		    st.nextToken();	// read map filename
		    if (st.ttype == StreamTokenizer.TT_EOF)
		        throw new PoiFormatException(0, " : Empty file");
		    if (st.ttype != StreamTokenizer.TT_WORD && st.ttype != '"')
		        throw new PoiFormatException(st.lineno(), "Map file name expected instead of \"" + st.sval + "\"");

	        // The map file name is resolved relative to the POI file's directory.
	        loadMap(new File(poiFile.getParentFile(), st.sval));
	         
	        while (true) {
	            // read point of interest specification
	            st.nextToken();
	            if (st.ttype == StreamTokenizer.TT_EOF) break;
	            // An id given as a fraction is truncated by the int cast.
	            for (int i = 0; i < 3; i++) {
	                if (st.ttype == StreamTokenizer.TT_NUMBER) {
	                    tv[i] = st.nval;
	                    st.nextToken();
	                } else {
	                    throw new PoiFormatException(st.lineno(), " : Number expected instead of \"" + st.sval + "\"");
	                }
	            }
		        if (st.ttype != StreamTokenizer.TT_WORD && st.ttype != '"')
		            throw new PoiFormatException(st.lineno(), " : Text expected instead of \"" + st.sval + "\"");
		             	        
		        locationList.add(new Location(tv[0], tv[1], (int) tv[2], st.sval));
		    }
		}
		catch (FileNotFoundException e) {
		    System.out.println("POI list not found: " + poiFile.getAbsolutePath());
		}
		catch (IOException e) {
		    System.out.println("IO Exception accessing: " + poiFile.getAbsolutePath());
		}
		catch (PoiFormatException e) {
		    System.out.println("[" + poiFile.getAbsolutePath() + "] " + e.getMessage());
		}
		// Without a map no location can be shown; a later format error keeps the points before it.
		if (map == null) throw new IllegalStateException("No map loaded from " + poiFile.getAbsolutePath());
		// Sorting by x is required by the binary search and the early break in createMimeContent.
		Collections.sort(locationList);
	}
	
    /**
     * Creates map of current location.
     * 
     * @param vr view rectangle
     * @param pLoc current location
     * @return map of current location
     */
    private BufferedImage createLocationMap(Rectangle vr, Point pLoc) {
		// Copies the vr region of the map 1:1, so vLoc must already be relative to vr.
		BufferedImage output = new BufferedImage(vr.width, vr.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = output.createGraphics();
	    g.drawImage(map, 0, 0, vr.width, vr.height, vr.x, vr.y, vr.x + vr.width, vr.y + vr.height, null);
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g.setStroke(new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	    g.setColor(new Color(200, 0, 0, 150));
	    
		// draw location marker
	    int r = 4;
	    g.fillArc(pLoc.x - r, pLoc.y - r, 2 * r, 2 * r, 0, 360);
	    r += 8;
	    g.drawArc(pLoc.x - r, pLoc.y - r, 2 * r, 2 * r, 0, 360);
	    r += 12;
	    g.drawArc(pLoc.x - r, pLoc.y - r, 2 * r, 2 * r, 0, 360);
	    g.dispose();
	    return output;
    }
    
    /**
     * Corrects user location and map dimensions.
     * If requested view rectangle does not fit map,
     * it must be moved or resized (or both...).
     * 
     * @param pr requested location
     * @param vr requested view rectangle
     * @param vLoc position of location on the map
     */
    private void adjustRectangles(Rectangle2D.Double pr, Rectangle vr, Point vLoc) {
        // The location is clamped to [0,1] and the view to the map size, then the view is centred
        // on the location and shifted back inside the map. Example: a 1000x800 map, a 320x320 view
        // and location (0.05, 0.5) give vLoc (50, 400) and vr.x -110, which is moved to 0. pr
        // becomes (0, 0.3, 0.32, 0.4) and vLoc becomes (50, 160).
        if (pr.x < 0) {
            pr.x = 0;
        } else if (pr.x > 1) {
            pr.x = 1;
        }
        if (pr.y < 0) {
            pr.y = 0;
        } else if (pr.y > 1) {
            pr.y = 1;
        }
        if (vr.width > mapRectangle.width) {
            vr.width = mapRectangle.width;
        }
        if (vr.height > mapRectangle.height) {
            vr.height = mapRectangle.height;
        }
        vLoc.x = (int) (pr.x * mapRectangle.width);
        vLoc.y = (int) (pr.y * mapRectangle.height);
        vr.x = vLoc.x - vr.width / 2;
        vr.y = vLoc.y - vr.height / 2;
        // The view is never larger than the map, so one shift per axis is enough.
        if (!mapRectangle.contains(vr)) {
            int d = 0;
            if (vr.x < 0) {
                vr.translate(-vr.x, 0);
            } else if ((d = mapRectangle.width - vr.x - vr.width) < 0) {
                vr.translate(d, 0);
            }
            if (vr.y < 0) {
                vr.translate(0, -vr.y);
            } else if ((d = mapRectangle.height - vr.y - vr.height) < 0) {
                vr.translate(0, d);
            }
        }
        pr.setRect((double) vr.x / mapRectangle.width,
                   (double) vr.y / mapRectangle.height,
                   (double) vr.width / mapRectangle.width,
                   (double) vr.height / mapRectangle.height);
        vLoc.x -= vr.x;
        vLoc.y -= vr.y;
    }
    
    /**
     * Creates content of MMS message to be sent.
     * 
     * @param latitude
     * @param longitude
     * @param imageWidth
     * @param imageHeight
     * @return content of MMS message
     */
    public byte[] createMimeContent(double latitude, double longitude, int imageWidth, int imageHeight) {
        // Latitude becomes the x fraction and longitude the y fraction.
        Rectangle2D.Double pr = new Rectangle2D.Double(latitude, longitude, 0.0, 0.0);
        Rectangle vr = new Rectangle(0, 0, imageWidth, imageHeight);
        Point vLoc = new Point(0, 0);
        adjustRectangles(pr, vr, vLoc);
        
        // find POIs in current view
        int loc = Collections.binarySearch(locationList, new Point2D.Double(pr.x, pr.y));
        // A miss returns -(insertion point) - 1; this turns it back into the insertion point.
        if (loc < 0) loc = -loc - 1;
        // A hit may land on any of several points with the view's left x; start at the first.
        while (loc > 0 && ((Location) locationList.get(loc - 1)).x == pr.x) loc--;
        double rMaxX = pr.getMaxX();
        ArrayList sl = new ArrayList();
        Iterator i = locationList.listIterator(loc);
        while (i.hasNext()) {
        	Location p = (Location) i.next();
        	if (pr.contains(p)) {
        		// Ids up to 9 get a leading space, so the string sort puts " 9." before "10.".
        		// This holds for ids up to 99.
        		sl.add(((p.id <= 9) ? " " : "") + p.id + ". " + p.text);
        	} else if (p.x > rMaxX) {
        	    break;
        	}
        }
        Collections.sort(sl);
        
        // add map image and text items to message
        MimeContent msg = new MimeContent();
        // If the map image fails, a text placeholder is sent instead and the POI list is still
        // added.
        try {
    	    msg.addImage(createLocationMap(vr, vLoc));
        } catch (IOException e) {
      	    msg.addTextMedia("<<< Map is not available >>>");
      	    System.out.println("PointsOfInterest: addImageMedia(locationMap()) failed.");
        }
        msg.addTextList(sl);
        
        return msg.byteArrayContent();
	}
}
