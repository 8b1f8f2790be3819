/*
 * Connects the client to a one-connection server socket on the loopback address, feeds it a reply
 * split across two writes, and checks that a long command arrives whole.
 */
package com.yw.jjdz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The command socket's framing against a peer on this machine: messages end with '#', text is UTF-8. */
@RunWith(RobolectricTestRunner.class)
public class AsyncSocketClientTest {
    @Test
    public void splitCharactersEmptyMessagesAndLongCommandsGoThrough() throws Exception {
        // Port 0 picks a free port; a backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AsyncSocketClient client = new AsyncSocketClient();
            client.address = new InetSocketAddress("127.0.0.1", server.getLocalPort());
            List<String> received = new CopyOnWriteArrayList<>();
            client.addMessageListener(received::add);
            client.open();
            assertTrue(client.connect());
            try (Socket peer = server.accept()) {
                OutputStream out = peer.getOutputStream();
                // The leading '#' closes an empty message before the real one.
                byte[] reply = "#*HQ,R1,车辆已锁#".getBytes(StandardCharsets.UTF_8);
                // '#' and *HQ,R1, take 8 ASCII bytes, so 10 bytes stop 2 bytes into a 3-byte UTF-8
                // character; the test expects the client to join them with the rest.
                out.write(reply, 0, 10); // ends inside the first Chinese character
                out.flush();
                // The pause makes it likely that the client reads the two parts separately.
                Thread.sleep(200);
                out.write(reply, 10, reply.length - 10);
                out.flush();
                // Polls for up to 5 seconds for both messages rather than failing on the first
                // look.
                long end = System.currentTimeMillis() + 5000;
                while (received.size() < 2 && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                // Messages arrive without their '#' terminator.
                assertEquals(Arrays.asList("", "*HQ,R1,车辆已锁"), received);

                char[] longCommand = new char[9000];
                Arrays.fill(longCommand, 'a');
                assertTrue(client.send(new String(longCommand)));
                InputStream in = peer.getInputStream();
                int count = 0;
                // Counts 'a' bytes until another byte or the end of the stream, so a short write
                // fails the count.
                while (count < 9000 && in.read() == 'a') {
                    count++;
                }
                assertEquals(9000, count);
            } finally {
                // Disconnects even when an assertion fails.
                client.disconnect();
            }
        }
    }
}
