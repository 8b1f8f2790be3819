package com.sydalio;

import android.app.Fragment;

/**
 * Base of the map layer's fragments.
 */
public abstract class BaseMapFragment extends Fragment {
}
