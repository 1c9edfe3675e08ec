/*
 * Abstract presenter base typed to MvpView; it adds no members of its own.
 */
package app.ui.report.base;

import app.mvp.BasePresenter;
import app.mvp.MvpView;

public abstract class BaseReportPresenter extends BasePresenter<MvpView> {

}
