/*
 * Shows a fixed contact page under a toolbar whose title is set in code, with the Up arrow closing
 * the screen just as Back does.
 */
package com.zenlatro.agroshopee.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;

/**
 * Shows the shop's name and how to reach it; the texts are in the layout.
 */
public class ContactUsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's built-in title is turned off just above, so this layout TextView is the
        // only title shown.
        toolbarTitle.setText("Contact Us");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes through onBackPressed, so both ways out of the screen end in the
            // same finish.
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
