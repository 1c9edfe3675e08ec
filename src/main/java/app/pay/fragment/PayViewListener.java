package app.pay.fragment;

/**
 * The pay screen as WeChatPayHelper sees it: the fragment that a payment result goes back to.
 */
public interface PayViewListener {
}
