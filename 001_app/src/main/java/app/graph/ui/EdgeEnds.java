package app.graph.ui;

final class EdgeEnds {
  private EdgeEnds() {
  }

  static End sourceOf(EdgePath path) { return new End(path, true); }
  static End targetOf(EdgePath path) { return new End(path, false); }

  static final class End {
    final EdgePath path;
    final boolean source;

    End(EdgePath path, boolean source) {
      this.path = path;
      this.source = source;
    }
  }
}
