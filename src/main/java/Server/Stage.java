/*
 * Models game stages, each with a number, a move limit and a minimum grade, and tracks progress
 * through an ordered list of them. Stage.next decides whether a result (stage number, moves used,
 * grade) clears a stage. Stages holds the list built by getStages_game_Ex4 and keeps a cursor
 * _curr into it, which setCurr and testNext move forward. The cursor only increases and stops at
 * the last index, and every lookup goes through get, so the list must not be empty.
 */
package Server;

import java.util.ArrayList;

class Stage
{
    /**
     * Index 0 evaluates to zero, as a value masked by its own complement, and index 1 to one; next
     * starts from the first and switches to the second only on success.
     */
    private static int[] codes;
    private int _num;
    private int _max_move;
    private int _grade;

    static {
        initConstants();
    }

    public void set_max_move(int max_move)
    {
        this._max_move = max_move;
    }

    public boolean next(int student_num, int student_max_moves, int student_grades)
    {
        int result = codes[0];
        // All three must hold: the same stage number, no more moves than the limit, and a grade no
        // lower than the minimum. Example: with limit 10 and minimum 50, a result of 10 moves and
        // grade 50 passes, while 11 moves or grade 49 fails.
        if (isEqual(student_num, get_num()) && isAtMost(student_max_moves, get_max_move()) && isAtLeast(student_grades, get_grade()))
        {
            result = codes[1];
        }
        return (result & 1) != 0;
    }

    private static boolean isEqual(int a, int b)
    {
        return a == b;
    }

    public void set_grade(int _grade)
    {
        this._grade = _grade;
    }

    public int get_grade()
    {
        return this._grade;
    }

    private static boolean isAtMost(int a, int b)
    {
        return a <= b;
    }

    private static void initConstants()
    {
        codes = new int[2];
        codes[0] = (0x12 ^ 0x5d) & ~(0x79 ^ 0x36);
        codes[1] =  " ".length();
    }

    public int get_max_move()
    {
        return this._max_move;
    }

    /**
     * Each setter writes its own field, so their order does not matter.
     */
    public Stage(int stageNum, int maxMoves, int grade) {
        this.set_grade(grade);
        this.set_max_move(maxMoves);
        this.set_num(stageNum);
    }

    public int get_num()
    {
        return this._num;
    }

    public void set_num(int _num)
    {
        this._num = _num;
    }

    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

    /**
     * Ordered list of stages plus a cursor that names the current one.
     */
    static class Stages extends ArrayList<Stage>
    {
        /**
         * Position in this list; starts at constants[0], which evaluates to zero.
         */
        private int _curr;
        private static int[] constants;

        static {
            initConstants();
        }

        public Stages()
        {
            this._curr = constants[0];
        }

        public void setCurr(int stageNum)
        {
            // Moves forward until the current stage number reaches stageNum or the cursor sits on
            // the last index. It never moves back, so a smaller stageNum leaves the cursor where
            // it is.
            while (isLessThan(this.get(this._curr).get_num(), stageNum) && !isAtLeast(this._curr, this.size() - constants[1]))
            {
                this._curr += constants[1];
            }
        }

        private static boolean isAtLeast(int a, int b)
        {
            return a >= b;
        }

        public int testNext(Stage nextTask)
        {
            Stage task = this.get(this._curr);

            // Advances one step only when the current stage accepts the given result and a later
            // stage exists; a pass on the last stage leaves the cursor in place.
            if (isNonZero((task.next(nextTask.get_num(), nextTask.get_max_move(), nextTask.get_grade()) ? 1 : 0)) && isLessThan(this._curr, this.size() - constants[1]))
            {
                this._curr += constants[1];
            }

            // Returns the number of the stage that is now current: the following one after a pass,
            // the same one otherwise.
            return this.get(this._curr).get_num();
        }

