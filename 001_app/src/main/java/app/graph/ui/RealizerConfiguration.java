package app.graph.ui;

/**
 * A named set of components that make up a realizer configuration.
 * The fields of this class are package protected and are read and written
 * directly by the realizer and the configuration registry.
 *
 */
public final class RealizerConfiguration
{
  /**
   * Ctor.
   * @param name The name of the configuration.
   */
  RealizerConfiguration( String name)
  {
    // All components start null. ConfigurationRegistry fills them from a map keyed by class.
    this.name = name;
  }
  
  /**
   * The name of the configuration.
   */
  final String name;
  
  /**
   * A null component means the map had no entry for its class. getComponent then returns null.
   */
  NodeDecorator decorator;
  TextDelegate textRealizer;
  NodeRealizerDelegate nodeRealizer;
  LabelGuideDelegate labelGuide;
  ShapeDelegate shapeRealizer;
  PortDelegate portRealizer;
  FillDelegate fillRealizer;
 
  FrameDelegate frameRealizer;
  ColorModelDelegate colorModel;
  LineStyleDelegate lineStyle;
  
  BorderDelegate borderRealizer;
  
  /**
   * The only public component, so code outside the package can set it.
   */
  public app.graph.ui.render.NodeRenderer nodeRenderer;
  
  StyleDelegate styleRealizer;
  RealizerListener listener;
  
  StateDelegate stateRealizer;
  GeometryDelegate geometryRealizer;
  ExtraDelegate extraRealizer;
  
}
