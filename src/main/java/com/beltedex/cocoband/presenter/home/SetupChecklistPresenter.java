/*
 * Builds the home screen's list of setup reminders and hands it to an ICardView. Each missing
 * setting adds one card stamped with the current time, in a fixed order of type codes 0, 1, 2 and
 * 11. The settings checked are: bonded once, a last connected device address, a steps target and a
 * sleep target, all read from PrefsUtil. The cards stored in CardModel follow, in the model's
 * order, and the whole list is shown only if a view is attached.
 */
package com.beltedex.cocoband.presenter.home;

import android.content.Context;

import com.beltedex.cocoband.iview.ICardView;
import com.beltedex.cocoband.model.band.CardModel;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.Card;

import java.util.ArrayList;
import java.util.List;

public class SetupChecklistPresenter {
    private CardModel model;
    private ICardView view;
    private Context context;

    public SetupChecklistPresenter(Context context, ICardView view) {
        this.view = view;
        this.context = context;
        this.model = new CardModel();
    }

    private List<Card> loadRecords() {
        return model.getCards();
    }

    private boolean isBondedOnce() {
        // With the key unset, the default of false counts as never bonded, so a fresh install gets
        // the type-0 card.
        return ((boolean)PrefsUtil.get("bond_once", false));
    }

    private boolean hasLastConnectDevice() {
        String lastConnectDevice = (String)PrefsUtil.get("last_connect_device_address",
                "");
        // The empty default means that no stored address and a stored empty address both count as
        // missing.
        return !lastConnectDevice.isEmpty();
    }

    private boolean hasStepsTarget() {
        int target = (int)PrefsUtil.get("steps_target2", 0);
        // A target of 0, stored or defaulted, counts as unset.
        return target != 0;
    }

    private boolean hasSleepTarget() {
        int target = (int)PrefsUtil.get("sleep_target", 0);
        return target != 0;
    }

    public void buildCheckList() {
        List<Card> cards = new ArrayList<>();
        if (!isBondedOnce()) {
            Card card = new Card();
            card.setDate(System.currentTimeMillis());
            card.setType(0);
            cards.add(card);
        }

        if (!hasLastConnectDevice()) {
            Card card = new Card();
            card.setDate(System.currentTimeMillis());
            card.setType(1);
            cards.add(card);
        }

        if (!hasStepsTarget()) {
            Card card = new Card();
            card.setDate(System.currentTimeMillis());
            card.setType(2);
            cards.add(card);
        }

        if (!hasSleepTarget()) {
            Card card = new Card();
            card.setDate(System.currentTimeMillis());
            card.setType(11);
            cards.add(card);
        }

        // Stored records are appended after the reminders, so the reminders always lead the list.
        List<Card> records = loadRecords();
        for (Card record : records) {
            cards.add(record);
        }

        if (view != null) {
            view.showCards(cards);
        }
    }
}
