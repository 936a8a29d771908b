/*
 * Copies graphs into ViewGraph targets. A node or edge whose source graph is a ViewGraph gets a
 * copy of its descriptor in the target; elements from other graphs are created bare, or through a
 * BasicCopyFactory fallback. copyNodeEnd and copyEdge accept any Object and create plain elements
 * for anything that is not a node or edge. createEdgeEnd and createEdge take typed elements and
 * hand non-ViewGraph sources to the fallback. Whenever the source is a ViewGraph, the target is
 * cast to ViewGraph, so it must be one.
 */
package app.graph.ui;

import java.util.Map;

/**
 * The default factory creates ViewGraph instances and copies the
 * node and edge descriptors of the original elements.
 */
public class DefaultGraphFactory implements app.copy.GraphCopyFactory, app.reflect.ObjectCopyFactory
{
  /**
   * A single shared fallback serves every instance, for elements whose graph is not a ViewGraph.
   */
  private static final app.copy.GraphCopyFactory defaultFactory = new app.basic.BasicCopyFactory();

  public app.reflect.Graph copyGraphInstance(Object originalGraph)
  {
    app.reflect.Graph copy;

    // A ViewGraph source is passed to the ViewGraph copy constructor; any other object, null
    // included, yields a new empty ViewGraph.
    if (originalGraph instanceof ViewGraph) {
      copy = new ViewGraph((ViewGraph)originalGraph);
    } else {
      copy = new ViewGraph();
    }

    return copy;
  }

  public app.reflect.Node copyNodeEnd(app.reflect.Graph targetGraph, Object originalNodeEnd)
  {
    app.reflect.Node copy;

    if (originalNodeEnd instanceof app.reflect.Node) {
      app.reflect.Node original = (app.reflect.Node)originalNodeEnd;
      if (original.getGraph() instanceof ViewGraph) {
        ViewGraph graphOfSrc = (ViewGraph)original.getGraph();
        // The new node receives the result of copyDescriptor rather than the source descriptor
        // itself, so subclasses can change how descriptors are duplicated.
        copy = ((ViewGraph)targetGraph).createNode(copyDescriptor(graphOfSrc.getNodeDescriptor(original)));
      }
      else {
        copy = targetGraph.createNode();
      }
    }
    else {
      copy = targetGraph.createNode();
    }

    return copy;
  }

  public app.reflect.Edge copyEdge(app.reflect.Graph targetGraph, app.reflect.Node srcNode, app.reflect.Node tgt, Object originalEdge)
  {
    app.reflect.Edge copy;

    if (originalEdge instanceof app.reflect.Edge) {
      app.reflect.Edge original = (app.reflect.Edge)originalEdge;

      if (original.getGraph() instanceof ViewGraph) {
        ViewGraph graphOfSrc = (ViewGraph)original.getGraph();
        // Edge descriptors go through copyStyle, the edge counterpart of copyDescriptor.
        copy = ((ViewGraph)targetGraph).createEdge(srcNode, tgt, copyStyle(graphOfSrc.getEdgeDescriptor(original)));
      }
      else {
        copy = targetGraph.createEdge(srcNode, tgt);
      }
    }

    else {
      copy = targetGraph.createEdge(srcNode, tgt);
    }

    return copy;
  }

  /**
   * Overridable hook; a null descriptor makes the copy() call throw NullPointerException.
   */
  protected NodeDescriptor copyDescriptor(NodeDescriptor src_ndp)
  {
    return src_ndp.copy();
  }

  public app.reflect.Node createEdgeEnd(app.reflect.Graph targetGraph, app.reflect.Node originalEdgeEnd)
  {
    app.reflect.Node copy;

    app.reflect.Graph graphOfSrc = originalEdgeEnd.getGraph();

    if (graphOfSrc instanceof ViewGraph) {
      NodeDescriptor src_ndp = ((ViewGraph)graphOfSrc).getNodeDescriptor(originalEdgeEnd);
      copy = ((ViewGraph)targetGraph).createNode(copyDescriptor(src_ndp));
    }
    else {
      // Non-ViewGraph sources are left entirely to the basic factory.
      copy = defaultFactory.createEdgeEnd(targetGraph, originalEdgeEnd);
    }

    return copy;
  }

  protected EdgeDescriptor copyStyle(EdgeDescriptor edp)
  {
    return edp.copy();
  }

  public app.reflect.Edge createEdge(app.reflect.Graph targetGraph, app.reflect.Node srcNode, app.reflect.Node tgt, app.reflect.Edge originalEdge)
  {
    app.reflect.Edge copy;

    app.reflect.Graph graphOfSrc = originalEdge.getGraph();

    if (graphOfSrc instanceof ViewGraph) {
      EdgeDescriptor ed = ((ViewGraph)graphOfSrc).getEdgeDescriptor(originalEdge);
      copy = ((ViewGraph)targetGraph).createEdge(srcNode, tgt, copyStyle(ed));
    }
    
    else {
      copy = defaultFactory.createEdge(targetGraph, srcNode, tgt, originalEdge);
    }

    return copy;
  }

  public app.reflect.Graph createGraph()
  {
    return new ViewGraph();
  }

  /**
   * Both graph-level hooks are empty, so no graph state or post-copy mapping work happens here.
   */
  public void copyGraphState(app.reflect.Graph src, app.reflect.Graph target)
  {
  }

  public void copyGraph(app.reflect.Graph src, app.reflect.Graph target, Map node2node, Map edge2edge)
  {
  }

}
