/*
 * A Swing action that asks its graph editor to run action code 1 on the target resolved from the
 * event.
 */
package app.graph.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
  private final GraphEditor editor;

  CommandAction(GraphEditor graphEditor, String name) { super(name); editor = graphEditor; }
  public void actionPerformed(ActionEvent evt) {
    editor.runAction((byte)1, editor.getActionTarget(evt));
  } 
}
