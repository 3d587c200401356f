/*
 * Holds a list of agents and renders it as one text block by placing each agent's toJSON output
 * between three static strings. The class initializer fills a table of small integer indices first
 * and then decrypts the three strings using those indices, so the two init calls must run in that
 * order.
 */
package Server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Agents extends ArrayList<agent> {
    /**
     * The entries evaluate to 0, 1, 2, 3 and 8. The first four index the strings table, and the 8
     * sets the DES key length.
     */
    private static int[] constants;
    private static String[] strings;

    static {
        // Must run before initStrings, which reads constants for the table size, the slot indices
        // and the cipher mode.
        initConstants();
        initStrings();
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The key is the hash of the key text cut to its first 8 bytes (constants[4]), which
            // is the key size DES takes. Mode 2 is Cipher.DECRYPT_MODE, and any failure prints the
            // stack trace and returns null.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    public String toJson() {
        String string = strings[constants[0]];
        int index = constants[0];
        // This condition is always true, so the loop ends only through the break once index
        // reaches the list size.
        while ("   ".length() > 0) {
            if (isAtLeast(index, this.size())) break;
            string += this.get(index).toJSON();
            // A separator follows every element except the last. For three agents the result is
            // strings[0], a0, sep, a1, sep, a2, strings[2], and an empty list gives only the
            // opening and closing strings.
            if (isLess(index, (this.size() - constants[1]))) {
                string += strings[constants[1]];
            }
            index++;
        }
        string +=strings[constants[2]];
        return string;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decryptDes("", "");
    }

    public Agents(){

    }

    private static void initConstants() {
        constants = new int[5];
        // Both XOR terms equal 0x0B, so this is 11 & ~11, which is 0.
        constants[0] = (0x7F ^ 0x74) & ~(0x69 ^ 0x62);
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        // 0x7C ^ 5 is 0x79 and 0x51 ^ 0x20 is 0x71, and their XOR is 8.
        constants[4] = 0x7C ^ 5 ^ (0x51 ^ 0x20);
    }
}
