/*
 * Reuses AwardFragment's request, parsing and grid, and changes only the type it asks for and
 * which static list it fills.
 */
package com.zenlatro.agroshopee.fragment.gallery;

import com.zenlatro.agroshopee.model.GallaryModel;

import java.util.ArrayList;

/**
 * Grid of the exhibition pictures from the server, as AwardFragment shows the awards.
 */
public class ExhibitionFragment extends AwardFragment {

    /**
     * Static so GalleryDetailActivty can read it (iden "Exhibition"). Rebuilt on every view creation.
     */
    public static ArrayList<GallaryModel> galleryList;

    @Override
    protected String type() {
        return "Exhibition";
    }

    /**
     * Fills this class's galleryList, which hides AwardFragment's, so the two tabs never share a
     * list.
     */
    @Override
    protected ArrayList<GallaryModel> freshList() {
        return galleryList = new ArrayList<>();
    }
}
