/*
 * Full-screen sheet that collects a phone number, typed with a country-code widget or picked from
 * contacts, and asks LiquidServices for a share message for the coupon. Control goes from share()
 * to a LiquidTask and back through the OnCouponShareMessageListener callbacks. These lock the
 * inputs while loading, then, by result code, offer an SMS confirmation or show a success or
 * failure alert before dismissing the sheet. The coupon is set by show() and kept across
 * recreation through @InstanceState. The task's listener is cleared in onDestroyView, so late
 * callbacks never touch views that have been destroyed.
 */
package no.ralteria.akademika.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.ConnectivityHelper;
import com.alexvasilkov.android.commons.utils.Intents;
import com.alexvasilkov.android.commons.utils.IntentsHandler;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.countrycodes.CountryCodesValidation;
import com.renteto.countrycodes.domain.PhoneNumberHolder;
import com.renteto.countrycodes.widgets.CountryCodesWidget;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidShareMessage;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnCouponShareMessageListener;
import com.telrorex.fluffyevents.EventsBus;

import no.ralteria.akademika.App;
import no.ralteria.akademika.R;
import no.ralteria.akademika.ext.ExtUsefulIntents;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.SmsUtils;
import no.ralteria.akademika.ui.utils.Tints;
import no.ralteria.akademika.ui.widgets.ProgressButton;

/**
 * Dialog shown to find out who should receive a coupon.
 */
