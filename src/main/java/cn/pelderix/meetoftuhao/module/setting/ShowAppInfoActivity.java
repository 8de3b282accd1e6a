/*
 * Shows the channel id and lets the user pick a location index from 0 to 14, restart the app or
 * log out. onCreate inflates the layout, then initViews binds the controls and listeners, then
 * initLocation checks the radio button for the stored index. onCheckedChanged writes the index
 * back whenever the selection changes, so initLocation and onCheckedChanged must pair each index
 * with the same button.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.prefs.PrefUtils;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    private LinearLayout backLayout;
    private TextView channelText;
    private TextView restartText;
    private TextView quitText;
    private RadioGroup locationGroup;

    /**
     * initViews must run before initLocation, because initLocation uses locationGroup, which
     * initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_show_appinfo_layout);
        initViews();
        initLocation();
    }

    /**
     * Every clickable control shares this activity as its listener, and onClick tells them apart
     * by view id.
     */
    private void initViews(){
        backLayout=(LinearLayout)findViewById(R.id.setting_show_appinfo_back_ly);
        channelText=(TextView)findViewById(R.id.setting_show_appinfo_channel_tv);
        locationGroup=(RadioGroup)findViewById(R.id.setting_show_appinfo_location_rg);
        restartText=(TextView)findViewById(R.id.setting_show_appinfo_restart_tv);
        quitText=(TextView)findViewById(R.id.setting_show_appinfo_quit_tv);
        channelText.setText(Constants.channelId+"");
        backLayout.setOnClickListener(this);
        restartText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        // The listener is attached before initLocation runs, so the check() there can fire
        // onCheckedChanged and write the selected index back under the same key.
        locationGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Turns the stored index into a checked button: for example, a stored 3 checks the guangz
     * button and a stored 14 checks the nanjing button.
     */
    private void initLocation(){
        // A missing value reads as 0 and selects the default button.
        int location=PrefUtils.readAppInt(TextResolver.resolve(""),0);
        switch (location){
            case 0:
                locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
                break;
            case 1:
                locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
                break;
            case 2:
                locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
                break;
            case 3:
                locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
                break;
            case 4:
                locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
                break;
            case 5:
                locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
                break;
            case 6:
                locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
                break;
            case 7:
                locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
                break;
            case 8:
                locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
                break;
            case 9:
                locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
                break;
            case 10:
                locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
                break;
            case 11:
                locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
                break;
            case 12:
                locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
                break;
            case 13:
                locationGroup.check(R.id.setting_show_appinfo_location_xuzhou_rb);
                break;
            case 14:
                locationGroup.check(R.id.setting_show_appinfo_location_nanjing_rb);
                break;
            // Any index outside 0..14, such as 15 or -1, also shows the default button.
            default:
                locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_show_appinfo_back_ly:
                finish();
                break;
            case R.id.setting_show_appinfo_restart_tv:
                // Restart waits for confirmation; the negative button has a null listener, so it
                // only closes the dialog.
                AlertDialog alertDialog= new AlertDialog.Builder(this)
                        .setTitle(TextResolver.resolve(""))
                        .setMessage(TextResolver.resolve(""))
                        .setNegativeButton(TextResolver.resolve(""), null)
                        .setPositiveButton(TextResolver.resolve(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restart uses the package's own launch intent with CLEAR_TOP and
                                // starts it before MyApplication.finishAllActivities is called.
                                PackageManager pm = getBaseContext().getPackageManager();
                                Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                MyApplication.finishAllActivities();
                            }
                        })
                        .show();
                break;
            case R.id.setting_show_appinfo_quit_tv:
                AlertDialog quitDialog =new AlertDialog.Builder(this)
                        .setTitle(TextResolver.resolve(""))
                        .setMessage(TextResolver.resolve(""))
                        .setNegativeButton(TextResolver.resolve(""), null)
                        .setPositiveButton(TextResolver.resolve(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout runs before the launch intent is started. Unlike restart,
                                // only this activity finishes afterwards, and a boolean preference
                                // is set to false first.
                                MyApplication.logoutUser();
                                // 跳转到启动页
                                PackageManager pm = getBaseContext().getPackageManager();
                                Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The inverse of initLocation's switch, mapping each button back to its index. An unknown
        // id, such as -1 when the group is cleared, saves 0.
        switch (checkedId){
            case R.id.setting_show_appinfo_location_default_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),0);
                break;
            case R.id.setting_show_appinfo_location_beij_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),1);
                break;
            case R.id.setting_show_appinfo_location_shangh_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),2);
                break;
            case R.id.setting_show_appinfo_location_guangz_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),3);
                break;
            case R.id.setting_show_appinfo_location_shenz_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),4);
                break;
            case  R.id.setting_show_appinfo_location_tianj_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),5);
                break;
            case R.id.setting_show_appinfo_location_chengd_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),6);
                break;
            case R.id.setting_show_appinfo_location_hangz_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),7);
                break;
            case R.id.setting_show_appinfo_location_qingd_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),8);
                break;
            case R.id.setting_show_appinfo_location_wuh_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),9);
                break;
            case R.id.setting_show_appinfo_location_baod_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),10);
                break;
            case R.id.setting_show_appinfo_location_kaif_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),11);
                break;
            case R.id.setting_show_appinfo_location_dat_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),12);
                break;
            case R.id.setting_show_appinfo_location_xuzhou_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),13);
                break;
            case R.id.setting_show_appinfo_location_nanjing_rb:
                PrefUtils.saveAppInt(TextResolver.resolve(""),14);
                break;
            default:
                PrefUtils.saveAppInt(TextResolver.resolve(""),0);
                break;
        }
    }
}
