/*
 * Shows a user's avatar full screen in a dialog, growing it out of the on-screen rectangle it was
 * opened from and shrinking it back there before closing. newInstance stores the image path and
 * that rectangle in the arguments. onCreateDialog loads the image with Picasso, using a default
 * picture as placeholder and on error. It starts the opening animation after the first layout,
 * when the image has a size and a screen position. A tap on the content, or the back key, runs
 * animateToRect instead of closing at once.
 */
package com.beltedex.cocoband.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import com.beltedex.watchassistant.R;
import com.squareup.picasso.Picasso;

public class UserAvatarDialog extends DialogFragment{

    /**
     * bounds is compared with getLocationOnScreen values, so it is in screen coordinates. A null
     * bounds skips both animations.
     */
    public static UserAvatarDialog newInstance(String path, Rect bounds){
        UserAvatarDialog userAvatarDialog = new UserAvatarDialog();
        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        bundle.putParcelable("rect",bounds);
        userAvatarDialog.setArguments(bundle);
        return userAvatarDialog;
    }

	/**
	 * Reverses the opening animation: moves and scales the image onto bounds and fades it to 0.7
	 * alpha. withEndAction needs API 16. With null bounds the dialog just closes.
	 */
	@TargetApi(16)
    private void animateToRect(final ImageView imageView, Rect bounds){

	   if(bounds != null){
		   int[] location = new int[2];
		   imageView.getLocationOnScreen(location);
		   // The pivot of 0,0 set while opening still applies, so the translation lines the
		   // image's top-left corner up with the top-left of bounds.
		   int offsetLeft = bounds.left - location[0];
		   int offsetTop = bounds.top - location[1];
		   float scaleX = (float) bounds.width() / imageView.getWidth();
		   float scaleY = (float) bounds.height() / imageView.getHeight();
		   imageView.animate()
				   .translationX(offsetLeft)
				   .translationY(offsetTop)
				   .scaleY(scaleY)
				   .scaleX(scaleX)
				   .alpha(0.7f)
				   .rotationY(0)
				   .setDuration(300)
				   .withEndAction(new Runnable() {
					   @Override
					   public void run() {
						   UserAvatarDialog.this.dismiss();
					   }
				   });
	   } else {
		   dismiss();
	   }
   }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String path = getArguments().getString("path");
        final Rect rect = getArguments().getParcelable("rect");
        final View view = getActivity().getLayoutInflater().inflate(R.layout.useravatardialog_layout,null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        Picasso.with(getContext()).load(path).placeholder(R.mipmap.profile_men).error(R.mipmap.profile_men).into(imageView);

        imageView.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateToRect(imageView,rect);
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.UserAvatarDialog){
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
	            boolean handled = false;
	            // Only the first back event, not its repeats, starts the closing animation and is
	            // consumed. Repeats and every other key go to the dialog's default handling.
	            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		            animateToRect(imageView,rect);
		            handled = true;
	            }else{
		            handled = super.onKeyDown(keyCode, event);
	            }
				return handled;
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // Size and screen position are only known after layout. The callback removes itself first
        // so the opening animation runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if(rect != null){
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);

                    int offsetLeft = rect.left - location[0];
                    int offsetTop = rect.top - location[1];
                    float scaleX = (float) rect.width() / imageView.getWidth();
                    float scaleY = (float) rect.height() / imageView.getHeight();
                    // The image is first placed and scaled to cover rect exactly, then animated
                    // back to its laid-out place at full size. Example: a 100 px wide rect over a
                    // 500 px wide image starts at scale 0.2.
                    imageView.setTranslationX(offsetLeft);
                    imageView.setTranslationY(offsetTop);
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    imageView.setScaleX(scaleX);
                    imageView.setScaleY(scaleY);

                    imageView.animate()
                            .translationX(0)
                            .translationY(0)
                            .scaleY(1)
                            .scaleX(1)
							.alpha(1)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                }
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

}
