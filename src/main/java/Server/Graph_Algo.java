package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.node_data;

import gameClient.util.Point3D;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a Directed (positive) Weighted Graph Theory algorithms including:
 * 0. clone/copy (deep copy); in this project we called it copy.
 * 1. init/load from a text file (json format);
 * 2. save (json) to file;
 * 3. shortest path between two nodes (src,dest) - as a list of all the nodes on the
 * ShortestPath (including the src and dest nodes);
 */
class Graph_Algo {
    private directed_weighted_graph _gg;
    private static int[] ints;
    private static String[] strings;
    public static final int WHITE;
    public static final int BLACK;
    public static final int GRAY;
    public static final int RED;
    public static final int BLUE;

    /**
     * @param i the element to verify
     * @return true if the element is equal to zero, false otherwise
     */
    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Default constructor that initializes the graph as null
     */
    public Graph_Algo() {
        this(null);
    }

    /**
     * @return A boolean indicating whether the elements are equal or not
     */
    private static boolean isEqual(int n, int n1) {
        return n == n1;
    }

    /**
     * @param n the element to verify
     * @return true if the element is zero or greater, false otherwise
     */
    private static boolean isNonNegative(int n) {
        return n >= 0;
    }

    static {
        initInts();
        initStrings();
        WHITE = Graph_Algo.ints[0];
        BLACK = Graph_Algo.ints[2];
        GRAY = Graph_Algo.ints[1];
        RED = Graph_Algo.ints[4];
        BLUE = Graph_Algo.ints[3];
    }

    /**
     * Constructor that initializes the graph
     *
     * @param g the graph that we want work with
     */
    public Graph_Algo(directed_weighted_graph g) {
        this.init(g);
    }

    /**
     * @param n the element to verify
     * @return true if n is less than n1, false otherwise
     */
    private static boolean isLessThan(int n, int n1) {
        return n < n1;
    }

    /**
     * @param n the element to verify
     * @param n1 the element to verify
     * @return -1, 0 or 1 as n is less than, equal to or greater than n1
     */
    private static int compareDoubles(double n, double n1) {
        return (n < n1) ? -1 : ((n == n1) ? 0 : 1);
    }


    /**
     * Init the graph on which this set of algorithms operates on.
     *
     * @param g is the directed_weighted_graph containing all the
     *          nodes and edges
     */
    public void init(directed_weighted_graph g) {
        this._gg = g;
    }

    /**
     * Compute a deep copy of this weighted graph.
     *
     * @return the newly constructed directed_weighted_graph which is
     * a deep copy of the current graph object
     */
    public directed_weighted_graph copy() {
        directed_weighted_graph gg = new DWGraph();

        Iterator<node_data> it = this._gg.getV().iterator();
        do {
            if (!isNonZero((it).hasNext() ? 1 : 0)) {
                break;
            }
            node_data n = it.next();
            gg.addNode(new DWGraph.NodeData(n.getKey(), new Point3D(n.getLocation().x(), n.getLocation().y(), n.getLocation().z())));
        }
        while (true);

        for (it = this._gg.getV().iterator(); !isZero(it.hasNext() ? 1 : 0); ) {
            for (Iterator<edge_data> it2 = this._gg.getE(it.next().getKey()).iterator(); !isZero(it2.hasNext() ? 1 :
                    0); ) {
                edge_data e = it2.next();
                gg.connect(e.getSrc(), e.getDest(), e.getWeight());
            }
        }

        return gg;
    }


    /**
     * This method returns true if and only if there is a valid
     * path from EVREY node to each other node.
     *
     * @return true if and only if there is a valid
     * path from EVREY node to each other node.
     */
    public boolean isConnected() {
        int flag = 1;
        Iterator<node_data> it = this._gg.getV().iterator();
        do {
            if (isZero(flag)) {
                break;
            }

            if (!it.hasNext() ? 1 != 0 :
                    0 != 0) break;
            int key = it.next().getKey();
            flag = this.isConnected(key) ? 1 : 0;
        }
        while (true);
        return flag != 0;
    }

