package com.quanorio.icaifu.phone.app.fragments;

/**
 * Checks the connection once and exits: it posts message 1 if the connection runs, and otherwise
 * sends nothing.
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
        while (running)
            if (owner.dataManager != null && owner.dataManager.isRunning()) {
                if (owner.messageHandler != null)
                    owner.messageHandler.sendEmptyMessage(1);
                running = false;
            } else {
                running = false;
            }
    }
}
