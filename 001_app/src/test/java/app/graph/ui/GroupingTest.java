/*
 * Checks the grouping action on a graph of three 40 by 30 nodes: a, b and c, centred at (20, 15),
 * (120, 65) and (320, 15). The group helper fires the action with the canvas as the event source.
 * With a hierarchy manager, the selected nodes are grouped under their common parent. With nothing
 * selected, only an enabled empty group is made, at the view centre. Without a hierarchy manager
 * the action changes nothing.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import org.junit.Test;

import app.reflect.Node;
import app.graph.ui.hierarchy.HierarchyManager;

public class GroupingTest {
  private final ViewGraph graph = new ViewGraph();
  private final MapCanvas canvas = new MapCanvas(graph);
  private final Node a = graph.createNode(new NodeDescriptor(0, 0, 40, 30, "a"));
  private final Node b = graph.createNode(new NodeDescriptor(100, 50, 40, 30, "b"));
  private final Node c = graph.createNode(new NodeDescriptor(300, 0, 40, 30, "c"));

  private void group(GroupAction action) {
    action.actionPerformed(new ActionEvent(canvas, ActionEvent.ACTION_PERFORMED, null));
  }

  private int count() { return graph.getNodes().size(); }

  @Test
  public void groupsTheSelectedNodesInsideTheirCommonParent() {
    HierarchyManager h = new HierarchyManager(graph);
    Node outer = h.createGroupNode(graph);
    h.moveToGroup(list(a, b), outer);
    graph.setSelected(a, true);
    graph.setSelected(b, true);
    // The new group goes between outer and the selection: a and b move into it, and it becomes
    // outer's child.
    group(new GroupAction());

    Node group = h.getParent(a);
    assertNotSame(outer, group);
    assertSame(group, h.getParent(b));
    assertSame(outer, h.getParent(group));
    assertNull(h.getParent(c));
    GroupGraphNode view = (GroupGraphNode) graph.getGraphNode(group);
    assertEquals("Group", view.getLabel(0).text);
    assertEquals("Folder", view.getLabel(1).text);
    // The group's bounds take in the centres of a and b but not the centre of c.
    assertTrue(view.contains(20, 15) && view.contains(120, 65) && !view.contains(320, 15));
    assertTrue(graph.isSelected(a) && graph.isSelected(b) && !graph.isSelected(group));
  }

  @Test
  public void withoutSelectionOnlyAnEnabledEmptyGroupIsMadeAtTheViewCenter() {
    // The manager is created for the graph but not kept; the last test shows the action does
    // nothing without one.
    new HierarchyManager(graph);
    GroupAction action = new GroupAction(canvas);
    // With no selection and empty groups off, the count stays at the three fixture nodes.
    group(action);
    assertEquals(3, count());

    canvas.setCenter(500, 400);
    action.setEmptyGroupEnabled(true);
    group(action);
    assertEquals(4, count());
    GraphNode view = graph.getGraphNode(graph.getNodes().get(3));
    assertTrue(view instanceof GroupGraphNode);
    // The new empty group, the fourth node, sits at the canvas centre set just before.
    assertEquals(500, view.getCenterX(), 1e-9);
    assertEquals(400, view.getCenterY(), 1e-9);
  }

  @Test
  public void aGraphWithoutHierarchyIsNotGrouped() {
    graph.setSelected(a, true);
    group(new GroupAction(canvas));
    assertEquals(3, count());
  }

  private static app.reflect.NodeList list(Node... nodes) {
    app.reflect.NodeList l = new app.reflect.NodeList();
    for (Node n : nodes) l.add(n);
    return l;
  }
}
