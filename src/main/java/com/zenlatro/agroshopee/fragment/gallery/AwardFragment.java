package com.zenlatro.agroshopee.fragment.gallery;

import android.support.v4.app.Fragment;

public class AwardFragment extends Fragment {
}
