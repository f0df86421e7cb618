/*
 * Collects a story submission in six text fields. Once all are filled and the email passes
 * Utils.validEmail, it hands the values to Utils.sendSMTPEmail as a SubmitStoryBean and also opens
 * an email-app chooser prefilled with the same details, addressed to Global.story_email. Any
 * failed check shows a toast and sends nothing.
 */
package com.zalmetro.leftmenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.bean.SubmitStoryBean;
import com.zalmetro.util.Utils;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentSubmitStory extends Fragment implements View.OnClickListener {

    private Button submit_btn;
    private EditText name_edit, email_edit, subject_edit, phone_edit;
    private EditText best_time_edit, leave_your_msg_edit;

    public static FragmentSubmitStory newInstance(String param1, String param2) {
        FragmentSubmitStory fragment = new FragmentSubmitStory();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_story, container, false);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        name_edit = (EditText) view.findViewById(R.id.name_edit);
        email_edit = (EditText) view.findViewById(R.id.email_edit);
        subject_edit = (EditText) view.findViewById(R.id.subject_edit);
        phone_edit = (EditText) view.findViewById(R.id.phone_edit);
        best_time_edit = (EditText) view.findViewById(R.id.best_time_edit);
        leave_your_msg_edit = (EditText) view.findViewById(R.id.leave_your_msg_edit);
        // The fragment itself is the click listener; onClick routes by view id.
        submit_btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                sendEmail();
                break;
            default:
                break;
        }
    }

    public void sendEmail() {
        // Each field counts as empty if it is blank after trimming, so a name of "  " fails this
        // check.
        if (!TextUtils.isEmpty(name_edit.getText().toString().trim())
                && !TextUtils.isEmpty(email_edit.getText().toString().trim())
                && !TextUtils.isEmpty(subject_edit.getText().toString().trim()) && !TextUtils.isEmpty(phone_edit.getText().toString().trim())
                && !TextUtils.isEmpty(best_time_edit.getText().toString().trim()) && !TextUtils.isEmpty(leave_your_msg_edit.getText().toString().trim())) {
            // The email is checked untrimmed, so spaces around an address that passed the blank
            // test reach validEmail as typed.
            if (!Utils.validEmail(email_edit.getText().toString())) {
                Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
            } else {
                SubmitStoryBean submitStoryBean = new SubmitStoryBean();
                submitStoryBean.setBestTimeToCall(best_time_edit.getText().toString());
                submitStoryBean.setEmail(email_edit.getText().toString());
                submitStoryBean.setMessage(leave_your_msg_edit.getText().toString());
                submitStoryBean.setName(name_edit.getText().toString());
                submitStoryBean.setPhone(phone_edit.getText().toString());
                submitStoryBean.setSubject(subject_edit.getText().toString());
                // The bean is handed over before the chooser opens, so this send happens even if
                // the user then backs out of the chooser.
                Utils.sendSMTPEmail(submitStoryBean);
                // The body lists the fields as labelled blocks separated by blank lines, with the
                // message last on its own line after its label; the sender's email address is not
                // included.
                String strBody = String.format(Locale.ENGLISH,"Name: %s\n\nSubject:%s\n\nPhoneNumber: %s\n\nBest Time to Call: %s\n\nMessage:\n%s", name_edit.getText().toString(),
                        subject_edit.getText().toString(), phone_edit.getText().toString(), best_time_edit.getText().toString(), leave_your_msg_edit.getText().toString());
                Intent intent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 narrows the chooser mostly to apps that handle email.
                intent.setType("message/rfc822");
                // EXTRA_EMAIL expects an array of recipient addresses, even for a single one.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Global.story_email});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Story Submission");
                intent.putExtra(Intent.EXTRA_TEXT, strBody);
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(getActivity(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
        }
    }
}
