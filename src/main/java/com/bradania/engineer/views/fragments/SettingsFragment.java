/*
 * Builds the settings screen: about text with a clickable link span, contact and privacy links
 * that open externally, a hidden send-logs button, a version label, and a sign-out action.
 * Sign-out tells the settings view model to log out, starts the login activity and finishes the
 * current one. The sign-out control is shown only while the login view model reports a logged-in
 * user. That check runs when the view is built and again in onResume, so the control updates on
 * returning to the screen.
 */
package com.bradania.engineer.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.FileUtils;
import com.bradania.engineer.ViewModels.LoginViewModel;
import com.bradania.engineer.ViewModels.SettingsFragmentViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;
import com.bradania.engineer.views.activities.LoginActivity;

public class SettingsFragment extends Fragment {

    private SettingsFragmentViewModel viewModel;
    private View btnSignOut;

    /**
     * Span handed to CommonUtils for the about text; clicking it opens the company link.
     */
    ClickableSpan companyLinkClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            startWebActivity(getString(R.string.company_link));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ToolbarViewModel toolbarViewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setIsTitleVisible(false);
        toolbarViewModel.setIsBackButtonVisible(false);
        toolbarViewModel.setIsLogoVisible(true);

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsFragmentViewModel.class);

        TextView tv_about_info = view.findViewById(R.id.textView_aboutApp_text);
        CommonUtils.makeLinksUsingTemplate(tv_about_info, new ClickableSpan[]{companyLinkClickSpan});

        Button button_send_logs = view.findViewById(R.id.button_sendLogs);
        button_send_logs.setOnClickListener(v -> FileUtils.INSTANCE.sendLogs(requireActivity()));
        button_send_logs.setVisibility(View.GONE);

        btnSignOut = view.findViewById(R.id.textView_signOut);
        btnSignOut.setOnClickListener(v -> {
            viewModel.logOut();
            startActivity(new Intent(requireActivity(), LoginActivity.class));
            // Finishing the current activity means pressing back from the login screen does not
            // return to this signed-out settings screen.
            requireActivity().finish();
        });
        LoginViewModel loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        // Sets the initial visibility; onResume repeats the same check.
        btnSignOut.setVisibility(loginViewModel.isLoggedIn() ? View.VISIBLE : View.GONE);

        View tvContactUs = view.findViewById(R.id.textView_contactUs);
        tvContactUs.setOnClickListener(v -> startWebActivity(getString(R.string.contact_us_link)));
        View tvPrivacyPolicy = view.findViewById(R.id.textView_privacyPolicy);
        tvPrivacyPolicy.setOnClickListener(v -> startWebActivity(getString(R.string.privacy_policy_link)));

        TextView tvVersion = view.findViewById(R.id.textView_version);
        // The version label is a fixed string set here.
        String versionTxt = "v.1.0.9 (77)";
        tvVersion.setText(versionTxt);

        return view;
    }

    private void startWebActivity(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW for it; startActivity throws
        // ActivityNotFoundException if no app does.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginViewModel loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        // Rechecks login state each time the screen resumes, since it may have changed while
        // another screen was on top.
        btnSignOut.setVisibility(loginViewModel.isLoggedIn() ? View.VISIBLE : View.GONE);
    }
}
