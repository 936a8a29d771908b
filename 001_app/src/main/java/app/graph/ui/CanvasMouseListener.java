/*
 * Edit mode on a canvas view that tells its owner panel to update its state on each mouse release.
 */
package app.graph.ui;

import java.awt.event.MouseEvent;

class CanvasMouseListener extends BaseEditMode
{
  private final EditorPanel owner;

  CanvasMouseListener(final EditorPanel owner, final CanvasView view)
  {
    super(view);
    this.owner = owner;
  }

  public void mouseReleased(MouseEvent e)
  {
    owner.updateState(true);
  }

  public void mouseEntered(MouseEvent e)
  {
  }
}
