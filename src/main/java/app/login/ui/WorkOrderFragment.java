/*
 * Screen for submitting a support ticket: the user enters a phone number and a problem
 * description, and the confirm button posts them to /auth/work. The request also carries an area
 * info string from the login module and third-party account fields from a ThirdUserInFo stored
 * under the "data" argument. A progress dialog covers the request, and both the success and the
 * error callback dismiss it and show a message. A second button asks the login module to show its
 * service hint.
 */
package app.login.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.support.Iterators;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import app.helper.RequestHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import login.ui.LoginContentFragment;
import login.module.LoginManager2;
import app.net.json.ApiConfig;

public class WorkOrderFragment extends LoginContentFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle("提交工单");
        EditText edt_phone = view.findViewById(R.id.edt_phone);
        EditText edt_beizhu = view.findViewById(R.id.edt_beizhu);

        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edt_phone.getText().toString();
                String beizhu = edt_beizhu.getText().toString();

                // Both fields are required: an empty phone or description shows a prompt and
                // returns before any dialog or request. The phone is not otherwise validated.
                if (TextUtils.isEmpty(phone)) {
                    Iterators.a1(getActivity(), "请输入手机号码");
                    return;
                }

                if (TextUtils.isEmpty(beizhu)) {
                    Iterators.a1(getActivity(), "请输入您的问题");
                    return;
                }


                // Arguments are optional; without them, or without a "data" entry, user stays null
                // and the ticket is sent as type other.
                Bundle bundle = getArguments();
                ThirdUserInFo user = null;
                if (bundle != null) {
                    user = (ThirdUserInFo) bundle.getSerializable("data");
                }
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                ReportRequestCallback reportRequestCallback = new ReportRequestCallback() {

                    @Override
                    public void onError(Response2<String> response) {
                        progressDialog.dismiss();
                        // The error message shown is the one parsed from the response.
                        String message = ResponseParser.parse(response).message;
                        Iterators.a1(getActivity(), message);
                    }

                    @Override
                    public void onSuccess(Response2<String> response) {
                        progressDialog.dismiss();
                        Iterators.a1(getActivity(), "提交成功");
                    }
                };
                String url = ApiConfig.buildUrl("/auth/work");
                PostRequest postRequest = new PostRequest<>(url);
                String host = ApiConfig.getHost();
                RequestHelper.addHeaders(postRequest, host, "/auth/work");
                postRequest.params("phone", phone, new boolean[0]);
                postRequest.params("remark", beizhu, new boolean[0]);
                FragmentActivity appContext = getActivity();
                String info = LoginManager2.getInstance().loginModule.getAreaCode(appContext);
                // info is attached only when the login module returns a non-empty value.
                if (!TextUtils.isEmpty(info)) {
                    postRequest.params("info", info, new boolean[0]);
                }
                // Platform 2 sends type qq, 1 sends wechat plus union_id and 3 sends sina, each
                // with open_id. Anything else, including a null user, sends only type other.
                if (user != null && user.getPlatform() == 2) {
                    postRequest.params("open_id", user.getOpenid(), new boolean[0]);
                    postRequest.params("type", "qq", new boolean[0]);
                } else if (user != null && user.getPlatform() == 1) {
                    postRequest.params("open_id", user.getOpenid(), new boolean[0]);
                    postRequest.params("union_id", user.getUnionid(), new boolean[0]);
                    postRequest.params("type", "wechat", new boolean[0]);
                } else if (user != null && user.getPlatform() == 3) {
                    postRequest.params("open_id", user.getOpenid(), new boolean[0]);
                    postRequest.params("type", "sina", new boolean[0]);
                } else {
                    postRequest.params("type", "other", new boolean[0]);
                }
                // The request runs asynchronously, and the dialog stays up until one of the
                // callbacks dismisses it.
                postRequest.execute(reportRequestCallback);


            }
        });

        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager2.getInstance().loginModule.showServiceHint(getActivity());
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
    }
}
