package in.welrator.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.welrator.R;
import in.welrator.data.AnswerText;
import in.welrator.data.Contact;
import in.welrator.utils.Utils;

import java.util.ArrayList;

/**
 * Shows a contact attached to a comment: its name and each number with its type. Tapping a number
 * opens the dialer; "Save to contacts" offers the contact to the device's contacts app.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    private AnswerText mContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Contact");

        mContact = (AnswerText) getIntent().getSerializableExtra("class");
        ((TextView) findViewById(R.id.tv_contact_details_name)).setText(mContact.ansTypeContactName);

        LinearLayout llNumbers = (LinearLayout) findViewById(R.id.ll_contact_numbers);
        if (mContact.ansTypeContact != null) {
            for (final Contact contact : mContact.ansTypeContact) {
                View row = LayoutInflater.from(this).inflate(R.layout.item_contact_number, llNumbers, false);
                ((TextView) row.findViewById(R.id.tv_contact_number)).setText(contact.ansTypeValue);
                ((TextView) row.findViewById(R.id.tv_contact_number_type)).setText(contact.ansTypeKey);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.ansTypeValue)));
                    }
                });
                llNumbers.addView(row);
            }
        }

        findViewById(R.id.tv_save_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContact();
            }
        });
    }

    /**
     * Opens the contacts app's insert screen with the name and every number, each typed back
     * from its label.
     */
    private void saveContact() {
        ArrayList<ContentValues> data = new ArrayList<>();
        if (mContact.ansTypeContact != null) {
            for (Contact contact : mContact.ansTypeContact) {
                ContentValues row = new ContentValues();
                row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.ansTypeValue);
                row.put(ContactsContract.CommonDataKinds.Phone.TYPE, Utils.getNumberType(contact.ansTypeKey));
                row.put(ContactsContract.CommonDataKinds.Phone.LABEL, contact.ansTypeKey);
                data.add(row);
            }
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, mContact.ansTypeContactName);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
