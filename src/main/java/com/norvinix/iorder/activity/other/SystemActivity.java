/*
 * Builds a system-information screen with rows for the menu version, the last stored notification
 * record, the app version with a report button, an optional official-account link row, and a
 * footer that shows either a logo or a text name. onCreate inflates the layout, and setupView then
 * wires each row in turn. The rows share one included layout, looked up through imageview,
 * textview_1 and textview_2. The report button builds an email send intent that carries a
 * diagnostic log file written by generateNoteOnSD from getLogString. getLogString reads
 * appVersion, which setupAppVersionView fills during onCreate.
 */
package com.norvinix.iorder.activity.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.FCM.FcmObject;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.utility.AppInfoHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.SystemUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SystemActivity extends BaseActivity{
    /**
     * Set to this activity in onCreate before any setup runs, because the setup methods, listeners
     * and toasts read it.
     */
    private Context mContext;
    
    //Outlet
    private TextView mLineTextView,mLineTitleTextView;
    private TextView mMenuVersionTextView,mMenuVersionTitleTextView;
    private TextView mNotificationTextView,mNotificationTitleTextView;
    private TextView mAppVersionTextView,mAppVersionTitleTextView;
    private TextView mSknameTextView;
    private ImageView mLineImageView;
    private ImageView mMenuVersionImageView;
    private ImageView mNotificationImageView;
    private ImageView mAppVersionImageView;
    private View mLineView;
    private View mMenuVersionView;
    private View mNotificationView;
    private View mAppVersionView;
    private ImageView mLogoImageView;
    private View mReportView;
    private Button btnReport;

    //Data
    private String appVersion;
    /**
     * The layout must be set before setupView, because every setup method resolves its views with
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        mContext = this;
        setupData();
        setupView();
    }
    /**
     * setupAppVersionView runs here during onCreate, so appVersion is filled before the report
     * button can be tapped and before getLogString reads it.
     */
    private void setupView() {
        setupHud();
        setupNavi();
        setupMenuVersionView();
        setupNotificationView();
        setupAppVersionView();
        setupLineAtView();
        setupBottonView();
    }
    /**
     * The row appears only when the app_name resource exactly equals a fixed literal, and it is
     * GONE for any other name. Tapping the row opens the fixed URL through an ACTION_VIEW intent.
     */
    private void setupLineAtView() {
        String appName = getResources().getString(R.string.app_name);
        mLineView =  findViewById(R.id.lineat);
        if (appName.equals("愛點餐")){
            mLineView.setVisibility(View.VISIBLE);
            mLineImageView = mLineView.findViewById(R.id.imageview);
            mLineImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_line_logo));
            mLineTitleTextView = mLineView.findViewById(R.id.textview_1);
            mLineTitleTextView.setText("LINE官方帳號");
            // Only the lookup is done, so this row's second text keeps whatever the layout
            // defines.
            mLineTextView = mLineView.findViewById(R.id.textview_2);
            mLineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://company.example/@official";
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });
        }else{
            mLineView.setVisibility(View.GONE);
        }
    }
    /**
     * One exact app_name value hides the logo and shows a fixed name text instead. Any other value
     * shows the logo and hides the text, so exactly one of the two is visible.
     */
    private void setupBottonView() {
        mLogoImageView = findViewById(R.id.imageview_2);
        mSknameTextView = findViewById(R.id.sk_name);
        String appName = getResources().getString(R.string.app_name);
        if (appName.equals("SKPOS訂餐")){
            mLogoImageView.setVisibility(View.GONE);
            mSknameTextView.setVisibility(View.VISIBLE);
            mSknameTextView.setText("示範整合科技股份有限公司");
        }else{
            mLogoImageView.setVisibility(View.VISIBLE);
            mSknameTextView.setVisibility(View.GONE);
        }
        
    }
    private void setupAppVersionView() {
        mAppVersionView = findViewById(R.id.app_version);
        mAppVersionImageView = mAppVersionView.findViewById(R.id.imageview);
        mAppVersionImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_system));
        mAppVersionTitleTextView = mAppVersionView.findViewById(R.id.textview_1);
        mAppVersionTitleTextView.setText("軟體版本");
        mAppVersionTextView = mAppVersionView.findViewById(R.id.textview_2);
        appVersion  = AppInfoHelper.getVersionName(this) + "." + AppInfoHelper.getVersionCode(this);
        mAppVersionTextView.setText(appVersion);

        // Only the app-version row shows the report area, and it is forced visible here whatever
        // the layout's default.
        mReportView = mAppVersionView.findViewById(R.id.reportView);
        btnReport = mAppVersionView.findViewById(R.id.btnReport);
        mReportView.setVisibility(View.VISIBLE);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendIntentToGmailApp();
            }
        });
    }

    /**
     * Fills recipients, CC, subject and a prompt body. The message/rfc822 type limits the chooser
     * to apps that handle mail. The log is attached only when generateNoteOnSD returns a file.
     */
    private void sendIntentToGmailApp() {
        Intent intent=new Intent(Intent.ACTION_SEND);
        String[] recipients={"support@company.example"};
        String[] cc={"dev1@company.example","dev2@company.example"};
        intent.putExtra(Intent.EXTRA_EMAIL,recipients);
        intent.putExtra(Intent.EXTRA_CC,cc);
        intent.putExtra(Intent.EXTRA_SUBJECT,"回報問題致範例科技");
        intent.putExtra(Intent.EXTRA_TEXT,"請描述事件過程：");
        File logFile = generateNoteOnSD();
        // Attach the log only when it could be written
        if (logFile != null) {
            // FileProvider.getUriForFile throws IllegalArgumentException unless the authority
            // string matches a declared provider whose paths cover the external cache Logs folder.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, getString(R.string.fileProvider_path), logFile));
        }
        intent.setType("message/rfc822");
        // When no installed app accepts the intent, the ActivityNotFoundException is caught and a
        // toast appears, so the screen stays open.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "找不到郵件應用程式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes getLogString into Logs/Log.log under the external cache directory, creating the
     * folder and file when they are missing, and returns that file. Any IOException yields null,
     * and the caller then sends the mail without an attachment. The "Saved" toast appears only
     * after a successful write.
     */
    public File generateNoteOnSD() {
        File mFile = null;
        String pBody = getLogString();
        try {
            File mFileDir = new File(getExternalCacheDir(),"Logs");
            if(!mFileDir.exists()){
                // The mkdirs result is ignored. If the folder cannot be made, createNewFile or
                // FileWriter throws an IOException, and the method returns null.
                mFileDir.mkdirs();
            }
            mFile = new File(mFileDir, "Log.log");
            if(!mFile.exists()){
                mFile.createNewFile();
            }
            // FileWriter(File) opens without append, so each report replaces the previous log
            // contents instead of growing the file.
            FileWriter writer = new FileWriter(mFile);
            writer.append(pBody);
            writer.flush();
            writer.close();
            Toast.makeText(mContext, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // This file Uri is only logged. The attachment uses the FileProvider content Uri built by
        // the caller.
        Uri mUri = Uri.fromFile(mFile);
        Log.e("URL", "generateNoteOnSD:  " + mUri);
        return mFile;
    }

    /**
     * Builds four sections (device, user, store, menu), each header and field on its own line, so
     * the text starts with a newline. When the user, store or menu is null, placeholder text fills
     * their fields in place of the values. For example, with no login the user section reads "User
     * Account: 未登入" and "User Phone: 未登入".
     */
    private String getLogString() {
        String pMgs = "";

        String systemVerisonMsg =  "\n" + "----------Device Info----------";
        systemVerisonMsg = systemVerisonMsg + "\n" + "OS: Android " + SystemUtil.getSystemVersion();
        systemVerisonMsg = systemVerisonMsg + "\n" + "Device Brand: " + SystemUtil.getDeviceBrand();
        systemVerisonMsg = systemVerisonMsg + "\n" + "Device Model: " + SystemUtil.getSystemModel();
        // Reads the field set by setupAppVersionView. Had that not run, concatenation would write
        // the text "null".
        systemVerisonMsg = systemVerisonMsg + "\n" + "APP VerSion: " + appVersion;
        pMgs += systemVerisonMsg;


        pMgs += "\n" + "----------User Info----------";
        if (iOrder.getLoginUser() != null){
            pMgs += "\n"+"User Account: " + iOrder.getLoginUser().getName();
            pMgs += "\n"+ "User Phone: " + iOrder.getLoginUser().getPhone();
        }else{
            pMgs += "\n"+"User Account: " + "未登入";
            pMgs += "\n"+ "User Phone: " + "未登入";
        }

        pMgs += "\n" + "----------Store Info----------";
        if (iOrder.getLoginStore() != null){
            pMgs += "\n"+"Store Id: " +  iOrder.getLoginStore().getServerStoreId();
            pMgs += "\n"+"App Code: " + iOrder.getLoginStore().getAppCode();
        }else{
            pMgs += "\n"+"Store Id: " +  "無店家";
            pMgs += "\n"+"App Code: " +  "無店家";
        }

        pMgs += "\n" + "----------Menu Info----------";
        if (iOrder.getMenu() != null){
            pMgs += "\n"+"Menu VerSion: " + iOrder.getMenu().getVersionStr();
        }else{
            pMgs += "\n"+"Menu VerSion: " +  "無店家";
        }

        return pMgs;
    }

    /**
     * Shows the display serial of the last record returned by FcmDao.queryLastItem. It does so
     * only when a record exists and that serial is non-empty. Otherwise the second text keeps the
     * layout's default.
     */
    private void setupNotificationView() {
        mNotificationView = findViewById(R.id.notification_info);
        mNotificationImageView = mNotificationView.findViewById(R.id.imageview);
        mNotificationImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_push_notificiation));
        mNotificationTitleTextView = mNotificationView.findViewById(R.id.textview_1);
        mNotificationTitleTextView.setText("推播序號");
        FcmDao pFcmDao = new FcmDao();
        FcmObject last = pFcmDao.queryLastItem(mContext);
        mNotificationTextView = mNotificationView.findViewById(R.id.textview_2);
        if (last != null && !StringHelper.isEmpty(last.getDisplaySns())){
            mNotificationTextView.setText(last.getDisplaySns());
        }
    }

    private void setupMenuVersionView() {
        mMenuVersionView = findViewById(R.id.menu_info);
        mMenuVersionImageView = mMenuVersionView.findViewById(R.id.imageview);
        mMenuVersionImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_menu_version));
        mMenuVersionTitleTextView = mMenuVersionView.findViewById(R.id.textview_1);
        mMenuVersionTitleTextView.setText("菜單版本");
        mMenuVersionTextView = mMenuVersionView.findViewById(R.id.textview_2);
        // Without a loaded menu the version text is left as the layout default.
        if (iOrder.getMenu() != null)
            mMenuVersionTextView.setText(iOrder.getMenu().getVersionStr());
    }

    /**
     * Assigns the inherited navigation-bar fields and sets the screen title. Tapping the left area
     * finishes this activity, returning to the previous screen.
     */
    private void setupNavi(){
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviTitleTextView  = findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("系統資訊");

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void setupData(){

    }
}
