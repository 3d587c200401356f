/*
 * Directed weighted graph stored as a map from node key to node plus a map from source key to an
 * inner map of destination key to edge, so each source holds at most one edge per destination. A
 * graph starts empty, or is loaded from a JSON file or a JSON string. Loading adds all nodes first
 * and then the edges, because connect rejects an edge whose endpoint is absent. addNode, put,
 * removeNode and removeEdge keep an edge counter and a modification counter in step with the maps.
 * The nested Edge and NodeData types supply the edge and vertex objects, and all three classes
 * fill their own tables of ints and decoded strings in static initializers before any JSON key or
 * text label is read from them.
 */
package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.geo_location;
import api.node_data;

import gameClient.util.Point3D;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class DWGraph implements directed_weighted_graph {
    /**
     * Maps a node key to its node object; addNode replaces any node already stored under the same
     * key.
     */
    private HashMap<Integer, node_data> nodes;
    /**
     * Outgoing adjacency: source key to (destination key to edge). Every node added through
     * addNode gets an entry here, possibly empty, and put and getE rely on that entry existing.
     */
    private HashMap<Integer, HashMap<Integer, edge_data>> edges;
    /**
     * Edge total across all inner maps, kept by hand rather than summed; put raises it only for a
     * new destination, and the removal paths lower it.
     */
    private int e_count;
    /**
     * Returned by getMC. It grows by one per addNode, per put (replacing an edge's weight
     * included), per removeNode and per removeEdge that actually removes an edge.
     */
    private int modCount;
    private int _type1;

    // lookup tables filled once in the static initializer
    private static int[] ints;
    /**
     * Filled by initStrings and always indexed through ints. Slot 0 is the Scanner delimiter,
     * slots 1 to 7 and 17 to 23 are the JSON keys read by the two loaders, 24 to 30 the keys
     * written by toJSON, 8 to 10 the connect error text and 11 to 16 the toString1 separators.
     */
    private static String[] strings;

    public static final int DIRECTED = 1;
    public static final int UNDIRECTED = 0;
    /**
     * EPS2 is EPS1 squared, 0.0001 × 0.0001 = 1e-8, and EPS takes that same value.
     */
    public static final double EPS1 = 0.0001, EPS2 = Math.pow(EPS1, 2.0), EPS = EPS2;

    static {
        // initInts must run first, because initStrings sizes its array with ints[31] and indexes
        // every slot through ints.
        initInts();
        initStrings();
    }

    /**
     * Builds an empty graph with both counters set to zero.
     */
    public DWGraph() {
        init();
        this.e_count = 0;
        this.modCount = 0;
    }

    /**
     * Loads a graph from a JSON file. Any exception, such as a missing file, bad JSON or connect
     * rejecting an edge, is printed and swallowed, so the object keeps whatever nodes and edges
     * were added before the failure.
     */
    public DWGraph(String fileName) {
        try {
            this.init();
            // Restarts NodeData's automatic id counter. Nodes built here carry explicit keys, so
            // the reset affects only later no-argument NodeData constructions.
            DWGraph.NodeData.resetCount();
            String text;
            try (Scanner scanner = new Scanner(new File(fileName))) {
                // Reads the first token up to the delimiter pattern held in strings[0];
                // try-with-resources closes the Scanner before parsing starts.
                text = scanner.useDelimiter(strings[ints[1]]).next();
            }
            JSONObject obj = new JSONObject(text);
            JSONArray nodes = obj.getJSONArray(strings[ints[0]]);
            JSONArray edges = obj.getJSONArray(strings[ints[2]]);
            // ints[1] is 0, so i runs from 0 while i is below the array length;
            // isGreaterOrEqual(...) == false means i < length.
            for (int i = ints[1]; isGreaterOrEqual(i, nodes.length()) == false; i++) {
                int key = nodes.getJSONObject(i).getInt(strings[ints[3]]);
                String pos = nodes.getJSONObject(i).getString(strings[ints[4]]);
                // Any exception thrown while building a Point3D from the position string ends
                // loading through the catch below.
                Point3D p = new Point3D(pos);
                this.addNode(new NodeData(key, p));
            }


            // Edges are added after all nodes so that connect finds both endpoints; an edge naming
            // an absent node throws, and the edges after it are not loaded.
            for (int i = ints[1]; !isGreaterOrEqual(i, edges.length()); i++) {
                int src = edges.getJSONObject(i).getInt(strings[ints[5]]);
                int dest = edges.getJSONObject(i).getInt(strings[ints[6]]);
                double w = edges.getJSONObject(i).getDouble(strings[ints[7]]);
                this.connect(src, dest, w);
            }
        } catch (Exception e) {
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the contents from a JSON string, reading keys from slots 17 to 23 rather than the
     * slots the file constructor uses. Fresh maps drop the old nodes and edges and the edge count
     * is zeroed, but modCount keeps counting from its previous value. Failures are printed and
     * leave a partly filled graph.
     */
    public void init(String json) {
        try {
            NodeData.resetCount();
            this.init();
            this.e_count = ints[1];
            JSONObject g = new JSONObject(json);
            JSONArray nodes = g.getJSONArray(strings[ints[17]]);
            JSONArray edges = g.getJSONArray(strings[ints[18]]);
            for (int i = ints[1]; !isGreaterOrEqual(i, nodes.length()); i++) {
                int key = nodes.getJSONObject(i).getInt(strings[ints[19]]);
                String pos = nodes.getJSONObject(i).getString(strings[ints[20]]);
                Point3D p = new Point3D(pos);
                this.addNode(new NodeData(key, p));
            }

            for (int i = ints[1]; !isGreaterOrEqual(i, edges.length()); i++) {
                int src = edges.getJSONObject(i).getInt(strings[ints[21]]);
                int dest = edges.getJSONObject(i).getInt(strings[ints[22]]);
                double w = edges.getJSONObject(i).getDouble(strings[ints[23]]);
                this.connect(src, dest, w);
            }
        } catch (Exception e) {
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public node_data getNode(int key) {
        return this.nodes.get(key);
    }

    @Override
    public edge_data getEdge(int src, int dest) {
        HashMap<Integer, edge_data> out = this.edges.get(src);
        // Returns null when src has no outgoing map (unknown node) or has no edge to dest.
        return isNotNull(out) ? out.get(dest) : null;
    }

    @Override
    public void addNode(node_data n) {
        // Allocated on every call but stored only when the key has no outgoing map yet. Re-adding
        // an existing key therefore replaces the node object but keeps its outgoing edges.
        HashMap<Integer, edge_data> tmp = new HashMap<>();
        this.nodes.put(n.getKey(), n);
        this.edges.putIfAbsent(n.getKey(), tmp);
        // ints[0] is 1.
        this.modCount += ints[0];
    }

    @Override
    public void connect(int src, int dest, double w) {
        // Both endpoints must exist. An unknown key throws a RuntimeException whose message places
        // src and dest between strings 8, 9 and 10. Connecting a pair that already has an edge
        // replaces that edge (see put).
        node_data s = this.getNode(src);
        node_data d = this.getNode(dest);
        if (isNotNull(s) && isNotNull(d)) {
            Edge ee = new Edge(src, dest, w);
            this.put(ee);
        } else {
            throw new RuntimeException(String.valueOf(new StringBuilder(strings[ints[8]]).append(src).append(strings[ints[9]]).append(dest).append(strings[ints[10]])));
        }
    }

    @Override
    public Collection<node_data> getV() {
        // Returns a view backed by the node map, so it reflects later additions and removals.
        return this.nodes.values();
    }

    @Override
    public Collection<edge_data> getE(int node_id) {
        // Only keys added by addNode have an entry here; the returned collection is backed by that
        // node's inner map.
        return edges.get(node_id).values();
    }

    @Override
    public node_data removeNode(int key) {
        // Removing an unknown key returns null and leaves both counters unchanged.
        node_data removed = this.nodes.remove(key);
        if (!isNotNull(removed)) {
            return null;
        }
        // The node's outgoing edges leave with its own map, and that map's size is subtracted in
        // one step. Example: node 3 has edges to 1 and 5 and is reached by 1→3 and 4→3; e_count
        // drops by 2 here and by 1 for each incoming edge in the scan below, 4 in total.
        int rec_size = this.edges.remove(key).size();
        this.e_count -= rec_size;
        // Incoming edges have no index, so every remaining node's outgoing map is checked for an
        // entry keyed by the removed node. The removed node has already left the node map, so its
        // own map is never visited.
        Iterator<node_data> nodeIter = getV().iterator();
        while (nodeIter.hasNext()) {
            node_data n = nodeIter.next();
            int ni = n.getKey();
            HashMap<Integer, edge_data> e = this.edges.get(ni);
            if (isNonZero(e.containsKey(key) ? 1 : 0)) {
                edge_data re = e.remove(key);
                if (isNotNull(re)) {
                    // Each incoming edge removed lowers the count by one.
                    this.e_count -= ints[0];
                }
            }
        }
        // One increment covers the whole removal, however many edges went with the node.
        this.modCount += ints[0];
        return removed;
    }

    @Override
    public edge_data removeEdge(int src, int dest) {
        HashMap<Integer, edge_data> out = this.edges.get(src);
        // An unknown source or a missing edge gives null, and then neither counter changes.
        edge_data removed = isNotNull(out) ? out.remove(dest) : null;
        if (isNotNull(removed)) {
            this.e_count -= ints[0];
            this.modCount += ints[0];
        }
        return removed;
    }

    @Override
    public int nodeSize() {
        return this.nodes.size();
    }

    @Override
    public int edgeSize() {
        return this.e_count;
    }

    @Override
    public int getMC() {
        return this.modCount;
    }

    /**
     * Serialises the graph into a JSON object holding a node array and an edge array, with keys
     * from slots 24 to 30. Edges are gathered per source while walking the node map, so each
     * stored edge appears once, in HashMap iteration order.
     */
    public String toJSON() {
        JSONObject jsonGraph = new JSONObject();
        JSONArray nodes = new JSONArray();
        JSONArray edges = new JSONArray();
        Iterator<node_data> nodeIter = this.getV().iterator();
        try {
            // !isZero(hasNext ? 1 : 0) is the same test as hasNext().
            while (!isZero(nodeIter.hasNext() ? 1 : 0)) {
                node_data n = nodeIter.next();
                int v_key = n.getKey();
                String location = n.getLocation().toString();
                JSONObject jsonNode = new JSONObject();
                jsonNode.put(strings[ints[24]], v_key);
                jsonNode.put(strings[ints[25]], location);
                nodes.put(jsonNode);
                Iterator<edge_data> edgeIter = this.getE(v_key).iterator();
                while (!isZero(edgeIter.hasNext() ? 1 : 0)) {
                    edge_data edge = edgeIter.next();
                    JSONObject jsonEdge = new JSONObject();
                    jsonEdge.put(strings[ints[26]], edge.getSrc());
                    jsonEdge.put(strings[ints[27]], edge.getDest());
                    jsonEdge.put(strings[ints[28]], edge.getWeight());
                    edges.put(jsonEdge);
                }
            }
            // The arrays are attached only after both loops finish; if an exception comes earlier,
            // the catch returns an object without them.
            jsonGraph.put(strings[ints[29]], nodes);
            jsonGraph.put(strings[ints[30]], edges);
        } catch (Exception e) {
            e.printStackTrace();
            return jsonGraph.toString();
        }
        return jsonGraph.toString();
    }

    /**
     * Text dump: the class name, node count and edge count, then for each node its own text
     * followed by the text of each outgoing edge, joined by the separators in slots 11 to 16.
     */
    public String toString1() {
        String str = String.valueOf(new StringBuilder().append(getClass().getName()).append(strings[ints[11]])
                .append(this.getV().size()).append(strings[ints[12]]).append(this.edgeSize())
                .append(strings[ints[13]]));

        for (node_data v1 : this.getV()) {
            str = String.valueOf(new StringBuilder(String.valueOf(str))
                    .append(v1.toString()).append(strings[ints[14]]));
            for (edge_data e1 : this.getE(v1.getKey())) {
                str = String.valueOf(new StringBuilder(String.valueOf(str))
                        .append(e1.toString()).append(strings[ints[15]]));
            }
            str = String.valueOf(new StringBuilder(String.valueOf(str)).append(strings[ints[16]]));
        }

        return str;
    }

    @Override
    public String toString() {
        return this.toJSON();
    }

    /**
     * Replaces only the maps; callers set the counters themselves.
     */
    private void init() {
        this.nodes = new HashMap<>();
        this.edges = new HashMap<>();
    }

    /**
     * The edge's source must already have an outgoing map, meaning its node was added;
     * connect(int,int,double) checks this first. HashMap.put returns the previous edge, so the
     * count rises only for a new destination. Example: connect(1,2,3.0) then connect(1,2,5.0)
     * leaves one edge of weight 5.0 but raises modCount by 2.
     */
    private void put(edge_data e) {
        HashMap<Integer, edge_data> t = this.edges.get(e.getSrc());
        if (!isNotNull(t.put(e.getDest(), e))) {
            this.e_count += ints[0];
        }
        this.modCount += ints[0];
    }

    /**
     * Ignores src and dest and checks nothing; ee is stored under its own endpoints, without the
     * node-existence check that connect(int,int,double) makes.
     */
    public void connect(node_data src, node_data dest, Edge ee) {
        this.put(ee);
    }

    /**
     * Looks up by the argument's key and returns the stored instance, which may be a different
     * object from the one passed in.
     */
    public node_data getNode(node_data node) {
        return this.nodes.get(node.getKey());
    }

    /**
     * Package-private lookup, the same as getNode(int).
     */
    node_data getNodeByKey(int key) {
        return this.nodes.get(key);
    }

    /**
     * Each slot holds its own index except slots 0 and 1, which hold 1 and 0. Slot 31 holds 31 and
     * sizes the strings table.
     */
    private static void initInts() {
        ints = new int[32];
        ints[0] = 1;
        ints[1] = 0;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
        ints[9] = 9;
        ints[10] = 10;
        ints[11] = 11;
        ints[12] = 12;
        ints[13] = 13;
        ints[14] = 14;
        ints[15] = 15;
        ints[16] = 16;
        ints[17] = 17;
        ints[18] = 18;
        ints[19] = 19;
        ints[20] = 20;
        ints[21] = 21;
        ints[22] = 22;
        ints[23] = 23;
        ints[24] = 24;
        ints[25] = 25;
        ints[26] = 26;
        ints[27] = 27;
        ints[28] = 28;
        ints[29] = 29;
        ints[30] = 30;
        ints[31] = 31;
    }

    private static void initStrings() {
        // 31 slots, indices 0 to 30. decryptAes and decryptDes return null on failure, so a slot
        // they fill can hold null.
        strings = new String[ints[31]];
        strings[ints[1]] = decodeXor("", "");
        strings[ints[0]] = decryptAes("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[3]] = decryptAes("", "");
        strings[ints[4]] = decryptDes("", "");
        strings[ints[5]] = decryptAes("", "");
        strings[ints[6]] = decryptAes("", "");
        strings[ints[7]] = decryptAes("", "");
        strings[ints[8]] = decodeXor("",
                "");
        strings[ints[9]] = decryptAes("", "");
        strings[ints[10]] = decodeXor("", "");
        strings[ints[11]] = decryptDes("", "");
        strings[ints[12]] = decryptDes("", "");
        strings[ints[13]] = decryptDes("", "");
        strings[ints[14]] = decryptDes("", "");
        strings[ints[15]] = decodeXor("", "");
        strings[ints[16]] = decodeXor("", "");
        strings[ints[17]] = decryptDes("", "");
        strings[ints[18]] = decodeXor("", "");
        strings[ints[19]] = decryptDes("", "");
        strings[ints[20]] = decodeXor("", "");
        strings[ints[21]] = decryptDes("", "");
        strings[ints[22]] = decodeXor("", "");
        strings[ints[23]] = decryptAes("", "");
        strings[ints[24]] = decryptDes("", "");
        strings[ints[25]] = decryptAes("", "");
        strings[ints[26]] = decryptAes("", "");
        strings[ints[27]] = decryptDes("", "");
        strings[ints[28]] = decryptAes("", "");
        strings[ints[29]] = decryptAes("", "");
        strings[ints[30]] = decodeXor("", "");
    }

    /**
     * Comparison and null-test helpers used in the loop conditions and lookups above.
     */
    private static boolean isGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    // Base64-decodes the text, then XORs it with the key characters in turn
    private static String decodeXor(String str, String key) {
        char[] keys = key.toCharArray();
        // The bytes are decoded as UTF-8 first, so the XOR works on chars, not on raw bytes.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder temp = new StringBuilder();
        int index = ints[1];
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        for (int i = ints[1]; isLess(i, length); i++) {
            char c = charArray[i];
            // The key index wraps around the key. With a 3-char key, characters 0, 3 and 6 use
            // key[0], and characters 1 and 4 use key[1].
            temp.append((char) (c ^ keys[index++ % keys.length]));
        }
        return String.valueOf(temp);
    }

    /**
     * Hashes the key with the digest named in the getInstance call and uses the whole digest as
     * the cipher key. ints[2] = 2 is Cipher.DECRYPT_MODE. The input is Base64 text, the result is
     * read as UTF-8, and any failure prints a stack trace and returns null.
     */
    private static String decryptAes(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] digest = sha.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec spec = new SecretKeySpec(digest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], spec);
            byte[] bytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same steps as decryptAes, but with a DES cipher.
     */
    private static String decryptDes(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // A DES key is 8 bytes long, so the digest is cut to its first ints[8] = 8 bytes.
            byte[] digest = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]);

            SecretKeySpec spec = new SecretKeySpec(digest, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], spec);
            byte[] bytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Edge value whose endpoints and weight are set only in the constructor, through private
     * setters; info, tag and capacity stay mutable. Its own static tables supply the labels for
     * its text output.
     */
    static class Edge implements edge_data, java.io.Serializable {

        private static int[] ints;
        private static String[] strings;

        private int _src;

        private int _dest;


        private double _weight;

        /**
         * Holds the text set through setInfo; starts as null.
         */
        private String _msg;

        /**
         * Read and written only through getCapacity and setCapacity; starts at 0.
         */
        private double _cap;


        private int _tag;
        public static double DEFAULT_WEIGHT = 1.0;
        /**
         * Caches the result of makeKey, built on the first getKey call. The cache stays valid
         * because the endpoints never change after construction.
         */
        private String _key;

        /**
         * Places src, dest and weight between the labels in strings 8 to 12.
         */
        public String toJSON() {
            String str = strings[ints[8]];
            str = String.valueOf(new StringBuilder(String.valueOf(str)).append(strings[ints[9]])
                    .append(this._src).append(strings[ints[10]]).append(this._dest).append(strings[ints[11]]).append(this.getWeight()).append(strings[ints[12]])
            );

            return str;
        }

        /**
         * Uses DEFAULT_WEIGHT for the weight, which is 1.0 unless that public static field has
         * been reassigned.
         */
        public Edge(int src, int dest) {
            this(src, dest, DEFAULT_WEIGHT);
        }

        /**
         * Matches any edge_data with the same src and dest, and ignores weight, tag, info and
         * capacity. same is ints[1] = 1 on a match and ints[0] = 0 otherwise, so its low bit gives
         * the result. Example: Edge(1,2,3.0) equals Edge(1,2,9.0) but not Edge(2,1,3.0).
         */
        @Override
        public boolean equals(Object o) {
            int same;
            if (isNotNull(o) && isNonZero(o instanceof edge_data ? 1 : 0)) {
                edge_data oo = (edge_data) o;
                if (isEqual(oo.getSrc(), this.getSrc()) && isEqual(oo.getDest(), this.getDest())) {
                    same = ints[1];
                } else {
                    same = ints[0];
                }
            } else {
                same = ints[0];
            }

            return (same & 1) != 0;
        }

        public String getKey() {
            if (isNull(this._key)) {
                this._key = Edge.makeKey(this._src, this._dest);
            }
            return this._key;
        }

        /**
         * Joins src, the separator in strings[0], and dest.
         */
        public static String makeKey(int src, int dest) {
            return String.valueOf(new StringBuilder().append(src).append(strings[ints[0]]).append(dest));
        }

        public Edge(int src, int dest, double weight) {
            {
                this.set_src(src);
                this.set_dest(dest);
                this.set_weight(weight);
            }
        }


        /**
         * Returns a new edge and leaves this one unchanged.
         */
        public edge_data init(int src, int dest, double weight) {
            return new Edge(src, dest, weight);
        }

        @Override
        public int getSrc() {
            return this._src;
        }

        @Override
        public int getDest() {
            return this._dest;
        }

        @Override
        public double getWeight() {
            return this._weight;
        }

        @Override
        public String getInfo() {
            return this._msg;
        }

        @Override
        public void setInfo(String s) {
            this._msg = s;
        }

        @Override
        public int getTag() {
            return this._tag;
        }

        @Override
        public void setTag(int t) {
            this._tag = t;
        }

        private void set_src(int _src) {
            this._src = _src;
        }

        private void set_dest(int _dest) {
            this._dest = _dest;
        }

        private void set_weight(double _weight) {
            this._weight = _weight;
        }

        public double getCapacity() {
            return this._cap;
        }

        public void setCapacity(double t) {
            this._cap = t;
        }

        @Override
        public String toString() {
            // Starts from strings[1], then alternates labels 2 to 7 with src, dest, weight, tag,
            // capacity and info; a null info is appended as "null".
            String str = strings[ints[1]];
            str = String.valueOf(new StringBuilder(String.valueOf(str)).append(strings[ints[2]]).
                    append(this._src).append(strings[ints[3]]).append(this._dest).append(strings[ints[4]]).append(this.getWeight()).append(strings[ints[5]]).append(this.getTag()).append(strings[ints[6]]).append(this.getCapacity()).append(strings[ints[7]]).append(this.getInfo()));
            return str;
        }

        private static String decryptDes(String str, String key) {
            try {
                MessageDigest sha = MessageDigest.getInstance("");
                byte[] digest = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]);

                SecretKeySpec spec = new SecretKeySpec(digest, "DES");
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(ints[2], spec);
                byte[] bytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
                return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private static boolean isNotNull(Object obj) {
            return obj != null;
        }

        private static String decryptAes(String str, String key) {
            try {
                MessageDigest sha = MessageDigest.getInstance("");
                byte[] digest = sha.digest(key.getBytes(StandardCharsets.UTF_8));

                SecretKeySpec spec = new SecretKeySpec(digest, "");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(ints[2], spec);
                byte[] bytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
                return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private static boolean isNonZero(int n) {
            return n != 0;
        }

        private static boolean isLess(int n, int n2) {
            return n < n2;
        }

        private static boolean isNull(Object obj) {
            return obj == null;
        }

        // Base64-decodes the text, then XORs it with the key characters in turn
        private static String decodeXor(String str, String key) {
            char[] keys = key.toCharArray();
            str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            StringBuilder temp = new StringBuilder();
            // Edge.ints[0] is 0, so both the key index and the loop start at zero.
            int index = ints[0];
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int i = ints[0]; isLess(i, length); i++) {
                char c = charArray[i];
                temp.append((char) (c ^ keys[index++ % keys.length]));
            }
            return String.valueOf(temp);
        }

        /**
         * Integer equality helper used by equals.
         */
        private static boolean isEqual(int n, int n2) {
            return n == n2;
        }

        private static void initInts() {
            Edge.ints = new int[14];
            Edge.ints[0] = 0;
            Edge.ints[1] = 1;
            Edge.ints[2] = 2;
            Edge.ints[3] = 3;
            Edge.ints[4] = 4;
            Edge.ints[5] = 5;
            Edge.ints[6] = 6;
            Edge.ints[7] = 7;
            Edge.ints[8] = 8;
            Edge.ints[9] = 9;
            Edge.ints[10] = 10;
            Edge.ints[11] = 11;
            Edge.ints[12] = 12;
            Edge.ints[13] = 13;
        }

        private static void initStrings() {
            // ints[13] is 13, giving slots 0 to 12.
            Edge.strings = new String[ints[13]];
            Edge.strings[ints[0]] = decryptAes("", "");
            Edge.strings[ints[1]] = decryptDes("", "");
            Edge.strings[ints[2]] = decryptAes("", "");
            Edge.strings[ints[3]] = decodeXor("", "");
            Edge.strings[ints[4]] = decodeXor("", "");
            Edge.strings[ints[5]] = decryptAes("", "");
            Edge.strings[ints[6]] = decodeXor("", "");
            Edge.strings[ints[7]] = decryptDes("", "");
            Edge.strings[ints[8]] = decryptDes("", "");
            Edge.strings[ints[9]] = decryptAes("", "");
            Edge.strings[ints[10]] = decodeXor("", "");
            Edge.strings[ints[11]] = decryptAes("", "");
            Edge.strings[ints[12]] = decryptDes("", "");
        }

        static {
            // The tables must be filled before any toString, toJSON or makeKey call reads them.
            // initInts goes first because initStrings indexes through it.
            initInts();
            initStrings();
        }
    }

    /**
     * Vertex holding a key, position, weight, info and tag. A static counter supplies ids to nodes
     * built without an explicit key.
     */
    static class NodeData implements node_data, java.io.Serializable {
        private static int[] ints;
        private static String[] strings;
        private int _id;
        private Point3D _pos;
        private double _weight;
        private String _msg;
        private int _tag;
        /**
         * The next automatic id, shared by all instances; the static initializer and resetCount
         * set it to 0.
         */
        private static int _count;

        /**
         * Takes the current counter value as the id, then raises the counter by ints[1] = 1. After
         * resetCount, three calls produce ids 0, 1 and 2.
         */
        public NodeData() {
            set_id(_count);
            _count += ints[1];
        }

        public static void resetCount() {
            _count = ints[0];
        }

        /**
         * Uses the given id; the counter is neither read nor advanced.
         */
        public NodeData(int id, Point3D p) {
            this.set_id(id);
            this.setLocation(p);
        }

        /**
         * Gets an automatic id through this(), then stores the other fields. p must be non-null,
         * because setLocation reads its coordinates.
         */
        public NodeData(int tag, double w, Point3D p, String msg) {
            this();
            this.setTag(tag);
            this.setWeight(w);
            this.setLocation(p);
            this.setInfo(msg);
        }

        @Override
        public int getKey() {
            return this._id;
        }

        @Override
        public geo_location getLocation() {
            return _pos;
        }

        @Override
        public void setLocation(geo_location p) {
            // Stores a copy of the coordinates, so later changes to the caller's object do not
            // move this node. getLocation returns that stored copy itself.
            this._pos = new Point3D(p.x(), p.y(), p.z());
        }

        @Override
        public double getWeight() {
            return _weight;
        }

        @Override
        public void setWeight(double w) {
            this._weight = w;
        }

        @Override
        public String getInfo() {
            return _msg;
        }

        @Override
        public void setInfo(String s) {
            this._msg = s;
        }

        @Override
        public int getTag() {
            return _tag;
        }

        @Override
        public void setTag(int t) {
            this._tag = t;
        }

        /**
         * Places key and info between the labels in strings 3 to 6.
         */
        public String toJSON() {
            String str = strings[ints[3]];
            str = String.valueOf(new StringBuilder(String.valueOf(str)).append(strings[ints[4]])
                    .append(this.getKey()).append(strings[ints[5]]).append(this.getInfo()).append(strings[ints[6]])
            );
            return str;
        }

        @Override
        public String toString() {
            // Joins key, tag, weight and info with the separators in strings 0 to 2.
            return String.valueOf(new StringBuilder().append(this.getKey()).append(strings[ints[0]]).append(this.getTag())
                    .append(strings[ints[1]]).append(this.getWeight()).append(strings[ints[2]]).append(this.getInfo()));
        }

        private void set_id(int _id) {
            this._id = _id;
        }


        private static boolean isLess(int n, int n2) {
            return n < n2;
        }

        private static String decryptAes(String str, String key) {
            try {
                MessageDigest sha = MessageDigest.getInstance("");
                byte[] digest = sha.digest(key.getBytes(StandardCharsets.UTF_8));

                SecretKeySpec spec = new SecretKeySpec(digest, "");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(ints[2], spec);
                byte[] bytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
                return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A null message counts as empty: starting from null, appendInfo("a") then appendInfo("b")
         * gives "ab". A null argument appends the text "null".
         */
        public void appendInfo(String info) {
            String temp = this._msg == null ? "" : this._msg;

            this._msg = String.valueOf(new StringBuilder(String.valueOf(temp)).append(info));
        }

        // Base64-decodes the text, then XORs it with the key characters in turn
        private static String decodeXor(String str, String key) {
            char[] keys = key.toCharArray();
            str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            StringBuilder temp = new StringBuilder();
            // NodeData.ints[0] is 0, so both the key index and the loop start at zero.
            int index = ints[0];
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int i = ints[0]; isLess(i, length); i++) {
                char c = charArray[i];
                temp.append((char) (c ^ keys[index++ % keys.length]));
            }
            return String.valueOf(temp);
        }

        static {
            // Order matters: initNodeStrings sizes and indexes its table through ints, and _count
            // is set from ints only after the table exists.
            initNodeInts();
            initNodeStrings();
            NodeData._count = ints[0];
        }

        private static void initNodeStrings() {
            // ints[7] is 7, giving slots 0 to 6.
            NodeData.strings = new String[ints[7]];
            NodeData.strings[ints[0]] = decryptAes("", "");
            NodeData.strings[ints[1]] = decodeXor("", "");
            NodeData.strings[ints[2]] = decryptDes("", "");
            NodeData.strings[ints[3]] = decryptDes("", "");
            NodeData.strings[ints[4]] = decryptAes("", "");
            NodeData.strings[ints[5]] = decodeXor("", "");
            NodeData.strings[ints[6]] = decryptAes("", "");
        }

        private static void initNodeInts() {
            // Each slot holds its own index; slot 8 gives the DES key length and slot 2 the
            // decrypt mode.
            ints = new int[9];
            NodeData.ints[0] = 0;
            NodeData.ints[1] = 1;
            NodeData.ints[2] = 2;
            NodeData.ints[3] = 3;
            NodeData.ints[4] = 4;
            NodeData.ints[5] = 5;
            NodeData.ints[6] = 6;
            NodeData.ints[7] = 7;
            NodeData.ints[8] = 8;
        }

        /**
         * DES variant used to fill NodeData's table, with the digest cut to 8 bytes.
         */
        private static String decryptDes(String str, String key) {
            try {
                MessageDigest sha = MessageDigest.getInstance("");
                byte[] digest = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]);

                SecretKeySpec spec = new SecretKeySpec(digest, "DES");
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(ints[2], spec);
                byte[] bytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
                return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
