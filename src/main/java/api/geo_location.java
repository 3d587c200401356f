package api;

/** A point in 3D space. */
public interface geo_location {
    double x();
    double y();
    double z();
    double distance(geo_location g);
}
