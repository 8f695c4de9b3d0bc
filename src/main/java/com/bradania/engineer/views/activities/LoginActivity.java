/*
 * Shows a login form with only the logo in the toolbar and sends the trimmed username and the raw
 * password to LoginViewModel when the button is pressed. Two LiveData observers drive the screen.
 * One toggles the loading overlay. The other reacts to the login result: it hides the overlay,
 * shows or hides the error text, and on success leaves through startNextActivity. The views must
 * be looked up before the observers are attached, since both callbacks use them.
 */
package com.bradania.engineer.views.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.LoginViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Login screen; it only closes itself after a successful login, so whatever launched it resumes
 * underneath. As the task's root (after Sign out finished MainActivity) it opens MainActivity.
 */
@AndroidEntryPoint
public class LoginActivity extends Hilt_LoginActivity {
    LoginViewModel viewModel;
    EditText usernameEditText;
    EditText passwordEditText;
    TextView errorMessageTextView;
    ConstraintLayout loaderContainer;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Scoped to this activity, so the same view model and its LiveData survive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        findViewById(R.id.toolbar_imageButton_backArrow).setVisibility(View.GONE);
        findViewById(R.id.toolbar_textView_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_imageView_logo).setVisibility(View.VISIBLE);

        errorMessageTextView = findViewById(R.id.textView_errorMessage);
        usernameEditText = findViewById(R.id.editText_username);
        passwordEditText = findViewById(R.id.editText_password);
        loaderContainer = findViewById(R.id.loaderContainer);

        // Only the username is trimmed; spaces around the password are kept as typed.
        findViewById(R.id.button_login).setOnClickListener(v -> viewModel.login(
                usernameEditText.getText().toString().trim(),
                passwordEditText.getText().toString()));

        // Called last, after every view field is set, because the observers touch those views.
        handleEvents();
    }

    private boolean isLoggedIn() {
        return viewModel.isLoggedIn();
    }

    private void handleEvents() {
        viewModel.getLoaderLiveData().observe(this, show -> {
            if (show)
                showLoader();
            else
                hideLoader();
        });
        viewModel.getIsLoginLiveData().observe(this, success -> runOnUiThread(() -> {
            hideLoader();
            // INVISIBLE rather than GONE keeps the error text's space in the layout, so the form
            // does not shift when a failure appears.
            errorMessageTextView.setVisibility(success?View.INVISIBLE:View.VISIBLE);
            if (success)
                startNextActivity();
        }));
    }

    /**
     * Opens MainActivity when nothing of the app is underneath; otherwise only finishes.
     */
    private void startNextActivity() {
        if (isTaskRoot())
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void showLoader() {
        runOnUiThread(() -> loaderContainer.setVisibility(View.VISIBLE));
    }

    public void hideLoader() {
        runOnUiThread(() -> loaderContainer.setVisibility(View.GONE));
    }

}
