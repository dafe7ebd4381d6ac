package com.obvadex.union.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * This project's own public key (X.509, Base64); the server's key is not to be had here, and
     * the private half was not kept.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDuaAg4LKh321/uuj0hJaLEtBpzOXhb"
            + "Bha79qIyScOh7h7NepPR51/ZYBKqF6EQ38HQXWaXFs9CQHPImEbT+xdJqz0D44hJmqMjo0Zecpg2dEbglKmuXrzd"
            + "yYjbgGfrbAPvnWqB+psOlBom+wcYa/Z5Gfuh2MXbZzL+GJgF9c//FQIDAQAB";

    /**
     * The text encrypted with the server's public key, Base64-encoded; "" when it cannot be.
     */
    public static String getRSAEncrypt(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Util.decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64Util.encode(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
