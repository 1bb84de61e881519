package com.quarimex.cowherdhastalk.sticker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.R;

/**
 * The sticker panel: holds the user's sticker collection (UserStickerFragment), whose item taps
 * reach the hosting activity.
 */
public class StickerFragment extends Fragment {

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        // After a restore the child fragment manager brings the collection back by itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_sticker, UserStickerFragment.newInstance()).commit();
        }
        return view;
    }
}
