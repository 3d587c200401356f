package api;

/** A node of a directed weighted graph. */
public interface node_data {
    int getKey();
    geo_location getLocation();
    void setLocation(geo_location p);
    double getWeight();
    void setWeight(double w);
    String getInfo();
    void setInfo(String s);
    int getTag();
    void setTag(int t);
}
