/*
 * Holds toolbar display state for screens to observe: whether the logo, back button and title are
 * shown, and the title text. The setters use postValue, so they can be called from any thread, but
 * a new value reaches observers only after the main thread runs the post.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolbarViewModel extends ViewModel {
    private MutableLiveData<Boolean> isLogoVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> isBackButtonVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> isTitleVisible = new MutableLiveData<>();
    private MutableLiveData<String> title = new MutableLiveData<>();

    /**
     * setValue makes the defaults present at once: the logo is shown, and the back button and
     * title are hidden. The title text stays null until setTitle is called.
     */
    public ToolbarViewModel() {
        isLogoVisible.setValue(true);
        isBackButtonVisible.setValue(false);
        isTitleVisible.setValue(false);
    }


    public MutableLiveData<Boolean> getIsLogoVisible() {
        return isLogoVisible;
    }

    public void setIsLogoVisible(boolean value) {
        isLogoVisible.postValue(value);
    }

    public MutableLiveData<Boolean> getIsBackButtonVisible() {
        return isBackButtonVisible;
    }

    public void setIsBackButtonVisible(boolean value) {
        isBackButtonVisible.postValue(value);
    }

    public MutableLiveData<Boolean> getIsTitleVisible() {
        return isTitleVisible;
    }

    public void setIsTitleVisible(boolean value) {
        isTitleVisible.postValue(value);
    }

    /**
     * Returns the current value rather than the LiveData. A title passed to setTitle is not seen
     * here until its post runs, and before any call the result is null.
     */
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(String value) {
        title.postValue(value);
    }
}
