/*
 * Implements a profile editing screen that seeds a working copy of the signed-in user from
 * MyApplication.currentUser and shows each field as a row. Tapping a row either opens a picker
 * dialog or swaps a label for an EditText; moving focus back to the main layout commits typed text
 * into the working copy. The avatar path runs from camera or album through a crop activity to an
 * upload request (id 222), which updates the shared user at once. Saving sends the working copy as
 * a profile request (id 112), and the response is merged into the shared user, persisted and the
 * screen finished. Request 121 fetches a value the birthday picker needs, and request 111's
 * handler also routes to a next screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.util.FlagHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.ManTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is also the response sink for its own requests: each RequestFactory call passes
 * getSelf() and an integer id, and onResponse switches on that id.
 */
public class PersonalDetailsEditorActivity extends BaseActivity {
    /**
     * Static, so it keeps the row from whichever instance last ran initViews, which reassigns it
     * on every creation.
     */
    public static RelativeLayout hometownLayout;// 家乡
    private RelativeLayout headLayout, sexLayout, nicknameLayout,
            birthdayLayout, signatureLayout, maritalLayout, pointLayout,
            heightWeightLayout, oftenLayout;
    private RelativeLayout occupationLayout, interestLayout;
    // 昵称,签名,兴趣,常去,职业 edt
    private EditText nicknameEdit, signatureEdit, occupationEdit,
            interestEdit, oftenEdit;
    // 昵称,签名,兴趣,常去,职业 view
    private View nicknameUnderline, signatureUnderline, interestUnderline,
            oftenUnderline, occupationUnderline;
    // dialog
    private SexDialog genderDialog;// 性别 dialog
    /**
     * Each picker dialog field is reassigned on every row click, except hometownDialog, which is
     * built once and reused.
     */
    private AvatarSourceDialog avatarDialog;// 头像来源 dialog
    private BirthdayPickerDialog birthdayDialog;// 生日 dialog
    private MaritalStatusDialog maritalDialog;// 情感状态 dialog
    private WomanTemperamentDialog pointDialog;// 女性人眷点 dialog
    private ManTemperamentDialog manPointDialog;// 男性人眷点 dialog
    private HeightWeightDialog heightWeightDialog;// 身高体重 dialog
    private HometownDialog hometownDialog;// 家乡 dialog
    /**
     * Filled when response 121 arrives and passed into BirthdayPickerDialog; it is still null if
     * the birthday row is tapped before that response.
     */
    private String fetchedValue;
    /**
     * Working copy sent by the save request; onCreate seeds it field by field from
     * MyApplication.currentUser, and handleBackPress compares the two through describe() to decide
     * whether to offer saving.
     */
    private User editedUser = new User();
    /**
     * Set to true when an avatar upload response reports success.
     */
    private Boolean avatarUploaded = false;
    private LinearLayout mainLayout, finishLayout, backLayout;// 主界面与完成 ll
    private SimpleDraweeView headImage;// 头像 img
    // 性别，昵称，生日，签名，情感状态，人妖点，身高体重，家乡，职业，兴趣，常去 text
    private TextView sexHintText, birthdayHintText, signatureText,
            maritalHintText, pointHintText, heightWeightHintText, hometownHintText;
    private TextView sexText, nicknameText, birthdayText, maritalText,
            pointText, heightText, weightText, hometownText,
            interestText, oftenText, occupationText;
    /**
     * Read from the launch intent in onCreate; after a successful response 111 it is the screen
     * opened instead of HomeActivity.
     */
    private Class nextActivityClass;
    /**
     * Last accepted height and weight, used to prefill the height/weight dialog; both are set
     * together, from the shared user in onCreate or from a dialog selection.
     */
    private Double heightValue, weightValue;
    /**
     * Pattern comes from a resolved string and is used only to format the prefilled height and
     * weight.
     */
    private Format decimalFormat = new DecimalFormat(TextResolver.resolve(""));
    // 拍照及裁剪
    private String avatarPath;// 用户头像路径
    /**
     * Crop input: openCamera points it at the photo file the camera will write, the album result
     * points it at the chosen image, and cropImage reads it as the intent data, so one of those
     * must run before cropping.
     */
    private Uri cameraUri;
    /**
     * Crop output file, created by cropImage and read by the request-code-4 result to upload the
     * cropped image.
     */
    private File cameraFile;
    /**
     * Set by mergeUserIntoCurrent when the server's nickname differs from the shared user's;
     * response 112 reads it to refresh the chat user cache.
     */
    private boolean nicknameChanged;
    /**
     * 点击监听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Single click handler for every row plus the finish button, dispatched by view id.
        @Override
        public void onClick(View v) {
            // Pulling focus onto the main layout makes any EditText in editing state lose focus,
            // so its branch in focusListener commits the typed text into editedUser before this
            // click is handled, including the finish click that sends editedUser.
            mainLayout.setFocusable(true);
            mainLayout.setFocusableInTouchMode(true);
            mainLayout.requestFocus();
            switch (v.getId()) {
                case R.id.personaldetail_editor_head_rl:// 点击头像
                    // A fresh source dialog per tap; its listener picks the camera or the album.
                    avatarDialog = new AvatarSourceDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);
                    avatarDialog
                            .setListener(new AvatarSourceDialog.OnSourceSelectedListener() {
                                @Override
                                public void onSelected(String selectedSource) {
                                    // The selection is compared with two resolved strings; the
                                    // first starts the camera only when permission is already
                                    // granted, otherwise onRequestPermissionsResult opens it
                                    // later, and the second opens the album picker.
                                    if (TextUtils.equals(selectedSource, TextResolver.resolve(""))) {
                                        if (checkCameraPermission()) {
                                            openCamera();
                                        }
                                    } else if (TextUtils.equals(selectedSource, TextResolver.resolve(""))) {
                                        openAlbum();
                                    }
                                }
                            });

                    // Shows the dialog only when it is not already on screen.
                    if (!avatarDialog.isShowing()) {
                        avatarDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_sex_rl:// 点击性别
                    // Changing sex clears the temperament label and editedUser's authStatus,
                    // because the temperament row picks a woman or man dialog from the current sex
                    // text.
                    if (!pointHintText.getText().toString().equals("")
                            || editedUser.getAuthStatus() != null) {
                        pointHintText.setVisibility(View.VISIBLE);
                        pointHintText.setText("");
                        pointText.setText("");
                        editedUser.setAuthStatus(null);
                    }
                    // Clears the error background the finish validation may have put on this row.
                    sexLayout
                            .setBackgroundResource(R.drawable.interface_normal_bg);
                    genderDialog = new SexDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);
                    genderDialog
                            .setListener(new SexDialog.SexSelectListener() {
                                @Override
                                public void onSexSelected(String selectedSex) {
                                    sexHintText.setVisibility(View.GONE);
                                    sexText.setText(selectedSex);
                                    // The chosen label is compared with one resolved string: a
                                    // match stores memberType 1, any other label stores 0.
                                    if (selectedSex.equals(TextResolver.resolve(""))) {
                                        editedUser.setMemberType(1);
                                    } else {
                                        editedUser.setMemberType(0);
                                    }
                                }
                            });

                    if (!genderDialog.isShowing()) {
                        genderDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_nickname_rl:// 点击昵称
                    // Same edit pattern as the other text rows: show the EditText prefilled with
                    // the label's text, hide the label, focus the field and raise the keyboard;
                    // the value is committed only when focus leaves, in focusListener.
                    nicknameEdit.setVisibility(View.VISIBLE);
                    nicknameText.setVisibility(View.GONE);
                    nicknameEdit.setText(nicknameText.getText().toString());
                    nicknameEdit.setFocusable(true);
                    nicknameEdit.setFocusableInTouchMode(true);
                    nicknameEdit.requestFocus();
                    showKeyboard(nicknameEdit);// 打开键盘
                    break;
                case R.id.personaldetail_editor_birthday_rl:// 点击年龄
                    // Initial value for the picker: the shared user's photoUrl when non-empty,
                    // otherwise a resolved default string.
                    String time = "";
                    if (MyApplication.currentUser.getPhotoUrl() != null
                            && !"".equals(MyApplication.currentUser.getPhotoUrl())) {
                        time = MyApplication.currentUser.getPhotoUrl();
                    } else {
                        time = TextResolver.resolve("");
                    }
                    // Passes fetchedValue from response 121 along with the initial value;
                    // fetchedValue is null if that response has not arrived.
                    birthdayDialog = new BirthdayPickerDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog,
                            fetchedValue, time);
                    birthdayDialog
                            .setListener(new BirthdayPickerDialog.DateSelectListener() {
                                @Override
                                public void onDateSelected(StringBuffer date) {
                                    birthdayHintText.setVisibility(View.GONE);
                                    birthdayText.setText(date);
                                    // The picked date is stored in editedUser through setPhotoUrl,
                                    // the same field onCreate shows in birthdayText.
                                    editedUser.setPhotoUrl(date + "");
                                }
                            });

                    if (!birthdayDialog.isShowing()) {
                        birthdayDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_signature_rl:// 点击签名
                    // Signature row uses the text-row pattern; focusListener copies the value into
                    // editedUser's videoUrl on focus loss.
                    signatureEdit.setVisibility(View.VISIBLE);
                    signatureText.setVisibility(View.GONE);
                    signatureEdit.setText(signatureText.getText().toString());
                    signatureEdit.setFocusable(true);
                    signatureEdit.setFocusableInTouchMode(true);
                    signatureEdit.requestFocus();
                    showKeyboard(signatureEdit);// 打开键盘
                    break;
                case R.id.personaldetail_editor_maritalstatus_rl:// 点击情感
                    // The dialog returns a label and an int; the int goes into editedUser's
                    // vipLevel, which onCreate maps back to labels for values 1 to 5.
                    maritalDialog = new MaritalStatusDialog(
                            PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    maritalDialog
                            .setListener(new MaritalStatusDialog.MaritalStatusSelectListener() {
                                @Override
                                public void onMaritalStatusSelected(
                                        String maritalStatus, int status) {
                                    maritalHintText.setVisibility(View.GONE);
                                    maritalText.setText(maritalStatus);
                                    editedUser.setVipLevel(status);

                                }
                            });

                    if (!maritalDialog.isShowing()) {
                        maritalDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_piont_rl:// 点击气质
                    // The dialog depends on the current sex text: a match with the first resolved
                    // string opens the woman dialog, a match with the second opens the man dialog,
                    // and any other text, including empty, only shows a toast; both dialogs store
                    // their id in authStatus.
                    if (sexText.getText().toString().equals(TextResolver.resolve(""))) {
                        pointDialog = new WomanTemperamentDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        pointDialog
                                .setListener(new WomanTemperamentDialog.WomanTemperamentSelectListener() {
                                    @Override
                                    public void onTemperamentSelected(
                                            String Temperament, Integer staus) {
                                        pointHintText.setVisibility(View.GONE);
                                        pointText.setText(Temperament);
                                        editedUser.setAuthStatus(staus);
                                    }
                                });
                        if (!pointDialog.isShowing()) {
                            pointDialog.show();
                        }
                    } else if (sexText.getText().toString().equals(TextResolver.resolve(""))) {
                        manPointDialog = new ManTemperamentDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        manPointDialog.setListener(new ManTemperamentDialog.ManTemperamentSelectListener() {
                            @Override
                            public void onTemperamentSelected(
                                    String Temperament, Integer id) {
                                pointHintText.setVisibility(View.GONE);
                                pointText.setText(Temperament);
                                editedUser.setAuthStatus(id);
                            }
                        });
                        if (!manPointDialog.isShowing()) {
                            manPointDialog.show();
                        }
                    } else {
                        // Reached when sexText matches neither resolved string, so no temperament
                        // can be chosen.
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                TextResolver.resolve(""), Toast.LENGTH_LONG)
                                .show();
                    }

                    break;
                case R.id.personaldetail_editor_heightweight_rl:// 点击身高体重
                    heightWeightDialog = new HeightWeightDialog(
                            PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    // Prefills only when both values are known, formatted with decimalFormat.
                    if (heightValue != null && weightValue != null) {
                        heightWeightDialog.heightEdit.setText(decimalFormat
                                .format(heightValue));
                        heightWeightDialog.weightEdit.setText(decimalFormat
                                .format(weightValue));
                    }
                    heightWeightDialog
                            .setListener(new HeightWeightDialog.HeightWeightSelectListener() {
                                @Override
                                public void onHeightWeightSelected(
                                        String height, String weight) {
                                    // Both fields must be non-empty or the selection is ignored;
                                    // the strings are then parsed with Double.valueOf, which
                                    // throws NumberFormatException on non-numeric text, so the
                                    // dialog must supply numbers.
                                    if (!"".equals(height)
                                            && !"".equals(weight)) {
                                        heightWeightHintText
                                                .setVisibility(View.GONE);
                                        heightValue = Double
                                                .valueOf(height);
                                        weightValue = Double
                                                .valueOf(weight);
                                        // The label shows String.valueOf of the Double, so an
                                        // input of "170" is displayed as "170.0" between the
                                        // resolved prefix and suffix.
                                        heightText.setText(TextResolver.resolve("")
                                                + String.valueOf(heightValue)
                                                + TextResolver.resolve(""));
                                        // Height is stored in editedUser's score and weight in
                                        // charm, the same fields onCreate reads back.
                                        editedUser.setScore(Double
                                                .valueOf(height));
                                        weightText.setText(TextResolver.resolve("")
                                                + String.valueOf(weightValue)
                                                + TextResolver.resolve(""));
                                        editedUser.setCharm(Double
                                                .valueOf(weight));
                                    }
                                }
                            });

                    if (!heightWeightDialog.isShowing()) {
                        heightWeightDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_occupation_rl:// 点击职业
                    occupationEdit.setVisibility(View.VISIBLE);
                    occupationText.setVisibility(View.GONE);
                    occupationEdit.setText(occupationText.getText()
                            .toString());
                    occupationEdit.setFocusable(true);
                    occupationEdit.setFocusableInTouchMode(true);
                    occupationEdit.requestFocus();
                    showKeyboard(occupationEdit);// 打开键盘
                    break;
                case R.id.personaldetail_editor_hometown_rl:// 点击家乡
                    // The hometown dialog is built once per activity and its listener set then;
                    // later taps reuse the same instance.
                    if (hometownDialog == null) {
                        hometownDialog = new HometownDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        hometownDialog
                                .setListener(new HometownDialog.HometownSelectListener() {
                                    @Override
                                    public void onHometownSelected(
                                            String existAt, String from) {
                                        hometownHintText.setVisibility(View.GONE);
                                        // The label joins both parts with a resolved separator;
                                        // existAt goes to editedUser's school and from to its
                                        // hobby.
                                        hometownText.setText(existAt + TextResolver.resolve("") + from);
                                        editedUser.setSchool(existAt);
                                        editedUser.setHobby(from);
                                    }

                                });

                        hometownDialog.show();
                    } else {
                        // Reopening is delayed by 500 ms and skipped if the dialog is still
                        // showing by then.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!hometownDialog.isShowing()) {
                                    hometownDialog.show();
                                }
                            }
                        }, 500);
                    }
                    break;
                case R.id.personaldetail_editor_interest_rl:// 点击兴趣
                    // Interest row uses the text-row pattern; its value is committed into
                    // editedUser's hometown.
                    interestEdit.setVisibility(View.VISIBLE);
                    interestText.setVisibility(View.GONE);
                    interestEdit.setText(interestText.getText()
                            .toString());
                    interestEdit.setFocusable(true);
                    interestEdit.setFocusableInTouchMode(true);
                    interestEdit.requestFocus();
                    showKeyboard(interestEdit);// 打开键盘
                    break;
                case R.id.personaldetail_editor_often_rl:// 点击常去
                    // Often-visited row uses the text-row pattern; its value is committed into
                    // editedUser's dream.
                    oftenEdit.setVisibility(View.VISIBLE);
                    oftenText.setVisibility(View.GONE);
                    oftenEdit.setText(oftenText.getText().toString());
                    oftenEdit.setFocusable(true);
                    oftenEdit.setFocusableInTouchMode(true);
                    oftenEdit.requestFocus();
                    showKeyboard(oftenEdit);// 打开键盘
                    break;
                case R.id.personaldetail_editor_finish_ll:// 点击完成
                    // Hides the keyboard using oftenEdit's window token, which is the window every
                    // view here shares; any failure is ignored.
                    try {
                        InputMethodManager m = (InputMethodManager) getSystemService(TextResolver.resolve(""));
                        m.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
                    } catch (Exception e) {

                    }

                    // Validation reads the visible labels, not editedUser: both empty marks both
                    // rows, one empty marks only that row, and only when both hold text is the
                    // save sent.
                    if (sexText.getText().toString().equals("")
                            && nicknameText.getText().toString().equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this, TextResolver.resolve(""), Toast.LENGTH_LONG)
                                .show();
                        sexLayout
                                .setBackgroundResource(R.drawable.interface_error_bg);
                        nicknameLayout
                                .setBackgroundResource(R.drawable.interface_error_bg);
                    } else if (nicknameText.getText().toString().equals("")
                            || sexText.getText().toString().equals("")) {
                        if (sexText.getText().toString().equals("")) {
                            Toast.makeText(PersonalDetailsEditorActivity.this, TextResolver.resolve(""),
                                    Toast.LENGTH_LONG).show();
                            sexLayout
                                    .setBackgroundResource(R.drawable.interface_error_bg);
                        } else {
                            Toast.makeText(PersonalDetailsEditorActivity.this,
                                    TextResolver.resolve(""), Toast.LENGTH_LONG)
                                    .show();
                            nicknameLayout
                                    .setBackgroundResource(R.drawable.interface_error_bg);
                        }
                    } else {
                        // Shows progress, then turns an authStatus of 0 into null before sending,
                        // so 0 is never sent as a temperament.
                        showProgress(TextResolver.resolve(""), "");

                        if (editedUser.getAuthStatus() != null
                                && editedUser.getAuthStatus() == 0) {
                            editedUser.setAuthStatus(null);
                        }

                        // Sends editedUser as the profile update with request id 112; onResponse
                        // then merges the result and finishes.
                        RequestFactory.buildUserProfileRequest(
                                MyApplication.getCurrentUserId(),
                                MyApplication.getToken(), editedUser).execute(getSelf(), 112);
                    }
                    break;
            }
        }
    };
    /**
     * 焦点改变
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        // Handles the five EditTexts; each gains the subject_color underline on focus and, on
        // losing it, commits its text and restores the newbar underline.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.personaldetail_editor_nickname_edt:// 昵称
                    if (hasFocus) {
                        nicknameUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // The nickname is trimmed and passed through
                        // GeneralUtils.removeSpecialChars before it reaches both the label and
                        // editedUser's address.
                        String entered_name = nicknameEdit.getText().toString()
                                .trim();
                        nicknameText.setText(GeneralUtils.removeSpecialChars(entered_name));
                        editedUser.setAddress(GeneralUtils.removeSpecialChars(entered_name));
                        // The swap back to the label checks the raw untrimmed text, so an input of
                        // only spaces hides the EditText and shows an empty label; an empty field
                        // keeps the EditText visible.
                        if (!"".equals(nicknameEdit.getText().toString())) {
                            nicknameEdit.setVisibility(View.GONE);
                            nicknameText.setVisibility(View.VISIBLE);
                        }
                        nicknameUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));

                    }
                    break;
                case R.id.personaldetail_editor_signature_edt:// 签名
                    if (hasFocus) {
                        signatureUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // Signature text goes unchanged into the label and editedUser's videoUrl;
                        // the label replaces the EditText only when the text is non-empty.
                        signatureText
                                .setText(signatureEdit.getText().toString());
                        editedUser.setVideoUrl(signatureEdit.getText()
                                .toString());
                        if (!"".equals(signatureEdit.getText().toString())) {
                            signatureEdit.setVisibility(View.GONE);
                            signatureText.setVisibility(View.VISIBLE);
                        }
                        signatureUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_interest_edt:// 兴趣
                    if (hasFocus) {
                        interestUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // Interest text is stored in editedUser's hometown; the same non-empty
                        // rule decides whether the label comes back.
                        interestText.setText(interestEdit.getText()
                                .toString());
                        editedUser.setHometown(interestEdit.getText()
                                .toString());
                        if (!"".equals(interestEdit.getText().toString())) {
                            interestEdit.setVisibility(View.GONE);
                            interestText.setVisibility(View.VISIBLE);
                        }
                        interestUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_often_edt:// 常去
                    if (hasFocus) {
                        oftenUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // Often-visited text is stored in editedUser's dream.
                        oftenText.setText(oftenEdit.getText().toString());
                        editedUser.setDream(oftenEdit.getText().toString());
                        if (!"".equals(oftenEdit.getText().toString())) {
                            oftenEdit.setVisibility(View.GONE);
                            oftenText.setVisibility(View.VISIBLE);
                        }
                        oftenUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_occupation_edt:// 职业
                    if (hasFocus) {
                        occupationUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // Occupation text is stored in editedUser's company.
                        occupationText.setText(occupationEdit.getText()
                                .toString());
                        editedUser.setCompany(occupationEdit.getText()
                                .toString());
                        if (!"".equals(occupationEdit.getText().toString())) {
                            occupationEdit.setVisibility(View.GONE);
                            occupationText.setVisibility(View.VISIBLE);
                        }
                        occupationUnderline.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
            }
        }
    };

    /**
     * Requires MyApplication.currentUser to be non-null, since it is read without checks
     * throughout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_personaldetail_editor);

        // Starts request 121 at once; its result fills fetchedValue for the birthday picker.
        RequestFactory.buildNoParamRequest().execute(getSelf(), 121);

        // Views must be bound before the lines below use them.
        initViews();
        nextActivityClass = (Class) getIntent().getSerializableExtra(TextResolver.resolve(""));
        // Removes the click listener initViews attached, so tapping the sex row does nothing on
        // this screen and sex stays as loaded.
        sexLayout.setOnClickListener(null);
        // Copies each editable field from the shared user so that describe() on both objects
        // matches until the user changes something.
        editedUser.setMemberType(MyApplication.currentUser.getMemberType());
        editedUser.setAddress(MyApplication.currentUser.getAddress());
        editedUser.setPhotoUrl(MyApplication.currentUser.getPhotoUrl());
        editedUser.setVideoUrl(MyApplication.currentUser.getVideoUrl());
        editedUser.setAuthStatus(MyApplication.currentUser.getAuthStatus());
        editedUser.setVipLevel(MyApplication.currentUser.getVipLevel());
        editedUser.setScore(MyApplication.currentUser.getScore());
        editedUser.setCharm(MyApplication.currentUser.getCharm());
        editedUser.setCompany(MyApplication.currentUser.getCompany());
        editedUser.setSchool(MyApplication.currentUser.getSchool());
        editedUser.setHobby(MyApplication.currentUser.getHobby());
        editedUser.setHometown(MyApplication.currentUser.getHometown());
        editedUser.setDream(MyApplication.currentUser.getDream());

        // The avatar URL is stored in the introduction field; the upload response writes the same
        // field.
        headImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(MyApplication.currentUser.getIntroduction())));

        //性别
        sexHintText.setVisibility(View.GONE);
        sexText.setVisibility(View.VISIBLE);
        // memberType 0 and 1 each map to a resolved label; any other value leaves sexText with its
        // layout text, and an empty sexText blocks saving.
        if (MyApplication.currentUser.getMemberType() == 0) {
            sexText.setText(TextResolver.resolve(""));
        } else if (MyApplication.currentUser.getMemberType() == 1) {
            sexText.setText(TextResolver.resolve(""));
        }
        //昵称
        nicknameText.setVisibility(View.VISIBLE);
        nicknameEdit.setVisibility(View.GONE);
        // The nickname is stored in the address field.
        nicknameText.setText(MyApplication.currentUser.getAddress());
        // Each optional field shows its label and hides its hint only when the stored value is
        // non-empty; otherwise the hint or EditText stays visible.
        if (MyApplication.currentUser.getPhotoUrl() != null
                && !"".equals(MyApplication.currentUser.getPhotoUrl())) {

            birthdayHintText.setVisibility(View.GONE);
            birthdayText.setVisibility(View.VISIBLE);
            birthdayText.setText(MyApplication.currentUser.getPhotoUrl());
        }
        if (MyApplication.currentUser.getVideoUrl() != null
                && !"".equals(MyApplication.currentUser.getVideoUrl())) {
            signatureEdit.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(MyApplication.currentUser.getVideoUrl());
        }
        // Height and weight appear only when both are present, and the stored values also prefill
        // the dialog later.
        if (MyApplication.currentUser.getScore() != null
                && MyApplication.currentUser.getCharm() != null) {
            heightText.setVisibility(View.VISIBLE);
            heightWeightHintText.setVisibility(View.GONE);
            heightText.setText(TextResolver.resolve("") + MyApplication.currentUser.getScore() + TextResolver.resolve(""));
            weightText.setText(TextResolver.resolve("") + MyApplication.currentUser.getCharm() + TextResolver.resolve(""));
            heightValue = MyApplication.currentUser.getScore();
            weightValue = MyApplication.currentUser.getCharm();

        }
        if (MyApplication.currentUser.getCompany() != null
                && !"".equals(MyApplication.currentUser.getCompany())) {
            occupationEdit.setVisibility(View.GONE);
            occupationText.setVisibility(View.VISIBLE);
            occupationText.setText(MyApplication.currentUser.getCompany());
        }
        // Hometown is shown as school plus separator plus hobby, requiring school non-null and
        // hobby non-empty.
        if (MyApplication.currentUser.getSchool() != null
                && MyApplication.currentUser.getHobby() != null && !"".equals(MyApplication.currentUser.getHobby())) {
            hometownHintText.setVisibility(View.VISIBLE);
            hometownHintText.setVisibility(View.GONE);
            hometownText.setText(MyApplication.currentUser.getSchool() + TextResolver.resolve("") + MyApplication.currentUser.getHobby());
        }
        if (MyApplication.currentUser.getHometown() != null
                && !"".equals(MyApplication.currentUser.getHometown())) {
            interestEdit.setVisibility(View.GONE);
            interestText.setVisibility(View.VISIBLE);
            interestText.setText(MyApplication.currentUser.getHometown());
        }
        if (MyApplication.currentUser.getDream() != null
                && !"".equals(MyApplication.currentUser.getDream())) {
            oftenEdit.setVisibility(View.GONE);
            oftenText.setVisibility(View.VISIBLE);
            oftenText.setText(MyApplication.currentUser.getDream());
        }
        // vipLevel 0 or null leaves the hint showing.
        if (MyApplication.currentUser.getVipLevel() != null && MyApplication.currentUser.getVipLevel() != 0) {
            maritalHintText.setVisibility(View.GONE);
            maritalText.setVisibility(View.VISIBLE);
            // Values 1 to 5 each select a resolved label; any other non-zero value hides the hint
            // but leaves the label's layout text.
            switch (MyApplication.currentUser.getVipLevel()) {
                case 1:
                    maritalText.setText(TextResolver.resolve(""));
                    break;
                case 2:
                    maritalText.setText(TextResolver.resolve(""));
                    break;
                case 3:
                    maritalText.setText(TextResolver.resolve(""));
                    break;
                case 4:
                    maritalText.setText(TextResolver.resolve(""));
                    break;
                case 5:
                    maritalText.setText(TextResolver.resolve(""));
                    break;
            }
        }
        // A non-zero authStatus must be a valid index into MyApplication.tabIcons, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        if (MyApplication.currentUser.getAuthStatus() != null && MyApplication.currentUser.getAuthStatus() != 0) {
            pointHintText.setVisibility(View.GONE);
            pointText.setVisibility(View.VISIBLE);
            pointText.setText(MyApplication.tabIcons[MyApplication.currentUser.getAuthStatus()]);
        }

    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera, album or crop does nothing.
     */
    @Override// 拍照及裁剪
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requsetCode) {
                // 拍照
                case 1:
                    // The camera has written to cameraUri, so the crop starts from that file and
                    // returns with request code 4.
                    cropImage(720, 720, 4);
                    break;
                // 拍照调用裁剪
                case 2:
                    // Expects the cropped image as a Bitmap in the result extras; it is written as
                    // PNG at quality 100 to a fixed file under MyApplication.photoDir.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable(TextResolver.resolve(""));// 接收保存文件
                        try {
                            File file = new File(
                                    MyApplication.photoDir,
                                    TextResolver.resolve(""));
                            // Creates the photo directory if needed before opening the stream.
                            file.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            avatarPath = file.getAbsolutePath();

                            showLoadingDialog(TextResolver.resolve(""));
                            // Uploads the saved file with request id 222; any exception while
                            // saving or sending shows a toast instead.
                            RequestFactory.buildImageUploadRequest(
                                    file,
                                    MyApplication.getCurrentUserId(),
                                    MyApplication.getToken()).execute(getSelf(), 222,
                                    TextResolver.resolve(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast2(TextResolver.resolve(""));
                        }
                    }
                    break;
                case 3:// 相册

                    // The album picker returns a file path as a string extra; a missing path makes
                    // new File throw, which is caught and shown as a toast.
                    String path = data.getStringExtra(TextResolver.resolve(""));// 接收图片地址
                    try {
                        // Sets the crop input before cropImage reads it.
                        cameraUri = Uri.fromFile(new File(path));
                        cropImage(720, 720, 4);// 调用裁剪
                    } catch (Exception e) {
                        showToast2(TextResolver.resolve(""));
                    }
                    break;
                case 4://裁剪
                    // cameraFile was created by the cropImage call that started this crop; its
                    // path is recorded and the file uploaded with request id 222.
                    if (cameraFile != null) {
                        avatarPath = cameraFile.getAbsolutePath();
                        showLoadingDialog(TextResolver.resolve(""));
                        RequestFactory
                                .buildImageUploadRequest(cameraFile,
                                        MyApplication.getCurrentUserId(),
                                        MyApplication.getToken()).execute(getSelf(), 222,
                                TextResolver.resolve(""));
                    }
                    break;
            }
        }
    }

    /**
     * Dispatches on the request id given at execute time: 111 and 112 are profile saves, 121
     * fetches the birthday picker value, 222 is the avatar upload.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject responseObject = response.getJson();
        switch (requestId) {
            // Success is a zero integer under a resolved key; the toast text differs for VIP
            // users.
            case 111: {
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    if (MyApplication.userConfig != null && MyApplication.userConfig.isVip()) {
                        showToast2(TextResolver.resolve(""));
                    } else {
                        showToast2(TextResolver.resolve(""));
                    }

                    // If there is no shared user yet, the parsed one becomes it, so the lines
                    // below never see null on this path.
                    User user = JsonBeanParser.parseUser2(responseObject);
                    if (MyApplication.currentUser == null) {
                        MyApplication.currentUser = user;
                    }
                    // User id and city come from local preferences and province from the response,
                    // set before the merge.
                    MyApplication.currentUser.setUserId(MyApplication.getLongPreference());
                    MyApplication.currentUser.setCity(MyApplication.getStringPreference());
                    MyApplication.currentUser.setProvince(response.getJson().optString(TextResolver.resolve("")));

                    // Merges, persists and registers the chat listeners before leaving the screen.
                    mergeUserIntoCurrent(user);
                    MyApplication.saveUserData();
                    MyApplication.setRongListeners();

                    // Clears the back stack down to the target, using nextActivityClass when the
                    // launch intent supplied one.
                    if (nextActivityClass != null) {
                        startActivityClearTop(nextActivityClass);
                    } else {
                        startActivityClearTop(HomeActivity.class);
                    }

                    finish();
                } else {
                    // On failure the server's message is shown and the screen stays open.
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            }
            // Save response for both the finish button and the save dialog.
            case 112: {
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    if (MyApplication.userConfig != null && MyApplication.userConfig.isVip()) {
                        showToast2(TextResolver.resolve(""));
                    } else {
                        showToast2(TextResolver.resolve(""));
                    }
                    User user = JsonBeanParser.parseUser2(responseObject);
                    // Merging sets nicknameChanged, so it must run before the check below.
                    mergeUserIntoCurrent(user);
                    MyApplication.currentUser.setProvince(response.getJson().optString(TextResolver.resolve("")));
                    MyApplication.saveUserData();
                    // Only a changed nickname refreshes the chat user cache, using the user id as
                    // a string, the new nickname and the introduction field as avatar URI.
                    if (nicknameChanged) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(MyApplication.currentUser.getUserId().longValue() + "",
                                MyApplication.currentUser.getAddress(), Uri.parse(MyApplication.currentUser.getIntroduction())));
                        FlagHelper.refresh();

                    }
                    finish();
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            }

            case 121: {
                // Stores the fetched string for the birthday picker and logs it.
                fetchedValue = response.getJson().optString(TextResolver.resolve(""));
                Logger.log(TextResolver.resolve(""), fetchedValue);
                break;
            }

            case 222: {
                dismissLoadingDialog();
                // A successful upload updates the shared user directly, without waiting for a
                // save.
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    avatarUploaded = true;
                    String imageUrl = response.getJson().optString(TextResolver.resolve(""));
                    // The returned image URL is written to preferences under two resolved keys and
                    // into both introduction and wechat.
                    PrefUtils.saveAppString(TextResolver.resolve(""), imageUrl);
                    MyApplication.currentUser.setIntroduction(imageUrl);
                    MyApplication.currentUser.setWechat(imageUrl);
                    String x = response.getJson().optString(TextResolver.resolve(""));
                    if (x != null) {
                        MyApplication.currentUser.setProvince(x);
                    }
                    // Persists the shared user after the URL and province change.
                    MyApplication.saveUserData();
                    PrefUtils.saveAppString(TextResolver.resolve(""), imageUrl);

                    if (MyApplication.userConfig != null && MyApplication.userConfig.isVip()) {
                        showToast2(TextResolver.resolve(""));
                    } else {
                        showToast2(TextResolver.resolve(""));
                    }

                    // Shows the new avatar and pushes it into the chat user cache, keeping the
                    // current nickname.
                    headImage
                            .setImageURI(Uri.parse(GeneralUtils.normalizeScheme(imageUrl)));
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(MyApplication.currentUser.getUserId().longValue() + "",
                            MyApplication.currentUser.getAddress(), Uri.parse(imageUrl)));
                    FlagHelper.refresh();

                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            }
        }
    }

    // 打开相机
    private void openCamera() {
        // Builds a camera intent from a resolved action with the output URI as an extra.
        Intent cameraIntent = new Intent(TextResolver.resolve(""));
        // The file name includes System.currentTimeMillis so each capture gets a new file;
        // cameraUri keeps it for the crop step.
        cameraUri = Uri.fromFile(new File(MyApplication.photoDir, TextResolver.resolve("")
                + String.valueOf(System.currentTimeMillis()) + TextResolver.resolve("")));

        cameraIntent.putExtra(TextResolver.resolve(""), cameraUri);

        // If no activity handles the intent, the exception is only printed and nothing else
        // happens.
        try {
            cameraIntent.putExtra(TextResolver.resolve(""), true);
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 打开相册
    private void openAlbum() {
        // Opens the in-app photo selector with a boolean extra set to false; the result arrives as
        // request code 3.
        Intent albumIntent = new Intent(this, PhotoSelectorActivity.class);
        albumIntent.putExtra(TextResolver.resolve(""), false);
        startActivityForResult(albumIntent, 3);
    }

    // 裁剪
    private void cropImage(int width, int height, int  requestCode) {

        // Creates a new timestamped output file on every call; its Uri is put in the intent as an
        // extra.
        cameraFile = new File(MyApplication.photoDir, TextResolver.resolve("")
                + String.valueOf(System.currentTimeMillis()) + TextResolver.resolve(""));
        Uri uri = Uri.fromFile(cameraFile);

        // The crop intent's data is cameraUri, so openCamera or the album result must have set it
        // first.
        Intent intent = new Intent(TextResolver.resolve(""));
        intent.setDataAndType(cameraUri, TextResolver.resolve(""));

        intent.putExtra(TextResolver.resolve(""), TextResolver.resolve(""));
        // Queries resolvers first; with none installed only a short toast is shown and no crop
        // starts.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        if (list.size() == 0) {
            Toast.makeText(
                    this, TextResolver.resolve(""),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Adds two integer extras of 1, the width and height passed in (720 by 720 from both
            // callers), boolean flags, the output Uri and a JPEG format name.
            intent.putExtra(TextResolver.resolve(""), 1);
            intent.putExtra(TextResolver.resolve(""), 1);
            intent.putExtra(TextResolver.resolve(""), width);
            intent.putExtra(TextResolver.resolve(""), height);
            intent.putExtra(TextResolver.resolve(""), true);
            intent.putExtra(TextResolver.resolve(""), true);
            intent.putExtra(TextResolver.resolve(""), uri);
            intent.putExtra(TextResolver.resolve(""), false);
            intent.putExtra(
                    TextResolver.resolve(""),
                    Bitmap.CompressFormat.JPEG.toString());

            // The result comes back under the given request code, 4 from both callers.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Adds nothing beyond the base handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 界面显示及控件监听
     */
    void initViews() {
        // Binds every view and attaches clickListener to each row and focusListener to each
        // EditText; onCreate calls it before using any view.
        nicknameUnderline = findViewById(R.id.personaldetail_editor_nickname_view);
        signatureUnderline = findViewById(R.id.personaldetail_editor_signature_view);
        interestUnderline = findViewById(R.id.personaldetail_editor_interest_view);
        oftenUnderline = findViewById(R.id.personaldetail_editor_often_view);
        occupationUnderline = findViewById(R.id.personaldetail_editor_occupation_view);

        backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
        // Its id matches no case in focusListener, so focus changes on it do nothing there.
        backLayout.setOnFocusChangeListener(focusListener);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        // The main layout also gets clickListener; its id matches no case, so tapping it only
        // pulls focus and commits any open edit.
        mainLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
        mainLayout.setOnClickListener(clickListener);

        finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
        finishLayout.setOnClickListener(clickListener);

        headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
        headLayout.setOnClickListener(clickListener);
        headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

        // The sex row's listener set here is removed in onCreate right after this method returns.
        sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
        sexLayout.setOnClickListener(clickListener);
        sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
        sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

        nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
        nicknameLayout.setOnClickListener(clickListener);
        nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
        nicknameEdit.setOnFocusChangeListener(focusListener);
        nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

        birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
        birthdayLayout.setOnClickListener(clickListener);
        birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
        birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

        signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
        signatureLayout.setOnClickListener(clickListener);
        signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
        signatureEdit.setOnFocusChangeListener(focusListener);
        signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

        maritalLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
        maritalLayout.setOnClickListener(clickListener);
        maritalHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
        maritalText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

        pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
        pointLayout.setOnClickListener(clickListener);
        pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
        pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

        heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
        heightWeightLayout.setOnClickListener(clickListener);
        heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
        heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
        weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

        occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
        occupationLayout.setOnClickListener(clickListener);
        occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
        occupationEdit.setOnFocusChangeListener(focusListener);
        occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

        hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
        hometownLayout.setOnClickListener(clickListener);
        hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
        hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

        interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
        interestLayout.setOnClickListener(clickListener);
        interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
        interestEdit.setOnFocusChangeListener(focusListener);
        interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

        oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
        oftenLayout.setOnClickListener(clickListener);
        oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
        oftenEdit.setOnFocusChangeListener(focusListener);
        oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
    }

    /**
     * 打开软键盘
     */
    void showKeyboard(View editText) {
        // Asks the input method to show the keyboard for the given view with no flags.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(TextResolver.resolve(""));
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Routes the back key to handleBackPress without calling the base method; other keys do
     * nothing here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
            default:
                break;

        }
        // Returns false for every key, including back.
        return false;
    }

    /**
     * Decides between leaving and offering to save.
     */
    void handleBackPress() {
        // Hides the keyboard and pulls focus to the main layout first, so an open EditText commits
        // into editedUser before the comparison below.
        try {
            InputMethodManager m = (InputMethodManager) getSystemService(TextResolver.resolve(""));
            m.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);
        mainLayout.requestFocus();
        // Compares describe() of the working copy and the shared user; any difference offers the
        // save dialog.
        if (!editedUser.describe().equals(MyApplication.currentUser.describe())) {
            showSaveDialog();
        } else {
            // With matching descriptions, an empty nickname exits at once, and a non-empty
            // nickname still offers saving if it differs from the shared user's address.
            if (editedUser.getAddress() == null
                    || editedUser.getAddress().equals("")) {
                finish();
            } else {
                if (!TextUtils.equals(editedUser.getAddress(),
                        MyApplication.currentUser.getAddress())) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Confirm sends the same save as the finish button, with the same 0-to-null authStatus step,
     * but without the empty-field checks; cancel dismisses and finishes, dropping the edits.
     */
    void showSaveDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
        dialog.setMessage(TextResolver.resolve(""));
        dialog.cancelButton.setText(TextResolver.resolve(""));
        dialog.confirmButton.setText(TextResolver.resolve(""));

        dialog.setCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The save response (112) finishes the screen on success.
                showProgress(TextResolver.resolve(""), "");

                if (editedUser.getAuthStatus() != null
                        && editedUser.getAuthStatus() == 0) {
                    editedUser.setAuthStatus(null);
                }

                RequestFactory.buildUserProfileRequest(
                        MyApplication.getCurrentUserId(),
                        MyApplication.getToken(), editedUser).execute(getSelf(), 112);
            }
        });
        // Replaces the cancel button's listener, so cancelling always leaves the screen.
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Copies fields from a parsed server user into MyApplication.currentUser, skipping empty
     * strings and null numbers so missing values keep their current ones; a null user changes
     * nothing, and the shared user must be non-null.
     */
    void mergeUserIntoCurrent(User user) {
        if (user != null) {
            // Compared before the address is overwritten; otherwise the two would always match.
            if (!TextUtils.equals(MyApplication.currentUser.getAddress(), user.getAddress())) {
                nicknameChanged = true;
            }
            // An empty nickname from the server keeps the existing one.
            if (!TextUtils.isEmpty(user.getAddress())) {
                MyApplication.currentUser.setAddress(user.getAddress());
            }
            if (!TextUtils.isEmpty(user.getPhotoUrl())) {
                MyApplication.currentUser.setPhotoUrl(user.getPhotoUrl());
            }
            if (!TextUtils.isEmpty(user.getVideoUrl())) {
                MyApplication.currentUser.setVideoUrl(user.getVideoUrl());
            }
            if (!TextUtils.isEmpty(user.getVipLevel() + "")) {
                MyApplication.currentUser.setVipLevel(user.getVipLevel());
            }
            if (!TextUtils.isEmpty(user.getAuthStatus() + "")) {
                MyApplication.currentUser.setAuthStatus(user.getAuthStatus());
            }
            if (user.getScore() != null && user.getScore() != Double.NaN)
                MyApplication.currentUser.setScore(user.getScore());
            if (user.getCharm() != null && user.getCharm() != Double.NaN)
                MyApplication.currentUser.setCharm(user.getCharm());
            if (!TextUtils.isEmpty(user.getHometown())) {
                MyApplication.currentUser.setHometown(user.getHometown());
            }
            if (!TextUtils.isEmpty(user.getDream())) {
                MyApplication.currentUser.setDream(user.getDream());
            }
            if (!TextUtils.isEmpty(user.getCompany())) {
                MyApplication.currentUser.setCompany(user.getCompany());
            }
            if (!TextUtils.isEmpty(user.getHobby())) {
                MyApplication.currentUser.setHobby(user.getHobby());
            }
            if (!TextUtils.isEmpty(user.getSchool())) {
                MyApplication.currentUser.setSchool(user.getSchool());
            }
            if (user.getLatitude() != null && user.getLatitude() != Double.NaN)
                MyApplication.currentUser.setLatitude(user.getLatitude());
            if (user.getLongitude() != null
                    && user.getLongitude() != Double.NaN)
                MyApplication.currentUser.setLongitude(user.getLongitude());
            if (!TextUtils.isEmpty(user.getIntroduction())) {
                MyApplication.currentUser.setIntroduction(user.getIntroduction());
            }
            if (!TextUtils.isEmpty(user.getWechat())) {
                MyApplication.currentUser.setWechat(user.getWechat());
            }
            // Height, credits and love status are copied whenever they are non-null.
            if (user.getHeight() != null)
                MyApplication.currentUser.setHeight(user.getHeight());
            if (user.getCredits() != null)
                MyApplication.currentUser.setCredits(user.getCredits());
            if (user.getLoveStatus() != null) {
                MyApplication.currentUser.setLoveStatus(user.getLoveStatus());
            }
        }
    }


    /**
     * Uses permission request code 3, the code onRequestPermissionsResult checks before opening
     * the camera.
     */
    protected boolean checkCameraPermission() {
        return ensurePermission(TextResolver.resolve(""), 3);
    }


    /**
     * Returns true only if the permission is already granted; otherwise it starts the system
     * request and returns false, and the caller must continue in onRequestPermissionsResult.
     */
    public boolean ensurePermission(String permission, int requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        } else {

            return true;
        }

        // Reached only after a request has been started, so callers do not proceed yet.
        return false;
    }


    /**
     * Opens the camera only for request code 3 with the first result granted; a denial or empty
     * result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }

    }

    /**
     * Consumes both DPAD_CENTER and ENTER before any view sees them, so these keys never submit or
     * insert newlines in the EditTexts; every other key goes through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(keyEvent);

        }
    }
}
