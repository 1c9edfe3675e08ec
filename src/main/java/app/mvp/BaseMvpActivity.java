/*
 * Base activity for MVP screens: onCreate sets the layout, gets the view and presenter from
 * subclass factories, links them and starts the presenter before the init hooks run. onDestroy
 * detaches the presenter, and activity results are forwarded to it. The MvpView loading and toast
 * calls are served by a lazily created LoadingDialog and one shared toast.
 */
package app.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import m.a.base.TopBarActivity;
import app.main.App;
import app.ui.loading.LoadingDialog;
import app.ui.dialog.ToastHolder;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends TopBarActivity implements MvpView, CustomAdapt {
    public P presenter;
    public V view;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of -1 skips setContentView, so the subclass sets its own content.
        if (layoutId != -1) {
            setContentView(layoutId);
        }

        // The content view is already set here, so createView and createPresenter may look up
        // views; a field that is already filled is kept and its factory is not called.
        if (view == null) {
            view = createView();
        }
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (view == null) {
            throw new NullPointerException("ViewIsEmpty");
        }

        if (presenter == null) {
            throw new NullPointerException("PresenterIsEmpty");
        }
        // The presenter gets its activity and view before start, and initView, initData and
        // initListener then run in that order against a started presenter.
        presenter.activity = this;
        presenter.view = view;
        presenter.start();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both references keeps the presenter from holding the destroyed activity and
        // view.
        if (presenter != null) {
            presenter.activity = null;
            presenter.view = null;
        }
    }

    @Override
    public void showLoading(String text) {
        // The dialog is created on first use and reused; show runs before setMessage.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(text);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        if (msg == null) {
            return;
        }
        if (msg.isEmpty()) {
            return;
        }
        if (msg.length() == 0) {
            return;
        }
        // Null and empty messages are ignored above; the toast uses the application context and
        // replaces the one held in ToastHolder.toast.
        ToastHolder.toast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);
        if (ToastHolder.toast != null)
            ToastHolder.toast.show();
    }

    public abstract V createView();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract P createPresenter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, AutoSize scales layouts so that the screen height counts as
        // 667 dp.
        return 667;
    }
}
