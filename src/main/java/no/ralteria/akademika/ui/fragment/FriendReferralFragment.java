/*
 * Lets the user enter or pick a phone number and invite a friend through two server requests
 * wrapped around an SMS. inviteFriend validates the number from the country-code widget and runs
 * the can-invite check. When that check loads, the returned number is stored in selectedPhone and
 * the SMS composer opens with the returned message. Returning from the SMS screen starts the
 * invite request, and a toast confirms it. The loading callbacks of both tasks set canInviteFriend
 * and the progress UI, so a new invite is blocked while one runs; the send button also follows
 * connectivity while the fragment is started.
 */
package no.ralteria.akademika.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.ConnectivityHelper;
import com.alexvasilkov.android.commons.utils.IntentsHandler;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.countrycodes.CountryCodesValidation;
import com.renteto.countrycodes.domain.PhoneNumberHolder;
import com.renteto.countrycodes.widgets.CountryCodesWidget;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnCanInviteFriendListener;
import com.renteto.liquid.tasks.listeners.OnInviteFriendListener;
import com.squareup.picasso.Picasso;

import no.ralteria.akademika.App;
import no.ralteria.akademika.R;
import no.ralteria.akademika.ext.ExtConnectivityHelper;
import no.ralteria.akademika.ext.ExtUsefulIntents;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.DecorUtils;
import no.ralteria.akademika.ui.utils.SmsUtils;
import no.ralteria.akademika.ui.utils.Tints;

