/*
 * Tests the socket beans on the loopback address, the two-way socket pair and the system browser's
 * use of an external opener. Each test takes free ports from freePort. It wires recorder listeners
 * into CopyOnWriteArrayLists, so that the test thread can read the events while listener callbacks
 * add to them. Because the socket beans deliver events on their own schedule, every check on an
 * event first waits for it through await, which polls for up to five seconds.
 */
package brivorio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.ComparisonFailure;
import org.junit.Test;

import brivorio.net.browser.MtBrowserControl;
import brivorio.net.browser.MtSystemBrowser;
import brivorio.net.socket.MtSocketClient;
import brivorio.net.socket.MtSocketListener;
import brivorio.net.socket.MtSocketServer;
import brivorio.net.socket.MtTwoWaySocket;

public class MtNetBeansTest {

    /**
     * Binding to port 0 lets the system pick an unused port, and closing the socket at once frees
     * it for the bean under test to bind.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Polls every 20 ms until the condition holds or 5000 ms pass, then checks it once more, so a
     * condition that turns true right at the deadline still passes and one that never does fails
     * the test.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long until = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Records every event as one string. */
    private static MtSocketListener recorder(List<String> events) {
        // The overload with an id is the form the tests see from the server side ("message 0
        // hello"); the one without an id is what clients report ("message all").
        return new MtSocketListener() {
            public void messageReceived(Object message) {
                events.add("message " + message);
            }

            public void messageReceived(String id, Object message) {
                events.add("message " + id + " " + message);
            }

            public void connected(String id) {
                events.add("connected " + id);
            }

            public void disconnected(String id) {
                events.add("disconnected " + id);
            }
        };
    }

    /**
     * Host and port are set and the recorder attached before the caller connects, so the first
     * "connected" event is already recorded.
     */
    private static MtSocketClient client(int port, List<String> events) {
        MtSocketClient c = new MtSocketClient();
        c.setHost("127.0.0.1");
        c.setPort(port);
        c.addSocketListener(recorder(events));
        return c;
    }

    @Test
    public void serverAndClientsTalkOnLoopback() throws Exception {
        int port = freePort();
        List<String> server = new CopyOnWriteArrayList<>();
        List<String> errors = new CopyOnWriteArrayList<>();
        MtSocketServer s = new MtSocketServer();
        s.setPort(port);
        s.addSocketListener(recorder(server));
        s.addErrorListener(errors::add);
        s.startServer();
        List<String> one = new CopyOnWriteArrayList<>();
        List<String> two = new CopyOnWriteArrayList<>();
        MtSocketClient c1 = client(port, one);
        MtSocketClient c2 = client(port, two);
        c1.connect();
        // Waiting for each connection before starting the next fixes the ids: the server numbers
        // clients "0", "1" in connection order, and sendMessage("1", ...) below relies on that to
        // reach c2 only.
        await(() -> server.contains("connected 0"));
        c2.connect();
        await(() -> server.contains("connected 1"));
        assertEquals("connected 127.0.0.1:" + port, one.get(0));

        c1.sendMessage("hello");
        await(() -> server.contains("message 0 hello"));
        s.broadcast("all");
        await(() -> one.contains("message all") && two.contains("message all"));
        s.sendMessage("1", "only");
        await(() -> two.contains("message only"));
        assertTrue(!one.contains("message only"));

        c1.disconnect();
        await(() -> server.contains("disconnected 0"));
        // The helper's read error reaches the server's error listeners.
        assertTrue(!errors.isEmpty());
        // Stopping the server ends c2's connection, which the server reports as "disconnected 1".
        s.stopServer();
        await(() -> server.contains("disconnected 1"));
        // A second stop on a stopped server raises no exception; the assertion expects it to
        // report "Server not running!" to the error listeners instead.
        s.stopServer();
        assertEquals("Server not running!", errors.get(errors.size() - 1));
    }

    @Test
    public void clientCanDisconnectAtOnceAndConnectAgain() throws Exception {
        int port = freePort();
        MtSocketServer s = new MtSocketServer();
        s.setPort(port);
        List<String> server = new CopyOnWriteArrayList<>();
        s.addSocketListener(recorder(server));
        s.startServer();
        List<String> errors = new CopyOnWriteArrayList<>();
        MtSocketClient c = client(port, new CopyOnWriteArrayList<>());
        c.addErrorListener(errors::add);
        // Five connect and disconnect pairs with no wait in between; disconnect must leave the
        // client ready to connect again at once, or the next connect would report "Already
        // connected!".
        for (int i = 0; i < 5; i++) {
            c.connect();
            c.disconnect();
        }
        assertTrue(errors.toString(), !errors.contains("Already connected!"));
        s.stopServer();
    }

