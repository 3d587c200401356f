package api;

/** One game of a level, as a client plays it. */
public interface game_service {
    String getGraph();
    String getPokemons();
    String getAgents();
    boolean addAgent(int start_node);
    void startGame();
    boolean isRunning();
    long timeToEnd();
    void stopGame();
    boolean setNextNode(int agent_id, int next_node);
    String move();
}
