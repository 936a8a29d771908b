/*
 * Bounds handler for node views that size themselves automatically. The default handler computes
 * the bounds first and the dirty flag is cleared. The size then grows to cover the inner node,
 * depending on the mode. Views of other types are left unchanged. Hit tests go to the view's
 * shape.
 */
package app.graph.ui;

import java.awt.font.FontRenderContext;

final class NodeBoundsUpdater implements BoundsHandler
{
  public void updateBounds(NodeView view, FontRenderContext fontRenderContext)
  {
    if (view instanceof AutoSizeNodeView)
    {
      final AutoSizeNodeView sizedView = (AutoSizeNodeView) view;
      DefaultBoundsHandlers.handler.updateBounds(view, fontRenderContext);
      sizedView.boundsDirty = false;
      double height = sizedView.height;
      double width = sizedView.width;
      GraphNode innerNode;
      // Mode 1 widens, 2 grows the height, 3 does both; mode 4, any other value or a missing inner
      // node keeps the default size.
      switch (sizedView.autoSizeMode)
      {
      case 4:
        break;
      case 2:
        innerNode = sizedView.getInnerNode();
        if (innerNode == null)
        {
          break;
        }
        height = Math.max(height, innerNode.getHeight());
        break;
      case 3:
        innerNode = sizedView.getInnerNode();
        if (innerNode == null)
        {
          break;
        }
        width = Math.max(width, innerNode.getWidth());
        height = Math.max(height, innerNode.getHeight());
        break;
      case 1:
        innerNode = sizedView.getInnerNode();
        if (innerNode != null)
        {
          width = Math.max(width, innerNode.getWidth());
        }
      }
      sizedView.setSize(width, height);
    }
  }

  public boolean containsPoint(NodeView view, double x, double y)
  {
    return view.getShape().contains(x, y, true);
  }
}