        private static void initConstants()
        {
            // Fixed values feeding the stage tables below; constants[1], constants[3] and
            // constants[4] are the string lengths one, two and three.
            constants = new int[32];
            constants[0] = (0x4D ^ 0x5F ^ (0x36 ^ 0x02)) & (0x76 ^ 0x45 ^ (0x16 ^ 0x03) ^ -" ".length());
            constants[1] =  " ".length();
            constants[2] = 132 + 154 - 216 + 107 ^ 11 + 142 - 133 + 166;
            constants[3] = "  ".length();
            constants[4] = "   ".length();
            constants[5] = 73 + 121 - 15 + 9 ^ 95 + 95 - 171 + 166;
            constants[6] = 0x50 ^ 0x23 ^ (0xC3 ^ 0xB4);
            constants[7] = 0x78 ^ 0x71;
            constants[8] = 0x47 ^ 0x41;
            constants[9] = 0x05 ^ 0x08;
            constants[10] = 0x37 ^ 0x30;
            constants[11] = 0x9F ^ 0x8F;
            constants[12] = 94 + 100 - 112 + 71 ^ 126 + 15 - 25 + 29;
            constants[13] = 0x1C ^ 0x44 ^ (0x24 ^ 0x6F);
            constants[14] = 75 + 125 - 171 + 100 ^ 35 + 93 - 91 + 112;
            constants[15] = 0xB9 ^ 0xB3;
            constants[16] = 0x78 ^ 0x6F;
            constants[17] = 0x0C ^ 0x71;
            constants[18] = -(~0x31B0 & 0x7FBA) & (~0x3000 & 0x7FBD);
            constants[19] = ~0x3C24 & 0x3EED;
            constants[20] = -(~0x1099 & 0x5C9B) & (~0x180 & 0x4FBB);
            constants[21] = -(~0x188 & 0x799F) & (~0x209 & 0x7BFF);
            constants[22] = -(~0x48C8 & 0x7BED) & (~0x841 & 0x3F7F);
            constants[23] = ~0x2849 & 0x297F;
            constants[24] = (0x9A ^ 0xC3) + (0x1F ^ 0x44) - (0x52 ^ 0x32) + (7 + 2 - -101 + 41);
            constants[25] = (0x9F ^ 0xBD) + (31 + 108 - 66 + 122) - (0x1B ^ 0x52) + (0xF2 ^ 0xAC);
            constants[26] = 163 + 171 - 190 + 56;
            constants[27] = ~0x16 & 0x3FE;
            constants[28] = -(~0x160 & 0x3B75) & (~0x448 & 0x3F7E);
            constants[29] = ~0x1C20 & 0x1E64;
            constants[30] = -(~0x7034 & 0x7A35) & (~0x7008 & 0x7BFC);
            constants[31] = -(~0x44F0 & 0x76FA) & (~0x880 & 0x3EFD);
        }

        private static boolean isLessThan(int a, int b)
        {
            return a < b;
        }

        private static boolean isNonZero(int a)
        {
            return a != 0;
        }

        public int getCurr()
        {
            return this._curr;
        }

        public static Stages getStages_game_Ex4()
        {
            Stages stages = new Stages();

            // Three parallel arrays of length constants[2]; entry i of each gives the number, move
            // limit and grade of one Stage. No assignment below targets slot constants[0] of
            // stageNums, so that entry keeps Java's default of zero.
            int[] stageNums = new int[constants[2]];
            stageNums[constants[1]] = constants[1];
            stageNums[constants[3]] = constants[4];
            stageNums[constants[4]] = constants[5];
            stageNums[constants[6]] = constants[7];
            stageNums[constants[5]] = constants[2];
            stageNums[constants[8]] = constants[9];
            stageNums[constants[10]] = constants[11];
            stageNums[constants[12]] = constants[13];
            stageNums[constants[7]] = constants[14];
            stageNums[constants[15]] = constants[16];

            int[] stageGrades = new int[constants[2]];
            stageGrades[constants[0]] = constants[17];
            stageGrades[constants[1]] = constants[18];
            stageGrades[constants[3]] = constants[19];
            stageGrades[constants[4]] = constants[20];
            stageGrades[constants[6]] = constants[21];
            stageGrades[constants[5]] = constants[22];
            stageGrades[constants[8]] = constants[23];
            stageGrades[constants[10]] = constants[24];
            stageGrades[constants[12]] = constants[25];
            stageGrades[constants[7]] = constants[26];
            stageGrades[constants[15]] = constants[27];

            int[] stageMaxMoves = new int[constants[2]];
            stageMaxMoves[constants[0]] = constants[28];
            stageMaxMoves[constants[1]] = constants[29];
            // Several stages share the same move-limit constant.
            stageMaxMoves[constants[3]] = constants[29];
            stageMaxMoves[constants[4]] = constants[30];
            stageMaxMoves[constants[6]] = constants[29];
            stageMaxMoves[constants[5]] = constants[29];
            stageMaxMoves[constants[8]] = constants[29];
            stageMaxMoves[constants[10]] = constants[28];
            stageMaxMoves[constants[12]] = constants[29];
            stageMaxMoves[constants[7]] = constants[28];
            stageMaxMoves[constants[15]] = constants[31];

            // Adds stages in array index order, which is the order setCurr and testNext walk
            // through.
            int i = constants[0];
            while (!isAtLeast(i, stageNums.length))
            {
                Stage stage = new Stage(stageNums[i], stageMaxMoves[i], stageGrades[i]);
                stages.add(stage);
                i++;
            }
            return stages;
        }
    }
}
