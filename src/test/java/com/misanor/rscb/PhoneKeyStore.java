/*
 * Provides a JCA provider named "AndroidKeyStore" that maps the KeyStore type of that name to
 * Store and AES key generation to Generator. Generator makes a random AES key and files it under
 * the alias taken from its KeyGenParameterSpec in the static KEYS map. Store reads, lists and
 * deletes entries of that same map, so a key generated through this provider can later be fetched
 * from the KeyStore by alias. Nothing is written anywhere: store and load do nothing, and
 * certificate queries answer null or false.
 */
package com.misanor.rscb;

import android.security.keystore.KeyGenParameterSpec;

import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** The phone's key store ("AndroidKeyStore", which Robolectric lacks): AES keys kept in memory under their alias. */
public final class PhoneKeyStore extends Provider {
    static final String NAME = "AndroidKeyStore";
    /**
     * Static and shared by every Generator and Store instance, so keys outlive any single KeyStore
     * object and stay for as long as the class is loaded, unless deleted.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    public PhoneKeyStore() {
        super(NAME, "1.0", "the phone's key store");
        // Each entry maps a service type and algorithm to a class that the JCA framework
        // instantiates by name, which is why the nested classes are public, static and keep the
        // default no-argument constructor.
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only this overload records the alias, and it casts, so a spec of another type throws
            // ClassCastException. If only the other overloads are called, alias stays null and the
            // key is filed under a null alias.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(int keySize, SecureRandom random) { }
        @Override protected SecretKey engineGenerateKey() {
            // Always 16 bytes, a 128-bit key; any key size that was asked for is ignored.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A key already stored under the same alias is replaced.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        /**
         * Keys given as raw bytes are not kept.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        /**
         * Every stored entry counts as a key entry; there are never certificate entries.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
        @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
    }
}
