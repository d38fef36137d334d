/*
 * Adds nothing of its own; it passes the CardAdapter straight to the SettingsSectionAdapter
 * constructor.
 */
package com.beltedex.cocoband.widget;

/**
 * The dashboard cards under day headers: the section adapter of the settings list over a
 * CardAdapter.
 */
public class CardSectionAdapter extends SettingsSectionAdapter {

    public CardSectionAdapter(CardAdapter cardAdapter) {
        super(cardAdapter);
    }
}
