/*
 * Wraps one Properties set loaded from a class-path resource; a failed load is printed and leaves
 * the set empty, so getString then returns null.
 */
package com.gmail.sorin9812.monitoringConfiguration;

import java.io.InputStream;
import java.util.Properties;

public class AtlasProperties {
	
	private Properties properties;
	public AtlasProperties()
	{	
		properties = new Properties();
	}
	public void load(String resource)
	{
		try(InputStream inputStream = getClass().getResourceAsStream(resource)){
		properties.load(inputStream);
		} catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}
	}
	public String getString(String key)
	{
		return properties.getProperty(key);
	}
}
