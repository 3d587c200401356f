/*
 * Uses only game_service calls. Each round it offers each agent its neighbouring node before one
 * move, then prints the agents and the game info.
 */
package example;

import Server.Game_Server_Ex2;
import api.game_service;
import org.json.JSONObject;

/** A short client: two agents walk the map of level 0, one each way round, until one catches a pokemon. */
public class Play {
    public static void main(String[] args) {
        game_service game = Game_Server_Ex2.getServer(0);
        int[] heading = {0, 5};
        int[] way = {1, -1};
        for (int node : heading) {
            game.addAgent(node);
        }
        game.startGame();
        int moves = 0;
        // The grade is read from the JSON that the game's toString writes; the loop also stops
        // after 300 moves.
        while (moves < 300 && new JSONObject(game.toString()).getDouble("grade") == 0) {
            for (int id = 0; id < heading.length; id++) {
                // Adding 10 keeps the result from going negative: node 0 with way -1 gives 9.
                int next = (heading[id] + way[id] + 10) % 10;
                // The heading moves on only when the game accepts the step.
                if (game.setNextNode(id, next)) {
                    heading[id] = next;
                }
            }
            game.move();
            moves++;
        }
        System.out.println(game.getAgents());
        System.out.println(game);
        game.stopGame();
        System.out.println("moves made: " + moves);
    }
}
