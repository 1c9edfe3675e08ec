/*
 * Signs the user in with a Google account and reports it to a LoginListener as a ThirdUserInFo.
 * configure stores the listener and builds a GoogleSignInClient from the library's default
 * options, with the server client id taken from resources. signIn either reports at once an
 * already signed-in account holding the Drive app-data scope, or launches the sign-in screen with
 * request code 9001. onActivityResult must receive that result; it converts the returned account
 * and passes it on, with null for a failed sign-in.
 */
package app.login.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;


/**
 * Google账号的登录
 */
public class GoogleLogin {
    public GoogleSignInClient googleClient;
    public LoginListener listener;
    public static GoogleLogin instance;

    public void configure(Context context, LoginListener listener) {
        this.listener = listener;
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(options, "null reference");
        // The default options are unpacked into local values so that they can be rebuilt with
        // changes below.
        Set<Scope> scopes = new HashSet<>(GoogleSignInOptions.O(options));
        boolean firstFlag = GoogleSignInOptions.Q(options);
        boolean secondFlag = GoogleSignInOptions.R(options);
        GoogleSignInOptions.S(options);
        String serverClientId = GoogleSignInOptions.T(options);
        Account account = GoogleSignInOptions.U(options);
        String optionText = GoogleSignInOptions.V(options);
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions =
                GoogleSignInOptions.P(GoogleSignInOptions.W(options));
        String extraText = GoogleSignInOptions.X(options);
        // This resource id, not serverClientId, is the one passed into the rebuilt options.
        String gmsClientId = context.getString(R.string.platformlogin_gms_server_client_id);
        g.e.b.b.d.l.k_2.e(gmsClientId);
        g.e.b.b.d.l.k_2.b(serverClientId == null || serverClientId.equals(gmsClientId), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.zab);
        // When both zae and zad are present, only zae is kept.
        if (scopes.contains(GoogleSignInOptions.zae) && scopes.contains(GoogleSignInOptions.zad)) {
            scopes.remove(GoogleSignInOptions.zad);
        }

        // Because zab was just added, the set is never empty here, so zac is added on every call.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.zac);
        }

        // Each call creates a new client, which replaces the previous one along with the listener.
        GoogleSignInOptions realOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes),
                account, true, firstFlag, secondFlag, gmsClientId, optionText,
                extensions,
                extraText);
        googleClient = GoogleSignIn.getClient(context, realOptions);
    }

    public static GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    /**
     * 最新的登录账号
     *
     * @param context 上下文
     * @return 登录账号
     */
    public final GoogleSignInAccount getLastAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * 判断是否有授权
     *
     * @param account 登录账号
     * @return 是否登录
     */
    public final boolean hasDrivePermission(GoogleSignInAccount account) {
        // A null account counts as lacking the permission, which sends signIn to the sign-in
        // screen.
        return account != null && GoogleSignIn.hasPermissions(account, new Scope("https://www.googleapis.com/auth/drive.appdata"));
    }

    /**
     * Google登录界面返回后的回调
     *
     * @param requestCode 请求码
     * @param data        返回的数据
     */
    public void onActivityResult(int requestCode, Intent data) {
        // Other request codes are ignored, so this must match the code that signIn passes to
        // startActivityForResult.
        if (requestCode == 9001) {
            GoogleSignInAccount account = null;
            Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // 用户信息
                account = result.getResult(ApiException.class);
            } catch (ApiException exp) {
                // On ApiException the stack trace is printed and account stays null, so
                // toThirdUser returns null and the listener receives a failure.
                exp.printStackTrace();
            }

            ThirdUserInFo info = toThirdUser(account);
            if (listener != null) {
                // 通知
                listener.onThirdPartyLoginSuccess(info);
            }
        }
    }

    public final ThirdUserInFo toThirdUser(GoogleSignInAccount account) {
        if (account == null) {
            return null;
        }
        // Token, openid and nickname come straight from the account accessors; avatar and email
        // are set only when present and otherwise keep ThirdUserInFo's defaults.
        ThirdUserInFo info = new ThirdUserInFo();
        info.setPlatform(5);
        // token
        info.setToken(account.Q());
        // id
        info.setOpenid(account.P());
        // 昵称
        info.setNickName(account.N());
        // 性别
        info.setGender("1");
        Uri photoUrl = account.R();
        if (photoUrl != null) {
            // 头像
            info.setAvatar(photoUrl.toString());
        }
        if (!TextUtils.isEmpty(account.O())) {
            info.setEmail(account.O());
        }
        return info;
    }

    /**
     * 登录Google
     *
     * @param activity 发起登录的界面
     */
    public void signIn(Activity activity) {
        // Without a prior configure call this returns silently, and the listener is never told
        // anything.
        if (googleClient == null) {
            return;
        }
        // 去登录账号
        GoogleSignInAccount account = getLastAccount(activity);
        // An account that already holds the Drive app-data scope is reported without showing any
        // UI; every other case, including no account at all, opens the sign-in screen.
        if (hasDrivePermission(account)) {
            // 已经有登录过
            if (listener != null) {
                ThirdUserInFo info = toThirdUser(account);
                listener.onThirdPartyLoginSuccess(info);
            }
        } else {
            // 跳转到登录界面
            Intent signInIntent = googleClient.getSignInIntent();
            // 去登录账号
            activity.startActivityForResult(signInIntent, 9001);
        }
    }
}
