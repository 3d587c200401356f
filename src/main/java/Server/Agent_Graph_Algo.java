package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.geo_location;
import api.node_data;

import gameClient.CL_Agent;
import gameClient.CL_Pokemon;
import gameClient.util.Point3D;
import gameClient.util.Range;
import gameClient.util.Range2D;
import gameClient.util.Range2Range;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles graph processing, Pokémon/agent initialization, JSON parsing,
 * and pathfinding logic.
 */
class Agent_Graph_Algo {
    public static final double EPS1 = 0.001, EPS2 = 0.000001, EPS = EPS2;

    /** Integer constants used throughout the algorithm */
    private static int[] intConstants;

    /** JSON keys for parsing */
    private static String[] jsonKeys;

    static {
        initIntConstants();
        initJsonKeys();
    }


    private static int compareAscending(double x, double y) {
        if (x < y) return -1;
        if (x == y) return 0;
        return 1;
    }


    private static boolean equalInts(int a, int b) {
        return Integer.compare(a, b) == 0;
    }


    private static boolean isZero(int x) {
        return x == 0;
    }


    private static int destenations3(directed_weighted_graph gg, CL_Agent agent,
                                    List<CL_Pokemon> fs, double sp) {
        int dest = intConstants[2];
        Iterator<CL_Pokemon> it = fs.iterator();
        while (!isZero(it.hasNext() ? 1 : 0))
            updateEdge(it.next(), gg);
        Graph_Algo tempGraph = new Graph_Algo(gg);
        it = fs.iterator();
        double min_dist = -1.0D;
        int src = agent.getSrcNode();

        CL_Pokemon f;
        for (;;) {
            if (isZero(it.hasNext() ? 1 : 0)) return dest;
            f = it.next();
            int target = f.get_edge().getSrc();
            if (isNegative(f.getType())) target = f.get_edge().getDest();
            double dist = tempGraph.shortestPathDist(src, target);
            List<node_data> path = tempGraph.shortestPath(src, target);
            if (notEqual(dest, intConstants[2]) && !isNegative(compareAscendingSigned(dist, min_dist)) ||
                     isNonZero(compareDescendingOrdered(f.getMin_dist(), -1.0)) &&
                    !isPositive(compareDescendingOrdered(f.getMin_dist(), dist))) continue;
            f.setMin_dist(dist);
            agent.set_curr_fruit(f);
            if (!greaterThan(path.size(), intConstants[1])) break;
            min_dist = dist;
            dest = path.get(intConstants[1]).getKey();
        }
        if (isPositive(f.getType())) return f.get_edge().getDest();
        return f.get_edge().getSrc();
    }


