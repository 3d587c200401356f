/*
 * Tests that a pokemon's JSON holds its value and position, and that a list of pokemons writes
 * each one in the order it was added.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameClient.util.Point3D;
import org.junit.jupiter.api.Test;

class PokemonsTest {

    @Test
    void pokemonTextHoldsItsValueAndPosition() {
        String json = new Pokemon(10.0, new Point3D(1.0, 2.0, 3.0), new DWGraph.Edge(5, 3, 2.0)).toJSON();
        assertTrue(json.contains("10.0"));
        // The position appears in the "x,y,z" form that Point3D writes.
        assertTrue(json.contains("1.0,2.0,3.0"));
    }

    @Test
    void toJsonListsEveryPokemonInOrder() {
        Pokemons pokemons = new Pokemons();
        // An empty list must write its JSON without throwing.
        assertDoesNotThrow(pokemons::toJson);
        Pokemon first = new Pokemon(7.5, new Point3D(1, 1, 0), new DWGraph.Edge(0, 1, 1.0));
        Pokemon second = new Pokemon(12.25, new Point3D(4, 4, 0), new DWGraph.Edge(1, 0, 1.0));
        pokemons.add(first);
        pokemons.add(second);
        String json = pokemons.toJson();
        int at = json.indexOf(first.toJSON());
        assertTrue(at >= 0);
        // The search for the second pokemon starts after the end of the first, so this checks
        // their order.
        assertTrue(json.indexOf(second.toJSON(), at + first.toJSON().length()) >= 0);
    }
}
