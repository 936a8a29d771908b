/*
 * Lets the user drag the segments of an edge path with the mouse while keeping the path
 * orthogonal. A left press finds the hit bend or edge, reshapes the path into alternating
 * horizontal and vertical segments, may insert bends, and fills candidates with MovePair objects
 * naming the bends and port ends that must move together. Each drag clamps the pointer to
 * dragBuffer. If a SnapContext exists and undo is enabled, the pointer is snapped through it;
 * otherwise each pair limits the move through a DragConstraint. Every pair is then moved by the
 * offset from anchor. Release applies one last drag, tidies the path, clears candidates and
 * removes the listeners added on press.
 */
package app.graph.ui;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.GraphListener;
import app.geom.Position;
import app.geom.Vector2D;
import app.util.ValueHolder;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Per-gesture state (candidates, anchor, dragBuffer, editedPath) is rebuilt by mousePressedLeft
 * and cleared by mouseReleasedLeft or resetEditing, so only one edge is edited at a time.
 */
public class OrthogonalEdgeEditMode extends BaseEditMode
{
	/**
	 * Set only once a press has produced at least one candidate pair; mouseReleasedLeft simplifies
	 * this path and then sets the field back to null.
	 */
	private EdgePath editedPath;
	/**
	 * simplifyPath drops end bends until the outer segments are at least this long, and collapses
	 * a too-short last segment.
	 */
	private static final double MIN_SEGMENT_LENGTH = 3.0D;
	private boolean autoSelect = true;
	/**
	 * When true, a press on an end segment, or on an edge without bends, inserts new bends rather
	 * than moving the end port; a down modifier key has the same effect.
	 */
	private boolean keepStraight = true;

	/**
	 * Each MovePair is moved by the same offset from anchor on every drag, so the two ends of a
	 * segment stay aligned.
	 */
	private List candidates = new ArrayList(3);
	/**
	 * Created lazily by getState; pressing, dragging and releasing use it only when undo is
	 * enabled.
	 */
	private SnapContext state;
	private boolean editBends = true;
	private boolean editLabels = true;
	private boolean undoEnabled = true;
	/**
	 * World position of the press; every drag offset is measured from here rather than from the
	 * previous event.
	 */
	private Position anchor;
	/**
	 * Rectangle the pointer is clamped to during a drag. A new one is made on each press and
	 * narrowed by adjustBounds so that dragged ports stay on their nodes.
	 */
	private DragBounds dragBuffer = new DragBounds();

	/**
	 * Only read on release, where a true value makes redundant bends inside the end nodes get
	 * removed.
	 */
	private boolean dragging = false;

	/**
	 * lastX and lastY follow the latest press or drag so that cancelEditing can replay a release
	 * at that spot.
	 */
	private double lastX = 0.0D;

	private double lastY = 0.0D;

	/**
	 * Added to the graph on press and removed in reactivateParent; the static accessors below let
	 * helper classes read and replace it.
	 */
	private GraphListener routeListener;
	private PropertyChangeListener propertyListener = new ViewPropertyListener(this);
	/**
	 * Bit mask tested against MouseEvent.getModifiers(); when any bit matches during a drag or
	 * release, snapping is skipped for that event.
	 */
	private int hitModifiers = 2;

	public boolean getDragging()
	{
		return this.dragging;
	}

	public void setDragging(boolean dragging)
	{
		this.dragging = dragging;
	}

	public boolean getEditBends()
	{
		return this.editBends;
	}

	public void setEditBends(boolean editBends)
	{
		this.editBends = editBends;
	}

	public boolean getEditLabels()
	{
		return this.editLabels;
	}

	public void setEditLabels(boolean editLabels)
	{
		this.editLabels = editLabels;
	}

	public int getHitModifiers()
	{
		return this.hitModifiers;
	}

	public void setHitModifiers(int hitModifiers)
	{
		this.hitModifiers = hitModifiers;
	}

	/**
	 * A null event counts as no modifier.
	 */
	protected boolean hasModifier(MouseEvent msge)
	{
		return (msge != null) && ((msge.getModifiers() & getHitModifiers()) != 0);
	}

	/**
	 * Builds the context on first use, and again after setState(null). The null checks in callers
	 * only matter if an overriding createState returns null.
	 */
	public SnapContext getState()
	{
		if (this.state == null) {
			this.state = createState();
		}
		return this.state;
	}

	/**
	 * The old context is cleaned up before it is replaced, so two contexts are never left active
	 * at once.
	 */
	public void setState(SnapContext state)
	{
		if (this.state != null) {
			this.state.cleanUp();
		}
		this.state = state;
	}

	public boolean getUndoEnabled()
	{
		return this.undoEnabled;
	}

	public void setUndoEnabled(boolean undoEnabled)
	{
		this.undoEnabled = undoEnabled;
	}

	/**
	 * Only segment and grid snapping are enabled; snapping to nodes, bends, labels and ports is
	 * off.
	 */
	protected SnapContext createState() {
		SnapContext newState = new SnapContext(view);
		newState.setNodeSnapping(false);
		newState.setSegmentSnapping(true);
		newState.setBendSnapping(false);
		newState.setGridSnapping(true);
		newState.setLabelSnapping(false);
		newState.setPortSnapping(false);
		return newState;
	}

	public boolean getKeepStraight()
	{
		return this.keepStraight;
	}

	public void setKeepStraight(boolean keepStraight) {
		this.keepStraight = keepStraight;
	}

