/*
 * Tests Graph_Algo on a two-node graph. One test checks that copy gives an equal graph whose nodes
 * change apart from the source graph. The other checks that init with a file that does not exist
 * leaves the held graph untouched.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import api.directed_weighted_graph;
import api.node_data;
import gameClient.util.Point3D;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Graph_AlgoTest {

    private static DWGraph twoNodes() {
        DWGraph graph = new DWGraph();
        graph.addNode(new DWGraph.NodeData(0, new Point3D(0, 0, 0)));
        graph.addNode(new DWGraph.NodeData(1, new Point3D(1, 0, 0)));
        graph.connect(0, 1, 1.5);
        return graph;
    }

    @Test
    void copyHoldsTheSameGraphInNodesOfItsOwn() {
        DWGraph graph = twoNodes();
        directed_weighted_graph copy = new Graph_Algo(graph).copy();
        assertEquals(2, copy.nodeSize());
        assertEquals(1.5, copy.getEdge(0, 1).getWeight());
        // The location is carried into the copy as well as the weight.
        assertEquals(1.0, copy.getNode(1).getLocation().x());

        node_data node = copy.getNode(0);
        node.setTag(7);
        node.setWeight(3);
        node.setInfo("copy");
        // Setting tag, weight and info on the copy's node must leave the source node at 0, 0 and
        // null.
        assertEquals(0, graph.getNode(0).getTag());
        assertEquals(0, graph.getNode(0).getWeight());
        assertNull(graph.getNode(0).getInfo());
    }

    @Test
    void aFileThatCantBeReadLeavesTheGraphAsItWas(@TempDir Path dir) {
        DWGraph graph = twoNodes();
        Graph_Algo algo = new Graph_Algo(graph);
        // The temp directory is fresh, so this file does not exist.
        algo.init(dir.resolve("missing.json").toString());
        // assertSame checks that the object is the same one, not just an equal graph.
        assertSame(graph, algo.getGraph());
        assertEquals(2, algo.getGraph().nodeSize());
    }
}
