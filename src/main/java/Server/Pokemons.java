/*
 * Builds a JSON-style array text from the pokemon_price entries in this list, joining each entry's
 * own toJSON output. A static initializer first fills small index constants and then uses them to
 * build three text fragments, an opening, a separator and a closing, by AES or XOR decoding.
 * toJson only reads those fragments, so the constants must exist before the strings are built,
 * which the static block's order ensures.
 */
package Server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Pokemons extends ArrayList<pokemon_price>
{
    /**
     * Indexes 0 to 3 used in place of literals; slot 0 evaluates to zero because its expression
     * masks a value with its own complement, and slots 1 to 3 are string lengths 1, 2 and 3.
     */
    private static int[] intConstants;
    private static String[] decodedStrings;

    static {
        // Must run first, because initStrings sizes and indexes its array with these constants.
        initIntConstants();
        initStrings();
    }

    public String toJson()
    {
        // Opening fragment; for an empty list the loop exits at once and the result is just the
        // opening plus the closing.
        String result = decodedStrings[intConstants[0]];
        int i = intConstants[0];
        do
        {
            if (isAtLeast(i, this.size()))
            {
                result += decodedStrings[intConstants[2]];
                return result;
            }

            pokemon_price price = this.get(i);
            String priceStr = price.toJSON();
            // The separator follows every entry but the last: with three entries it is added after
            // indices 0 and 1 only.
            if (isLessThan(i, this.size() - intConstants[1]))
            {
                priceStr += decodedStrings[intConstants[1]];
            }
            result += priceStr;
            i++;
        } while (true);
    }

    public Pokemons() {}

    private static void initIntConstants()
    {
        intConstants = new int[4];
        intConstants[0] = (9 + 30 - -71 + 39 ^ 166 + 15 - 35 + 51) & (0x26 ^ 0x1c ^ (5 ^ 0x6F) ^ -" ".length());
        intConstants[1] =  " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
    }

    /**
     * Hashes the key with MessageDigest to get the secret key bytes, Base64-decodes the input,
     * decrypts it and reads the result as UTF-8; on any exception it prints the stack trace and
     * returns null.
     */
    private static String decryptAes(String encodedCipherText, String key)
    {
        String str;

        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);
            str = new String(cipher.doFinal(Base64.getDecoder().decode(encodedCipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return str;
    }

    private static void initStrings()
    {
        decodedStrings = new String[intConstants[3]];
        decodedStrings[intConstants[0]] = decryptAes("", "");
        decodedStrings[intConstants[1]] = xorDecode("", "");
        decodedStrings[intConstants[2]] = xorDecode("", "");
    }

    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length, so a short key repeats across longer input.
     */
    private static String xorDecode(String encodedString, String key)
    {
        String decodedStr;
        StringBuilder decodedStringBuilder;
        int index;

        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        decodedStringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        index = intConstants[0];

        char[] encodedChars = encodedString.toCharArray();
        int nChars = encodedChars.length;
        int i = intConstants[0];
        do
        {
            if (!isLessThan(i, nChars))
            {
                decodedStr = String.valueOf(decodedStringBuilder);
                return decodedStr;
            }
            char c = encodedChars[i];
            decodedStringBuilder.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
            i++;
        } while (true);
    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }
}
