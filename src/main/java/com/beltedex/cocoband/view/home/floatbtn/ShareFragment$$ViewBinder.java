package com.beltedex.cocoband.view.home.floatbtn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar=(Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.shareImage=(ImageView) finder.castView((View) finder.findRequiredView(source, R.id.share_image, "field 'shareImage'"), R.id.share_image, "field 'shareImage'");
        // The ids do not match the field names: btn_who fills radioStepRb and btn_asia fills
        // radioSleepRb. ShareFragment relies on this pairing to choose steps or sleep mode.
        target.radioStepRb=(RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_who, "field 'radioStepRb'"), R.id.btn_who, "field 'radioStepRb'");
        target.radioSleepRb=(RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_asia, "field 'radioSleepRb'"), R.id.btn_asia, "field 'radioSleepRb'");
        target.radioGroupLive=(RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.radio_group_live, "field 'radioGroupLive'"),R.id.radio_group_live, "field 'radioGroupLive'");
        target.radioCarmen=(RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.radio_carmen, "field 'radioCarmen'"), R.id.radio_carmen, "field 'radioCarmen'");
                
        target.radioStep=(RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.radio_step, "field 'radioStep'"), R.id.radio_step, "field 'radioStep'");
        target.radioSleep=(RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.radio_sleep, "field 'radioSleep'"), R.id.radio_sleep, "field 'radioSleep'");
        target.radioGroupPicture=(RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.radio_group_picture, "field 'radioGroupPicture'"), R.id.radio_group_picture, "field 'radioGroupPicture'");
               
        target.shareButton=(Button) finder.castView((View) finder.findRequiredView(source, R.id.share_button, "field 'shareButton'"), R.id.share_button, "field 'shareButton'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, every view field is null. Code that touches these fields after
        // onDestroyView meets null references.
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
