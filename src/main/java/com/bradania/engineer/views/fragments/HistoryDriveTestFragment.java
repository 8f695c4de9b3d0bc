/*
 * Shows a paged list of past drive test results and opens the results screen for a chosen item.
 * onCreateView sets up the toolbar and forwards straight to the results screen when the arguments
 * say it came from there. It then hides the loader, ties the loader's slide animation to the view
 * model's loading state, and builds the list. The list asks the view model for the next page
 * whenever its last row becomes visible. loadMoreDataInProgress blocks further requests until the
 * view model publishes an updated list.
 */
package com.bradania.engineer.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bradania.engineer.Adapters.DriveTestHistoryAdapter;
import com.bradania.engineer.Models.Models.ShortDriveTestScenarioResult;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryDriveTestFragment extends Fragment {

    private NavController mainNavController;
    private HistoryDriveTestViewModel historyDriveTestViewModel;
    /**
     * Last page number requested; it is pre-incremented in loadMoreData, so the first request asks
     * for page 1.
     */
    private int dataPage;
    private DriveTestHistoryAdapter adapter;
    private ConstraintLayout loaderContainer;
    private ConstraintLayout noDataContainer;
    /**
     * Set before each request and cleared only when the list LiveData emits, so scroll events
     * cannot stack requests while one is pending.
     */
    private boolean loadMoreDataInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history_drive_test, container, false);
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
        toolbarViewModel.setIsTitleVisible(false);
        toolbarViewModel.setIsBackButtonVisible(false);
        toolbarViewModel.setIsLogoVisible(true);

        // Clearing the arguments after the forward stops it from repeating when the view is
        // recreated, for example on returning from the results screen.
        if (getArguments() != null && getArguments().getBoolean("fromResultFragment", false)) {
            Bundle bundle = new Bundle();
            // Passes -1 on when the id key is missing.
            bundle.putInt("scenarioUniqueId", getArguments().getInt("scenarioUniqueId", -1));
            NavHostFragment.findNavController(this).navigate(R.id.driveTestResultsFragment, bundle);
            getArguments().clear();
        }
        dataPage = 0;
        historyDriveTestViewModel = new ViewModelProvider(requireActivity()).get(HistoryDriveTestViewModel.class);
        loaderContainer = view.findViewById(R.id.loaderContainer);
        // A 10 ms fade hides the loader at start, so it only appears once the loading state turns
        // true.
        YoYo.with(Techniques.FadeOut)
                .duration(10)
                .playOn(loaderContainer);
        noDataContainer = view.findViewById(R.id.noDataContainer);
        // Observing with the view lifecycle owner stops updates once this view is destroyed.
        historyDriveTestViewModel.getIsLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                YoYo.with(isLoading ? Techniques.SlideInUp : Techniques.SlideOutDown)
                        .duration(700)
                        .playOn(loaderContainer);
            }
        });

        initRecyclerView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so this controller is not yet set while the
        // view is being built; item clicks use it, and the forward above uses this fragment's own
        // controller instead.
        mainNavController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
    }

    private void initRecyclerView(View view) {

        DriveTestHistoryAdapter.IListener listener = new DriveTestHistoryAdapter.IListener() {
            @Override
            public void onClick(int scenarioUniqueId) {
                EDebug.l("HistoryDriveTestFragment::" + "item clicked scenarioUniqueId -> " + scenarioUniqueId);
                Bundle bundle = new Bundle();
                bundle.putInt("scenarioUniqueId", scenarioUniqueId);
                mainNavController.navigate(R.id.driveTestResultsFragment, bundle);
            }
        };
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new DriveTestHistoryAdapter(requireContext(), new ArrayList<>(), listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires after layout passes, so reaching the last row loads the
                // next page without any further user scrolling; the flag keeps this to one request
                // at a time.
                if (!loadMoreDataInProgress &&
                        layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMoreData();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        historyDriveTestViewModel.getShortDriveTestScenarioResultListLiveData()
                .observe(getViewLifecycleOwner(), new Observer<List<ShortDriveTestScenarioResult>>() {
                    @Override
                    public void onChanged(List<ShortDriveTestScenarioResult> shortDriveTestScenarioResults) {
                        EDebug.l("HistoryDriveTestFragment::getShortDriveTestScenarioResultListLiveData():onChanged()");
                        // The adapter receives the whole published list, and the no-data view
                        // shows only when the adapter ends up empty.
                        adapter.updateList(shortDriveTestScenarioResults);
                        noDataContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        // Clearing the flag here is what allows the next page request.
                        loadMoreDataInProgress = false;
                    }
                });
        // Requests page 1 once both observers are in place.
        loadMoreData();
    }

    private void loadMoreData() {
        loadMoreDataInProgress = true;
        // Hidden while a request runs, so it does not show during loading; the list observer sets
        // it again afterwards.
        noDataContainer.setVisibility(View.GONE);
        historyDriveTestViewModel.requestAllAvgScenarioResults(++dataPage);
    }
}
