package com.zenlatro.agroshopee.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class ProductDetailsActivity extends AppCompatActivity {
    public static Activity activity;
    public static ImageView iv_product_image;
    public static int pproductimageposition;
    public static String image;
}
