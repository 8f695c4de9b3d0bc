/*
 * Lists the drive-test scenarios and lets the user pick one. onCreateView sets up the
 * activity-scoped toolbar, takes a fragment-scoped scenario view model and an activity-scoped
 * preparation view model, binds the views, registers observers, builds the adapter and only then
 * requests the scenarios. List updates refill the adapter and switch the empty-state container,
 * while loader updates switch the progress bar. A tap stores the scenario in the preparation view
 * model and leaves through the back action, so the choice stays in the activity scope after this
 * fragment is gone.
 */
package com.bradania.engineer.views.fragments.DriveTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.Adapters.DriveTestScenariosAdapter;
import com.bradania.engineer.R;
import com.bradania.engineer.ViewModels.DriveTestPreparationViewModel;
import com.bradania.engineer.ViewModels.DriveTestScenarioViewModel;
import com.bradania.engineer.ViewModels.ToolbarViewModel;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class DriveTestScenariosFragment extends Hilt_DriveTestScenariosFragment {

    DriveTestScenariosAdapter adapter;
    DriveTestScenarioViewModel driveTestScenarioViewModel;
    DriveTestPreparationViewModel driveTestPreparationViewModel;

    ProgressBar progressBar;
    RecyclerView recyclerView;
    ConstraintLayout noDataContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ToolbarViewModel toolbarviewModel = new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);

        toolbarviewModel.setTitle(getString(R.string.tab_title_scenarios));
        toolbarviewModel.setIsTitleVisible(true);
        toolbarviewModel.setIsBackButtonVisible(true);
        toolbarviewModel.setIsLogoVisible(false);

        // The scenario view model belongs to this fragment, while the preparation view model
        // belongs to the activity, so other fragments of the same activity see the scenario chosen
        // here.
        driveTestScenarioViewModel = new ViewModelProvider(this).get(DriveTestScenarioViewModel.class);
        driveTestPreparationViewModel = new ViewModelProvider(requireActivity()).get(DriveTestPreparationViewModel.class);

        View view = inflater.inflate(R.layout.fragment_drive_test_scenarios, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView_scenarios);
        noDataContainer = view.findViewById(R.id.noDataContainer);

        // Observers are registered before the adapter exists. This works because LiveData delivers
        // values only once the view lifecycle is started, which happens after onCreateView returns
        // and initRecyclerView has run.
        initEvents();
        initRecyclerView();

        // The request comes after the observers are attached, so both the loader state and the
        // resulting list reach them.
        driveTestScenarioViewModel.requestScenario();

        return view;
    }

    private void initEvents() {

        driveTestScenarioViewModel.getScenarioListLiveData().observe(getViewLifecycleOwner(), new Observer<List<Scenario>>() {
            @Override
            public void onChanged(List<Scenario> scenarios) {
                // A null or empty list shows the no-data container, and the adapter still receives
                // the list as it is.
                noDataContainer.setVisibility(scenarios != null && !scenarios.isEmpty() ? View.GONE : View.VISIBLE);
                adapter.updateList(scenarios);
            }
        });

        driveTestScenarioViewModel.getLoaderLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoader) {
                // A null value counts as not loading.
                Boolean loaderFlag = isLoader != null && isLoader;
                progressBar.setVisibility(loaderFlag ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new DriveTestScenariosAdapter(scenario -> {
            driveTestPreparationViewModel.setScenario(scenario);
            requireActivity().onBackPressed();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // Marks the scenario the preparation view model already holds, or null when no value has
        // been set yet.
        adapter.setCheckedScenario(driveTestPreparationViewModel.getScenarioLiveData().getValue());
    }
}
