package com.quanorio.icaifu.phone.app.fragments;

/**
 * Waits for the connect that reconnect() started: it posts message 1 once the connection runs,
 * checking every half second for up to 10 s, the socket's timeout.
 */
final class StockPollThread extends Thread {
    final StockIndexFragment owner;
    boolean running;

    StockPollThread(StockIndexFragment fragment) {
        super();
        running = true;
        owner = fragment;
    }

    public final void run() {
        for (int tries = 0; running && tries < 20; tries++)
            if (owner.dataManager != null && owner.dataManager.isRunning()) {
                if (owner.messageHandler != null)
                    owner.messageHandler.sendEmptyMessage(1);
                running = false;
            } else {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
    }
}
