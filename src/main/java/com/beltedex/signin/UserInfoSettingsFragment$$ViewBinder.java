/*
 * Connects each @Bind field of UserInfoSettingsFragment to its view in an inflated layout, and
 * later clears those same fields. bind looks each id up through the supplied Finder and casts the
 * found view to the field's declared type. unbind sets the same fifteen fields back to null, so
 * the fragment keeps no view references once its view is gone. The fragment reaches these methods
 * through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.beltedex.signin;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoSettingsFragment$$ViewBinder<T extends UserInfoSettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view by id in source and then casts it to the target field's
   * type. The quoted text names the field, so a missing or mistyped view is reported against that
   * field. Lookups run in field order, and a failure stops binding before any later field is
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_avat, "field 'mChangeAvat'");
    target.mChangeAvat = finder.castView(view, R.id.change_avat, "field 'mChangeAvat'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'mETBirthday'");
    target.mETBirthday = finder.castView(view, R.id.txt_birthday, "field 'mETBirthday'");
    view = finder.findRequiredView(source, R.id.height, "field 'mETHeight'");
    target.mETHeight = finder.castView(view, R.id.height, "field 'mETHeight'");
    view = finder.findRequiredView(source, R.id.weight, "field 'mETWeight'");
    target.mETWeight = finder.castView(view, R.id.weight, "field 'mETWeight'");
    view = finder.findRequiredView(source, R.id.arrow_height, "field 'mArrowHeight'");
    target.mArrowHeight = finder.castView(view, R.id.arrow_height, "field 'mArrowHeight'");
    view = finder.findRequiredView(source, R.id.arrow_weight, "field 'mArrowWeight'");
    target.mArrowWeight = finder.castView(view, R.id.arrow_weight, "field 'mArrowWeight'");
    view = finder.findRequiredView(source, R.id.female_cardview, "field 'mFemaleCardview'");
    target.mFemaleCardview = finder.castView(view, R.id.female_cardview, "field 'mFemaleCardview'");
    view = finder.findRequiredView(source, R.id.arrow_female, "field 'mArrowFemale'");
    target.mArrowFemale = finder.castView(view, R.id.arrow_female, "field 'mArrowFemale'");
    view = finder.findRequiredView(source, R.id.image_avat, "field 'imageAvat'");
    target.imageAvat = finder.castView(view, R.id.image_avat, "field 'imageAvat'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'editNickname'");
    target.editNickname = finder.castView(view, R.id.edit_nickname, "field 'editNickname'");
    view = finder.findRequiredView(source, R.id.txt_gendar, "field 'txtGendar'");
    target.txtGendar = finder.castView(view, R.id.txt_gendar, "field 'txtGendar'");
    view = finder.findRequiredView(source, R.id.btn_female, "field 'btnFemale'");
    target.btnFemale = finder.castView(view, R.id.btn_female, "field 'btnFemale'");
    view = finder.findRequiredView(source, R.id.btn_male, "field 'btnMale'");
    target.btnMale = finder.castView(view, R.id.btn_male, "field 'btnMale'");
  }

  /**
   * Nulls exactly the fields that bind assigns. A field added to bind must also be added here, or
   * the fragment keeps a reference to a destroyed view.
   */
  @Override public void unbind(T target) {
    target.mChangeAvat = null;
    target.mAppbar = null;
    target.mToolbar = null;
    target.mETBirthday = null;
    target.mETHeight = null;
    target.mETWeight = null;
    target.mArrowHeight = null;
    target.mArrowWeight = null;
    target.mFemaleCardview = null;
    target.mArrowFemale = null;
    target.imageAvat = null;
    target.editNickname = null;
    target.txtGendar = null;
    target.btnFemale = null;
    target.btnMale = null;
  }
}
