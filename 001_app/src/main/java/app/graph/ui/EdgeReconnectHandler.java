/*
 * Reconnects an existing edge to another node by splitting it at a pressed point into the edge and
 * its partner tool's edge, and supports that interaction with hit testing, a preview and a repaint
 * rectangle. A press goes through getEdgeAt, which drops edges of another graph and presses on
 * either end, and hands the result to a ReconnectState. reconnectEdge runs the split inside one
 * graph update: it finds the nearest segment, rewires the ends (through the inter-edge manager
 * when it tracks the edge), divides bends and slots between the two tools, and, only while active,
 * folds bends lying inside the node into the end points.
 */
package app.graph.ui;

import app.geom.Anchor;
import app.geom.DPoint;
import app.geom.Geometry;
import app.graph.ui.hierarchy.InterEdgeManager;
import app.reflect.Edge;
import app.reflect.EdgeEdit;
import app.reflect.NodeRef;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class EdgeReconnectHandler {

	/**
	 * Inter-edge data property holding the target port; moveEdgeEnd carries it from the old edge
	 * to the newly connected one.
	 */
	private final static String TARGET_PORT_KEY =
		"HierarchyManager.InterEdgeData.TARGET_PORT";

	private boolean enabled = true;
	/**
	 * Defaults to false, so reattachEdgeEnd and updateEdgeEnd do nothing until setActive(true).
	 */
	private boolean active;

	ReconnectState createState() {
		return new ReconnectState(this, null);
	}

	/**
	 * The handler must be a ReconnectState or the cast throws; the edge passed on is null when
	 * getEdgeAt finds no edge away from its ends.
	 */
	void handleMousePress(MapCanvas canvas, double x, double y, Handler handler) {
		DPoint point = new DPoint(x, y);
		Edge edge = getEdgeAt(canvas, point);
		((ReconnectState) handler).start(canvas.getGraph(), edge, point);
	}

	protected void paintPreview(Graphics2D g, Tool tool, DPoint point) {
		// Builds a throwaway graph so the partner can be painted without touching the real graph;
		// the target node is added only when the edge has no fixed ends.
		Graph previewGraph = new Graph();
		previewGraph.createNode(tool.getSourceGraphNode().getNode());
		if(!tool.getEdge().hasFixedEnds())
			previewGraph.createNode(tool.getTargetGraphNode().getNode());
		Tool partner = tool.getPartner();
		// Wrapping both end coordinates in Ghost makes the partner paint at its current ends as a
		// preview.
		partner.setSourceCoords(new Ghost(partner.getSourceCoords()));
		partner.setTargetCoords(new Ghost(partner.getTargetCoords()));
		previewGraph.connect(previewGraph.getSourceRef(), previewGraph.getTargetRef(), partner);
		partner.setPreview(true);
		partner.paint(g);
	}

	protected Rectangle getDirtyRect(Tool tool, DPoint point) {
		// Starts from an empty rectangle (negative size) that the tool and both end nodes expand.
		Rectangle2D.Double r = new Rectangle2D.Double(0, 0, -1, -1);
		tool.expandBounds(r);
		tool.getSourceGraphNode().expandBounds(r);
		tool.getTargetGraphNode().expandBounds(r);
		// Rounds outward so the integer rectangle covers fractional bounds: x 1.3 and width 2.4
		// give minx 1 and maxx ceil(3.7) = 4, width 3.
		int minx = (int) Math.floor(r.getX());
		int miny = (int) Math.floor(r.getY());
		int maxx = (int) Math.ceil(r.getX() + r.getWidth());
		int maxy = (int) Math.ceil(r.getY() + r.getHeight());
		return new Rectangle(minx, miny, maxx - minx, maxy - miny);
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// the edge is only returned if the point lies neither on its source nor on its target end
	protected Edge getEdgeAt(MapCanvas canvas, DPoint point) {
		double x = point.getX();
		double y = point.getY();
		Edge edge = hitTestEdge(canvas, x, y);
		Graph graph = canvas.getGraph();
		if(edge == null || edge.getGraph() != graph)
			return null;
		Tool tool = graph.getEdgeTool(edge);
		// Without a port, the whole node's bounds count as the end; with one, only the port's hit
		// area does.
		Port port = Port.sourcePortOf(tool);
		if(port == null ? graph.getGraphNode(edge.getSourceNode()).contains(x, y)
			: port.hitTest(x, y))
			return null;
		port = Port.targetPortOf(tool);
		if(port == null ? graph.getGraphNode(edge.getTargetNode()).contains(x, y)
			: port.hitTest(x, y))
			return null;
		return edge;
	}

	private Edge hitTestEdge(MapCanvas canvas, double x, double y) {
		HitResult hit = pickAt(canvas, x, y);
		// Edge hits are taken as they are; bend, node and handle hits are re-tested against the
		// owning tool, which must be hittable and actually contain the point.
		if(hit.isEdgeHit()) {
			return hit.getEdge();
		}
		else if(hit.isBendHit()) {
			Edge edge = hit.getBendHandle().getEdge();
			Tool tool = canvas.getGraph().getEdgeTool(edge);
			return tool.isHittable() && tool.hitTest(x, y) ? edge : null;
		}
		else if(hit.isNodeHit()) {
			Edge edge = hit.getEdgeHandle().getEdge();
			Tool tool = canvas.getGraph().getEdgeTool(edge);
			return tool.isHittable() && tool.hitTest(x, y) ? edge : null;
		}
		else if(hit.isHandleHit()) {
			Tool tool = hit.getHandle().getTool();
			return tool.isHittable() && tool.hitTest(x, y) ? tool.getEdge() : null;
		}
		else {
			return null;
		}
	}

	protected void reconnectEdge(Graph graph, Edge edge, DPoint point, NodeRef node) {
		// endUpdate sits in finally so the update is closed even if the reconnect throws part way.
		graph.beginUpdate();
		try {
			doReconnect(graph, edge, point, node);
		}
		finally {
			graph.endUpdate();
		}
	}

	private void doReconnect(Graph graph, Edge edge, DPoint point, NodeRef node) {
		// Applies the edge's edit command before any change, so the graph has a command for this
		// edge.
		graph.apply(new EdgeEdit(edge).toCommand());

		Tool tool = graph.getEdgeTool(edge);

		// remember the anchors of all slots before the edge is split
		Anchor[] anchors = new Anchor[tool.getAnchorCount()];
		for(int i = 0; i < anchors.length; i++) {
			anchors[i] = tool.getSlot(i).getAnchor();
		}
		Tool partner = tool.getPartner();

		// -1 only when no segment distance compares below infinity; otherwise the split point is
		// snapped onto that segment.
		int i = findNearestSegment(tool, point);

		DPoint splitPoint = point;
		if(i > -1) {
			splitPoint = computeAnchorPoint(graph, edge, tool, i, point);

			moveEdgeEnd(graph, edge, node, partner);

			// Which tool now ends at the node depends on the branch moveEdgeEnd took, so leading
			// and trailing are chosen from the edge's target after the move.
			boolean b = edge.getTargetNode() == node;
			Tool leading = b ? tool : partner;
			Tool trailing = b ? partner : tool;
			// With n bends the segments are 0..n: segment 0 leaves the leading tool no bends,
			// segment n leaves the trailing tool none; in between, e.g. three bends and i = 1,
			// leading keeps bend 0 and trailing keeps bends 1 and 2.
			if(i < 1) {
				leading.clearBends();
			}
			else if(i > tool.getBendCount() - 1) {
				trailing.clearBends();
			}
			else {
				// Both loops remove from the highest index down, so removals never shift an index
				// still to be visited.
				for(int j = leading.getBendCount(); j-- > i;)
					leading.removeBend(leading.getBendAt(j));
				for(int j = i; j-- > 0;)
					trailing.removeBend(trailing.getBendAt(j));
			}
		}
		else
			moveEdgeEnd(graph, edge, node, partner);
		boolean b = edge.getTargetNode() == node;
		Tool leading = b ? tool : partner;
		Tool trailing = b ? partner : tool;
		
		GraphNode graphNode = graph.getGraphNode(node);
		// The join point is kept only if it lies inside the node; otherwise both edges meet at the
		// node's center.
		DPoint endPoint = graphNode.contains(splitPoint.getX(), splitPoint.getY()) ? splitPoint
				: new DPoint(graphNode.getCenterX(), graphNode.getCenterY());
		graph.setStartPoint(trailing.getEdge(), endPoint);
		graph.setEndPoint(leading.getEdge(), endPoint);

		// The new ends at the node carry no port.
		Port.setSourcePort(null, trailing);
		Port.setTargetPort(null, leading);

		// Each saved anchor goes to whichever tool's slot now lies nearer to it and the farther
		// slot is removed; descending order keeps lower indices valid, and the partner needs at
		// least as many slots as the tool.
		for(i = anchors.length; i-- > 0;) {
			Slot slot = tool.getSlot(i);
			Slot partnerSlot = partner.getSlot(i);
			if(squaredDistance(anchors[i], slot.getAnchor()) >
					squaredDistance(anchors[i], partnerSlot.getAnchor())) {
				partnerSlot.setValue(partnerSlot.copyWith(anchors[i]));
				tool.removeSlot(i);
			}
			else {
				slot.setValue(slot.copyWith(anchors[i]));
				partner.removeSlot(i);
			}
		}

		reattachEdgeEnd(graph, edge, node);
		updateEdgeEnd(graph, partner.getEdge(), node);
	}

	/**
	 * When the inter-edge manager tracks the edge, its own recorded endpoints decide which end is
	 * replaced; otherwise the edge becomes source to node and the partner is connected node to old
	 * target.
	 */
	private static void moveEdgeEnd(Graph graph, Edge edge, NodeRef node, Tool tool) {
		InterEdgeManager manager = graph.getInterEdgeManager();
		if(manager != null && manager.hasInterEdge(edge)) {
			if(edge.getTargetNode() == manager.getTargetNode(edge)) {
				NodeRef oldTarget = edge.getTargetNode();
				manager.setEndpoints(edge, manager.getSourceNode(edge), node);
				graph.connect(node, oldTarget, tool);
				return;
			}
			if(edge.getSourceNode() == manager.getSourceNode(edge)) {
				NodeRef oldSource = edge.getSourceNode();
				manager.setEndpoints(edge, node, manager.getTargetNode(edge));
				graph.connect(oldSource, node, tool);
				return;
			}
			// Neither visible end matches the manager's endpoints: the edge is retargeted to the
			// node, the new edge is registered from node to the old inter-edge target, and the
			// target port moves with it.
			Object targetPort = manager.getEdgeData(edge).getProperty(TARGET_PORT_KEY);
			NodeRef interTarget = manager.getTargetNode(edge);
			NodeRef oldTarget = edge.getTargetNode();
			manager.setEndpoints(edge, manager.getSourceNode(edge), node);
			Edge newEdge = graph.connect(node, oldTarget, tool);
			manager.register(newEdge, node, interTarget);
			if(targetPort == null)
				return;
			manager.getEdgeData(edge).removeProperty(TARGET_PORT_KEY);
			manager.getEdgeData(newEdge).setProperty(TARGET_PORT_KEY, targetPort);
			return;
		}
		NodeRef oldTarget = edge.getTargetNode();
		graph.replaceEndpoint(edge, edge.getSourceNode(), node);
		graph.connect(node, oldTarget, tool);
	}

	private static double squaredDistance(Anchor from, Anchor to) {
		DPoint p = from.getPoint();
		DPoint q = to.getPoint();
		double dx = q.getX() - p.getX();
		double dy = q.getY() - p.getY();
		return dx * dx + dy * dy;
	}

	// index of the segment nearest to the point, counted from the source end
	protected int findNearestSegment(Tool tool, DPoint point) {
		double x0 = point.getX();
		double y0 = point.getY();
		double minDist = Double.POSITIVE_INFINITY;
		int nearest = -1;
		int i = 0;
		Coords coords = tool.getSourceCoords();
		GraphNode graphNode = tool.getSourceGraphNode();
		double xn = coords.getX(graphNode);
		double yn = coords.getY(graphNode);
		for(BendIterator bi = tool.getBendIterator(); bi.hasNext(); i++) {
			BendPoint bend = bi.current();
			double xp = bend.getX();
			double yp = bend.getY();
			double dist = Line2D.ptSegDistSq(xn, yn, xp, yp, x0, y0);
			if(minDist > dist) {
				minDist = dist;
				nearest = i;
			}
			xn = xp;
			yn = yp;
			bi.next();
		}
		coords = tool.getTargetCoords();
		graphNode = tool.getTargetGraphNode();
		if(minDist > Line2D.ptSegDistSq(xn, yn, coords.getX(graphNode), coords.getY(graphNode), x0, y0))
			nearest = i;
		return nearest;
	}

	private static DPoint computeAnchorPoint(Graph graph, Edge edge, Tool tool, int index,
			DPoint point) {
		double x = point.getX();
		double y = point.getY();
		// Only edges without fixed ends drawn by an EdgeTool are projected, walking from the
		// graph's start point through the bends to its end point; other cases keep the raw point.
		if(!edge.hasFixedEnds() && (tool instanceof EdgeTool)) {
			DPoint start = graph.getStartPoint(edge);
			int i = 0;
			for(BendIterator bi = tool.getBendIterator(); bi.hasNext(); i++) {
				BendPoint bend = bi.current();
				DPoint end = new DPoint(bend.getX(), bend.getY());
				if(index == i)
					return Geometry.projectOntoSegment(x, y, start.getX(),
						start.getY(), end.getX(), end.getY());
				start = end;
				bi.next();
			}
			DPoint end = graph.getEndPoint(edge);
			return Geometry.projectOntoSegment(x, y, start.getX(),
				start.getY(), end.getX(), end.getY());
		}
		return point;
	}

	protected void reattachEdgeEnd(Graph graph, Edge edge, NodeRef node) {
		applyEdgeEndInternal(graph, edge, node);
	}

	protected void updateEdgeEnd(Graph graph, Edge edge, NodeRef node) {
		applyEdgeEndInternal(graph, edge, node);
	}

	private void applyEdgeEndInternal(Graph graph, Edge edge, NodeRef node) {
		// Does nothing unless active and the edge's tool supports reconnecting.
		if(!isActive() || !supportsReconnect(graph, edge, node))
			return;
		shiftBends(graph, edge, node);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	protected boolean supportsReconnect(Graph graph, Edge edge, NodeRef node) {
		Tool tool = graph.getEdgeTool(edge);
		if((tool instanceof EdgeTool))
			return true;
		// A NodeTool qualifies only if the edge painter registered under its name is a Painter or
		// a BendsPainter.
		if((tool instanceof NodeTool)) {
			Object painter = NodeTool.getRegistry().get(((NodeTool)tool).getName(), EdgePainter.class);
			return painter instanceof Painter || painter instanceof BendsPainter;
		}
		return false;
	}

	// turns the bends at the node's end of the edge that lie inside the node into the edge's end point
	protected void shiftBends(Graph graph, Edge edge, NodeRef node) {
		Tool tool = graph.getEdgeTool(edge);
		GraphNode graphNode = graph.getGraphNode(node);
		if(edge.getSourceNode() == node) {
			if(Port.sourcePortOf(tool) != null)
				return;
			// Bends are taken in order from the source while each lies inside the node, each
			// becoming the new start point and being removed; e.g. inside, inside, outside leaves
			// the second bend as start point and stops at the third.
			for(BendIterator bi = tool.getBendIterator(); bi.hasNext()
					&& tool.getBendCount() > tool.countBends();) {
				BendPoint bend = bi.current();
				if(!graphNode.contains(bend.getX(), bend.getY()))
					return;
				graph.setStartPoint(edge, bend.getPoint());
				if(tool.removeBend(bend) == null)
					return;
				bi.next();
			}
			return;
		}
		// Same as the source case, walking backward from the last bend and moving the end point; a
		// port at that end leaves the bends untouched.
		if(Port.targetPortOf(tool) != null)
			return;
		BendIterator bi = tool.getBendIterator();
		bi.toLast();
		while(bi.hasNext() && tool.getBendCount() > tool.countBends()) {
			BendPoint bend = bi.current();
			if(!graphNode.contains(bend.getX(), bend.getY()))
				return;
			graph.setEndPoint(edge, bend.getPoint());
			if(tool.removeBend(bend) == null)
				return;
			bi.previous();
		}
	}

	private static HitResult pickAt(MapCanvas canvas, double x, double y) {
		return canvas.pick(x, y, -1, true);
	}

}
