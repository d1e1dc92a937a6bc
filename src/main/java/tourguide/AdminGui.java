/*
 * Builds a small Swing window through which an operator starts and stops a ServiceLogic and
 * watches its status. The constructor lays out the components with jbInit and then attaches the
 * start, stop and window-closing listeners. Each listener first disables both buttons, then calls
 * the service, then calls updateServiceStatus. That call re-enables the buttons from the service's
 * state and asks the service to push its status text back through updateStatus. After
 * construction, showGui must be called to center and display the frame.
 */
package tourguide;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Simple admin GUI.
 */
public class AdminGui extends JFrame {

    JPanel contentPane;
    JLabel statusBar = new JLabel();
    JButton startButton = new JButton();
    JButton stopButton = new JButton();
    JPanel serviceControlPanel = new JPanel();
    JPanel serviceConfigurationPanel = new JPanel();
    JTextField servicePhone = new JTextField();
    JLabel servicePhoneLabel = new JLabel();
    JPanel parlayAccessPanel = new JPanel();
    JLabel titleLabel = new JLabel();
    JLabel configFileName = new JLabel();
    
    /**
     * Border and colors are assigned in jbInit and shared by the panels and labels.
     */
    EtchedBorder commonBorder;
    Color commonBackground;
    Color commonTextColor;

    Insets commonInsets = new Insets(5, 5, 5, 5);
    
    /**
     * Phone number to which demo service is listening, if supplied number
     * is not a three-digit number.
     */
	int defaultPhoneNumber = 777;
    
    /**
     * Assigned once in the constructor; every button and window action delegates to it.
     */
    ServiceLogic service;
    
