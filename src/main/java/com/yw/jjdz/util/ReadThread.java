package com.yw.jjdz.util;

class ReadThread extends Thread{
    final AsyncSocketClient client;

    ReadThread(AsyncSocketClient p1)
    {
        super();
        this.client = p1;
        return;
    }

    public void run()
    {
        this.client.readLoop();
        return;
    }
}
