package tourguide;

import com.ericsson.hosasdk.api.HOSAMonitor;
import com.ericsson.hosasdk.api.hui.IpHosaUIManager;
import com.ericsson.hosasdk.api.mm.ul.IpUserLocation;
import com.ericsson.hosasdk.utility.framework.FWproxy;
import com.ericsson.hosasdk.utility.log.ObjectWriter;
import com.ericsson.hosasdk.utility.log.SimpleTracer;

/**
 * Tour Guide service.
 * <p>
 * Responds to SMS request by sending MMS message containing map and text
 * describing location on map.
 */
public class ServiceLogic {
        
    private FWproxy itsFramework;
    private IpHosaUIManager itsHosaUIManager;
    private IpUserLocation itsHosaULManager;
    
    private SMSProcessor itsSMSProcessor;
    private MMSProcessor itsMMSProcessor;
    private LocationProcessor itsLocationProcessor;
    
    private Integer assignmentId;
    
    private AdminGui gui;
    private PointsOfInterest poiMap;
    
    /**
     * The numeric order matters: startEnabled and getStatusString compare with < and <=.
     */
    static int ST_NOT_INITIALIZED = 0;
    static int ST_INITIALIZING = 1;
    static int ST_INITIALIZED = 2;
    
    static int ST_CONNECTING = 3;
    static int ST_READY = 4;
    static int ST_ACTIVE = 5;
    static int ST_STOPPING = 6;
    static int ST_DISCONNECTING = 7;
    static int ST_TERMINATING = 8;
    static int ST_FATAL_ERROR = 9;
    
    private int status = ST_NOT_INITIALIZED;
    
    private int msgCounter = 0;
    
    /**
     * Phone number for receiving SMS.
     */
	private int phoneNumber = 777;

	/**
     * Creates the service object.
     */
    public ServiceLogic() {
        status = ST_INITIALIZING;
        // A POI list that gives no map throws here; other POI loading errors are only printed,
        // so the status still reaches ST_INITIALIZED.
        poiMap = new PointsOfInterest("maps/DallasPoiList.conf");
        status = ST_INITIALIZED;
    }
    
    /**
     * Sets GUI object.
     * 
     * @param ag GUI
     */
    public void setGui(AdminGui ag) {
        gui = ag;
        showStatus();
    }
    
    /**
     * Shows current status of the service in a status bar of GUI window.  
     */
    public void showStatus() {
    	// Does nothing until setGui is called.
    	if (gui == null) return;
    	String st = "\"" + getStatusString() + "\"";
    	if (status == ST_READY || status == ST_ACTIVE) {
    		st += "  Total calls: " + msgCounter + " ";
    	}
    	gui.updateStatus(st);
    }

    /**
     * Connects to Parlay Gateway.
     */
	private void connect() {
        // Any RuntimeException here propagates to start(), which sets ST_FATAL_ERROR. Fields
        // assigned before the failure stay set.
        status = ST_CONNECTING;
        //////////////////////////////////////// start Parlay tracing
        System.out.println("Starting Parlay tracing");
        SimpleTracer.SINGLETON.PRINT_STACKTRACES = false;
        HOSAMonitor.addListener(SimpleTracer.SINGLETON);
        
        //////////////////////////////////////// register framework
        System.out.println("Getting framework");
        itsFramework = new FWproxy(Configuration.PROPERTIES);
        
        ///////////////////////////////////////// Create and initialize the service
        System.out.println("Getting service manager");
        itsHosaUIManager = (IpHosaUIManager)itsFramework.obtainSCF("SP_HOSA_USER_INTERACTION");
        itsHosaULManager = (IpUserLocation)itsFramework.obtainSCF("P_USER_LOCATION");

        System.out.println("Creating processor");
        itsSMSProcessor = new SMSProcessor(itsHosaUIManager, this);
        itsMMSProcessor = new MMSProcessor(itsHosaUIManager, this);
        itsLocationProcessor = new LocationProcessor(itsHosaULManager, this);
        
        status = ST_READY;
	}
	
	/**
	 * Starts listening for SMS at specified phone number.
	 * 
	 * @param n phone number
	 */
	public void start(int n) {
		phoneNumber = n;
        try {
            // Connects only on the first start. After stop() the status is ST_READY, so the
            // existing connection is reused.
            if (status == ST_INITIALIZED) connect();
            
            System.out.println("Starting SMS notification");
            // A non-null assignmentId means notifications are active; stop() uses it to cancel
            // them.
            assignmentId = new Integer(itsSMSProcessor.startNotifications(String.valueOf(phoneNumber)));

            status = ST_ACTIVE;
        } catch (RuntimeException e) {
            System.out.println(ObjectWriter.print(e));
            status = ST_FATAL_ERROR;
    	}
	}

