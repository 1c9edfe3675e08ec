package app.selvelin.report.presenter;

import app.mvp.BasePresenter;

/**
 * Base for presenters whose view type is Object, so any view can be attached.
 */
public abstract class SimplePresenter extends BasePresenter<Object> {
}
