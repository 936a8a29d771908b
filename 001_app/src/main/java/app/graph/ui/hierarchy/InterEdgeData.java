package app.graph.ui.hierarchy;

import java.util.HashMap;
import java.util.Map;

public class InterEdgeData {
  private final Map<String, Object> properties = new HashMap<>();

  public Object getProperty(String key) { return properties.get(key); }
  public void setProperty(String key, Object value) { properties.put(key, value); }
  public void removeProperty(String key) { properties.remove(key); }
}
