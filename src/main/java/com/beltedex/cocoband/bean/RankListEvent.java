/*
 * One event type serves both directions of the rank exchange; rankNum is meaningful only on the
 * answer.
 */
package com.beltedex.cocoband.bean;

/**
 * EventBus message of the daily ranking: tag 0 asks for the user's rank, tag 1 answers with rankNum.
 */
public class RankListEvent {
    private int tag;
    public int rankNum;

    public RankListEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
