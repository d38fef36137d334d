/*
 * Tests the home card feed by calling CardModel directly and reading getCards back as a list of
 * card types. It covers heart-rate cards inserted over several days, a sleep card added after a
 * week of nights stored by SleepStatisticsTest's helper, and rank cards saved for yesterday and
 * today.
 */
package com.beltedex.cocoband.model.band;

import static org.junit.Assert.*;

import com.beltedex.cocoband.model.data.SleepStatisticsTest;
import com.beltedex.watchassistant.Card;
import com.yc.peddemo.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home card feed: what each event adds, and which cards the feed shows. */
@RunWith(RobolectricTestRunner.class)
public class CardModelTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;

    private static List<Integer> feedTypes() {
        List<Integer> types = new ArrayList<>();
        // Read through a fresh CardModel, so only what was stored counts, not anything held in the
        // instance that inserted it.
        for (Card card : new CardModel().getCards()) types.add(card.getType());
        return types;
    }

    @Test
    public void heartRateCardsFollowTheRateAndTheFeedKeepsTheLastWeekNewestFirst() {
        CardModel model = new CardModel();
        long now = System.currentTimeMillis();
        int[] rates = {120, 100, 86, 50, 40, 39};
        // One rate per day, from today back to five days ago; each is expected to give its own
        // card type.
        for (int i = 0; i < rates.length; i++) model.insertHeartRateCard(rates[i], now - i * DAY);
        // Nine days old, so it falls outside the week the feed keeps; the expected list has six
        // types, newest day first.
        model.insertHeartRateCard(70, now - 9 * DAY);

        assertEquals(Arrays.asList(26, 23, 22, 21, 24, 25), feedTypes());
    }

    @Test
    public void aWeekOfNightsOfOneQualityGivesAQualityCard() {
        // Seven nights, from today back to six days ago, all with the same figures.
        for (int i = 0; i < 7; i++) SleepStatisticsTest.night(DateFormatter.formatDateOffset(-i), 240, 0, 120);

        new CardModel().insertSleepCard(360, true, System.currentTimeMillis());

        List<Integer> types = feedTypes();
        assertTrue(types.contains(10));
        assertTrue("good-sleep week card", types.contains(12));
    }

    @Test
    public void todaysRankCardIsReplacedNotAdded() {
        CardModel model = new CardModel();
        model.saveCard(rankCard(System.currentTimeMillis() - DAY, 17));
        model.saveCard(rankCard(System.currentTimeMillis(), 18));
        // The second card for today must replace the first, leaving two cards: today's type 15,
        // then yesterday's 17.
        model.saveCard(rankCard(System.currentTimeMillis(), 15));

        List<Card> cards = model.getCards();
        assertEquals(2, cards.size());
        assertEquals(15, cards.get(0).getType());
        assertEquals("15", cards.get(0).getName());
        assertEquals(17, cards.get(1).getType());
    }

    private static Card rankCard(long date, int type) {
        Card card = new Card();
        card.setDate(date);
        card.setType(type);
        // The name repeats the type as text, so the test can tell which of today's two cards
        // remained.
        card.setName("" + type);
        return card;
    }
}
