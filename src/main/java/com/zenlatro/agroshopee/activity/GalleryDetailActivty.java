/*
 * Shows one of three static picture lists full screen in a ViewPager. The "iden" extra picks the
 * list and is shown as the title, and "position" picks the first page. The lists live in static
 * fields of the fragments that open this screen, so they must be loaded before it starts; nothing
 * is copied or fetched here.
 */
package com.zenlatro.agroshopee.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.CertificateFragment;
import com.zenlatro.agroshopee.adapter.GalleryPagerAdapter;
import com.zenlatro.agroshopee.fragment.gallery.AwardFragment;
import com.zenlatro.agroshopee.fragment.gallery.ExhibitionFragment;
import com.zenlatro.agroshopee.model.GallaryModel;

import java.util.ArrayList;

/**
 * Pages through one picture list at full size. The "iden" extra names the list (Certificate,
 * Award or Exhibition) and "position" the picture shown first.
 */
public class GalleryDetailActivty extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ViewPager viewPager;
    ArrayList<GallaryModel> galleryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
    }

    private void init() {
        // The extra is required, because the comparisons below call a method on it directly.
        String iden = getIntent().getStringExtra("iden");
        toolbarTitle.setText(iden);
        // The lists are the static ones the opening screen filled.
        if (iden.equalsIgnoreCase("Certificate")) {
            galleryList = CertificateFragment.galleryList;
        } else if (iden.equalsIgnoreCase("Award")) {
            galleryList = AwardFragment.galleryList;
        } else {
            // Any value other than Certificate or Award, with case ignored, falls back to the
            // exhibition list. For example, "award" picks AwardFragment's list and "Photos" picks
            // ExhibitionFragment's.
            galleryList = ExhibitionFragment.galleryList;
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GalleryPagerAdapter(galleryList, GalleryDetailActivty.this));
        // Starts on page 0 when no position is passed; otherwise the index must lie within the
        // chosen list.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes through onBackPressed, so both ways out of the screen behave the
            // same.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
