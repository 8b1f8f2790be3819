/*
 * Runs the client's readLoop on its own thread, ending when the loop returns.
 */
package com.yw.jjdz.util;

class ReadThread extends Thread{
    final AsyncSocketClient client;

    ReadThread(AsyncSocketClient client)
    {
        this.client = client;
    }

    public void run()
    {
        this.client.readLoop();
    }
}
