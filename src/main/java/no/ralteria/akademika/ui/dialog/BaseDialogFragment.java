/*
 * Gives the dialog fragments in this package automatic state handling: InstanceStateManager writes
 * the subclass's fields into the saved Bundle and reads them back in onViewStateRestored, which
 * runs after the view has been created.
 */
package no.ralteria.akademika.ui.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alexvasilkov.android.commons.state.InstanceStateManager;

abstract class BaseDialogFragment extends DialogFragment {

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    InstanceStateManager.saveInstanceState(this, outState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    InstanceStateManager.restoreInstanceState(this, savedInstanceState);
  }

}
