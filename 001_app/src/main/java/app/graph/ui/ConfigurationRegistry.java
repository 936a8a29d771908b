package app.graph.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named realizer configurations.
 * Use the add/removeConfiguration/getConfigurationNames methods to create new configurations on demand and remove them again when they are no longer used.
 * Use applyConfiguration to apply a registered configuration to a particular NodeRealizer.
 */
public final class ConfigurationRegistry
{
	/**
    * Creates a new empty map for configuration components.
    * @return a new map.
    */
	public Map createMap()
	{
	return new HashMap();
	}
	/**
    * Creates a configuration from the given components and registers it under the given name.
    * @param name the name of the configuration.
    * @param newKeysToRealizers the components, keyed by their class.
    */
	public void addConfiguration( String name, Map newKeysToRealizers)
	{

    // The components are read from the map once, here; later changes to the map do not reach the
    // registered configuration. Entries under other keys are ignored, and a missing key leaves
    // that component null.
    RealizerConfiguration conf = createConfiguration( name,  newKeysToRealizers);    
    
     // A configuration with the same name is replaced. Realizers that already hold the old
     // instance keep it until the name is applied again.
     configurations.put( name, conf);
	
	
	}
	
	/**
	 * Returns the component of the named configuration for the given key class.
	 * @param configurationName
	 * @param forKey
	 * @return the component, or null if the configuration or the key is unknown.
	 */
	public Object getComponent( String configurationName, Class forKey)
	{
     // Unlike getConfiguration, an unknown name gives null here instead of an exception.
     RealizerConfiguration conf = (RealizerConfiguration) configurations.get( configurationName);
     if (conf != null)
     {
      // Keys are matched by Class identity, so a subclass or implementing class as key matches
      // nothing.
      if (forKey == NodeRealizerDelegate.class)
        return conf.nodeRealizer;
      if (forKey == NodeDecorator.class)
        return conf.decorator;
      if (forKey == ShapeDelegate.class)
        return conf.shapeRealizer;
      if (forKey == PortDelegate.class)
        return conf.portRealizer;
      if (forKey == FrameDelegate.class)
        return conf.frameRealizer;
      if (forKey == FillDelegate.class)
        return conf.fillRealizer;
      if (forKey == ColorModelDelegate.class)
        return conf.colorModel;
      if (forKey == LabelGuideDelegate.class)
        return conf.labelGuide;
      if (forKey == LineStyleDelegate.class)
        return conf.lineStyle;
      if (forKey == BorderDelegate.class)
        return conf.borderRealizer;
      if (forKey == TextDelegate.class)
        return conf.textRealizer;
      if (forKey == app.graph.ui.render.NodeRenderer.class)
        return conf.nodeRenderer;  
      if (forKey == StyleDelegate.class)
        return conf.styleRealizer;
      if (forKey == RealizerListener.class)
        return conf.listener;
      if (forKey == StateDelegate.class)
        return conf.stateRealizer;
      if (forKey == GeometryDelegate.class)
        return conf.geometryRealizer;
      if (forKey == ExtraDelegate.class)
        return conf.extraRealizer;     
    }
    // Also reached when the configuration exists but the key is none of the known classes.
    return null;
	}

	
  /**
   * Only code in this package can create an instance.
   */
  private ConfigurationRegistry()
  {
  }

  ConfigurationRegistry(Placeholder unused)
  {
    this();
  }

  /**
   * This configuration is not stored in configurations, so it is absent from getConfigurationNames
   * and applying "DEFAULT" by name throws unless it was added.
   */
  RealizerConfiguration defaultConfiguration = new RealizerConfiguration( "DEFAULT");
  Map configurations = new HashMap();
  /**
   * A live read-only view: it follows add and remove, but callers cannot change it.
   */
  Set configurationNames = Collections.unmodifiableSet( configurations.keySet());
  
  RealizerConfiguration getDefaultConfiguration()
  {
    return defaultConfiguration;
  }

