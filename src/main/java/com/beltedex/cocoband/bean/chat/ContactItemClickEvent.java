package com.beltedex.cocoband.bean.chat;

/**
 * EventBus message: A contact row was clicked.
 */
public class ContactItemClickEvent {
}
