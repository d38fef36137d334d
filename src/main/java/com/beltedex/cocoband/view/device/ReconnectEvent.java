package com.beltedex.cocoband.view.device;

/**
 * EventBus message of the device list head's reconnect button: DevicesListFragment shows the
 * connect progress and reconnects the last band.
 */
public class ReconnectEvent {
}
