/*
 * Immutable point whose text form "x,y,z" from toString can be read back by the string
 * constructor.
 */
package gameClient.util;

import api.geo_location;

/** A point in 3D space, written and read as "x,y,z". */
public class Point3D implements geo_location {
    private final double _x, _y, _z;

    public Point3D(double x, double y, double z) {
        _x = x;
        _y = y;
        _z = z;
    }

    public Point3D(String xyz) {
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, extra parts are ignored,
        // and a bad number throws NumberFormatException.
        String[] parts = xyz.split(",");
        _x = Double.parseDouble(parts[0]);
        _y = Double.parseDouble(parts[1]);
        _z = Double.parseDouble(parts[2]);
    }

    @Override
    public double x() {
        return _x;
    }

    @Override
    public double y() {
        return _y;
    }

    @Override
    public double z() {
        return _z;
    }

    @Override
    public double distance(geo_location p) {
        // Euclidean distance; for example, (0,0,0) to (3,4,0) gives 5.
        double dx = _x - p.x(), dy = _y - p.y(), dz = _z - p.z();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return _x + "," + _y + "," + _z;
    }
}
