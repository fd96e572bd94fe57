package com.lenovo.pay.mobile.iapppaysecservice.utils;

/** The dialogs' name for PayResourceUtils. */
public class ResourceUtil extends PayResourceUtils {
}
