/*
 * Client for one TCP connection whose messages end in '#'. open must precede connect. A successful
 * connect starts a ReadThread whose readLoop decodes UTF-8, splits the text on '#' and passes each
 * message to every message listener on that thread. Sends and reads run only while state is Open.
 * disconnect sets Stop so the loop ends, and closeSocket notifies close listeners before closing
 * the channel.
 */
package com.yw.jjdz.util;

import android.util.Log;

import com.yw.jjdz.model.SocketEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AsyncSocketClient {
    /**
     * Padding after open, Open after a successful connect, ConnectError when connecting throws,
     * Stop after disconnect, and null before the first open.
     */
    public SocketEvent state;
    private SocketChannel channel;
    private String host = "socket.server.example";
    private int port = 7700;
    private Thread readThread;
    private Vector<MessageListener> messageListeners = new Vector<MessageListener>();
    private Lock listenerLock = new ReentrantLock();
    private Vector<CloseListener> closeListeners = new Vector<CloseListener>();
    private Lock closeListenerLock = new ReentrantLock();
    private Lock socketLock = new ReentrantLock();
    public int bufferSize = 8192;
    /**
     * Carries bytes between reads; a partial UTF-8 sequence stays at its start until the rest
     * arrives.
     */
    public ByteBuffer readBuffer = ByteBuffer.allocate(bufferSize);
    public ByteBuffer writeBuffer = ByteBuffer.allocate(bufferSize);
    InetSocketAddress address = new InetSocketAddress(host, port);
    private StringBuffer receiveBuffer = new StringBuffer();
    private CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPLACE);

    public void open(){
        // Each open makes a fresh channel and read thread, since a Thread can start only once, and
        // drops bytes left over from an earlier connection.
        state = SocketEvent.Padding;
        readBuffer.clear();
        try{
            channel = SocketChannel.open();
            readThread = new ReadThread(this);
        }
        catch(IOException e){
            Log.e("AsyncClient.AsyncClient", e.getMessage());
        }
    }


    public boolean connect() {
        try {
            // When the state is not Padding, nothing is attempted and true is returned, so
            // ensureConnected must call open first.
            if (state == SocketEvent.Padding) { // 查看状态是否为Padding
                Log.i("AsyncClient.Start", "Connecting now...");
                // The channel is in its default blocking mode, so connect returns once the
                // connection is made and finishConnect then reports true.
                channel.connect(address);
                while (!channel.finishConnect())
                    ;
                Log.i("AsyncClient.Start", "Connection has been established!...");
                // Open must be set before the read thread starts, because readLoop exits at once
                // on any other state.
                state = SocketEvent.Open;
                readThread.start();
                Log.i("AsyncClient.Start", "Start Receive");
            }
        } catch (Exception e) {
            state = SocketEvent.ConnectError;
            return false;
        }
        return true;
    }

    public void disconnect() {
        state = SocketEvent.Stop;
        readThread = null;
        closeSocket();
    }

    public boolean send(String message) {
        return sendWithRetry(message, 0);
    }

    private boolean sendWithRetry(String message, int retryCount) {
        try {
            if (state == SocketEvent.Open) {
                byte[] sendBytes = message.getBytes("UTF8");
                writeBuffer = ByteBuffer.wrap(sendBytes);
                // write may take only part of the buffer, so this loops until every byte is sent.
                while (writeBuffer.hasRemaining()) {
                    channel.write(writeBuffer);
                }
                Log.i("AsyncClient.Send", message);
                writeBuffer.clear();
                return true;
            }
        } catch (IOException e) {
            Log.e("AsyncClient.Send", e.getMessage());
            // Each failure retries with the count one higher, so a message gets at most seven
            // attempts: counts 0 through 6, with the last one returning false.
            if (retryCount > 5) {
                return false;
            } else {
                return sendWithRetry(message, retryCount + 1);
            }
        }
        return false;
    }

    final void readLoop() {
        while (state == SocketEvent.Open) {
            int readCount = 0;
            try {
                readCount = channel.read(readBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (readCount > 0) {
                // flip exposes the bytes just read; compact below moves any undecoded tail to the
                // front for the next read.
                readBuffer.flip();
                CharBuffer chars = CharBuffer.allocate(readBuffer.remaining());
                // A character cut by the end of this read stays in readBuffer for the next one.
                decoder.decode(readBuffer, chars, false);
                readBuffer.compact();
                chars.flip();
                String chunk = chars.toString();
                Log.i("AsyncClient.Receive", chunk);
                receiveBuffer.append(chunk);
                // For example, buffered text A,1#B,2#C dispatches A,1 and B,2 and keeps C until a
                // later '#'.
                while (receiveBuffer.indexOf("#") >= 0) {
                    dispatchMessage(receiveBuffer.substring(0, receiveBuffer.indexOf("#")));
                    receiveBuffer.delete(0, receiveBuffer.indexOf("#") + 1);
                }

            } else {
                // readCount stays 0 after an IOException, so a failed read, an end of stream (-1)
                // or a read of 0 bytes all disconnect.
                disconnect();
                break;
            }
        }
    }

    private void closeSocket() {
        // The lock serialises closing from the read thread and from a caller's disconnect; once
        // one close has finished, isOpen is false and a second call does nothing.
        socketLock.lock();
        try {
            if (channel.isOpen() && state == SocketEvent.Stop) {
                Log.i("AsyncClient.CloseSocket", "Socket has been closed...");
                notifyClosed();
                if (!channel.socket().isClosed()) {
                    channel.socket().shutdownInput();
                    channel.socket().shutdownOutput();
                    channel.socket().close();
                }
                channel.close();
            }
        } catch (IOException e) {
            Log.e("AsyncClient.CloseSocket", e.getMessage());
        } finally {
            socketLock.unlock();
        }
    }


    public void addMessageListener(MessageListener listener) {
        listenerLock.lock();
        try {
            this.messageListeners.addElement(listener);
        } finally {
            listenerLock.unlock();
        }
    }

    public void dispatchMessage(String message) {
        Enumeration<MessageListener> enumeration = this.messageListeners.elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().onMessage(message);
        }
    }


    public void addCloseListener(CloseListener closeListener) {
        closeListenerLock.lock();
        try {
            this.closeListeners.addElement(closeListener);
        } finally {
            closeListenerLock.unlock();
        }
    }


    public void notifyClosed() {
        Enumeration<CloseListener> enumeration = this.closeListeners.elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().onClosed();
        }
    }

    public interface MessageListener extends EventListener {
        public void onMessage(String message);
    }

    public interface CloseListener extends EventListener {
        public void onClosed();
    }

}