	public boolean getAutoSelect() {
		return this.autoSelect;
	}

	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
	}

	/**
	 * Order matters here: selection is cleared and bends are inserted before the move sets are
	 * given to the snap context, so the context sees the final geometry.
	 */
	public void mousePressedLeft(double x, double y)
	{
		this.lastX = x;
		this.lastY = y;
		this.anchor = new Position(x, y);

		HitInfo hit = findHit(x, y);
		this.editedPath = null;
		Bend bend = hit.getHitBend();

		if ((getUndoEnabled()) && (getState() != null)) {
			getState().initialize(view);
		}

		// Pairs left over from an earlier gesture must not move along with the new one.
		this.candidates.clear();

		if (this.editBends) {
			for (BendCursor it = getGraph().selectedBends(); it.ok(); ) {
				it.bend().setSelected(false);
				it.next();
			}

		}

		if (this.editLabels) {
			for (EdgeCursor it = getGraph().selectedEdges(); it.ok(); ) {
				getGraph().setSelected(it.edge(), false);
				it.next();
			}

		}

		// Bounds narrowed on a previous press must not limit this gesture.
		this.dragBuffer = new DragBounds();

		EdgePath hitNode = null;

		if (bend != null)
		{
			// The realizer backup is taken before insertSegment changes the path.
			getGraph().backupRealizers(new EdgeList(bend.getEdge()).edges());
			hitNode = getGraph().getRealizer(bend.getEdge());
			insertSegment(this.dragBuffer, hitNode, bend, this.candidates);
		} else {
			Edge hitEdge = hit.getHitEdge();
			if (hitEdge != null) {
				getGraph().backupRealizers(new EdgeList(hitEdge).edges());
				hitNode = getGraph().getRealizer(hitEdge);
				computeRoute(this.dragBuffer, hitNode, x, y, this.candidates);
			}
		}

		// Nothing can move, for example a press on empty space or on a zero-length straight edge,
		// so control returns to the parent mode without any listener being added.
		if (this.candidates.isEmpty()) {
			this.editedPath = null;
			reactivateParent();
			return;
		}

		this.editedPath = hitNode;

		if ((getState() != null) && (getUndoEnabled())) {
			getState().initialize(view);
			// Ends are sorted by type: bends go into moveEdges and nodes into moveNodes. Any other
			// kind of end goes into neither set.
			Set moveNodes = new HashSet();
			Set moveEdges = new HashSet();
			for (Iterator it = this.candidates.iterator(); it.hasNext(); ) {
				MovePair pair = (MovePair)it.next();
				if ((pair.getSecond() instanceof MovableBend)) {
					moveEdges.add(pair.getSecond());
				}
				else if ((pair.getSecond() instanceof MovableNode)) {
					moveNodes.add(pair.getSecond());
				}
				if ((pair.getFirst() instanceof MovableBend)) {
					moveEdges.add(pair.getFirst());
				}
				else if ((pair.getFirst() instanceof MovableNode)) {
					moveNodes.add(pair.getFirst());
				}
			}

			getState().initializeMove(this.anchor, Collections.EMPTY_SET, moveEdges, moveNodes, ValueHolder.of((Object) null));

			// Stays true when no pair has a movable port; in that case a single DefaultSnapHandler
			// with an unlimited range is added instead of per-port handlers.
			boolean generic = true;
			for (Iterator it = this.candidates.iterator(); it.hasNext(); ) {
				MovePair pair = (MovePair)it.next();
				getState().addMovePair(pair);

				// The pair's axis (0 horizontal, 1 vertical, -1 neither) is passed to any port
				// snap handler built for it.
				byte rel = orientationOf(pair);

				MovableElement end1 = pair.getFirst();
				if ((end1 instanceof MovablePort)) {
					MovablePort mover = (MovablePort)end1;
					if (mover.isMovable()) {
						getState().addSnapHandler(createMover(mover, rel));
						generic = false;
					}
				}
				MovableElement end2 = pair.getSecond();
				if ((end2 instanceof MovablePort)) {
					MovablePort mover = (MovablePort)end2;
					if (mover.isMovable()) {
						getState().addSnapHandler(createMover(mover, rel));
						generic = false;
					}
				}
			}
			if (generic) {
				getState().addSnapHandler(new DefaultSnapHandler(this, Double.MAX_VALUE));
			}
		}

		// The graph listener is added only once per gesture even if presses repeat;
		// reactivateParent removes it.
		if (this.routeListener == null) {
			this.routeListener = new EditGraphListener(this);
			getGraph().addGraphListener(this.routeListener);
		}
		view.addPropertyChangeListener("Graph2D", this.propertyListener);
		setEditing(true);
	}

	/**
	 * Finishes the gesture as a release at the last known pointer position, so edits made so far
	 * are kept, not undone.
	 */
	public void cancelEditing() {
		if (isEditing())
			mouseReleasedLeft(this.lastX, this.lastY);
	}

	/**
	 * Unlike mouseReleasedLeft, this applies no final drag and does no path cleanup; it only drops
	 * the gesture state.
	 */
	private void resetEditing() {
		if ((getState() != null) && (getUndoEnabled())) {
			getState().cleanUp();
		}
		setEditing(false);
		this.editedPath = null;
		this.candidates.clear();
		reactivateParent();
	}

	/**
	 * Listeners are removed before the parent mode is reactivated so that they stop reacting to
	 * later graph changes.
	 */
	public void reactivateParent() {
		if (this.routeListener != null) {
			getGraph().removeGraphListener(this.routeListener);
			this.routeListener = null;
		}
		view.removePropertyChangeListener("Graph2D", this.propertyListener);
		super.reactivateParent();
	}

	private SnapHandler createMover(MovablePort mover, byte rel)
	{
		return new PortSnapHandler(this, Double.MAX_VALUE, mover, rel);
	}

	protected EdgePath getEditedPath() {
		return this.editedPath;
	}

	/**
	 * Reads the press position from lastPressEvent, not from the hit argument. A bend within 10
	 * world units of the press wins. Otherwise two coincident bends are added on the pressed
	 * segment, and the first becomes the hit. The hit is then paired with its neighbor on each
	 * side, or with the port at a path end, so the segments on both sides move with it.
	 */
	protected Bend
			insertSegment(DragBounds dragBuffer, EdgePath edge, Bend hit, Collection candidates)
	{
		double pressX = view.toWorldX(lastPressEvent.getX());
		double pressY = view.toWorldY(lastPressEvent.getY());
		// keepVertical reports the first segment's axis after orthogonalizing, which the parity
		// test below needs.
		boolean keepVertical = simplifyPath(edge);
		// With no bends, d stays at Double.MAX_VALUE and the segment branch runs.
		Bend nearestBend = edge.firstBend();
		double d = Double.MAX_VALUE;
		for (int i = 0; i < edge.bendCount(); i++) {
			Bend bend = edge.getBend(i);
			double dist = Position.distance(pressX, pressY, bend.getX(), bend.getY());
			if (dist < d) {
				nearestBend = bend;
				d = dist;
			}
		}
		if (d < 10.0D) {
			hit = nearestBend;
		} else {
			// A segment index of 0 or less leaves hit as passed in. An index above bendCount means
			// the last segment, which ends at the target.
			int project = edge.indexOfSegmentAt(pressX, pressY);
			if (project > 0) {
				if (project > edge.bendCount()) {
					Position pt = pointAt(edge, edge.bendCount() + 1);
					hit = edge.appendBend(pt.getX(), pt.getY());

					// The second bend is placed on the first, so the pair forms a zero-length
					// segment that opens when dragged.
					edge.appendBend(edge.lastBend().getX(), edge
							.lastBend().getY());
				} else {
					Bend bend = edge.getBend(project - 1);
					hit = edge.insertBend(bend.getX(), bend.getY(), bend, 1);

					edge.insertBend(bend.getX(), bend.getY(), bend, 1);
				}
			}

		}

		if ((hit != null) && (this.autoSelect)) {
			hit.setSelected(true);
		}

		if (hit != null) {
			int index = indexOfBend(edge, hit);
			boolean left = index > 0;
			boolean right = index < edge.bendCount() - 1;

			// Bends alternate axes along an orthogonal path, so the index parity and the first
			// segment's axis give this bend's axis. For example, keepVertical true and index 1
			// give true, while index 0 gives false.
			boolean bendVertical = keepVertical == (index % 2 == 1);
			boolean bend2Vertical = !bendVertical;

			// The dragged bend is flagged 3; each neighbor gets 1 or 2, and the two sides take
			// opposite values.
			MovableBend node = new MovableBend(hit, new Position(hit.getX(), 
					hit.getY()), (byte)3);

			if (left) {
				Bend bend1 = edge.getBend(index - 1);
				MovableBend node1 = new MovableBend(bend1, new Position(bend1
						.getX(), bend1.getY()), bendVertical ? (byte)1 : (byte)2);

				candidates.add(new MovePair(node, node1));
			} else {
				// At a path end the neighbor is the port itself, and the pointer bounds shrink so
				// the port cannot leave its node.
				MovablePort end1 = new MovablePort(EdgeEnds.sourceOf(edge), edge.getSourcePort(), 
						pointAt(edge, 0), bendVertical ? (byte)1 : (byte)2);

				adjustBounds(dragBuffer, pressX, pressY, edge.getSourceShape(), 
						edge.getSourcePort(), !bendVertical, bendVertical);

				candidates.add(new MovePair(node, end1));
			}

			if (right) {
				Bend bend2 = edge.getBend(index + 1);
				MovableBend node2 = new MovableBend(bend2, new Position(bend2
						.getX(), bend2.getY()), bend2Vertical ? (byte)1 : (byte)2);

				candidates.add(new MovePair(node, node2));
			} else {
				MovablePort end2 = new MovablePort(EdgeEnds.targetOf(edge), edge.getTargetPort(), 
						pointAt(edge, edge.bendCount() + 1), bend2Vertical ? (byte)1 : (byte)2);

				adjustBounds(dragBuffer, pressX, pressY, edge.getTargetShape(), 
						edge.getTargetPort(), !bend2Vertical, bend2Vertical);

				candidates.add(new MovePair(node, end2));
			}
		}

		getGraph().updateViews();
		return hit;
	}

	/**
	 * Handles a press on a segment rather than on a bend. Depending on keepStraight, the modifier
	 * key and which segment was hit, it either inserts two bends at the press so a new segment can
	 * be pulled out, or pairs the hit segment's existing bends or port so the whole segment
	 * slides.
	 */
	protected void computeRoute(DragBounds dragBuffer, EdgePath edge, double pressX, double pressY, Collection candidates)
	{
		boolean keepVertical = simplifyPath(edge);

		if (edge.bendCount() == 0) {
			routeStraight(dragBuffer, edge, pressX, pressY, candidates, keepVertical);
			return;
		}
		// Clamped to at least 1. Segment k runs from pointAt(k-1) to pointAt(k), so bend1 below is
		// the segment's end bend.
		int project = Math.max(1, edge.indexOfSegmentAt(pressX, pressY));

		double x2 = adjustX(pressX);
		double y2 = adjustY(pressY);
		// Segments alternate axes, so the parity of the segment index combined with the first
		// segment's axis gives the orientation of the bends that bound this segment.
		boolean bendVertical = keepVertical == (project % 2 == 0);
		int orientation = bendVertical ? 1 : 2;

		Bend newBend;
		Bend followOn;
		Bend prep;
		if (project >= 1) {
			if (project > edge.bendCount()) {
				if ((this.keepStraight) || (isModifierDown(lastPressEvent)))
				{
					// pointAt with an index past bendCount returns the target point. Both new
					// bends sit at the target's y, or at its x, so they start as a zero-length
					// segment level with the target.
					Position pt = pointAt(edge, edge.bendCount() + 2);
					if (!bendVertical) {
						newBend = edge.appendBend(x2, pt.y);
						orientation = 3;
						followOn = edge.appendBend(x2, pt.y);
					}
					else
					{
						newBend = edge.appendBend(pt.x, y2);
						orientation = 3;
						followOn = edge.appendBend(pt.x, y2);
					}
					prep = edge.getBend(indexOfBend(edge, newBend) - 1);
				}
				else
				{
					// Without keepStraight or the modifier, the last segment slides as a whole:
					// the last bend and the target port move together, and the bounds keep the
					// port on the target node.
					MovableBend node1 = new MovableBend(edge.lastBend(), pointAt(edge, edge.bendCount()), bendVertical ? (byte)1 : (byte)2);

					MovablePort end2 = new MovablePort(EdgeEnds.targetOf(edge), edge.getTargetPort(), 
							pointAt(edge, edge.bendCount() + 1), bendVertical ? (byte)1 : (byte)2);

					adjustBounds(dragBuffer, x2, y2, edge.getTargetShape(), 
							edge.getTargetPort(), !bendVertical, bendVertical);

					candidates.add(new MovePair(node1, end2));

					newBend = null;
					prep = null;
					followOn = null;
				}

			}
			else
			{
				Bend bend1 = edge.getBend(project - 1);

				// A press on the first segment inserts the same way with keepStraight alone. Inner
				// segments need the modifier key.
				if ((isModifierDown(lastPressEvent)) || ((project == 1) && (this.keepStraight)))
				{
					Position pt = pointAt(edge, project);
					// On the first segment the two inserts run in the reverse order, and prep is
					// the segment's own end bend rather than the bend before newBend.
					if (project == 1) {
						if (!bendVertical) {
							followOn = edge.insertBend(x2, pt.y, bend1, 1);
							orientation = 3;
							newBend = edge.insertBend(x2, pt.y, bend1, 1);
						}
						else
						{
							followOn = edge.insertBend(pt.x, y2, bend1, 1);
							orientation = 3;
							newBend = edge.insertBend(pt.x, y2, bend1, 1);
						}
						prep = bend1;
					}
					else
					{
						if (!bendVertical) {
							newBend = edge.insertBend(x2, pt.y, bend1, 1);
							orientation = 3;
							followOn = edge.insertBend(x2, pt.y, bend1, 1);
						}
						else
						{
							newBend = edge.insertBend(pt.x, y2, bend1, 1);
							orientation = 3;
							followOn = edge.insertBend(pt.x, y2, bend1, 1);
						}
						prep = edge.getBend(indexOfBend(edge, newBend) - 1);
					}

				}
				else if (project > 1)
				{
					// Inner segment without insertion: its two existing bends, bend1 and the one
					// before it, are paired so the segment moves sideways.
					newBend = bend1;
					prep = edge.getBend(project - 2);
					followOn = null;
				} else {
					// First segment without insertion: the first bend moves together with the
					// source port, and the bounds keep the port on the source node.
					MovableBend node = new MovableBend(edge.firstBend(), pointAt(edge, 1), bendVertical ? (byte)1 : (byte)2);

					adjustBounds(dragBuffer, x2, y2, edge.getSourceShape(), 
							edge.getSourcePort(), !bendVertical, bendVertical);

					MovablePort end1 = new MovablePort(EdgeEnds.sourceOf(edge), edge.getSourcePort(), 
							pointAt(edge, 0), bendVertical ? (byte)1 : (byte)2);

					candidates.add(new MovePair(node, end1));

					newBend = null;
					prep = null;
					followOn = null;
				}

			}
		}
		else
		{
			newBend = null;
			prep = null;
			followOn = null;
		}

		// The new bend is paired with prep on one axis and with followOn on the other, as the
		// opposite flags show, so the inserted corner can move in both directions.
		if (newBend != null) {
			MovableBend node = new MovableBend(newBend, new Position(newBend
					.getX(), newBend.getY()), (byte)orientation);

			if (prep != null)
			{
				MovableBend node2 = new MovableBend(prep, new Position(prep
						.getX(), prep.getY()), bendVertical ? (byte)1 : (byte)2);

				candidates.add(new MovePair(node, node2));
			}

			if (followOn != null)
			{
				MovableBend node3 = new MovableBend(followOn, new Position(followOn
						.getX(), followOn.getY()), bendVertical ? (byte)2 : (byte)1);

				candidates.add(new MovePair(node, node3));
			}

		}

		if ((this.autoSelect) && (!candidates.isEmpty()))
			for (Iterator it = collectBends(candidates).iterator(); it.hasNext(); ) {
				Bend bend = (Bend)it.next();
				bend.setSelected(true);
			}
		getGraph().updateViews();
	}

	/**
	 * Handles a press on an edge without bends. dx and dy point from target to source; the larger
	 * of the two picks the detour's direction.
	 */
	private void routeStraight(DragBounds dragBuffer, EdgePath edge, double pressX, double pressY, Collection candidates, boolean keepVertical)
	{
		Position pt0 = pointAt(edge, 0);
		Position pt1 = pointAt(edge, 1);

		double dx = pt0.x - pt1.x;
		double dy = pt0.y - pt1.y;

		if ((this.keepStraight) || (isModifierDown(lastPressEvent)))
		{
			Bend bend2;
			Bend bend;
			// Mostly horizontal edge: for source (0,0), target (100,0) and press (50,20), midX0 is
			// 25 and midX1 is 75, giving bends (25,0), (25,20), (75,20) and (75,0). The middle two
			// bends are paired.
			if (Math.abs(dx) > Math.abs(dy)) {
				double midX0 = (pt0.x + pressX) * 0.5D;
				double midX1 = (pt1.x + pressX) * 0.5D;

				edge.appendBend(midX0, pt0.y);
				bend = edge.appendBend(midX0, pressY);
				bend2 = edge.appendBend(midX1, pressY);
				edge.appendBend(midX1, pt1.y);
			}
			else
			{
				double midY0 = (pt0.y + pressY) * 0.5D;
				double midY1 = (pt1.y + pressY) * 0.5D;

				edge.appendBend(pt0.x, midY0);
				bend = edge.appendBend(pressX, midY0);
				bend2 = edge.appendBend(pressX, midY1);
				edge.appendBend(pt1.x, midY1);
			}

			MovableBend node0 = new MovableBend(bend, new Position(bend
					.getX(), bend.getY()), keepVertical ? (byte)2 : (byte)1);

			MovableBend node1 = new MovableBend(bend2, new Position(bend2
					.getX(), bend2.getY()), keepVertical ? (byte)2 : (byte)1);

			candidates.add(new MovePair(node0, node1));

			if (this.autoSelect) {
				bend.setSelected(true);
				bend2.setSelected(true);
			}

			getGraph().updateViews();
		}
		else if (dx != 0.0D)
		{
			adjustBounds(dragBuffer, pressX, pressY, edge.getSourceShape(), 
					edge.getSourcePort(), true, false);

			adjustBounds(dragBuffer, pressX, pressY, edge.getTargetShape(), 
					edge.getTargetPort(), true, false);

			MovablePort end0 = new MovablePort(EdgeEnds.sourceOf(edge), edge.getSourcePort(), 
					pointAt(edge, 0), (byte)2);

			MovablePort end1 = new MovablePort(EdgeEnds.targetOf(edge), edge.getTargetPort(), 
					pointAt(edge, 1), (byte)2);

			candidates.add(new MovePair(end0, end1));
		}
		else if (dy != 0.0D)
		{
			adjustBounds(dragBuffer, pressX, pressY, edge.getSourceShape(), 
					edge.getSourcePort(), false, true);

			adjustBounds(dragBuffer, pressX, pressY, edge.getTargetShape(), 
					edge.getTargetPort(), false, true);

			MovablePort end0 = new MovablePort(EdgeEnds.sourceOf(edge), edge.getSourcePort(), 
					pointAt(edge, 0), (byte)1);

			MovablePort end1 = new MovablePort(EdgeEnds.targetOf(edge), edge.getTargetPort(), 
					pointAt(edge, 1), (byte)1);

			candidates.add(new MovePair(end0, end1));
		}
	}

	/**
	 * Narrows dragBuffer so the port stays inside its node while the pointer moves. Example: node
	 * y 100, height 40, port at absolute y 120, press y 125 give dv 5 and a pointer range of
	 * [105,145], so the port stays within [100,140]. The limits only ever tighten, because the
	 * code takes the max of the minimums and the min of the maximums.
	 */
	private void adjustBounds(DragBounds dragBuffer, double pressX, double pressY, NodeShape node, Port offsets, boolean horizontal, boolean vertical)
	{
		if (horizontal) {
			double dv = pressY - offsets.getAbsY(node);
			dragBuffer.setMinY(Math.max(dragBuffer.getMinY(), node

					.getY() + dv));
			dragBuffer.setMaxY(Math.min(dragBuffer.getMaxY(), node

					.getY() + node.getHeight() + dv));
		}
		if (vertical) {
			double dh = pressX - offsets.getAbsX(node);
			dragBuffer.setMinX(Math.max(dragBuffer.getMinX(), node

					.getX() + dh));
			dragBuffer.setMaxX(Math.min(dragBuffer.getMaxX(), node

					.getX() + node.getWidth() + dh));
		}
	}

	/**
	 * Returns each distinct Bend held by a MovableBend end; HashSet order is unspecified.
	 */
	private Collection
			collectBends(Collection candidates)
	{
		Set bends = new HashSet();
		for (Iterator it = candidates.iterator(); it.hasNext(); ) {
			MovePair pair = (MovePair)it.next();
			if ((pair.getSecond() instanceof MovableBend)) {
				bends.add(((MovableBend)pair.getSecond()).getBend());
			}
			if ((pair.getFirst() instanceof MovableBend)) {
				bends.add(((MovableBend)pair.getFirst()).getBend());
			}
		}
		return bends;
	}

	/**
	 * Compares by identity and returns -1 when the bend is not on the path.
	 */
	private int
			indexOfBend(EdgePath edge, Bend bend)
	{
		for (int i = 0; i < edge.bendCount(); i++) {
			if (edge.getBend(i) == bend) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Snapping applies unless a hit modifier bit is set on the drag event.
	 */
	public void mouseDraggedLeft(double x, double y)
	{
		this.lastX = x;
		this.lastY = y;
		updateDrag(x, y, !hasModifier(lastDragEvent));
	}

	/**
	 * Does nothing but clear any snap state when no pairs exist. When round is true and snapping
	 * is in use, the snapped point is clamped again, because snapping can move it out of
	 * dragBuffer. When the pointer cannot be placed, no pair moves and the path keeps its previous
	 * drag position.
	 */
	private void updateDrag(double x, double y, boolean round) {
		if (this.candidates.isEmpty()) {
			if ((getState() != null) && (getUndoEnabled())) {
				getState().clear();
			}
			return;
		}
		double x2 = adjustX(x);
		double y2 = adjustY(y);
		Point2D.Double snapped = new Point2D.Double(x2, y2);
		this.dragBuffer.clamp(snapped);
		double dragX = snapped.x;
		double dragY = snapped.y;
		boolean ok = true;
		if ((getState() != null) && (getUndoEnabled())) {
			if (round) {
				Position sp = getState().snap(new Position(dragX, dragY));
				snapped = new Point2D.Double(sp.x, sp.y);
				this.dragBuffer.clamp(snapped);
				dragX = snapped.x;
				dragY = snapped.y;
			} else {
				getState().clear();
			}
		} else {
			// Manual path, used when there is no snap context or undo is disabled: each pair can
			// narrow the allowed x or y value or invalidate the drag.
			double dx = dragX - this.anchor.x;
			double dy = dragY - this.anchor.y;
			DragConstraint drag = new DragConstraint(this.anchor, dragX, dragY);

			// stops at the first pair that cannot follow the drag
			candidateLoop:
			for (Iterator it = this.candidates.iterator(); it.hasNext(); ) {
				MovePair pair = (MovePair)it.next();
				byte rel = orientationOf(pair);
				Position drag1 = null;
				MovableElement end1 = pair.getFirst();
				// A movable port's new spot is tested after shiftPoint has moved it back onto the
				// anchor's line along the pair's axis; leaving dragBuffer rejects the whole drag.
				if ((end1 instanceof MovablePort) && ((MovablePort)end1).isMovable()) {
					drag1 = ((MovablePort)end1).movedLocation(dx, dy);
					Position shifted1 = shiftPoint(drag1, end1.getLocation(), rel);
					if (!this.dragBuffer.contains(shifted1.getX(), shifted1
							.getY())) {
						drag.invalidate();
						break;
					}
				}
				Position drag2 = null;
				MovableElement end2 = pair.getSecond();
				if ((end2 instanceof MovablePort) && ((MovablePort)end2).isMovable()) {
					drag2 = ((MovablePort)end2).movedLocation(dx, dy);
					Position shifted2 = shiftPoint(drag2, end2.getLocation(), rel);
					if (!this.dragBuffer.contains(shifted2.getX(), shifted2
							.getY())) {
						drag.invalidate();
						break;
					}
				}
				if (drag1 != null) {
					if (drag2 != null) {
						switch (rel) {
						// A horizontal pair with two movable ports needs both ports to land on the
						// same y; the allowed y is then fixed to the average of their two y moves.
						case 0:
							if (!isSameCoordinate(drag1.getY(), drag2.getY()))
							{
								drag.invalidate();
								break candidateLoop;
							}
							Position p1 = end1.getLocation();
							Position p2 = end2.getLocation();
							drag.yRange.restrictTo((drag1
									.getY() - p1.getY() + drag2
									.getY() - p2.getY()) * 0.5D);
							if (!drag.isValid()) {
								break candidateLoop;
							}
							break;
						case 1:
							if (!isSameCoordinate(drag1.getX(), drag2.getX()))
							{
								drag.invalidate();
								break candidateLoop;
							}
							Position q1 = end1.getLocation();
							Position q2 = end2.getLocation();
							drag.xRange.restrictTo((drag1
									.getX() - q1.getX() + drag2
									.getX() - q2.getX()) * 0.5D);
							if (!drag.isValid()) {
								break candidateLoop;
							}
							break;
						}
					} else {
						Position p = end1.getLocation();
						drag.constrain(drag1.getX() - p.getX(), drag1
								.getY() - p.getY(), rel);
						if (!drag.isValid()) {
							break;
						}
					}
				}
				else if (drag2 != null) {
					Position p = end2.getLocation();
					drag.constrain(drag2.getX() - p.getX(), drag2
							.getY() - p.getY(), rel);
					if (!drag.isValid()) {
						break;
					}
				}
			}
			// If the drag was invalidated, ok is false and nothing moves on this event.
			ok = drag.isValid();
			dragX = drag.xRange.getValue();
			dragY = drag.yRange.getValue();
		}

		if (ok) {
			moveSegments(dragX - this.anchor.x, dragY - this.anchor.y, this.candidates);

			getGraph().updateViews();
		}
	}

	/**
	 * Replaces one coordinate of point1 by an offset from anchor: the y for a horizontal pair (rel
	 * 0), the x for a vertical pair (rel 1). Any other rel returns point1 unchanged.
	 */
	private Position shiftPoint(Position point1, Position point2, byte rel) {
		switch (rel) {
		case 0:
			return new Position(point1.getX(), point1
					.getY() + this.anchor.y - point2
					.getY());
		case 1:
			return new Position(point1.getX() + this.anchor.x - point2
					.getX(), point1.getY());
		}
		return point1;
	}

	/**
	 * The tolerance is 0.1 world units divided by the zoom, but never more than 0.1; at zoom 4 it
	 * is 0.025, and any zoom below 1 gives 0.1.
	 */
	private boolean isSameCoordinate(double c, double d)
	{
		return Math.abs(c - d) * Math.max(1.0D, view.getZoom()) <= 0.1D;
	}

	// 1 for a vertical pair, 0 for a horizontal pair, -1 otherwise
	private static byte orientationOf(MovePair pair) {
		MovableElement end1 = pair.getFirst();
		MovableElement end2 = pair.getSecond();
		double dx = end1.getLocation().x - end2.getLocation().x;
		double dy = end1.getLocation().y - end2.getLocation().y;
		if ((dx == 0.0D) && ((dy != 0.0D) || (end1.getXReference() != end2.getXReference())))
			return 1;
		if ((dy == 0.0D) && ((dx != 0.0D) || (end1.getYReference() != end2.getYReference()))) {
			return 0;
		}
		return -1;
	}

	/**
	 * The offset is the total from anchor, not the change since the last event.
	 */
	private void moveSegments(double dx, double dy, List candidates) {
		for (int i = 0; i < candidates.size(); i++)
			((MovePair)candidates.get(i)).move(dx, dy);
	}

	/**
	 * The final updateDrag uses the release event's modifiers, so the end position can be
	 * unsnapped. onBendMoved runs after the snap state is cleaned up, and path simplification
	 * follows.
	 */
	public void mouseReleasedLeft(double x, double y)
	{
		super.mouseReleasedLeft(x, y);
		updateDrag(x, y, !hasModifier(lastReleaseEvent));

		if ((getState() != null) && (getUndoEnabled()))
			getState().cleanUp();
		for (Iterator it = collectBends(this.candidates).iterator(); it.hasNext(); ) {
			Bend bend = (Bend)it.next();
			onBendMoved(bend, bend.getX(), bend
					.getY());
		}

		if (this.editedPath != null) {
			simplifyAll(this.editedPath);
			if (this.dragging) {
				removeRedundantBends(this.editedPath);
			}
			this.editedPath = null;
		}

		this.candidates.clear();
		setEditing(false);
		reactivateParent();
	}

	/**
	 * A right release ends the gesture the same way a left release does.
	 */
	public void mouseReleasedRight(double x, double y)
	{
		mouseReleasedLeft(x, y);
	}

	/**
	 * Index 0 or less is the absolute source point, 1 to bendCount is bend idx-1, and anything
	 * larger is the absolute target point.
	 */
	private static Position pointAt(EdgePath edge, int idx) {
		GraphModel graph = (GraphModel)edge
				.getEdge().getGraph();

		if (idx < 1)
			return graph.getSourcePointAbs(edge.getEdge());
		if (idx > edge.bendCount()) {
			return graph.getTargetPointAbs(edge.getEdge());
		}
		Bend bend = edge.getBend(idx - 1);
		return new Position(bend.getX(), bend
				.getY());
	}

	// Turns the path into alternating horizontal and vertical segments.
	public static boolean simplifyPath(EdgePath edge)
	{
		if ((edge.minBendCount() > 0) || 
				(edge.getEdge() == null) || 
				(edge.getEdge().getGraph() == null)) {
			return false;
		}
		removeNaNPoints(edge);

		int n = simplifyTail(edge, edge.bendCount() + 2);

		// Self-loops get a fixed shape. With one bend, tar holds that bend and bnd holds the
		// target point; the bend is moved to form a corner with the source, and one more bend
		// forms a corner with the target.
		if (edge.getEdge().isSelfLoop()) {
			Position src = null;
			Position tar = null;
			Position bnd = null;
			if (n == 2) {
				src = pointAt(edge, 0);
				tar = pointAt(edge, 1);
				if (samePoint(src, tar))
					return true;
				if (src.x == tar.x)
					return false;
				if (src.y == tar.y) {
					return true;
				}
				edge.createBend(src.x, tar.y);
				return false;
			}

			if (n == 3) {
				src = pointAt(edge, 0);
				tar = pointAt(edge, 1);
				bnd = pointAt(edge, 2);
				double dx = tar.x - src.x;
				double dy = tar.y - src.y;
				if (Math.abs(dx) < Math.abs(dy)) {
					edge.getBend(0).setLocation(src.x, tar.y);
					edge.appendBend(bnd.x, tar.y);
					return false;
				}
				edge.getBend(0).setLocation(tar.x, src.y);
				edge.appendBend(tar.x, bnd.y);
				return true;
			}
		}

		if (n > 2) {
			Position target = pointAt(edge, n - 1);

			double dist = Position.distanceBetween(pointAt(edge, n - 2), target);

			// Removes bends from the end while the last bend lies within MIN_SEGMENT_LENGTH of the
			// target; at least one bend always remains.
			while ((dist < MIN_SEGMENT_LENGTH) && (n > 2)) {
				edge.removeBend(edge.lastBend());
				n--;
				dist = Position.distanceBetween(pointAt(edge, n - 2), target);
			}

		}

		if (n > 2) {
			Position source = pointAt(edge, 0);

			double dist = Position.distanceBetween(pointAt(edge, 1), source);

			while ((dist < MIN_SEGMENT_LENGTH) && (n > 2)) {
				edge.removeBend(edge.firstBend());
				n--;
				dist = Position.distanceBetween(pointAt(edge, 1), source);
			}

		}

		Position prev = pointAt(edge, 0);
		Position next = pointAt(edge, 1);
		Vector2D dir = new Vector2D(next, prev);
		// The first segment's dominant axis decides the first bend's alignment. forceVertical
		// keeps the opposite value and is the usual return value.
		boolean vertical = Math.abs(dir.getDy()) > Math.abs(dir
				.getDx());
		boolean forceVertical = !vertical;

		if (n > 2)
		{
			Bend first = edge.firstBend();
			if (vertical) {
				first.setLocation(prev.x, first.getY());
			}
			else {
				first.setLocation(first.getX(), prev.y);
			}

			prev = new Position(first.getX(), first.getY());
			vertical = !vertical;
		}

		for (int i = 1; i < edge.bendCount(); i++) {
			Bend curr = edge.getBend(i);
			Position cur = new Position(curr.getX(), curr.getY());
			dir = new Vector2D(cur, prev);

			// The next segment already runs on the axis the previous one should have had, so the
			// bend between them is redundant. Removing it shifts indexes; i-- makes the loop
			// revisit the same index.
			if (((dir.getDy() == 0.0D) && (vertical)) || ((dir
					.getDx() == 0.0D) && (!vertical)))
			{
				edge.removeBend(edge.getBend(i - 1));
				n--;
				i--;
				prev = cur;
			} else {
				boolean newVertical = Math.abs(dir
						.getDy()) > Math.abs(dir
						.getDx());

				// The segment leans toward the wrong axis, so a helper corner is inserted ahead of
				// curr. The helper takes prev's x and curr's y, or curr's x and prev's y, and the
				// loop index skips past it.
				if (newVertical != vertical) {
					Bend helper = edge
							.insertBend(0.0D, 0.0D, curr, 1);

					i++;
					n++;
					if (vertical) {
						helper.setLocation(prev.x, curr.getY());
					}
					else {
						helper.setLocation(curr.getX(), prev.y);
					}

					prev = new Position(curr.getX(), curr.getY());
					vertical = newVertical;
				}

				if (vertical) {
					curr.setLocation(prev.x, curr.getY());
				}
				else {
					curr.setLocation(curr.getX(), prev.y);
				}

				prev = new Position(curr.getX(), curr.getY());
				vertical = !newVertical;
			}
		}

		prev = pointAt(edge, n - 2);
		next = pointAt(edge, n - 1);
		dir = new Vector2D(next, prev);

		// The last segment lies on the axis its neighbor already uses. For a single bend whose two
		// segments point the same way (positive dot product), a duplicate bend is appended to keep
		// a corner; otherwise the last bend is dropped.
		if (((dir.getDy() == 0.0D) && (vertical)) || ((dir
				.getDx() == 0.0D) && (!vertical) && (n > 2)))
		{
			if (n == 3) {
				Position beforePrev = pointAt(edge, n - 3);
				Vector2D prevDir = new Vector2D(beforePrev, prev);
				if (prevDir.getDx() * dir.getDx() + prevDir.getDy() * dir.getDy() > 0.0D)
				{
					edge.appendBend(prev.getX(), prev.getY());
					n++;
					vertical = !vertical;

					return forceVertical;
				}
			}
			edge.removeBend(edge.lastBend());
			n--;
			prev = pointAt(edge, n - 2);
			dir = new Vector2D(next, prev);
		}

		double length = dir.length();
		// Each removal shifts the last segment to the previous bend, so the expected axis flips
		// too.
		while ((length < MIN_SEGMENT_LENGTH) && (edge.bendCount() > 0)) {
			edge.removeBend(edge.lastBend());
			n--;
			prev = pointAt(edge, n - 2);
			next = pointAt(edge, n - 1);
			dir = new Vector2D(next, prev);
			length = dir.length();
			vertical = !vertical;
		}

		// With no bends left and the ends not aligned, a Z shape is built from two bends at the
		// midpoint. For source (0,0) and target (10,40), sy is 20 and the bends are (0,20) and
		// (10,20), so false is returned.
		if (edge.bendCount() == 0) {
			if ((prev.x != next.x) && (prev.y != next.y)) {
				if (Math.abs(dir.getDx()) < Math.abs(dir.getDy()))
				{
					double sy = (prev.y + next.y) * 0.5D;
					edge.appendBend(prev.x, sy);
					edge.appendBend(next.x, sy);
					n++;
					return false;
				}
				double sx = (prev.x + next.x) * 0.5D;
				edge.appendBend(sx, prev.y);
				edge.appendBend(sx, next.y);
				n++;
				return true;
			}
			return forceVertical;
		}

		// A diagonal last segment is straightened by moving the last bend level with either prev
		// or next, whichever axis the segment should run on.
		if ((dir.getDy() != 0.0D) && (dir.getDx() != 0.0D))
		{
			if (!vertical) {
				edge.lastBend().setLocation(prev.x, next.getY());
				return forceVertical;
			}
			edge.lastBend().setLocation(next.getX(), prev.y);
		}

		return forceVertical;
	}

	/**
	 * NaN end points are reset to Position.ORIGIN and bends with a NaN coordinate are removed, so
	 * later distance and axis checks get real numbers.
	 */
	private static void removeNaNPoints(EdgePath edge)
	{
		Position end = edge.getSourcePoint();
		if ((Double.isNaN(end.getX())) || (Double.isNaN(end.getY())))
			edge.setSourcePoint(Position.ORIGIN);
		Bend bend;
		if (edge.bendCount() > 0) {
			for (BendCursor it = edge.bends(); it.ok(); ) {
				bend = it.bend();
				if ((Double.isNaN(bend.getX())) || 
						(Double.isNaN(bend.getY())))
					edge.removeBend(bend);
				it.next();
			}
		}

		end = edge.getTargetPoint();
		if ((Double.isNaN(end.getX())) || (Double.isNaN(end.getY())))
			edge.setTargetPoint(Position.ORIGIN);
	}

	/**
	 * Removes bends that sit on the point just before them, and then a last bend that sits on the
	 * target. n is the point count including both ends; the updated count is returned. Paths that
	 * need bends, and detached edges, keep n unchanged.
	 */
	public static int simplifyTail(EdgePath edge, int n)
	{
		if ((edge.minBendCount() <= 0) && (edge
				.getEdge() != null) && (edge.getEdge().getGraph() != null)) {
			for (int i = 1; i < n - 1; i++) {
				Position src = pointAt(edge, i);

				Position opp = pointAt(edge, i - 1);

				if (samePoint(src, opp)) {
					edge.removeBend(edge.getBend(i - 1));
					n--;
					i--;
				}

			}

			if (n > 2) {
				Position src = pointAt(edge, n - 1);

				Position opp = pointAt(edge, n - 2);

				if (samePoint(src, opp)) {
					edge.removeBend(edge.getBend(n - 3));
					n--;
				}

			}

		}

		return n;
	}

	/**
	 * Called on release once for each bend that the gesture moved, with its final position; it
	 * does nothing here.
	 */
	protected void onBendMoved(Bend bend, double x, double y)
	{
	}

	/**
	 * Removes leading bends that sit on the source and trailing bends that sit on the target. For
	 * any two neighboring bends at the same spot, both are removed, which drops a zero-length
	 * segment together with the corner on each side of it.
	 */
	protected void simplifyAll(EdgePath edge) {
		if ((edge.minBendCount() > 0) || 
				(edge.getEdge() == null) || 
				(edge.getEdge().getGraph() == null)) {
			return;
		}
		while ((edge.bendCount() > 0) && samePoint(pointAt(edge, 0), pointAt(edge, 1))) {
			edge.removeBend(edge.firstBend());
		}
		while ((edge.bendCount() > 0) && samePoint(pointAt(edge, edge.bendCount()), pointAt(edge, edge.bendCount() + 1))) {
			edge.removeBend(edge.lastBend());
		}
		int idx = 1;
		while (idx < edge.bendCount()) {
			if (samePoint(pointAt(edge, idx), pointAt(edge, idx + 1))) {
				edge.removeBend(edge.getBend(idx));
				edge.removeBend(edge.getBend(idx - 1));
				// idx-- cancels the idx++ below, so the same index is checked again against the
				// bends that moved into place.
				idx--;
			}
			idx++;
		}
	}

	/**
	 * Every element of edges is cast to Edge.
	 */
	static void moveBendsOf(GraphModel graph, Collection edges)
	{
		for (Iterator it = edges.iterator(); it.hasNext(); ) {
			Object edge = it.next();
			removeRedundantBends(graph.getRealizer((Edge)edge));
		}
	}

	/**
	 * While the first bend lies inside the source node, the source point moves onto it and the
	 * bend is removed; the target end gets the same treatment. Bends are never removed below
	 * minBendCount, and a null result from removeBend ends the loop.
	 */
	static void removeRedundantBends(EdgePath edge) {
		GraphModel graph = edge.getGraph();

		if ((edge.bendCount() > 0) && 
				(edge.getEdge() != null) && 
				(edge.getEdge().getGraph() != null)) {
			Edge modelEdge = edge.getEdge();
			NodeShape shape = edge.getSourceShape();

			while ((edge.bendCount() > edge.minBendCount()) && 
					(shape.contains(edge
					.firstBend().getX(), edge
					.firstBend().getY())))
			{
				graph.setSourcePointAbs(modelEdge, edge
						.firstBend().getLocation());

				Object rem = edge
						.removeBend(edge.firstBend());
				if (rem == null) {
					break;
				}
			}
			shape = edge.getTargetShape();

			while ((edge.bendCount() > edge.minBendCount()) && 
					(shape.contains(edge
					.lastBend().getX(), edge
					.lastBend().getY())))
			{
				graph.setTargetPointAbs(modelEdge, edge
						.lastBend().getLocation());

				Object rem = edge
						.removeBend(edge.lastBend());
				if (rem == null)
					break;
			}
		}
	}

	/**
	 * Matches identical objects, or exact coordinates under Double.compare, so NaN matches NaN
	 * while 0.0 and -0.0 differ.
	 */
	private static boolean samePoint(Position p, Position q)
	{
		return (p == q) || (
				(Double.compare(p.getX(), q.getX()) == 0) && 
				(Double.compare(p.getY(), q.getY()) == 0));
	}

	// Accessors used by the listener and snap handler classes of this mode.
	static GraphListener routeListenerOf(OrthogonalEdgeEditMode mode)
	{
		return mode.routeListener;
	}

	static GraphListener setRouteListenerOf(OrthogonalEdgeEditMode mode, GraphListener listener)
	{
		mode.routeListener = listener;
		return listener;
	}

	/**
	 * Returns the live bounds, so callers that change them alter the clamping of the current drag.
	 */
	static DragBounds dragBufferOf(OrthogonalEdgeEditMode mode)
	{
		return mode.dragBuffer;
	}

	static EdgePath editedPathOf(OrthogonalEdgeEditMode mode)
	{
		return mode.editedPath;
	}

	/**
	 * Ends the gesture without a final drag or path cleanup.
	 */
	static void resetEditingOf(OrthogonalEdgeEditMode mode)
	{
		mode.resetEditing();
	}

	static Position anchorOf(OrthogonalEdgeEditMode mode)
	{
		return mode.anchor;
	}
}
