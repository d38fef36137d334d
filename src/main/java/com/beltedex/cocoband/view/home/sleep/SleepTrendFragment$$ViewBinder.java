/*
 * Binds the sleep trend fragment's views and resources during bind and releases them during
 * unbind. bind first lets the base trend binder fill the inherited fields. It then looks up each
 * of this class's 31 views by id in source, casting each one to its field's type. Finally it reads
 * three colors and twelve strings from the resources of source's context. unbind also defers to
 * the base binder first, then nulls the same 31 view fields and leaves the colors and strings in
 * place. After unbind, code in the fragment sees these view fields as null.
 */
package com.beltedex.cocoband.view.home.sleep;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.cocoband.view.home.BaseTrendFragment$$ViewBinder;
import com.beltedex.watchassistant.R;
import com.ivan.circleprogressview.CircleProgressView;

/**
 * Generic over the target type, so a subclass of SleepTrendFragment is bound by the same code.
 * Extending the base binder means one call binds both this class's fields and the base fragment's
 * fields.
 */
public class SleepTrendFragment$$ViewBinder<T extends SleepTrendFragment> extends BaseTrendFragment$$ViewBinder<T> {
    /**
     * The finder knows how to look views up in source, such as a view or an activity. The target's
     * fields are written directly from this class, so they must not be private.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the base binder's fields are set before the ones below.
        super.bind(finder, target, source);
        // findRequiredView throws when source has no view with the id, and the quoted field name
        // goes into that error message. castView then casts the view to the field's type, so a
        // layout whose view has a different class fails here rather than at first use.
        target.textFirstTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_first_title, "field 'textFirstTitle'"), R.id.text_first_title, "field 'textFirstTitle'");
        target.textFirstInput = finder.castView((View) finder.findRequiredView(source, R.id.text_first_input, "field 'textFirstInput'"), R.id.text_first_input, "field 'textFirstInput'");
        target.progresSecond = finder.castView((View) finder.findRequiredView(source, R.id.progres_second, "field 'progresSecond'"), R.id.progres_second, "field 'progresSecond'");
        target.textSecondInput = finder.castView((View) finder.findRequiredView(source, R.id.text_second_input, "field 'textSecondInput'"), R.id.text_second_input, "field 'textSecondInput'");
        target.imageThird = finder.castView((View) finder.findRequiredView(source, R.id.image_third, "field 'imageThird'"), R.id.image_third, "field 'imageThird'");
        target.textThirdTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_third_title, "field 'textThirdTitle'"), R.id.text_third_title, "field 'textThirdTitle'");
        target.textThirdInput = finder.castView((View) finder.findRequiredView(source, R.id.text_third_input, "field 'textThirdInput'"), R.id.text_third_input, "field 'textThirdInput'");
        target.imageFourth = finder.castView((View) finder.findRequiredView(source, R.id.image_fourth, "field 'imageFourth'"), R.id.image_fourth, "field 'imageFourth'");
        target.textFourthTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_fourth_title, "field 'textFourthTitle'"), R.id.text_fourth_title, "field 'textFourthTitle'");
        target.textFourthInput = finder.castView((View) finder.findRequiredView(source, R.id.text_fourth_input, "field 'textFourthInput'"), R.id.text_fourth_input, "field 'textFourthInput'");
        target.textFourthUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_fourth_unit, "field 'textFourthUnit'"), R.id.text_fourth_unit, "field 'textFourthUnit'");
        target.imageFifth = finder.castView((View) finder.findRequiredView(source, R.id.image_fifth, "field 'imageFifth'"), R.id.image_fifth, "field 'imageFifth'");
        target.textFifthTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_fifth_title, "field 'textFifthTitle'"), R.id.text_fifth_title, "field 'textFifthTitle'");
        target.textFifthInput = finder.castView((View) finder.findRequiredView(source, R.id.text_fifth_input, "field 'textFifthInput'"), R.id.text_fifth_input, "field 'textFifthInput'");
        // The second-row fields for the first, third, fourth and fifth items are all required. The
        // layout must contain every one of them even though the fragment later hides some.
        target.textFirstInput2 = finder.castView((View) finder.findRequiredView(source, R.id.text_first_input_2, "field 'textFirstInput2'"), R.id.text_first_input_2, "field 'textFirstInput2'");
        target.textFirstUnit2 = finder.castView((View) finder.findRequiredView(source, R.id.text_first_unit_2, "field 'textFirstUnit2'"), R.id.text_first_unit_2, "field 'textFirstUnit2'");
        target.textThirdInput2 = finder.castView((View) finder.findRequiredView(source, R.id.text_third_input_2, "field 'textThirdInput2'"), R.id.text_third_input_2, "field 'textThirdInput2'");
        target.textThirdUnit2 = finder.castView((View) finder.findRequiredView(source, R.id.text_third_unit_2, "field 'textThirdUnit2'"), R.id.text_third_unit_2, "field 'textThirdUnit2'");
        target.textFourthInput2 = finder.castView((View) finder.findRequiredView(source, R.id.text_fourth_input_2, "field 'textFourthInput2'"), R.id.text_fourth_input_2, "field 'textFourthInput2'");
        target.textFourthUnit2 = finder.castView((View) finder.findRequiredView(source, R.id.text_fourth_unit_2, "field 'textFourthUnit2'"), R.id.text_fourth_unit_2, "field 'textFourthUnit2'");
        target.textFifthInput2 = finder.castView((View) finder.findRequiredView(source, R.id.text_fifth_input_2, "field 'textFifthInput2'"), R.id.text_fifth_input_2, "field 'textFifthInput2'");
        target.textFifthUnit2 = finder.castView((View) finder.findRequiredView(source, R.id.text_fifth_unit_2, "field 'textFifthUnit2'"), R.id.text_fifth_unit_2, "field 'textFifthUnit2'");
        target.textFirstUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_first_unit, "field 'textFirstUnit'"), R.id.text_first_unit, "field 'textFirstUnit'");
        target.textSecondUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_second_unit, "field 'textSecondUnit'"), R.id.text_second_unit, "field 'textSecondUnit'");
        target.textThirdUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_third_unit, "field 'textThirdUnit'"), R.id.text_third_unit, "field 'textThirdUnit'");
        // Container and image views are bound the same way as text views. castView takes its
        // result type from the field being assigned, so no class is passed in.
        target.linearFourth = finder.castView((View) finder.findRequiredView(source, R.id.linear_fourth, "field 'linearFourth'"), R.id.linear_fourth, "field 'linearFourth'");
        target.weightStatus = finder.castView((View) finder.findRequiredView(source, R.id.weight_status, "field 'weightStatus'"), R.id.weight_status, "field 'weightStatus'");
        target.textFifthUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_fifth_unit, "field 'textFifthUnit'"), R.id.text_fifth_unit, "field 'textFifthUnit'");
        target.linearFifth = finder.castView((View) finder.findRequiredView(source, R.id.linear_fifth, "field 'linearFifth'"), R.id.linear_fifth, "field 'linearFifth'");
        target.linearBottomSecond = finder.castView((View) finder.findRequiredView(source, R.id.linear_bottom_second, "field 'linearBottomSecond'"), R.id.linear_bottom_second, "field 'linearBottomSecond'");
        target.textSecondTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_second_title, "field 'textSecondTitle'"), R.id.text_second_title, "field 'textSecondTitle'");
        // Resources come from the context of source. The colors and strings are copied into fields
        // once here and keep those values until bind runs again.
        Resources res = finder.getContext(source).getResources();
        // Colors are stored as plain int values, read with the getColor overload that takes no
        // theme.
        target.mediumPurple = res.getColor(R.color.medium_purple);
        target.bgPurple = res.getColor(R.color.bg_purple);
        target.lightSleepColor = res.getColor(R.color.sleep_light);
        // Twelve strings follow. The fragment joins several of them, such as today or yesterday
        // with sleepStatistics, to build its statistics caption.
        target.oneDaySleep = res.getString(R.string.one_day_sleep);
        target.minute = res.getString(R.string.minute);
        target.hour = res.getString(R.string.hour);
        target.times = res.getString(R.string.times);
        target.goodSleep = res.getString(R.string.good_sleep);
        target.lackSleep = res.getString(R.string.lack_sleep);
        target.poorSleep = res.getString(R.string.poor_sleep);
        target.today = res.getString(R.string.today);
        target.yesterday = res.getString(R.string.yesterday);
        target.sleepStatistics = res.getString(R.string.sleep_statistics);
        target.oneWeek = res.getString(R.string.one_week);
        target.dayAveSleep = res.getString(R.string.day_ave_sleep);
    }

    /**
     * Clears only the view references. The color ints and strings set in bind stay on the target,
     * so the fragment can still read them after its views are gone.
     */
    @Override
    public void unbind(T target) {
        // Base fields are cleared first, in the same order bind set them.
        super.unbind(target);
        // Each view field bound above is set back to null here. A view added to bind must also be
        // added here, or the fragment keeps holding it after unbind.
        target.textFirstTitle = null;
        target.textFirstInput = null;
        target.progresSecond = null;
        target.textSecondInput = null;
        target.imageThird = null;
        target.textThirdTitle = null;
        target.textThirdInput = null;
        target.imageFourth = null;
        target.textFourthTitle = null;
        target.textFourthInput = null;
        target.textFourthUnit = null;
        target.imageFifth = null;
        target.textFifthTitle = null;
        target.textFifthInput = null;
        target.textFirstInput2 = null;
        target.textFirstUnit2 = null;
        target.textThirdInput2 = null;
        target.textThirdUnit2 = null;
        target.textFourthInput2 = null;
        target.textFourthUnit2 = null;
        target.textFifthInput2 = null;
        target.textFifthUnit2 = null;
        target.textFirstUnit = null;
        target.textSecondUnit = null;
        target.textThirdUnit = null;
        target.linearFourth = null;
        target.weightStatus = null;
        target.textFifthUnit = null;
        target.linearFifth = null;
        target.linearBottomSecond = null;
        target.textSecondTitle = null;
    }
}
