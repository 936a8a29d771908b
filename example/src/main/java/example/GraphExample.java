/*
 * Opens a Swing window that shows a four-node graph on a canvas, under a toolbar of the library's
 * controls. open builds and connects the graph first, then creates the canvas on it, centred on
 * the graph's bounding box. Next come the toolbar controls that act on that canvas, and only then
 * is the frame packed and shown. installEditModes adds an edge edit mode to the canvas and a
 * toggle that passes the mouse to a reconnect state and back. Closing the frame ends the process.
 */
package example;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import app.graph.ui.EdgeDescriptor;
import app.graph.ui.GroupAction;
import app.graph.ui.MapCanvas;
import app.graph.ui.NodeDescriptor;
import app.graph.ui.OrthogonalEdgeEditMode;
import app.graph.ui.PrintController;
import app.graph.ui.ReconnectState;
import app.graph.ui.ViewGraph;
import app.graph.ui.ZoomSynchronizer;
import app.graph.ui.hierarchy.HierarchyManager;
import app.reflect.Node;

/** The graph library's example window: a canvas showing a small graph, with the library's actions. */
public final class GraphExample {
  public static void main(String[] args) {
    // Swing components are created and shown on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(GraphExample::open);
  }

  private static void open() {
    ViewGraph graph = new ViewGraph();
    new HierarchyManager(graph);
    Node a = node(graph, 40, 40, "A");
    Node b = node(graph, 240, 40, "B");
    Node c = node(graph, 40, 200, "C");
    Node d = node(graph, 240, 200, "D");
    graph.createEdge(a, b, new EdgeDescriptor());
    graph.createEdge(c, d, new EdgeDescriptor(80, 300, 280, 300));
    graph.setSelected(a, true);
    graph.setSelected(b, true);

    MapCanvas canvas = new MapCanvas(graph);
    // The preferred size is what pack uses below to size the frame around the canvas.
    canvas.setPreferredSize(new Dimension(640, 480));
    Rectangle box = graph.getBoundingBox();
    // The graph must be complete before this point, because the bounding box that the view centres
    // on is read once, here.
    canvas.setCenter(box.getCenterX(), box.getCenterY());

    // The slider runs from -100 to 100 and starts at 0, in the middle of its range.
    JSlider zoom = new JSlider(-100, 100, 0);
    ZoomSynchronizer sync = new ZoomSynchronizer(canvas, zoom);
    JToolBar tools = new JToolBar();
    tools.add(sync.createNavigateButton((byte) 1, "Up"));
    tools.add(sync.createNavigateButton((byte) 4, "Right"));
    tools.add(sync.createNavigateButton((byte) 2, "Down"));
    tools.add(sync.createNavigateButton((byte) 8, "Left"));
    tools.add(zoom);
    tools.add(new JButton(new GroupAction(canvas)));
    JButton pageSetup = new JButton(new PrintController(canvas).createPageSetupAction());
    // The action names the button first, and setText afterwards replaces that name with "Page
    // setup".
    pageSetup.setText("Page setup");
    tools.add(pageSetup);
    installEditModes(canvas, tools);

    JFrame frame = new JFrame("Graph example");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(tools, BorderLayout.NORTH);
    frame.add(canvas, BorderLayout.CENTER);
    frame.pack();
    frame.setVisible(true);
  }

  /** The library's edit modes are installed on the canvas here; while "Reconnect" is down, the edge reconnect mode has the mouse. */
  private static void installEditModes(MapCanvas canvas, JToolBar tools) {
    OrthogonalEdgeEditMode edit = new OrthogonalEdgeEditMode();
    edit.install(canvas);
    ReconnectState reconnect = ReconnectState.create();
    JToggleButton toggle = new JToggleButton("Reconnect");
    // A toggle button changes state before its listeners run, so isSelected gives the new state.
    // Pressing it down makes the reconnect state the child of the edit mode, and releasing it asks
    // that state to reactivate its parent.
    toggle.addActionListener(e -> { if (toggle.isSelected()) edit.setChild(reconnect); else reconnect.reactivateParent(); });
    tools.add(toggle);
  }

  private static Node node(ViewGraph graph, double x, double y, String label) {
    // Every node gets the same fixed 80 and 40 alongside its own position and label.
    return graph.createNode(new NodeDescriptor(x, y, 80, 40, label));
  }
}
