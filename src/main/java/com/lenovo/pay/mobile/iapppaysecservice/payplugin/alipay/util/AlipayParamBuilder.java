package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AlipayParamBuilder {
    public static String buildSignedQuery(final String actionUrl, Map params) {
        HashMap map = new HashMap();
        if(params != null && params.size() > 0) {
            Iterator ret = params.keySet().iterator();

            String key;
            while(ret.hasNext()) {
                key = (String)ret.next();
                String key1 = (String)params.get(key);
                if(key1 != null && !key1.equals("") &&
                        !key.equalsIgnoreCase("sign") &&
                        !key.equalsIgnoreCase("sign_type")) {
                    map.put(key, key1);
                }
            }
        }

        String ret1 = QueryStringBuilder.build(map);
        String key2 = "";
        String signType = AlipayConfig.secId;
        if(signType.equals("MD5")) {
            String key = AlipayConfig.key;
            key2 = Md5Util.md5Hex(ret1 + key);
        }

        // "0001" selects RSA signing, anything else uses the MD5 digest (empty if not MD5)
        map.put("sign", signType.equals("0001")
                ? RsaSigner.rsaSign(ret1, AlipayConfig.privateKey, AlipayConfig.charset) : key2);

        if(!((String)map.get("service")).equals("alipay.wap.trade.create.direct")
                && !((String)map.get("service")).equals("alipay.wap.auth.authAndExecute")) {
            map.put("sign_type", AlipayConfig.secId);
        }


        ArrayList arrayList1 = new ArrayList(map.keySet());
        StringBuffer buf = new StringBuffer();
        buf.append(actionUrl);

        for(int i = 0; i < arrayList1.size(); ++i) {
            String key1 = (String)arrayList1.get(i);
            String value = (String)map.get(key1);
            buf.append(key1).append("=").append(URLEncoder.encode(value)).append("&");
        }

        if(buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        return buf.toString();
    }}
