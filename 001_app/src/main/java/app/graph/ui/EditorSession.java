package app.graph.ui;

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

  BendHandler bendHandler;
  bb pathCalculator;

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
  yr yrHandler;
  y yHandler;
  sO sOHandler;

  EditorSession(String name) { this.name = name; }
}
