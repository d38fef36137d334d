/*
 * letter is a boxed Character, so it is null until it is set.
 */
package com.beltedex.cocoband.bean.chat;

/**
 * EventBus message: the contact list should scroll to the contacts under this letter.
 */
public class MemberLetterEvent {
    public Character letter;
}
