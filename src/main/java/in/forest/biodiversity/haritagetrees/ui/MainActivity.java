/*
 * Launcher screen for officer sign-in, with two buttons that open the officer and citizen
 * registration screens. The login click checks that both fields are filled, then LoginTask calls
 * UserLogin off the main thread. On a reply with a row it saves the officer's id, name, level and
 * zone, circle and division codes through AppInitializer.save, opens UserHome and finishes. A null
 * result, from any exception, shows a network error, and a reply without a row shows an
 * invalid-credentials message.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.common.AppInitializer;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

/**
 * The launcher: an officer signs in with user id and password (UserLogin); the two buttons open
 * the officer's and the citizen's registration.
 */
public class MainActivity extends BaseActivity {
    public EditText userIdEdit;
    public EditText passwordEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userIdEdit = findViewById(R.id.edt_login_userid);
        passwordEdit = findViewById(R.id.edt_login_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is trimmed but the password is not, so spaces in a password are sent
                // as typed.
                String userId = userIdEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (userId.isEmpty() || password.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter user id and password", Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask().execute(userId, password);
                }
            }
        });
        findViewById(R.id.btn_officer_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, UserRegistration.class));
            }
        });
        findViewById(R.id.btn_citizen_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RegistationActivity.class));
            }
        });
    }

    /** Calls UserLogin; the reply holds the officer's row, or no row for a wrong id or password. */
    public final class LoginTask extends AsyncTask<String, Void, SoapRequest> {
        /**
         * Made with the task, so each login attempt gets its own dialog.
         */
        public final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Signing in...");
            progressDialog.show();
        }

        @Override
        public final SoapRequest doInBackground(String... params) {
            // The two fields are written as child elements of UserLogin in this order.
            SoapRequest request = new SoapRequest("http://registry.example/", "UserLogin");
            request.addProperty("_UserId", params[0]);
            request.addProperty("_Password", params[1]);
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                new HttpTransport().call("http://registry.example/UserLogin", envelope);
                // A plain text reply makes this cast throw; the catch below then returns null,
                // which is shown like a network failure.
                return (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(SoapRequest result) {
            // The dialog is dismissed before any toast or navigation, including on failure.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(MainActivity.this, "NetWork Error", Toast.LENGTH_LONG).show();
            } else if (result.getPropertyCount() > 0 && result.getProperty(0) instanceof SoapRequest) {
                SoapRequest row = (SoapRequest) result.getProperty(0);
                // Each field is the element's text, so an empty element is saved as an empty
                // string.
                AppInitializer.save(MainActivity.this, row.getProperty("UserId").toString(),
                        row.getProperty("OfficerName").toString(), row.getProperty("LevelName").toString(),
                        row.getProperty("ZoneCode").toString(), row.getProperty("CircleCode").toString(),
                        row.getProperty("DivisionCode").toString());
                startActivity(new Intent(MainActivity.this, UserHome.class));
                // Finishing drops the launcher from the back stack, so Back from UserHome does not
                // return to the sign-in form.
                finish();
            } else {
                Toast.makeText(MainActivity.this, "Invalid user id or password", Toast.LENGTH_LONG).show();
            }
        }
    }
}
