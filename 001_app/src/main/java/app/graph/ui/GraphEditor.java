package app.graph.ui;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Action;

/** Runs the actions registered under command codes on a target, by default its canvas. */
public class GraphEditor {
  final MapCanvas canvas;
  final Map<Byte, Action> actions = new HashMap<>();

  public GraphEditor(MapCanvas canvas) { this.canvas = canvas; }

  /** The canvas the event comes from, else the editor's own canvas. */
  public Object getActionTarget(ActionEvent e) {
    MapCanvas c = CanvasAction.canvasOf(e.getSource());
    return c != null ? c : canvas;
  }

  public void runAction(byte code, Object target) {
    Action action = actions.get(code);
    if (action != null) action.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, null));
  }
}
