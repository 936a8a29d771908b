/*
 * The contract for an animation of a target over a duration, with start saving, interpolation and
 * finishing steps.
 */
package app.graph.animation;

public interface Animation {
  Target getTarget();
  long getDuration();
  void saveStart();
  void interpolate(double fraction);
  void finish();
}