public final class FriendReferralFragment extends MenuFragment implements
        TextView.OnEditorActionListener, View.OnClickListener,
        ConnectivityHelper.ConnectivityListener,
        OnInviteFriendListener, OnCanInviteFriendListener {

    /**
     * Request codes that onActivityResult uses to tell the contact-picker result apart from the
     * return from the SMS screen.
     */
    private static final int REQUEST_CODE_PICK_PHONE_NUMBER = 100;
    private static final int REQUEST_CODE_SEND_SMS = 200;

    @InstanceState
    private String selectedPhone;

    private ViewHolder views;

    private CountryCodesWidget countryCodesWidget;

    /**
     * Both tasks are kept so their listeners can be detached in onDestroyView.
     */
    private LiquidTask<?> checkCanInviteFriendTask;
    private LiquidTask<?> inviteFriendTask;

    /**
     * False while either task reports loading; inviteFriend returns early in that state.
     */
    private boolean canInviteFriend = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        final View view = inflater
                .inflate(R.layout.fragment_friend_referral, container, false);
        views = new ViewHolder(view);

        initToolbar(views.toolbar);

        Branding.create(this).background(views.send);

        // The widget ties the country-code field and the phone field together, and its
        // getPhoneNumber supplies the full number used for the invite.
        countryCodesWidget = new CountryCodesWidget(
                App.get().getLang(), views.phoneCode, views.phone, null, view);
        countryCodesWidget.setHeight(getResources()
                .getDimensionPixelSize(R.dimen.country_code_popup_window_height));
        views.pick.setOnClickListener(this);
        views.send.setOnClickListener(this);
        // Sets the initial enabled state from current connectivity; later changes arrive through
        // onConnectionLost and onConnectionEstablished.
        views.send.setEnabled(ConnectivityHelper.isConnected());
        Tints.tint(views.phoneCode, Tints.fromDefaultStates());
        views.phone.setOnEditorActionListener(this);

        // Adjusting bottom padding to match decor insets
        // and scrolling content to the bottom (to show invite button)
        DecorUtils.getDecorInsets(requireActivity(), rect -> {
            views.content.setPadding(0, 0, 0, rect.bottom);
            views.scroll.post(() -> {
                // Measures the distance from the bottom of the phone row to the content bottom,
                // excluding the inset padding, and scrolls by that much. For example, content
                // bottom 1200, padding 100 and row bottom 800 give a scroll of 300. It runs in
                // post so that layout reflects the new padding first.
                final int bottom = views.content.getBottom() - views.content.getPaddingBottom()
                        - ((View) views.phone.getParent()).getBottom();
                views.scroll.smoothScrollTo(0, bottom);
            });
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the banner from a URL string resource and falls back to the bundled drawable if
        // the load fails.
        Picasso.with(getActivity())
                .load(getString(R.string.friend_referral_image_url))
                .error(R.drawable.friend_referral_banner)
                .into(views.image);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is registered only between onStart and onStop, so the send button stops
        // tracking connectivity while the fragment is stopped.
        ExtConnectivityHelper.register(requireContext(), this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ExtConnectivityHelper.unregister(requireContext(), this);
    }

    @Override
    public void onDestroyView() {
        // Detaching the listeners keeps task results from calling back into views that are being
        // destroyed.
        if (checkCanInviteFriendTask != null) {
            checkCanInviteFriendTask.setListener(null);
        }
        if (inviteFriendTask != null) {
            inviteFriendTask.setListener(null);
        }
        // Their loading-finished callbacks no longer arrive, so sending is unblocked here.
        canInviteFriend = true;
        super.onDestroyView();
    }

    @Override
    public boolean onBackButtonHandled() {
        // The first back press only closes the country-code popup; returning true consumes that
        // press.
        if (countryCodesWidget.isShowing()) {
            countryCodesWidget.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isDetached()) {
            return; // Current fragment is detached, skipping result
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_PHONE_NUMBER:
                // A cancelled pick or a null contact leaves the phone field unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    final IntentsHandler.ContactInfo contact =
                            IntentsHandler.onPickPhoneResult(getActivity(), data);
                    if (contact != null) {
                        countryCodesWidget.setPhoneNumber(contact.phone);
                    }
                }
                break;

            case REQUEST_CODE_SEND_SMS:
                // Inviting friend once we are back from SMS screen
                inviteFriendTask = LiquidServices.inviteFriend(selectedPhone).setListener(this);
                inviteFriendTask.exec();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the phone field starts an invite and is consumed; actions from
        // other views are passed on.
        boolean isActionHandled = true;

        if (v == views.phone) {
            inviteFriend();
        } else {
            isActionHandled = false;
        }

        return isActionHandled;
    }

    @Override
    public void onClick(View v) {
        if (v == views.pick) {
            ExtUsefulIntents.pickPhoneNumber(this, REQUEST_CODE_PICK_PHONE_NUMBER);
        } else if (v == views.send) {
            inviteFriend();
        }
    }

    @Override
    public void onConnectionLost() {
        // views is null before onCreateView, and connectivity callbacks can arrive in that window.
        if (views != null) {
            views.send.setEnabled(false);
        }
    }

    @Override
    public void onConnectionEstablished() {
        if (views != null) {
            views.send.setEnabled(true);
        }
    }

    /**
     * Silently does nothing if a request is running, the widget has no number, or the full number
     * fails validation. Otherwise it starts the can-invite check, whose callbacks continue the
     * flow.
     */
    private void inviteFriend() {
        // Blocking action until request is finished
        if (!canInviteFriend) {
            return;
        }

        PhoneNumberHolder phone = countryCodesWidget.getPhoneNumber();
        if (phone == null) {
            return;
        }

        if (!CountryCodesValidation.checkPhone(phone.phoneNumberFull)) {
            return;
        }

        checkCanInviteFriendTask = LiquidServices.checkCanInviteFriend(phone.phoneNumberFull)
                .setListener(this);
        checkCanInviteFriendTask.exec();
    }

    private void setUiInProgress(boolean isInProgress) {
        // Shows the toolbar progress and disables every input, so neither the pick nor the send
        // action can start while a request is in flight.
        views.progress.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
        views.send.setEnabled(!isInProgress);
        views.phoneCode.setEnabled(!isInProgress);
        views.phone.setEnabled(!isInProgress);
        views.pick.setEnabled(!isInProgress);
    }

    @Override
    public void onCanInviteFriendLoading(boolean isLoading) {
        // This flag, together with the same update in onInviteFriendLoading, is the single switch
        // that inviteFriend checks before starting a request.
        canInviteFriend = !isLoading;
        setUiInProgress(isLoading);
    }

    @Override
    public void onCanInviteFriendLoaded(String phone, String inviteMessage) {
        // Stored before SMS opens because onActivityResult needs it to start the invite request.
        selectedPhone = phone;
        SmsUtils.send(this, phone, inviteMessage, REQUEST_CODE_SEND_SMS);
    }

    @Override
    public void onInviteFriendLoading(String phone, boolean isLoading) {
        canInviteFriend = !isLoading;
        setUiInProgress(isLoading);
    }

    @Override
    public void onInviteFriendLoaded(String phone) {
        // Shown once the invite request completes; the number passed in is not used.
        Toast.makeText(getActivity(), R.string.notification_friend_invited, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Looks up all views once in onCreateView; every id must exist in the layout.
     */
    private static class ViewHolder {
        final Toolbar toolbar;
        final View progress;
        final ScrollView scroll;
        final View content;
        final ImageView image;
        final TextView phoneCode;
        final EditText phone;
        final View pick;
        final View send;

        ViewHolder(View root) {
            toolbar = Views.find(root, R.id.toolbar);
            progress = Views.find(root, R.id.toolbar_progress);
            scroll = Views.find(root, R.id.friend_ref_scroll);
            content = Views.find(root, R.id.friend_ref_content);
            image = Views.find(root, R.id.friend_ref_image);
            phoneCode = Views.find(root, R.id.friend_ref_country_code);
            phone = Views.find(root, R.id.friend_ref_phone);
            pick = Views.find(root, R.id.friend_ref_pick_contact);
            send = Views.find(root, R.id.friend_ref_send);
        }
    }

}
