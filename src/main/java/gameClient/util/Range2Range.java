package gameClient.util;

/** Maps a world area onto a frame area. */
public class Range2Range {
    private final Range2D _world, _frame;

    public Range2Range(Range2D world, Range2D frame) {
        _world = world;
        _frame = frame;
    }
}
