/*
 * Receives the list of cards a presenter wants displayed.
 */
package com.beltedex.cocoband.iview;

import com.beltedex.watchassistant.Card;

import java.util.List;

public interface ICardView {
    void showCards(List<Card> cards);
}
