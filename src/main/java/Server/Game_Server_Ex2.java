/*
 * Gives level-based server lookup by delegating straight to Game_Server.getServer.
 */
package Server;

import api.game_service;

public class Game_Server_Ex2 {
    public static game_service getServer(int level) {
        return Game_Server.getServer(level);
    }
}
