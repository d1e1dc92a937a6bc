package tourguide;

/**
 * Console application wrapper for the Tour Guide service.
 */
public class TourGuide
{
    private ServiceLogic service;
    private AdminGui adminGui;
    
    public static void main(String[] args) throws Exception
    {
    	new TourGuide();
    }
        
    /**
     * Creates service parts and runs them.
     */
    public TourGuide() throws Exception
    {
        // Must run first: the GUI shows configFileName and connect() passes these properties to
        // FWproxy. A missing file ends main with the exception.
        Configuration.PROPERTIES.load("config/config.ini");
        
        service = new ServiceLogic();
        adminGui = new AdminGui(service);
        // Connects the GUI after both objects exist, so status updates can reach it.
        service.setGui(adminGui);
        adminGui.showGui();         
    }
}
