/*
 * Shows and edits the current AVUser's profile (avatar, nickname, gender, birthday, height and
 * weight), then saves it to the user record and to the local UserManager store. onCreateView binds
 * the views and reads the reset flag before initViews wires the toolbar, avatar and listeners.
 * onResume reloads stored values into the birth, height, weight, gender and nickname fields, using
 * 165 and 50 when height or weight is zero. A new avatar flows from picker or camera through
 * onActivityResult and Crop into handleCropResult, which leaves avatarFile set. The toolbar check
 * icon calls saveUserInfo, which uploads any avatar before saving the user, and
 * UserInfoSaveCallback then rewrites the local record and navigates onward.
 */
package com.beltedex.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.App;
import com.beltedex.cocoband.util.AvatarLoader;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.BitmapUtils;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.view.me.SelectBirthdayFragment;
import com.beltedex.cocoband.view.me.SelectHeightFragment;
import com.beltedex.cocoband.view.me.SelectWeightFragment;
import com.beltedex.common.base.BackHandleFragment;
import com.beltedex.common.biz.UserManager;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

public class UserInfoSettingsFragment extends BackHandleFragment implements
        View.OnClickListener {
    @Bind(R.id.change_avat)
    Button mChangeAvat;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.txt_birthday)
    EditText mETBirthday;
    @Bind(R.id.height)
    EditText mETHeight;
    @Bind(R.id.weight)
    EditText mETWeight;
    @Bind((R.id.arrow_height))
    ImageView mArrowHeight;
    @Bind(R.id.arrow_weight)
    ImageView mArrowWeight;
    @Bind(R.id.female_cardview)
    CardView mFemaleCardview;
    @Bind(R.id.arrow_female)
    ImageView mArrowFemale;
    @Bind(R.id.image_avat)
    CircleImageView imageAvat;
    @Bind(R.id.edit_nickname)
    EditText editNickname;
    @Bind(R.id.txt_gendar)
    TextView txtGendar;
    @Bind(R.id.btn_female)
    RadioButton btnFemale;
    @Bind(R.id.btn_male)
    RadioButton btnMale;
    /**
     * The month is zero-based as in Calendar, so these defaults display as 1990/6/5 when no
     * birthday is stored.
     */
    private int birthYear = 1990;
    private int birthMonth = 5;
    private int birthDay = 5;
    /**
     * Zero means unset. saveUserInfo refuses to save while height or weight is zero, and onResume
     * replaces zero with 165 and 50.
     */
    private int height;
    private int weight;
    /**
     * The value 1 is shown as female; any other value is shown as male by onResume.
     */
    private int gender;
    /**
     * Read from the "reset" argument. When true, the toolbar gets setupToolbar, a save keeps the
     * stored targets and the save pops the back stack. When false, default targets are written and
     * the save moves on to DeviceSelectFragment.
     */
    private boolean isReset = false;
    /**
     * Holds the locally stored record loaded in onResume; it is null when UserManager has no user
     * for the current username.
     */
    private User userInfo;
    private String avatarUrl;
    private String nickname;
    private ImageView birthdayArrow;
    /**
     * Set by handleCropResult. initViews prefers it over avatarUrl, so a recreated view shows the
     * freshly cropped image instead of the remote one.
     */
    private Uri avatarUri = null;
    private MaterialDialog dialog;
    /**
     * Non-null only after a crop; its presence makes saveUserInfo upload the avatar before saving
     * the user.
     */
    private File avatarFile;
    /**
     * Keeps the camera output location between takePhoto and the request-code-4 branch of
     * onActivityResult.
     */
    private Uri tempUri;
    /**
     * Inflated from its ViewStub on the first save tap; saveUserInfo and the save callbacks hide
     * it on every exit path.
     */
    private MaterialProgressBar progressBar;

    /**
     * Runs after a successful crop. It shows the cropped image at once and keeps the file for
     * saveUserInfo to upload; the path comes from the file Uri built in startCrop.
     */
    private void handleCropResult(Intent result) {
        avatarUri = Crop.getOutput(result);
        String path = avatarUri.getPath();
        imageAvat.setImageURI(avatarUri);
        avatarFile = new File(path);
    }

    /**
     * Every crop writes to the same "cropped" file in the cache directory, so each crop replaces
     * the last one. Starting the crop with this fragment sends the result to this fragment's
     * onActivityResult under Crop.REQUEST_CROP.
     */
    private void startCrop(Uri srcUri) {
        DebugLog.logObject(this, "take pic uri >>>>>>>> " + srcUri);
        Uri destination = Uri.fromFile(new File(baseActivity.getCacheDir(),
                "cropped"));
        Crop.of(srcUri, destination).asSquare().start(baseActivity, UserInfoSettingsFragment.this);
    }

    /**
     * Needs the bound fields and isReset, so onCreateView calls it only after ButterKnife.bind and
     * after reading the arguments.
     */
    private void initViews(final View view) {
        if (isReset) {
            setupToolbar(mToolbar, getString(R.string.user_info_settings),
                    baseActivity, isReset);
        } else {
            mToolbar.setTitle(R.string.user_info_settings);
        }
        applyThemeColor(baseActivity, new View[]{mAppbar});
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Adds a check icon at the right end of the toolbar, with a 40-pixel end margin, as the
        // only trigger for saving.
        ImageView imageView = new ImageView(baseActivity);
        imageView.setBackground(getResources().getDrawable(R.drawable.ic_check_black_));
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(40);
        layoutParams.gravity = Gravity.RIGHT;
        toolbar.addView(imageView, layoutParams);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ViewStub can be inflated just once. Keeping the inflated bar in progressBar
                // means later taps reuse it instead of inflating the stub again.
                if (progressBar == null) {
                    progressBar = (MaterialProgressBar) ((ViewStub) view.findViewById(R.id.progress_userinfo_settings)).inflate();
                }
                progressBar.setVisibility(View.VISIBLE);
                // The bar stays visible until saveUserInfo or one of its callbacks hides it.
                saveUserInfo();
            }
        });

        AVUser avUser = AVUser.getCurrentUser();
        UserWrapper user = new UserWrapper(avUser);
        avatarUrl = user.getAvatar();
        // The local cropped image wins over the remote avatar URL. With neither available, the
        // default image stays and only a log line is written.
        if (avatarUri != null) {
            imageAvat.setImageURI(avatarUri);
        } else if (avatarUrl != null) {
            AvatarLoader loader = new AvatarLoader(imageAvat, avatarUrl);
            loader.load();
        } else {
            DebugLog.logObject(this, "avatar url is null");
        }

        birthdayArrow = (ImageView) view.findViewById(R.id.arrow_birthday);
        // The gender card stays hidden until arrow_female is tapped, and it hides again after a
        // gender button is picked.
        mFemaleCardview.setVisibility(View.GONE);
        mChangeAvat.setOnClickListener(this);
        birthdayArrow.setOnClickListener(this);
        mArrowHeight.setOnClickListener(this);
        mArrowWeight.setOnClickListener(this);
        mArrowFemale.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
        btnMale.setOnClickListener(this);


        // The text watcher copies every edit into nickname, which is the value saveUserInfo sends.
        // The setText in onResume also passes through it.
        editNickname = (EditText) view.findViewById(R.id.edit_nickname);
        editNickname.setClickable(true);
        editNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nickname = s.toString();
            }
        });
    }

    /**
     * Dismisses any earlier dialog first, so only one avatar dialog is shown at a time. Each
     * button closes the dialog before starting the picker or the camera.
     */
    private void showAvatarDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        LayoutInflater inflater = LayoutInflater.from(baseActivity);
        View content = inflater.inflate(R.layout.custom_dialog_layout, null);
        Button btnFirst = (Button) content.findViewById(R.id.btn_first);
        Button btnSecond = (Button) content.findViewById(R.id.btn_second);
        btnFirst.setText(getString(R.string.select_image));
        btnSecond.setText(getString(R.string.take_photo));

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                pickImage();
            }
        });

        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                takePhoto();
            }
        });
        dialog = ToastUtil.createDialog(baseActivity, content);
        dialog.show();
    }

    /**
     * Uses request code 4, whose result is cropped from tempUri rather than from the returned
     * intent. If no picture file can be created, nothing is launched.
     */
    private void takePhoto() {
        File picFile = BitmapUtils.createPictureFile("avat.jpg");
        if (picFile != null) {
            tempUri = Uri.fromFile(picFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(intent, 4);
        } else {
            DebugLog.logObject(this, "picFile is null ");
        }

    }

    /**
     * Both request codes reach the same startCrop(data.getData()) branch in onActivityResult.
     */
    private void pickImage() {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Same picker intent, but a different request code below API 19
        if (Build.VERSION.SDK_INT < 19) {
            startActivityForResult(intent, 3);
        } else {
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Called with the progress bar already shown, so each early return hides the bar before
     * showing its message.
     */
    private void saveUserInfo() {
        if (height == 0) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(baseActivity, getString(R.string.height_no_settings),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (weight == 0) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(baseActivity, getString(R.string.weight_no_settings),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Builds a Date at local midnight from the birth fields; the time fields are zeroed
        // because getInstance starts at the current time. For example, 1990, 5 and 5 become 5 June
        // 1990 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, birthYear);
        calendar.set(Calendar.MONTH, birthMonth);
        calendar.set(Calendar.DAY_OF_MONTH, birthDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();

        final AVUser user = AVUser.getCurrentUser();
        final UserWrapper userWrapper = new UserWrapper(user);
        userWrapper.setBirthday(date);
        userWrapper.setGender(gender);
        userWrapper.setHeight(height);
        userWrapper.setWeight(weight);
        // The band profile gets height and weight before any network result, so it changes even if
        // the later save fails.
        BandManager.saveProfile(height, weight);


        // An empty or null nickname falls back to the account username.
        if (nickname != null && !nickname.isEmpty()) {
            userWrapper.setNickname(nickname);
        } else {
            userWrapper.setNickname(user.getUsername());
        }

        // With a new avatar, the user is saved only after the upload succeeds, using a 200 by 200
        // thumbnail URL. A failed upload hides the bar, shows a network error and leaves the user
        // unsaved.
        if (avatarFile != null) {
            try {
                final AVFile avatarAvFile = AVFile.withFile("avatar",
                        avatarFile);
                avatarAvFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            DebugLog.logObject(this, "save avatar success");
                            String url = avatarAvFile.getThumbnailUrl(true, 200, 200);
                            userWrapper.setAvatar(url, avatarAvFile);
                            user.saveInBackground(new UserInfoSaveCallback(
                                    user, userWrapper));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            ToastUtil.showToast(R.string.network_error);
                        }
                    }
                });
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(R.string.unkonw_error);
            }
        } else {
            user.saveInBackground(new UserInfoSaveCallback(user, userWrapper));
        }

    }

    /**
     * Final step of a save. It always hides the progress bar. Only on success does it write the
     * local User record, move to the next screen and post an event.
     */
    class UserInfoSaveCallback extends SaveCallback {
        private UserWrapper userWrapper;
        private AVUser user;

        public UserInfoSaveCallback(AVUser user, UserWrapper userWrapper) {
            this.userWrapper = userWrapper;
            this.user = user;
        }

        @Override
        public void done(AVException e) {
            progressBar.setVisibility(View.GONE);
            if (e == null) {
                // Gender, height and weight come from the fragment's fields, while the nickname
                // and birthday come from the wrapper set in saveUserInfo.
                User userInfo = new User();
                userInfo.setGender(UserInfoSettingsFragment.this.gender);
                userInfo.setNick(userWrapper.getNickname());
                userInfo.setUsername(user.getUsername());
                userInfo.setWeight(UserInfoSettingsFragment.this.weight);
                userInfo.setHeight(height);
                if (userWrapper.getBirthday() != null) {
                    userInfo.setBirthday(userWrapper.getBirthday().getTime());
                }
                // First setup writes fixed targets of 10000, 500, 5 and 75. A reset copies all
                // four targets from the user stored under the same username.
                if (!isReset) {
                    userInfo.setWalkTarget(10000);
                    userInfo.setCaloryTarget(500);
                    userInfo.setDisTarget(5);
                    userInfo.setTimeTarget(75);

                } else {
                    User oldUser = UserManager.getInstance().getUser(user.getUsername());
                    userInfo.setWalkTarget(oldUser.getWalkTarget());
                    userInfo.setCaloryTarget(oldUser.getCaloryTarget());
                    userInfo.setTimeTarget(oldUser.getTimeTarget());
                    userInfo.setDisTarget(oldUser.getDisTarget());
                }
                // Deleting before saving leaves a single stored user, the one just built.
                UserManager.getInstance().deleteUser();
                UserManager.getInstance().saveUser(userInfo);
                AvatarLoader.deleteLocalBitmap();
                // A reset returns to the previous screen. First setup replaces this fragment with
                // DeviceSelectFragment, passing is_init as true.
                if (isReset) {
                    baseActivity.getFragmentManager().popBackStack();
                } else {
                    Bundle data = new Bundle();
                    data.putBoolean("is_init", true);
                    baseActivity.replaceFragment(new DeviceSelectFragment(), R.id.content_fragment, true, data);
                }
                EventBus.getDefault().post(new HandleEvent(100));
            }
        }
    }

    /**
     * Shows a tip and returns true for every back press, so the save callback is the only way this
     * class leaves the screen.
     */
    @Override
    public boolean handleBackPressed() {
        Toast.makeText(App.getInstance(), R.string.user_info_settings_tips, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Results other than RESULT_OK are only logged, so a cancelled picker, camera or crop changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 3 and 2 come from pickImage and carry the chosen image's Uri. Code 4 comes
                // from takePhoto, where the camera wrote into tempUri.
                case 3:
                case 2:
                    startCrop(data.getData());
                    break;
                case 4:
                    startCrop(tempUri);
                    break;
                case Crop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        } else {
            DebugLog.logObject(this, "reuslt code >>>>>> " + resultCode);
        }
    }

    /**
     * One listener serves all seven views registered in initViews, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_avat:
                showAvatarDialog();
                break;
            case R.id.arrow_female:
                mFemaleCardview.setVisibility(View.VISIBLE);
                break;
            // Birthday, height and weight are chosen on separate fragments that replace this one
            // on the back stack. When this screen returns, onResume reloads the values from the
            // stored user.
            case R.id.arrow_birthday:
                SelectBirthdayFragment selectBirthdayFragment = new SelectBirthdayFragment();
                baseActivity.replaceFragment(selectBirthdayFragment, R.id.content_fragment, true);
                break;
            case R.id.arrow_height:
                SelectHeightFragment selectHeightFragment = new SelectHeightFragment();
                baseActivity.replaceFragment(selectHeightFragment, R.id.content_fragment, true);
                break;
            case R.id.arrow_weight:
                SelectWeightFragment selectWeightFragment = new SelectWeightFragment();
                baseActivity.replaceFragment(selectWeightFragment, R.id.content_fragment, true);
                break;
            case R.id.btn_female:
                txtGendar.setText(getString(R.string.female));
                // 1 means female and 0 means male, the same values onResume uses to check a radio
                // button. userInfo comes from onResume and is null when no user is stored yet.
                gender = 1;
                if (userInfo != null) userInfo.setGender(gender);
                mFemaleCardview.setVisibility(View.GONE);
                break;
            case R.id.btn_male:
                txtGendar.setText(getString(R.string.male));
                gender = 0;
                if (userInfo != null) userInfo.setGender(gender);
                mFemaleCardview.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binding must come before initViews, which uses the bound fields. isReset must also be read
     * before initViews, because the toolbar setup depends on it. The soft keyboard is hidden as
     * the screen opens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_userinfo_settings,
                container, false);
        ButterKnife.bind(this, view);
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
        if (getArguments() != null) {
            isReset = getArguments().getBoolean("reset");
        }
        getFragmentManager().invalidateOptionsMenu();
        initViews(view);


        return view;
    }

    /**
     * Clears the bound view fields after the view is destroyed; a later onCreateView binds them
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs on every return to this screen, including after the select fragments and the image
     * flow. Each non-null stored value overwrites the in-memory one, so an unsaved typed nickname
     * is replaced when a stored nick exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserManager.getInstance().getUser(
                AVUser.getCurrentUser().getUsername());
        if (userInfo != null) {
            //日期
            if (userInfo.getBirthday() != null) {
                long birthdayL = userInfo.getBirthday();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(birthdayL);
                birthYear = calendar.get(Calendar.YEAR);
                birthMonth = calendar.get(Calendar.MONTH);
                birthDay = calendar.get(Calendar.DAY_OF_MONTH);
            }

            if (userInfo.getHeight() != null) {
                this.height = userInfo.getHeight();
            }

            if (userInfo.getGender() != null) {
                gender = userInfo.getGender();
            }

            if (userInfo.getWeight() != null) {
                this.weight = userInfo.getWeight();
            }

            if (userInfo.getNick() != null) {
                this.nickname = userInfo.getNick();
            }

            // Checks one radio button and sets the matching label to reflect gender, whether it
            // came from storage or is still the default.
            if (gender == 1) {
                btnFemale.setChecked(true);
                txtGendar.setText(getString(R.string.female));
            } else {
                btnMale.setChecked(true);
                txtGendar.setText(getString(R.string.male));
            }

            if (nickname != null) {
                editNickname.setText(nickname);
            }
        }
        // Applied whether or not a stored user exists, so a first-time user sees 165 and 50 and
        // can save without opening the pickers.
        if (this.height == 0) {
            this.height = 165;
        }
        if (this.weight == 0) {
            this.weight = 50;
        }
        this.mETHeight.setText(this.height + "");
        this.mETWeight.setText(this.weight + "");
        // Adds one to the zero-based month for display, so a stored June (month 5) shows as
        // 1990/6/5.
        this.mETBirthday.setText(birthYear + "/" + (birthMonth + 1) + "/"
                + birthDay);
    }
}
