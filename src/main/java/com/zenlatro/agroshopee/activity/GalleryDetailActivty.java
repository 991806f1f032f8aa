package com.zenlatro.agroshopee.activity;

import android.support.v7.app.AppCompatActivity;

public class GalleryDetailActivty extends AppCompatActivity {
}
