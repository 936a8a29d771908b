/*
 * Creates a Peer for a given graph element.
 */
package app.graph.ui;

public interface PeerFactory {
  Peer createPeer(GraphElement e);
}
