package gameClient;

import api.edge_data;
import gameClient.util.Point3D;

/** A client's view of a pokemon: where it is, its type, and the edge it sits on. */
public class CL_Pokemon {
    private final Point3D _pos;
    private final int _type;
    private edge_data _edge;
    private double min_dist = -1;

    public CL_Pokemon(Point3D pos, int type, double value, double speed, edge_data edge) {
        _pos = pos;
        _type = type;
        _edge = edge;
    }

    public edge_data get_edge() {
        return _edge;
    }

    public void set_edge(edge_data edge) {
        _edge = edge;
    }

    public int getType() {
        return _type;
    }

    public Point3D getLocation() {
        return _pos;
    }

    /** @return the distance measured to this pokemon, -1 when not measured yet */
    public double getMin_dist() {
        return min_dist;
    }

    public void setMin_dist(double min_dist) {
        this.min_dist = min_dist;
    }
}