    private static String decryptBlowfish(String enc, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec aesKeySpec = new SecretKeySpec(digest, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], aesKeySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static boolean greaterOrEqual(int x, int y) {
        return x >= y;
    }


    private static boolean isOnEdge(geo_location p, geo_location src, geo_location dest) {
        // p lies on the segment when going through it is (almost) no longer than the direct distance
        int ans = intConstants[0];
        double dist = src.distance(dest);
        double d1 = src.distance(p) + p.distance(dest) - EPS;
        if (isPositive(compareDescendingSigned(dist, d1))) ans = intConstants[1];
        return (ans & 0x1) != 0;
    }


    private static boolean isPositive(int x) {
        return x > 0;
    }


    private static boolean lessOrEqual(int x, int y) {
        return x <= y;
    }


    private static void initIntConstants() {
        intConstants = new int[11];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = -1;
        intConstants[3] = 2;
        intConstants[4] = 14;
        intConstants[5] = 39;
        intConstants[6] = 3;
        intConstants[7] = 4;
        intConstants[8] = 5;
        intConstants[9] = 6;
        intConstants[10] = 8;
    }



    private static Range2D GraphRange(directed_weighted_graph g) {
        Iterator<node_data> itr = g.getV().iterator();
        double x0 = 0.0D, x1 = 0.0D, y0 = 0.0D, y1 = 0.0D;
        int first = intConstants[1];
        while (!isZero(itr.hasNext() ? 1 : 0)) {
            node_data n = itr.next();
            geo_location p = n.getLocation();
            if (isNonZero(first)) {
                x0 = p.x();
                x1 = x0;
                y0 = p.y();
                y1 = y0;
                first = intConstants[0];
                continue;
            }
            if (isNegative(compareAscendingOrdered(p.x(), x0))) x0 = p.x();
            if (isPositive(compareDescending(p.x(), x1))) x1 = p.x();
            if (isNegative(compareAscendingOrdered(p.y(), y0))) y0 = p.y();
            if (isPositive(compareDescending(p.y(), y1))) y1 = p.y();
        }
        Range xr = new Range(x0, x1);
        Range yr = new Range(y0, y1);
        return new Range2D(xr, yr);
    }


    private static int compareDescending(double x, double y) {
        return x > y ? 1 : (x == y ? 0 : -1);
    }


    private static int compareAscendingSigned(double x, double y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }


    private static boolean isOnEdge(geo_location p, edge_data edge, int type,
                                    directed_weighted_graph gg) {
        int srcKey = gg.getNode(edge.getSrc()).getKey();
        int destKey = gg.getNode(edge.getDest()).getKey();

        if (isNegative(type) && greaterThan(destKey, srcKey)) return
                intConstants[0] != 0;
        if (isPositive(type) && greaterThan(srcKey, destKey)) return
                intConstants[0] != 0;
        return isOnEdge(p, srcKey, destKey, gg);
    }


    private static int compareDescendingSigned(double x, double y) {
        return x > y ? 1 : (x == y ? 0 : -1);
    }


    private static boolean isOnEdge(geo_location p, int src, int dest,
                                    directed_weighted_graph g) {
        geo_location src_l = g.getNode(src).getLocation();
        geo_location dest_l = g.getNode(dest).getLocation();
        return isOnEdge(p, src_l, dest_l);
    }


    private static String decryptDes(String enc, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec aesKeySpec = new SecretKeySpec(Arrays.copyOf(digest, intConstants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], aesKeySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static ArrayList<CL_Pokemon> json2Pokemons(String fs) {
        ArrayList<CL_Pokemon> ans = new ArrayList<>();
        try {
            JSONObject js = new JSONObject(fs);
            JSONArray pks = js.getJSONArray(jsonKeys[intConstants[1]]);
            for (int a = intConstants[0]; !greaterOrEqual(a, pks.length()); a++) {
                JSONObject pp = pks.getJSONObject(a);
                JSONObject pk = pp.getJSONObject(jsonKeys[intConstants[3]]);
                int t = pk.getInt(jsonKeys[intConstants[6]]);
                double v = pk.getDouble(jsonKeys[intConstants[7]]);
                String pos = pk.getString(jsonKeys[intConstants[8]]);
                CL_Pokemon f = new CL_Pokemon(new Point3D(pos), t, v, 0.0D, null);
                ans.add(f);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return ans;
    }


    private static void initJsonKeys() {
        jsonKeys = new String[intConstants[9]];
        jsonKeys[intConstants[0]] = decryptDes("", "");
        jsonKeys[intConstants[1]] = decryptDes("", "");
        jsonKeys[intConstants[3]] = decryptDes("", "");
        jsonKeys[intConstants[6]] = decryptBlowfish("mV2Z9v4qrsQ=", "tGXfh");
        jsonKeys[intConstants[7]] = decryptBlowfish("S4R1zaJwRmM=", "kXRnQ");
        jsonKeys[intConstants[8]] = decryptDes("", "");
    }


    private static boolean greaterThan(int x, int y) {
        return x > y;
    }


    private static int compareDescendingOrdered(double x, double y) {
        return x > y ? 1 : (x == y ? 0 : -1);
    }


    private static int compareAscendingOrdered(double x, double y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }


    private static int compareDescendingReversed(double x, double y) {
        return x > y ? 1 : (x == y ? 0 : -1);
    }


    private static void updateEdge(CL_Pokemon fr, directed_weighted_graph g) {
        Iterator<node_data> itr = g.getV().iterator();
        for (; !isZero(itr.hasNext() ? 1 : 0);) {
            node_data n = itr.next();
            for (Iterator<edge_data> itrEdge = g.getE(n.getKey()).iterator(); !isZero(itrEdge.hasNext() ? 1 : 0);) {
                edge_data e = itrEdge.next();
                boolean onEdge = isOnEdge(fr.getLocation(), e, fr.getType(), g);
                if (isNonZero(onEdge ? 1 : 0)) fr.set_edge(e);
            }
        }
    }


    private static List<CL_Agent> getAgents(String aa, directed_weighted_graph gg) {
        ArrayList<CL_Agent> ans = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(aa);
            JSONArray ags = json.getJSONArray(jsonKeys[intConstants[0]]);
            for (int i = intConstants[0]; !greaterOrEqual(i, ags.length()); i++) {
                CL_Agent ag = new CL_Agent(gg, intConstants[0]);
                ag.update(ags.get(i).toString());
                ans.add(ag);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return ans;
    }


    private static boolean lessThan(int x, int y) {
        return x < y;
    }


    private static boolean notEqual(int a, int b) {
        return (a != b);
    }


    private static boolean isNonZero(int x) {
        return (x != 0);
    }


    private static Range2Range w2f(directed_weighted_graph g, Range2D frame) {
        Range2D world = GraphRange(g);
        return new Range2Range(world, frame);
    }


    public static int destenations(directed_weighted_graph gg, CL_Agent agent,
                                   List<CL_Pokemon> fs, double sp) {
        int dest = intConstants[2];
        Iterator<CL_Pokemon> it = fs.iterator();
        while (!isZero(it.hasNext() ? 1 : 0))
            updateEdge(it.next(), gg);
        Graph_Algo tempGraph = new Graph_Algo(gg);
        it = fs.iterator();
        double min_dist = -1.0D;
        int src = agent.getSrcNode();

        CL_Pokemon f;
        for (;;) {
            if (isZero(it.hasNext() ? 1 : 0)) return dest;
            f = it.next();
            int target = f.get_edge().getSrc();
            if (isNegative(f.getType())) target = f.get_edge().getDest();
            double dist = tempGraph.shortestPathDist(src, target);
            List<node_data> path = tempGraph.shortestPath(src, target);
            int src_f = f.get_edge().getSrc();
            if ((notEqual(dest, intConstants[2]) && !isNegative(compareAscending(dist, min_dist)) ||
                     isNonZero(compareDescendingReversed(f.getMin_dist(), -1.0)) &&
                    !isPositive(compareDescendingReversed(f.getMin_dist(), dist))) || notEqual(agent.getID(), intConstants[1]) &&
                    (
                            !equalInts(agent.getID(), intConstants[3]) || lessThan(src_f, intConstants[4])) && (
                            !isZero(agent.getID()) || !lessOrEqual(src_f, intConstants[5]))) continue;
            f.setMin_dist(dist);
            agent.set_curr_fruit(f);
            if (!greaterThan(path.size(), intConstants[1])) break;
            min_dist = dist;
            dest = path.get(intConstants[1]).getKey();
        }
        if (isPositive(f.getType())) return f.get_edge().getDest();
        return f.get_edge().getSrc();
    }


    private static boolean isNegative(int x) {
        return x < 0;
    }
}
