/*
 * Shows an error screen with a tappable link that opens, in an external viewer, the URL passed in
 * the intent extra "AppStableErrorUrl". onCreate reads the URL, sets up the inherited
 * navigation-bar views with an empty title, and then attaches the click handler. setView must run
 * before setEvent, because setEvent uses the tvLink field that setView assigns.
 */
package com.norvinix.iorder.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;

public class AppStableErrorActivity extends BaseActivity {

    private String url = "";
    private TextView tvLink;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_stable_error);
        // The URL is read once here. The click handler parses this stored value each time the link
        // is tapped.
        url = getIntent().getStringExtra("AppStableErrorUrl");
        Log.e("URL", url);
        setView();
        setEvent();
    }
     private void setView() {
         setupNavi();
         TextView contentTextView = (TextView)findViewById(R.id.tvLink);
         tvLink = contentTextView;

     }

    private void setupNavi() {
        // These navigation fields are inherited from BaseActivity and are filled from this
        // activity's layout.
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("");

    }
     private void setEvent(){
         tvLink.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The handler fires ACTION_VIEW with the parsed URI, so whichever installed app
                 // handles that URI opens it.
                 Uri uri = Uri.parse(url);
                 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                 startActivity(intent);
             }
         });
     }

}
