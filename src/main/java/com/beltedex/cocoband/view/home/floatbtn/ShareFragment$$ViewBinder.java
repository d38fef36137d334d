/*
 * Connects the share screen's layout to ShareFragment's view fields. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it. unbind sets the same ten
 * fields back to null. The fragment must be bound before any of these views are touched, and
 * unbound when its view is torn down.
 */
package com.beltedex.cocoband.view.home.floatbtn;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T>{
    /**
     * findRequiredView fails with the quoted field description when an id is missing from the
     * inflated layout, so every id listed here must exist there. castView then checks the found
     * view against the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar=finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.shareImage=finder.castView(finder.findRequiredView(source, R.id.share_image, "field 'shareImage'"), R.id.share_image, "field 'shareImage'");
        // The step and sleep mode buttons come from ids btn_who and btn_asia, not from ids that
        // match their field names.
        target.radioStepRb=finder.castView(finder.findRequiredView(source, R.id.btn_who, "field 'radioStepRb'"), R.id.btn_who, "field 'radioStepRb'");
        target.radioSleepRb=finder.castView(finder.findRequiredView(source, R.id.btn_asia, "field 'radioSleepRb'"), R.id.btn_asia, "field 'radioSleepRb'");
        target.radioGroupLive=finder.castView(finder.findRequiredView(source, R.id.radio_group_live, "field 'radioGroupLive'"),R.id.radio_group_live, "field 'radioGroupLive'");
        target.radioCarmen=finder.castView(finder.findRequiredView(source, R.id.radio_carmen, "field 'radioCarmen'"), R.id.radio_carmen, "field 'radioCarmen'");
                
        target.radioStep=finder.castView(finder.findRequiredView(source, R.id.radio_step, "field 'radioStep'"), R.id.radio_step, "field 'radioStep'");
        target.radioSleep=finder.castView(finder.findRequiredView(source, R.id.radio_sleep, "field 'radioSleep'"), R.id.radio_sleep, "field 'radioSleep'");
        target.radioGroupPicture=finder.castView(finder.findRequiredView(source, R.id.radio_group_picture, "field 'radioGroupPicture'"), R.id.radio_group_picture, "field 'radioGroupPicture'");
               
        target.shareButton=finder.castView(finder.findRequiredView(source, R.id.share_button, "field 'shareButton'"), R.id.share_button, "field 'shareButton'");
    }

    /**
     * Clears exactly the fields bind filled, so the fragment holds no references into a torn-down
     * view hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.toolbar=null;
        target.shareImage=null;
        target.radioStepRb=null;
        target.radioSleepRb=null;
        target.radioGroupLive = null;
        target.radioCarmen=null;
        target.radioStep=null;
        target.radioSleep=null;
        target.radioGroupPicture=null;
        target.shareButton=null;
    }
}
