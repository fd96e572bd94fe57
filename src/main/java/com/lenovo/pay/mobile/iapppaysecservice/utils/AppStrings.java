package com.lenovo.pay.mobile.iapppaysecservice.utils;

/** Strings by name through PayResourceUtils. */
public class AppStrings extends PayResourceUtils {
}
