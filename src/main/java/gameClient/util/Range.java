package gameClient.util;

/** A range of values from min to max. */
public class Range {
    private final double _min, _max;

    public Range(double min, double max) {
        _min = min;
        _max = max;
    }
}
