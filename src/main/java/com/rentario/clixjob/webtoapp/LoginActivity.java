/*
 * Shows the sign-in form and, once both fields hold text, posts them to the login address. A reply
 * whose success flag is true stores the returned user id in the session and moves on to
 * MainActivity. Any other reply shows the server's message.
 */
package com.rentario.clixjob.webtoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.rentario.clixjob.webtoapp.helper.ApiRequest;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText email = findViewById(R.id.email);
        EditText password = findViewById(R.id.password);

        findViewById(R.id.login).setOnClickListener(v -> {
            String emailText = email.getText().toString().trim();
            // The password is sent exactly as typed, so leading or trailing spaces are part of it;
            // only the email is trimmed.
            String passwordText = password.getText().toString();
            if (emailText.isEmpty() || passwordText.isEmpty()) {
                Toast.makeText(this, R.string.fill_all, Toast.LENGTH_SHORT).show();
                return;
            }
            ApiRequest.post(this, Constant.Login_Url, json -> {
                // A reply without success, user_id or message throws JSONException, which
                // ApiRequest catches and turns into a parse-error toast.
                if (json.getBoolean("success")) {
                    new SessionManager(this).createLoginSession(json.getString("user_id"));
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing takes the form off the back stack, so Back from MainActivity does
                    // not return to it.
                    finish();
                } else {
                    Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }, "email", emailText, "password", passwordText);
        });
    }
}
