/*
 * Connects a WeightTrendFragment to the views of its inflated layout and releases them again.
 * ButterKnife calls bind once the fragment's view exists. It passes a Finder that looks up each
 * resource id in source, and it calls unbind when the fragment drops its view. The same eighteen
 * fields are set in bind and cleared in unbind, so a field added to one method must also be added
 * to the other. The fields are assigned directly, which works only because they are
 * package-private in the fragment and this class shares its package.
 */
package com.beltedex.cocoband.view.home.weight;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.beltedex.watchassistant.R;

public class WeightTrendFragment$$ViewBinder<T extends WeightTrendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id in source, failing with the quoted field
   * description if the layout lacks it. It then casts the view to the declared field type, failing
   * the same way on a type mismatch. A missing or wrong-typed view stops binding at that field, so
   * the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument serves only as the description in a failure message; it names the field
    // so an error points at the right binding.
    view = finder.findRequiredView(source, R.id.btn_weight_left, "field 'btnWeightLeft'");
    target.btnWeightLeft = finder.castView(view, R.id.btn_weight_left, "field 'btnWeightLeft'");
    view = finder.findRequiredView(source, R.id.text_weight_title, "field 'timeTitle'");
    target.timeTitle = finder.castView(view, R.id.text_weight_title, "field 'timeTitle'");
    view = finder.findRequiredView(source, R.id.btn_weight_right, "field 'btnWeightRight'");
    target.btnWeightRight = finder.castView(view, R.id.btn_weight_right, "field 'btnWeightRight'");
    view = finder.findRequiredView(source, R.id.linechart_weight, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.linechart_weight, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.text_statistics_tips, "field 'textStatisticsTips'");
    target.textStatisticsTips = finder.castView(view, R.id.text_statistics_tips, "field 'textStatisticsTips'");
    view = finder.findRequiredView(source, R.id.setup_target, "field 'setupTarget'");
    target.setupTarget = finder.castView(view, R.id.setup_target, "field 'setupTarget'");
    view = finder.findRequiredView(source, R.id.text_third_title, "field 'thirdTitle'");
    target.thirdTitle = finder.castView(view, R.id.text_third_title, "field 'thirdTitle'");
    view = finder.findRequiredView(source, R.id.text_third_input, "field 'thirdInput'");
    target.thirdInput = finder.castView(view, R.id.text_third_input, "field 'thirdInput'");
    view = finder.findRequiredView(source, R.id.text_third_unit, "field 'thirdUnit'");
    target.thirdUnit = finder.castView(view, R.id.text_third_unit, "field 'thirdUnit'");
    view = finder.findRequiredView(source, R.id.text_fourth_title, "field 'fourthTitle'");
    target.fourthTitle = finder.castView(view, R.id.text_fourth_title, "field 'fourthTitle'");
    view = finder.findRequiredView(source, R.id.text_fourth_input, "field 'fourthInput'");
    target.fourthInput = finder.castView(view, R.id.text_fourth_input, "field 'fourthInput'");
    view = finder.findRequiredView(source, R.id.text_fourth_unit, "field 'fourthUnit'");
    target.fourthUnit = finder.castView(view, R.id.text_fourth_unit, "field 'fourthUnit'");
    view = finder.findRequiredView(source, R.id.text_fifth_title, "field 'fifthTitle'");
    target.fifthTitle = finder.castView(view, R.id.text_fifth_title, "field 'fifthTitle'");
    view = finder.findRequiredView(source, R.id.text_fifth_input, "field 'fifthInput'");
    target.fifthInput = finder.castView(view, R.id.text_fifth_input, "field 'fifthInput'");
    view = finder.findRequiredView(source, R.id.text_fifth_unit, "field 'fifthUnit'");
    target.fifthUnit = finder.castView(view, R.id.text_fifth_unit, "field 'fifthUnit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.weight_status, "field 'weightStatus'");
    target.weightStatus = finder.castView(view, R.id.weight_status, "field 'weightStatus'");
  }

  /**
   * Clears every reference that bind set, so the fragment no longer holds views of a destroyed
   * layout. After this, the fragment's null checks on lineChart, addBtn and the buttons are what
   * keep its late callbacks away from those views.
   */
  @Override public void unbind(T target) {
    target.btnWeightLeft = null;
    target.timeTitle = null;
    target.btnWeightRight = null;
    target.lineChart = null;
    target.textStatisticsTips = null;
    target.setupTarget = null;
    target.thirdTitle = null;
    target.thirdInput = null;
    target.thirdUnit = null;
    target.fourthTitle = null;
    target.fourthInput = null;
    target.fourthUnit = null;
    target.fifthTitle = null;
    target.fifthInput = null;
    target.fifthUnit = null;
    target.toolbar = null;
    target.addBtn = null;
    target.weightStatus = null;
  }
}
