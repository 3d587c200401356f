/*
 * Tests the stage boundaries for level 0: one move over 290, one point under 125, or the wrong
 * level gives 0.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StageTest {

    @Test
    void testNextAdvancesOnlyOnTheStageLevelWithinItsMovesAndGrade() {
        Stage.Stages stages = Stage.Stages.getStages_game_Ex4();
        assertEquals(0, stages.testNext(new Stage(0, 291, 125)));
        assertEquals(0, stages.testNext(new Stage(0, 290, 124)));
        assertEquals(0, stages.testNext(new Stage(1, 290, 125)));
        // Only level 0 with 290 moves and grade 125 gives 1.
        assertEquals(1, stages.testNext(new Stage(0, 290, 125)));
    }
}
