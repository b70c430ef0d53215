/*
 * Collects a user's basic profile (name, birth date, gender, education and work) in one form that
 * serves two flows. In edit mode, chosen by the is_edit_activity extra, init locks the name and
 * fetches the stored profile, and onProfileRequestComplete fills the form. Next then posts the
 * changes and finishes. Otherwise the form is prefilled from a Login extra, and next packs a User
 * for InterestsActivity. Both flows require a name and a birth date, save the birth date in shared
 * preferences, and depend on init to seed the date fields the picker starts from.
 */
package in.welrator.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.welrator.R;
import in.welrator.data.Login;
import in.welrator.data.User;
import in.welrator.listeners.RequestCompleteListener;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BasicInfoActivity extends AppCompatActivity implements RequestCompleteListener {


    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static BasicInfoActivity sBasicInfoActivity;
    @Bind(R.id.spinner)
    Spinner mGenderSpinner;
    @Bind(R.id.et_info_dob)
    EditText mEtDob;
    @Bind(R.id.et_info_name)
    EditText mEtName;
    @Bind(R.id.et_info_qualification)
    EditText mEtQualification;
    @Bind(R.id.et_info_college)
    EditText mEtCollege;
    @Bind(R.id.et_info_work_organisation)
    EditText mEtOrganisation;
    @Bind(R.id.et_info_work_designation)
    EditText mEtDesignation;
    @Bind(R.id.tv_info_next)
    TextView mTvNextBtn;
    @Bind(R.id.vw_edit_name)
    View nameEditDivider;

    /**
     * Date the picker opens on, which is also the last accepted birth date. init seeds it with
     * today, and onDateSet overwrites it only for an accepted year. mMonth is zero-based, as in
     * Calendar.
     */
    private int mYear;
    private int mMonth;
    /**
     * mCurrentYear is the year read in init and is the strict upper bound for a birth year.
     */
    private int mDay,mCurrentYear;
    /**
     * True when editing an existing profile rather than onboarding; it decides both what init
     * loads and what next does.
     */
    private boolean mIsEditMode;

    @OnClick({R.id.et_info_dob, R.id.tv_info_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_info_dob:
                // Opens at the previous accepted pick, or at today before any pick.
                new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
                break;

            case R.id.tv_info_next:
                if (mIsEditMode) {
                    updateBasicInfo();
                } else
                    getUserData();
                break;
        }
    }

    /**
     * Method to update Basic Info of user
     */
    private void updateBasicInfo() {
        // user_id falls back to "-1" when no id has been stored.
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences preferences=getSharedPreferences("welrator_pref",MODE_PRIVATE);
        map.put("user_id",preferences.getString("User_id","-1"));
        // Only name and birth date are checked; the other fields are sent as typed, even when
        // empty.
        if (!isEmptyField(mEtName) && !isEmptyField(mEtDob)) {
            map.put("name", mEtName.getText().toString());
            map.put("dob", mEtDob.getText().toString());
            // The birth date is saved locally before the request, and nothing here checks the
            // server's answer before relying on it.
            preferences.edit().putString("user_dob",mEtDob.getText().toString()).apply();
            map.put("gender", (String) mGenderSpinner.getSelectedItem());
            map.put("education", mEtQualification.getText().toString());
            map.put("college", mEtCollege.getText().toString());
            map.put("company", mEtOrganisation.getText().toString());
            map.put("profession", mEtDesignation.getText().toString());

            RequestUtils.requestPost("https://api.service.example:8081/welrator_v1/edit/basicinfo", map);
            // The flag tells HomeActivity that basic info changed; the activity then finishes
            // without reading any response here.
            HomeActivity.sUpdateBasicInfo = true;
            finish();
        } else {
            Utils.showToast(this, "Enter mandatory field first");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Up and back both finish with the same slide-down exit that pairs with the
                // slide-in set in onCreate.
                overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Only a year strictly before the current one is accepted. If the current year is Y,
            // any day in Y is rejected with a toast while any day in Y-1 is accepted, and a
            // rejected pick leaves the stored date unchanged.
            if(mCurrentYear>year) {
                mYear = year;
                mMonth = month;
                mDay = day;
                updateDate();
            }
            else
                Utils.showToast(BasicInfoActivity.this,"Enter valid Date of Birth");
        }
    };


    /**
     * Onboarding path: builds a User from the form and passes it to InterestsActivity, copying the
     * NEW_USER flag from this activity's intent (false when absent). This activity is not finished
     * here.
     */
    private void getUserData() {
        User loginDetails = new User();
        SharedPreferences preferences=getSharedPreferences("welrator_pref",MODE_PRIVATE);
        if (!isEmptyField(mEtName) && !isEmptyField(mEtDob)) {
            loginDetails.userName = mEtName.getText().toString();
            loginDetails.userBirthday = mEtDob.getText().toString();
            preferences.edit().putString("user_dob",mEtDob.getText().toString()).apply();
            loginDetails.userGender = (String) mGenderSpinner.getSelectedItem();
            loginDetails.education = mEtQualification.getText().toString();
            loginDetails.college = mEtCollege.getText().toString();
            loginDetails.company = mEtOrganisation.getText().toString();
            loginDetails.profession = mEtDesignation.getText().toString();

            boolean isNewUser=getIntent().getBooleanExtra("NEW_USER",false);

            Intent intent = new Intent(this, InterestsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("login_details", loginDetails);
            intent.putExtras(bundle);
            intent.putExtra("NEW_USER",isNewUser);

            startActivity(intent);
        } else {
            Utils.showToast(this, "Enter mandatory field first");
        }
    }

    /**
     * Whitespace counts as content, because the text is not trimmed before the check.
     */
    private boolean isEmptyField(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.translate_top_in, R.anim.nothing);
        sBasicInfoActivity = BasicInfoActivity.this;
        Utils.removeNotification(this);
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Spinner positions follow the order of R.array.genders, and both init and
        // onProfileRequestComplete select by index 0, 1 or 2. Reordering that array changes which
        // entry they pick.
        ArrayAdapter<CharSequence> spinnerArray = ArrayAdapter.createFromResource(this, R.array.genders,
                R.layout.custom_spinner_item);
        spinnerArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGenderSpinner.setAdapter(spinnerArray);

        // Get intent data to know whether its an edit screen
        Intent intent = getIntent();
        mIsEditMode = intent.getBooleanExtra("is_edit_activity", false);
        if (mIsEditMode) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The processing dialog stays up until onProfileRequestComplete hides it; the request
            // uses the stored user id, or "-1" if there is none.
            Utils.showProcessingDialog(this);
            String id=getSharedPreferences("welrator_pref",MODE_PRIVATE).getString("User_id","-1");
            RequestUtils.requestProfileDetails("https://api.service.example:8081/welrator_v1/get/user/details/id?user_id="+id, this);
            // In edit mode the name cannot be edited, and the divider is hidden and the text
            // greyed as well.
            mEtName.setFocusable(false);
            nameEditDivider.setVisibility(View.INVISIBLE);
            mEtName.setTextColor(Color.parseColor("#b5b5b5"));
        } else {
            mTvNextBtn.setText("Next");
            // Login may be absent, in which case the form starts empty apart from the Next label.
            Login loginDetails = (Login) intent.getSerializableExtra("login_details");
            // Prefill edit text from login data
            if (loginDetails != null) {
                mEtName.setText(loginDetails.userName);
                mEtDob.setText(loginDetails.userBirthday);
                // Any gender other than Male, including null, selects position 0.
                if ("Male".equalsIgnoreCase(loginDetails.userGender))
                    mGenderSpinner.setSelection(1);
                else
                    mGenderSpinner.setSelection(0);

                // Work prefill uses the first entry, while education below uses the last entry and
                // its last concentration. Each nested name is read only when its parent object is
                // present.
                if (loginDetails.work != null && loginDetails.work.size() > 0) {
                    if (loginDetails.work.get(0).position != null)
                        mEtDesignation.setText(loginDetails.work.get(0).position.name);
                    if (loginDetails.work.get(0).employer != null)
                        mEtOrganisation.setText(loginDetails.work.get(0).employer.name);
                }

                if (loginDetails.education != null && loginDetails.education.size() > 0) {
                    if (loginDetails.education.get(loginDetails.education.size() - 1).school != null)
                        mEtCollege.setText(loginDetails.education.get(loginDetails.education.size() - 1).school.schoolName);
                    List<Login.Education.Concentration> concentrations = loginDetails.education.get(loginDetails.education.size() - 1).concentrations;
                    if (concentrations != null && !concentrations.isEmpty() && concentrations.get(concentrations.size() - 1).name != null)
                        mEtQualification.setText(concentrations.get(concentrations.size() - 1).name);
                }
            }
        }
        // Get Current Date
        final Calendar c = Calendar.getInstance();
         // Runs after the prefill, so a prefilled birth date text does not move the picker's start
         // date away from today.
         mCurrentYear = mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    private void updateDate() {
        String month;
        String day;
        // mMonth is zero-based, so 8 becomes "09" and 9 becomes "10". Days are one-based, so 9
        // pads to "09" and 10 stays as it is. For example, mMonth 2 and mDay 5 give "03/05/"
        // followed by the year and a trailing space.
        if (mMonth < 9)
            month = "0" + (mMonth + 1);
        else
            month = "" + (mMonth + 1);

        if (mDay <= 9)
            day = "0" + mDay;
        else
            day = "" + mDay;
        mEtDob.setText(month + "/" + day + "/" + mYear + " ");
    }

    /**
     * Called with the profile fetched in init. It always overwrites name and birth date but leaves
     * the other inputs alone when their value is null. Gender maps Male to 1, Other to 2, and
     * anything else, including null, to 0.
     */
    @Override
    public void onProfileRequestComplete(User result) {
        Utils.hideProcessingDialog();
        mEtName.setText(result.userName);
        mEtDob.setText(result.userBirthday);
        if ("Male".equalsIgnoreCase(result.userGender))
            mGenderSpinner.setSelection(1);
        else if ("Other".equalsIgnoreCase(result.userGender))
            mGenderSpinner.setSelection(2);
        else
            mGenderSpinner.setSelection(0);

        if (result.profession != null)
            mEtDesignation.setText(result.profession);
        if (result.company != null)
            mEtOrganisation.setText(result.company);
        if (result.college != null)
            mEtCollege.setText(result.college);
        if (result.education != null)
            mEtQualification.setText(result.education);
    }
}
