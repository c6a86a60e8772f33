/*
 * Shows one picture chosen on RosesActivity together with an ad banner. The drawable id arrives as
 * the int extra "imgurl" and is given to the image loader chain for pictureView. The other buttons
 * close the screen, show a short "success" toast, or open a web document in whatever app handles
 * the view intent. Umeng tracking is paired in onPause and onResume.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.b.j;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.brisadex.colorflash.screen.R;
import com.umeng.analytics.MobclickAgent;

public class RossPicActivity extends AppCompatActivity {

    private ImageView pictureView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ross_pic);

        PublisherAdView adView = findViewById(R.id.rosepic_banner);
        // The banner fills the width at 60 dp tall.
        adView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // The banner request is sent as soon as the layout is set and does not depend on the
        // picture.
        adView.loadAd(adRequest);

        // Falls back to 0 when the extra is missing. RosesActivity sets it on every tap, so this
        // screen expects to be started from there.
        int imageRes =getIntent().getIntExtra("imgurl",0);
        pictureView = findViewById(R.id.rosepic_view);
        c_2.a(this).a(imageRes)
                .a(j.a)
                .a(pictureView);
        findViewById(R.id.rosepic_fin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        findViewById(R.id.rosepic_real).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only shows a toast; nothing else happens on tap.
                Toast.makeText(RossPicActivity.this, "success", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.rosepic_pricy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String url="https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing";
                if (!TextUtils.isEmpty(url)) {
                    // ACTION_VIEW hands the address to whichever installed app can open it,
                    // usually a browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng needs onPause and onResume called together for each activity to track the session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
