package com.beltedex.cocoband.bean.chat;

/**
 * EventBus message: A friend request arrived.
 */
public class InvitationEvent {
}
