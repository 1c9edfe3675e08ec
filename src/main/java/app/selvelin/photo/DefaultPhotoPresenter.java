/*
 * Presenter variant whose start hook does nothing; everything else comes from SimplePresenter.
 */
package app.selvelin.photo;

import app.selvelin.report.presenter.SimplePresenter;

public final class DefaultPhotoPresenter extends SimplePresenter {

    @Override
    public void start() {
        // ignore
    }
}
