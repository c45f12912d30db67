/*
 * Provides DES encryption and decryption in CBC mode with PKCS5 padding, using a fixed IV and a
 * key derived from a fixed seed, plus hex and key helpers. encrypt returns Base64 text and decrypt
 * turns Base64 text back into a String, and both report cipher failures as null instead of
 * throwing. getKey chooses its derivation route by Android API level, so both directions on one
 * device use the same route.
 */
package com.jalbedor.sdk_3.util.crypto;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalbedor.sdk_3.util.ErrorLogger;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherUtil {

    public static final String IV = "01020304";

    public static final String HEX_DIGITS = "0123456789ABCDEF";

    public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static final String ALGORITHM = "DES";

    public static final String RNG_ALGORITHM = "SHA1PRNG";

    private static final String KEY_SEED = "YOUR_DES_KEY_SEED";

    /**
     * Draws 20 random bytes and renders them as 40 uppercase hex characters. Returns null if the
     * SHA1PRNG algorithm is unavailable.
     */
    @Nullable
    public static String randomHex() {
        try {
            SecureRandom instance = SecureRandom.getInstance(RNG_ALGORITHM);
            byte[] bytes = new byte[20];
            instance.nextBytes(bytes);
            return toHex(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String encrypt(String key, @NonNull String data) {
        // String.getBytes uses the platform default charset, and decrypt rebuilds the String with
        // that same default.
        return encrypt(key, data.getBytes());
    }

    // The key argument is not used; the cipher always uses the fixed key seed.
    @Nullable
    public static String encrypt(String key, @NonNull byte[] data) {
        try {
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            // Mode 1 is Cipher.ENCRYPT_MODE. The Base64 flag 0 is Base64.DEFAULT, which inserts
            // line breaks into long output.
            instance.init(1, getKey(KEY_SEED), ivParameterSpec);
            return Base64.encodeToString(instance.doFinal(data), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static String toHex(@Nullable byte[] bytes) {
        // A null input yields an empty string instead of throwing.
        if (bytes == null) {
            return "";
        }
        // Each byte becomes two hex characters, so the buffer is sized exactly.
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte value : bytes) {
            appendHex(stringBuffer, value);
        }
        return stringBuffer.toString();
    }

    @NonNull
    public static Key getKey(@NonNull String seed) {
        byte[] encoded = null;
        try {
            KeyGenerator instance = KeyGenerator.getInstance(ALGORITHM);
            // Below API 28 the key comes from a seeded SHA1PRNG that feeds KeyGenerator; from API
            // 28 on it comes from KeyBytesHelper. On API 17 to 27 the PRNG is requested with
            // Sha1PrngSeedProvider as its provider.
            if (Build.VERSION.SDK_INT < 28) {
                SecureRandom secureRandom = Build.VERSION.SDK_INT >= 17 ? SecureRandom.getInstance(RNG_ALGORITHM, new Sha1PrngSeedProvider()) : SecureRandom.getInstance(RNG_ALGORITHM);
                secureRandom.setSeed(seed.getBytes());
                // 64 is the DES key size in bits, which includes the parity bits.
                instance.init(64, secureRandom);
                encoded = instance.generateKey().getEncoded();
            } else {
                // The length argument is 8, the byte length of a DES key.
                encoded = KeyBytesHelper.toKeyBytes(seed.getBytes(), 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If derivation threw, encoded is still null and the SecretKeySpec constructor throws
        // IllegalArgumentException, which encrypt and decrypt turn into a null result.
        return new SecretKeySpec(encoded, ALGORITHM);
    }

    public static void appendHex(StringBuffer stringBuffer, byte value) {
        // Shifting and then masking with 15 extracts the high and low nibble whatever the sign.
        // Byte -1 gives 15 and 15 and appends "FF"; byte 0x3A gives 3 and 10 and appends "3A".
        stringBuffer.append(HEX_DIGITS.charAt((value >> 4) & 15)).append(HEX_DIGITS.charAt(value & 15));
    }

    @Nullable
    public static String decrypt(String key, @NonNull String data) {
        // Base64 decoding happens here, outside any try block, so malformed Base64 throws
        // IllegalArgumentException to the caller instead of returning null.
        return decrypt(key, Base64.decode(data, 0));
    }

    // The key argument is not used; the cipher always uses the fixed key seed.
    @Nullable
    public static String decrypt(String key, byte[] data) {
        try {
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            IV.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key or corrupted data usually surfaces as a
            // padding exception, which is logged and returned as null.
            instance.init(2, getKey(KEY_SEED), ivParameterSpec);
            return new String(instance.doFinal(data));
        } catch (Exception e) {
            ErrorLogger.log("ZH_TAG", e.getMessage());
            return null;
        }
    }

    /**
     * Builds an AES key spec from KeyBytesHelper's output, asking for as many key bytes as the
     * input has. The input must not be null.
     */
    public static SecretKeySpec aesKey(byte[] bytes) {
        return new SecretKeySpec(KeyBytesHelper.toKeyBytes(bytes, bytes.length), "AES");
    }
}