    /**
     * this method checks whether every node of the graph is reachable from the given node
     *
     * @param key key of the node to start from
     * @return true if all nodes are reachable
     */
    private boolean isConnected(final int key) {
        Collection<node_data> nodeDataCollection = this._gg.getV();
        ArrayList<Integer> queue = new ArrayList<>();
        ArrayList<Integer> visited = new ArrayList<>();
        queue.add(key);
        while (!isNonZero(queue.isEmpty() ? 1 : 0)) {
            int current = queue.remove(Graph_Algo.ints[0]);
            visited.add(current);
            for (Iterator<edge_data> it = this._gg.getE(current).iterator(); !isZero(it.hasNext() ? 1 : 0); ) {
                edge_data edgeData = it.next();
                final int next = edgeData.getDest();
                if (isZero((visited.contains(next) ? 1 : 0)) && isZero((queue.contains(next) ? 1 : 0))) {
                    queue.add(next);
                }
            }
        }

        if (isEqual(visited.size(), nodeDataCollection.size())) return Graph_Algo.ints[1] != 0;
        return Graph_Algo.ints[0] != 0;
    }

    /**
     * this method checks if the node dest can be reached from the node src
     *
     * @param src  key of the node to start from
     * @param dest key of the node to reach
     * @return true if there is a path from src to dest
     */
    private boolean isConnected(int src, int dest) {
        ArrayList<Integer> queue = new ArrayList<>();
        ArrayList<Integer> visited = new ArrayList<>();
        queue.add(src);
        int found = isEqual(src, dest) ? 1 : 0;
        while (isZero(found) && !isNonZero(queue.isEmpty() ? 1 : 0)) {
            int current = queue.remove(Graph_Algo.ints[0]);
            visited.add(current);
            for (Iterator<edge_data> it = this._gg.getE(current).iterator(); !isZero(it.hasNext() ? 1 : 0); ) {
                edge_data edgeData = it.next();
                int next = edgeData.getDest();
                if (isEqual(next, dest)) {
                    found = 1;
                    continue;
                }
                if (isZero(visited.contains(next) ? 1 : 0) && isZero(queue.contains(next) ? 1 : 0)) {
                    queue.add(next);
                }
            }
        }
        return found != 0;
    }

    /**
     * this method checks if every node of the list can reach the next one
     *
     * @param keys node keys in order
     * @return true if a path exists between every two following nodes
     */
    private boolean hasPath(List<Integer> keys) {
        int flag = Graph_Algo.ints[1];
        int i = Graph_Algo.ints[1];
        for (; isLessThan(i, keys.size()) && !isZero(flag); i++) {
            flag = isConnected(keys.get(i - 1), keys.get(i)) ? 1 : 0;
        }
        return flag != 0;
    }

