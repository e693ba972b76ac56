/*
 * Shows the current organization's profile: initView sets the toolbar title and calls loadOrgInfo,
 * which asks groupRepository for the organization whose id AppConfig holds and passes the result
 * to showOrgInfo or showLoadError. None of the view, string or repository fields are assigned
 * here, so a subclass must fill them before initView runs. A subclass also moves the load off the
 * UI thread and the display back onto it.
 */
package com.welbetec.android.modules.profiles;

import android.widget.TextView;

import app.activity.BaseActivity;
import app.util.DateUtils;
import app.util.StringUtils;
import result.ResultHolder;
import config.AppConfig;
import com.welbetec.android.model.OrgInfo;
import repository.GroupRepository;

/**
 * The Org Profile Base Activity.
 *
 * @see BaseActivity
 */
public abstract class OrgProfileBaseActivity extends BaseActivity {

    GroupRepository groupRepository;

    TextView orgNameView;

    TextView orgIdView;

    TextView createdAtView;

    TextView emailView;

    TextView phoneView;

    TextView websiteView;

    TextView addressView;

    TextView descriptionView;

    String notSetText;

    String loadErrorMessage;

    String toolbarTitle;

    /**
     * An empty value falls back to notSetText, so an empty phone number shows the not-set string
     * rather than a blank line.
     */
    private String valueOrDefault(String str) {
        return StringUtils.isEmptyString(str) ? notSetText : str;
    }

    public void initView() {
        setToolbarTitle(toolbarTitle);
        loadOrgInfo();
    }

    // The generated subclass runs this on a background thread.
    public void loadOrgInfo() {
        // getData is cast to OrgInfo only after isSuccess; a failed result never reaches
        // showOrgInfo.
        ResultHolder result = groupRepository.getOrganization(AppConfig.getCurrentOrgId());
        if (result.isSuccess()) {
            showOrgInfo((OrgInfo) result.getData());
        } else {
            showLoadError();
        }
    }

    // The generated subclass posts this to the UI thread.
    public void showOrgInfo(OrgInfo info) {
        // A null OrgInfo leaves every view unchanged and shows no error message.
        if (null != info) {
            orgNameView.setText(info.getOrganizationName());
            orgIdView.setText(info.getOrganizationId());
            createdAtView.setText(DateUtils.formatDate(info.getCreatedAt(), "0"));
            emailView.setText(valueOrDefault(info.getEmail()));
            phoneView.setText(valueOrDefault(info.getPhone()));
            websiteView.setText(valueOrDefault(info.getUrl()));
            addressView.setText(valueOrDefault(info.getLocation()));
            descriptionView.setText(valueOrDefault(info.getDescription()));
        }
    }

    public void showLoadError() {
        showError(loadErrorMessage);
    }

    @Override
    protected boolean isInfoHidden() {
        return true;
    }
}
