/*
 * Builds the home screen of the shop from three server calls and one search call. When the view is
 * created, it queues a slider-image request and, if the network is up, a home-data request on the
 * queue from CommonUtility. Each Volley success listener wraps the raw reply in a Message and
 * sends it to its own Handler. The Handler parses the JSON into fields that back the category
 * RecyclerView or the image slider. Search, from the keyboard action or the icon, posts the typed
 * keyword and hands the raw reply to SearchActivity. Tapping the blinking offer text opens a
 * dialog that a separate promo-code request fills in.
 */
package com.zenlatro.agroshopee.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.SearchActivity;
import com.zenlatro.agroshopee.adapter.HomeCategoryAdapter;
import com.zenlatro.agroshopee.model.CategoryModel;
import com.zenlatro.agroshopee.model.Product;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CutomeFontEditText;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener methods this class implements, only onClick does any work; the animation,
 * slider-click and page-change callbacks have empty bodies, and the fragment registers itself with
 * those sources from init and setslider.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    RecyclerView categoryRecycler;
    ImageView searchIcon;
    HomeCategoryAdapter categoryAdapter;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * One CategoryModel per element of homeresult; _handlerHome clears and refills it, and the
     * adapter is built over this list.
     */
    ArrayList<CategoryModel> categories;
    /**
     * _handlerHome reassigns this for every category, so each CategoryModel keeps its own list and
     * the field is left pointing at the last category's products.
     */
    ArrayList<ProductDetailBean> subcategories;
    /**
     * Filled by _handlerOffer; setslider reads it by index alongside productImages.
     */
    ArrayList<Product> products;
    /**
     * Parallel to products: entry i is the image path of products entry i, because _handlerOffer
     * copies the paths in list order.
     */
    ArrayList<String> productImages;
    TextView textOffer;
    private SliderLayout imageSlider;

    /**
     * Supplies the keyword for the search POST and the "name" extra passed to SearchActivity.
     */
    CutomeFontEditText searchEdit;
    /*New Dialog*/
    private ImageButton button_close;
    /**
     * These views and dialogs are replaced on every openOffer call, so the offer response writes
     * into the most recently opened dialog.
     */
    private TextView tv_expon;
    private TextView tv_promocode;
    private TextView tv_expired;
    AlertDialog.Builder offerDialogBuilder;
    AlertDialog offerDialog;
    ProgressDialog offerProgressDialog;
    /**
     * Loaded in init and started on textOffer; this fragment is its listener.
     */
    Animation blinkAnimation;

    /**
     * Fragment needs a public no-argument constructor so the framework can recreate it.
     */
    public HomeFragment() {
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs the
     * fragment. handleMessage runs there and starts SearchActivity with the raw reply, unless the
     * user has left the home screen by then.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handlerSearch = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            // msg.obj is the String reply set by serviceSearchProduct's success listener.
            String response = msg.obj.toString();
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("json", response);
            // The text is read when the reply is handled, so it is whatever the box holds then,
            // not necessarily the keyword that was posted.
            intent.putExtra("name",searchEdit.getText().toString());
            startActivity(intent);

        }
    };


    /**
     * Expects {status, message, homeresult:[{category, cate_id, data:[product...]}]} and turns it
     * into categories with their product beans, then swaps in a new adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handlerHome = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            String response = msg.obj.toString();
            // Only the literal body "null", in any case, is treated as no data; any other text
            // goes on to JSON parsing.
            if (!response.equalsIgnoreCase("null")) {
                Log.d("Response:", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Both getString calls throw JSONException if a key is absent; the catch below
                    // only logs it, so the user sees nothing.
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // The list is cleared before the status is checked, so a status other than "1"
                    // still empties it.
                    categories.clear();
                    // Status arrives as a string; only "1" means success, and any other value
                    // shows the server's message.
                    if(status.equalsIgnoreCase("1"))
                    {
                        Log.e("RESPONCE", response);
                        JSONArray jsonArray=json.getJSONArray("homeresult");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                            CategoryModel categoryModel=new CategoryModel();
                            categoryModel.setName(jsonObj.getString("category"));
                            categoryModel.setId(jsonObj.getString("cate_id"));
                            JSONArray productArray=jsonObj.getJSONArray("data");
                            // A new list per category keeps products from one category out of the
                            // next.
                            subcategories=new ArrayList<ProductDetailBean>();
                            for (int j=0;j<productArray.length();j++)
                            {
                                JSONObject productObj=productArray.getJSONObject(j);
                                ProductDetailBean pro=new ProductDetailBean();

                                pro.setSub_cat_id(productObj.getString("sub_cat_id"));
                                pro.setCat_id(productObj.getString("cat_id"));
                                pro.setName(productObj.getString("name"));
                                pro.setSize(productObj.getString("size"));
                                pro.setPro_id(productObj.getString("pid"));
                                {
                                    // Prices are stored as display text with a rupee prefix, e.g.
                                    // a price of "120" becomes "₹120"; dis_price and dealer_price
                                    // get the same treatment.
                                    pro.setPrice("₹"+productObj.getString("price"));
                                }
                                {
                                    pro.setDis_price("₹"+productObj.getString("dis_price"));
                                }
                                {
                                    pro.setDealer_price("₹"+productObj.getString("dealer_price"));
                                }
                                pro.setImage(productObj.getString("image"));
                                pro.setCdate(productObj.getString("cdate"));
                                pro.setDescription(productObj.getString("description"));
                                pro.setReviews(productObj.getString("reviews"));
                                pro.setCdate(productObj.getString("cdate"));
                                pro.setStatus(productObj.getString("status"));
                                subcategories.add(pro);
                                }
                            categoryModel.setSubcategories(subcategories);
                            categories.add(categoryModel);

                        }
                        // A fresh adapter is built on every successful reply and set on the
                        // recycler, replacing the null or older one set earlier.
                        categoryAdapter=new HomeCategoryAdapter(getContext(),categories);
                        categoryRecycler.setAdapter(categoryAdapter);
                    }
                    else
                    {
                        MDToast.makeText(getActivity(),message,MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    }



                } catch (JSONException e) {
                    // If parsing fails partway, categories keeps the entries added so far, but no
                    // new adapter is set.
                    Log.d("JSONEXEPTION ", "handleMessage: " + e.toString());
                }
            } else {
                MDToast.makeText(getActivity(), "NO data found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }
    };



    /**
     * Expects {status, Data:[{id, simage, tittle, cdate, description, status}]} and feeds the
     * parsed products into the slider.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handlerOffer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            String response = msg.obj.toString();
            Log.d("Offer Product", "handleMessage: " + response);
            if (response != null) {
                Log.e(" Offer Response", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = json.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            Product pro = new Product();
                            pro.setId(jsonObj.getString("id"));
                            pro.setImage(jsonObj.getString("simage"));
                            pro.setName(jsonObj.getString("tittle"));
                            pro.setCdate(jsonObj.getString("cdate"));
                            pro.setDescription(jsonObj.getString("description"));
                            pro.setStatus(jsonObj.getString("status"));
                            products.add(pro);
                            Log.e("Product iamge", "" + pro.getImage());
                        }
                        // Copies image paths in the same order as products, so setslider can pair
                        // them by index.
                        for (Product pro : products) {
                            {
                                productImages.add(pro.getImage());

                            }

                        }
                        // Runs only after both lists are filled, since setslider reads them
                        // together.
                        setslider();
                    }
                    else if (status.equalsIgnoreCase("0"))
                    {
                        Toast.makeText(getContext(),"No Data",Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);

                }
            }
        }
    };


    /**
     * init must run first, because the service methods use loadingIndicator and the handlers write
     * into lists that init creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home,container,false);
         init(view);
        // The slider request is queued without a network check, unlike the home-data request
        // below.
        serviceSliderData();
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceHomeData();
        } else {
            MDToast.makeText(getActivity(), "No internet connection.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
            return view;
    }

    /**
     * Binds views, creates the data lists, and wires the search listeners; it runs before any
     * request is queued.
     */
    private void init(View view) {

        textOffer = (TextView) view.findViewById(R.id.tv_offer);
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        blinkAnimation.setAnimationListener(this);
        // Starts the blink on the offer text when the view is built; the animation's own repeat
        // settings live in the anim resource.
        textOffer.startAnimation(blinkAnimation);
        searchIcon = (ImageView) view.findViewById(R.id.iv_serachview);
        // The lists are created here, so the Handlers must not run before init.
        productImages = new ArrayList<>();
        products = new ArrayList<>();
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        categories = new ArrayList<>();
        subcategories=new ArrayList<>();
        categoryRecycler = (RecyclerView) view.findViewById(R.id.category_recycleview);
        searchEdit = (CutomeFontEditText) view.findViewById(R.id.searchview);
        searchIcon.setOnClickListener(this);
        textOffer.setOnClickListener(this);


        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the RecyclerView leaves scrolling to an enclosing scrolling
        // parent.
        categoryRecycler.setNestedScrollingEnabled(false);
        // On first creation categoryAdapter is still null, so the list stays empty until _handlerHome
        // sets an adapter.
        categoryRecycler.setAdapter(categoryAdapter);

        //*image slider
        imageSlider = (SliderLayout) view.findViewById(R.id.slider);

        /**
         * search edittext
         */


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                        if (isValid()) {
                            if (v != null) {
                                // Hides the soft keyboard using the edit box's window token before
                                // sending the search.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            serviceSearchProduct();
                        }
                    } else {
                        MDToast.makeText(getActivity(), "No internet connection.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                    // The search action is consumed even when offline or when the input is empty;
                    // other actions return false and get default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * POSTs the keyword as form field "keyword" to URL+SEARCH; a reply goes through _handlerSearch
     * to SearchActivity, and a failure only hides the loader.
     */
    private void serviceSearchProduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.SEARCH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIndicator.hide();
                        Message msg = new Message();
                        msg.obj = response;
                        _handlerSearch.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIndicator.hide();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the text is read at dispatch
                // time.
                params.put("keyword", searchEdit.getText().toString());
                return params;
            }
        };
        // Initial timeout of 500*1000 = 500000 ms (500 s), with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonUtility.getRequestQueue(getActivity()).add(stringRequest);
    }


    /**
     * Returns true when the box holds any text; for empty text it toasts and returns false. Spaces
     * are not trimmed, so "  " passes.
     */
    private boolean isValid() {
        if (!searchEdit.getText().toString().equalsIgnoreCase("") && !searchEdit.getText().toString().equals(null) && searchEdit.getText().toString().length() != 0) {
            return true;
        }
        Toast.makeText(getActivity(), "Enter search item. ", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Maps each product name to IMAGEURI plus its image path, then adds one text slide per map
     * entry. Duplicate names collapse to one slide: two products named "Seeds" give one slide with
     * the later image. Slides follow HashMap iteration order, not the server's order.
     */
    private void setslider() {
        HashMap<String, String> file_maps = new HashMap<>();

        for (int i = 0; i < products.size(); i++) {
            // Index i is shared by products and productImages, so both lists must be the same
            // length and in the same order.
            file_maps.put(products.get(i).getName(), WebServiceConstants.IMAGEURI + productImages.get(i));
        }
        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .description("")
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The product name is stored under "extra" in the slide's bundle.
            textSliderView.getBundle()
                    .putString("extra", name);

            imageSlider.addSlider(textSliderView);
        }
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 2000 ms between automatic page changes.
        imageSlider.setDuration(2000);
        imageSlider.addOnPageChangeListener(this);
    }

    /**
     * handle service call
     */
    private void serviceHomeData() {
        loadingIndicator.show();
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.HOMEDATA,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is hidden before the reply is handed to the Handler, on
                            // success and on error alike.
                            loadingIndicator.hide();
                            Message msg = new Message();
                            msg.obj = response;
                            _handlerHome.sendMessage(msg);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingIndicator.hide();
                        }
                    }
            ) {
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtility.getRequestQueue(getActivity()).add(stringRequest);

        }
    }


    /**
     * POSTs an empty parameter map to URL+SLIDERIMAGE; the reply goes to _handlerOffer. It shares
     * loadingIndicator with serviceHomeData, which onCreateView queues right after it.
     */
    private void serviceSliderData() {
        loadingIndicator.show();
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.SLIDERIMAGE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Sets the indicator to GONE instead of calling hide(); either way the
                            // shared loader disappears on this reply.
                            loadingIndicator.setVisibility(View.GONE);
                            Message msg = new Message();
                            msg.obj = response;
                            _handlerOffer.sendMessage(msg);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingIndicator.setVisibility(View.GONE);
                            Log.e("Product ERROR", "" + error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<String, String>();
                }
            };
            // 500*1000 = 500000 ms initial timeout, with default retries and backoff.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(500*1000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtility.getRequestQueue(getContext()).add(stringRequest);
        }
    }


    /**
     * Offer text opens the promo dialog; the search icon runs the same checks as the keyboard
     * search, but gives no toast when offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_offer:
                openOffer();
                break;
            case R.id.iv_serachview:
                if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                    if (isValid()) {
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Uses the tapped icon's window token to hide the keyboard before
                            // searching.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        serviceSearchProduct();
                    }
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call, keeps its text views in fields for serviceGetOffers to
     * fill, queues the request, and shows the dialog at once.
     */
    private void openOffer() {
        offerDialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflated with a null root because the AlertDialog supplies the parent.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_offer, null);
        offerDialogBuilder.setView(view);
        button_close = (ImageButton) view.findViewById(R.id.btn_close);
        tv_promocode = (TextView) view.findViewById(R.id.tv_promocode);
        tv_expon = (TextView) view.findViewById(R.id.tv_expon);
        tv_expired = (TextView) view.findViewById(R.id.tv_expired);
        offerProgressDialog = new ProgressDialog(view.getContext());
        offerDialog = offerDialogBuilder.create();
        offerProgressDialog.setMessage("Loading offers...");
        offerProgressDialog.show();
        offerProgressDialog.getOwnerActivity();
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialogs are dismissed, and the next openOffer builds new ones.
                offerProgressDialog.dismiss();
                offerDialog.dismiss();
            }
        });
        //* call service
        serviceGetOffers();
        // The offer request is asynchronous, so the progress dialog is dismissed right after
        // queueing. The dialog shows the layout's own text until the response fills the fields.
        offerProgressDialog.dismiss();
        offerDialog.show();
        // The window is sized after show(): full width and 800 pixels high.
        offerDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, 800);
        // Applies fade resources to the host activity's next window transition.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        //* end of call service
    }

    /**
     * POSTs to URL+PORMOCODE with no parameters. It expects {message, current_date,
     * result:{promocode, valid_end_date}} and writes the code, its end date and an active or
     * expired notice into the open dialog.
     */
    private void serviceGetOffers() {
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.PORMOCODE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String message = json.getString("message");
                                    String curretDate = json.getString("current_date");
                                    // Only the message "Successfull", in any case, fills the
                                    // dialog; any other message leaves the layout's own text in
                                    // place.
                                    if (message.equalsIgnoreCase("Successfull")) {
                                        JSONObject result = json.getJSONObject("result");
                                        tv_promocode.setText("Promo-code : " + result.getString("promocode"));
                                        tv_expon.setText("Expired On : " + result.getString("valid_end_date"));
                                        // Both dates are parsed as yyyy-MM-dd, with time ignored.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        Date todaysDate = dateFormat.parse(curretDate);
                                        Date expiredDate = dateFormat.parse(result.getString("valid_end_date"));
                                        // Active only when current_date is strictly before
                                        // valid_end_date; when the two dates are equal, the else
                                        // branch marks the code expired.
                                        if (todaysDate.compareTo(expiredDate) < 0) {
                                            tv_expired.setText("Promo-code is active.");
                                            tv_expired.setTextColor(Color.parseColor("#008000"));
                                        } else {
                                            // The expired notice keeps the layout's text color;
                                            // only the active notice is set to green.
                                            tv_expired.setText("Promo-code has been Expired. ");
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the shared home loader is hidden; the dialog stays as it
                            // was.
                            loadingIndicator.setVisibility(View.GONE);
                            Log.e("Product ERROR", "" + error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<String, String>();
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(500*1000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtility.getRequestQueue(getContext()).add(stringRequest);
        }
    }

    /**
     * The blink animation's callbacks take no action; the blink relies on the resource's own
     * repeat settings.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Slide taps do nothing; the "extra" value stored in each slide's bundle is not read in this
     * class.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * These page-change callbacks, registered in setslider, take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
