/*
 * Inflates the contact screen and hands taps on its call control to the hosting activity's
 * placeCall, which does the dialing. The root view, the activity and the control are kept in
 * fields filled during onCreateView.
 */
package com.zalmetro.leftmenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetro.ActivityMain;
import com.zalmetro.R;

/**
 * The provider's phone number, with a call control that opens the dialer through
 * ActivityMain.placeCall.
 */
public class FragmentContactUs extends Fragment {
    View view;
    Activity act;
    TextView call_btn;

    public FragmentContactUs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // The click handler later casts this to ActivityMain, so the fragment must be hosted by
        // ActivityMain; in any other activity a tap throws ClassCastException.
        act = (Activity) view.getContext();
        call_btn = (TextView) view.findViewById(R.id.call_btn);
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) act).placeCall();
            }
        });
        return view;
    }
}
