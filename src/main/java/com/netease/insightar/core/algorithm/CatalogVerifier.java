/*
 * Checks that a directory's contents match a signed catalog. First, verify.enc must hold hex text
 * that, RSA-decrypted with the key given to setPublicKey, equals the SHA-256 digest of
 * catalog.txt; then catalog.txt is parsed as JSON, rejected if expired, and every listed file must
 * exist and have a SHA-256 hex digest matching its entry, ignoring case. verifyCatalog runs these
 * steps in that order on BackgroundExecutor and reports one boolean through VerifyCallback.
 * setPublicKey must be called first, since an empty key fails the check.
 */
package com.netease.insightar.core.algorithm;

import android.text.TextUtils;

import com.netease.insightar.commonbase.device.thread.BackgroundExecutor;
import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.core.algorithm.catalog.CatalogResponse;
import jsonutil.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * 目录以及文件夹内的签名验证
 */
public class CatalogVerifier {
    private final String tag = getClass().getSimpleName();
    private static final String catalogFileName = "catalog.txt";
    private static final String verifyFileName = "verify.enc";
    private static final String digestAlgorithm = "SHA-256";
    private static final String rsaAlgorithm = "RSA";
    private static final String rsaTransformation = "RSA/ECB/PKCS1Padding";

    /**
     * Hex text of an X.509-encoded RSA public key, parsed on each check by parsePublicKey; stays
     * null until setPublicKey.
     */
    private String publicKeyText;

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Two uppercase hex characters per byte, high nibble first; the & 0xff stops negative bytes
     * from sign-extending, e.g. byte -89 (0xA7) gives "A7".
     */
    private static String toHex(byte[] bytes) {
        char[] buf = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            buf[2 * i] = hexDigits[(bytes[i] & 0xff) >>> 4];
            buf[2 * i + 1] = hexDigits[bytes[i] & 0xf];
        }
        return new String(buf);
    }

    /**
     * Returns null when reading fails; verifyFiles treats that as a mismatch.
     */
    private static String computeFileSignature(File file) {
        try {
            byte[] digest = CatalogVerifier.digestFile(file, digestAlgorithm);
            return toHex(digest);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    CatalogVerifier() {
    }

    private String getCatalogPath(String dirPath) {
        // Despite the name, returns the text content of catalog.txt in the directory, not a path;
        // readCatalog parses that text.
        return FileUtils.readText(FileUtils.appendSeparator(dirPath) + catalogFileName);
    }

    private List<CatalogResponse.CatalogEntry> readCatalog(String dirPath) {
        // Returns null, never an empty list, for an empty path, a missing or empty catalog, an
        // expired catalog or unparsable JSON.
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        String catalogPath = getCatalogPath(dirPath);
        if (TextUtils.isEmpty(catalogPath)) {
            return null;
        }
        try {
            CatalogResponse catalogResponse = JsonUtils.fromJson(catalogPath, CatalogResponse.class);
            // Expiry is compared with the current time in epoch milliseconds.
            if (catalogResponse.getExpireTime() < System.currentTimeMillis()) {
                return null;
            }
            return catalogResponse.getEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    随机取指定文件
     */
    public List<CatalogResponse.CatalogEntry> pickRandom(List<CatalogResponse.CatalogEntry> sources, int pickCount) {
        // Picks without repeats by removing each chosen entry from sources, so the caller's list
        // shrinks by pickCount; a pickCount of zero or less returns an empty list.
        Random random = new Random();
        List<CatalogResponse.CatalogEntry> targets = new ArrayList<>();
        for (int i = 0; i < pickCount; i++) {
            // Once sources is empty nextInt(0) throws IllegalArgumentException, so pickCount must
            // not exceed the starting size.
            int randomPos = random.nextInt(sources.size());
            CatalogResponse.CatalogEntry entry = sources.get(randomPos);
            targets.add(entry);
            sources.remove(randomPos);
        }
        return targets;
    }


    public void setPublicKey(String publicKeyText) {
        this.publicKeyText = publicKeyText;
    }


    public interface VerifyCallback {
        void onVerified(boolean valid);
    }

    void verifyCatalog(final String dirPath, final VerifyCallback callback) {
        // Without a callback no result could be reported, so no work is started.
        if (callback == null) {
            return;
        }
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The catalog's own signature is checked before its entries are used, so per-file
                // checks only run against a catalog whose digest was confirmed.
                if (!verifyDirectory(new File(dirPath))) {
                    callback.onVerified(false);
                    return;
                }
                List<CatalogResponse.CatalogEntry> catalogList = readCatalog(dirPath);
                if (catalogList == null) {
                    callback.onVerified(false);
                    return;
                }
                // verifyFiles returns false for an empty catalog, so a valid signature over an
                // empty list still fails.
                boolean valid = verifyFiles(dirPath, catalogList);
                callback.onVerified(valid);
            }
        }, true);

    }

    // The catalog digest must equal the RSA-decrypted content of verify.enc
    private boolean verifyDirectory(File catalogDir) {
        // A missing directory, a plain file or an unset key fails before anything is read.
        if (!catalogDir.exists()) {
            return false;
        }
        if (!catalogDir.isDirectory()) {
            return false;
        }
        if (TextUtils.isEmpty(publicKeyText)) {
            return false;
        }

        try {
            // Only top-level names are checked; both catalog.txt and verify.enc must be present.
            List<String> dirFiles = Arrays.asList(catalogDir.list());
            String catalogPath = catalogDir.getAbsolutePath() + File.separator + catalogFileName;
            String verifyPath = catalogDir.getAbsolutePath() + File.separator + verifyFileName;
            if (!dirFiles.contains(catalogFileName)) {
                return false;
            }
            if (!dirFiles.contains(verifyFileName)) {
                return false;
            }
            // try-with-resources closes the catalog stream on every exit, including the early
            // returns below.
            try (InputStream catalogStream = new FileInputStream(new File(catalogPath))) {
                byte[] catalogSig = digestStream(catalogStream, digestAlgorithm);
                // This local shadows the field: it holds the hex text of verify.enc, while
                // this.publicKeyText below is the key.
                String publicKeyText = FileUtils.readText(verifyPath);
                if (TextUtils.isEmpty(publicKeyText)) {
                    return false;
                }
                // Odd-length text makes hexToBytes return null, which fails the check here.
                byte[] verifySig = hexToBytes(publicKeyText);
                if (verifySig == null) {
                    return false;
                }
                PublicKey publicKey = parsePublicKey(this.publicKeyText);
                // Decrypting with the public key recovers what was encrypted with the matching
                // private key; a wrong key or bad padding yields null.
                byte[] decryptSig = rsaDecrypt(publicKey, verifySig);
                if (decryptSig == null) {
                    return false;
                }
                // Byte-for-byte comparison of the raw 32-byte SHA-256 digest with the decrypted
                // content.
                boolean equals = Arrays.equals(catalogSig, decryptSig);
                if (!equals) {
                    return false;
                }
                return true;
            }

        } catch (Exception e) {
            // Every exception, including IllegalStateException from key parsing, ends as false.
            e.printStackTrace();
        }
        return false;
    }

    private boolean verifyFiles(String dirPath, List<CatalogResponse.CatalogEntry> catalogList) {
        // An empty catalog counts as invalid.
        if (catalogList == null || catalogList.size() <= 0) {
            return false;
        }
        // Ensures a trailing separator so entry names can be appended directly.
        dirPath = FileUtils.appendSeparator(dirPath);
        for (CatalogResponse.CatalogEntry entry : catalogList) {
            File file = new File(dirPath + entry.getFileName());
            if (!file.exists()) {
                Logger.error(tag, "ARInsight veriFile not exists");
                return false;
            }
            String fileSignature = computeFileSignature(file);
            if (TextUtils.isEmpty(fileSignature)) {
                Logger.error(tag, "ARInsight fileSignature is empty");
                return false;
            }
            String catalogSignature = entry.getSignature();
            // toHex yields uppercase while catalog signatures may use either case, so both sides
            // are lowercased; the first failing entry stops the loop.
            if (!fileSignature.toLowerCase().equals(catalogSignature.toLowerCase())) {
                Logger.error(tag, "ARInsight fileSignature is not match");
                return false;
            }
        }

        return true;
    }

    private static byte[] digestFile(File f, String algorithm) throws IOException {
        try (InputStream input = new FileInputStream(f)) {
            return digestStream(input, algorithm);
        }
    }

    private static byte[] digestStream(InputStream input, String algorithm) throws IOException {
        MessageDigest md = getDigest(algorithm);
        // Reads in 4096-byte chunks so large files are hashed without being loaded whole; only the
        // bytes actually read are fed to the digest.
        byte[] bytes = new byte[4096];
        int read;
        while ((read = input.read(bytes)) != -1) {
            md.update(bytes, 0, read);
        }
        return md.digest();
    }

    private static byte[] rsaDecrypt(PublicKey publicKey, byte[] inputBytes) {
        try {
            Cipher cipher = Cipher.getInstance(rsaTransformation);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return cipher.doFinal(inputBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Turns the checked exception into an unchecked one; every Java platform must support SHA-256,
     * so this path is not expected for the digests here.
     */
    private static MessageDigest getDigest(String digestAlgorithm) {
        try {
            return MessageDigest.getInstance(digestAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }


    private static byte[] hexToBytes(String hex) {
        try {
            // Two characters per byte, e.g. "0aFF" gives {0x0A, (byte) 0xFF}; Character.digit
            // accepts either case. An odd length reads past the end at charAt(i + 1), and that
            // exception becomes null.
            int length = hex.length();
            byte[] bytes = new byte[length / 2];
            for (int i = 0; i < length; i += 2) {
                bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
            }
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static PublicKey parsePublicKey(String publicKeyText) {
        try {
            // The key text is hex of X.509 SubjectPublicKeyInfo bytes; parsing errors become
            // IllegalStateException, which verifyDirectory catches.
            KeyFactory kf = KeyFactory.getInstance(rsaAlgorithm);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(hexToBytes(publicKeyText));
            return kf.generatePublic(spec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

}