	/**
	 * Stops serving SMS notifications.
	 */
    public void stop() {
        // After a fatal error, nothing is released here.
        if (status == ST_FATAL_ERROR) return;
        
        try {
            if (assignmentId != null) {
            	status = ST_STOPPING;
                System.out.println("Stopping SMS notification");
                itsSMSProcessor.stopNotifications(assignmentId);
                assignmentId = null;
            }
            status = ST_READY;
        } catch (RuntimeException e) {
            System.out.println(ObjectWriter.print(e));
            status = ST_FATAL_ERROR;
        }    	
    }

    /**
     * Disconnects from Parlay Gateway.
     */
	private void disconnect() {
        if (status == ST_FATAL_ERROR) return;

        status = ST_DISCONNECTING;
    	// stop() leaves the status at ST_READY, so ST_DISCONNECTING is set again afterwards.
    	stop();
    			
        status = ST_DISCONNECTING;
    	////////////////////////////////// Dispose processors
    	System.out.println("Disposing processors");
 		// Null checks cover a connect() that failed partway or never ran.
 		if (itsSMSProcessor != null) {
		    itsSMSProcessor.dispose();
		}
 		if (itsMMSProcessor != null) {
		    itsMMSProcessor.dispose();
		}
 		if (itsLocationProcessor != null)
 		{
 			itsLocationProcessor.dispose();
 		}

        /////////////////////  Dispose service manager
		System.out.println("Disposing service manager");
        if (itsHosaUIManager != null)
        {
		    itsFramework.releaseSCF(itsHosaUIManager);
        }
        if (itsHosaULManager != null)
        {
		    itsFramework.releaseSCF(itsHosaULManager);
        }
   	
        /////////////////////  Dispose framework
        System.out.println("Disposing framework");
     
        if (itsFramework != null) {
		    itsFramework.endAccess();
		    itsFramework.dispose();
        }
        
        ///////////////////// Stop Parlay tracing
        System.out.println("Stopping Parlay tracing");
        HOSAMonitor.removeListener(SimpleTracer.SINGLETON);
	}

	/**
	 * Stops the service and exits.
	 */
	public void terminate() {
        // After a fatal error, disconnect is skipped, but the process still exits.
        if (status != ST_FATAL_ERROR) {
	        status = ST_TERMINATING;
	    	try {	           
	    		disconnect();
	        } catch (RuntimeException e) {
	            System.out.println(ObjectWriter.print(e));
	    	}
        }
    	// Always reached, even when disconnect throws.
    	System.exit(0);
	}
	
	/**
	 * Is user allowed to press "Start" button?
	 * 
	 * @return true or false depending on current service status 
	 */
	public boolean startEnabled() {
		// Start is allowed from ST_NOT_INITIALIZED through ST_READY, that is, codes 0 to 4.
		return (status <= ST_READY);
	}

	/**
	 * Is user allowed to press "Stop" button?
	 * 
	 * @return true or false depending on current service status 
	 */
    public boolean stopEnabled() {
    	return (status == ST_ACTIVE);
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////
	//                                       PRIVATE METHODS                               //
	/////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns status string.
     * 
     * @return status string
     */
    private String getStatusString() {
    	// Checked before the < ST_READY branch, which would otherwise catch it.
    	if (status == ST_INITIALIZED) {
    		return "Initialized";
    	} else if (status < ST_READY) {
    		return "Initializing...";
    	} else if (status == ST_READY) {
    		return "Stopped";
		} else if (status == ST_ACTIVE) {
    		return "Active";
		} else if (status == ST_STOPPING) {
    		return "Stopping...";
		} else if (status == ST_FATAL_ERROR) {
    		return "Fatal error - please exit!";
		}
		return "Shutting down...";
	}

    /////////////////////////////////////////////////////////////////////////////////////////
	//                                   CALL BACK METHODS                                 //
	/////////////////////////////////////////////////////////////////////////////////////////

    /**
     * SMS received, request location. 
     */
    public void smsReceived(String user, String receiver, String SMSContent) {
        // First step of the reply chain: SMS received, location requested, then locationReceived
        // sends the MMS.
        itsLocationProcessor.requestLocation(user);
    }

    /**
     * Location received, send MMS.
     * 
     * @see MMSProcessor#sendMMS
     */
    public void locationReceived(String user, float latitude, float longitude) {
        // If the map is smaller, adjustRectangles shrinks this size to fit.
        int imageWidth = 320;
        int imageHeight = 320;
		try {
			byte[] bf = poiMap.createMimeContent(latitude, longitude, imageWidth, imageHeight);
			// The MMS is sent from the number the service listens on. msgCounter counts only sends
			// that did not throw.
			itsMMSProcessor.sendMMS(String.valueOf(phoneNumber), user, bf, "Current location");
			msgCounter++;
			showStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