public class ShareCouponDialogFragment extends BaseDialogFragment
    implements View.OnClickListener, TextView.OnEditorActionListener,
    OnCouponShareMessageListener {

  /**
   * Request code for the contact picker; onActivityResult uses it to tell this result apart from
   * others, which go on to super.
   */
  private static final int REQUEST_CODE_PICK_PHONE_NUMBER = 101;

  private ViewHolder views;

  @InstanceState
  private LiquidCoupon coupon;

  private CountryCodesWidget countryCodesWidget;

  /**
   * Held so its listener can be detached in onDestroyView; each share() call replaces it.
   */
  @SuppressWarnings("FieldCanBeLocal")
  private LiquidTask<?> shareTask;

  /**
   * Shows dialog for sharing given coupon, unless it is already shown.
   *
   * @param target Fragment hosting the dialog
   * @param coupon Coupon to send
   */
  public static void show(@NonNull Fragment target, LiquidCoupon coupon) {
    // The tag includes the coupon id, so while a dialog for this coupon is in the child fragment
    // manager, a second call does nothing.
    final String tag = "ShareCouponDialogFragment_" + coupon.getId();

    if (target.getChildFragmentManager().findFragmentByTag(tag) == null) {
      ShareCouponDialogFragment fragment = new ShareCouponDialogFragment();
      // Set directly on the field rather than through arguments; after recreation the value comes
      // back through the @InstanceState restore.
      fragment.coupon = coupon;

      // show can throw, for example when the fragment manager has already saved its state; the
      // failure is swallowed and no dialog appears.
      try {
        fragment.show(target.getChildFragmentManager(), tag);
      } catch (Exception e) {
        // Something went wrong, not important at the moment
      }
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A plain Dialog with the fragment's theme, subclassed only so onBackPressed can be
    // overridden; its content comes from onCreateView.
    return new Dialog(requireContext(), getTheme()) {
      @Override
      public void onBackPressed() {
        // Going back with phone code autosuggest list shown should only hide this list.
        if (countryCodesWidget != null && countryCodesWidget.isShowing()) {
          countryCodesWidget.dismiss();
        } else {
          super.onBackPressed();
        }
      }
    };
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_share_coupon, container);
    views = new ViewHolder(view);

    // Ties the country-code field to the phone field and anchors its suggestion popup on the
    // activity's content root. share() reads the number through it, and the contact picker writes
    // the number through it.
    countryCodesWidget = new CountryCodesWidget(App.get().getLang(),
        views.phoneCode, views.phone, null, requireActivity().findViewById(android.R.id.content));
    countryCodesWidget.setHeight(
        getResources().getDimensionPixelSize(R.dimen.country_code_popup_window_height));

    // Styling
    Tints.tint(views.phoneCode, Tints.fromDefaultStates());
    Branding.create(this)
        .background(views.send.getButton());

    // Listeners
    views.overlay.setOnClickListener(this);
    views.pick.setOnClickListener(this);
    views.send.setOnClickListener(this);
    // Connectivity is sampled once, when the view is built.
    views.send.setEnabled(ConnectivityHelper.isConnected());
    views.phone.setOnEditorActionListener(this);

    // Animating content from bottom
    views.content.getViewTreeObserver().addOnPreDrawListener(
        new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removed at once so the slide-in runs only on the first frame.
        views.content.getViewTreeObserver().removeOnPreDrawListener(this);
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0);
        // Returning false cancels this frame, so the sheet is never drawn at its final position
        // before the offset applies.
        return false;
      }
    });

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Done in onStart because the dialog window exists by then; it fills the screen, so the
    // layout's overlay covers the area above the content.
    makeDialogMatchParent(getDialog());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (shareTask != null) {
      // Detaching the listener keeps a running task from calling back into a fragment whose views
      // are gone.
      shareTask.setListener(null);
      shareTask = null;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A detached fragment ignores results that arrive late.
    if (isDetached()) {
      return;
    }

    if (requestCode == REQUEST_CODE_PICK_PHONE_NUMBER) {
      if (resultCode == Activity.RESULT_OK) {
        // When the handler returns null, the phone field keeps its current text.
        final IntentsHandler.ContactInfo contactInfo =
            IntentsHandler.onPickPhoneResult(getActivity(), data);
        if (contactInfo != null) {
          countryCodesWidget.setPhoneNumber(contactInfo.phone);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View view) {
    if (view == views.pick) {
      ExtUsefulIntents.pickPhoneNumber(this, REQUEST_CODE_PICK_PHONE_NUMBER);
    } else if (view == views.send) {
      share();
    } else if (view == views.overlay) {
      // Clicking on top part of the screen, closing dialog
      dismiss();
    }
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (view == views.phone) {
      // Handling editor action received from soft keyboard
      share();
      // Returning true consumes every editor action from the phone field, whatever the action id,
      // so the keyboard's default handling does not run.
      return true;
    }
    return false;
  }

  @Override
  public void onCouponShareMessageLoading(LiquidCoupon coupon, boolean isLoading) {
    // The loading flag drives setUiInProgress, which locks every input while it is true.
    setUiInProgress(isLoading);
  }

  @Override
  public void onCouponShareMessageLoaded(LiquidCoupon coupon, String phoneNumber,
      LiquidShareMessage result) {

    // For SHARED_BY_URL the text is sent from the device's own SMS app after a confirmation, but
    // only if SmsUtils says SMS is possible. Otherwise, or if the confirmation throws, the failure
    // alert is shown. SHARED_BY_APP and SHARED_ON_SMS show the success alert, and any other code
    // shows the failure alert.
    switch (result.getResultCode()) {
      case SHARED_BY_URL:
        if (SmsUtils.canSendSms(getContext())) {
          try {
            showShareCouponConfirmation(phoneNumber, result.getMessage());
            // This break inside the try skips the fallback only when the confirmation was shown
            // without throwing.
            break;
          } catch (Exception e) {
            // Falling back to error message
          }
        }
        showCouponFailed();
        break;
      case SHARED_BY_APP:
      case SHARED_ON_SMS:
        showCouponShared(phoneNumber);
        break;
      default:
        showCouponFailed();
    }

    // Each outcome ends by closing the sheet; any alert has already been created with the host
    // context.
    dismiss();
  }

  private void showShareCouponConfirmation(String phoneNumber, String message) {
    // Captured now so the OK callback still has a context after this fragment has been dismissed.
    Context context = getContext();
    DialogUtils.showConfirmation(context, R.string.share_coupon_dialog_title,
        R.string.share_coupon_dialog_message, () -> {
          // The success event fires when the user confirms, before the SMS app opens, not when the
          // message is actually sent.
          EventsBus.send(R.id.event_share_success);
          Intents.get(context)
              .sendSms()
              .phone(phoneNumber)
              .text(message)
              .open();
        });
  }

  private void showCouponShared(String phoneNumber) {
    DialogUtils.showAlert(getContext(),
        getString(R.string.share_coupon_shared_dialog_message, phoneNumber));
    // Fragments registered with EventsBus learn of the share through this event id.
    EventsBus.send(R.id.event_share_success);
  }

  private void showCouponFailed() {
    DialogUtils.showAlert(getContext(), R.string.share_coupon_fail_dialog_message);
  }

  private void share() {
    // A missing or invalid number makes share() return silently; no message is shown to the user.
    PhoneNumberHolder phone = countryCodesWidget.getPhoneNumber();

    if (phone == null) {
      return;
    }

    // Checking for correct phone number
    if (!CountryCodesValidation.checkPhone(phone.phoneNumberFull)) {
      return;
    }

    // The full number, country code included, is sent, and this fragment receives the result
    // callbacks.
    shareTask = LiquidServices.loadShareMessage(coupon, phone.phoneNumberFull).setListener(this);
    shareTask.exec();
  }

  private void setUiInProgress(boolean inProgress) {
    // Send shows its spinner, and every input is disabled while a request runs, so the number
    // cannot change mid-request.
    views.send.showProgress(inProgress);
    views.send.setEnabled(!inProgress);
    views.phoneCode.setEnabled(!inProgress);
    views.phone.setEnabled(!inProgress);
    views.pick.setEnabled(!inProgress);
  }

  private static void makeDialogMatchParent(Dialog dialog) {
    Window window = dialog.getWindow();
    if (window != null) {
      // Clearing the background removes the default dialog frame, so only the inflated layout is
      // visible.
      window.setBackgroundDrawable(null);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  /**
   * Finds each view of dialog_share_coupon once; onClick and onEditorAction compare incoming views
   * against these references.
   */
  private static class ViewHolder {

    final View overlay, content;
    final TextView phoneCode;
    final EditText phone;
    final View pick;
    final ProgressButton send;

    ViewHolder(View view) {
      overlay = Views.find(view, R.id.share_coupon_overlay);
      content = Views.find(view, R.id.share_coupon_content);

      phoneCode = Views.find(view, R.id.share_coupon_country_code);
      phone = Views.find(view, R.id.share_coupon_phone);
      pick = Views.find(view, R.id.share_coupon_pick_contact);
      send = Views.find(view, R.id.share_coupon_send);
    }

  }

}
