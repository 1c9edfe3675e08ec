/*
 * Stand-in for AdColony's Google mediation adapter (com.jirbo.adcolony, not served): h the
 * interstitial and e the banner it holds; none is ever filled.
 */
package com.jirbo.adcolony;

public class AdColonyAdapter {
    public g.a.a.h_2 h;
    public g.a.a.n_2 e;
}
