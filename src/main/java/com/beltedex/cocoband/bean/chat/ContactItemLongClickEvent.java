/*
 * memberId identifies the long-clicked contact for subscribers and stays null until it is set.
 */
package com.beltedex.cocoband.bean.chat;

/**
 * EventBus message: a contact row was long-clicked.
 */
public class ContactItemLongClickEvent {
    public String memberId;
}
