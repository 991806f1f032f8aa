/*
 * Shows news or event items full screen in a swipeable ViewPager. The items come from
 * NewsFragment's static list, not from the intent, so that list must already be filled when this
 * activity starts; only the title text and the start position come as extras.
 */
package com.zenlatro.agroshopee.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.DetailNewsAdapter;
import com.zenlatro.agroshopee.fragment.NewsFragment;

/**
 * Pages through the news or events NewsFragment loaded, starting at the tapped "position". The
 * "result" extra ("News" or "Events") is the toolbar title.
 */
public class DetailNewsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The caller sets the title by what it passes as "result"; this screen does not check the
        // value.
        toolbarTitle.setText(getIntent().getStringExtra("result"));

        // NewsFragment.list is the static list of the news screen that opened this one.
        viewPager = (ViewPager) findViewById(R.id.viewpager_news);
        viewPager.setAdapter(new DetailNewsAdapter(NewsFragment.list, DetailNewsActivity.this));
        // The pager opens on the tapped item. "position" falls back to 0, the first page, when the
        // extra is missing, and it must index the same static list the adapter wraps.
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
