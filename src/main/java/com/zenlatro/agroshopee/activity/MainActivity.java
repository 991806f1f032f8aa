/*
 * Hosts the main screen: a toolbar, a navigation drawer with a user header, and one content
 * container whose fragment is swapped by drawer items, header taps and the cart and wishlist
 * action views. State shared across screens travels through static fields. Constants.MoveTo picks
 * the first fragment in onCreate and records where a signed-out user was heading before
 * LoginFirstScreen opens. The static badge and header views let updateHotCount, wishListCount and
 * setHeaderData run without an instance. A user counts as signed in when the stored userid string
 * is not empty.
 */
package com.zenlatro.agroshopee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.fragment.AgentProfileFragment;
import com.zenlatro.agroshopee.fragment.BlogFragment;
import com.zenlatro.agroshopee.fragment.BusinessFragment;
import com.zenlatro.agroshopee.fragment.CategoryFragment;
import com.zenlatro.agroshopee.fragment.DealerProfileFragment;
import com.zenlatro.agroshopee.fragment.FragmentCart;
import com.zenlatro.agroshopee.fragment.HomeFragment;
import com.zenlatro.agroshopee.fragment.MyOrderFragment;
import com.zenlatro.agroshopee.fragment.NewsFragment;
import com.zenlatro.agroshopee.fragment.ProfileFragment;
import com.zenlatro.agroshopee.fragment.SettingFragment;
import com.zenlatro.agroshopee.fragment.WishlistFragment;
import com.zenlatro.agroshopee.fragment.gallery.GalleryFragmentMain;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    /**
     * Cart badge inside the cart action view; it is assigned in onCreateOptionsMenu, so it stays
     * null until the menu has been built.
     */
    public static TextView txtCount;
    /**
     * Wishlist badge inside the wishlist action view; like txtCount, it is null until
     * onCreateOptionsMenu runs.
     */
    public static TextView txt_wishlist_coount;

    /**
     * Cart rows for the stored userid, loaded from the local database when the options menu is
     * built. The cart action view and the drawer's cart item both test its size. Before the menu
     * is built it is the empty list created in onCreate.
     */
    ArrayList<CartItemBean> cartItems;
    public static TextView tv_dcartcount;
    public static TextView tv_navwishlistcount;
   /**
    * Drawer-header views are static so the static setHeaderData can fill them; init assigns them.
    */
   public static TextView tv_username;
    public static TextView tv_usertype;
    public static TextView tv_mobile;
   public static ImageView iv_profile;
    /**
     * The built-in action bar title is switched off in onCreate, so every screen change writes its
     * title into this custom view instead.
     */
    public static TextView toolbartitle;
    RelativeLayout myOrderLayout,businessLayout;
   public static Toolbar toolbar;
    NavigationView navigationView;
    /**
     * Set in init and used by the static setHeaderData as its Context; it is null until init has
     * run.
     */
    static Activity currentActivity;

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
     * the first press always prompts.
     */
    private long lastPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id and the Firebase token are only written to the log here.
        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d("GCM", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
        Log.d("GCM", "onCreate: "+deviceid);

        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbartitle = (TextView) findViewById(R.id.toolbartitle);
        // Must come before getSupportActionBar, which returns the toolbar-backed action bar only
        // after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbartitle.setText("Agro Shopee");

        cartItems = new ArrayList<>();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState puts the hamburger
        // icon in step with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This local variable receives the listener; the field with the same name is assigned
        // separately in init.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A pending destination in Constants.MoveTo chooses the first fragment. "cart" or
        // "wishlist", in any case, opens that screen and is cleared, so a later recreation falls
        // back to home. Any other value, such as "myorder", is left in place and HomeFragment is
        // shown.
        if (Constants.MoveTo.equalsIgnoreCase("cart")) {
            Constants.MoveTo = "";
            replaceFramgent(new FragmentCart());
        } else if (Constants.MoveTo.equalsIgnoreCase("wishlist")) {
            Constants.MoveTo = "";
            replaceFramgent(new WishlistFragment());
        } else {
            // Home uses the variant that does not touch the drawer.
            replaceFramgent1(new HomeFragment());
        }
        // init must come before setHeaderData, which reads currentActivity and the header views
        // that init assigns. It must also come before listener, which attaches click handlers to
        // those views.
        init();
        setHeaderData();
        listener();


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press; otherwise two presses within 5000 ms are needed to
        // leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            long time = System.currentTimeMillis();
            // Example: a press at 20000 ms with lastPress 0 differs by 20000, so the toast shows
            // and lastPress becomes 20000. A press at 23000 then differs by 3000, so the app
            // exits. A press at 26000 instead would prompt again.
            if (time - lastPress > 5000) {
               MDToast mdToast= MDToast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG);
               mdToast.show();
                lastPress = time;
            } else {
                super.onBackPressed();
                // finishAffinity also finishes the activities below this one in the task, so the
                // whole app closes.
                finishAffinity();
            }
        }
    }


    /**
     * Negative counts are ignored, zero hides the badge, and a positive count is shown as text;
     * for example, 3 makes the badge visible showing "3". Call this only after the menu is built,
     * since it needs txtCount.
     */
    public static void updateHotCount(final int new_hot_number) {
        if (new_hot_number  < 0) return;

        if (new_hot_number  == 0)
            txtCount.setVisibility(View.GONE);
        else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(Integer.toString(new_hot_number ));
        }

    }

    private void init() {
        iv_profile=(ImageView)findViewById(R.id.iv_profile);
        myOrderLayout=(RelativeLayout)findViewById(R.id.rel_myorder);
        businessLayout=(RelativeLayout)findViewById(R.id.rel_businesswithus);
       tv_username=(TextView)findViewById(R.id.tv_username);
        tv_usertype=(TextView)findViewById(R.id.tv_usertype);
        tv_mobile=(TextView)findViewById(R.id.tv_mobile);
        // Stored for the static setHeaderData, which has no instance of its own.
        currentActivity=MainActivity.this;
        navigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    /**
     * Uses the same rules as updateHotCount on the wishlist badge: negative counts are ignored, 0
     * hides it, and a positive count is shown.
     */
    public static void wishListCount(final int new_wish_count) {
        if (new_wish_count < 0) return;

        if (new_wish_count == 0)
            txt_wishlist_coount.setVisibility(View.GONE);
        else {
            txt_wishlist_coount.setVisibility(View.VISIBLE);
            txt_wishlist_coount.setText(Integer.toString(new_wish_count));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Inflating first creates the menu items, so findItem below can reach their custom action
        // views.
        getMenuInflater().inflate(R.menu.main, menu);


        final MenuItem wish_item = menu.findItem(R.id.menu_wishlist);

        View actionwishlistView = wish_item.getActionView();

        txt_wishlist_coount = (TextView) actionwishlistView
                .findViewById(R.id.txt_wishlist_coount);

        // The wishlist badge starts from the value stored under the global key "wishlist". An
        // empty stored value hides the badge; any other value is shown as it is.
        if (CommonUtility.getGlobalString(this, "wishlist").equalsIgnoreCase("") ){
            txt_wishlist_coount.setVisibility(View.GONE);
        }else{
            txt_wishlist_coount.setText(CommonUtility.getGlobalString(this,"wishlist"));
        }

        actionwishlistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The destination is chosen from the number currently shown on the badge, not from
                // a fresh query.
                if (Integer.parseInt(txt_wishlist_coount.getText().toString()) > 0) {
                    Constants.MoveTo = "wishlist";
                    replaceFramgent(new WishlistFragment());
                } else {
                    MDToast mdToast= MDToast.makeText(MainActivity.this, "No favorite item", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
                    mdToast.show();
                }


            }
        });

        final MenuItem hot_item = menu.findItem(R.id.cartNotification);

        View actionView = hot_item.getActionView();

        txtCount = (TextView) actionView
                .findViewById(R.id.txtCount);

        // cartItems is reloaded for the stored userid each time the menu is built, so the badge,
        // the click handler below and the drawer's cart item all see the same list.
        cartItems = DbUtils.getCartItems(getApplicationContext(), CommonUtility.getGlobalString(this, "userid"));

        if (cartItems.size() > 0)
            updateHotCount(cartItems.size());
        else
            updateHotCount(0);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only when the list loaded above is non-empty; otherwise a short
                // info toast appears.
                if (cartItems.size() > 0) {
                    Constants.MoveTo = "cart";
                    replaceFramgent(new FragmentCart());
                } else {
                    MDToast mdToast= MDToast.makeText(MainActivity.this, "No items in cart", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
                    mdToast.show();
                }
            }
        });

        return true;
    }

    /**
     * Header image and drawer rows all report to this activity's onClick, which switches on the
     * view id.
     */
    private void listener() {
        iv_profile.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each branch swaps the content fragment and sets the toolbar title. The cart, favorites,
        // my-order and profile items first check sign-in through an empty stored userid. When
        // signed out, they record the destination and open LoginFirstScreen instead.
        if (id == R.id.nav_home) {
            Constants.MoveTo = "home";
            replaceFramgent(new HomeFragment());
            toolbartitle.setText("Agro Shopee");
        } else if (id == R.id.nav_cart) {

            if(CommonUtility.getGlobalString(this,"userid").equalsIgnoreCase("")){
                Constants.MoveTo="cart";
                startActivity(new Intent(MainActivity.this, LoginFirstScreen.class));
            }else {
                // Uses the cart list loaded when the menu was built; an empty list gives a toast
                // and no screen change.
                if (cartItems.size() > 0) {
                    Constants.MoveTo = "cart";
                    replaceFramgent(new FragmentCart());
                } else {
                    MDToast mdToast= MDToast.makeText(MainActivity.this, "No items in cart", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
                    mdToast.show();
                }
            }
        } else if (id == R.id.nav_favorites) {
            if(CommonUtility.getGlobalString(this,"userid").equalsIgnoreCase("")){
                Constants.MoveTo="wishlist";
                startActivity(new Intent(MainActivity.this, LoginFirstScreen.class));
            }else {
                replaceFramgent(new WishlistFragment());
                toolbartitle.setText("Favorites");
            }

        }  else if (id == R.id.nav_myorder) {

            if(CommonUtility.getGlobalString(this,"userid").equalsIgnoreCase("")){
                Constants.MoveTo="myorder";
                startActivity(new Intent(MainActivity.this, LoginFirstScreen.class));
            }else {
                replaceFramgent(new MyOrderFragment());

                toolbartitle.setText("My Order");
            }


        }  else if (id == R.id.nav_gallery) {
            replaceFramgent(new GalleryFragmentMain());
            toolbartitle.setText("Gallery");
        } else if (id == R.id.nav_news) {
            replaceFramgent(new BlogFragment());
            toolbartitle.setText("Blogs");
        } else if (id == R.id.nav_userprofile) {
            if (CommonUtility.getGlobalString(this, "userid").equalsIgnoreCase("")){
                // Recorded in Constants.MOVETO, a different field from the MoveTo used by the
                // other items. The slide-in and fade-out animations play as the login screen
                // opens.
                Constants.MOVETO="myprofile";
                startActivity(new Intent(MainActivity.this, LoginFirstScreen.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }else {
                // Only the user types Dealer, Agent and Customer, in any case, map to a profile
                // screen. Any other value leaves the current fragment and title unchanged, though
                // the drawer still closes below.
                if (CommonUtility.getGlobalString(this, "user_type").equalsIgnoreCase("Dealer")) {
                    replaceFramgent(new DealerProfileFragment());
                    toolbartitle.setText("Dealer Profile");
                } else if (CommonUtility.getGlobalString(this, "user_type").equalsIgnoreCase("Agent")) {
                    replaceFramgent(new AgentProfileFragment());
                    toolbartitle.setText("Agent Profile");
                } else if (CommonUtility.getGlobalString(this, "user_type").equalsIgnoreCase("Customer")) {
                    replaceFramgent(new ProfileFragment());
                    toolbartitle.setText("Customer Profile");
                }
            }

        } else if (id == R.id.nav_setting) {
            replaceFramgent(new SettingFragment());
            toolbartitle.setText("Setting");
        } else if (id == R.id.nav_event) {

            // NewsFragment receives "Events" under the argument key "result"; setArguments runs
            // before the fragment is committed.
            Fragment blogFragment = new NewsFragment();
            Bundle args = new Bundle();
            args.putString("result", "Events");
            blogFragment.setArguments(args);

            replaceFramgent(blogFragment);

            toolbartitle.setText("Events");
        }  else if (id == R.id.nav_cat) {
            replaceFramgent(new CategoryFragment());

            toolbartitle.setText("Category");
        }
        // Closing here also covers the branches that never call replaceFramgent, such as the
        // sign-in redirects and the empty-cart toast.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    /**
     * Replaces whatever fragment is in the content container and closes the drawer. No back-stack
     * entry is added, so back never returns to the previous fragment and goes straight to the exit
     * prompt in onBackPressed.
     */
    public void replaceFramgent(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contant_main, fragment);
        transaction.commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);
    }

    public void replaceFramgent1(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contant_main, fragment);
        transaction.commit();

    }

    /**
     * Fills the drawer header from stored globals through currentActivity, so init must have run.
     * When signed in, it shows name, phone and user_type. The picture is fetched from USERIMAGEURL
     * followed by the stored image name only when a name is stored, with ic_profile shown while it
     * loads. When signed out, it shows the app name, a blank phone and type, and the launcher
     * icon.
     */
    public static void setHeaderData(){
        if (!CommonUtility.getGlobalString(currentActivity,"userid").equalsIgnoreCase("")){

            String username=CommonUtility.getGlobalString(currentActivity,"name");
            String mobile=CommonUtility.getGlobalString(currentActivity,"phone");
            String usertype=CommonUtility.getGlobalString(currentActivity,"user_type");

            tv_username.setText(username);
            tv_mobile.setText(mobile);
            tv_usertype.setText(usertype);
            if (!CommonUtility.getGlobalString(currentActivity,"image").equalsIgnoreCase("")){
                Picasso.with(currentActivity)
                        .load(WebServiceConstants.USERIMAGEURL+CommonUtility.getGlobalString(currentActivity,"image"))
                        .placeholder(R.drawable.ic_profile)
                        .into(iv_profile);
            }

        }
        else {
            tv_username.setText(R.string.app_name);
            tv_mobile.setText("");
            tv_usertype.setText("");
            Picasso.with(currentActivity)
                    .load(R.mipmap.ic_launcher)
                    .placeholder(R.drawable.ic_profile)
                    .into(iv_profile);
        }
    }

    /**
     * Handles header clicks. The profile picture follows the same sign-in and user_type rules as
     * the profile drawer item, and My orders the same sign-in rule as the my order drawer item.
     */
    @Override
    public void onClick(View view) {
        // Switches on the tapped view's id; only the three views registered in listener reach this
        // method.
        switch (view.getId()){
            case R.id.iv_profile:

                if (CommonUtility.getGlobalString(this, "userid").equalsIgnoreCase("")){
                    Constants.MOVETO="myprofile";
                    startActivity(new Intent(MainActivity.this, LoginFirstScreen.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }else {
                    if (CommonUtility.getGlobalString(this, "user_type").equalsIgnoreCase("Dealer")) {
                        replaceFramgent(new DealerProfileFragment());
                        toolbartitle.setText("Dealer Profile");
                    } else if (CommonUtility.getGlobalString(this, "user_type").equalsIgnoreCase("Agent")) {
                        replaceFramgent(new AgentProfileFragment());
                        toolbartitle.setText("Agent Profile");
                    } else if (CommonUtility.getGlobalString(this, "user_type").equalsIgnoreCase("Customer")) {
                        replaceFramgent(new ProfileFragment());
                        toolbartitle.setText("Customer Profile");
                    }
                }
                break;

            case R.id.rel_myorder:
                if (CommonUtility.getGlobalString(this, "userid").equalsIgnoreCase("")){
                    Constants.MoveTo="myorder";
                    startActivity(new Intent(MainActivity.this, LoginFirstScreen.class));
                }else {
                    replaceFramgent(new MyOrderFragment());


                    toolbartitle.setText("My order");
                }
                break;

            case R.id.rel_businesswithus:
                // Business with us needs no sign-in.
                replaceFramgent(new BusinessFragment());
                toolbartitle.setText("Business with us");
                break;
        }

    }
}
