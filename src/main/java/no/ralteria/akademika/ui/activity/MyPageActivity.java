/*
 * Shows the signed-in user's page and starts the actions it offers. Each resume first fills the
 * phone, groups and institution from cached values, then requests the user and the consents again,
 * and their answers redraw the same views. Every task started here is collected in tasks so that
 * onDestroy can detach them all. The club entry opens the member or the join screen depending on
 * the cached user and the last loaded consents, and a group switch sends an update whose answer
 * redraws the groups.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserGroup;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnGetUserListener;
import com.renteto.liquid.tasks.listeners.OnUpdateUserGroupListener;

import java.util.ArrayList;
import java.util.List;

import no.ralteria.akademika.R;
import no.ralteria.akademika.domain.Institution;
import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.activity.customerclub.CustomerClubJoinActivity;
import no.ralteria.akademika.ui.activity.customerclub.CustomerClubMemberActivity;
import no.ralteria.akademika.ui.adapter.ConsentsAdapter;
import no.ralteria.akademika.ui.adapter.UserGroupsAdapter;
import no.ralteria.akademika.ui.utils.DecorUtils;

/**
 * The user's page: groups, consents, customer club, institution and stores, and logout.
 */
public class MyPageActivity extends BaseActivity implements View.OnClickListener,
        UserGroupsAdapter.OnClickListener, OnGetUserListener, OnGetConsentsListener,
        OnUpdateUserGroupListener {

    private ViewHolder views;
    private UserGroupsAdapter groupsAdapter;
    private final ConsentsAdapter consentsAdapter = new ConsentsAdapter();

    /**
     * Last consents answer; while it is null, isClubMember returns false.
     */
    @Nullable private LiquidConsents consents;
    /**
     * Every started task is kept so onDestroy can detach all of them; entries are only ever added.
     */
    private final List<LiquidTask<?>> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_my_page);
        views = new ViewHolder(this);

        setSupportActionBar(views.toolbar);
        getSupportActionBarNonNull().setDisplayHomeAsUpEnabled(true);
        DecorUtils.paddingForStatusBar(views.toolbar, true);

        groupsAdapter = new UserGroupsAdapter(this, this);
        groupsAdapter.setLayout(views.groups);

        views.consents.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the consents list does not dispatch nested scrolls to its
        // parent.
        views.consents.setNestedScrollingEnabled(false);
        views.consents.setAdapter(consentsAdapter);

        views.club.setOnClickListener(this);
        views.stores.setOnClickListener(this);
        views.logout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached values first, then the server's answers
        showUser(LiquidServices.getUserInfo());
        Institution institution = AppPreferences.getSelectedInstitution();
        views.institution.setText(institution == null ? null : institution.getName());

        // Both requests run on every resume, adding two more tasks to the list each time.
        exec(LiquidServices.getUser().setListener(this));
        exec(LiquidServices.getConsents(false).setListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching every collected listener keeps late answers from reaching this destroyed
        // activity.
        for (LiquidTask<?> task : tasks) task.setListener(null);
    }

    private void exec(LiquidTask<?> task) {
        tasks.add(task);
        task.exec();
    }

    @Override
    public void onClick(View v) {
        if (v == views.club) {
            // Judged from cached data only, so before the consents arrive the join screen opens.
            if (isClubMember()) {
                CustomerClubMemberActivity.start(this);
            } else {
                startActivity(CustomerClubJoinActivity.getStartIntent(this));
            }
        } else if (v == views.stores) {
            startActivity(UserStoresMainActivity.create(this, true));
        } else if (v == views.logout) {
            showLogoutDialog();
        }
    }

    /**
     * A member has an e-mail and has approved the "Email" consent.
     */
    private boolean isClubMember() {
        // Example: a user with an e-mail whose Email consent is not approved, or whose consents
        // are not loaded yet, is not a member.
        LiquidUserInfo user = LiquidServices.getUserInfo();
        LiquidConsent emailConsent = consents == null ? null
                : consents.getOptionalConsent(LiquidConsents.CONSENT_NAME_EMAIL);
        return user != null && user.getEmail() != null
                && emailConsent != null && emailConsent.isConsentApproved();
    }

    @Override
    public void onCodeGroupClick(LiquidUserGroup userGroup) {
        startActivity(CodeGroupActivity.newIntent(this, userGroup));
    }

    @Override
    public void onSwitchClick(LiquidUserGroup userGroup, boolean on) {
        // The switch state is sent as the new membership for that group tag, and the adapter shows
        // loading for that tag meanwhile.
        exec(LiquidServices.updateUserGroup(userGroup.getGroupTag(), on).setListener(this));
    }

    @Override
    public void onUpdateUserGroupLoading(String groupTag, boolean loading) {
        groupsAdapter.setUserGroupLoading(groupTag, loading);
    }

    @Override
    public void onUpdateUserGroupLoaded(String groupTag, boolean isUserMember) {
        // The groups are redrawn from the cached user info, not from the callback's arguments.
        showUser(LiquidServices.getUserInfo());
    }

    @Override
    public void onGetUserLoading(boolean loading) {
        // Only the user request drives the toolbar progress; the consents load shows none.
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetUserLoaded(LiquidUserInfo user) {
        showUser(user);
    }

    @Override
    public void onConsentsLoading(boolean loading) {
        // NO-OP
    }

    @Override
    public void onConsentsLoaded(LiquidConsents consents) {
        this.consents = consents;
        // Master consent first, then the optional ones; either may be missing.
        List<LiquidConsent> list = new ArrayList<>();
        if (consents.getMasterConsent() != null) list.add(consents.getMasterConsent());
        if (consents.getOptionalConsents() != null) list.addAll(consents.getOptionalConsents());
        consentsAdapter.setConsents(list);
    }

    private void showUser(@Nullable LiquidUserInfo user) {
        // A null user clears the phone and passes null to the groups adapter.
        views.phone.setText(user == null ? null : user.getPhone());
        groupsAdapter.setItemsList(user == null ? null : user.getUserGroups());
    }

    private static class ViewHolder {
        final Toolbar toolbar;
        final View progress;
        final TextView phone;
        final TextView institution;
        final ViewGroup groups;
        final RecyclerView consents;
        final View club;
        final View stores;
        final View logout;

        ViewHolder(Activity activity) {
            toolbar = Views.find(activity, R.id.toolbar);
            progress = Views.find(activity, R.id.toolbar_progress);
            phone = Views.find(activity, R.id.my_page_phone);
            institution = Views.find(activity, R.id.my_page_institution);
            groups = Views.find(activity, R.id.my_page_groups);
            consents = Views.find(activity, R.id.my_page_consents);
            club = Views.find(activity, R.id.my_page_club);
            stores = Views.find(activity, R.id.my_page_stores);
            logout = Views.find(activity, R.id.my_page_logout);
        }
    }

}
