/*
 * Receives the pay-channel list for PayInfoFragment, drops WeChat channels that the device or the
 * remote config rules out, and shows the rest. On a non-empty result it stores the filtered list
 * on the fragment, builds a PayChannelAdapter over it, adds a header row once and makes the
 * adapter the item-click handler with a ChannelSelectListener. Both paths end in
 * LoadStateView.setState, with state 2 for a null or empty list and 4 otherwise, plus a
 * RetryClickListener that reloads the config.
 */
package app.pay.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import app.config3.RemoteConfig;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public class ChannelListCallback implements ResultCallback<ResultModel<PayChannelModel>> {

    public final PayInfoFragment fragment;

    public ChannelListCallback(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResultModel<PayChannelModel> result) {
        // Does nothing once the fragment is detached, since every later step reads its views or
        // getActivity().
        if (!fragment.isAdded()) {
            return;
        }

        int channelState;
        ListView listView = fragment.channelList;
        LoadStateView loadStateView = fragment.channelWaitView;
        RetryClickListener listener = new RetryClickListener(fragment);

        if (null == result || null == result.getList() || result.getList().isEmpty()) {
            channelState = 2;
        } else {
            List<PayChannelModel> channels = result.getList();
            boolean limitEnabled = true;
            // WeChat SDK present in the app
            boolean hasWeChatSdk = false;
            // The SDK counts as present only if its IWXAPI class loads by name; any failure leaves
            // hasWeChatSdk false.
            try {
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                hasWeChatSdk = true;
            } catch (Exception e) {
            }
            // WeChat app installed on the device
            boolean weChatInstalled;
            Context activity = fragment.getActivity();
            // The app counts as installed only when getPackageInfo for its package succeeds; an
            // absent package throws NameNotFoundException and lands in the catch, and a null
            // activity also gives false.
            if (activity != null) {
                try {
                    PackageManager packageManager = activity.getPackageManager();
                    weChatInstalled = packageManager != null && packageManager.getPackageInfo("com.tencent.mm", 0) != null;
                } catch (Exception e) {
                    e.printStackTrace();
                    weChatInstalled = false;
                }
            } else {
                weChatInstalled = false;
            }
            RemoteConfig config = RemoteConfig.getInstance();
            fragment.getActivity();
            String setting = config.getParam("mmc_pay_weixin_setting", "");
            // Defaults are limit on and bound 3000, compared with getOriginalAmount. If the
            // setting parses as JSON, optBoolean and optInt return false and 0 for missing keys,
            // so a setting without isOpen turns the limit off; unparsable text keeps the defaults.
            int priceLimit = 3000;
            if (!TextUtils.isEmpty(setting)) {
                try {
                    JSONObject settingJson = new JSONObject(setting);
                    limitEnabled = settingJson.optBoolean("isOpen");
                    priceLimit = settingJson.optInt("price");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // drop WeChat channels that cannot be used or exceed the price limit
            ListIterator<PayChannelModel> iterator = channels.listIterator();
            while (iterator.hasNext()) {
                PayChannelModel channel = iterator.next();
                // A channel is removed when it is wechat_app and the SDK or the app is missing,
                // when it is wechat_h5 and the app is missing, or when the limit is on, the
                // original amount exceeds priceLimit and it has either WeChat mark. With the
                // default bound 3000 and an amount of 3500, both WeChat channels go even with the
                // app installed. Other marks are never removed.
                if ("wechat_app".equals(channel.getMark()) && (!hasWeChatSdk || !weChatInstalled)
                        || "wechat_h5".equals(channel.getMark()) && !weChatInstalled
                        || limitEnabled && fragment.getOriginalAmount() > priceLimit
                        && ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark()))) {
                    iterator.remove();
                }
            }
            // The same list object becomes fragment.channels and backs the adapter, so
            // onItemClick's lookup in fragment.channels uses the same indexes as the rows.
            fragment.channels = channels;
            channelState = 4;

            fragment.channelAdapter = new PayChannelAdapter(fragment.getActivity(), fragment.channels);
            // 添加支付列表head
            View header = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pay_list_item_header, fragment.channelList, false);
            // The header is inflated on every result but added only if the list has none, so a
            // retry does not stack headers; list position 0 is therefore the header.
            if (fragment.channelList.getHeaderViewsCount() == 0) {
                fragment.channelList.addHeaderView(header);
            }

            fragment.channelList.setAdapter(fragment.channelAdapter);
            fragment.channelList.setOnItemClickListener(fragment.channelAdapter);
            // Set last; onItemClick casts this listener to ChannelSelectListener to reach the
            // fragment.
            fragment.channelAdapter.listener = new ChannelSelectListener(fragment);
        }

        // listView and loadStateView were read before the branch, so this call serves both the
        // empty and the loaded path.
        LoadStateView.setState(listView, loadStateView, channelState, listener);
    }
}
