/*
 * Prepares a fingerprint check. generateKey creates an AES key in the Android keystore that
 * requires user authentication, and cipherInit loads that key into an AES/CBC/PKCS7Padding cipher
 * for encryption. cipher_set wraps that cipher in a CryptoObject and passes it to a new
 * FingerprintHandler, which starts listening. generateKey must run before cipherInit or
 * cipher_set, because keyStore is only assigned in generateKey. cipherInit reports false when the
 * key has been permanently invalidated, and then no listening starts.
 */
package com.calnovex.assistivetouchforphone8os11.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerManager {

    /**
     * Assigned in generateKey and read again in cipherInit.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    /**
     * Alias shared by generateKey and cipherInit; the two must use the same value.
     */
    private static final String KEY_NAME = "23";

    private Context mContext;

    public FingerManager(Context context) {
        this.mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void Main() {
        KeyguardManager keyguardManager = (KeyguardManager) this.mContext.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) this.mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        // The checks are evaluated, but no action follows from them.
        if ((!keyguardManager.isKeyguardSecure()) || (ActivityCompat.checkSelfPermission(this.mContext, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) || (fingerprintManager.hasEnrolledFingerprints())) {
        }
    }

    /**
     * Generating under an alias that already exists replaces the earlier key, so each call makes
     * any cipher made from the old key unusable.
     */
    public void generateKey() {
        try {
            // A failure here is only printed, which leaves keyStore null for the load below.
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            // The AndroidKeyStore has no stream to read from; load(null) just initialises it
            // before use.
            this.keyStore.load(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The key needs user authentication, so the cipher only works through a fingerprint
                // CryptoObject. The alias and CBC/PKCS7Padding must match cipherInit.
                this.keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("CBC")
                        .setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            }
            this.keyGenerator.generateKey();
            return;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            Log.e("EXC", "" + e);
            throw new RuntimeException(e);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean cipherInit() {
        boolean initialized;
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            // Reloaded so that getKey sees the keystore's current entries.
            this.keyStore.load(null);
            // getKey returns null when nothing is stored under the alias, and cipher.init then
            // fails with InvalidKeyException, which becomes a RuntimeException.
            SecretKey secretKey = (SecretKey) this.keyStore.getKey(KEY_NAME, null);
            this.cipher.init(Cipher.ENCRYPT_MODE,
                    secretKey);
            initialized = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            initialized = false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        } return initialized;
    }

    /**
     * Builds a new handler on each call; when cipherInit returns false nothing starts, and no
     * callback will arrive.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void cipher_set() {
        FingerprintManager fingerprintManager = (FingerprintManager) this.mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        if (cipherInit()) {
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(this.cipher);
            FingerprintHandler finger_print_handler = new FingerprintHandler(this.mContext);
            finger_print_handler.startAuth(fingerprintManager, cryptoObject);
        }
    }
}
