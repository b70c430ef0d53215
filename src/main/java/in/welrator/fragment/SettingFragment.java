/*
 * Builds a settings screen with one master notification checkbox and six narrower ones.
 * onCreateView inflates the layout and binds the fields, and onViewCreated then loads the saved
 * states and attaches the listener. That order matters: the fields are null before binding, and
 * attaching the listener last means loading the saved values writes nothing back. onCheckedChanged
 * is the single listener for all seven boxes and picks the preference key by view id.
 */
package in.welrator.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.welrator.R;

/**
 * Mirrors notification preferences into checkboxes and writes each change straight back to the
 * "welrator_pref" file.
 */
public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private SharedPreferences pref;
    @Bind(R.id.switch_settings_screen_notification)
    CheckBox toggleNotification;

    @Bind(R.id.switch_settings_screen_questions)
    CheckBox toggleQuestion;

    @Bind(R.id.switch_settings_screen_answer)
    CheckBox toggleAnswer;

    @Bind(R.id.switch_settings_screen_upvotes)
    CheckBox toggleUpVote;

    @Bind(R.id.switch_settings_screen_my_questions)
    CheckBox toggleMyQuestion;

    @Bind(R.id.switch_settings_screen_report)
    CheckBox toggleReport;

    @Bind(R.id.switch_settings_notification_sound)
    CheckBox toggleNotificationSound;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every key defaults to true, so on a fresh install all toggles
        // start checked.
        pref = getActivity().getApplicationContext().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        toggleNotification.setChecked(pref.getBoolean("notification_key_b", true));

        toggleQuestion.setChecked(pref.getBoolean("question_key_b", true));

        toggleAnswer.setChecked(pref.getBoolean("answers_key_b", true));

        toggleUpVote.setChecked(pref.getBoolean("upvote_key_b", true));

        toggleMyQuestion.setChecked(pref.getBoolean("myquestion_key_b", true));

        toggleNotificationSound.setChecked(pref.getBoolean("notification_sound", true));

        toggleReport.setChecked(pref.getBoolean("report_key_b", true));


        // If these were attached before the setChecked calls above, loading the saved states would
        // fire onCheckedChanged. With the master box checked, that would also overwrite every
        // child with the master's value.
        toggleNotification.setOnCheckedChangeListener(this);
        toggleQuestion.setOnCheckedChangeListener(this);
        toggleReport.setOnCheckedChangeListener(this);
        toggleAnswer.setOnCheckedChangeListener(this);
        toggleUpVote.setOnCheckedChangeListener(this);
        toggleMyQuestion.setOnCheckedChangeListener(this);
        toggleNotificationSound.setOnCheckedChangeListener(this);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settingsscreen, container, false);
        // The binding must happen here, before onViewCreated, which reads and writes the bound
        // checkboxes.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound checkbox fields, so nothing may touch them between here and the next
        // onCreateView.
        ButterKnife.unbind(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Saves are asynchronous apply calls on the SharedPreferences file opened in
        // onViewCreated.
        switch (buttonView.getId()) {
            case R.id.switch_settings_screen_notification:
                // Each setChecked re-enters this method for that child, but only if its state
                // actually changes, and that call writes the child's own key. Example: unchecking
                // the master box when only Answer and Report are checked writes false to
                // "answers_key_b" and "report_key_b" and then to "notification_key_b". Toggling a
                // child never changes the master box.
                toggleQuestion.setChecked(isChecked);
                toggleAnswer.setChecked(isChecked);
                toggleUpVote.setChecked(isChecked);
                toggleMyQuestion.setChecked(isChecked);
                toggleReport.setChecked(isChecked);
                toggleNotificationSound.setChecked(isChecked);
                pref.edit().putBoolean("notification_key_b", isChecked).apply();
                break;
            case R.id.switch_settings_screen_questions:
                pref.edit().putBoolean("question_key_b", isChecked).apply();
                break;
            case R.id.switch_settings_screen_answer:
                pref.edit().putBoolean("answers_key_b", isChecked).apply();
                break;
            case R.id.switch_settings_screen_upvotes:
                pref.edit().putBoolean("upvote_key_b", isChecked).apply();
                break;
            case R.id.switch_settings_screen_my_questions:
                pref.edit().putBoolean("myquestion_key_b", isChecked).apply();
                break;
            case R.id.switch_settings_screen_report:
                pref.edit().putBoolean("report_key_b", isChecked).apply();
                break;
            case R.id.switch_settings_notification_sound:
                pref.edit().putBoolean("notification_sound", isChecked).apply();
                break;
            default:
                break;
        }

    }
}