    /**
     * Displays small controlling GUI for demos service.
     * 
     * @param aService object that provides the service
     */
    public AdminGui(ServiceLogic aService) {
        service = aService;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // A failure while building the layout is only printed, so the listeners below are still
        // attached to a possibly partial window.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        /////////////////////////////////////////// listener for start button 
        startButton.addActionListener(new AbstractAction("StartService") {
        	public void actionPerformed(ActionEvent e) {
        		// Both buttons stay disabled while the service call runs, so a second click cannot
        		// start it twice; updateServiceStatus then re-enables them from the new state.
        		blockControls();
        		int n;
        		try {
        			// Any text that does not parse, including surrounding spaces, falls back to
        			// the default number.
        			n = Integer.valueOf(servicePhone.getText()).intValue();
        		} catch (NumberFormatException ex) {
        			n = defaultPhoneNumber;
        		}
        		// Only three-digit numbers are accepted: "42", "-5" and "1234" all become 777.
        		if (n < 100 || n > 999) {
        			n = defaultPhoneNumber;
        		}
                // Writes the effective number back so the field shows what the service actually
                // listens on.
                servicePhone.setText(String.valueOf(n));
                
            	service.start(n);
            	// If start hit a fatal error, neither button is re-enabled, because startEnabled
            	// and stopEnabled both return false for that status.
            	updateServiceStatus();
            }
        });

        //////////////////////////////////////////// listener for stop button
        stopButton.addActionListener(new AbstractAction("StopService") {
        	public void actionPerformed(ActionEvent e) {
        		blockControls();
            	service.stop();
            	updateServiceStatus();
            }
        });

        //////////////////////////////////////////// listener for closing window
        addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		// terminate ends the process with System.exit, so the controls stay blocked until
        		// exit.
        		blockControls();
        		service.terminate();
            }
        });
        		                
        // Shows the absolute path that Configuration.load stored; if nothing was loaded, the label
        // reads "File: null".
        configFileName.setText(" File: " + Configuration.PROPERTIES.getProperty("configFileName")); 
        // The service has no GUI reference yet at this point, so only the buttons are updated; the
        // status bar keeps "???" until setGui is called.
        updateServiceStatus(); 
    }

    /**
     * Centers and shows window.
     */
    public void showGui() {
        //Validate frames that have preset sizes
        validate();
        
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Clamps an oversized frame to the screen before centering, so the location never goes
        // negative. For example, on a 1024x768 screen a 350x300 frame is placed at (337, 234).
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        setVisible(true);
    }
        
    /**
     * Called back by ServiceLogic.showStatus; the leading space keeps the text off the titled
     * border's edge.
     */
    public void updateStatus(String status) {
    	statusBar.setText(" " + status);
    }

    /**
     * Updates window contents to show current service status.  
     */
    final void updateServiceStatus() {
    	// The start button is enabled for any status up to ready; the stop button is enabled only
    	// while active.
    	startButton.setEnabled(service.startEnabled());
    	stopButton.setEnabled(service.stopEnabled());
    	service.showStatus();    
    }
    
    /**
     * Disables start and stop buttons.
     */
    final void blockControls() {
    	startButton.setEnabled(false);
    	stopButton.setEnabled(false);
    }

    private void jbInit() throws Exception {
        setSize(new Dimension(350, 300));
        setTitle("Tour Guide Administration");

        // determine "look-and-feel" colors
        commonBackground = UIManager.getColor("window");
        commonTextColor = UIManager.getColor("windowText");
        commonBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, Color.lightGray);
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new GridBagLayout());
        contentPane.setBackground(commonBackground);
        contentPane.setMinimumSize(new Dimension(350, 200));
        contentPane.setPreferredSize(new Dimension(350, 200));

        startButton.setActionCommand("StartService");
        startButton.setText("Start");
        stopButton.setActionCommand("StopService");
        stopButton.setText("Stop");
        serviceControlPanel.setBackground(commonBackground);
        serviceControlPanel.setBorder(new TitledBorder(commonBorder, " Service Control "));
        serviceControlPanel.setLayout(new GridBagLayout());
        
        statusBar.setBackground(commonBackground);
        statusBar.setBorder(new TitledBorder(commonBorder, " Service Status "));
        statusBar.setText("???");
        statusBar.setVerticalAlignment(SwingConstants.CENTER);
        
        serviceConfigurationPanel.setBackground(commonBackground);
        serviceConfigurationPanel.setBorder(new TitledBorder(commonBorder, " Service Configuration "));
        serviceConfigurationPanel.setLayout(new GridBagLayout());
        // Reads the same look-and-feel key as commonBackground, so this panel matches the others.
        parlayAccessPanel.setBackground(UIManager.getColor("window"));
        parlayAccessPanel.setBorder(new TitledBorder(commonBorder, " Parlay Access Configuration "));
        parlayAccessPanel.setLayout(new GridBagLayout());
        
        // The field starts with the same default that invalid input falls back to.
        servicePhone.setText(String.valueOf(defaultPhoneNumber));

        servicePhoneLabel.setBackground(commonBackground);
        servicePhoneLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        servicePhoneLabel.setText("Listen for SMS at: ");
        titleLabel.setBackground(commonBackground);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        titleLabel.setForeground(commonTextColor);
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        titleLabel.setText("Tour Guide");
        // Placeholder; the constructor replaces it once the layout is built.
        configFileName.setText("???");

        // Inside the control panel, the start and stop buttons sit side by side in row 0 at their
        // natural sizes.
        serviceControlPanel.add(startButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, commonInsets, 0, 0));
        serviceControlPanel.add(stopButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, commonInsets, 0, 0));

        contentPane.add(serviceConfigurationPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));
        // The Parlay panel in row 3 is the only row with vertical weight, so it absorbs extra
        // height and keeps the rows above pinned to the top.
        contentPane.add(parlayAccessPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));
        parlayAccessPanel.add(configFileName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, commonInsets, 0, 0));
        // Row 0 holds the title in column 0 and the control panel in column 1, while rows 1 to 3
        // span both columns.
        contentPane.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, commonInsets, 0, 0));
        serviceConfigurationPanel.add(servicePhoneLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));
        // Horizontal weight lets the phone field grow while its label keeps its natural width.
        serviceConfigurationPanel.add(servicePhone, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));
        
        // The status bar's horizontal weight makes it take the window's extra width.
        contentPane.add(statusBar, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));
        contentPane.add(serviceControlPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));
    }
}
