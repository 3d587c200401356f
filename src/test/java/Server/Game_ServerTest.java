/*
 * Drives Game_Server_Ex2 through game_service, and checks Game_Agent directly, to test catching,
 * move counting, stage results, refused requests and edge walking.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.game_service;
import gameClient.CL_Agent;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class Game_ServerTest {

    private static JSONObject info(game_service game) {
        return new JSONObject(game.toString());
    }

    /** Steers agent id one node round the circle in the given way when it stands on a node. */
    private static void steer(game_service game, int[] heading, int id, int way) {
        // Adding 10 wraps the index round the ten nodes, so 0 with way -1 gives 9.
        int next = (heading[id] + way + 10) % 10;
        if (game.setNextNode(id, next)) {
            heading[id] = next;
        }
    }

    @Test
    void agentsCatchPokemonsAndEveryMoveIsCounted() {
        game_service game = Game_Server_Ex2.getServer(0);
        int[] heading = {0, 5};
        game.addAgent(0);
        game.addAgent(5);
        game.startGame();
        assertTrue(game.isRunning());
        int moves = 0;
        while (moves < 300 && info(game).getDouble("grade") == 0) {
            steer(game, heading, 0, 1);
            steer(game, heading, 1, -1);
            game.move();
            moves++;
        }
        JSONObject info = info(game);
        assertTrue(info.getDouble("grade") > 0);
        // The game's move count must equal the calls to move made while it ran.
        assertEquals(moves, info.getInt("moves"));
        game.stopGame();
        assertFalse(game.isRunning());
        // A move after stopGame must not be counted.
        game.move();
        assertEquals(moves, info(game).getInt("moves"));
    }

    @Test
    void levelZeroWithGrade125Within290MovesReachesStage1() {
        game_service game = Game_Server_Ex2.getServer(0);
        int[] heading = new int[10];
        // One agent per node; even ids step up and odd ids step down.
        for (int node = 0; node < 10; node++) {
            game.addAgent(node);
            heading[node] = node;
        }
        game.startGame();
        while (info(game).getDouble("grade") < 125 && info(game).getInt("moves") < 290) {
            for (int id = 0; id < 10; id++) {
                steer(game, heading, id, id % 2 == 0 ? 1 : -1);
            }
            game.move();
        }
        assertTrue(info(game).getDouble("grade") >= 125);
        game.stopGame();
        // A grade of at least 125 within 290 moves on level 0 must give stage 1, the boundary
        // StageTest checks.
        assertEquals(1, info(game).getInt("stage"));
    }

    @Test
    void addAgentAndSetNextNodeRefuseWhatTheMapDoesNotHold() {
        game_service game = Game_Server_Ex2.getServer(0);
        // Node 42 is not on the map.
        assertFalse(game.addAgent(42));
        assertTrue(game.addAgent(0));
        // Node 5 is not a neighbour of node 0, so there is no edge to it.
        assertFalse(game.setNextNode(0, 5));
        // No agent has id 1 yet.
        assertFalse(game.setNextNode(1, 1));
        assertTrue(game.setNextNode(0, 1));
        game.startGame();
        game.move();
        // After one move the test expects agent 0 to still be partway along its edge, so a new
        // step is refused.
        assertFalse(game.setNextNode(0, 2));
    }

    @Test
    void agentWalksTheWholeEdgeThenStandsOnTheNextNode() {
        DWGraph graph = new DWGraph();
        graph.addNode(new DWGraph.NodeData(0, new gameClient.util.Point3D(0, 0, 0)));
        graph.addNode(new DWGraph.NodeData(1, new gameClient.util.Point3D(0.25, 0, 0)));
        graph.connect(0, 1, 0.25);
        Game_Agent agent = new Game_Agent(0, graph, 0);
        assertTrue(agent.setNextNode(1));
        assertTrue(agent.move());
        // Each move covers speed 1 × 0.1; after one move, 0.1 of the 0.25 edge puts x at 0.1.
        assertEquals(0.1, agent.getLocation().x(), 1e-9);
        agent.move();
        // The third move brings the covered distance to 0.3, which is at least 0.25, so the agent
        // lands on node 1.
        agent.move();
        assertEquals(1, agent.getSrcNode());
        assertEquals(-1, agent.getNextNode());
        assertEquals(0.25, agent.getLocation().x(), 1e-9);
        assertFalse(agent.move());

        CL_Agent client = new CL_Agent(graph, 0);
        // The client reads the node it stands on from the agent's JSON.
        client.update(agent.toJSON());
        assertEquals(1, client.getSrcNode());
    }
}
