/*
 * Debounced link that opens an agreement page through the LoginManager2 login module, passing 1
 * where ServiceAgreementClickListener passes 2.
 */
package app.login.ui;

import android.view.View;

import login.module.LoginManager2;
import app.support.DebouncedClickListener;

public class PrivacyPolicyClickListener extends DebouncedClickListener {
    public final QuickLoginFragment owner;

    public PrivacyPolicyClickListener(QuickLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View view) {
        LoginManager2.getInstance().loginModule.openAgreement(owner.getActivity(), 1);
    }
}
