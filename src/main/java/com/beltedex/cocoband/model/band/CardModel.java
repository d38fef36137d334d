/*
 * Writes and reads the Card records behind the card feed through the app's DAO session.
 * Heart-rate, sleep and achievement events each become new cards with a type code and a date. The
 * sleep path also checks the last seven days from SleepDayPresenter for a run of equal quality.
 * saveCard replaces today's card of types 15 to 18 instead of adding another, and getCards returns
 * the recent window newest first.
 */
package com.beltedex.cocoband.model.band;

import com.beltedex.App;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.presenter.health.SleepDayPresenter;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.Card;
import com.beltedex.watchassistant.CardDao;
import com.beltedex.watchassistant.R;

import java.util.List;

public class CardModel {

    /**
     * Maps qualities 0, 1 and 2 to their own type and label; any other value leaves type and name
     * unset, but the card is still inserted, dated now.
     */
    private void saveSleepCard(int sleepQuality) {
        Card card = new Card();
        card.setDate(System.currentTimeMillis());
        switch (sleepQuality) {
            case 0:
                card.setType(14);
                card.setName(App.getInstance().getString(R.string.card_bad_sleep));
                break;
            case 1:
                card.setType(13);
                card.setName(App.getInstance().getString(R.string.card_normal_sleep));
                break;
            case 2:
                card.setType(12);
                card.setName(App.getInstance().getString(R.string.card_good_sleep));
                break;
        }
        App.getDaoSession().getCardDao().insert(card);
    }

    public List<Card> getCards() {
        // The window runs from seven days before today's start (604800000 ms is 7 × 86400000) to
        // the start of tomorrow, so it covers today plus the previous seven days.
        List<Card> cards = App.getDaoSession().getCardDao().queryBuilder()
                .where(CardDao.Properties.date.between(DateUtil.getTodayStart() - 604800000L,
                        DateUtil.getTodayStart() + 86400000L))
                .orderDesc(CardDao.Properties.date).build().list();
        DebugLog.logObject(this, "cards size >>>>>>>> " + cards.size());
        return cards;
    }

    public void insertHeartRateCard(int rate, long timestamp) {
        DebugLog.logObject(this, "insert heart rate >>>>>>>>>");
        CardDao cardDao = App.getDaoSession().getCardDao();
        Card rateCard = new Card();
        // The rate itself is kept in the sort field, and the type is chosen by range; for example,
        // 95 falls in 86 to 99 and gets type 22.
        rateCard.setSort(rate);
        rateCard.setDate(timestamp);
        if (rate >= 120)                                            // rate >= 120
            rateCard.setType(26);
        else if (rate >= 100)                                       // 100 <= rate < 120
            rateCard.setType(23);
        else if (rate >= 86)                                        // 86 <= rate < 100
            rateCard.setType(22);
        else if (rate >= 50)                                        // 50 <= rate < 86
            rateCard.setType(21);
        else if (rate >= 40)                                        // 40 <= rate < 50
            rateCard.setType(24);
        else                                                        // rate < 40
            rateCard.setType(25);
        cardDao.insert(rateCard);
    }

    public void insertSleepCard(int sleepTotal, boolean targetReached, long sleepTimestamp) {
        CardDao cardDao = App.getDaoSession().getCardDao();
        // The completion card is added only when the target was reached, with the formatted total
        // duration on the second line of its name; the quality check below runs either way.
        if (targetReached) {
            Card card = new Card();
            card.setDate(sleepTimestamp);
            card.setType(10);
            card.setName(App.getInstance().getString(R.string.sleep_completed) + "\n"
                    + ToastUtil.formatDuration(sleepTotal));
            cardDao.insert(card);
        }

        // A quality card is saved only when the last seven days share the same sleep quality
        SleepDayPresenter sleepPresenter = SleepDayPresenter.getInstance();
        int lastQuality = -1;
        // Day 0 only seeds lastQuality, and days 1 to 6 must each match it. With qualities
        // 2,2,2,2,2,2,2 the match at i == 6 saves a quality-2 card. A missing day, or a change
        // such as 2,2,1, ends the loop without saving.
        for (int i = 0; i < 7; i++) {
            SleepDayDateBean sleepDay = sleepPresenter.getSleepDay(i);
            if (sleepDay == null)
                break;
            int currentQuality = sleepDay.getSleepQuality();
            if (i != 0) {
                if (currentQuality == lastQuality) {
                    if (i == 6)
                        saveSleepCard(lastQuality);
                } else {
                    break;
                }
            }
            lastQuality = currentQuality;
        }
    }

    /**
     * Any card passed in overwrites the first card dated today whose type is 15 to 18. That card
     * takes the new type, and the new name when one is given, and is updated in place. Only when
     * today has no such card is a new row inserted. For example, saving a type-16 card on a day
     * that already has a type-15 card turns that row into type 16.
     */
    public void saveCard(Card card) {
        CardDao cardDao = App.getDaoSession().getCardDao();
        List<Card> cardList = cardDao.queryBuilder()
                .where(CardDao.Properties.date.between(DateUtil.getTodayStart(),
                        DateUtil.getTodayStart() + 86400000L))
                .build().list();
        int len = cardList.size();
        for (int i = 0; i < len; i++) {
            Card existCard = cardList.get(i);
            if (existCard.getType() == 15
                    || existCard.getType() == 16
                    || existCard.getType() == 17
                    || existCard.getType() == 18){
                existCard.setType(card.getType());
                if (card.getName() != null)
                    existCard.setName(card.getName());
                cardDao.update(existCard);
                return;
            }
        }
        cardDao.insert(card);
    }

    public void insertAchievements(List<String> achievements) {
        DebugLog.logObject(this, "insert achievement >>>>>>>>>>");
        CardDao dao = App.getDaoSession().getCardDao();
        // Each string becomes its own type-20 card dated now; an empty list inserts nothing.
        for (String data : achievements) {
            Card card = new Card();
            card.setType(20);
            card.setName(data);
            card.setDate(System.currentTimeMillis());
            dao.insert(card);
        }
    }

}
