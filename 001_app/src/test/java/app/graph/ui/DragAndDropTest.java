/*
 * Drives the drop dispatcher with hand-built drag events and records which registered listener
 * gets each call. On enter the dispatcher picks one listener, preferring the node flavor, then the
 * file flavor, then any other offered flavor that has a listener, and rejects the drag when none
 * fits. The choice sits in the controller until exit or drop clears it, unless a listener was
 * already active before enter. A separate end handler resets the drag state.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import sun.reflect.ReflectionFactory;

public class DragAndDropTest {
  /** DropTarget's constructors refuse headless runs, so the context comes from one made without them. */
  static class Target extends DropTarget {
    /**
     * newConstructorForSerialization creates the instance without running any DropTarget
     * constructor, and its createDropTargetContext supplies the context that the event
     * constructors require.
     */
    static DropTargetContext context() throws Exception {
      return ((Target) ReflectionFactory.getReflectionFactory()
          .newConstructorForSerialization(Target.class, Object.class.getDeclaredConstructor()).newInstance())
          .createDropTargetContext();
    }
  }

  /**
   * Replaces the flavor queries with a fixed list and turns rejectDrag into a flag, so no real
   * transfer takes place.
   */
  static class Drag extends DropTargetDragEvent {
    final List<DataFlavor> flavors;
    boolean rejected;

    Drag(DataFlavor... offered) throws Exception {
      super(Target.context(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
      flavors = Arrays.asList(offered);
    }

    public DataFlavor[] getCurrentDataFlavors() { return flavors.toArray(new DataFlavor[0]); }
    public boolean isDataFlavorSupported(DataFlavor f) { return flavors.contains(f); }
    public void rejectDrag() { rejected = true; }
  }

  static class Recorder extends DropTargetAdapter {
    final List<String> got = new ArrayList<>();
    public void dragEnter(DropTargetDragEvent e) { got.add("enter"); }
    public void dragOver(DropTargetDragEvent e) { got.add("over"); }
    public void dragExit(DropTargetEvent e) { got.add("exit"); }
    public void drop(DropTargetDropEvent e) { got.add("drop"); }
  }

  final DropController controller = new DropController();
  final DropDispatcher dispatcher = new DropDispatcher(controller);
  final Recorder nodes = new Recorder(), files = new Recorder(), text = new Recorder();
  static final DataFlavor NODE = DropController.getNodeFlavor(), FILE = DropController.getFileFlavor(),
      TEXT = DataFlavor.stringFlavor;

  @Test
  public void aDragGoesToTheNodeFlavorListenerFirst() throws Exception {
    dispatcher.registerListener(NODE, nodes);
    dispatcher.registerListener(FILE, files);
    // FILE is offered first, yet the node listener gets enter, over and drop, and the drop leaves
    // no active listener behind.
    Drag drag = new Drag(FILE, NODE);
    dispatcher.dragEnter(drag);
    dispatcher.dragOver(drag);
    dispatcher.drop(new DropTargetDropEvent(Target.context(), new Point(), 1, 1));
    assertEquals(Arrays.asList("enter", "over", "drop"), nodes.got);
    assertTrue(files.got.isEmpty());
    assertFalse(drag.rejected);
    assertNull(controller.getActiveListener());
  }

  @Test
  public void fallsBackToTheFileFlavorThenAnyOfferedOneAndRejectsTheRest() throws Exception {
    dispatcher.registerListener(FILE, files);
    dispatcher.registerListener(TEXT, text);
    // No node listener is registered, so the file listener wins even though TEXT comes earlier in
    // the offer.
    dispatcher.dragEnter(new Drag(NODE, TEXT, FILE));
    assertSame(files, controller.getActiveListener());
    dispatcher.dragExit(new DropTargetEvent(Target.context()));
    assertEquals(Arrays.asList("enter", "exit"), files.got);
    assertNull(controller.getActiveListener());

    // With FILE no longer offered, the text listener is the only match left.
    dispatcher.dragEnter(new Drag(NODE, TEXT));
    assertEquals(Arrays.asList("enter"), text.got);
    dispatcher.dragExit(new DropTargetEvent(Target.context()));

    // Registering null for TEXT leaves no listener for anything offered, so enter rejects the
    // drag.
    dispatcher.registerListener(TEXT, null);
    Drag refused = new Drag(NODE, TEXT);
    dispatcher.dragEnter(refused);
    assertTrue(refused.rejected);
    assertNull(controller.getActiveListener());
  }

  @Test
  public void anActiveListenerSetBeforeEnterIsKeptOnExit() throws Exception {
    // A listener that is already active gets a TEXT drag although nothing is registered for TEXT,
    // and exit does not clear it.
    controller.setActiveListener(nodes);
    dispatcher.dragEnter(new Drag(TEXT));
    dispatcher.dragExit(new DropTargetEvent(Target.context()));
    assertEquals(Arrays.asList("enter", "exit"), nodes.got);
    assertSame(nodes, controller.getActiveListener());
  }

  @Test
  public void dragEndClearsTheStateOnlyForTheNodeStillDragged() {
    GraphNode first = new GraphNode(), second = new GraphNode();
    controller.setDragNode(second);
    controller.setActiveListener(nodes);
    // The handler for first does nothing because the controller is dragging second; only second's
    // handler clears both fields.
    new DragEndHandler(controller, first).dragDropEnd(null);
    assertSame(second, controller.getDragNode());
    assertSame(nodes, controller.getActiveListener());
    new DragEndHandler(controller, second).dragDropEnd(null);
    assertNull(controller.getDragNode());
    assertNull(controller.getActiveListener());
  }
}
