/*
 * Builds a signed request URL: non-empty parameters other than sign and sign_type are copied,
 * joined by QueryStringBuilder into the text that is signed, and the signature is then added back
 * before every pair is URL-encoded onto actionUrl. The signing mode comes from AlipayConfig.secId,
 * so that config must be loaded before the call.
 */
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
            Iterator it = params.keySet().iterator();

            String key;
            while(it.hasNext()) {
                key = (String)it.next();
                String value = (String)params.get(key);
                // Empty values and any existing signature fields are dropped so they never feed
                // into the signed content; the key match is case-insensitive.
                if(value != null && !value.equals("") &&
                        !key.equalsIgnoreCase("sign") &&
                        !key.equalsIgnoreCase("sign_type")) {
                    map.put(key, value);
                }
            }
        }

        String content = QueryStringBuilder.build(map);
        String md5Sign = "";
        String signType = AlipayConfig.secId;
        if(signType.equals("MD5")) {
            String key = AlipayConfig.key;
            md5Sign = Md5Util.md5Hex(content + key);
        }

        // "0001" selects RSA signing, anything else uses the MD5 digest (empty if not MD5)
        map.put("sign", signType.equals("0001")
                ? RsaSigner.rsaSign(content, AlipayConfig.privateKey, AlipayConfig.charset) : md5Sign);

        // For these two services the sign_type pair is left out of the URL; every other service
        // gets it.
        if(!((String)map.get("service")).equals("alipay.wap.trade.create.direct")
                && !((String)map.get("service")).equals("alipay.wap.auth.authAndExecute")) {
            map.put("sign_type", AlipayConfig.secId);
        }


        ArrayList keys = new ArrayList(map.keySet());
        StringBuffer buf = new StringBuffer();
        buf.append(actionUrl);

        for(int i = 0; i < keys.size(); ++i) {
            String key = (String)keys.get(i);
            String value = (String)map.get(key);
            buf.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }

        // sign is always put, so at least one pair was appended and the character removed here is
        // always its trailing '&'.
        if(buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        return buf.toString();
    }}
