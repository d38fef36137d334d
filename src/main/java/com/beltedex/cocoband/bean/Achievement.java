/*
 * Setter-only holder for one step achievement card, plus two icon tables indexed by step level.
 */
package com.beltedex.cocoband.bean;

import com.beltedex.watchassistant.R;

/**
 * A step achievement card: texts, icons and background colour. STEP_ICON_ID and STEP_ICON_SHARE
 * hold the icons of the step levels in the order of the step_achievement_* arrays.
 */
public class Achievement {
    /**
     * Index i is the icon of step level i, so the five entries must stay in step with the
     * step_achievement_* arrays or a lookup by level goes out of bounds.
     */
    public static final int[] STEP_ICON_ID = {R.drawable.firststep, R.drawable.walker, R.drawable.wangt,
            R.drawable.killer, R.drawable.asteroids};
    /**
     * The same array object as STEP_ICON_ID, not a copy, so both tables always give the same icon,
     * and writing an element through one name changes the other.
     */
    public static final int[] STEP_ICON_SHARE = STEP_ICON_ID;

    private String title;
    private String subTitle;
    private String summary;
    private int iconId;
    private int shareIconId;
    /**
     * Kept as a colour string, not as a resolved colour int.
     */
    private String cardBkgColor;
    private boolean isClick;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setShareIconId(int shareIconId) {
        this.shareIconId = shareIconId;
    }

    public void setCardBkgColor(String cardBkgColor) {
        this.cardBkgColor = cardBkgColor;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
}