    /**
     * Runs Dijkstra's algorithm from the given node; each reached node keeps its
     * distance in its weight and its previous node and distance in its info.
     *
     * @param key key of node to start from
     */
    public void shortestPath(int key) {
        edge_data edgeData;
        node_data src = this._gg.getNode(key), dest;

        this.clearAll();
        src.setInfo(src.getKey() + Graph_Algo.strings[ints[19]] + 0.0);
        ArrayList<edge_data> frontier = new ArrayList<>();
        this._gg.getNode(key).setWeight(0);
        out:
        do {
            if (isNonZero(src.getTag())) break;

            src.setTag(1);
            for (Iterator<edge_data> it = this._gg.getE(src.getKey()).iterator(); !isZero(it.hasNext() ? 1 : 0); ) {
                edgeData = it.next();
                dest = this._gg.getNode(edgeData.getDest());
                if (isZero(dest.getTag())) {
                    frontier.add(edgeData);
                }
            }

            double min_w = -1;

            int index_min_w = Graph_Algo.ints[18];
            int i = Graph_Algo.ints[0];
            do {
                if (isAtLeast(i, frontier.size())) {
                    break;
                }

                edgeData = frontier.get(i);
                double dist = this._gg.getNode(edgeData.getSrc()).getWeight();
                dist += edgeData.getWeight();
                if (!isNonNegative(compareDoubles(min_w, 0)) || isNegative(compareDoubles(dist, min_w))) {
                    min_w = dist;
                    index_min_w = i;
                }
                ++i;
            }
            while (true);

            if (!isPositive(frontier.size())) continue;
            edge_data middleEdge = frontier.remove(index_min_w);
            src = this._gg.getNode(middleEdge.getDest());
            src.setWeight(min_w);

            src.setInfo(middleEdge.getSrc() + Graph_Algo.strings[ints[19]] + min_w);

            // drop the remaining edges that lead to the node just settled
            int j = Graph_Algo.ints[0];
            do {
                if (isAtLeast(j, frontier.size())) {
                    continue out;
                }

                edgeData = frontier.get(j);
                if (isEqual(edgeData.getDest(), middleEdge.getDest())) {
                    frontier.remove(j);
                    continue;
                }
                ++j;
            }
            while (true);
        }
        while (true);
    }


    /**
     * @param i the element to verify
     * @return true if the element is less than zero, false otherwise
     */
    private static boolean isNegative(int i) {
        return i < 0;
    }

    /**
     * @param i the element to verify
     * @return true if the result is positive, false otherwise
     */
    private static boolean isPositive(int i) {
        return i > 0;
    }


    /**
     * Computes the shortest path distance between the source node
     * and the destination node.
     * @param src - start node
     * @param dest - end (target) node
     * @return the distance of the path, -1 if none exists.
     */
    public double shortestPathDist(int src, int dest) {
        shortestPath(src);

        final double v;
        node_data node = this._gg.getNode(dest);
        String str = node.getInfo();
        String[] split = str.split(Graph_Algo.strings[17]);
        if (!isNonZero(split.length) || isZero(split[0].length())) {
            v = -1;
        } else {
            v = Double.parseDouble(split[1]);
        }
        return v;
    }

    /**
     * @param src - start node
     * @param dest - end (target) node
     * @return the nodes on the path from src to dest, or null if there is none
     */
    public List<node_data> shortestPath(int src, int dest) {
        shortestPath(src);

        List<node_data> list = new ArrayList<>();
        node_data node = this._gg.getNode(dest);
        list.add(node);
        while (!isEqual(node.getKey(), src)) {
            String[] split = node.getInfo().split(Graph_Algo.strings[19]);
            if (!isNonZero(split.length) || isZero(split[0].length())) {
                return null;
            }
            int key = Integer.parseInt(split[0]);
            node = this._gg.getNode(key);
            list.add(0, node);
        }
        return list;
    }

    /**
     * Reset the info, tag and weight values of all nodes
     *
     * @param info string to put in info
     * @param tag  int to put in tag
     * @param v    double to put in weight
     */
    public void clearAll(String info, int tag, double v) {
        Iterator<node_data> iterator = this._gg.getV().iterator();
        do {
            if (isZero(iterator.hasNext() ? 1 : 0)) {
                break;
            }

            node_data node = iterator.next();
            node.setInfo(info);
            node.setTag(tag);
            node.setWeight(v);
        }
        while (true);
    }

    /**
     * Reset the info, tag and weight values of all nodes
     */
    public void clearAll() {
        this.clearAll(Graph_Algo.strings[16], Graph_Algo.ints[0], -1);
    }



