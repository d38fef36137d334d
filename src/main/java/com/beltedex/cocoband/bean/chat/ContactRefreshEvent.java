package com.beltedex.cocoband.bean.chat;

/**
 * EventBus message: The contact list should be loaded again.
 */
public class ContactRefreshEvent {
}
