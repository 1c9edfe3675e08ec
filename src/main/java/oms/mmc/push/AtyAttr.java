package oms.mmc.push;

/**
 * The "aty_attr" of a push action: its "if" and "pf" values.
 */
public class AtyAttr {
    public int ifValue;
    public int pfValue;
}