    @Test
    public void serverAndClientRefuseMessagesOfOtherClasses() throws Exception {
        int port = freePort();
        List<String> server = new CopyOnWriteArrayList<>();
        MtSocketServer s = new MtSocketServer();
        s.setPort(port);
        s.addSocketListener(recorder(server));
        s.startServer();
        MtSocketClient sender = client(port, new CopyOnWriteArrayList<>());
        sender.connect();
        await(() -> server.contains("connected 0"));
        // ComparisonFailure is a JUnit class, outside the Java platform and this project; the
        // server is expected to drop the sender's connection rather than deliver it.
        sender.sendMessage(new ComparisonFailure("refused", "a", "b"));
        await(() -> server.contains("disconnected 0"));

        List<String> events = new CopyOnWriteArrayList<>();
        MtSocketClient receiver = client(port, events);
        receiver.connect();
        await(() -> server.contains("connected 1"));
        // The same refusal the other way round: the receiving client closes its side, seen as its
        // own "disconnected" event.
        s.sendMessage("1", new ComparisonFailure("refused", "a", "b"));
        await(() -> events.contains("disconnected 127.0.0.1:" + port));
        // The refused object's text must appear in neither the server's nor the client's events.
        assertTrue(server.toString() + events, (server.toString() + events).indexOf("refused") < 0);
        s.stopServer();
    }

    @Test
    public void twoWaySocketsSendEachOtherAMessage() throws Exception {
        // Each socket listens on its own port and sends to the other's, so a and b form a crossed
        // pair.
        int pa = freePort();
        int pb = freePort();
        MtTwoWaySocket a = new MtTwoWaySocket();
        MtTwoWaySocket b = new MtTwoWaySocket();
        a.setListeningPort(pa);
        a.setHost("127.0.0.1");
        a.setHostPort(pb);
        b.setListeningPort(pb);
        b.setHost("127.0.0.1");
        b.setHostPort(pa);
        List<String> got = new CopyOnWriteArrayList<>();
        a.addSocketListener(recorder(got));
        b.addSocketListener(recorder(got));
        a.startServer();
        b.startServer();
        a.sendMessage("to b");
        b.sendMessage("to a");
        await(() -> got.contains("message to b") && got.contains("message to a"));
        // Moving b's listening port while both run and pointing a at the new port must still carry
        // a message across.
        int pc = freePort();
        b.setListeningPort(pc);
        a.setHostPort(pc);
        a.sendMessage("moved");
        await(() -> got.contains("message moved"));
        // A class outside the Java platform and the project is refused; the next message comes.
        a.sendMessage(new ComparisonFailure("refused", "a", "b"));
        a.sendMessage("after");
        await(() -> got.contains("message after"));
        assertTrue(got.toString(), got.stream().noneMatch(m -> m.contains("refused")));
        a.stopServer();
        b.stopServer();
    }

    @Test
    public void browserOpensTheUrlThroughTheOpener() throws Exception {
        // The opener property points the browser at the script in stubs/bin; the test expects that
        // script to append each URL to opened-urls.txt in the temp directory. The nanoTime suffix
        // keeps URLs from earlier runs in that file from satisfying the wait.
        File log = new File(System.getProperty("java.io.tmpdir"), "opened-urls.txt");
        String url = "http://localhost/page" + System.nanoTime();
        System.setProperty(MtBrowserControl.OPENER_PROPERTY, new File("stubs/bin/xdg-open").getAbsolutePath());
        try {
            MtSystemBrowser browser = new MtSystemBrowser();
            browser.setURL(url);
            browser.displayURL();
            await(() -> log.isFile() && read(log).contains(url));
        } finally {
            // Cleared even on failure, so later code in the same JVM does not pick up this opener.
            System.clearProperty(MtBrowserControl.OPENER_PROPERTY);
        }
    }

    /**
     * Any read failure yields "", which keeps await polling while the log file is still absent or
     * unreadable.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
