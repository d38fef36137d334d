/*
 * Looks up each view of a WeightKnowHelpFragment's inflated layout by resource id, casts it to the
 * type of the matching fragment field and stores it there; unbind sets the same 27 fields back to
 * null. ButterKnife.bind on the fragment drives bind, passing the inflated root as source, and
 * ButterKnife.unbind drives unbind. So bind must run before any of these fields is read, and after
 * unbind they are all null until the next bind. The ids used here match the @Bind annotations on
 * the fragment's fields, and the two lists have to be kept in step by hand.
 */
package com.beltedex.cocoband.view.home.weight;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

/**
 * The type bound T lets the same binder serve WeightKnowHelpFragment or any subclass, and gives
 * direct access to its package-visible fields without reflection.
 */
public class WeightKnowHelpFragment$$ViewBinder<T extends com.beltedex.cocoband.view.home.weight.WeightKnowHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of statements first finds the view, then
    // casts it to the declared type of the field it is assigned to, so a layout element of an
    // incompatible type fails at the cast inside bind rather than later when the fragment uses it.
    View view;
    // findRequiredView throws if the id is absent from source, so every one of these views must
    // exist in the layout; the quoted text only names the field in that error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.bmi, "field 'bmi'");
    target.bmi = finder.castView(view, R.id.bmi, "field 'bmi'");
    view = finder.findRequiredView(source, R.id.current_bmi, "field 'currentBmi'");
    target.currentBmi = finder.castView(view, R.id.current_bmi, "field 'currentBmi'");
    view = finder.findRequiredView(source, R.id.bmi_desc, "field 'bmiDesc'");
    target.bmiDesc = finder.castView(view, R.id.bmi_desc, "field 'bmiDesc'");
    view = finder.findRequiredView(source, R.id.btn_who, "field 'btnWho'");
    target.btnWho = finder.castView(view, R.id.btn_who, "field 'btnWho'");
    view = finder.findRequiredView(source, R.id.btn_asia, "field 'btnAsia'");
    target.btnAsia = finder.castView(view, R.id.btn_asia, "field 'btnAsia'");
    view = finder.findRequiredView(source, R.id.btn_group, "field 'btnGroup'");
    target.btnGroup = finder.castView(view, R.id.btn_group, "field 'btnGroup'");
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.fourth, "field 'fourth'");
    target.fourth = finder.castView(view, R.id.fourth, "field 'fourth'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.text_first, "field 'textFirst'");
    target.textFirst = finder.castView(view, R.id.text_first, "field 'textFirst'");
    view = finder.findRequiredView(source, R.id.text_second, "field 'textSecond'");
    target.textSecond = finder.castView(view, R.id.text_second, "field 'textSecond'");
    view = finder.findRequiredView(source, R.id.text_third, "field 'textThird'");
    target.textThird = finder.castView(view, R.id.text_third, "field 'textThird'");
    view = finder.findRequiredView(source, R.id.text_fourth, "field 'textFourth'");
    target.textFourth = finder.castView(view, R.id.text_fourth, "field 'textFourth'");
    view = finder.findRequiredView(source, R.id.tab_first, "field 'tabFirst'");
    target.tabFirst = finder.castView(view, R.id.tab_first, "field 'tabFirst'");
    view = finder.findRequiredView(source, R.id.tab_second, "field 'tabSecond'");
    target.tabSecond = finder.castView(view, R.id.tab_second, "field 'tabSecond'");
    view = finder.findRequiredView(source, R.id.tab_third, "field 'tabThird'");
    target.tabThird = finder.castView(view, R.id.tab_third, "field 'tabThird'");
    view = finder.findRequiredView(source, R.id.tab_fourth, "field 'tabFourth'");
    target.tabFourth = finder.castView(view, R.id.tab_fourth, "field 'tabFourth'");
    // tabSixth is looked up before tabFifth; each lookup is independent of the others, so the
    // order among these statements has no effect on the result.
    view = finder.findRequiredView(source, R.id.tab_sixth, "field 'tabSixth'");
    target.tabSixth = finder.castView(view, R.id.tab_sixth, "field 'tabSixth'");
    view = finder.findRequiredView(source, R.id.tab_fifth, "field 'tabFifth'");
    target.tabFifth = finder.castView(view, R.id.tab_fifth, "field 'tabFifth'");
    view = finder.findRequiredView(source, R.id.tab_seventh, "field 'tabSeventh'");
    target.tabSeventh = finder.castView(view, R.id.tab_seventh, "field 'tabSeventh'");
    view = finder.findRequiredView(source, R.id.table, "field 'table'");
    target.table = finder.castView(view, R.id.table, "field 'table'");
    view = finder.findRequiredView(source, R.id.bmi_value, "field 'bmiValue'");
    target.bmiValue = finder.castView(view, R.id.bmi_value, "field 'bmiValue'");
  }

  /**
   * Clears every field that bind assigned, so the fragment stops holding the old view tree once
   * its view is destroyed; any of these fields read after this point is null.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAppbar = null;
    target.bmi = null;
    target.currentBmi = null;
    target.bmiDesc = null;
    target.btnWho = null;
    target.btnAsia = null;
    target.btnGroup = null;
    target.first = null;
    target.second = null;
    target.third = null;
    target.fourth = null;
    target.image = null;
    target.arrow = null;
    target.textFirst = null;
    target.textSecond = null;
    target.textThird = null;
    target.textFourth = null;
    target.tabFirst = null;
    target.tabSecond = null;
    target.tabThird = null;
    target.tabFourth = null;
    target.tabSixth = null;
    target.tabFifth = null;
    target.tabSeventh = null;
    target.table = null;
    target.bmiValue = null;
  }
}
