/*
 * A drawable graph element that hands each paint, hit-test, layout, bend and data operation to a
 * strategy held in an EditorSession, and falls back to the Tool superclass when the session has
 * none for it. Sessions are found by name through one static registry, so elements attached to the
 * same name share strategies. The element also carries an opaque user-data object and a lazily
 * created property map. The copy constructor carries both over, and they are written and read in a
 * versioned stream layout.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.io.InvalidDataException;
import app.reflect.ListEntry;

public class GraphElement extends Tool implements EditHandleProvider {
  /**
   * Holds the strategy bundle, where a null strategy means the superclass behaviour is used;
   * copies share the same instance.
   */
  private EditorSession state;
  private Object userData;
  /**
   * Created by the first setProperty and set back to null once emptied, so null and empty mean the
   * same throughout.
   */
  private Map properties;

  /**
   * Shared by every GraphElement and built with a null argument.
   */
  static final GraphEditorRegistry registry = new GraphEditorRegistry(null);

  public static GraphEditorRegistry getRegistry() { return registry; }

  public GraphElement() {
    this.state = getRegistry().getDefaultSession();
  }

  /**
   * The session is resolved by name through the registry rather than assigned here.
   */
  public GraphElement(String session) {
    getRegistry().attachSession(this, session);
  }

  /**
   * Another GraphElement passes on its session, properties and user data, while any other tool
   * gets the default session; superclass attributes are copied afterwards in both cases.
   */
  public GraphElement(Tool original) {
    if (original instanceof GraphElement) {
      copyFrom((GraphElement) original);
    } else {
      this.state = getRegistry().getDefaultSession();
    }
    super.copyAttributes(original);
  }

  public void setProperty(String key, Object value) {
    if (properties == null) properties = new HashMap();
    properties.put(key, value);
  }

  public Object getProperty(String key) {
    return properties == null ? null : properties.get(key);
  }

  /**
   * Returns a read-only view over the live entries, or an empty set when no map exists.
   */
  public Set getPropertyEntries() {
    return properties == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(properties.entrySet());
  }

  public void removeProperty(String key) {
    if (properties != null) {
      properties.remove(key);
      // Drops the map when its last entry goes, keeping the null-means-empty rule.
      if ((properties.size() == 0)) properties = null;
    }
  }

  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object data) {
    userData = data;
  }

  /**
   * This element serves as its own edit-handle provider only when its session has a factory, and
   * otherwise callers get null.
   */
  public EditHandleProvider getHolder() { return state.editHandleFactory != null ? this : null; }
  public EditHandle createEditHandle(MapCanvas canvas, double scrX, double scrY, HitPosition pos) {
    return state.editHandleFactory != null ? state.editHandleFactory.createEditHandle(this, canvas, scrX, scrY, pos) : null;
  }

  /**
   * Shares the original's session rather than cloning it. The copy listener runs before properties
   * and user data are filled in, so it sees the element without them. Properties are copied entry
   * by entry with the same key and value objects. User data goes through the data handler when
   * there is one, and otherwise the same reference is kept.
   */
  private void copyFrom(GraphElement original) {
    state = original.state;
    if (properties != null) properties.clear();
    if (state.copyListener != null) state.copyListener.elementCopied(this);
    if (original.properties != null && original.properties.size() > 0) {
      if (properties == null) properties = new HashMap();
      properties.putAll(original.properties);
    }
    if (getDataHandler() != null) {
      userData = getDataHandler().copyData(original, original.userData, this);
      return;
    }
    userData = original.userData;
  }
  
  /**
   * With a dragger, the dragger alone computes the bounds. Otherwise the superclass bounds grow to
   * take in every bend when the element is selected, or only the selected bends when it is not.
   */
  public void expandBounds(Rectangle2D bbBounds) {
    Dragger dragger = getDragger();
    if (dragger != null) {
      dragger.calculateBounds(this, bends, node, bbBounds);
      return;
    }
    super.expandBounds(bbBounds);
    if (isSelected()) {
      for (ListEntry it = bends.firstEntry(); it != null; it = it.next()) {
        Bend bend = (Bend)it.getValue();
        bbBounds.add(bend.getX(), bend.getY());
      }
      return;
    }
    for (ListEntry it = bends.firstEntry(); it != null; it = it.next()) {
      Bend bend = (Bend)it.getValue();
      if (bend.isSelected()) {
        bbBounds.add(bend.getX(), bend.getY());
      }
    }
  }

  public void insertBend(Bend left, Bend centerCopy, int dir) {
    getBendHandler().insertBend(this, bends, left, centerCopy, dir);
  }

  /** The bend that follows current, or null when current is the last one or not in this element. */
  public Bend getBendAfter(Bend current) {
    // Follows the bend's list entry only after checking that the bend sits in this element's own
    // bend list.
    ListEntry next = current.list == bends ? current.entry.next() : null;
    return next == null ? null : (Bend) next.getValue();
  }

  public Tool createCopy(Tool original) {
    return new GraphElement(original);
  }

  public Bend createBend(double x, double y, Bend bend, int dir) {
    return getBendHandler().createBend(this, bends, x, y, bend, dir);
  }

  protected void paintContent(Graphics2D g2d) {
    Decorator decorator = getDecorator();
    if (decorator != null) { decorator.decorate(this, bends, node, g2d); return; }
    super.paintContent(g2d);
  }

  protected void paintFocus(Graphics2D g2d) {
    Painter shapePainter = getPainter();
    if (shapePainter != null) {
      shapePainter.paint(this, g2d);
      return;
    }
    super.paintFocus(g2d);
  }

  public void moveBend(Bend bend, double x, double y) {
    getBendHandler().moveBend(this, bends, bend, x, y);
  }

  public Bend findBendAt(double x, double y) {
    return getBendHandler().findBendAt(this, bends, x, y);
  }

  /**
   * The layouter works on current geometry, so any pending recalculation runs first.
   */
  public void applyLayout(Layout layout) {
    Layouter layouter = getLayouter();
    if (layouter != null) {
      if (isDirty()) recalculate();
      layouter.layout(this, bends, node, layout);
      return;
    }
    super.applyLayout(layout);
  }

  /**
   * Each accessor reads the current session, so switching sessions changes behaviour at once.
   */
  private final Layouter getLayouter() { return state.layouter; }
  private Renderer getRenderer() { return state.renderer; }
  private Painter getPainter() { return state.painter; }
  private Decorator getDecorator() { return state.decorator; }
  private HitTester getHitTester() { return state.hitTester; }
  private Intersector getIntersector() { return state.intersector; }
  private BendHandler getBendHandler() { return state.bendHandler; }
  private BendEditor getBendEditor() { return state.bendEditor; }
  private Dragger getDragger() { return state.dragger; }
  private FocusPainter getFocusPainter() { return state.focusPainter; }
  private DataHandler getDataHandler() { return state.dataHandler; }
  private BendsPainter getBendsPainter() { return state.bendsPainter; }

  protected byte computeDirection(Point2D old, Point2D current) {
    return getBendEditor().computeDirection(this, bends, node, old, current);
  }

  public void paint(Graphics2D g2d) {
    // Flag bit 0x1 stops all painting and is tested before recalculating, while bit 0x2 is tested
    // after it, so a dirty element is recalculated even when it is then not drawn.
    if ((flags & 1) == 0) return;
    if (isDirty()) {
      recalculate();
    }
    if ((flags & 2) == 0) return;
    Renderer renderer = getRenderer();
    if (renderer != null) {
      boolean preserveGroup = isHighlighted(this, g2d);
      renderer.paint(this, bends, node, g2d, preserveGroup);
      return;
    }
    super.paint(g2d);
  }
  
  protected void paintDecorations(Graphics2D g2d) {
    FocusPainter painter = getFocusPainter();
    if (painter != null) {
      painter.paint(this, bends, node, g2d);
      return;
    }
    super.paintDecorations(g2d);
  }

  protected void paintHighlightedBends(Graphics2D g2d) {
    BendsPainter painter = getBendsPainter();
    if (painter != null) {
      painter.paintBends(this, bends, node, g2d, true);
      return;
    }
    super.paintHighlightedBends(g2d);
  }

  protected void paintBends(Graphics2D g2d) {
    BendsPainter painter = getBendsPainter();
    if (painter != null) {
      painter.paintBends(this, bends, node, g2d, false);
      return;
    }
    super.paintBends(g2d);
  }
  
  /**
   * Unlike paint, recalculation and the 0x2 check happen only when a renderer is set, and the
   * superclass path gets neither here.
   */
  public void paintSloppy(Graphics2D g2d) {
    if ((flags & 1) == 0) return;
    Renderer renderer = getRenderer();
    if (renderer != null) {
    if (isDirty()) {
      recalculate();
    }
    if ((flags & 2) == 0) return;
      boolean preserveGroup = isHighlighted(this, g2d);
      renderer.paintSloppy(this, bends, node, g2d, preserveGroup);
      return;
    }
    super.paintSloppy(g2d);
  }

  public int countBends() {
    return getBendHandler().countBends(this);
  }

  /**
   * Removes trailing bends while more exist than the bend handler counts, and stops early if a
   * removal returns null. Example: 5 bends with countBends of 3 removes two, 5 to 4 to 3, then 3 >
   * 3 fails.
   */
  public void trimBends() {
    while (getBendCount() > countBends() && getBendHandler().removeBend(this, bends, getLastBend()) != null);
  }
  
  public boolean hitTest(double scrX, double scrY) {
    HitTester hitTester = getHitTester();
    return hitTester != null ? hitTester.contains(this, bends, node, scrX, scrY):super.hitTest(scrX, scrY);
  }

  public int hitTestCode(double scrX, double scrY) {
    HitTester hitTester = getHitTester();
    return hitTester != null ? hitTester.hitCode(this, bends, node, scrX, scrY) : super.hitTestCode(scrX, scrY);
  }
  
  public boolean intersectsRect(Rectangle2D rect, boolean partial) {
    Intersector intersector = getIntersector();
    return intersector != null ? intersector.intersects(this, bends, node, rect, partial) : super.intersectsRect(rect, partial);
  }
  
  /**
   * The factory is asked for a peer on every call.
   */
  public Peer getPeer() {
    PeerFactory factory = state.peerFactory;
    return factory != null ? factory.createPeer(this) : super.getPeer();
  }

  /**
   * Notifies the session's removal listener, if one is set.
   */
  void fireRemoved() {
    RemovalListener listener = state.removalListener;
    if (listener != null) {
      listener.elementRemoved(this);
    }
  }

  /**
   * Renaming moves the element to the named session and so swaps all of its strategies; getName
   * reads the name from the session.
   */
  public void setName(String session) { getRegistry().attachSession(this, session); }
  public String getName() { return state.name; }

  /**
   * Version byte 0 holds superclass state, the session name and optional user data, and version 1
   * adds a count followed by key and value object pairs. User data in the stream needs a data
   * handler, or reading fails. Any other version byte is rejected.
   */
  public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
    switch (in.readByte()) {
      case 0:
        super.readState(in);
        getRegistry().attachSession(this, (String) in.readObject());
        if (in.readBoolean()) {
          if (getDataHandler() != null)
             userData = getDataHandler().readData(this, in);
          else throw new InvalidDataException("No UserDataHandler registered to read userData!");
        }
      break;
      case 1:
        super.readState(in);
        getRegistry().attachSession(this, (String) in.readObject());
        if (in.readBoolean()) {
          if (getDataHandler() != null)
             userData = getDataHandler().readData(this, in);
          else throw new InvalidDataException("No UserDataHandler registered to read userData!");
        }

        int num = in.readInt();
        // Properties read from the stream replace the existing ones and are not merged with them.
        if (properties == null) properties = new HashMap();
        else properties.clear();
        for (int i = 0; i < num; i++) {
          properties.put(in.readObject(),in.readObject());
        }
      break;
      default:
        throw new InvalidDataException();
    }
  }

  public void writeState(ObjectOutputStream out) throws IOException {
    // Version 1 is written only when properties exist, so elements without them keep the version 0
    // layout. The user-data flag shows whether a data handler exists, not whether userData is
    // null.
    if (properties != null && properties.size() != 0) {
      out.writeByte(1);
      super.writeState(out);
      out.writeObject(state.name);
      if (getDataHandler() != null) {
        out.writeBoolean(true);
        getDataHandler().writeData(this, userData, out);
      } else out.writeBoolean(false);
      
      out.writeInt(properties.size());
      for (Iterator it = properties.entrySet().iterator();it.hasNext(); ) {
        Map.Entry entry = (Map.Entry)it.next();
        out.writeObject(entry.getKey());
        out.writeObject(entry.getValue());
      }
    } else {
      out.writeByte(0);
      super.writeState(out);
      out.writeObject(state.name);
      if (getDataHandler() != null) {
        out.writeBoolean(true);
        getDataHandler().writeData(this, userData, out);
      } else out.writeBoolean(false);
    }
  }

  /**
   * Lets package code read or replace an element's session; setState returns the session it
   * stored.
   */
  static EditorSession getState(GraphElement element) {
    return element.state;
  }

  static EditorSession setState(GraphElement element, EditorSession state) {
    element.state = state;
    return state;
  }
}
