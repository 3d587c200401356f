/*
 * Checks that repeated connect and addNode calls on DWGraph keep one edge and its latest weight.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gameClient.util.Point3D;
import org.junit.jupiter.api.Test;

class DWGraphTest {

    @Test
    void edgeCountHoldsWhenAnEdgeIsConnectedAgainOrItsNodeAddedAgain() {
        DWGraph graph = new DWGraph();
        graph.addNode(new DWGraph.NodeData(0, new Point3D(0, 0, 0)));
        graph.addNode(new DWGraph.NodeData(1, new Point3D(1, 0, 0)));
        graph.connect(0, 1, 1.0);
        // Connecting the same pair again replaces the weight instead of adding a second edge.
        graph.connect(0, 1, 2.0);
        assertEquals(1, graph.edgeSize());
        assertEquals(2.0, graph.getEdge(0, 1).getWeight());

        // Adding node 0 again keeps its edge.
        graph.addNode(new DWGraph.NodeData(0, new Point3D(0, 1, 0)));
        assertEquals(2.0, graph.getEdge(0, 1).getWeight());
    }
}
