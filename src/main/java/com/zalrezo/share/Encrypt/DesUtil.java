/*
 * DES in CBC mode with PKCS5 padding: encode turns UTF-8 text into single-line Base64, and decode
 * reverses it with the same key and IV.
 */
package com.zalrezo.share.Encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC 加解密,密文为Base64文本
 */
public class DesUtil {

    public static String encode(String data, byte[] key, byte[] iv) throws Exception {
        return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decode(String data, byte[] key, byte[] iv) throws Exception {
        return new String(getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * A new Cipher is built on each call, so no state carries over. DESKeySpec uses the first 8
     * key bytes and fails on fewer, and the IV must be 8 bytes.
     */
    private static Cipher getCipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(iv));
        return cipher;
    }
}
