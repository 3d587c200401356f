/*
 * Runs one timed game on a fixed ring map. The constructor builds the ring and places the first
 * pokemons with a random source seeded by the level, so a given level starts with the same
 * placements every time. A client adds agents, starts the game, steers each agent with setNextNode
 * and calls move over and over. Each move lets agents catch pokemons and walk on. The grade, the
 * sum of all agents' money, is tested against the stages when the game ends.
 */
package Server;

import api.edge_data;
import api.game_service;

import gameClient.util.Point3D;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * The game server: one game of a level, played by a client through game_service.
 * The level graphs are not part of this project, so every level is played on one
 * placeholder map: ten nodes on a circle, each joined both ways to its two neighbours.
 */
public class Game_Server implements game_service {
    /**
     * Milliseconds, so a game lasts 30 seconds after startGame.
     */
    private static final long GAME_TIME = 30000;
    private static final int NODES = 10;
    private static final Stage.Stages STAGES = Stage.Stages.getStages_game_Ex4();

    private final int level;
    private final DWGraph graph = new DWGraph();
    private final Pokemons pokemons = new Pokemons();
    private final Agents agents = new Agents();
    private final Random random;
    private int moves;
    private boolean running;
    private long endTime;
    private int stage;

    private Game_Server(int level) {
        this.level = level;
        this.random = new Random(level);
        for (int i = 0; i < NODES; i++) {
            // Node i sits at angle 2πi/10 on the unit circle; for example, node 5 is at (-1, 0).
            double angle = 2 * Math.PI * i / NODES;
            graph.addNode(new DWGraph.NodeData(i, new Point3D(Math.cos(angle), Math.sin(angle), 0)));
        }
        for (int i = 0; i < NODES; i++) {
            int j = (i + 1) % NODES;
            // The weight is the straight distance between neighbours, 2·sin(π/10) ≈ 0.618, so an
            // agent at speed 1 needs seven moves of 0.1 to cross an edge.
            double w = graph.getNode(i).getLocation().distance(graph.getNode(j).getLocation());
            graph.connect(i, j, w);
            graph.connect(j, i, w);
        }
        // Levels 0 to 3 get one pokemon, levels 4 to 7 get two, and so on.
        for (int i = 0; i < level / 4 + 1; i++) {
            pokemons.add(newPokemon(null));
        }
        stage = STAGES.get(STAGES.getCurr()).get_num();
    }

    public static Game_Server getServer(int level) {
        return new Game_Server(level);
    }

    /** @return a pokemon worth 5 to 15 at a point along a random edge other than the given one */
    private Pokemon newPokemon(edge_data other) {
        edge_data edge;
        do {
            // Each node has two edges, so the loop ends as soon as it draws an edge that is not
            // the same object as other; with null, the first draw is kept.
            List<edge_data> edges = new ArrayList<>(graph.getE(random.nextInt(NODES)));
            edge = edges.get(random.nextInt(edges.size()));
        } while (edge == other);
        Point3D pos = Game_Agent.along(graph.getNode(edge.getSrc()).getLocation(),
                graph.getNode(edge.getDest()).getLocation(), random.nextDouble());
        // The value is 5 plus 10 times a number in [0, 1), so it lies in [5, 15).
        return new Pokemon(5 + 10 * random.nextDouble(), pos, edge);
    }

    @Override
    public String getGraph() {
        return graph.toString();
    }

    @Override
    public String getPokemons() {
        return pokemons.toJson();
    }

    @Override
    public String getAgents() {
        return agents.toJson();
    }

    @Override
    public boolean addAgent(int start_node) {
        if (graph.getNode(start_node) == null) {
            return false;
        }
        // The id is the count before adding, so ids run 0, 1, 2… and match the positions that
        // setNextNode reads.
        agents.add(new Game_Agent(agents.size(), graph, start_node));
        return true;
    }

    @Override
    public void startGame() {
        // endTime is zero only before the first start, so later calls, even after stopGame, do not
        // restart the game.
        if (endTime == 0) {
            running = true;
            endTime = System.currentTimeMillis() + GAME_TIME;
        }
    }

    @Override
    public boolean isRunning() {
        // The end of time is found only here, so move and timeToEnd stop the game through this
        // call.
        if (running && System.currentTimeMillis() >= endTime) {
            stopGame();
        }
        return running;
    }

    @Override
    public long timeToEnd() {
        return isRunning() ? endTime - System.currentTimeMillis() : 0;
    }

    /** Ends the game once, and tests its result against the stage reached so far. */
    @Override
    public void stopGame() {
        if (running) {
            running = false;
            // The grade is cut to an int, so 124.9 counts as 124.
            stage = STAGES.testNext(new Stage(level, moves, (int) grade()));
        }
    }

    @Override
    public boolean setNextNode(int agent_id, int next_node) {
        // The id is checked against the bounds before get, so an unknown id returns false instead
        // of throwing.
        return agent_id >= 0 && agent_id < agents.size() && agents.get(agent_id).setNextNode(next_node);
    }

    /** Offers every pokemon to each agent, then moves it; a caught pokemon is replaced. */
    @Override
    public String move() {
        if (isRunning()) {
            for (agent a : agents) {
                // d is the distance this agent covers in this move.
                double d = a.getSpeed() * Game_Agent.STEP;
                for (int i = 0; i < pokemons.size(); i++) {
                    double value = pokemons.get(i).grap(a, d);
                    // A positive value is a catch: the money goes to the agent, and slot i gets a
                    // new pokemon on a different edge.
                    if (value > 0) {
                        a.addMoney(value);
                        pokemons.set(i, newPokemon(((Pokemon) pokemons.get(i)).get_edge()));
                    }
                }
                // The agent walks only after it has been offered every pokemon.
                a.move();
            }
            // Only moves made while the game runs are counted.
            moves++;
        }
        return getAgents();
    }

    private double grade() {
        double grade = 0;
        for (agent a : agents) {
            grade += a.getMoney();
        }
        return grade;
    }

    @Override
    public String toString() {
        JSONObject info = new JSONObject();
        info.put("level", level);
        info.put("moves", moves);
        info.put("grade", grade());
        info.put("stage", stage);
        return info.toString();
    }
}
