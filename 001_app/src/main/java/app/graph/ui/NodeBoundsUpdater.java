package app.graph.ui;

import java.awt.font.FontRenderContext;

final class NodeBoundsUpdater implements BoundsHandler
{
  public void updateBounds(NodeView gr, FontRenderContext fontRenderContext)
  {
    if (gr instanceof AutoSizeNodeView)
    {
      final AutoSizeNodeView szgr = (AutoSizeNodeView) gr;
      // The base handler sizes the node first. The auto-size rules below can only enlarge that
      // result, never shrink it.
      DefaultBoundsHandlers.handler.updateBounds(gr, fontRenderContext);
      szgr.boundsDirty = false;
      // Each mode takes the larger of the current and inner size, e.g. width 40 with an inner
      // width of 60 becomes 60.
      double oldHeight = szgr.height;
      double oldWidth = szgr.width;
      GraphNode innerNode;
      switch (szgr.autoSizeMode)
      {
      case 4:
        break;
      case 2:
        innerNode = szgr.getInnerNode();
        if (innerNode == null)
        {
          break;
        }
        oldHeight = Math.max(oldHeight, innerNode.getHeight());
        break;
      case 3:
        innerNode = szgr.getInnerNode();
        if (innerNode == null)
        {
          break;
        }
        oldWidth = Math.max(oldWidth, innerNode.getWidth());
        oldHeight = Math.max(oldHeight, innerNode.getHeight());
        break;
      case 1:
        innerNode = szgr.getInnerNode();
        if (innerNode != null)
        {
          oldWidth = Math.max(oldWidth, innerNode.getWidth());
        }
      }
      // Always applied, including mode 4, unknown modes, or a missing inner node, where the size
      // is unchanged.
      szgr.setSize(oldWidth, oldHeight);
    }
  }

  public boolean containsPoint(NodeView gr, double x, double y)
  {
    return gr.getShape().contains(x, y, true);
  }
}
