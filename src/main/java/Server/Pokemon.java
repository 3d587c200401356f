/*
 * Models an item that sits on one graph edge with a value and a position, and decides what an
 * agent earns by reaching it. grap pays the value only when the agent is heading to the edge's
 * destination and is within the given distance. toJSON builds its text from eight strings that are
 * decrypted into a static table when the class loads, after initConstants has set the indices,
 * cipher mode and key length. main shows construction and serialization on one sample edge.
 */
package Server;

import api.edge_data;
import api.geo_location;

import gameClient.util.Point3D;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Pokemon implements pokemon_price {
    /**
     * The no-argument constructor leaves this null, and grap checks for null before using it.
     */
    private edge_data _edge;
    private static int[] constants;
    private geo_location _pos;
    private static String[] strings;
    private double _value;

    static {
        initConstants();
        initStrings();
    }

    @Override
    public double grap(agent _agent, double _dt) {
        // Stays 0 whenever any of the checks below fails.
        double diff = 0;
        if (isNotNull(_edge) && isNotNull(_agent)) {
            int _next = _agent.getNextNode();
            // Only an agent whose next node is this edge's destination can collect the value.
            if (isEqual(_edge.getDest(), _next)) {
                geo_location _agent_pos_loc = _agent.getLocation();
                Point3D agent_pos = new Point3D(_agent_pos_loc.x(), _agent_pos_loc.y(), _agent_pos_loc.z());
                double distance_to_poky = agent_pos.distance(_pos);
                // Pays out only when _dt is strictly greater than the distance. With _dt 0.5 and
                // distance 0.3, compareDoubles gives 1 and the value is returned; with distance
                // 0.5 it gives 0 and the result stays 0.
                if (isPositive(compareDoubles(_dt, distance_to_poky))) {
                    diff = _value;
                }
            }
        }
        return diff;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static void initConstants() {
        constants = new int[10];
        // Both sides evaluate to 80 (196 ^ 148 and 0x0E ^ 0x5E), so this is 80 & ~80, which is 0.
        constants[0] = (106 + 119 - 73 + 44 ^ 144 + 136 - 229 + 97) & (0xB7 ^ 0xB9 ^ (0x55 ^ 0xB) ^ -" ".length());
        constants[1] = " ".length();
        // -1 is never a slot index; toJSON uses it as the type for edges whose source exceeds
        // their destination.
        constants[2] = -" ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x23 ^ 0x27;
        constants[6] = 0x14 ^ 0x11;
        constants[7] = 0x72 ^ 0x74;
        constants[8] = 0x3B ^ 0x3C;
        // 167 ^ 175 is 8, which serves as both the strings table size and the DES key length.
        constants[9] = 7 + 123 - 14 + 51 ^ 137 + 154 - 197 + 81;
    }

    @Override
    public geo_location getPosition() {
        return _pos;
    }

    private static String decryptDes(String encryptedData, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode constants[3] is 2, which is Cipher.DECRYPT_MODE. The full digest is the key,
            // and failures print the trace and return null.
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // Slots 0 through 7 are all filled, because constants[3] to constants[8] are 2 to 7.
        strings = new String[constants[9]];
        strings[constants[0]] = decryptDesTruncated("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[3]] = decryptXor("", "");
        strings[constants[4]] = decryptXor("", "");
        strings[constants[5]] = decryptXor("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptDesTruncated("", "");
        strings[constants[8]] = decryptXor("", "");
    }

    private static int compareDoubles(double first, double second) {
        // A three-way comparison giving 1, 0 or -1, where a NaN on either side falls through to
        // -1.
        return first > second ? 1 : (first == second ? 0 : -1);
    }

    private static String decryptXor(String encryptedData, String key) {
        encryptedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key position starts at 0 and wraps cyclically over the key characters.
        int keyIndex = constants[0];

        for (char c : encryptedData.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    private static boolean isPositive(int d1) {
        return d1 > 0;
    }

    @Override
    public double getValue() {
        return _value;
    }

    public static void main(String[] args) {
        double value = 10.0;
        // If this edge reports source 5 and destination 3, toJSON takes the reversed branch and
        // writes type -1.
        edge_data edge = new DWGraph.Edge(5, 3, 2.0);
        Point3D pos = new Point3D(1.0, 2.0, 3.0);
        Pokemon pokemon = new Pokemon(value, pos, edge);
        String json = pokemon.toJSON();
        System.out.println(json);
    }

    @Override
    public int getType() {
        // Returns the signed difference of the endpoints, for example -2 when getSrc is 5 and
        // getDest is 3, whereas toJSON reduces direction to 1 or -1.
        return _edge.getDest() - _edge.getSrc();
    }

    public Pokemon() {
    }

    edge_data get_edge() {
        return _edge;
    }

    public Pokemon(double value, geo_location pos, edge_data edge) {
        _value = value;
        _pos = pos;
        _edge = edge;
    }

    private static String decryptDesTruncated(String encryptedData, String key) {
        try {
            // The hash is cut to 8 bytes (constants[9]), which is the key size DES takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toJSON() {
        // The type is 1 unless the source node number exceeds the destination, in which case it is
        // -1, so equal endpoints count as 1.
        int type = constants[1];
        if (isGreater(_edge.getSrc(), _edge.getDest())) {
            type = constants[2];
        }
        // The fields are interleaved with slots 0 to 7 in order: the value follows slot 0, the
        // type follows slots 1 and 2, the position text follows slots 3 and 4, and slots 5, 6 and
        // 7 close the text.
        String json = strings[constants[0]]
                + _value
                + strings[constants[1]]
                + strings[constants[3]]
                + type
                + strings[constants[4]]
                + strings[constants[5]]
                + _pos.toString()
                + strings[constants[6]]
                + strings[constants[7]]
                + strings[constants[8]];
        return json;
    }

    @Override
    public String toString() {
        return toJSON();
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }
}
