package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.geo_location;

import gameClient.util.Point3D;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/** An agent of the game: it stands on a node, or walks an edge towards its next node. */
class Game_Agent implements agent {
    /** The time one move lasts: a move takes an agent its speed times this step along its edge. */
    static final double STEP = 0.1;
    private static final Random RANDOM = new Random();

    private final int id;
    private final directed_weighted_graph graph;
    private int src;
    private int next = -1;
    private double covered;
    private double money;
    private double speed = 1;
    private double doubleSpeedWeight;
    private double turboSpeedWeight;
    private double batLevel;

    Game_Agent(int id, directed_weighted_graph graph, int start_node) {
        this.id = id;
        this.graph = graph;
        this.src = start_node;
    }

    @Override
    public String toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("money", money);
        json.put("src", src);
        json.put("dest", next);
        json.put("speed", speed);
        json.put("pos", getLocation().toString());
        return json.toString();
    }

    @Override
    public boolean isMoving() {
        return next != -1;
    }

    @Override
    public int getSrcNode() {
        return src;
    }

    @Override
    public double getBatLevel() {
        return batLevel;
    }

    @Override
    public void addMoney(double amount) {
        money += amount;
    }

    /** Takes the agent one step along its edge; @return false when it stands on a node. */
    @Override
    public boolean move() {
        if (!isMoving()) {
            return false;
        }
        covered += speed * STEP;
        if (covered >= graph.getEdge(src, next).getWeight()) {
            src = next;
            next = -1;
            covered = 0;
        }
        return true;
    }

    @Override
    public int getID() {
        return id;
    }

    /** @return false while the agent walks an edge, or when no edge leads from its node to gNode */
    @Override
    public boolean setNextNode(int gNode) {
        if (isMoving() || graph.getEdge(src, gNode) == null) {
            return false;
        }
        next = gNode;
        covered = 0;
        return true;
    }

    @Override
    public void setTurboSpeedWeight(double weight) {
        turboSpeedWeight = weight;
    }

    @Override
    public void randomWalk() {
        List<edge_data> edges = new ArrayList<>(graph.getE(src));
        if (!edges.isEmpty()) {
            setNextNode(edges.get(RANDOM.nextInt(edges.size())).getDest());
        }
    }

    @Override
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public double getMoney() {
        return money;
    }

    @Override
    public int getNextNode() {
        return next;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public geo_location getLocation() {
        geo_location from = graph.getNode(src).getLocation();
        if (!isMoving()) {
            return from;
        }
        return along(from, graph.getNode(next).getLocation(), covered / graph.getEdge(src, next).getWeight());
    }

    /** @return the point that lies the given part of the way from one point to another */
    static Point3D along(geo_location from, geo_location to, double part) {
        return new Point3D(from.x() + part * (to.x() - from.x()),
                from.y() + part * (to.y() - from.y()),
                from.z() + part * (to.z() - from.z()));
    }

    @Override
    public double doubleSpeedWeight() {
        return doubleSpeedWeight;
    }

    @Override
    public double turboSpeedWeight() {
        return turboSpeedWeight;
    }

    @Override
    public void setDoubleSpeedWeight(double weight) {
        doubleSpeedWeight = weight;
    }
}
