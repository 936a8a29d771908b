/*
 * Callback interface whose one method receives a Graph.
 */
package app.graph.ui;

import app.reflect.Graph;

interface NodeVisitor
{
  void accept(Graph ge);
}
