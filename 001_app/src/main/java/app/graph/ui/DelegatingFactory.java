package app.graph.ui;

import java.util.Map;

/**
 * A factory that wraps an existing factory and hands the node and edge
 * maps to the outer object after a graph has been copied.
 */
class DelegatingFactory implements app.copy.GraphCopyFactory
{
  /**
   * The outer object that receives the maps after copying.
   */
	private final GraphCopySupport outer;
  /**
   * The delegate entity to which creating graph components
   * is delegated.
   */
	final app.copy.GraphCopyFactory delegate;
	/**
	 * Initializes the factory.
	 */
  public DelegatingFactory(GraphCopySupport outer, app.copy.GraphCopyFactory delegate)
  {
  // outer is handed the node and edge maps after each copyGraph call.
  this.outer = outer;
    this.delegate = delegate;
  }

  /**
   * Delegates the call to the wrapped delegate entity.
   * @return the edge created by the delegate.
   */
  public app.reflect.Edge createEdge(app.reflect.Graph graph, app.reflect.Node source, app.reflect.Node target, app.reflect.Edge edgeUserData)
  {
    return delegate.createEdge(graph, source, target, edgeUserData);
  }

  /**
   * Delegates the call to the wrapped delegate entity.
   * @return the node created by the delegate.
   */
  public app.reflect.Node createEdgeEnd(app.reflect.Graph graph, app.reflect.Node edgeEndUserData)
  {
    return delegate.createEdgeEnd(graph, edgeEndUserData);
  }

  /**
   * Delegates the call to the wrapped delegate entity.
   * @return the graph created by the delegate.
   */
  public app.reflect.Graph createGraph()
  {
    return delegate.createGraph();
  }

  /**
   * Delegates the call to the wrapped delegate entity
   * and then passes the source graph and the node and edge maps
   * to the outer object.
   */
  public void copyGraph(app.reflect.Graph src, app.reflect.Graph target, Map node2node, Map edge2edge)
  {
    // The delegate runs first, so the maps are filled before outer sees them.
    delegate.copyGraph(src, target, node2node, edge2edge);
    // Hands outer the source graph, not the target.
    GraphCopySupport.copyOuterGraph(outer, src, node2node, edge2edge);
  }
  
  /**
   * Delegates the call to the wrapped delegate entity.
   */
  public void copyGraphState(app.reflect.Graph src, app.reflect.Graph target)
  {
    // Only copyGraph passes anything to outer; this call goes to the delegate alone.
    delegate.copyGraphState(src, target);
  }
}
