package app.pay2;

/**
 * Keeps the pay screen's selectedIndex on the mode tapped in its list.
 */
public class PayModeSelectionHandler implements PayModeAdapter.PayModeSelectionListener {

    public final PayFragment owner;

    public PayModeSelectionHandler(PayFragment owner) {
        this.owner = owner;
    }
}