    /**
     * This method loads a graph to this graph algorithm.
     * The underlying graph of this class is replaced by a new one
     * that is filled from the file; if the file can't be read, it stays as it was.
     * @param file_name file to load graph from
     */
    public void init(String file_name) {
        directed_weighted_graph old = this._gg;
        try {
            this._gg = new DWGraph();
            DWGraph.NodeData.resetCount();

            String text;
            try (Scanner scanner = new Scanner(new File(file_name))) {
                text = scanner.useDelimiter(Graph_Algo.strings[0]).next();
            }

            JSONObject jsonGraph = new JSONObject(text);
            JSONArray nodes = jsonGraph.getJSONArray(Graph_Algo.strings[1]);
            JSONArray edges = jsonGraph.getJSONArray(Graph_Algo.strings[2]);

            int i = Graph_Algo.ints[0];
            do {
                if (isAtLeast(i, nodes.length())) {
                    break;
                }

                int key = nodes.getJSONObject(i).getInt(Graph_Algo.strings[3]);
                String pos = nodes.getJSONObject(i).getString(Graph_Algo.strings[4]);
                Point3D p = new Point3D(pos);
                DWGraph.NodeData nd = new DWGraph.NodeData(key, p);
                this._gg.addNode(nd);
                ++i;
            }
            while (true);


            int j = Graph_Algo.ints[0];
            do {
                if (isAtLeast(j, edges.length())) {
                    break;
                }

                int src = edges.getJSONObject(j).getInt(Graph_Algo.strings[5]);
                int dest = edges.getJSONObject(j).getInt(Graph_Algo.strings[6]);
                double w = edges.getJSONObject(j).getDouble(Graph_Algo.strings[7]);
                this._gg.connect(src, dest, w);
                ++j;
            }
            while (true);
        } catch (Exception e) {
            e.printStackTrace();
            this._gg = old;
            return;
        }
    }

