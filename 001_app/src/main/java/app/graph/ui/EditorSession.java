/*
 * A named bundle of handler slots for graph elements. takeHandlers fills the first group by using
 * each interface's Class object as the map key. The bend handler, path calculator and later slots
 * are never touched by takeHandlers, so whatever is assigned to them survives a call.
 */
package app.graph.ui;

import java.util.Map;

class EditorSession {
  final String name;

  EditHandleFactory editHandleFactory;
  CopyListener copyListener;
  Layouter layouter;
  Renderer renderer;
  Painter painter;
  Decorator decorator;
  HitTester hitTester;
  Intersector intersector;
  BendEditor bendEditor;
  Dragger dragger;
  FocusPainter focusPainter;
  DataHandler dataHandler;
  BendsPainter bendsPainter;
  PeerFactory peerFactory;
  RemovalListener removalListener;

  /**
   * takeHandlers does not touch these two slots.
   */
  BendHandler bendHandler;
  PathCalculator pathCalculator;

  /**
   * takeHandlers leaves this group untouched as well.
   */
  f3 f3Handler;
  yG yGHandler;
  d dHandler;
  fk fkHandler;
  yd ydHandler;
  Gn gnHandler;
  ft ftHandler;
  tK tKHandler;
  GQ gqHandler;
  ss ssHandler;
  CL clHandler;
  AttachListener attachListener;
  y yHandler;
  sO sOHandler;

  /**
   * Only the name is fixed at construction; every slot starts out null.
   */
  EditorSession(String name) { this.name = name; }

  /** Fills the slots GraphElement reads, each from the map entry under its own type. */
  void takeHandlers(Map map) {
    // A missing key sets its slot to null and overwrites any earlier value. A value of the wrong
    // type under a key throws ClassCastException partway through, leaving the earlier slots
    // already replaced.
    editHandleFactory = (EditHandleFactory) map.get(EditHandleFactory.class);
    copyListener = (CopyListener) map.get(CopyListener.class);
    layouter = (Layouter) map.get(Layouter.class);
    renderer = (Renderer) map.get(Renderer.class);
    painter = (Painter) map.get(Painter.class);
    decorator = (Decorator) map.get(Decorator.class);
    hitTester = (HitTester) map.get(HitTester.class);
    intersector = (Intersector) map.get(Intersector.class);
    bendEditor = (BendEditor) map.get(BendEditor.class);
    dragger = (Dragger) map.get(Dragger.class);
    focusPainter = (FocusPainter) map.get(FocusPainter.class);
    dataHandler = (DataHandler) map.get(DataHandler.class);
    bendsPainter = (BendsPainter) map.get(BendsPainter.class);
    peerFactory = (PeerFactory) map.get(PeerFactory.class);
    removalListener = (RemovalListener) map.get(RemovalListener.class);
  }
}
