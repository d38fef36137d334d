/*
 * Connects SportTrendFragment to its layout and resources. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target, then reads one color and
 * a set of strings from the context's resources. unbind sets the view fields back to null. Both
 * methods run the base binder first. The fragment calls bind from onCreateView and unbind from
 * onDestroyView, and its null checks on views depend on unbind having cleared these fields.
 */
package com.beltedex.cocoband.view.home.sport;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.cocoband.view.home.BaseTrendFragment$$ViewBinder;
import com.beltedex.watchassistant.R;

/**
 * T is bounded by SportTrendFragment, so the binder writes the fragment's package-private fields
 * directly and also accepts subclasses of the fragment.
 */
public class SportTrendFragment$$ViewBinder<T extends com.beltedex.cocoband.view.home.sport.SportTrendFragment> extends BaseTrendFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder handles members declared on the superclass; the lines below set only the
        // members declared on SportTrendFragment itself.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws when source holds no view with this id, and the quoted text
        // names the field in that error; castView likewise fails when the view is not of the
        // field's type. Every lookup below uses this same pair of calls.
        view = finder.findRequiredView(source, R.id.text_first_title, "field 'textFirstTitle'");
        target.textFirstTitle = finder.castView(view, R.id.text_first_title, "field 'textFirstTitle'");
        view = finder.findRequiredView(source, R.id.text_first_input, "field 'textFirstInput'");
        target.textFirstInput = finder.castView(view, R.id.text_first_input, "field 'textFirstInput'");
        view = finder.findRequiredView(source, R.id.progres_second, "field 'progressSecond'");
        target.progressSecond = finder.castView(view, R.id.progres_second, "field 'progressSecond'");
        view = finder.findRequiredView(source, R.id.text_second_input, "field 'textSecondInput'");
        target.textSecondInput = finder.castView(view, R.id.text_second_input, "field 'textSecondInput'");
        view = finder.findRequiredView(source, R.id.text_third_title, "field 'textThirdTitle'");
        target.textThirdTitle = finder.castView(view, R.id.text_third_title, "field 'textThirdTitle'");
        view = finder.findRequiredView(source, R.id.text_third_input, "field 'textThirdInput'");
        target.textThirdInput = finder.castView(view, R.id.text_third_input, "field 'textThirdInput'");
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
        view = finder.findRequiredView(source, R.id.linear_fifth, "field 'fifthLayout'");
        target.fifthLayout = finder.castView(view, R.id.linear_fifth, "field 'fifthLayout'");
        view = finder.findRequiredView(source, R.id.text_first_unit, "field 'textFirstUnit'");
        target.textFirstUnit = finder.castView(view, R.id.text_first_unit, "field 'textFirstUnit'");
        view = finder.findRequiredView(source, R.id.linear_first, "field 'linearFirst'");
        target.linearFirst = finder.castView(view, R.id.linear_first, "field 'linearFirst'");
        view = finder.findRequiredView(source, R.id.text_second_title, "field 'textSecondTitle'");
        target.textSecondTitle = finder.castView(view, R.id.text_second_title, "field 'textSecondTitle'");
        view = finder.findRequiredView(source, R.id.text_second_unit, "field 'textSecondUnit'");
        target.textSecondUnit = finder.castView(view, R.id.text_second_unit, "field 'textSecondUnit'");
        view = finder.findRequiredView(source, R.id.linear_second, "field 'linearSecond'");
        target.linearSecond = finder.castView(view, R.id.linear_second, "field 'linearSecond'");
        view = finder.findRequiredView(source, R.id.linear_bottom_first, "field 'linearBottomFirst'");
        target.linearBottomFirst = finder.castView(view, R.id.linear_bottom_first, "field 'linearBottomFirst'");
        view = finder.findRequiredView(source, R.id.text_third_unit, "field 'textThirdUnit'");
        target.textThirdUnit = finder.castView(view, R.id.text_third_unit, "field 'textThirdUnit'");
        // Resources come from the source's context, so the color and strings follow the
        // configuration current at bind time, such as the locale. They are read once here and are
        // not refreshed while the view stays bound.
        Resources res = finder.getContext(source).getResources();
        // getColor resolves the resource to a packed ARGB int, which the fragment uses for page
        // backgrounds, the statistics tip text and the progress circle.
        target.lightSeaGreen = res.getColor(R.color.light_sea_green);
        target.km = res.getString(R.string.km);
        target.step = res.getString(R.string.step_unit);
        target.stepDayAve = res.getString(R.string.day_step_ave);
        target.totalStep = res.getString(R.string.total_step);
        target.minute = res.getString(R.string.minute);
        target.times = res.getString(R.string.times);
        target.sportStatistics = res.getString(R.string.sport_statistical);
        target.today = res.getString(R.string.today);
        target.yesterday = res.getString(R.string.yesterday);
        target.oneWeek = res.getString(R.string.one_week);
        target.kCal = res.getString(R.string.killo_calory);
        target.foot = res.getString(R.string.foot);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only view fields are cleared; the color and string fields keep their values because they
        // do not refer to the destroyed view hierarchy.
        target.textFirstTitle = null;
        target.textFirstInput = null;
        target.progressSecond = null;
        target.textSecondInput = null;
        target.textThirdTitle = null;
        target.textThirdInput = null;
        target.textFourthTitle = null;
        target.textFourthInput = null;
        target.textFourthUnit = null;
        target.textFifthTitle = null;
        target.textFifthInput = null;
        target.textFifthUnit = null;
        target.fifthLayout = null;
        target.textFirstUnit = null;
        target.linearFirst = null;
        target.textSecondTitle = null;
        target.textSecondUnit = null;
        target.linearSecond = null;
        target.linearBottomFirst = null;
        target.textThirdUnit = null;
    }
}
