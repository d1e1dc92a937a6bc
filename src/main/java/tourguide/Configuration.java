/*
 * Holds the application's properties in one shared instance, loaded from a named file.
 */
package tourguide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Configuration extends Properties {
    public static final Configuration PROPERTIES = new Configuration();
    
    private static String itsBillingInformation;

    private Configuration() {
    }
    
    public void load(String aSource) throws IOException {
        File fl = new File(aSource);
        try (FileInputStream in = new FileInputStream(fl)) {
            load(in);
        }
        // Stored after loading, so this path overrides any same-named key in the file.
        put("configFileName", fl.getAbsolutePath());
    }
}
