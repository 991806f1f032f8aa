/*
 * Tests the informational screens reached from MainActivity and its drawer: the business-with-us
 * form, events with their detail pager and web page, blogs, the award and exhibition gallery,
 * settings with contact and about-developer pages, certificates, and the push message handler.
 * Each test either selects a drawer item through onNavigationItemSelected or clicks a home or
 * settings row. It then idles the main looper so the fragment transaction runs, and reads the
 * toolbar title and the views. List rows are opened with synthetic touch events through tap, not
 * performClick. The started activity is then built from the captured Intent, which checks the
 * extras it carries. The business form test reads the test server's stored requests by reflection
 * to check the field-to-key mapping.
 */
package com.zenlatro.agroshopee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenlatro.agroshopee.activity.AboutDeveloper;
import com.zenlatro.agroshopee.activity.ContactUsActivity;
import com.zenlatro.agroshopee.activity.DetailNewsActivity;
import com.zenlatro.agroshopee.activity.GalleryDetailActivty;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.WebViewActivity;
import com.zenlatro.agroshopee.adapter.CertificateFragment;
import com.zenlatro.agroshopee.fcm.MyFirebaseMessagingService;
import com.zenlatro.agroshopee.fragment.BlogFragment;
import com.zenlatro.agroshopee.fragment.BusinessFragment;
import com.zenlatro.agroshopee.model.AboutUsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Business with us, events, blogs, gallery, push message, contact/about, certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class InfoTest extends ShopTestSupport {

    /** Taps a row of a list the way RecyclerOnClickListener expects: finger down and up on it. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition gives the laid-out row for that adapter position. getX and getY are
        // relative to the RecyclerView, so the centre suits events dispatched to the list. For
        // example, a row at y 300 with height 120 is tapped at y 360.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the list, not the row, so its item touch listener sees them. Down and
        // then up 50 ms later at the same point make a short tap with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void businessWithUsStoresTheRequestAndClearsTheForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rel_businesswithus row swaps BusinessFragment into contant_main, and the idle runs
        // that transaction.
        main.findViewById(R.id.rel_businesswithus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contant_main) instanceof BusinessFragment);
        assertEquals("Business with us", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
        // The fields are looked up in the fragment's own view.
        View form = main.getSupportFragmentManager().findFragmentById(R.id.contant_main).getView();
        // fields and values are paired by index.
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_mobile, R.id.et_firmname, R.id.et_address, R.id.et_city, R.id.et_state, R.id.et_gstno};
        String[] values = {"Ramesh", "ramesh@agro.in", "9811122233", "Ramesh Agro", "Main Road 5", "Ajmer", "Rajasthan", "08ABCDE1234F1Z5"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.btn_submit).performClick();

        // Once the server accepts the request, the success toast shows and every field is emptied.
        waitUntil(() -> "Thank you! We will contact you soon.".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : fields) assertEquals("", ((EditText) form.findViewById(id)).getText().toString());
        // The private store and its businessRequests list are read by reflection. The check is
        // that exactly one request arrived, with each field under its key: name→proprietor,
        // mobile→contact, firm name→firm-name, address→firm-address, gstno→gst-no.
        Field storeField = ShopServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field requestsField = store.getClass().getDeclaredField("businessRequests");
        requestsField.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Map<String, String>> requests = (List<Map<String, String>>) requestsField.get(store);
        assertEquals(1, requests.size());
        Map<String, String> request = requests.get(0);
        assertEquals("Ramesh", request.get("proprietor"));
        assertEquals("9811122233", request.get("contact"));
        assertEquals("ramesh@agro.in", request.get("email"));
        assertEquals("Ramesh Agro", request.get("firm-name"));
        assertEquals("Main Road 5", request.get("firm-address"));
        assertEquals("Ajmer", request.get("city"));
        assertEquals("Rajasthan", request.get("state"));
        assertEquals("08ABCDE1234F1Z5", request.get("gst-no"));
    }

    @Test
    public void aBusinessFormThatCannotBeSentSaysSoAndKeepsTheForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rel_businesswithus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = main.getSupportFragmentManager().findFragmentById(R.id.contant_main).getView();
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_mobile, R.id.et_firmname, R.id.et_address, R.id.et_city, R.id.et_state, R.id.et_gstno};
        String[] values = {"Ramesh", "ramesh@agro.in", "9811122233", "Ramesh Agro", "Main Road 5", "Ajmer", "Rajasthan", "08ABCDE1234F1Z5"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        // With the server stopped before submit, the request fails. The failure toast shows and
        // the typed values stay in the form.
        stopServer();
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ramesh", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void businessFormRefusesEachMissingOrBadFieldWithoutARequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rel_businesswithus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = main.getSupportFragmentManager().findFragmentById(R.id.contant_main).getView();
        // Each step changes one field, taps submit and expects the toast of the first check that
        // fails. The order of checks is: name present, name without space, email valid, mobile
        // present, mobile of 10 digits, firm name, address, city, state. Email is given a
        // malformed value first, so it fails as soon as the name passes. State is never filled, so
        // the last refusal is about state.
        Object[][] steps = {
                {R.id.et_email, "ramesh@agro", "Please enter  name"},
                {R.id.et_name, "Ram Kumar", "Please enter  user name without space"},
                {R.id.et_name, "Ramesh", "Please enter  valid email id"},
                {R.id.et_email, "ramesh@agro.in", "Please enter  mobile no"},
                {R.id.et_mobile, "981112223", "Please valid mobile no."},
                {R.id.et_mobile, "9811122233", "Please enter  firmname"},
                {R.id.et_firmname, "Ramesh Agro", "Please enter  adress"},
                {R.id.et_address, "Main Road 5", "Please enter  city"},
                {R.id.et_city, "Ajmer", "Please enter  state"},
        };
        for (Object[] step : steps) {
            ((EditText) form.findViewById((Integer) step[0])).setText((String) step[1]);
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // Besides the toasts, the mobile and state fields end with these inline error texts.
        assertEquals("Please enter valid mobile number", String.valueOf(((EditText) form.findViewById(R.id.et_mobile)).getError()));
        assertEquals("Please enter state.", String.valueOf(((EditText) form.findViewById(R.id.et_state)).getError()));
        // No dialog was ever shown. Since the form shows a "Please wait.." dialog when it sends,
        // null means no request went out.
        assertNull("no \"Please wait..\" dialog, so no request", ShadowDialog.getLatestDialog());
    }

    @Test
    public void eventsListOpensTheDetailPagerAndItsPageOpensTheWebPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav_event fills recyclerviewnews from the server, and the test waits for its two rows.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_event));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerviewnews);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Events", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
        String row = texts(list.getChildAt(1));
        // The row holds the event's title, place and date.
        assertTrue(row, row.contains("Organic farming workshop") && row.contains("Krishi Vigyan Kendra, Kota") && row.contains("2024-10-05"));

        // Tapping row 1 starts DetailNewsActivity. Building it from that Intent shows the pager
        // opening at the tapped position 1 under the "Events" title.
        tap(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), detail.getComponent().getClassName());
        DetailNewsActivity news = Robolectric.buildActivity(DetailNewsActivity.class, detail).setup().get();
        assertEquals("Events", ((TextView) news.findViewById(R.id.toolbartitle)).getText().toString());
        ViewPager pager = news.findViewById(R.id.viewpager_news);
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // The pager keeps more than one page as children, in no fixed order, so the page is found
        // by its title.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString().equals("Organic farming workshop"))
                page = pager.getChildAt(i);
        assertTrue(texts(page).contains("A one day workshop on compost making"));

        // Clicking relative_news on the page starts WebViewActivity, which loads the blogs
        // address.
        page.findViewById(R.id.relative_news).performClick();
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity webScreen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://farmstore.example/blogs/", shadowOf((WebView) webScreen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void blogsLoadTheBlogAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_news));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contant_main) instanceof BlogFragment);
        assertEquals("Blogs", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
        // BlogFragment's webView loads the same address as the event page.
        assertEquals("http://farmstore.example/blogs/", shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void galleryShowsAwardTabAndOpensTheTappedPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_gallery));
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Award is the first tab and Exhibition the second.
        assertEquals("Award", tabs.getTabAt(0).getText());
        assertEquals("Exhibition", tabs.getTabAt(1).getText());
        ViewPager pages = main.findViewById(R.id.viewpager);
        // The award list lives in the pager's first child page.
        RecyclerView awards = pages.getChildAt(0).findViewById(R.id.recyclerview_gallery);
        waitUntil(() -> awards.getChildCount() == 2);
        assertEquals("Best Agri Retailer 2023\nOrganic Excellence Award\n", texts(awards));

        // Tapping row 1 starts GalleryDetailActivty with iden "Award". Its pager holds both award
        // pictures and opens at position 1.
        tap(awards, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryDetailActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals("Award", detail.getStringExtra("iden"));
        GalleryDetailActivty screen = Robolectric.buildActivity(GalleryDetailActivty.class, detail).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Award", ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());
    }

    @Test
    public void pushMessageIsShownAsACustomNotification() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The text is passed in the data map under the key "message".
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Kharif seeds now 20% off")));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // Exactly one notification is posted, and it uses custom_notification as its content view.
        // Applying that view inflates the layout, so the text view can be checked for the message.
        assertEquals(R.layout.custom_notification, posted.get(0).contentView.getLayoutId());
        View shown = posted.get(0).contentView.apply(context(), null);
        assertEquals("Kharif seeds now 20% off", ((TextView) shown.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void settingsOpenContactUsAndAboutDeveloper() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav_setting shows the settings screen, where the contact and about-developer rows each
        // start their activity.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_setting));
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.lnr_contactus).performClick();
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        // The activity is built from the captured Intent, and all texts of its window are checked
        // for the title and the string resource.
        String contactTexts = texts(Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get().getWindow().getDecorView());
        assertTrue(contactTexts, contactTexts.contains("Contact Us") && contactTexts.contains(main.getString(R.string.info_contact_phone)));

        main.findViewById(R.id.lnr_aboutdeveloper).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutDeveloper.class.getName(), about.getComponent().getClassName());
        String aboutTexts = texts(Robolectric.buildActivity(AboutDeveloper.class, about).setup().get().getWindow().getDecorView());
        assertTrue(aboutTexts, aboutTexts.contains("About Developer") && aboutTexts.contains(main.getString(R.string.info_about_developer)));
    }

    @Test
    public void certificatesListTheModelsImagesAndOpenTheTappedOne() {
        // The fragment is hosted in a bare AppCompatActivity. Its "model" argument is a
        // serializable AboutUsModel whose cirtificat value lists three image names separated by
        // commas.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AboutUsModel model = new AboutUsModel();
        model.setCirtificat("cert_iso.jpg,cert_organic.jpg,cert_fssai.jpg");
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        CertificateFragment fragment = new CertificateFragment();
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        // Each comma-separated name becomes one row, so there are three.
        waitUntil(() -> list.getChildCount() == 3);

        // Tapping the third row starts GalleryDetailActivty with iden "Certificate". It has three
        // pages and opens at position 2.
        tap(list, 2);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryDetailActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals("Certificate", detail.getStringExtra("iden"));
        GalleryDetailActivty screen = Robolectric.buildActivity(GalleryDetailActivty.class, detail).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The static galleryList keeps the names in their listed order, so index 2 is the third
        // name.
        assertEquals("cert_fssai.jpg", CertificateFragment.galleryList.get(2).getImage());
    }
}