  RealizerConfiguration getConfiguration( String configurationName)
  {
    RealizerConfiguration conf = (RealizerConfiguration) configurations.get( configurationName);
    if (conf != null)
      return conf;
    throw new IllegalArgumentException( "Given configuration for GenericNodeRealizer does not exist: \"" + configurationName + "\"");
  }

   /**
    * Applies the named configuration to the realizer and refreshes it if the configuration changed.
    * @param nodeRealizer
    * @param name
    */
  public void applyConfiguration( NodeRealizer nodeRealizer, String name)
  {
    RealizerConfiguration conf = getConfiguration( name);   
    // Identity check, so applying the same name twice refreshes only once. After a name is
    // re-added, the new instance differs and the realizer is refreshed.
    if(nodeRealizer.configuration!=conf)
    {
    	nodeRealizer.configuration=conf;
    	refreshRealizer( nodeRealizer);
    }
    
  }

  /**
   * Getter for property configurationNames.
   * @return Value of property configurationNames.
   */
  public Set getConfigurationNames()
  {
    return configurationNames;
  }
  
  /**
   * Method to remove a configuration for the registry.
   * @param configurationName
   */
  public void removeConfiguration( String configurationName)
  {
    // Realizers that already hold the removed configuration keep it. An unknown name changes
    // nothing.
    configurations.remove( configurationName);
  }
  
  static void refreshRealizer( NodeRealizer nodeRealizer)
  {
    // The realizer must have a configuration, or this throws NullPointerException. The listener is
    // told before refresh and updateView run.
    RealizerListener listener = nodeRealizer.configuration.listener;
    if(listener!=null)
    { listener.realizerChanged(nodeRealizer);}
    nodeRealizer.refresh();
    nodeRealizer.updateView();
  }
  
  static void setConfiguration( NodeRealizer nodeRealizer, String configurationName, Map collectibles)
  {
    // The configuration built here is not registered, so it belongs to this realizer only, and the
    // realizer is always refreshed.
    nodeRealizer.configuration = createConfiguration( configurationName, collectibles);
    refreshRealizer( nodeRealizer);
  }
  
  /**
  * Builds a configuration from the components in the given map, keyed by their class.
  * @param name
  * @param collectibles
  * @return the new configuration.
  */
  private static RealizerConfiguration createConfiguration( String name, Map collectibles)
  {
    RealizerConfiguration conf = new RealizerConfiguration( name);
    conf.nodeRealizer = (NodeRealizerDelegate)collectibles.get( NodeRealizerDelegate.class);
    conf.decorator = (NodeDecorator)collectibles.get( NodeDecorator.class);
    conf.shapeRealizer = (ShapeDelegate)collectibles.get( ShapeDelegate.class);
    conf.portRealizer = (PortDelegate)collectibles.get( PortDelegate.class);
    conf.frameRealizer = (FrameDelegate)collectibles.get( FrameDelegate.class);
    conf.fillRealizer = (FillDelegate)collectibles.get( FillDelegate.class);
    conf.colorModel = (ColorModelDelegate)collectibles.get( ColorModelDelegate.class);
    conf.labelGuide = (LabelGuideDelegate)collectibles.get( LabelGuideDelegate.class);
    conf.lineStyle = (LineStyleDelegate)collectibles.get( LineStyleDelegate.class);
    conf.borderRealizer = (BorderDelegate)collectibles.get( BorderDelegate.class);
    conf.textRealizer = (TextDelegate)collectibles.get( TextDelegate.class);
    conf.nodeRenderer = (app.graph.ui.render.NodeRenderer)collectibles.get( app.graph.ui.render.NodeRenderer.class);    
    
	conf.styleRealizer = (StyleDelegate)collectibles.get( StyleDelegate.class);
	conf.listener = (RealizerListener)collectibles.get( RealizerListener.class);
	conf.stateRealizer = (StateDelegate)collectibles.get( StateDelegate.class);
	conf.geometryRealizer = (GeometryDelegate)collectibles.get( GeometryDelegate.class);
	conf.extraRealizer = (ExtraDelegate)collectibles.get( ExtraDelegate.class);
    return conf;
  }
}
