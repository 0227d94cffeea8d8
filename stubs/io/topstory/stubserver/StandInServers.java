// The stand-in servers of this machine, started and stopped together; each file of this package
// says which outside server it stands in for:
//   NewsApiServer       the app's news API and share pages (primary_label, secondary_label), http
//   AccountServer       the app's account server (tertiary_label), https
//   CommentsServer      the comments API that comment/CommentRequestWrapper calls, https
//   UrlShortenerServer  the URL shortener that share/ShareDialog calls, https (short links http)
//   TranslatorServer    the translator that translation/TranslatorClient calls, https and http
//   TwitterServer       the Twitter API that twitter4j calls (twitter4j.properties names it), https
// They listen on ports 80 and 443 of the loopback addresses that the hosts file beside them gives
// their host names. The JVM that runs them and the app needs:
//   -Djdk.net.hosts.file=stubs/io/topstory/stubserver/hosts
//   -Djavax.net.ssl.trustStore=target/stand-in/stand-in.p12 -Djavax.net.ssl.trustStorePassword=stand-in
// (the certificate is made there when missing). Tests call start() and stop(); as a program it
// runs them until the process is ended.
package io.topstory.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;

public final class StandInServers {
    /** The folder of the data files, relative to the working directory (the project's). */
    private static final String DATA_DIR = "stubs/io/topstory/stubserver";
    private static final String KEY_STORE = "target/stand-in/stand-in.p12";
    private static final String KEY_STORE_PASSWORD = "stand-in";

    /**
     * The system property that holds how to stop the running stand-ins. Robolectric loads this
     * class once per sandbox, so the one set of servers is kept where every copy sees it.
     */
    private static final String RUNNING = "io.topstory.stubserver.running";

    /** The servers this copy of the class started, for main to list. */
    private static List<StandInServer> running = new ArrayList<>();

    private StandInServers() {
    }

    /**
     * Starts all stand-ins, unless they run already.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        if (System.getProperty("jdk.net.hosts.file") == null) {
            throw new IllegalStateException("the stand-ins need -Djdk.net.hosts.file=" + DATA_DIR
                    + "/hosts, so that the hosts they stand in for are on this machine");
        }
        List<StandInServer> servers = servers();
        StandInCertificate.ensure(keyStoreFile(), keyStorePassword(), secureHosts(servers));
        SSLContext sslContext = StandInCertificate.sslContext(keyStoreFile(), keyStorePassword());
        List<StandInServer> started = new ArrayList<>();
        try {
            for (StandInServer server : servers) {
                server.start(sslContext);
                started.add(server);
            }
        } catch (IOException | RuntimeException e) {
            for (StandInServer server : started) {
                server.stop();
            }
            throw e;
        }
        running = started;
        System.getProperties().put(RUNNING, (Runnable) () -> {
            for (StandInServer server : started) {
                server.stop();
            }
        });
    }

    /**
     * Stops all stand-ins, if they run; what they kept in memory is gone.
     */
    public static synchronized void stop() {
        Runnable stopper = (Runnable) System.getProperties().remove(RUNNING);
        if (stopper != null) {
            stopper.run();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServers::stop));
        for (StandInServer server : running) {
            System.out.println(server.getClass().getSimpleName() + ": " + server.describe());
        }
        System.out.println("The stand-in servers run until this process is ended.");
        new CountDownLatch(1).await();
    }

    static File keyStoreFile() {
        return new File(System.getProperty("javax.net.ssl.trustStore", KEY_STORE));
    }

    static char[] keyStorePassword() {
        return System.getProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD).toCharArray();
    }

    static List<String> secureHosts() {
        return secureHosts(servers());
    }

    private static List<String> secureHosts(List<StandInServer> servers) {
        List<String> hosts = new ArrayList<>();
        for (StandInServer server : servers) {
            hosts.addAll(server.secureHosts());
        }
        return hosts;
    }

    private static List<StandInServer> servers() {
        Path dir = Paths.get(DATA_DIR);
        return List.of(new NewsApiServer(dir.resolve("news-data.json")), new AccountServer(),
                new CommentsServer(dir.resolve("comments-data.json")), new UrlShortenerServer(), new TranslatorServer(),
                new TwitterServer());
    }
}
