/*
 * A callback told of a copied graph element.
 */
package app.graph.ui;

public interface CopyListener {
  void elementCopied(GraphElement copy);
}
