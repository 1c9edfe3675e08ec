/*
 * Report presenter whose start does nothing and which adds nothing else.
 */
package app.ui.report.impl;

import app.ui.report.base.BaseReportPresenter;

public final class NoopReportPresenter extends BaseReportPresenter {
    @Override
    public void start() {

    }
}
