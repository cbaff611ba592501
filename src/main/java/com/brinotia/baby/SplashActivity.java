/*
 * Runs a splash screen that does startup work on a background thread and then opens
 * MainTabActivity. onCreate starts one thread that calls the Bmob, settings, ad and VIP
 * initializers in turn. Each initializer either sends message 1 to the handler hd itself or passes
 * hd to an AiwordUtils check. hd counts message 1 in the shared field step and moves on once the
 * count reaches four; message 101 updates the progress text.
 */
package com.brinotia.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import cn.aiword.utils.AiwordUtils;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobInstallation;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.SettingDao;
import com.brinotia.baby.manager.AdViewBannerManager;
import com.brinotia.baby.service.ConfigManager;
import com.brinotia.baby.view.MainTabActivity;
import com.hu.Ok;

public class SplashActivity extends Activity {
    private static final String APP_ID = "YOUR_BMOB_APP_ID";
    /**
     * Count of message-1 reports received so far; it is only read and written inside hd, so only
     * the main thread touches it.
     */
    private int step = 0;
    /**
     * Created during construction on the main thread, so messages posted from the init thread are
     * handled there and may update views.
     */
    public Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each of the four init steps reports once; open the main screen when all are done.
                    step++;
                    if (step < 4) {
                        return;
                    }
                    startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                    finish();
                    return;
                case 101:
                    ((TextView) findViewById(R.id.tv_process)).setText(R.string.info_init_process);
                    ((TextView) findViewById(R.id.tv_process_rate)).setText(msg.arg1 + "%");
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.step = 0;
        // The four calls run one after another on this one thread, so settings, font and config
        // are loaded before the ad and VIP checks begin.
        new Thread() {
            @Override
            public void run() {
                initBmob();
                initSetting();
                initAdView();
                initVip();
            }
        }.start();
    }

    private void initSetting() {
        // parseBoolean treats anything but "true" (ignoring case) as false; with no stored
        // setting, voice defaults to on.
        Constant.voiceEnable = Boolean.parseBoolean(new SettingDao(this).getValue("key_voice_flag", "true"));
        Constant.FONT_KAITI = Typeface.createFromAsset(getAssets(), "fonts/kaiti.ttf");
        ConfigManager.loadConfig();
        this.hd.sendEmptyMessage(1);
    }

    private void initBmob() {
        Bmob.initialize(this, APP_ID);
        BmobInstallation.getCurrentInstallation(this).save();
        this.hd.sendEmptyMessage(1);
    }

    private void initVip() {
        // With no stored value the user counts as non-VIP, and the decision passes to AiwordUtils
        // along with hd.
        Constant.vip = Boolean.parseBoolean(new SettingDao(this).getValue("key_status_vip", "false"));
        if (Constant.vip) {
            this.hd.sendEmptyMessage(1);
        } else {
            AiwordUtils.checkVip(this, this.hd);
        }
    }

    public String getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            return packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    protected String getChannel() {
        try {
            // Only a missing package falls back to "official"; any other failure propagates to the
            // caller.
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "official";
        }
    }

    private void initAdView() {
        InitConfiguration configuration = new InitConfiguration.Builder(this).setBannerCloseble(InitConfiguration.BannerSwitcher.DEFAULT).build();
        AdViewBannerManager.getInstance(this).init(configuration, new String[]{"YOUR_ADVIEW_SDK_KEY"});
        AiwordUtils.checkOnlineControl(this, this.hd);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Ok.a(base, null, 0);
    }
}
