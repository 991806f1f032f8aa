/*
 * Shows certificate images taken from the AboutUsModel passed in the "model" argument. Its
 * comma-separated certificate string is split into names for a vertical list, and the same names
 * are wrapped as GallaryModel entries in the static galleryList. Tapping a row opens
 * GalleryDetailActivty with the tapped position and the identifier "Certificate".
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.GalleryDetailActivty;
import com.zenlatro.agroshopee.model.AboutUsModel;
import com.zenlatro.agroshopee.model.GallaryModel;
import com.zenlatro.agroshopee.util.RecyclerOnClickListener;

import java.util.ArrayList;

public class CertificateFragment extends Fragment {
    /**
     * This list is public static, so it can be read outside the fragment. Each onCreateView
     * rebuilds it, so it holds the certificates of the fragment instance created most recently.
     */
    public static  ArrayList<GallaryModel> galleryList;
    RecyclerView recyclerView;
    String certificateUrls[];
    AboutUsModel aboutUsModel;
    String certificateText;
    ArrayList<String> certificateList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_certificate, container, false);
        init(view);
        recyclerClick();
        return view;
    }

    private void init(View view) {
        certificateList = new ArrayList<>();
        galleryList = new ArrayList<>();
        // The arguments must carry a serializable AboutUsModel under "model". Without arguments,
        // this throws NullPointerException.
        aboutUsModel = (AboutUsModel) getArguments().getSerializable("model");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        certificateText = aboutUsModel.getCirtificat();
        // split(",") keeps empty strings in the middle but drops trailing ones, so "a.jpg,,b.jpg,"
        // yields "a.jpg", "" and "b.jpg". Names are not trimmed, so a space after a comma stays
        // part of the name.
        certificateUrls = certificateText.split(",");

        // Both lists receive the same names in the same order, so a row position also indexes the
        // matching certificate in galleryList.
        for (String certi : certificateUrls){
            certificateList.add(certi);
                GallaryModel gallaryModel = new GallaryModel();
                gallaryModel.setImage(certi);
                galleryList.add(gallaryModel);
        }

        CertificateListAdapter certificateListAdapter = new CertificateListAdapter(getContext(), certificateList);
        recyclerView.setAdapter(certificateListAdapter);

    }

    private void recyclerClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position passed along is the adapter position of the tapped row.
                Intent intent = new Intent(getActivity(), GalleryDetailActivty.class);
                intent.putExtra("position", position);
                intent.putExtra("iden","Certificate");
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

}
