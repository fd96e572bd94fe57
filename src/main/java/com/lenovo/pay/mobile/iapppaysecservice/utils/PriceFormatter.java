package com.lenovo.pay.mobile.iapppaysecservice.utils;

/** The card charge screen's name for AmountFormatter. */
public class PriceFormatter extends AmountFormatter {
}
