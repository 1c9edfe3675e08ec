package app.selvelin.report.presenter;

import app.mvp.BasePresenter;
import app.mvp.MvpView;

/**
 * Base for presenters whose view is a plain MvpView, so any screen can be attached.
 */
public abstract class SimplePresenter extends BasePresenter<MvpView> {
}
