/*
 * Tests graph copying. The default factory copies nodes with their position, size and label
 * descriptors when the source graph has them, and as bare nodes when it does not. The copy support
 * records the source and its node and edge maps, and carries over bends and absolute end points.
 * Typed edges copy their template into each new instance.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import app.reflect.Node;

public class GraphCopyTest {
  private final ViewGraph src = new ViewGraph();
  private final Node a = src.createNode(new NodeDescriptor(10, 20, 30, 40, "a"));
  private final Node b = src.createNode(new NodeDescriptor(100, 20, 30, 40, "b"));

  /**
   * Every node in these tests shares y 20 and a 30 by 40 size, so only x and the label vary.
   */
  private static void assertDescriptor(NodeDescriptor d, double x, String label) {
    assertEquals(x, d.x, 0);
    assertEquals(20, d.y, 0);
    assertEquals(30, d.width, 0);
    assertEquals(40, d.height, 0);
    assertEquals(label, d.label);
  }

  @Test
  public void copiesNodesWithTheirDescriptors() {
    DefaultGraphFactory factory = new DefaultGraphFactory();
    ViewGraph target = (ViewGraph) factory.createGraph();
    // createEdgeEnd and copyNodeEnd both add the copy to target and give it the source node's
    // descriptor.
    Node copy = factory.createEdgeEnd(target, a);
    assertSame(target, copy.getGraph());
    assertDescriptor(target.getNodeDescriptor(copy), 10, "a");
    assertDescriptor(target.getNodeDescriptor(factory.copyNodeEnd(target, b)), 100, "b");
  }

  @Test
  public void nodesOfAGraphWithoutDescriptorsCopyBare() {
    // A plain graph keeps no descriptors, yet the factory still adds one node per copy and
    // connects an edge between the given copies.
    app.reflect.Graph plain = new app.reflect.Graph();
    Node p = plain.createNode(), q = plain.createNode();
    DefaultGraphFactory factory = new DefaultGraphFactory();
    app.reflect.Graph target = new app.reflect.Graph();
    Node p2 = factory.createEdgeEnd(target, p), q2 = factory.createEdgeEnd(target, q);
    assertEquals(2, target.getNodes().size());
    app.reflect.Edge e = factory.createEdge(target, p2, q2, plain.createEdge(p, q));
    assertSame(p2, e.getSourceNode());
    assertSame(q2, e.getTargetNode());
  }

  @Test
  public void theDelegatingFactoryHandsTheMapsToItsSupport() {
    app.base.Edge e = (app.base.Edge) src.createEdge(a, b, new EdgeDescriptor(50, 90, 120, 90));
    src.setSourcePointAbs(e, new app.geom.Position(30, 45));
    src.setTargetPointAbs(e, new app.geom.Position(110, 30));
    GraphCopySupport support = new GraphCopySupport();
    ViewGraph target = new ViewGraph();
    // After copy, nodeMap and edgeMap map each source element to its copy in target.
    support.copy(src, target, new DefaultGraphFactory());
    assertSame(src, support.source);
    Node a2 = (Node) support.nodeMap.get(a);
    assertSame(target, a2.getGraph());
    assertDescriptor(target.getNodeDescriptor(a2), 10, "a");
    assertEquals(2, target.getNodes().size());
    app.base.Edge e2 = (app.base.Edge) support.edgeMap.get(e);
    assertSame(a2, e2.getSourceNode());
    assertArrayEquals(new double[] {50, 90, 120, 90}, target.getEdgeDescriptor(e2).bends, 0);
    assertEquals(30, target.getSourcePointAbs(e2).x, 0);
    assertEquals(45, target.getSourcePointAbs(e2).y, 0);
    assertEquals(110, target.getTargetPointAbs(e2).x, 0);
    assertEquals(30, target.getTargetPointAbs(e2).y, 0);
  }

  @Test
  public void typedEdgesInstantiateWithACopyOfTheirTemplate() {
    PlainElement template = new PlainElement();
    template.bends.insert(new Bend(5, 6), null, 1);
    app.reflect.Port p = new app.reflect.Port(), q = new app.reflect.Port();
    TypedElement typed = new TypedElement(new TypedNode(), p, null, q, null, 0, 0, template);
    assertSame(typed, template.getEdge());
    TypedNode holder = new TypedNode();
    // Instancing on a typed node copies the template, keeps its one bend and binds the copy to the
    // new edge.
    TypedElement copy = (TypedElement) typed.createInstance(holder, p, q);
    assertSame(holder, copy.getTypedNode());
    assertNotSame(template, copy.template);
    assertSame(copy, copy.template.getEdge());
    assertEquals(1, copy.template.getBendCount());
    assertTrue(copy.hasFixedEnds());
    // With a plain node as holder and a null target port, the instance is not a TypedElement.
    assertFalse(typed.createInstance(new Node(), p, null) instanceof TypedElement);
    TypedElement bare = new TypedElement(new TypedNode(), p, null, q, null, 0, 0, null);
    assertNull(((TypedElement) bare.createInstance(new TypedNode(), p, q)).template);

    // Disposing the edge unbinds its template.
    typed.dispose();
    assertNull(template.getEdge());
  }
}
