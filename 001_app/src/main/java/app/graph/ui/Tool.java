package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.reflect.Edge;

public abstract class Tool {
  protected BendList bends = new BendList();
  protected GeneralPath node;
  /** Bit 1: visible; bit 2: the path is computed and drawable. */
  protected int flags;
  private boolean selected;
  private boolean preview;
  private Edge edge;
  private Coords sourceCoords, targetCoords;

  protected Tool() {
  }

  public abstract Tool createCopy(Tool original);

  protected void copyAttributes(Tool original) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void expandBounds(Rectangle2D r) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isSelected() { return selected; }

  protected void paintContent(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected void paintFocus(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected void paintDecorations(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected void paintHighlightedBends(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected void paintBends(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void paint(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void paintSloppy(Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void applyLayout(Layout layout) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isDirty() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void recalculate() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void refresh() {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected static boolean isHighlighted(Tool t, Graphics2D g) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean hitTest(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public int hitTestCode(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean intersectsRect(Rectangle2D r, boolean partial) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isHittable() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Peer getPeer() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void writeState(ObjectOutputStream out) throws IOException {
    throw new UnsupportedOperationException("SKELETON");
  }

  public int getBendCount() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend getLastBend() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend getBendAt(int index) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public BendIterator getBendIterator() {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** The number of bends that must stay. */
  public int countBends() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void clearBends() {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** Returns null when the bend is not removed. */
  public Bend removeBend(BendPoint bend) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Edge getEdge() { return edge; }
  public void setEdge(Edge edge) { this.edge = edge; }

  public Tool getPartner() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Tool duplicate() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void detach() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public GraphNode getSourceGraphNode() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public GraphNode getTargetGraphNode() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Coords getSourceCoords() { return sourceCoords; }
  public Coords getTargetCoords() { return targetCoords; }
  public void setSourceCoords(Coords c) { sourceCoords = c; }
  public void setTargetCoords(Coords c) { targetCoords = c; }

  public void setPreview(boolean preview) { this.preview = preview; }

  public int getAnchorCount() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Slot getSlot(int index) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void removeSlot(int index) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
