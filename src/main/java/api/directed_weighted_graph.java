/*
 * Graph operations used by the server and its agents: lookup by key, adding and removing, each
 * node's edges, and counts.
 */
package api;

import java.util.Collection;

/** A directed weighted graph. */
public interface directed_weighted_graph {
    node_data getNode(int key);
    edge_data getEdge(int src, int dest);
    void addNode(node_data n);
    void connect(int src, int dest, double w);
    Collection<node_data> getV();
    Collection<edge_data> getE(int node_id);
    node_data removeNode(int key);
    edge_data removeEdge(int src, int dest);
    int nodeSize();
    int edgeSize();
    int getMC();
}
