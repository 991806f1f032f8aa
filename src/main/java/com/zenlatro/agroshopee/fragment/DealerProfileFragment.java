package com.zenlatro.agroshopee.fragment;

import android.support.v4.app.Fragment;

public class DealerProfileFragment extends Fragment {
}
