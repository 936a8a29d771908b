package app.graph.ui.hierarchy;

import java.util.HashMap;
import java.util.Map;

import app.reflect.NodeRef;

/** An inter-edge's logical end nodes, which its drawn edge may show at an enclosing group, and its data. */
public class InterEdgeData {
  NodeRef source, target;
  private final Map<String, Object> properties = new HashMap<>();

  public Object getProperty(String key) { return properties.get(key); }
  public void setProperty(String key, Object value) { properties.put(key, value); }
  public void removeProperty(String key) { properties.remove(key); }
}
