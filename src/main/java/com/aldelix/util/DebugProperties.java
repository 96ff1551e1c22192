package com.aldelix.util;

import com.dalvinia.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * All members are static; the private constructor prevents instances.
 */
public class DebugProperties
{

    public static String FILENAME = "debug.cfg";

    public static String FILENAME2 = "diagnostic.properties";


    private static Map<String,Boolean> _states = null;
    private static boolean no_states = false;

    private static String SEPARATOR = "------------------------------------------------------------------\n";


	
    /**
     * Get the boolean value associated with the specified
     * debug constant name.
     * 
     * If the debug switch name does not exist, a false value
     * will be returned.
     */
	public static boolean getDebugState(String debug_name)
	{
        // A failed load sets no_states for good, so a missing or unreadable file is reported once
        // and never reread.
        if ( no_states) return(false);
        
	    if ( _states == null)
	    {
	        init();
	        // _states stays null when init gave up.
	        if ( _states == null) return(false);
	    }
	    
		Boolean state = _states.get(debug_name);
		if ( state == null) return(false);
		return( state.booleanValue());
	}


    /**
     * Initialize the debug states from the configuration file.
     */
    private static synchronized void init()
    {
        Properties props = new Properties();
        try
        {
            // This path is relative to the working directory and takes precedence over the
            // classpath copy. It spells out the name, so changing FILENAME2 only changes the
            // classpath lookup.
            File custom_config_file = new File(new File("config"), "diagnostic.properties");
            InputStream config_file;
            if ( custom_config_file.exists())
            {
                config_file = new FileInputStream(custom_config_file);
            }
            else
            {
                String name = "/config/" + FILENAME2;
                config_file = DebugProperties.class.getResourceAsStream(name);
                if (config_file == null) throw new FileNotFoundException(name);
            }
            props.load(config_file);
            config_file.close();
        }
        catch(IOException e)
        {
            System.out.println("DebugProperties.init: No file or bad format.");
            no_states = true;
            return;
        }
        // The table is filled completely before it replaces _states, so readers never see a
        // partial set.
        Hashtable<String,Boolean> new_states = new Hashtable<String,Boolean>();
        Enumeration<Object> names = props.keys();
        while( names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            // Values are trimmed of spaces. Only "true", in any letter case, turns a switch on;
            // any other text reads as false.
            Boolean new_value = Boolean.valueOf(StringUtils.trimChars(props.getProperty(name), ' '));
            props.remove(name);
            new_states.put(name, new_value);
        }
        
        // update the active states
        _states = new_states;
    }


    /**
     * Get the currently active debug properties and values.
     */
    static String getProperties()
    {
        // Loads the settings first when no getDebugState call has loaded them yet. Returns null
        // after a failed load. Entry order follows the hash table, not the file.
        if ( _states == null && !no_states) init();
        if ( no_states) return(null);
        
        StringBuffer buf = new StringBuffer(1024);
        buf.append(SEPARATOR);
        buf.append(TextFactory.getText("console.diagnostic_settings"));
        buf.append("\n");
        Iterator<Map.Entry<String,Boolean>> i = _states.entrySet().iterator();
        while( i.hasNext())
        {
            Map.Entry<String,Boolean> me = i.next();
            buf.append(me.getKey());
            buf.append('=');
            buf.append(me.getValue());
            buf.append(System.getProperty("line.separator"));
        }
        buf.append(SEPARATOR);
        return(buf.toString());
    }

    /**
     * Activate the settings defined by the list of settings
     * names (fully-qualified settings fields names).
     * <p>
     * The setting classes are loaded using the given loader, so that
     * the fields changed are the ones seen by that loader's classes.
     * 
     * @param settings list of fully-qualified setting field names to be activated
     * @param loader class loader used to load the setting classes
     * @return number of settings changed
     */
    public static int activateSettings(ArrayList<String> settings, ClassLoader loader)
    {
        return( updateSettings( settings, true, loader));
    }

    /**
     * Deactivate the settings defined by the list of settings
     * names (fully-qualified settings fields names).
     * @param settings list of fully-qualified setting field names to be deactivated
     * @param loader class loader used to load the setting classes
     * @return number of settings changed
     */
    public static int deactivateSettings(ArrayList<String> settings, ClassLoader loader)
    {
        return( updateSettings( settings, false, loader));
    }

    private static int updateSettings(ArrayList<String> settings, boolean on, ClassLoader loader)
    {
        int num_activated = 0;
        for ( String setting_name : settings)
        {
            // The name splits at its last dot: "com.x.Foo.verbose" loads class "com.x.Foo" and
            // sets field "verbose". Nested classes need their binary name, e.g.
            // "com.x.Outer$Inner.verbose". A name with no dot is skipped.
            int last_dot_index = setting_name.lastIndexOf('.');
            if ( last_dot_index == -1)
            {
                Debug.log.out("DebugProperties.activateSettings() - ignoring setting request: " + setting_name);
                continue;
            }
            String classname = setting_name.substring(0, last_dot_index);
            String fieldname = setting_name.substring( last_dot_index + 1);
            
            try
            {
                Class<?> target_class = loader.loadClass(classname);
                
                try
                {
                    // Only fields declared by this class itself are found, not inherited ones. The
                    // field must be static, non-final, accessible and boolean. Otherwise the
                    // failure is logged and the setting is not counted.
                    Field field = target_class.getDeclaredField(fieldname);
                    field.setBoolean(null, on);  // target=null for static fields
                }
                catch( Exception e)
                {
                    Debug.log.out("DebugProperties.activateSettings() - unable to access the field for setting " + setting_name, e);
                    continue;
                }
            }
            catch( Exception e)
            {
                Debug.log.out("DebugProperties.activateSettings() - unable to activate setting " + setting_name, e);
                continue;
            }
            
            num_activated++;

            // log the change
            if ( on)
                Debug.log.out("activated diagnostic setting: " + setting_name);
            else
                Debug.log.out("deactivated diagnostic setting: " + setting_name);
        }
        // Counts only settings actually written, so a result smaller than settings.size() means
        // some were skipped.
        return(num_activated);
    }

    
    private DebugProperties(){}

}
