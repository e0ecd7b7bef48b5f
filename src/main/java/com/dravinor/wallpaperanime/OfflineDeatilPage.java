/*
 * Shows one stored wallpaper full screen from the file path passed in the launching Intent. The
 * screen has a zoomable page, a header giving the image's place in the list, and three buttons.
 * The header colour comes from the "Color" preference, and the position text comes from the
 * "Position" and "ArraySize" extras. Download decodes the same file again and adds a copy to the
 * device's media store. Delete removes the file with the same name from the Wallpaper folder on
 * external storage and returns to the Offline screen, and Back just finishes.
 */
package com.dravinor.wallpaperanime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OfflineDeatilPage extends Activity {

    Button btnDelete,btnDownload,btnBack;
    TextView txtHeader;
    List<ImageView> images;
    /**
     * Index from the "Position" extra; it keeps its default of 0 when that extra cannot be parsed,
     * so the header then reads "1 of ...".
     */
    int myPosition;
    String strPath;
    String myTheme;

    RelativeLayout relHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences prefs = this.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // Null when no colour was saved, in which case the layout's own header background stays.
        myTheme = prefs.getString("Color", null);
        setContentView(R.layout.activity_offline_deatil_page);

        relHeader = findViewById(R.id.relHeader);
        if(myTheme != null)
        {
            relHeader.setBackgroundColor(Color.parseColor(myTheme));
        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setTypeface(tf);

        Intent intent = getIntent();
        strPath = intent.getStringExtra("Path");
        String Position = intent.getStringExtra("Position");
        String ArraySize = intent.getStringExtra("ArraySize");
        try {
            myPosition = Integer.parseInt(Position);
        } catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        // Shows a one-based position, e.g. position "2" and size "10" give "3 of 10"; ArraySize is
        // printed as received, without parsing.
        txtHeader.setText(myPosition+1+" of "+ArraySize);
        btnDelete = findViewById(R.id.btnDelete);
        btnDownload = findViewById(R.id.btnDownload);
        btnBack = findViewById(R.id.btnBack);
        images = new ArrayList<>();

        // Runs exactly once, building a single zoomable page that holds the decoded bitmap, so the
        // adapter gets a one-element list.
        for(int i = 0; i < 1; ++i) {
            TouchImageView img = new TouchImageView(OfflineDeatilPage.this);

            img.setMaxZoom(8f);
            img.fixTrans();

            Bitmap myBitmap = BitmapFactory.decodeFile(strPath);
            img.setImageBitmap(myBitmap);
            images.add(img);
        }

        ImagePagerAdapter pageradapter = new ImagePagerAdapter(images);
        final ViewPager viewpager = findViewById(R.id.pager);
        viewpager.setAdapter(pageradapter);
        viewpager.setCurrentItem(myPosition);

        // File name part of the path, used to locate the file in the Wallpaper folder
         final String result = strPath.substring(strPath.lastIndexOf("/") + 1);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView imageView = new ImageView(OfflineDeatilPage.this);
                imageView.setVisibility(View.GONE);
                // Decodes the file afresh rather than reusing the page's bitmap, and passes it
                // through a hidden ImageView to get the bitmap back out of its drawable.
                Bitmap myBitmap = BitmapFactory.decodeFile(strPath);
                imageView.setImageBitmap(myBitmap);
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                Random generator = new Random();
                int n = 10000;
                // Gives a title from Image-0.jpg to Image-9999.jpg, so repeated saves can share
                // the same title.
                n = generator.nextInt(n);
                String fname = "Image-" + n + ".jpg";
                // insertImage returns the new item's URI string, or null on failure, and that
                // result picks the toast text.
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fname, "");
                Toast.makeText(OfflineDeatilPage.this, saved != null ? "Image is saved in your photo gallery successfully." : "Image could not be saved.", Toast.LENGTH_LONG).show();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the path from the Wallpaper folder and the file name instead of using
                // strPath itself.
                File file = new File(Environment.getExternalStorageDirectory() + "/Wallpaper/" + result);
                Log.d("file",""+file);
                boolean deleted = false;
                if (file.exists ())
                {
                    Log.d("file1",""+file);
                    deleted = file.delete ();
                }
                Intent i = new Intent(OfflineDeatilPage.this, Offline.class);
                // Clears activities above an existing Offline instance so the list is shown again.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(0, 0);
                Toast.makeText(OfflineDeatilPage.this, deleted ? "your photo is delete successfully." : "your photo could not be deleted.", Toast.LENGTH_LONG).show();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
