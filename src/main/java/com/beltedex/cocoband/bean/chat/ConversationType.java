/*
 * Maps each conversation kind to the int stored on it; Single is stored as 0.
 */
package com.beltedex.cocoband.bean.chat;

/**
 * Kind of a chat conversation, stored in its "type" attribute.
 */
public enum ConversationType {
    Single(0);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
