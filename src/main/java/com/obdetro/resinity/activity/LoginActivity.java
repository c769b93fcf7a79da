/*
 * Chooses on launch between resuming a stored session and showing the sign-in form. Sign-in checks
 * the fields, sends the credentials with the app key and secret key through the Retrofit client,
 * and on a meta status of 200 stores the token and user before replacing itself with the
 * dashboard. Helper.user is set on both paths before the dashboard opens. The button stays
 * disabled while a request is outstanding and is re-enabled in both callbacks.
 */
package com.obdetro.resinity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obdetro.resinity.R;
import com.obdetro.resinity.model.MDMeta;
import com.obdetro.resinity.model.MDUser;
import com.obdetro.resinity.ritrofit.ApiInterface;
import com.obdetro.resinity.ritrofit.AppClient;
import com.obdetro.resinity.utils.Helper;
import com.obdetro.resinity.utils.SharedPreference;
import com.obdetro.resinity.utils.Validations;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A saved session (token and user) is resumed straight into the dashboard; otherwise
 * the user signs in, the token and user are saved and the dashboard opens with one sync.
 */
public class LoginActivity extends AppCompatActivity {
    EditText etEmail, etPassword;
    Button btnLogin;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreference = SharedPreference.getInstance(this);
        MDUser user = sharedPreference.getUserData();
        // Needs both a non-empty stored token and a stored user; if either is missing the sign-in
        // form is shown.
        if (!sharedPreference.getString("api_token").isEmpty() && user != null) {
            Helper.user = user;
            openDashboard(false);
            // Returns before setContentView, so on this path the form is never inflated and its
            // view fields stay null.
            return;
        }
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    void signIn() {
        if (!Validations.getInstance().isValid(etEmail, etPassword)) {
            return;
        }
        String email = Validations.getInstance().getString(etEmail);
        if (!Validations.getInstance().isValidEmail(email)) {
            etEmail.setError(getString(R.string.invalid_email));
            return;
        }
        // Disabled so repeated taps cannot queue several login calls; onResponse and onFailure
        // each enable it again.
        btnLogin.setEnabled(false);
        AppClient.getInstance(this);
        ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = userApi.login(getString(R.string.app_key), getString(R.string.secret_key), email, etPassword.getText().toString());
        // enqueue returns at once; on Android, Retrofit delivers both callbacks on the main
        // thread, which is why they can touch views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                btnLogin.setEnabled(true);
                try {
                    // For a response that is not 2xx, Retrofit's body() is null, so this line
                    // throws and the catch below shows the generic failure message.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);
                    // Success is decided by meta.status inside the JSON body, not by the HTTP
                    // status code.
                    if (mdMeta.status == 200) {
                        JSONObject rspObject = jsonObject.getJSONObject("response");
                        MDUser user = new Gson().fromJson(rspObject.get("user").toString(), MDUser.class);
                        // Stored before the dashboard opens, so the next launch takes the resume
                        // path in onCreate.
                        sharedPreference.putString("api_token", rspObject.getString("token"));
                        sharedPreference.saveUserData(user);
                        Helper.user = user;
                        // true makes the dashboard run one sync right after this sign-in.
                        openDashboard(true);
                    } else {
                        // The server's own reason, e.g. a wrong password.
                        Toast.makeText(LoginActivity.this, mdMeta.message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any parse problem, such as a missing "meta", "response", "user" or "token"
                    // key or malformed JSON, ends here with the generic message.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                // Network or conversion failure: no server message is available, so the generic
                // text is shown.
                btnLogin.setEnabled(true);
                Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    void openDashboard(boolean sync) {
        // finish() removes the login screen from the back stack, so pressing Back on the dashboard
        // does not return here.
        startActivity(new Intent(this, DashboardActivity.class).putExtra(DashboardActivity.SYNC, sync));
        finish();
    }
}
