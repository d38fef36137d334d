/*
 * ButterKnife binder for WeightHolder. bind looks up all seven of the row's views by id and casts
 * each to its field's type: the date, time, value and unit texts, the selection checkbox, the icon
 * image and the frame around it. unbind sets the same seven fields back to null.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class WeightDiaryAdapter$WeightHolder$$ViewBinder<T extends WeightDiaryAdapter.WeightHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup goes through findRequiredView, so a weight row layout missing any of these
        // ids fails at bind time, naming the field.
        target.date = finder.castView((View) finder.findRequiredView(source, R.id.weight_date, "field 'date'"), R.id.weight_date, "field 'date'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.weight_time, "field 'time'"), R.id.weight_time, "field 'time'");
        target.data = finder.castView((View) finder.findRequiredView(source, R.id.weight_data, "field 'data'"), R.id.weight_data, "field 'data'");
        target.unit = finder.castView((View) finder.findRequiredView(source, R.id.weight_unit, "field 'unit'"), R.id.weight_unit, "field 'unit'");
        target.itemCheck = finder.castView((View) finder.findRequiredView(source, R.id.item_check, "field 'itemCheck'"), R.id.item_check, "field 'itemCheck'");
        target.iconImage = finder.castView((View) finder.findRequiredView(source, R.id.icon_image, "field 'iconImage'"), R.id.icon_image, "field 'iconImage'");
        // The iconLayout field is filled from the view with id icon, not from an id matching the
        // field name.
        target.iconLayout = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'iconLayout'"), R.id.icon, "field 'iconLayout'");
    }

    @Override public void unbind(T target) {
        // Clearing every field lets the holder release its views; a field left out here would keep
        // its view referenced.
        target.date = null;
        target.time = null;
        target.data = null;
        target.unit = null;
        target.itemCheck = null;
        target.iconImage = null;
        target.iconLayout = null;
    }
}
