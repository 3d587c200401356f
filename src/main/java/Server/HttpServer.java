/*
 * Sends and fetches data over HTTP with OkHttp, taking URLs, a media type and header pairs from a
 * static table that is decrypted when the class loads. initConstants must run before initStrings,
 * because the table size, slot indices, cipher mode and key length all come from the constants.
 * saveData(level, agents) wraps its two arguments into one body and posts it, while main fetches
 * the records stored under one id with a GET request. Strings are decoded by three helpers: XOR
 * over Base64 text, DES with a full hash key, and DES with a hash key cut to 8 bytes.
 */
package Server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpServer {

    /**
     * Each entry evaluates to its own index from 0 to 16, so constants[i] == i, and entry 16 sets
     * the size of the strings table.
     */
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    /**
     * Posts the body synchronously to the URL in slot 6 with two headers (slots 7/8 and 9/10) and
     * closes the response without reading it. Network failures reach the caller as IOException.
     */
    public static void saveData(String data) throws IOException {
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse(strings[constants[5]]);
        RequestBody body = RequestBody.create(mediaType, data);
        Request request = new Request.Builder()
                .url(strings[constants[6]])
                .post(body)
                .addHeader(strings[constants[7]], strings[constants[8]])
                .addHeader(strings[constants[9]], strings[constants[10]])
                .build();
        client.newCall(request).execute().close();
    }

    public static void main(String[] args) {
        // Slot 1 holds the id whose records are fetched.
        String studentId = strings[constants[1]];
        try {
            readDataByStudentId(studentId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is the base in slot 11 with the id appended without any encoding, and the response
     * body is printed to standard output.
     */
    public static void readDataByStudentId(String studentId) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(strings[constants[11]] + studentId)
                .get()
                .addHeader(strings[constants[12]], strings[constants[13]])
                .addHeader(strings[constants[14]], strings[constants[15]])
                .build();
        Response response = client.newCall(request).execute();
        System.out.println(response.body().string());
    }

    private static void initStrings() {
        // constants[16] is 16, so the calls below fill slots 0 through 15.
        strings = new String[constants[16]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[2]] = decryptXor("", "");
        strings[constants[3]] = decryptDesTruncated("", "");
        strings[constants[4]] = decryptDesTruncated("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptDesTruncated("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[9]] = decryptXor("", "");
        strings[constants[10]] = decryptDes("", "");
        strings[constants[11]] = decryptDesTruncated("", "");
        strings[constants[12]] = decryptDesTruncated("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[14]] = decryptDes("", "");
        strings[constants[15]] = decryptXor("", "");
    }

    private static String decryptXor(String encryptedData, String key) {
        encryptedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Starts at key position 0 (constants[0]). The key repeats cyclically, so with a
        // 3-character key the fourth character is XORed with key character 0 again.
        int keyIndex = constants[0];

        for (char c : encryptedData.toCharArray()) {
            // XOR works on each UTF-16 char of the Base64-decoded text, not on each byte.
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    private static String decryptDes(String encryptedData, String key) {
        try {
            // Unlike decryptDesTruncated, this uses the whole digest as the key. Mode constants[2]
            // is 2, which is Cipher.DECRYPT_MODE, and failures print the stack trace and return
            // null.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        constants = new int[17];
        // Each side XORs to 26 (178 ^ 168 and 163 ^ 185), and 26 & (26 ^ -1) is 26 & ~26, which is
        // 0.
        constants[0] = (66 + 74 - 66 + 104 ^ 156 + 8 - 152 + 156) & (52 + 151 - 190 + 150 ^ 87 + 89 - 55 + 64 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x11 ^ 0x6B ^ (0xDA ^ 0xA4);
        constants[5] = 0x4D ^ 0x4B ^ "   ".length();
        constants[6] = 4 ^ 0x31 ^ (0x52 ^ 0x61);
        constants[7] = 0x66 ^ 0x61;
        // The additive parts give 206 ^ 198, which is 8, the DES key length used by
        // decryptDesTruncated.
        constants[8] = 92 + 64 - 53 + 103 ^ 11 + 33 - -114 + 40;
        constants[9] = 0x63 ^ 0x3A ^ (0xF7 ^ 0xA7);
        constants[10] = 0xA4 ^ 0xAE;
        constants[11] = 0x66 ^ 0x6F ^ "  ".length();
        constants[12] = 126 + 96 - 156 + 75 ^ 41 + 42 - -37 + 9;
        constants[13] = 0xC9 ^ 0xC4;
        constants[14] = 7 + 6 - -64 + 71 ^ 51 + 69 - -21 + 13;
        constants[15] = 0x29 ^ 2 ^ (0xE0 ^ 0xC4);
        constants[16] = 0x67 ^ 0x77;
    }

    private static String decryptDesTruncated(String encryptedData, String key) {
        try {
            // The hash is cut to its first 8 bytes (constants[8]), which is the key size DES
            // takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    public static void saveData(String level, String agents) {
        // Level and agents text are spliced in unescaped between the fixed pieces in slots 2, 3
        // and 4, so they must already fit their place in the body. Post errors are printed, not
        // thrown.
        String jsonData = strings[constants[2]] + level + strings[constants[3]]  + agents + strings[constants[4]];
        try {
            saveData(jsonData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
