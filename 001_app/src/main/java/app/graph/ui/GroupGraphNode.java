package app.graph.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** The view of a group node, drawn behind its members with the group label at its top. */
public class GroupGraphNode extends GraphNode {
  private final NodeLabel[] labels = { new NodeLabel(), new NodeLabel() };

  public GroupGraphNode() { setSize(80, 60); }

  /** Label 0 is the group label, label 1 the folder label. */
  public NodeLabel getLabel(int index) { return labels[index]; }

  @Override
  void paint(Graphics2D g, boolean selected) {
    Rectangle2D box = new Rectangle2D.Double(x, y, width, height);
    g.setColor(new Color(230, 230, 250));
    g.fill(box);
    paintFrame(g, box, selected);
    if (labels[0].text != null) paintLabel(g, labels[0].text, x + 4, y + g.getFontMetrics().getAscent() + 2);
  }
}
