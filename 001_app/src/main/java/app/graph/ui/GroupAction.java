package app.graph.ui;

import java.awt.event.ActionEvent;

import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.NodeList;

/**
 * This action can be used to create a group node that contains the accepted
 * nodes of the canvas' graph.
 */
public class GroupAction extends CanvasAction
{
  /**
   * False by default, so grouping with nothing accepted creates no node.
   */
  private boolean enabled = false;

  /**
   * Instantiates this action. The name is obtained from
   * {@link ActionNames#GROUP}.
   * The canvas is set to null.
   */
  public GroupAction()
  {
    this(null);
  }

  /**
   * Instantiates this action. The name is obtained from
   * {@link ActionNames#GROUP}.
   * @param canvas The canvas the actions is applied to.
   */
  public GroupAction(final MapCanvas canvas)
  {
    super(ActionNames.GROUP.toString(), canvas);
  }

  /**
   * Groups the nodes in the canvas that is {@link #getCanvas(ActionEvent) returned}
   * by <code>e</code>.
   * @param e The event describing this action.
   */
  public void actionPerformed(final ActionEvent e)
  {
    final MapCanvas canvas = getCanvas(e);

    if (canvas != null) {
      groupSelectedNodes(canvas);
      // Views are updated even when no group was created.
      canvas.getGraph().updateViews();
    }

  }

  /**
   * Creates the new group node containing all accepted nodes.
   * @param canvas The canvas which encloses the group.
   */
  public void groupSelectedNodes(final MapCanvas canvas)
  {
    final GraphModel map = canvas.getGraph();

    // Without a hierarchy nothing is grouped and the selection is left untouched.
    if (getHierarchy(map) != null) {
      final NodeList nodes = new NodeList();
      final NodeCursor selectedNodes = map.nodes();
      // Accepted nodes are all collected before the graph is changed, so the cursor walks an
      // unmodified node set.
      while (selectedNodes.ok()) {
        final Node node = selectedNodes.node();
        if (acceptsNode(map, node)) {
          nodes.add(node);
        }
        selectedNodes.next();
      }

      // store selection state
      final NodeList selection = new NodeList(map.selectedNodes());

      // create group node
      createGroupNode(nodes, canvas);

      // re-select the previously selected nodes
      final NodeCursor selectedNodesIt = selection.nodes();
      // Restores the selection recorded before grouping. Nodes for which shouldRestoreSelection is
      // false keep whatever state grouping left them in.
      while (selectedNodesIt.ok()) {
        final Node selected = selectedNodesIt.node();
        if (shouldRestoreSelection())
        {
          map.setSelected(selected, true);
        }
        selectedNodesIt.next();
      }
    }

  }

  /**
   * Creates a group node for the given nodes. If there are no nodes, an empty
   * group node is created only if {@link #isEmptyGroupEnabled()} is set.
   * @param n the nodes which should be added to the new group node
   * @param canvas The canvas which encloses the group to be created.
   * @return The group node, if any has been created.
   */
  protected Node createGroupNode(final NodeList n, final MapCanvas canvas)
  {
    final GraphModel map = canvas.getGraph();
    // The finally block always closes the change bracket, even when group creation throws.
    map.beginChange();
    Node group = null;
    try {
      // With no nodes the result is null unless empty groups are enabled. A null group is returned
      // without initialisation.
      if (n.isEmpty()) {
        if (isEmptyGroupEnabled()) {
          group = createNode(canvas);
        }
      } else {
        group = createGroupFromNodes(n, canvas);
      }

      if (group != null) {
        initGroupNode(group, canvas);
      }

    } finally {
      map.endChange();
    }
    return group;
  }

  protected void initGroupNode(final Node group, final MapCanvas canvas)
  {
    final GraphNode groupNode = canvas.getGraph().getGraphNode(group);
    // Group nodes get two labels, index 0 the group label and index 1 the folder label. Other node
    // types get only the group label as their text.
    if (groupNode instanceof GroupGraphNode) {
      GroupGraphNode pnode = (GroupGraphNode) groupNode;
      pnode.getLabel(0).setText(getGroupLabel(group, canvas));
      pnode.getLabel(1).setText(getFolderLabel(group, canvas));
      return;
    }
    groupNode.setLabelText(getGroupLabel(group, canvas));
  }

  protected String getFolderLabel(Node group, final MapCanvas canvas)
  {
    return "Folder";
  }

  protected String getGroupLabel(Node group, final MapCanvas canvas)
  {
     return "Group";
  }

  protected Node createNode(final MapCanvas canvas)
  {
    final GraphModel map = canvas.getGraph();
    final Node group = getHierarchy(map).createGroupNode(map);
    // An empty group has no members to position it, so it is placed at the current view center.
    map.setCenter(group, canvas.getViewCenter().getX(),
                canvas.getViewCenter().getY());
    return group;
  }

  protected Node createGroupFromNodes(final NodeList n, final MapCanvas canvas)
  {
    final GraphModel map = canvas.getGraph();
    // The new group becomes a child of the nodes' common parent, so it sits at their shared level
    // in the hierarchy.
    final Node node = getHierarchy(map).findCommonParent(n);
    final Node group = getHierarchy(map).createChildGroup(node);
    // Hooks run immediately before and after the nodes move into the group; both do nothing unless
    // overridden.
    onGroupEntering(group, map);
    getHierarchy(map).moveToGroup(n, group);
    onGroupEntered(group, map);
    return group;
  }

  /**
   * Callback.
   * @param map The graph which contains the node.
   * @param n a node which may be added to the new group node
   * @return true iff this node should be included in the group node.
   */
  protected boolean acceptsNode(final GraphModel map, final Node n) {
    // By default only selected nodes are grouped; override this to choose a different set.
    return map.isSelected(n);
  }

  protected void onGroupEntering(Node group, GraphModel map) {
  }

  protected void onGroupEntered(Node group, GraphModel map) {
  }

  /**
   * @return Whether an empty group node is created if there are no nodes to group.
   */
  public boolean isEmptyGroupEnabled() {
    return enabled;
  }

  /**
   * @param empty Whether an empty group node is created if there are no nodes to group.
   */
  public void setEmptyGroupEnabled(boolean empty) {
    this.enabled = empty;
  }

}
