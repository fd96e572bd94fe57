package com.lenovo.pay.mobile.protocol.response;

/** The answer to a BalancePayRequest: the same answer as to a VBiPayRequest. */
public final class PayResponse extends PayResultResponse {
}
