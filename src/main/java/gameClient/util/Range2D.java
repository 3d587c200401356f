package gameClient.util;

/** A 2D area: a range of x and a range of y. */
public class Range2D {
    private final Range _x, _y;

    public Range2D(Range x, Range y) {
        _x = x;
        _y = y;
    }
}
