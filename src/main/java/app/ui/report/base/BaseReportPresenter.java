package app.ui.report.base;

import app.mvp.BasePresenter;

/**
 * Common base type for report presenters. It adds nothing to BasePresenter.
 */
public abstract class BaseReportPresenter extends BasePresenter<Object> {

}
