/*
 * Shows one user group and lets the user join it with a code or leave it, through a single toolbar
 * menu action. The group comes in as an intent extra and survives recreation through instance
 * state, and updateUi and onPrepareOptionsMenu derive all visibility and the menu title from its
 * membership flag. Joining sends the typed code, while leaving asks for confirmation first; both
 * run one update task whose loading callback hides the action and shows toolbar progress. A
 * successful join redraws the screen, and a successful leave closes it.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidUserGroup;
import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.errors.LiquidErrorHandler;
import com.renteto.liquid.tasks.listeners.OnUpdateUserGroupListener;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.utils.DecorUtils;
import no.ralteria.akademika.ui.widgets.CodeWidget;

public class CodeGroupActivity extends BaseActivity implements CodeWidget.CodeStateListener,
        OnUpdateUserGroupListener, LiquidErrorHandler {

    protected static final String EXTRA_USER_GROUP = "EXTRA_USER_GROUP";

    public static Intent newIntent(Activity activity, LiquidUserGroup userGroup) {
        return new Intent(activity, CodeGroupActivity.class)
                .putExtra(EXTRA_USER_GROUP, userGroup);
    }

    private ViewHolder views;

    /**
     * Set by the task's loading callback; while it is true the menu action is hidden and code
     * confirmation is ignored, so the same request is not sent twice.
     */
    private boolean isUpdatingUserGroup;

    private LiquidTask<?> updateUserGroupTask;

    @InstanceState
    private LiquidUserGroup userGroup;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_code_group);

        // On recreation the field is already restored in BaseActivity.onCreate through the
        // instance-state annotation, so the extra is read only on first creation.
        if (savedState == null) {
            userGroup = (LiquidUserGroup) getIntent().getSerializableExtra(EXTRA_USER_GROUP);
        }

        views = new ViewHolder(this);
        initToolbar();
        views.codeWidget.setCodeStateListener(this);
        // Tapping an empty area of the layout moves focus onto the layout and away from the code
        // field.
        views.layout.setOnClickListener(View::requestFocus);
        views.description.setText(R.string.text_user_group_subtext);

        views.logo.setVisibility(View.GONE);

        updateUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_code_group, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem opt = menu.getItem(0);
        opt.setVisible(!isUpdatingUserGroup);
        // Enabled when the user is already a member, since leaving needs no code, or when the code
        // is complete; for example, a non-member with an incomplete code gives false, and a member
        // gives true whatever the code.
        opt.setEnabled(views.codeWidget.isCodeReady() && !userGroup.isUserMember()
                || userGroup.isUserMember());
        opt.setTitle(userGroup.isUserMember()
                ? R.string.text_user_group_opt_out : R.string.text_user_group_opt_in);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_opt) {
            // A member triggers opt(false), which asks before leaving; a non-member triggers
            // opt(true), which sends the code.
            opt(!userGroup.isUserMember());
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener and error handler are detached before super so that a late update result
        // cannot touch views or the group after destruction.
        if (updateUserGroupTask != null) {
            updateUserGroupTask.setListener(null);
            updateUserGroupTask.setErrorHandler(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCodeReady(CodeWidget view, boolean isReady) {
        updateUi();
    }

    @Override
    public void onCodeConfirmed(CodeWidget view) {
        if (!isUpdatingUserGroup) opt(true);
    }

    @Override
    public void onUpdateUserGroupLoading(String groupTag, boolean isLoading) {
        isUpdatingUserGroup = isLoading;
        views.toolbarProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Reruns onPrepareOptionsMenu so that the action's visibility follows the loading state.
        invalidateOptionsMenu();
    }

    @Override
    public void onUpdateUserGroupLoaded(String groupTag, boolean isMember) {
        // The local group is updated first so that updateUi and the menu reflect the server's
        // answer.
        userGroup.setUserMember(isMember);
        if (isMember) {
            updateUi();
        }
        else {
            onBackPressed();
        }
    }

    @Override
    public void onError(Exception exception) {
        // Only service exceptions are shown as a rejected code, and no dialog is built once the
        // activity is finishing; any other exception produces no dialog here.
        if (exception instanceof LiquidServiceException && !isFinishing()) {
            // Invalid code
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_user_group_error_code_title)
                    .setMessage(R.string.dialog_user_group_error_code_message)
                    .show();
        }
    }

    private void opt(boolean isOptIn) {
        if (isOptIn) {
            // Joining sends the current code, and the error handler turns a rejected code into the
            // invalid-code dialog.
            updateUserGroupTask = LiquidServices.updateCodeUserGroup(userGroup.getGroupTag(),
                    true, views.codeWidget.getCode())
                    .setListener(this).setErrorHandler(this);
            updateUserGroupTask.exec();
        }
        else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_user_group_opt_ut_title)
                    .setMessage(R.string.dialog_user_group_opt_ut_message)
                    .setNegativeButton(R.string.dialog_user_group_opt_ut_cancel, null)
                    .setPositiveButton(R.string.text_user_group_opt_out, (d, w) -> confirmOptOut())
                    .show();
        }
    }

    private void confirmOptOut() {
        // Leaving sends no code and sets only a listener, so its errors never reach onError here.
        updateUserGroupTask = LiquidServices.updateUserGroup(userGroup.getGroupTag(), false)
                .setListener(this);
        updateUserGroupTask.exec();
    }

    private void initToolbar() {
        setSupportActionBar(views.toolbar);
        getSupportActionBarNonNull().setDisplayHomeAsUpEnabled(true);
        getSupportActionBarNonNull().setDisplayShowHomeEnabled(true);
        getSupportActionBarNonNull().setTitle(userGroup.getGroupDescription());
        DecorUtils.paddingForStatusBar(views.toolbar, true);
    }

    private void updateUi() {
        // The status text is shown only to members, while the description and code widget are
        // shown only to non-members.
        views.status.setVisibility(userGroup.isUserMember() ? View.VISIBLE : View.GONE);
        views.description.setVisibility(userGroup.isUserMember() ? View.GONE : View.VISIBLE);
        views.codeWidget.setVisibility(userGroup.isUserMember() ? View.GONE : View.VISIBLE);
        invalidateOptionsMenu();
    }

    private static class ViewHolder {
        final Toolbar toolbar;
        final ProgressBar toolbarProgress;

        final View layout;
        final TextView description;
        final TextView status;
        final CodeWidget codeWidget;

        final ImageView logo;

        ViewHolder(Activity activity) {
            toolbar = Views.find(activity, R.id.toolbar);
            toolbarProgress = Views.find(activity, R.id.toolbar_progress);

            layout = Views.find(activity, R.id.code_group_layout);
            description = Views.find(activity, R.id.code_group_description);
            status = Views.find(activity, R.id.code_group_status);
            codeWidget = Views.find(activity, R.id.code_group_code_widget);

            logo = Views.find(activity, R.id.code_group_logo);
        }
    }

}
