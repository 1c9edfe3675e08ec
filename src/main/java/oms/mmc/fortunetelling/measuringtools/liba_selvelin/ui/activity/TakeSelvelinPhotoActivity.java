/*
 * Screen that hosts the photo guide. initView hides the shadow, hands a new TakePhotoGuideFragment
 * and R.id.container to a transaction from the support fragment manager, then calls c() on it. As
 * an MVP view it pairs with a DefaultPhotoPresenter and has no data loading or listeners of its
 * own. Its pause and resume only defer to the base class.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import d.n.a.o;

import app.core.measure.module.base.feature.photo.TakePhotoGuideFragment;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.selvelin.photo.DefaultPhotoPresenter;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

public final class TakeSelvelinPhotoActivity extends BaseMvpActivity implements MvpView {
    @Override
    public BasePresenter createPresenter() {
        return new DefaultPhotoPresenter();
    }

    @Override
    public void initView() {
        setShadowVisible(false);
        o transaction = getSupportFragmentManager().a();
        transaction.g(R.id.container, new TakePhotoGuideFragment());
        transaction.c();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksx_activity_take_selvelin_photo;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

}
