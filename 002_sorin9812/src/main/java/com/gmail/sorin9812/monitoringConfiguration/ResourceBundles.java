/*
 * Lazily builds one shared pair of property sets, messages and variables, loaded from
 * Messages.properties and Variables.properties; reset clears them so the next getResourceBundle
 * reloads both files.
 */
package com.gmail.sorin9812.monitoringConfiguration;

public class ResourceBundles {
	
	public AtlasProperties messages;
	public AtlasProperties variables;
	
	public static ResourceBundles resourceBundles;
	
	private ResourceBundles()
	{
		messages = new AtlasProperties();
		messages.load("Messages.properties");
		variables = new AtlasProperties();
		variables.load("Variables.properties");
	}
	public static ResourceBundles getResourceBundle()
	{
		if(resourceBundles == null)
		{
			resourceBundles = new ResourceBundles();
		}
		return resourceBundles;
	}
	public void reset()
	{
		messages = null;
		variables = null;
		resourceBundles = null;
	}

}
