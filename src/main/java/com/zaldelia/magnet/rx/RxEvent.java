/*
 * Bus event carrying only an int type, which RxBus.toObservable matches exactly to route it to
 * subscribers.
 */
package com.zaldelia.magnet.rx;

public class RxEvent {
    private int type;

    public RxEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
