/*
 * Full-screen activity that shows a banner image, passed as bytes in its starting intent under
 * BANNER_IN_BYTES, with a 60 dp close button in the top-left corner. Tapping the image opens the
 * store page for the package in APP_PACKAGE through UnityAndroidUtils, and tapping the close
 * button finishes the activity. startActivity is overridden, so an intent started from this
 * activity goes through only if it passes the filter below.
 */
package ru.selletix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BannerActivity extends Activity
{

    public static final String BANNER_IN_BYTES = "banner";
    public static final String APP_PACKAGE = "app_package";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addContentView(createView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    // Drops share intents and intents carrying a path or a market link
    @Override
    public void startActivity(Intent intent)
    {
        if (intent != null)
        {
            Uri uri = intent.getData();
            String action = intent.getAction();

            if ((action == null || !(action.equals(Intent.ACTION_SEND))) && (uri == null || (TextUtils.isEmpty(uri.getPath()) && (TextUtils.isEmpty(uri.getScheme()) || !(uri.getScheme().contains("market"))))))
            {
                Log.e("WWW","intent:"+intent);
                super.startActivity(intent);
            }
        }
    }

    private View createView()
    {
        RelativeLayout rlContainer = new RelativeLayout(this);
        rlContainer.addView(createBannerImageView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rlContainer.addView(createCloseButton());
        return rlContainer;
    }

    private ImageView createBannerImageView()
    {
        byte[] bannerInBytes = getIntent().getByteArrayExtra(BANNER_IN_BYTES);
        // The extra must be present, because a missing array throws on length. Bytes that do not
        // decode give a null bitmap and leave the image empty.
        Bitmap bannerBitmap = BitmapFactory.decodeByteArray(bannerInBytes, 0, bannerInBytes.length);

        ImageView ivBanner = new ImageView(this);
        ivBanner.setImageBitmap(bannerBitmap);
        ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String appPackage = getIntent().getStringExtra(APP_PACKAGE);
                UnityAndroidUtils.openInGooglePlay(appPackage);
            }
        });

        return ivBanner;
    }

    private ImageButton createCloseButton()
    {
        ImageButton btnClose = new ImageButton(this);
        btnClose.setBackgroundResource(R.drawable.close_button);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(dpToPx(5), dpToPx(5), 0, 0);

        btnClose.setLayoutParams(layoutParams);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        return btnClose;
    }

    int dpToPx(int dp) {

        float density = getResources().getDisplayMetrics().density;

        // Scales dp by the screen density and rounds, so 60 dp at density 2.75 gives 165 px.
        return Math.round(dp * density);

    }

}
