/*
 * Checks the named configuration registry that NodeRealizer exposes statically. A configuration
 * maps component types to components. Adding, listing, looking up, applying and removing run in
 * that order, with a listener counting how often an applied configuration notifies it.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.util.Map;
import org.junit.Test;

public class RealizerConfigurationTest {
  /**
   * The registry is static and shared across tests, so the first test removes the name it adds.
   */
  final ConfigurationRegistry registry = NodeRealizer.getConfigurationRegistry();

  @Test
  public void namedConfigurationsAreAddedListedAppliedOncePerChangeAndRemoved() {
    int[] changes = {0};
    ShapeDelegate shape = new ShapeDelegate() {};
    Map components = registry.createMap();
    components.put(ShapeDelegate.class, shape);
    components.put(RealizerListener.class, (RealizerListener) r -> changes[0]++);
    registry.addConfiguration("round", components);
    assertTrue(registry.getConfigurationNames().contains("round"));
    assertSame(shape, registry.getComponent("round", ShapeDelegate.class));
    assertNull(registry.getComponent("round", NodeDecorator.class));

    NodeRealizer realizer = new NodeRealizer();
    registry.applyConfiguration(realizer, "round");
    registry.applyConfiguration(realizer, "round");
    // Applying the same name twice to one realizer notifies only once.
    assertEquals(1, changes[0]);
    // Adding again under the same name counts as a new configuration, so the next apply notifies
    // again.
    registry.addConfiguration("round", components);
    registry.applyConfiguration(realizer, "round");
    assertEquals(2, changes[0]);

    registry.removeConfiguration("round");
    assertFalse(registry.getConfigurationNames().contains("round"));
    assertNull(registry.getComponent("round", ShapeDelegate.class));
  }

  @Test(expected = IllegalArgumentException.class)
  public void applyingAnUnknownNameFails() {
    registry.applyConfiguration(new NodeRealizer(), "no such configuration");
  }
}
