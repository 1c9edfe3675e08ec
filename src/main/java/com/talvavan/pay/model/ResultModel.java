package com.talvavan.pay.model;

import java.util.List;

/** A list reply of the order service: {"list": [...]}. */
public class ResultModel<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
