/*
 * Debounced link that opens an agreement page through the LoginManager2 login module, passing 2
 * where PrivacyPolicyClickListener passes 1.
 */
package app.login.ui;

import android.view.View;

import login.module.LoginManager2;
import app.support.DebouncedClickListener;

public class ServiceAgreementClickListener extends DebouncedClickListener {
    public final QuickLoginFragment owner;

    public ServiceAgreementClickListener(QuickLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View view) {
        LoginManager2.getInstance().loginModule.openAgreement(owner.getActivity(), 2);
    }
}
