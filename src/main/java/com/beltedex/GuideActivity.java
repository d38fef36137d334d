/*
 * Shows a four-page swipeable guide on first launch and otherwise routes straight on. onCreate
 * reads a stored first-launch flag; when it is set, it clears the flag, inflates the guide layout,
 * then runs bindViews and initPages in that order, because initPages fills the point container and
 * attaches the adapter to views that bindViews looked up. initPages builds every page and
 * indicator point up front. The adapter only adds and removes those prebuilt views, and the page
 * listener slides the selected point by the measured point spacing and shows the start button on
 * the last page. Later launches skip the guide and open MainActivity or BandActivity depending on
 * whether stored credentials exist.
 */
package com.beltedex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.keyboard.DisplayUtils;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 四张导航页的Activity，
 * 可滑动的导览页
 * 点对点引导页
 */
public class GuideActivity extends Activity implements View.OnClickListener{

  /**
   * One page and one indicator point are built per image, so this array sets both counts.
   */
  private int[] guideImages = new int[]{R.drawable.guide01, R.drawable.guide02, R.drawable.guide03, R.drawable.guide04};
  /**
   * Holds one caption per page except the last; initPages indexes it only for i below
   * guideImages.length - 1, so it needs at least that many entries.
   */
  private int[] guideTexts = new int[]{R.string.guide_01, R.string.guide_02, R.string.guide_03};

  private ViewPager viewPager;
  private LinearLayout pointContainer;
  private View selectedPoint;
  private Button startButton;

  /**
   * Prebuilt page views that the adapter reuses rather than creating pages on demand; null until
   * initPages runs, which getCount treats as zero pages.
   */
  private List<RelativeLayout> pages;
  // 小圆点之间的间隔距离
  private int pointOffset;

  private void bindViews() {
    viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
    pointContainer = (LinearLayout) findViewById(R.id.guide_point_container);
    selectedPoint = findViewById(R.id.guide_point_selected);
    startButton = (Button) findViewById(R.id.guide_btn_start);
    startButton.setOnClickListener(this);
  }

  private void initPages() {
    pages = new ArrayList<>();
    /**
     * 动态创建PagerView
     */
    for (int i = 0; i < guideImages.length; i++) {
      ImageView imageView = new ImageView(this);
      imageView.setImageBitmap(BitmapFactory.decodeResource(
          getResources(),
          guideImages[i]));
      imageView.setLayoutParams(new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.MATCH_PARENT));

      RelativeLayout viewPagerItem = new RelativeLayout(this);
      viewPagerItem.setLayoutParams(new ViewGroup.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.MATCH_PARENT));
      viewPagerItem.setBackgroundColor(Color.WHITE);
      viewPagerItem.addView(imageView);

      // Some page show text information, some not.
      // Just put a TextView on image if need.
      if (i < guideImages.length - 1) {
        TextView textView = new TextView(this);
        String text = getResources().getString(guideTexts[i]);
        textView.setText(text);
        float textSize = TypedValue.applyDimension(TypedValue
            .COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
        // the unit is px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) DisplayUtils.dpToPx(GuideActivity.this, 85);
        textView.setLayoutParams(layoutParams);
        viewPagerItem.addView(textView);
      }
      pages.add(viewPagerItem);

      // Add a point to the list
      View point = new View(this);
      point.setBackgroundResource(cn.leancloud.chatkit.R.drawable.point_normal);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          (int) DisplayUtils.dpToPx(GuideActivity.this, 10), (int) DisplayUtils.dpToPx(GuideActivity.this, 10));
      // Only points after the first get a 10 dp left margin, so with 10 dp wide points the
      // distance from one point's left edge to the next is 20 dp in pixels, which is what
      // onGlobalLayout later measures.
      if (i != 0) {
        // margin
        layoutParams.leftMargin = (int) DisplayUtils.dpToPx(GuideActivity.this, 10);
      }
      pointContainer.addView(point, layoutParams);

    }

    viewPager.setAdapter(new GuidePagerAdapter());
    viewPager.setOnPageChangeListener(new PageChangeListener());

    // Point positions are known only after layout, so the spacing is measured in a global layout
    // callback. It reads children 0 and 1, so it needs at least two points, and until it fires
    // pointOffset stays 0 and the selected point does not move.
    selectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new
        ViewTreeObserver.OnGlobalLayoutListener() {

          @Override
          public void onGlobalLayout() {
            pointOffset = pointContainer.getChildAt(1).getLeft() - pointContainer.getChildAt(0).getLeft();
            pointContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        });
  }

  @Override
  public void onClick(View v) {
    if (v == startButton) {
      // jump to new page.
      Intent intent = new Intent(GuideActivity.this, MainActivity.class);
      startActivity(intent);
      // finish drops the guide from the back stack, so Back from MainActivity does not return
      // here.
      finish();
    }
  }

  private class GuidePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page object is the view itself, so identity comparison matches what instantiateItem
      // returns.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      RelativeLayout viewPagerItem = pages.get(position);
      // The same prebuilt view is added each time; destroyItem removes it from the container so it
      // has no parent when it is instantiated again.
      container.addView(viewPagerItem);
      return viewPagerItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

  }

  /**
   * PageChangeListener
   * 滑动时移动选中的小圆点，滑到最后一页时显示开始按钮
   */
  private class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Maps page position plus scroll fraction to a margin: with pointOffset 40, position 1 and
      // positionOffset 0.5, partialOffset is (int)(20 + 0.5) = 20 and leftMargin is 40 + 20 = 60,
      // halfway between the second and third points; the added 0.5 rounds to nearest.
      int partialOffset = (int) (positionOffset * pointOffset + 0.5f);

      int leftMargin = pointOffset * position + partialOffset;

      // The cast requires selectedPoint's parent in the inflated layout to be a RelativeLayout.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPoint.getLayoutParams();
      params.leftMargin = leftMargin;
      selectedPoint.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
      // The button shows only on the last page; until the first page change its visibility is
      // whatever the layout declares.
      if (position == pages.size() - 1) {
        startButton.setVisibility(View.VISIBLE);
      } else {
        startButton.setVisibility(View.GONE);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    boolean isFirst = SpUtil.get("first", true);
    if (isFirst) {
      // The flag is cleared before the guide is shown, so leaving the guide early still skips it
      // on the next launch.
      SpUtil.put("first", false);
      setContentView(R.layout.activity_guide);
      bindViews();
      initPages();
    }
    else {
      String username = SpUtil.get("username", null);
      String password = SpUtil.get("password", null);
      // Both stored values must be present to go to BandActivity; if either is missing, the user
      // is sent to MainActivity. Both branches finish this activity, so Back does not return to
      // it.
      if (username == null || password == null) {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
      } else {
        Intent intent = new Intent(GuideActivity.this, BandActivity.class);
        startActivity(intent);
        finish();
      }
    }
  }
}