    /**
     * Saves this weighted (directed) graph to the given
     * file name - in JSON format
     * @param file_name the file name (may include a relative path).
     */
    public void save(String file_name) {
        JSONObject jsonGraph = new JSONObject();
        JSONArray nodes = new JSONArray();
        JSONArray edges = new JSONArray();

        Iterator<node_data> it = this._gg.getV().iterator();

        Iterator<edge_data> it2 = null;
        try {

            do {
                if (isZero(it.hasNext() ? 1 : 0)) {
                    break;
                }

                node_data node = it.next();
                int key = node.getKey();
                String location = node.getLocation().toString();
                JSONObject jsonNode = new JSONObject();
                jsonNode.put(strings[8], key);
                jsonNode.put(strings[9], location);
                nodes.put(jsonNode);
                it2 = this._gg.getE(key).iterator();
                do {
                    if (isZero(it2.hasNext() ? 1 : 0)) {
                        break;
                    }

                    edge_data edge = it2.next();
                    JSONObject jsonEdge = new JSONObject();
                    jsonEdge.put(strings[10], edge.getSrc());
                    jsonEdge.put(strings[11], edge.getDest());
                    jsonEdge.put(strings[12], edge.getWeight());
                    edges.put(jsonEdge);
                } while (true);
            } while (true);
            jsonGraph.put(strings[13], nodes);
            jsonGraph.put(strings[14], edges);
            try (FileWriter file = new FileWriter(file_name)) {
                file.write(jsonGraph.toString());
                file.flush();
            }
            System.out.println(Graph_Algo.strings[15]);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * @return the graph on which this class is working
     */
    public directed_weighted_graph getGraph() {
        return this._gg;
    }

    /**
     * this method finds the node with the smallest weight
     *
     * @param option integer of node keys
     * @return index in the list of the node with the smallest weight
     */
    private int findClosest(final List<Integer> option) {
        int k = Graph_Algo.ints[0], i = Graph_Algo.ints[1];
        node_data data = this._gg.getNode(option.get(k));
        double minWeight = data.getWeight();
        do {
            if (isAtLeast(i, option.size())) {
                break;
            }
            data = this._gg.getNode(option.get(i));
            double w = data.getWeight();
            if (isNegative(compareDoubleValues(w, minWeight))) {
                k = i;
                minWeight = w;
            }
            ++i;
        } while (true);
        return k;
    }

    /**
     * @param i the element to verify
     * @return true if the element is not zero, false otherwise
     */
    private static boolean isNonZero(final int i) {
        return i != 0;
    }

    /**
     * @param n the element to verify
     * @return -1, 0 or 1 as n is less than, equal to or greater than n2
     */
    private static int compareDoubleValues(double n, double n2) {
        return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
    }

    // decodes a stored string constant with a key derived from a digest of the given key
    private static String decipherCipherText(String cipherText, String userKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(userKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // decodes a stored string constant with DES, using the first bytes of a digest of the key
    private static String decryptDes(String encrypted, String key) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Graph_Algo.ints[8]);
            SecretKeySpec sk = new SecretKeySpec(k, "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, sk);
            byte[] de = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(c.doFinal(de), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // decodes a stored string constant by XOR with the repeated key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        int i = Graph_Algo.ints[0];
        char[] d = key.toCharArray();
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ d[i % d.length]));
            ++i;
        }
        return String.valueOf(decoded);
    }

    private static void initInts() {
        Graph_Algo.ints = new int[22];
        Graph_Algo.ints[0] = 0;
        Graph_Algo.ints[1] = 1;
        Graph_Algo.ints[2] = 2;
        Graph_Algo.ints[3] = 3;
        Graph_Algo.ints[4] = 4;
        Graph_Algo.ints[5] = 5;
        Graph_Algo.ints[6] = 6;
        Graph_Algo.ints[7] = 7;
        Graph_Algo.ints[8] = 8;
        Graph_Algo.ints[9] = 9;
        Graph_Algo.ints[10] = 10;
        Graph_Algo.ints[11] = 11;
        Graph_Algo.ints[12] = 12;
        Graph_Algo.ints[13] = 13;
        Graph_Algo.ints[14] = 14;
        Graph_Algo.ints[15] = 15;
        Graph_Algo.ints[16] = 16;
        Graph_Algo.ints[17] = 17;
        Graph_Algo.ints[18] = -1;
        Graph_Algo.ints[19] = 18;
        Graph_Algo.ints[20] = 19;
        Graph_Algo.ints[21] = 20;
    }

    private static void initStrings() {
        Graph_Algo.strings = new String[Graph_Algo.ints[21]];
        Graph_Algo.strings[0] = decipherCipherText("", "");
        Graph_Algo.strings[1] = xorDecode("", "");
        Graph_Algo.strings[2] = decipherCipherText("", "");
        Graph_Algo.strings[3] = decryptDes("", "");
        Graph_Algo.strings[4] = xorDecode("", "");
        Graph_Algo.strings[5] = decryptDes("", "");
        Graph_Algo.strings[6] = decryptDes("", "");
        Graph_Algo.strings[7] = decipherCipherText("", "");
        Graph_Algo.strings[8] = decryptDes("", "");
        Graph_Algo.strings[9] = decipherCipherText("", "");
        Graph_Algo.strings[10] = xorDecode("", "");
        Graph_Algo.strings[11] = decryptDes("", "");
        Graph_Algo.strings[12] = decryptDes("", "");
        Graph_Algo.strings[13] = xorDecode("", "");
        Graph_Algo.strings[14] = xorDecode("", "");
        Graph_Algo.strings[15] = decipherCipherText("", "");
        Graph_Algo.strings[16] = xorDecode("", "");
        Graph_Algo.strings[17] = decipherCipherText("", "");
        Graph_Algo.strings[18] = decryptDes("", "");
        Graph_Algo.strings[19] = decipherCipherText("", "");
    }


    /**
     * @param i the element to verify
     * @param m the element to compare with
     * @return true if i is greater than or equal to m, false otherwise
     */
    private static boolean isAtLeast(final int i, int m) {
        return i >= m;
    }
}
