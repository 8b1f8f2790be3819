/*
 * Posts a poll trigger to Alert's handler every 15 seconds until its thread is interrupted.
 */
package com.yw.jjdz.service;

class AlertPoller implements Runnable {
    final Alert alert;

    AlertPoller(Alert alert)
    {
        this.alert = alert;
    }

    public void run()
    {
        while (true) {
            try {
                this.alert.handler.sendEmptyMessage(0);
                Thread.sleep(15000);
                continue;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
