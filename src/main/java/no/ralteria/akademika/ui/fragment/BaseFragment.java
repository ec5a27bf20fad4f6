/*
 * Common base for the app's fragments. It restores @InstanceState fields in onCreate and saves
 * them in onSaveInstanceState through InstanceStateManager, keeps the fragment registered with
 * EventsBus while its view exists, and applies Fonts to each new view. Subclasses override onEvent
 * to react to bus events; here it does nothing, and onBackButtonHandled returns false.
 */
package no.ralteria.akademika.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alexvasilkov.android.commons.state.InstanceStateManager;
import com.alexvasilkov.android.commons.texts.Fonts;
import com.telrorex.fluffyevents.EventsBus;
import com.telrorex.fluffyevents.EventsListener;

/**
 * Base fragment class with some common fragment initialization.
 */
public abstract class BaseFragment extends Fragment implements EventsListener {

  /**
   * Id returned by EventsBus.register; onDestroyView needs it to unregister.
   */
  private int eventsRegId;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restoring here, before onCreateView, means subclasses already have their saved fields when
    // they build their views.
    onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    eventsRegId = EventsBus.register(this);
    Fonts.apply(view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventsBus.unregister(eventsRegId);
  }

  public void onRestoreInstanceState(Bundle savedState) {
    InstanceStateManager.restoreInstanceState(this, savedState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    InstanceStateManager.saveInstanceState(this, outState);
  }

  @Override
  public void onEvent(int eventCode, @Nullable Bundle bundle, boolean isSticky) {}

  public boolean onBackButtonHandled() {
    return false;
  }
}
