package gameClient;

import api.directed_weighted_graph;
import org.json.JSONObject;

/** A client's view of an agent, updated from the JSON that the game writes for it. */
public class CL_Agent {
    private int _id;
    private int _src;
    private CL_Pokemon _curr_fruit;

    public CL_Agent(directed_weighted_graph g, int start_node) {
        _src = start_node;
    }

    /** Reads one agent's JSON: its id and the node it stands on. */
    public void update(String json) {
        JSONObject agent = new JSONObject(json);
        _id = agent.getInt("id");
        _src = agent.getInt("src");
    }

    public int getSrcNode() {
        return _src;
    }

    public int getID() {
        return _id;
    }

    public void set_curr_fruit(CL_Pokemon curr_fruit) {
        _curr_fruit = curr_fruit;
    }
}
