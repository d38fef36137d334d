/*
 * Binds nine statistic text views plus one color and three strings onto a HeartRateTrendFragment,
 * on top of whatever the parent binder sets for the shared trend screen. bind first runs the
 * parent binding, then looks each view up by id through the ButterKnife Finder and casts it to the
 * field's type. It then reads the resource values through the source's Context. unbind reverses
 * only the view part, so the fragment must not touch those nine fields after unbind until bind
 * runs again.
 */
package com.beltedex.cocoband.view.home.heart;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.cocoband.view.home.BaseTrendFragment$$ViewBinder;
import com.beltedex.watchassistant.R;

public class HeartRateTrendFragment$$ViewBinder<T extends HeartRateTrendFragment>
        extends BaseTrendFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent call comes first so the shared trend fields are in place before the heart-rate
    // fields are added.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the source; the quoted field name only
    // labels that error.
    view = finder.findRequiredView(source, R.id.text_third_title, "field 'textThirdTitle'");
    target.textThirdTitle = finder.castView(view, R.id.text_third_title, "field 'textThirdTitle'");
    view = finder.findRequiredView(source, R.id.text_third_input, "field 'textThirdInput'");
    target.textThirdInput = finder.castView(view, R.id.text_third_input, "field 'textThirdInput'");
    view = finder.findRequiredView(source, R.id.text_third_unit, "field 'textThirdUnit'");
    target.textThirdUnit = finder.castView(view, R.id.text_third_unit, "field 'textThirdUnit'");
    view = finder.findRequiredView(source, R.id.text_fourth_title, "field 'textFourthTitle'");
    target.textFourthTitle = finder.castView(view, R.id.text_fourth_title, "field 'textFourthTitle'");
    view = finder.findRequiredView(source, R.id.text_fourth_input, "field 'textFourthInput'");
    target.textFourthInput = finder.castView(view, R.id.text_fourth_input, "field 'textFourthInput'");
    view = finder.findRequiredView(source, R.id.text_fourth_unit, "field 'textFourthUnit'");
    target.textFourthUnit = finder.castView(view, R.id.text_fourth_unit, "field 'textFourthUnit'");
    view = finder.findRequiredView(source, R.id.text_fifth_title, "field 'textFifthTitle'");
    target.textFifthTitle = finder.castView(view, R.id.text_fifth_title, "field 'textFifthTitle'");
    view = finder.findRequiredView(source, R.id.text_fifth_input, "field 'textFifthInput'");
    target.textFifthInput = finder.castView(view, R.id.text_fifth_input, "field 'textFifthInput'");
    view = finder.findRequiredView(source, R.id.text_fifth_unit, "field 'textFifthUnit'");
    target.textFifthUnit = finder.castView(view, R.id.text_fifth_unit, "field 'textFifthUnit'");

    // The context comes from the same source the views were found in, so the resources match that
    // screen.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.firebrickRed = res.getColor(R.color.firebrick);
    target.heartStatistics = res.getString(R.string.heart_rate_statistics);
    target.today = res.getString(R.string.today);
    target.yesterday = res.getString(R.string.yesterday);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the views are cleared after the parent's unbind; the color and the three strings stay
    // set on the target.
    target.textThirdTitle = null;
    target.textThirdInput = null;
    target.textThirdUnit = null;
    target.textFourthTitle = null;
    target.textFourthInput = null;
    target.textFourthUnit = null;
    target.textFifthTitle = null;
    target.textFifthInput = null;
    target.textFifthUnit = null;
  }
}
