package api;

/** A directed weighted edge from getSrc() to getDest(). */
public interface edge_data {
    int getSrc();
    int getDest();
    double getWeight();
    String getInfo();
    void setInfo(String s);
    int getTag();
    void setTag(int t);
}
