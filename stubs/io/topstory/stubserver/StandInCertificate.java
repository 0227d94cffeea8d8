// Part of the stand-in servers (see StandInServers): makes, at run time, the self-signed
// certificate that the https stand-ins present, with keytool, in a PKCS12 file that serves both as
// their key store and, through -Djavax.net.ssl.trustStore, as the trust store of the JVM that
// calls them. Run as a program, it makes the file named by the javax.net.ssl.trustStore and
// javax.net.ssl.trustStorePassword properties (the build does so before the tests).
package io.topstory.stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class StandInCertificate {
    static final String ALIAS = "stand-in";

    private StandInCertificate() {
    }

    public static void main(String[] args) throws IOException {
        File file = StandInServers.keyStoreFile();
        ensure(file, StandInServers.keyStorePassword(), StandInServers.secureHosts());
        System.out.println("stand-in certificate: " + file);
    }

    /**
     * Makes the key store unless it already holds a certificate for exactly these host names.
     */
    static void ensure(File file, char[] password, List<String> hosts) throws IOException {
        if (file.isFile() && new HashSet<>(hosts).equals(namesIn(file, password))) {
            return;
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        StringBuilder names = new StringBuilder();
        for (String host : hosts) {
            names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        List<String> command = new ArrayList<>(List.of(
                new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=stand-in servers of this machine", "-ext", names.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(password), "-keypass", new String(password)));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output;
        try (InputStream in = process.getInputStream()) {
            output = new String(in.readAllBytes());
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while keytool ran", e);
        }
    }

    static SSLContext sslContext(File file, char[] password) throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(load(file, password), password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use " + file, e);
        }
    }

    private static Set<String> namesIn(File file, char[] password) {
        Set<String> names = new HashSet<>();
        try {
            X509Certificate certificate = (X509Certificate) load(file, password).getCertificate(ALIAS);
            // An expired certificate throws here, which empties the set, so ensure makes a new
            // file.
            certificate.checkValidity();
            if (certificate.getSubjectAlternativeNames() != null) {
                for (List<?> name : certificate.getSubjectAlternativeNames()) {
                    names.add(String.valueOf(name.get(1)));
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            names.clear();
        }
        return names;
    }

    private static KeyStore load(File file, char[] password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        return store;
    }
}
